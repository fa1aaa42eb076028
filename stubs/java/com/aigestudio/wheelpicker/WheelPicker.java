/*
 * Draws list items on a vertical wheel, lets the finger drag and fling it, snaps the fling to an
 * item boundary and reports that item once the scroller finishes; setData and
 * setSelectedItemPosition move the wheel without reporting.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WheelPicker 1.1.x view (com.aigestudio.wheelpicker, not served): a vertical
 * wheel that draws the visible items, scrolls and flings by touch, snaps to an item and reports
 * the item under the indicator. Items are shown with String.valueOf.
 */
public class WheelPicker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker tracker;
    private List data = new ArrayList();
    private OnItemSelectedListener listener;
    private int visibleCount = 7, textSize, itemSpace, textColor = 0xff888888, selectedTextColor = Color.BLACK;
    private boolean indicator, curved;
    private int indicatorSize = 2, indicatorColor = 0xffeeeeee;
    private int offsetY, selected, lastY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        // attrs only reaches View: the library reads its own wheel attributes from it, while this
        // stub always starts from the defaults set here.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textSize = (int) (16 * density);
        itemSpace = (int) (12 * density);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        if (selected >= this.data.size()) selected = Math.max(0, this.data.size() - 1);
        scroller.forceFinished(true);
        offsetY = selected * itemHeight();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        selected = Math.max(0, Math.min(position, data.size() - 1));
        scroller.forceFinished(true);
        offsetY = selected * itemHeight();
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        // The library throws ArithmeticException for a count below 2 and raises an even count to
        // the next odd one; this stub stores any count as given.
        visibleCount = count;
        requestLayout();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorSize(int size) {
        indicatorSize = size;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setItemTextSize(int size) {
        textSize = size;
        offsetY = selected * itemHeight();
        requestLayout();
    }

    public void setSelectedItemTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setItemSpace(int space) {
        itemSpace = space;
        offsetY = selected * itemHeight();
        requestLayout();
    }

    private int itemHeight() {
        return textSize + itemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        int width = 0;
        for (Object o : data) width = Math.max(width, (int) paint.measureText(String.valueOf(o)));
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(itemHeight() * visibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight(), centerY = getHeight() / 2, centerX = getWidth() / 2;
        int nearest = Math.round(offsetY / (float) h);
        for (int i = nearest - visibleCount / 2 - 1; i <= nearest + visibleCount / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) continue;
            float dy = i * h - offsetY;
            float scale = 1;
            // The library bends items with a 3D camera rotation; this stub only moves each item
            // along a sine and shrinks and fades it by the cosine.
            if (curved) {
                double angle = dy / (h * (visibleCount / 2f + 1)) * Math.PI / 2;
                if (Math.abs(angle) >= Math.PI / 2) continue;
                dy = (float) (Math.sin(angle) * h * (visibleCount / 2f + 1) * 2 / Math.PI);
                scale = (float) Math.cos(angle);
            }
            paint.setTextSize(textSize * scale);
            paint.setColor(i == nearest ? selectedTextColor : textColor);
            paint.setAlpha((int) (255 * Math.max(0.3f, scale)));
            float baseline = centerY + dy - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(i)), centerX, baseline, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawRect(0, centerY - h / 2f - indicatorSize, getWidth(), centerY - h / 2f, paint);
            canvas.drawRect(0, centerY + h / 2f, getWidth(), centerY + h / 2f + indicatorSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY = clamp(offsetY + lastY - y);
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                int velocity = (int) -tracker.getYVelocity();
                tracker.recycle();
                tracker = null;
                scroller.fling(0, offsetY, 0, velocity, 0, 0, 0, maxOffset());
                // land on an item: stretch the fling to the nearest item boundary
                int h = itemHeight();
                scroller.setFinalY(clamp(Math.round(scroller.getFinalY() / (float) h) * h));
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.isFinished()) return;
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            invalidate();
        }
        if (scroller.isFinished()) settle();
    }

    private void settle() {
        int position = Math.round(offsetY / (float) itemHeight());
        offsetY = position * itemHeight();
        invalidate();
        if (position < data.size() && position != selected) {
            selected = position;
            if (listener != null) listener.onItemSelected(this, data.get(position), position);
        }
    }

    private int maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight();
    }

    private int clamp(int y) {
        return Math.max(0, Math.min(y, maxOffset()));
    }
}
