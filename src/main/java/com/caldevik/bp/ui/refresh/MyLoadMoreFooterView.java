/*
 * Text-only footer for a SwipeToLoadLayout that relabels itself through the load-more gesture:
 * blank when prepared or reset, a pull or release hint while dragging, a loading message on
 * release or load, and a finished label on completion.
 */
package com.caldevik.bp.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * @描述: 加载更多的底部布局
 */
public class MyLoadMoreFooterView extends TextView implements SwipeLoadMoreTrigger, SwipeTrigger {

    public MyLoadMoreFooterView(Context context) {
        super(context);
    }

    public MyLoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onLoadMore() {
        setText("正在加载更多");
    }

    @Override
    public void onPrepare() {
        setText("");
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Moves after completion leave the finished label in place.
        if (isComplete) {
            return;
        }

        // Upward drag arrives as a negative offset; with a footer 120 high, -119 shows the pull
        // hint and -120 shows the release hint.
        if (yScrolled <= -getHeight()) {
            setText("松开后加载更多");
        } else {
            setText("上拉可以加载更多");
        }
    }

    @Override
    public void onRelease() {
        setText("正在加载更多");
    }

    @Override
    public void onComplete() {
        setText("完成");
    }

    @Override
    public void onReset() {
        setText("");
    }
}
