/*
 * Shares one writable SQLiteDatabase among callers by reference counting. initializeInstance must
 * run before getInstance, and each openDatabase should be paired with one closeDatabase. The
 * database closes when the count returns to zero.
 */
package com.torvero.yst.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 共享一个数据库连接: 打开计数, 最后一个使用者关闭时关闭
 */
public class DbInstance {
	private static DbInstance instance;
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase database;
	private int openCount;

	private DbInstance(SQLiteOpenHelper helper) {
		this.helper = helper;
	}

	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		// Passing a different helper replaces the instance, and its open count starts again from
		// zero.
		if (instance == null || instance.helper != helper)
			instance = new DbInstance(helper);
	}

	public static synchronized DbInstance getInstance() {
		if (instance == null)
			throw new IllegalStateException("DbInstance is not initialized, call initializeInstance first");
		return instance;
	}

	public synchronized SQLiteDatabase openDatabase() {
		// Only the first opener asks the helper for the database; later openers get the same
		// handle.
		if (openCount++ == 0)
			database = helper.getWritableDatabase();
		return database;
	}

	public synchronized void closeDatabase(SQLiteDatabase db) {
		if (--openCount == 0)
			database.close();
	}
}
