/*
 * One shared wrapper over the preferences file "cache". Its getters fall back to "" and 0 for
 * missing keys, and its setters write in the background with apply.
 */
package com.caldevik.bp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.caldevik.bp.App;

/**
 * Key-value cache of the app (cached responses, flags), kept in SharedPreferences.
 */
public class CacheManager {
    private static CacheManager instance;
    private final Context context;
    private final SharedPreferences sp;

    private CacheManager(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /** The cache of the running application (made anew when the application is). */
    public static synchronized CacheManager getInstance() {
        // The stored context is compared by identity. When App.getContext returns a different
        // object, a fresh wrapper is built over it instead of reusing one tied to the old context.
        if (instance == null || instance.context != App.getContext()) {
            instance = new CacheManager(App.getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply returns before the write reaches disk, but a getString made right after already
        // sees the new value in memory.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
