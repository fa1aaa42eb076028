/*
 * Walks the app's cache, file and database folders recursively. It either adds up file sizes into
 * a readable total or deletes their contents while keeping the top folders. cleanApplicationData
 * builds on clearAllCache and also clears each preferences file by name.
 */
package com.caldevik.bp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and clears the app's cached and stored data.
 */
public class DataCleaner {

    /** The size of the internal and external cache folders, e.g. "1.25MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // E.g. 1536 bytes gives "1.50KB" and 3145728 bytes gives "3.00MB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        delete(context.getCacheDir(), false);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            delete(context.getExternalCacheDir(), false);
        }
    }

    /** Caches, databases, files and every SharedPreferences of the app. */
    public static void cleanApplicationData(Context context) {
        clearAllCache(context);
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
        delete(context.getFilesDir(), false);
        String[] prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (prefs != null) {
            for (String file : prefs) {
                if (file.endsWith(".xml")) {
                    // The file name without its ".xml" ending is the preferences name. Clearing
                    // through the editor empties both the file and any copy already loaded, and
                    // commit writes before returning.
                    context.getSharedPreferences(file.substring(0, file.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for a folder that can't be read, so such a folder counts as 0
        // bytes.
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void delete(File file, boolean self) {
        if (file == null || !file.exists()) return;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child, true);
        // With self false only the contents are removed, so the cache and files folders stay in
        // place for later writes.
        if (self) file.delete();
    }
}
