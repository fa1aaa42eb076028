/*
 * View for the no-network state. It inflates a layout holding an image and a reload button, binds
 * them with ButterKnife and installs the inflated tree as its only child. Unlike
 * CommonEmptyContent it reads no XML attributes. Callers set the image, the button label and the
 * click handler afterward, which works because initView has already run in the constructor.
 */
package com.caldevik.bp.ui.content;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;

public class CommonNotNetContent extends FrameLayout {
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.btnReLoad)
    Button btnReLoad;

    public CommonNotNetContent(Context context) {
        this(context, null);
    }

    public CommonNotNetContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonNotNetContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.common_not_net_content, null);
        ButterKnife.bind(this, view);

        removeAllViews();
        addView(view);
    }

    public void setImageView(@DrawableRes int imageResId) {
        ivImage.setImageDrawable(getResources().getDrawable(imageResId));
    }

    /**
     * Hands the listener straight to the reload button. A later call replaces the earlier handler.
     */
    public void setonReLoading(OnClickListener onClickListener) {
        btnReLoad.setOnClickListener(onClickListener);
    }

    public void setButtonText(String text) {
        btnReLoad.setText(text);
    }
}
