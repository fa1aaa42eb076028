package com.wangjie.shadowviewhelper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in for ShadowViewHelper of the unserved library com.wangjie.shadowviewhelper: the view gets
 * a white background with the shadow around it, and padding so its content leaves the shadow free.
 */
public class ShadowViewHelper {

    public static void bindShadowHelper(final ShadowProperty property, View view) {
        final int r = property.shadowRadius, dy = property.shadowDy;
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setPadding(r, Math.max(0, r - dy), r, r + dy);
        view.setBackground(new Drawable() {
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                paint.setColor(Color.WHITE);
                paint.setShadowLayer(r, 0, dy, property.shadowColor);
                canvas.drawRect(b.left + r, b.top + Math.max(0, r - dy), b.right - r, b.bottom - r - dy, paint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }
}
