/*
 * Draws 27 labels stacked evenly down the view and maps the finger's height to one of them.
 * dispatchTouchEvent consumes every touch. It reports each change of letter to the listener and
 * shows that letter in the optional dialog TextView, which it hides on release. onDraw highlights
 * both the touched label and the one given through setCurrentChar.
 */
package org.renberix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A column of index letters ("#" for the top of the list, then A-Z). Touching a letter reports it
 * and shows it in the dialog text view; the current letter is highlighted.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private String currentChar = "";
    /**
     * Index of the label under the finger, or -1 when nothing is touched.
     */
    private int touched = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setCurrentChar(String currentChar) {
        this.currentChar = currentChar;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The match ignores case, so setCurrentChar("a") highlights "A".
            boolean current = LETTERS[i].equalsIgnoreCase(currentChar) || i == touched;
            paint.setColor(current ? 0xff2ca94b : Color.DKGRAY);
            paint.setFakeBoldText(current);
            // The baseline centres the glyphs in their slot, because ascent is negative. With
            // height 540 each slot is 20 px, so label 1 is centred at y 30.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With height 540, y 100 gives 100/540*27 = 5, which is "E". Past the bottom the index is
        // 27 or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            if (textDialog != null) textDialog.setVisibility(View.INVISIBLE);
        } else if (index != touched && index >= 0 && index < LETTERS.length) {
            touched = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        return true;
    }
}
