/*
 * The image is drawn through baseMatrix and then suppMatrix. fitBase rebuilds the base when the
 * bitmap or the view size changes, while suppMatrix keeps the user's zoom and pan, so getScale
 * reads 1 at the fitted size. Every change goes through apply, and center runs after zooms to pull
 * the image back against the edges.
 */
package com.torvero.android.yst.libs.image_tools;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Image view of the image viewer: fits the bitmap in (baseScale, never enlarged), then zooms by the
 * user's scale (minZoom..maxZoom) about a point, and pans.
 */
public class ImageViewTouch extends ImageView {

    /** The bitmap shown, so the viewer can read its size and free it. */
    public static class BitmapHolder {
        private Bitmap bitmap;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void recycle() {
            // Skips a bitmap that is already recycled and drops the reference, so a second call
            // does nothing.
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
            bitmap = null;
        }
    }

    public BitmapHolder bitmapHolder = new BitmapHolder();
    public float baseScale = 1f;
    public float minZoom = 1f;
    public float maxZoom = 4f;
    public boolean loading;
    public String pendingUrl;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final float[] values = new float[9];

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Passing false for resetSupp keeps the current zoom and pan over the new bitmap.
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        bitmapHolder.bitmap = bitmap;
        setImageBitmap(bitmap);
        fitBase();
        if (resetSupp) suppMatrix.reset();
        apply();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Width and height are 0 before the first layout, and then fitBase leaves the base as the
        // identity; refitting on each size change corrects that.
        if (changed) {
            fitBase();
            center(true, true);
        }
    }

    private void fitBase() {
        baseMatrix.reset();
        Bitmap b = bitmapHolder.bitmap;
        if (b == null || getWidth() == 0 || getHeight() == 0) return;
        // Shrinks to fit but never enlarges: a 2000x1000 bitmap in a 1000x1000 view gives min(1,
        // 0.5, 1) = 0.5, then a translation of (0, 250) to centre it.
        baseScale = Math.min(1f, Math.min(getWidth() / (float) b.getWidth(), getHeight() / (float) b.getHeight()));
        baseMatrix.postScale(baseScale, baseScale);
        baseMatrix.postTranslate((getWidth() - b.getWidth() * baseScale) / 2, (getHeight() - b.getHeight() * baseScale) / 2);
    }

    private void apply() {
        setImageMatrix(getDisplayMatrix());
    }

    public Matrix getDisplayMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        return m;
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void zoomAt(float scale, float x, float y) {
        // Turns the absolute target into a factor on the current zoom: going from 2 to 3 posts 1.5
        // about (x, y).
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, x, y);
        apply();
    }

    public void setZoomAtImmediate(float scale, float x, float y) {
        zoomAt(scale, x, y);
    }

    public void setScale(float scale) {
        zoomAt(scale, getWidth() / 2f, getHeight() / 2f);
        center(true, true);
    }

    public void zoomIn() {
        // Steps by 1.25 and stops at maxZoom, so 3.5 becomes 4 rather than 4.375.
        setScale(Math.min(maxZoom, getScale() * 1.25f));
    }

    public void zoomOut() {
        setScale(Math.max(minZoom, getScale() / 1.25f));
    }

    public void animateZoomTo(float scale, final float x, final float y) {
        ValueAnimator a = ValueAnimator.ofFloat(getScale(), scale);
        a.setDuration(300);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an absolute scale, so each frame's zoomAt reaches that
                // exact level and the steps do not compound.
                zoomAt((Float) animation.getAnimatedValue(), x, y);
                center(true, true);
            }
        });
        a.start();
    }

    /** Eases the view's own scale from one factor to another about the point (a bounce back after a pinch past a limit). */
    public void animateZoomRange(float from, float to, float x, float y) {
        setPivotX(x);
        setPivotY(y);
        setScaleX(from);
        setScaleY(from);
        animate().scaleX(to).scaleY(to).setDuration(300).start();
    }

    public void scrollBy(float dx, float dy) {
        // Moves by view pixels, because suppMatrix applies after the base; no bounds are kept
        // here, and center restores them.
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    /** Centres the image on an axis where it is smaller than the view, else closes any gap at its edges. */
    public void center(boolean horizontal, boolean vertical) {
        Bitmap b = bitmapHolder.bitmap;
        if (b == null) return;
        RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
        getDisplayMatrix().mapRect(r);
        suppMatrix.postTranslate(horizontal ? shift(r.left, r.right, getWidth()) : 0, vertical ? shift(r.top, r.bottom, getHeight()) : 0);
        apply();
    }

    private static float shift(float start, float end, int size) {
        // In a 1000 px view, a span of 100..700 is narrower than the view and moves by
        // (1000-600)/2-100 = 100, to 200..800. A wider span of 50..1550 moves by -50 to meet the
        // left edge, and -600..900 moves by 100 so its end meets the right edge.
        if (end - start < size) return (size - (end - start)) / 2 - start;
        if (start > 0) return -start;
        if (end < size) return size - end;
        return 0;
    }

    public void clear() {
        // Drops the reference without recycling; BitmapHolder.recycle is what frees the pixels.
        bitmapHolder.bitmap = null;
        setImageDrawable(null);
    }
}
