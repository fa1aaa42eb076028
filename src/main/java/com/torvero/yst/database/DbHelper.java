/*
 * Wraps SQLite access for the app behind a single lazily created instance. Every query or
 * statement method takes a database from DbInstance through getDB, runs its SQL, then hands the
 * database back through close in a finally block, so no caller keeps a connection. Writes run
 * inside a transaction and let exceptions reach the caller, while reads catch errors, log them and
 * return an empty or default result. Most public methods are synchronized on the one instance, so
 * those calls from different threads run one at a time. Cursor and map helpers turn bad columns or
 * null input into "", 0 or null instead of throwing.
 */
package com.torvero.yst.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvero.yst.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DbHelper{
	private static DbHelper instance = null;
	private DbHelper() {
	}	

	/**
	 * Creates the single instance on the first call and returns the same object afterwards; the
	 * constructor is private, so this is the only way to get one.
	 */
	public synchronized static DbHelper getInstance() {
		if (instance == null) {
			synchronized (DbHelper.class) {
				if (instance == null) {
					instance = new DbHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Each call opens a database through DbInstance, and every caller below pairs it with
	 * close(db) in a finally block.
	 */
	public synchronized SQLiteDatabase getDB() {
		return DbInstance.getInstance().openDatabase();
	}
	
	/**
	 * 关闭数据库连接
	 */
	public synchronized void close(SQLiteDatabase db) {
		DbInstance.getInstance().closeDatabase(db);
	}
	
	
	/**
	 * Runs one statement in its own transaction; if execSQL throws, setTransactionSuccessful is
	 * skipped, so endTransaction rolls the statement back and the exception reaches the caller
	 * after the database is closed.
	 */
	public synchronized void execSQL(String sql) throws Exception {
		SQLiteDatabase db = this.getDB();
		db.beginTransaction();
		try {
			logDebug("   >>>"+sql);
			db.execSQL(sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			this.close(db);
		}
	}

	/**
	 * Follows the same transaction and close rule as the one-argument form, with the parameters
	 * bound to the statement.
	 */
	public synchronized void execSQL(String sql, Object[] params) throws Exception {
		SQLiteDatabase db = this.getDB();
		db.beginTransaction();
		try {
			// Statements starting with update, insert or delete, in any case, are logged at info
			// level; everything else, including a null sql, is logged at debug.
			if (sql!=null&&(sql.toLowerCase().startsWith("update")||sql.toLowerCase().startsWith("insert")||sql.toLowerCase().startsWith("delete"))) {
				logInfo("   >>>"+sql);
			}else{
				logDebug("   >>>"+sql);
			}
			
			db.execSQL(sql, params);
			db.setTransactionSuccessful();
			
			// Parameters are logged only after the statement has succeeded; for {5, "a"} the debug
			// line holds ", 5, a".
			if (params != null) {
				StringBuilder sb = new StringBuilder();
				for (Object object: params) {
					sb.append(", "+object);
				}
				logDebug("      "+sb);
			}
		}
		finally {
			db.endTransaction();
			this.close(db);
		}
	}

	/**
	 * 获取一个值（无结果或出错时返回null）
	 */
	public synchronized Object getValue(String sql, String[] params) {
		Object ret = null;
		SQLiteDatabase db=null;
		Cursor result = null;
		try {
			db = this.getDB();
			result = db.rawQuery(sql, params);
			if (result!=null) {
				if (result.getCount() > 0) {
					result.moveToFirst();
					// Only the first row's first column is read, because the break leaves the loop
					// after one pass.
					while (!result.isAfterLast()) {
						ret = this.getString(result, 0);
						break;
					}
				} else {
					// A query with no rows returns null, as does a query error below, while a
					// matched row whose first column yields null becomes "" further down, so
					// callers can tell no rows from an empty value.
					return null;
				}
			} else {
				return null;
			}
		}
		catch (Exception e) {
			logError("_"+sql+","+e.getMessage());
			logException(e);
			return null;
		}
		finally {
			try {
				if (result!=null) {
					result.close();
				}
				this.close(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ret==null) {
			ret = "";
		}
		logDebug("getValue()" + "=" + ret);
		return ret;
	}
	
	/**
	 * 获取一个值
	 */
	public synchronized Object getValue(String sql) {
		return this.getValue(sql, null);
	}
	
	/**
	 * 查询
	 */
	public synchronized ArrayList<HashMap<String, String>> findBySql(String sql) {
		return this.querySqlToList(sql, null);
	}

	/**
	 * 查询
	 */
	public synchronized ArrayList<HashMap<String, String>> querySqlToList(String sql, String[] params) {
		logDebug("  querySqlToList>>>"+sql);
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
		SQLiteDatabase db=null;
		Cursor result = null;
		try {
			db = this.getDB();
			result = db.rawQuery(sql, params);
			if (result != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// is skipped and an empty list is returned.
				result.moveToFirst();
				while (!result.isAfterLast()) {
					HashMap<String, String> maps = new HashMap<String, String>();
					for (int i = 0; i < result.getColumnCount(); i++) {
						
						// Each row becomes a map from column name to string value; if two columns
						// share a name, the later one overwrites the earlier.
						maps.put(result.getColumnName(i), result.getString(i));
					}
					list.add(maps);
					result.moveToNext();
				}	
			}
			
		}
		catch (Exception e) {
			// On an error the rows collected before it are still returned, so the list can be
			// partial and an empty list does not prove that the query matched nothing.
			logError("_"+sql+","+e.getMessage());
			logException(e);
		}
		finally {	
			try {
				if (result!=null) {
					result.close();
				}
				this.close(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 是否存在
	 */
	public synchronized boolean exists(String sql) {
		return this.exists(sql, null);
	}
	
	/**
	 * 是否存在
	 */
	public synchronized boolean exists(String sql, String[] params) {
		boolean isExists = false;
		SQLiteDatabase db=null;
		Cursor result = null;
		try {
			db = this.getDB();
			result = db.rawQuery(sql, params);
			if (result != null) {
				// The result is true when the query returns at least one row; the rows themselves
				// are never read.
				if (result.getCount() > 0) {
					isExists = true;
				}else{
					isExists = false;
				}
				logDebug("__count="+result.getCount());
			}
			else {
				this.logDebug("not exists()="+isExists);
				return isExists;
			}
		}
		catch (Exception e) {
			this.logError("_" + sql + "," + e.getMessage());
			logException(e);
			// Query errors are reported as false, the same as no match.
			return false;
		}
		finally {
			try {
				if (result!=null) {
					result.close();
				}
				this.close(db);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		this.logDebug("exists()=" + isExists);
		return isExists;
	}

	/**
	 * 获取指定字段的值（字段名忽略大小写）
	 */
	public String getFieldValue(HashMap<String, String> hm, String fieldName) {
		// Returns null when the map or field name is null, "" when no key matches or the matched
		// value is null, and otherwise the value of the first key equal to fieldName ignoring
		// case; HashMap order decides which key wins when two keys differ only in case.
		String s = null;
		if (hm != null && fieldName != null) {
			s = "";
			Iterator<Map.Entry<String, String>> it = hm.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				if (entry.getKey() != null) {
					String key = entry.getKey().toString();
					if (key.equalsIgnoreCase(fieldName)) {
						Object object = entry.getValue();
						if (object != null) {
							s = object.toString();
						}
						break;
					}
					
				}
			}
		}
		return s;
	}
	
	/**
	 * 获取总数
	 */
	public synchronized int getCount(String sql) {
		Object res = this.getValue(sql);
		int ret = 0;
		// getValue gives null for no rows and "" for a null value, and both count as 0; "12" gives
		// 12, while a non-integer value such as "1.5" throws NumberFormatException to the caller.
		if (res!=null && !"".equals(res.toString())) {
			ret = Integer.parseInt(res.toString());
		}
		return ret;
	}
	
	/**
	 * 获取总数
	 */
	public synchronized  int getCount(String sql, String[] params) {
		Object res = this.getValue(sql, params);
		int ret = 0;
		if (res!=null && !"".equals(res.toString())) {
			ret = Integer.parseInt(res.toString());
		}
		return ret;
	}
	
	/**
	 * Returns "" for a null cursor or for an index outside 0 to getColumnCount()-1, logging the
	 * bad index, and otherwise reads the cursor's current row.
	 */
	public String getString(Cursor result, int columnIndex) {
		String ret = "";
		if (result==null) {
			ret = "";
		}else if (columnIndex<0) {
			this.logError("columnIndex < 0 error!");
			ret = "";
		}else if (columnIndex>=result.getColumnCount()) {
			this.logError("columnIndex cannot more than result.getColumnCount()!");
			ret = "";
		}else {	
			ret = result.getString(columnIndex);
		}
		return ret;
	}
	
	/**
	 * Looks the column up by name; an unknown name is logged and gives "".
	 */
	public String getString(Cursor result, String columnName) {
		String ret = "";
		if (result==null) {
			ret = "";
		}else {
			int index = result.getColumnIndex(columnName);
			if (index<0) {
				this.logError(columnName+" not exists!");
				ret = "";				
			}else{
				ret = result.getString(index);
			}
		}
		return ret;
	}
	
	/**
	 * Applies the same bounds checks as getString by index, with 0 as the fallback value.
	 */
	public int getInt(Cursor result, int columnIndex) {
		int ret = 0;
		if (result!=null) {
			if (columnIndex<0) {
				this.logError("columnIndex < 0 error!");
			}else if (columnIndex>=result.getColumnCount()) {
				this.logError("columnIndex cannot more than result.getColumnCount()!");
			}else {
				ret = result.getInt(columnIndex);
			}			
		}

		return ret;
	}
	
	public int getInt(Cursor result, String columnName) {
		int ret = 0;
		if (result!=null) {
			int index = result.getColumnIndex(columnName);
			if (index<0) {
				this.logError(columnName+": columnIndex < 0 error!");
			}else {	
				ret = result.getInt(index);
			}
		}
		return ret;
	}

	/**
	 * Works like getInt, falling back to 0.0.
	 */
	public double getDouble(Cursor result, int columnIndex) {
		double ret = 0;
		if (result!=null) {
			if (columnIndex<0) {
				this.logError("columnIndex < 0 error!");
			}else if (columnIndex>=result.getColumnCount()) {
				this.logError("columnIndex cannot more than result.getColumnCount()!");
			}else {
				ret = result.getDouble(columnIndex);
			}			
		}

		return ret;
	}
	
	public double getDouble(Cursor result, String columnName) {
		double ret = 0;
		if (result!=null) {
			int index = result.getColumnIndex(columnName);
			if (index<0) {
				this.logError(columnName+": columnIndex < 0 error!");
			}else {	
				ret = result.getDouble(index);
			}
		}
		return ret;
	}

	/**
	 * Joins the array with a comma after every element, so {"1","2"} gives "1,2," with a trailing
	 * comma; null or empty input gives "".
	 */
	public String getStr(String[] arr) {
		String ret = "";
		if (arr==null ||arr.length==0) {
			ret = "";
		}else {
			StringBuilder ids = new StringBuilder();
			for (int i = 0; i < arr.length; i++) {
				ids.append(arr[i]);
				ids.append(",");
			}
			ret = ids.toString();
		}
		return ret;
	}
	
	/**
	 * Strings of only whitespace count as empty, as does null.
	 */
	public boolean isEmpty(String s) {
		
		return s==null||"".equals(s.trim());
	}
	
	
	private void logDebug(String s) {
		Logger.debug(s);
	}

	private void logInfo(String s) {
		Logger.info(s);
	}
	
	private void logError(String s) {
		Logger.error(s);
	}
	
	private void logException(Exception e) {
		Logger.error(e);
	}
}
