package com.aspsine.swipetoloadlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.caldevik.bp.R;

/**
 * Stand-in for SwipeToLoadLayout of the unserved library com.aspsine.swipetoloadlayout.
 * Its children are told apart by id (declared in the app's res/values/ids.xml): the header
 * R.id.swipe_refresh_header sits above the target R.id.swipe_target, the footer
 * R.id.swipe_load_more_footer below it. Pulling the target down (when it is at its top) moves all
 * three at half the finger's speed; released at least the header's height down, it stays there,
 * tells the header and calls OnRefreshListener; less, it slides back. Pulling up works the same
 * for the footer and OnLoadMoreListener. setRefreshing/setLoadingMore(false) slide back.
 * A header or footer that implements SwipeTrigger is told every step. Without a header (footer) a
 * pull of 64dp refreshes (loads more) and the target slides back at once.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, DRAGGING = 1, LOADING = 2, RETURNING = 3;
    private static final SwipeTrigger NONE = new SwipeTrigger() {
        public void onPrepare() { }
        public void onMove(int yScrolled, boolean isComplete, boolean automatic) { }
        public void onRelease() { }
        public void onComplete() { }
        public void onReset() { }
    };

    private View header, target, footer;
    /** Whether the current pull or load is at the top (refresh) rather than the bottom (load more). */
    private boolean top;
    private boolean refreshEnabled = true, loadMoreEnabled = true, complete;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int status = IDLE, offset;
    private float downX, downY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int id = child.getId();
        if (id == R.id.swipe_refresh_header) header = child;
        else if (id == R.id.swipe_target) target = child;
        else if (id == R.id.swipe_load_more_footer) footer = child;
    }

    public void setRefreshEnabled(boolean enable) {
        refreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        setLoading(true, refreshing, refreshEnabled);
    }

    public void setLoadingMore(boolean loadingMore) {
        setLoading(false, loadingMore, loadMoreEnabled);
    }

    private void setLoading(boolean atTop, boolean loading, boolean enabled) {
        if (!loading) {
            if (status == LOADING && top == atTop) {
                complete = true;
                status = RETURNING;
                trigger().onComplete();
                animateTo(0, this::reset);
            }
        } else if (status == IDLE && enabled) {
            top = atTop;
            status = LOADING;
            trigger().onPrepare();
            animateTo(restOffset(), this::startLoading);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int left = getPaddingLeft(), top = getPaddingTop() + offset, bottom = getHeight() - getPaddingBottom() + offset;
        if (target != null) target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        if (header != null) header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        if (footer != null) footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }

    /** Children may not keep this layout from taking a vertical pull; the request still goes up. */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && status == IDLE) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                boolean down = dy > 0;
                boolean enabled = down ? refreshEnabled : loadMoreEnabled;
                if (enabled && target != null && !target.canScrollVertically(down ? -1 : 1)) {
                    top = down;
                    status = DRAGGING;
                    trigger().onPrepare();
                }
            }
        }
        return status == DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (status != DRAGGING) {
            onInterceptTouchEvent(ev);
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int pulled = (int) ((ev.getY() - downY) / 2);
            moveTo(top ? Math.max(pulled, 0) : Math.min(pulled, 0), false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View end = top ? header : footer;
            int threshold = end != null ? end.getHeight() : (int) (64 * getResources().getDisplayMetrics().density);
            if (Math.abs(offset) >= threshold) {
                status = LOADING;
                trigger().onRelease();
                animateTo(restOffset(), this::startLoading);
            } else {
                status = RETURNING;
                animateTo(0, this::reset);
            }
        }
        return true;
    }

    /** Where the layout rests while refreshing (header height) or loading more (minus footer height). */
    private int restOffset() {
        View end = top ? header : footer;
        return end == null ? 0 : top ? end.getHeight() : -end.getHeight();
    }

    private SwipeTrigger trigger() {
        View end = top ? header : footer;
        return end instanceof SwipeTrigger ? (SwipeTrigger) end : NONE;
    }

    private void startLoading() {
        if (top) {
            if (header instanceof SwipeRefreshTrigger) ((SwipeRefreshTrigger) header).onRefresh();
            if (refreshListener != null) refreshListener.onRefresh();
        } else {
            if (footer instanceof SwipeLoadMoreTrigger) ((SwipeLoadMoreTrigger) footer).onLoadMore();
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        }
    }

    private void reset() {
        status = IDLE;
        complete = false;
        trigger().onReset();
    }

    private void moveTo(int to, boolean automatic) {
        offset = to;
        layoutChildren();
        invalidate();
        trigger().onMove(offset, complete, automatic);
    }

    private void animateTo(int to, final Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, to).setDuration(200);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue(), true));
        animator.addListener(new AnimatorListenerAdapter() {
            boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) end.run();
            }
        });
        animator.start();
    }
}
