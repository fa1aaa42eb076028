/*
 * A text-only pull-to-refresh header. The swipe layout calls its trigger methods through one
 * refresh, and each sets the label for its stage: the pull hints, then refreshing, then done. The
 * label is cleared on prepare and on reset.
 */
package com.caldevik.bp.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * @描述: 下拉刷新的头部布局
 */
public class MyRefreshHeaderView extends TextView implements SwipeRefreshTrigger, SwipeTrigger {

    public MyRefreshHeaderView(Context context) {
        this(context, null);
    }

    public MyRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onRefresh() {
        setText("正在刷新...");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Moves reported after completion, while the header slides back, keep the done label.
        if (isComplete) {
            return;
        }
        // Released at or past the header height, the pull refreshes.
        if (yScrolled >= getHeight()) {
            // E.g. a header 120 px tall pulled 130 px shows this text; pulled 100 px, it shows the
            // one below.
            setText("松开后刷新...");
        } else {
            setText("下拉可以刷新...");
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
        setText("刷新完成");
    }

    @Override
    public void onReset() {
        setText("");
    }
}
