package com.caldevik.bp.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理: the app's cache folders (internal and external), and on an upgrade its databases too.
 */
public class DataCleaner {

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 缓存大小, e.g. "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    /**
     * 清除基本缓存: the caches and the databases, which a new version builds afresh.
     */
    public static void cleanApplicationData(Context context) {
        clearAllCache(context);
        deleteDir(new File(context.getFilesDir().getParentFile(), "databases"));
    }

    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) return 0;
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024.0);
    }
}
