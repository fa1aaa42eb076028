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
 * Its children are found by id (declared in the app's res/values/ids.xml): the header
 * R.id.swipe_refresh_header sits above the target R.id.swipe_target, the footer
 * R.id.swipe_load_more_footer below it. Pulling the target down (when it is at its top) moves all
 * three at half the finger's speed; released at least the header's height down, it stays there,
 * tells the header and calls OnRefreshListener; less, it slides back. Pulling up works the same
 * for the footer and OnLoadMoreListener. setRefreshing/setLoadingMore(false) slide back.
 * A header or footer that implements SwipeTrigger is told every step.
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

    private View header, target, footer, active;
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
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findViewById(R.id.swipe_refresh_header);
        target = findViewById(R.id.swipe_target);
        footer = findViewById(R.id.swipe_load_more_footer);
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
        setLoading(header, refreshing, refreshEnabled);
    }

    public void setLoadingMore(boolean loadingMore) {
        setLoading(footer, loadingMore, loadMoreEnabled);
    }

    private void setLoading(View end, boolean loading, boolean enabled) {
        if (end == null) return;
        if (!loading) {
            if (status == LOADING && active == end) {
                complete = true;
                status = RETURNING;
                trigger().onComplete();
                animateTo(0, this::reset);
            }
        } else if (status == IDLE && enabled) {
            active = end;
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
                View end = down ? header : footer;
                boolean enabled = down ? refreshEnabled : loadMoreEnabled;
                if (end != null && enabled && target != null && !target.canScrollVertically(down ? -1 : 1)) {
                    active = end;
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
            moveTo(active == header ? Math.max(pulled, 0) : Math.min(pulled, 0), false);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (Math.abs(offset) >= Math.abs(restOffset())) {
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
        return active == header ? header.getHeight() : -footer.getHeight();
    }

    private SwipeTrigger trigger() {
        return active instanceof SwipeTrigger ? (SwipeTrigger) active : NONE;
    }

    private void startLoading() {
        if (active == header) {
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
