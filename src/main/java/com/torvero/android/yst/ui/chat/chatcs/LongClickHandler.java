/*
 * Tells taps from long presses on the text, image, voice, location and file views of a chat row
 * and reports each through a Callback. On each touch down the handler records the position,
 * increments pressCount and schedules a runnable 800 ms later. A move beyond 20 px marks the
 * gesture as moved, and up or cancel marks it released. When the runnable fires, it reports a long
 * press only if no newer press is pending and the finger is still down and still. Every listener
 * it creates writes to the same gesture fields.
 */
package com.torvero.android.yst.ui.chat.chatcs;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.torvero.android.yst.ui.chat.support.ChatAdapter.ChatViewHolder;
import com.torvero.yst.dao.model.ChatMessage;
import com.torvero.yst.util.Logger;

/**
 * 气泡的点击
 */
public class LongClickHandler {
    /**
     * Taken from ACTION_DOWN in the touched view's coordinates and compared against each later
     * ACTION_MOVE.
     */
    private int downX, downY;// 按下时的位置点
    private boolean moved;// 是否移动过
    private boolean released;// 是否松开过
    /**
     * Counts downs whose runnable has not yet fired, and each runnable decrements it. With two
     * quick downs, the first runnable sees 1 and does nothing, so only the second runnable can
     * trigger a long press.
     */
    private int pressCount;// 记录点击次数
    /**
     * Applies to either axis. For example, a down at (100,100) followed by a move to (115,125)
     * counts as moved, since 25 > 20.
     */
    private static final int LONG_PRESS_SLOP = 20;// 触发长点距离范围
    Context context;

    public LongClickHandler(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public interface Callback {
        /** 子项点击事件 */
        void onClickEvent(ChatViewHolder viewHolder, View v, ChatMessage info, int index);

        /** 子项长按事件 */
        void onLongClickEvent(ChatViewHolder viewHolder, View v, ChatMessage info, int index);
    }

    Callback callback;

    /**
     * 设置气泡点击事件的处理（长按/点击）； 具体消息类型的气泡事件，在消息点击回调UI处理中去处理。
     */
    public void setLongClickEvent(final ChatViewHolder viewHolder, final ChatMessage info, final int index) {
        // Each of the ten views gets its own listener instance, all bound to the same message and
        // index.
        viewHolder.leftTextView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.rightTextView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.leftImageView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.rightImageView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.leftVoiceView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.rightVoiceView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.leftLocationView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.rightLocationView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.leftFileView.setOnTouchListener(createTouchListener(viewHolder, info, index));
        viewHolder.rightFileView.setOnTouchListener(createTouchListener(viewHolder, info, index));
    }

    /**
     * 构造子项事件处理监听对象
     */
    private View.OnTouchListener createTouchListener(final ChatViewHolder viewHolder, final ChatMessage info,
            final int index) {
        View.OnTouchListener touchLisntener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        pressCount++;
                        released = false;
                        moved = false;
                        // createLongPressRunnable also stores the runnable in longPressRunnable,
                        // replacing any earlier one, so only the newest runnable can be cancelled
                        // by cancelLongPress.
                        schedule(createLongPressRunnable(viewHolder, info, v, index, event), 800);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                        // Runs before released is set. notifyClick drops the click when a long
                        // press already fired and cleared longPressRunnable.
                        notifyClick(viewHolder, info, v, index);
                        released = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        released = true;
                        break;
                    case MotionEvent.ACTION_MOVE:// 超出距离范围即视为移动过
                        if (!moved) {
                            int curX = (int) event.getX();
                            int curY = (int) event.getY();
                            if (Math.abs(downX - curX) > LONG_PRESS_SLOP || Math.abs(downY - curY) > LONG_PRESS_SLOP) {
                                moved = true;
                            }
                        }
                        break;
                }
                // Returning true consumes every event, so the view's own onTouchEvent does not run
                // and no OnClickListener or OnLongClickListener set on it fires.
                return true;
            }
        };
        return touchLisntener;
    }

    private Handler handler;
    private Runnable longPressRunnable;

    /**
     * The Handler is created on the first call, bound to the Looper of the calling thread, which
     * is the UI thread that delivers touch events.
     */
    protected void schedule(Runnable runable, int longPressTimeout) {
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(runable, longPressTimeout);
    }

    /**
     * Removing and nulling the pending runnable is what makes a later ACTION_UP report no click.
     */
    protected void cancelLongPress() {
        if (longPressRunnable != null) {
            handler.removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }
    }

    /**
     * 长按事件的处理
     */
    protected Runnable createLongPressRunnable(final ChatViewHolder viewHolder, final ChatMessage info, final View v,
            final int index, final MotionEvent event) {

        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                pressCount--;
                // pressCount <= 0 means this runnable belongs to the newest down. released and
                // moved rule out a finger that lifted or slid more than 20 px within the 800 ms.
                if (pressCount <= 0 && !released && !moved) {
                    flashSelected(viewHolder.leftBubble);
                    flashSelected(viewHolder.rightBubble);

                    notifyLongClick(viewHolder, info, v, index, event, true);
                    cancelLongPress();
                } else if (longPressRunnable == this) {
                    cancelLongPress();
                }
            }
        };
        return longPressRunnable;
    }

    /**
     * 通知长按事件
     */
    protected void notifyLongClick(ChatViewHolder viewHolder, ChatMessage info, View v, int index, MotionEvent event,
            boolean longClick) {
        callback.onLongClickEvent(viewHolder, v, info, index);
    }

    /** 闪烁执行选中 */
    private void flashSelected(final View view) {
        // Selected now and deselected by a post 300 ms later, which gives both bubbles a brief
        // flash as long-press feedback.
        view.setSelected(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setSelected(false);
            }
        }, 300);
    }

    /**
     * Returns true whether or not the callback ran.
     */
    protected boolean notifyClick(ChatViewHolder viewHolder, ChatMessage info, View v, int index) {
        // 判断是否是【长按处理的】
        if (longPressRunnable != null) {
            callback.onClickEvent(viewHolder, v, info, index);
        }
        return true;
    }

    private void logDebug(String value) {
        Logger.debug(value);
    }
}
