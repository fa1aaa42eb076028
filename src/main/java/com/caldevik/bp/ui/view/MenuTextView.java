package com.caldevik.bp.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * A text menu for the right side of the title bar.
 */
public class MenuTextView extends AppCompatTextView {

    public MenuTextView(Context context) {
        super(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setTextColor(Color.WHITE);
    }

    /**
     * Sets the label and returns this view, so it can be made and labelled in one expression.
     */
    public MenuTextView setText(String text) {
        super.setText(text);
        return this;
    }
}
