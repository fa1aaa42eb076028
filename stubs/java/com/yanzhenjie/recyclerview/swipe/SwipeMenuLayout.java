package com.yanzhenjie.recyclerview.swipe;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Part of the stand-in for the unserved library com.yanzhenjie.recyclerview.swipe 1.0.x: one row,
 * the content with the left menu beyond its left edge and the right menu beyond its right edge.
 * A horizontal drag scrolls the row; released past half a menu's width the menu stays open,
 * otherwise the row slides back. A tap on the content of an open row closes it.
 */
class SwipeMenuLayout extends ViewGroup implements Closeable {
    private final View content;
    private final LinearLayout leftMenu, rightMenu;
    private final int touchSlop;
    private float downX, downY;
    private int downScrollX;
    private boolean dragging;

    SwipeMenuLayout(View content, SwipeMenu left, SwipeMenu right) {
        super(content.getContext());
        this.content = content;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        addView(content);
        leftMenu = addMenu(left, 1);
        rightMenu = addMenu(right, -1);
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout addMenu(SwipeMenu menu, final int direction) {
        LinearLayout layout = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            final int menuPosition = i;
            View item = menu.items.get(i).createView();
            item.setOnClickListener(v -> {
                SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) getParent();
                if (list != null && list.menuItemClickListener != null) {
                    list.menuItemClickListener.onItemClick(this, list.getChildAdapterPosition(this), menuPosition, direction);
                }
            });
            layout.addView(item);
        }
        addView(layout);
        return layout;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        leftMenu.measure(MeasureSpec.UNSPECIFIED, menuHeight);
        rightMenu.measure(MeasureSpec.UNSPECIFIED, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = getWidth(), h = getHeight();
        content.layout(0, 0, w, h);
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, h);
        rightMenu.layout(w, 0, w + rightMenu.getMeasuredWidth(), h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = ev.getY();
            downScrollX = getScrollX();
            dragging = false;
            // an open row takes a touch on its content, to close
            return getScrollX() != 0 && x + getScrollX() >= 0 && x + getScrollX() < getWidth();
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = x - downX;
            boolean hasMenu = getScrollX() != 0 || (dx < 0 ? rightMenu : leftMenu).getWidth() > 0;
            if (hasMenu && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!dragging) {
            onInterceptTouchEvent(ev);
            if (dragging) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        if (dragging) {
            if (action == MotionEvent.ACTION_MOVE) {
                int to = downScrollX - (int) (ev.getX() - downX);
                scrollTo(Math.max(-leftMenu.getWidth(), Math.min(rightMenu.getWidth(), to)), 0);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int scroll = getScrollX(), open = scroll > 0 ? rightMenu.getWidth() : -leftMenu.getWidth();
                smoothScrollTo(Math.abs(scroll) > Math.abs(open) / 2 ? open : 0);
                dragging = false;
            }
        } else if (downScrollX != 0) {
            if (action == MotionEvent.ACTION_UP) smoothCloseMenu();
        } else {
            // a closed row is tapped like any view (the adapter's item click)
            super.onTouchEvent(ev);
        }
        return true;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start();
    }

    /** A recycled row comes back closed. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollTo(0, 0);
    }
}
