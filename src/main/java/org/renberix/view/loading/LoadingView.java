package org.renberix.view.loading;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A spinner of twelve petals on a round background: the leading petal has the theme colour and
 * the ones behind it fade towards the fade colour. Set up by chained calls.
 */
public class LoadingView extends View {
    private static final int PETALS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private float bgAlpha = 0.5f, petalAlpha = 1f;
    private int bgColor = 0xff000000, themeColor = 0xffffffff, fadeColor = 0xff888888;
    private int stepMs = 100, step;
    private boolean advancePosted;
    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            advancePosted = false;
            step = (step + 1) % PETALS;
            invalidate();
        }
    };

    public LoadingView(Context context) {
        super(context);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public LoadingView bgAlpha(float alpha) {
        bgAlpha = alpha;
        return this;
    }

    public LoadingView bgColor(int color) {
        bgColor = color;
        return this;
    }

    /**
     * Milliseconds before the lead moves on to the next petal.
     */
    public LoadingView direction(int stepMs) {
        this.stepMs = Math.max(16, stepMs);
        return this;
    }

    public LoadingView themeColor(int color) {
        themeColor = color;
        return this;
    }

    public LoadingView fadeColor(int color) {
        fadeColor = color;
        return this;
    }

    public LoadingView petalAlpha(float alpha) {
        petalAlpha = alpha;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(bgColor);
        paint.setAlpha((int) (255 * bgAlpha));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setStrokeWidth(r / 6);
        for (int i = 0; i < PETALS; i++) {
            int age = (step - i + PETALS) % PETALS;
            paint.setColor((Integer) evaluator.evaluate(age / (float) PETALS, themeColor, fadeColor));
            paint.setAlpha((int) (255 * petalAlpha));
            canvas.save();
            canvas.rotate(360f * i / PETALS, cx, cy);
            canvas.drawLine(cx, cy - r * 0.4f, cx, cy - r * 0.8f, paint);
            canvas.restore();
        }
        // One advance is pending at a time, so extra redraws don't speed the spinner up.
        if (!advancePosted) {
            advancePosted = postDelayed(advance, stepMs);
        }
    }
}
