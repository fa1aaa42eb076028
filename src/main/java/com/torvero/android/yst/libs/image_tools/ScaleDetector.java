/*
 * Feeds touch events to the platform ScaleGestureDetector and passes its begin, scale and end
 * calls on to a ScaleListener. It hands over this wrapper so the listener can read getScaleFactor
 * and isInProgress.
 */
package com.torvero.android.yst.libs.image_tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/** Pinch detector that hands the focus point to its listener. */
public class ScaleDetector {

    public static class ScaleListener {
        public boolean onScaleBegin(ScaleDetector detector) {
            // Returning false here would make the platform detector ignore the rest of the
            // gesture.
            return true;
        }

        public boolean onScale(ScaleDetector detector, float focusX, float focusY) {
            // While onScale returns false, the platform detector keeps accumulating the factor
            // from the last handled event.
            return false;
        }

        public void onScaleEnd(ScaleDetector detector) {
        }
    }

    private final ScaleGestureDetector detector;

    public ScaleDetector(Context context, final ScaleListener listener) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                return listener.onScaleBegin(ScaleDetector.this);
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                return listener.onScale(ScaleDetector.this, d.getFocusX(), d.getFocusY());
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                listener.onScaleEnd(ScaleDetector.this);
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Must receive every touch event of the view, or gestures are missed.
        return detector.onTouchEvent(event);
    }

    public float getScaleFactor() {
        return detector.getScaleFactor();
    }

    public boolean isInProgress() {
        return detector.isInProgress();
    }
}
