/*
 * Holds one process-wide SQLiteOpenHelper for business_purchase.db at version 1, created lazily by
 * init. The helper defines no tables: onCreate only logs, and onUpgrade sets two cache flags when
 * the version rises.
 */
package com.caldevik.bp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldevik.bp.utils.CacheManager;
import com.caldevik.bp.utils.LogUtils;
import com.torvero.yst.database.ConfigManager;

public class DatabaseManager {

    private static final String DB_NAME = "business_purchase.db";
    private static final int DB_VERSION = 1;
    private static DatabaseHelper helper;
    private static ConfigManager manager;

    private static final String TAG = "SQLiteManager";

    static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.i(TAG, "onCreate", "start");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.i(TAG, "onUpgrade", "oldVersion=" + oldVersion + " newVersion=" + newVersion);
            // Raising DB_VERSION triggers this branch, which sets both flags to true through
            // CacheManager.
            if (newVersion > oldVersion) {
                CacheManager.getInstance().putBoolean("is_upgrade", true);
                CacheManager.getInstance().putBoolean("is_guide_show", true);
            }
        }
    }

    public static void init(Context context) {
        // Later init calls keep the first helper and the context it was built with. The database
        // is not opened here, so onCreate and onUpgrade run only once something opens it.
        if (helper == null) {
            helper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
        }
    }
}
