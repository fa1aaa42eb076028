/*
 * Refresh container that adds a pull-down header and a push-up footer to the superclass and keeps
 * their hint texts in step with the gesture. Each listener setter wraps the caller's listener,
 * updating the header or footer text first and then forwarding the call if a listener was given.
 * Two flags, both also set by setEnabled, turn a gesture off by making the matching edge check
 * report false.
 */
package org.renberix.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.caldevik.bp.R;

public class MySwipeRefreshLayout extends SuperSwipeRefreshLayout {
    /**
     * 头布局
     */
    View headerView;
    /**
     * 尾布局
     */
    View footerView;

    /**
     * 最后更新时间
     */
    TextView lastUpdatedTextView;
    /**
     * 刷新状态
     */
    TextView refreshStatusView;
    /**
     * 加载状态
     */
    TextView footerHintView;
    /**
     * 下拉刷新是否可用
     */
    boolean pullRefreshEnabled = true;
    /**
     * 上拉加载更多是否可用
     */
    boolean pushLoadMoreEnabled = true;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Header and footer are inflated without a parent and handed to the superclass; their text
        // views are looked up once and kept for the listener wrappers.
        headerView = View.inflate(context, R.layout.pull_to_refresh_header, null);
        lastUpdatedTextView = (TextView) headerView.findViewById(R.id.tv_lastUpdatedTime);
        refreshStatusView = (TextView) headerView.findViewById(R.id.tv_refresh_status);
        setHeaderView(headerView);

        footerView = View.inflate(context, R.layout.pull_to_load_footer, null);
        footerHintView = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint_textview);
        setFooterView(footerView);

        // Installing wrappers with no caller listener makes the hint texts change even if no
        // listener is ever registered; a later call replaces the wrapper.
        setOnPullRefreshListener(null);
        setOnPushLoadMoreListener(null);
    }

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Each call builds a new wrapper around the given listener, which may be null, and registers
     * it in place of the previous one.
     */
    public void setOnPullRefreshListener(final PullRefreshListener listener) {

        super.setOnPullRefreshListener(new PullRefreshListener() {
            @Override
            public void onRefresh() {

                // The status text is set before the caller's refresh runs, so the header already
                // reads as refreshing when that work starts.
                if (refreshStatusView != null)
                    refreshStatusView.setText("正在刷新...");
                if (listener != null)
                    listener.onRefresh();

            }

            @Override
            public void onPullDistance(int distance) {
                if (listener != null)
                    listener.onPullDistance(distance);
            }

            @Override
            public void onPullEnable(boolean enable) {
                // True selects the release-to-refresh text and false the pull-down text; the flag
                // is then forwarded unchanged.
                if (enable) {
                    if (refreshStatusView != null)
                        refreshStatusView.setText("松开后刷新...");

                } else {
                    if (refreshStatusView != null)
                        refreshStatusView.setText("下拉可以刷新...");
                }
                if (listener != null)
                    listener.onPullEnable(enable);
            }
        });

    }

    /**
     * Mirrors the pull wrapper for the footer: the footer hint is updated for each event, then the
     * given listener, if any, is called.
     */
    public void setOnPushLoadMoreListener(final PushLoadMoreListener onPushLoadMoreListener) {

        super.setOnPushLoadMoreListener(new PushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (footerHintView != null)
                    footerHintView.setText("正在加载中...");
                if (onPushLoadMoreListener != null)
                    onPushLoadMoreListener.onLoadMore();


            }

            @Override
            public void onPushDistance(int distance) {
                if (onPushLoadMoreListener != null)
                    onPushLoadMoreListener.onPushDistance(distance);
            }

            @Override
            public void onPushEnable(boolean enable) {

                if (enable) {
                    if (footerHintView != null)
                        footerHintView.setText("松开后刷新...");
                } else {
                    if (footerHintView != null)
                        footerHintView.setText("上拉可以加载更多...");
                }
                if (onPushLoadMoreListener != null)
                    onPushLoadMoreListener.onPushEnable(enable);
            }
        });
    }
    /**
     * 设置上次更新的标题
     *
     * @param label
     */
    public void setLastUpdatedLabel(CharSequence label) {
        if (lastUpdatedTextView != null)
            lastUpdatedTextView.setText(label);
    }
    /**
     * 设置下拉刷新是否可用
     */
    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    /**
     * 设置上拉加载更多是否可用
     */
    public void setPushLoadMoreEnabled(boolean pushLoadMoreEnabled) {
        this.pushLoadMoreEnabled = pushLoadMoreEnabled;
    }

    /**
     * Enabling or disabling the view sets both gesture flags to the same value, overwriting any
     * earlier per-gesture choice.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setPullRefreshEnabled(enabled);
        setPushLoadMoreEnabled(enabled);
    }

    @Override
    public boolean isChildScrollToBottom() {
        // The flags act only through these edge checks: while load-more is off, the child is
        // reported as never at its bottom, whatever its real position.
        if (!pushLoadMoreEnabled)
            return false;
        return super.isChildScrollToBottom();
    }

    @Override
    public boolean isChildScrollToTop() {
        if (!pullRefreshEnabled)
            return false;
        return super.isChildScrollToTop();
    }

    /**
     * Abstract adapter joining the support library refresh interface and the superclass pull
     * interface, so one object serves both and subclasses must implement all three callbacks.
     */
    public static abstract class PullRefreshListener implements
            SwipeRefreshLayout.OnRefreshListener,
            SuperSwipeRefreshLayout.OnPullRefreshListener {
        @Override
        public abstract void onPullDistance(int distance);

        @Override
        public abstract void onPullEnable(boolean enable);

        @Override
        public abstract void onRefresh();
    }

    public static abstract class PushLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
        @Override
        public abstract void onLoadMore();

        @Override
        public abstract void onPushDistance(int distance);

        @Override
        public abstract void onPushEnable(boolean enable);
    }
}
