/*
 * Shows short or long toasts through one shared Toast that is reused, so a new message replaces
 * the current text instead of queueing behind it. init must set the Context before any call.
 */
package com.caldevik.bp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;
    private static Toast toast;

    public static void show(String text) {
        if (toast == null) {
            // Only the first call creates the Toast. Later calls reuse it and reset both duration
            // and text.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    public static void showLong(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        }
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setText(text);
        toast.show();
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    public static void showLong(int resId) {
        showLong(context.getString(resId));
    }

    public static void init(Context context) {
        ToastUtils.context = context;
    }
}
