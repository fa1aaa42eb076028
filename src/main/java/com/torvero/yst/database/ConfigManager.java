/*
 * SQLiteOpenHelper for the SDK database. Its version equals the number of SchemaMigrations
 * scripts, so adding a script raises the version and leads to onUpgrade. onCreate reuses onUpgrade
 * from version 0, so a fresh install and an upgrade run the same ordered script list.
 */
package com.torvero.yst.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 数据库配置: 按SchemaMigrations的脚本顺序建表与升级, 版本号为脚本数
 */
public class ConfigManager extends SQLiteOpenHelper {
	private static final String DB_NAME = "yst_sdk.db";
	private static ConfigManager helper;
	private final Context appContext;

	private ConfigManager(Context context) {
		super(context, DB_NAME, null, SchemaMigrations.getTables().size());
		appContext = context;
	}

	/** One helper per application */
	public static synchronized ConfigManager getHelper(Context context) {
		// A new helper is built when the cached one belongs to a different application context,
		// keeping one helper per application context.
		if (helper == null || helper.appContext != context.getApplicationContext())
			helper = new ConfigManager(context.getApplicationContext());
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onUpgrade(db, 0, SchemaMigrations.getTables().size());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LinkedHashMap<Integer, String> scripts = SchemaMigrations.getTables();
		for (Map.Entry<Integer, String> e : scripts.entrySet()) {
			// Scripts run in the map's iteration order. Each script whose key is at least
			// oldVersion runs; from version 2, keys 2, 3 and up run.
			if (e.getKey() >= oldVersion)
				db.execSQL(e.getValue());
		}
	}
}
