/*
 * Wraps a platform GestureDetector and adds an up notification: each event goes to the detector
 * first, then, on ACTION_UP only, to the callback's onUp. The event counts as handled if either of
 * them returns true.
 */
package com.torvero.android.yst.libs.image_tools;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tap/scroll detector that also reports the finger going up. */
public class TouchGestureDetector {

    /**
     * Adds one hook to the platform listener; onUp returns false unless overridden, so an up event
     * alone does not mark the touch as handled.
     */
    public static class GestureCallback extends GestureDetector.SimpleOnGestureListener {
        public boolean onUp(MotionEvent e) {
            return false;
        }
    }

    private final GestureDetector detector;
    private final GestureCallback callback;

    public TouchGestureDetector(Context context, GestureCallback callback) {
        this.callback = callback;
        detector = new GestureDetector(context, callback);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        // Uses |= rather than || so that onUp still runs when the detector has already handled the
        // event.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) handled |= callback.onUp(event);
        return handled;
    }
}
