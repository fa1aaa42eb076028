/*
 * Inflates a list inside a swipe-to-load layout and exposes both, so callers can set the adapter
 * and the refresh listeners.
 */
package com.caldevik.bp.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;

import org.renberix.view.MyRecyclerView;

/**
 * A MyRecyclerView inside a MySwipeToLoadLayout, for pages built in code.
 */
public class RefreshRecyclerView extends FrameLayout {
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    public RefreshRecyclerView(Context context) {
        super(context);
        // Inflated without a parent, so the layout root's own size attributes are dropped. addView
        // then gives it FrameLayout's default size, match_parent in both directions.
        View view = View.inflate(getContext(), R.layout.common_refresh_recycler_view, null);
        ButterKnife.bind(this, view);
        addView(view);
    }

    public MyRecyclerView getSwipeTarget() {
        return swipeTarget;
    }

    public MySwipeToLoadLayout getSwipeLoad() {
        return swipeLoad;
    }
}
