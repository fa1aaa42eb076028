package com.caldevik.bp;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context for code that has none at hand.
 */
public abstract class AbsSuperApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
