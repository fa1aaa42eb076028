/*
 * Header for a SwipeToLoadLayout whose own callbacks do nothing except clear the text on reset;
 * instead it forwards each live drag to an optional listener, flagging when the pull reaches the
 * header's height, which the listener can treat as a request to close the page. The flag is
 * computed on every move, so it can switch back to false if the drag shrinks below the threshold.
 */
package com.caldevik.bp.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.caldevik.bp.R;

/**
 * @描述: 拖动关闭页面的头部布局
 */
public class MyShutdownHeaderView extends TextView implements SwipeRefreshTrigger, SwipeTrigger {
    /**
     * Optional; when null, drag movement is not reported anywhere.
     */
    private OnMoveListener moveListener;

    public MyShutdownHeaderView(Context context) {
        this(context, null);
    }

    public MyShutdownHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this one, so the header text is always white.
        setTextColor(getResources().getColor(R.color.txtWhite));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onMove(int yScrolled, boolean isComplete, boolean automatic) {
        // Movement after completion is not reported, so the listener sees only live drags.
        if (isComplete) {
            return;
        }
        if (moveListener != null) {
            // The threshold is the header's measured height, read on each move.
            int offset = getHeight();
            boolean isForceClosePage;
            // With a header 150 high, yScrolled 149 gives false and 150 gives true.
            if (yScrolled < offset) {
                isForceClosePage = false;
            } else {
                isForceClosePage = true; // 触发了强制关闭页面的条件
            }
            moveListener.onMove(yScrolled, offset, isForceClosePage);
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.moveListener = onMoveListener;
    }

    @Override
    public void onReset() {
        setText("");
    }

    public interface OnMoveListener {
        /**
         * @param yScrolled 当前滑动的距离
         * @param offset 头部布局的高度
         * @param isForceClosePage 是否触发了强制关闭页面的条件
         */
        void onMove(int yScrolled, int offset, boolean isForceClosePage);
    }
}
