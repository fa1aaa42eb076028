/*
 * Runs a pull-to-refresh and push-to-load-more gesture over a FrameLayout. onInterceptTouchEvent
 * takes the gesture from the drag direction and from whether the content can still scroll that
 * way. onTouchEvent turns finger travel into pullDistance or pushDistance, and move() places
 * content, header and footer from those two numbers. On release both distances go back to zero,
 * after the listeners are told if the header or footer was fully shown.
 */
package org.renberix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view with a header above it and a footer below it. Pulling down while the
 * content is at its top reveals the header; pulling up at its bottom reveals the footer. Released
 * past the header's (footer's) height, it asks for a refresh (load more), then slides back.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {
    /**
     * Travel a finger needs before a drag counts as a pull or push.
     */
    private final int touchSlop;
    private View headerView, footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private float downY;
    private int pullDistance, pushDistance;
    /**
     * overHeader and overFooter hold the last reported state, so onPullEnable and onPushEnable
     * fire only on a change.
     */
    private boolean pulling, pushing, overHeader, overFooter;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    public void setHeaderView(View view) {
        if (headerView != null) removeView(headerView);
        headerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        move();
    }

    public void setFooterView(View view) {
        if (footerView != null) removeView(footerView);
        footerView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        move();
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    /**
     * The content is the first child that is neither header nor footer. With none, this returns
     * null and both edge checks report true.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    public boolean isChildScrollToTop() {
        View target = getTarget();
        return target == null || !target.canScrollVertically(-1);
    }

    public boolean isChildScrollToBottom() {
        View target = getTarget();
        return target == null || !target.canScrollVertically(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout gives header and footer their heights, which move() needs to hide them just
        // outside the content.
        move();
    }

    private void move() {
        View target = getTarget();
        if (target != null) target.setTranslationY(pullDistance - pushDistance);
        // With a 120 px header and a pull of 50, the header sits at -70 and the content at +50, so
        // the header's bottom edge follows the content's top.
        if (headerView != null) headerView.setTranslationY(pullDistance - headerView.getHeight());
        if (footerView != null) footerView.setTranslationY(footerView.getHeight() - pushDistance);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = pushing = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Both flags are decided again on every move. With touch slop 16, a drag of 20 px down
            // while the content is at its top sets pulling.
            pulling = dy > touchSlop && isChildScrollToTop();
            pushing = dy < -touchSlop && isChildScrollToBottom();
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return pulling || pushing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves can reach here without having passed interception, so the direction is
                // decided here too.
                if (!pulling && !pushing) onInterceptTouchEvent(ev);
                // Travel is halved: a finger moved 200 px down gives a pull of 100.
                int distance = (int) ((ev.getY() - downY) / 2);
                // Without the matching listener, the distance stays 0 and nothing moves.
                if (pulling && pullListener != null) {
                    pullDistance = Math.max(0, distance);
                    pullListener.onPullDistance(pullDistance);
                    // The header counts as fully shown once the pull reaches its height; a 120 px
                    // header needs 240 px of finger travel.
                    boolean over = headerView != null && pullDistance >= headerView.getHeight();
                    if (over != overHeader) pullListener.onPullEnable(overHeader = over);
                } else if (pushing && pushListener != null) {
                    pushDistance = Math.max(0, -distance);
                    pushListener.onPushDistance(pushDistance);
                    boolean over = footerView != null && pushDistance >= footerView.getHeight();
                    if (over != overFooter) pushListener.onPushEnable(overFooter = over);
                }
                move();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                // Refresh and load-more fire only on a real release; a cancelled gesture just
                // resets.
                if (released && pulling && overHeader && pullListener != null) pullListener.onRefresh();
                if (released && pushing && overFooter && pushListener != null) pushListener.onLoadMore();
                // Everything goes back to distance 0 at once, and move() repositions the views at
                // once.
                pulling = pushing = overHeader = overFooter = false;
                pullDistance = pushDistance = 0;
                move();
                return true;
        }
        // Other actions, such as a second finger, are consumed as well.
        return true;
    }
}
