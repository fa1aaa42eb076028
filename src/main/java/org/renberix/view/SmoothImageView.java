package org.renberix.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * An ImageView that can grow into place from the bounds of the thumbnail it was opened from.
 */
public class SmoothImageView extends AppCompatImageView {
    private int originalWidth, originalHeight, originalX, originalY;

    public SmoothImageView(Context context) {
        super(context);
    }

    /**
     * The thumbnail's size and its position in the window.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalX = locationX;
        originalY = locationY;
    }

    /**
     * Once laid out, scales and moves from the thumbnail's bounds to the view's own.
     */
    public void transformIn() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getWidth() == 0 || getHeight() == 0 || originalWidth == 0 || originalHeight == 0) return;
                setPivotX(0);
                setPivotY(0);
                setScaleX(originalWidth / (float) getWidth());
                setScaleY(originalHeight / (float) getHeight());
                setTranslationX(originalX);
                setTranslationY(originalY);
                animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
            }
        });
    }
}
