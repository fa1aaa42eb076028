/*
 * Subclasses SwipeToLoadLayout so that pull-to-refresh and load-more both start disabled and each
 * is switched on only when its listener is set through the typed setters. setEnabled is redirected
 * to toggle both features together instead of the view's own enabled state.
 */
package com.caldevik.bp.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * 设置监听时才启用对应的下拉刷新或上拉加载更多
 */

public class MySwipeToLoadLayout extends SwipeToLoadLayout {

    public MySwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public MySwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs for every construction path, because the shorter constructors chain to this one.
        disableSwipe();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so the view's own enabled flag stays unchanged.
        setRefreshEnabled(enabled);
        setLoadMoreEnabled(enabled);
    }

    /**
     * 默认情况下禁用下拉刷新和上拉加载更多功能
     */
    private void disableSwipe() {
        setEnabled(false);
    }

    /**
     * Registering a listener enables refresh even after an earlier setEnabled(false).
     */
    public void setOnRefreshListener(RefreshListener listener) {
        super.setOnRefreshListener(listener);
        setRefreshEnabled(true);
    }

    /**
     * Same pattern for load-more: store the listener, then enable the feature.
     */
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        setLoadMoreEnabled(true);
    }

    /**
     * Passing these subclasses selects the enabling setters above, as the more specific overloads,
     * rather than the inherited ones that take the base interfaces.
     */
    public static abstract class RefreshListener implements OnRefreshListener {
    }

    public static abstract class LoadMoreListener implements OnLoadMoreListener {
    }

}
