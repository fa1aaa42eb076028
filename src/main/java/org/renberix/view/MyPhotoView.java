/*
 * Adds zoom and pan to an ImageView once enable() is called; before that, touches get the plain
 * ImageView handling. Gestures change the zoom matrix and the scale factor. apply() then builds
 * the image matrix as a fit-centre mapping followed by that zoom, and it restores the first scale
 * type whenever the scale returns to 1.
 */
package org.renberix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that, once enable() is called, zooms by pinch or double tap (1x to 4x) and pans
 * while zoomed; a single tap still clicks.
 */
public class MyPhotoView extends AppCompatImageView {
    /**
     * Zoom in view coordinates, applied after the fit-centre mapping; its total scale always
     * equals scale.
     */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The scale type first seen by apply(), used again whenever the zoom is back at 1x.
     */
    private ScaleType fitType;
    private boolean enabled;
    private float scale = 1;

    public MyPhotoView(Context context) {
        this(context, null);
    }

    public MyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x a drag is not consumed, so panning happens only while zoomed.
                if (scale <= 1) return false;
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between 1x and 2x about the tapped point.
                zoomTo(scale > 1 ? 1 : 2, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    private void zoomTo(float newScale, float x, float y) {
        // The new scale is clamped to 1..4, and the post-scale is the ratio to the current scale.
        // From 2 with a pinch factor of 3, the target 6 is clamped to 4, so the matrix scales by 2
        // about the focus.
        newScale = Math.max(1f, Math.min(newScale, 4f));
        zoom.postScale(newScale / scale, newScale / scale, x, y);
        scale = newScale;
        // Resetting at 1x drops any leftover pan, so the image is centred again.
        if (scale == 1) zoom.reset();
        apply();
    }

    private void apply() {
        Drawable drawable = getDrawable();
        if (fitType == null) fitType = getScaleType();
        if (drawable == null || scale == 1) {
            setScaleType(fitType);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoom);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent may not steal the gesture for its own scrolling; at 1x it may.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > 1);
        return true;
    }
}
