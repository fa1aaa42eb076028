package com.jaeger.library;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Stand-in for StatusBarUtil of the unserved library com.jaeger.library: colours the window's status bar. */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
