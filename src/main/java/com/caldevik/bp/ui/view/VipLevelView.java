/*
 * Displays a VIP badge image next to a level number inside a FrameLayout. Construction inflates
 * the layout, binds the badge ImageView and level TextView, and then shows level 0 with the gray
 * badge. setVipLevel(int) picks the gray badge for level 0 and the coloured badge for any other
 * value. The two-argument form picks the badge from the vip flag alone, whatever the level. Both
 * forms write the level as text and return the TextView so callers can style it further.
 */
package com.caldevik.bp.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;

public class VipLevelView extends FrameLayout {
    public VipLevelView(@NonNull Context context) {
        this(context, null);
    }

    public VipLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipLevelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Read only by refreshLevel during construction, so the first display uses this initial value.
     */
    int level = 0;

    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_vip_level, null);

        // Binding before removeAllViews is fine, because the views are searched inside the
        // inflated view rather than in this layout.
        ButterKnife.bind(this, view);
        removeAllViews();
        addView(view);
        refreshLevel();
    }

    @BindView(R.id.imgVipLevel)
    ImageView imgVipLevel;
    @BindView(R.id.tvVipLevel)
    TextView tvVipLevel;

    private void refreshLevel() {
        setVipLevel(level);
    }

    public TextView setVipLevel(int level) {
        if (level == 0) {
            setImgSrc(R.mipmap.gray_vip);
        } else {
            setImgSrc(R.mipmap.vip_level);
        }
        // Converts the number to text, so level 3 shows as "3"; a level of 0 with vip true in the
        // other overload still shows "0".
        tvVipLevel.setText(level+"");
        return tvVipLevel;
    }

    public TextView setVipLevel(int level, boolean vip) {
        if (vip) {
            setImgSrc(R.mipmap.vip_level);
        } else {
            setImgSrc(R.mipmap.gray_vip);
        }
        tvVipLevel.setText(level+"");
        return tvVipLevel;
    }

    public ImageView setImgSrc(@DrawableRes int id) {
        // Resolves the drawable resource and delegates to the Drawable overload, so both paths set
        // the badge the same way.
        return setImgSrc(getResources().getDrawable(id));
    }

    public ImageView setImgSrc(Drawable drawable) {
        // Sets the badge as the view's background rather than its image source, so the drawable is
        // stretched to the view's bounds.
        imgVipLevel.setBackgroundDrawable(drawable);
        return imgVipLevel;
    }
}
