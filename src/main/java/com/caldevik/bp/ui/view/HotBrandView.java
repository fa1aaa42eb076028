/*
 * Inflates one layout with a title TextView and a RecyclerView, binds both into public fields, and
 * adds the layout as the only child for callers to fill in. The one- and two-argument constructors
 * pass null attributes and a zero style attribute down to the three-argument one, so init runs
 * once on every construction path.
 */
package com.caldevik.bp.ui.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;

public class HotBrandView extends FrameLayout {
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rcvContent)
    public RecyclerView rcvContent;

    public HotBrandView(@NonNull Context context) {
        this(context, null);
    }

    public HotBrandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotBrandView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.item_brand_select_car_hot_brand, null);
        // Assigns tvTitle and rcvContent from the inflated tree; nothing may use them before this.
        ButterKnife.bind(this, view);
        removeAllViews();
        addView(view);
    }
}
