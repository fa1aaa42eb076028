/*
 * Abstract base for data-access classes that fetch data from a remote API and keep it in a local
 * SQLite table through the shared DbHelper. Subclasses implement exec(), usually by calling
 * postRequest. postRequest posts the form map, parses the JSON reply, and sends its data to
 * analyseData, analyseDataByType or analyseDataByCode, then checks the status. loadData runs
 * exec() on a background thread and reports success, or a translated error message, back through a
 * Handler to a ResultCallback. It uses the volatile loading flag to refuse overlapping requests.
 * The table name and comma-separated field list given to the constructor drive the generic insert,
 * delete, exists and find helpers.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.database.ConfigManager;
import com.torvero.yst.database.DbHelper;
import com.torvero.yst.database.DbInstance;
import com.torvero.yst.dao.stats.AppConnDao;
import com.torvero.yst.util.AppInfo;
import com.torvero.yst.util.HttpUtil;
import com.torvero.yst.util.LogReporter;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.XmlPrefs;
import com.torvero.yst.xmpp.LoginManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 调用服务器api数据
 */
public abstract class BaseDao {
	public static final String apiUrl = "http://kfapi.support.example/mobileapi.php";
	/**
	 * Preference keys read by getBrand, getPhoneModel and getPhoneSize.
	 */
	public static final String brandKey = "brand", modelKey = "model", phoWidthKey = "phoWidth", phoHeightKey = "phoHeight";
	protected Context context;
	protected String tableName;
	/**
	 * Set true by loadData before the worker thread starts and cleared in the worker's finally
	 * block; a loadData call made while it is true fails at once.
	 */
	public volatile boolean loading;
	/**
	 * Comma-separated column list used by insert(Object[]); the number of items in it sets how
	 * many placeholders are generated.
	 */
	protected String fields;
	public DbHelper database;
	protected DbHelper dbUtil = DbHelper.getInstance();
	public BaseDao(Context context, String tableName, String fields) {
		super();
		this.context = context;
		this.tableName = tableName;
		this.fields = fields;
		database = DbHelper.getInstance();
	}

	// 执行请求
	public abstract void exec() throws Exception;

	/**
	 * Synchronized so that the loading check and set are atomic between callers. The callback gets
	 * (false, "") when a request is already running, (false, message) when offline, and otherwise
	 * the worker thread's outcome.
	 */
	public synchronized void loadData(final ResultCallback callback) {
		debug("___loadData from remote>>>>>" + getClass().getSimpleName());
		if (loading) {
			logError("正在查询中,提交太过频繁!");
			if (callback != null)
				callback.exec(false, "");
		} else if (!NetworkUtil.getInstance(context).isNetworkConnected()) {
			logError("无网络连接!");
			if (callback != null)
				callback.exec(false, "无网络连接!");
			ToastUtils.show(context, "无网络连接!");
		} else {
			loading = true;
			// The no-argument Handler binds to the calling thread's Looper, so handleMessage, and
			// with it the callback, runs on that thread. A what of 0 means success; a what of 1
			// carries the error text in obj.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if (callback != null)
						if (msg.what > 0)
							callback.exec(false, msg.obj);
						else
							callback.exec(true, "");
				}
			};
			// exec() runs off the calling thread so that network and database work do not block
			// it.
			new Thread() {
				public void run() {
					try {
						exec();
						handler.sendEmptyMessage(0);
					} catch (Exception e) {
						error(e);
						// The raw exception text is matched against substrings to pick a shorter
						// message. For example, a timeout exception whose text contains "timed
						// out" becomes the server-timeout message; text that matches nothing is
						// passed on unchanged.
						String msg = "" + e;
						if (e == null) {
							msg = "未知异常";
						} else if (msg.indexOf("timed out") >= 0) {
							msg = "连接服务器超时!";
						} else if (msg.indexOf("Timeout") >= 0) {
							msg = "连接服务器超时!";
						} else if (msg.indexOf("refused") >= 0) {
							msg = "连接服务器异常!";
						} else if (msg.indexOf("No route") >= 0) {
							msg = "网络异常!";
						} else if (msg.indexOf("network") >= 0) {
							msg = "网络异常!";
						} else if (msg.indexOf("网络") >= 0) {
							msg = "网络异常!";
						}
						// Both the mapped message and the raw exception text are reported remotely
						// before the callback is notified.
						saveLog(msg, "" + e);
						handler.sendMessage(handler.obtainMessage(1, msg));
					} finally {
						// Cleared in finally so that a failure still lets the next loadData
						// proceed; it is cleared on the worker thread, possibly before the Handler
						// delivers the callback.
						loading = false;
					}
				}
			}.start();
		}
	}

	// 取查询结果中的字段值
	protected static String getFieldValue(HashMap<String, String> maps, String key) {
		return DbHelper.getInstance().getFieldValue(maps, key);
	}

	// callback http request result
	public interface ResultCallback {
		/**
		 * success is true with an empty string when exec() completes; on failure obj holds a
		 * message string.
		 */
		public void exec(boolean success, Object obj);
	};
	
	/**
	 * Posts to the default apiUrl.
	 */
	protected void postRequest(Map<String, String> maps) throws Exception{
		postRequest(maps, null);
	}
	
	/**
	 * 请求返回结果，转换异常，并保存异常信息
	 * 
	 * @param maps
	 * @param url
	 * @throws Exception
	 */
	protected void postRequest(Map<String, String> maps, String url)
			throws Exception {
		// Offline calls throw before any request is sent. Inside loadData, the text
		// "java.lang.Exception: " plus this message contains the network word that loadData
		// matches, so it is shown as the generic network error.
		if (!NetworkUtil.getInstance(context).isNetworkConnected()) {
			logError("无网络连接!");
			ToastUtils.show(context, "无网络连接!");
			throw new Exception("无网络连接!");
		} else {
			// A null or empty url falls back to apiUrl.
			if (url == null || url.length() == 0)
				url = apiUrl;
			String res = HttpUtil.post(url, maps);
			Logger.error(url + maps.toString());
			debug("返回结果:" + res);
			if (BaseDao.this.isNotEmpty(res)) {
				// HTML-escaped angle brackets are turned back into literal ones before the reply
				// is parsed as JSON.
				res = res.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
				JSONObject json;
				try {
					json = new JSONObject(res);
				} catch (Exception e) {
					Logger.error("解析JSONObject失败:" + res);
					throw e;
				}
				// 处理结果数据
				String data = res, status = "", type = "", code = "";
				// Two reply shapes are handled. One has code, which serves as both status and
				// code, with the type in data_type. The other has data plus status and an optional
				// type. For example, {"code":1,"data":{...},"data_type":"x"} gives status=code="1"
				// and type="x". A missing key yields the text "null", which isEmpty treats as
				// empty.
				if (json.has("code")) {
					data = "" + json.opt("data");
					status = "" + json.opt("code");
					code = "" + json.opt("code");
					type = "" + json.opt("data_type");
				} else if (json.has("data")) {
					data = "" + json.opt("data");
					status = "" + json.opt("status");
					if (json.has("type")) {
						type = "" + json.opt("type");
					}
				}

				debug("return data:" + data);
				// Data is analysed first, then status is checked, then code is handled. A failure
				// at any step is logged, reported with the url and params, and rethrown, so the
				// later steps are skipped.
				if (!isEmpty(data)) {
					// In the code-shaped reply, a missing data_type gives the text "null". That
					// text is non-empty here, so the data goes to analyseDataByType.
					if (type == null || type.length() == 0) {
						try {
							BaseDao.this.analyseData(data);
						} catch (Exception e) {
							Logger.error("解析错误>>>>>" + data);
							BaseDao.this.saveLog("data-解析错误", data + ",  "
									+ url + ", " + maps);
							throw e;
						}
					} else {
						try {
							analyseDataByType(type, data);
						} catch (Exception e) {
							Logger.error("解析错误>>>>>" + data);
							BaseDao.this.saveLog("data-解析错误", data + ",  "
									+ url + ", " + maps);
							throw e;
						}
					}

				}
				if (!isEmpty(status)) {
					try {
						checkStatus(status);
					} catch (Exception e) {
						Logger.error("解析错误>>>>>" + status);
						BaseDao.this.saveLog("status-错误", status + ",  " + url
								+ ", " + maps);
						throw e;
					}
				}
				// For code-shaped replies, a subclass that keeps the default analyseDataByCode
				// receives the same data in analyseData a second time.
				if (!isEmpty(code)) {
					try {
						analyseDataByCode(code, type, data);
					} catch (Exception e) {
						Logger.error("解析错误>>>>>" + status);
						BaseDao.this.saveLog("code-错误", status + ",  " + url
								+ ", " + maps);
						throw e;
					}
				}
			} else {
				// An empty reply is only logged and reported. No exception is thrown, so loadData
				// treats it as success.
				logError("");
				BaseDao.this.saveLog("返回exception结果: ", res + ",  " + url + ", "
						+ maps);
			}
		}
	}

	/**
	 * The default only logs; subclasses that use postRequest override it to parse the data.
	 */
	protected void analyseData(String data) throws Exception {
		logError("____analyseData/请重写数据分析-data:" + data);
	}

	/**
	 * The default ignores type and delegates to analyseData.
	 */
	protected void analyseDataByType(String type, String data) throws Exception {
		analyseData(data);
	}

	protected void analyseDataByCode(String code, String type, String data)
			throws Exception {
		analyseData(data);
	}

	// 判断执行是否成功
	protected void checkStatus(String status) throws Exception {
		// A status that looks like a JSON object is parsed for succeed, error_code and error_desc.
		// When succeed is "0", error_desc is thrown unless error_code is "20404". A plain status
		// throws only when it equals "0"; for example, "1" passes.
		if (status == null || status.startsWith("{") || status.endsWith("}")) {
			JSONObject json_status = new JSONObject(status);
			String succeed = "" + json_status.opt("succeed");
			String error_code = "" + json_status.opt("error_code");
			String error_desc = "" + json_status.opt("error_desc");
			debug("return succeed:" + succeed + "," + error_code + ","
					+ error_desc);
			if ("0".equals(succeed))
				if (!"20404".equals(error_code)) {
					throw new Exception(error_desc);
				}
		} else {
			Logger.error(status);
			if ("0".equals(status)) {
				throw new Exception(status);
			}
		}
	}

	/**
	 * Throws when LoginManager reports no login id; isLoggedIn makes the same check without
	 * throwing.
	 */
	protected void checkRegistered() throws Exception {
		String userName = LoginManager.getInstance(context).getLoginId();
		if (isEmpty(userName))
			throw new Exception("没注册成功!");
	}

	protected boolean isLoggedIn() {
		String userName = LoginManager.getInstance(context).getLoginId();
		if (isEmpty(userName))
			return false;
		else
			return true;
	}

	protected void execSql(String sql) throws Exception {
		database.execSQL(sql);
	}

	protected void execSqlWithArgs(String sql, Object[] objs) throws Exception {
		database.execSQL(sql, objs);
	}

	// 获取一个值
	public synchronized String getValue(String sql) {
		return getValue(sql, null);
	}

	public synchronized String getValue(String sql, String[] params) {
		// The DbInstance is initialized from the config helper before each read.
		DbInstance.initializeInstance(ConfigManager.getHelper(context));
		Object tmp = database.getValue(sql, params);
		// A missing value becomes an empty string, never null.
		return tmp != null ? tmp.toString() : "";
	}

	// 删除所有
	public void delete() {
		if (tableName != null) {
			// Removes every row of the table; failures are only logged.
			String sql = "Delete from " + tableName;
			try {
				execSql(sql);
			} catch (Exception e) {
				error(e);
			}

		}
	}

	public void deleteSqlWhere(String sqlWhere) {
		if (tableName != null) {
			if (isEmpty(sqlWhere)) {
				delete();
			} else {
				String con = sqlWhere;
				// Conditions are appended after "Where 1=1", and an "and" prefix is added when
				// missing. For example, "id=3" becomes "Where 1=1  and id=3".
				if (!sqlWhere.toLowerCase().trim().startsWith("and"))
					con = " and " + sqlWhere;
				String sql = "Delete from " + tableName + " Where 1=1 " + con;
				try {
					execSql(sql);
				} catch (Exception e) {
					error(e);
				}
			}
		}
	}

	/**
	 * @param objs
	 *            //参数
	 * @return 是否成功
	 */
	public boolean insert(Object[] objs) {
		// Without a table name, nothing is inserted and false is returned.
		if (tableName == null)
			return false;
		// Builds one ? per field; for example, fields "a,b,c" give "Insert Into T(a,b,c)
		// values(?,?,?)". objs must match that count and order.
		String sql = "Insert Into " + tableName + "(" + fields + ") values("
				+ placeholders(fields) + ")";
		return insert(sql, objs);
	}

	/**
	 * @param sql
	 *            //插入语句
	 * @param objs
	 *            //参数
	 * @return 是否成功
	 */
	public boolean insert(String sql, Object[] objs) {
		// Errors are swallowed: the SQL and the arguments are logged and false is returned.
		try {
			database.execSQL(sql, objs);
			return true;
		} catch (Exception e) {
			logError("____error:" + sql);
			logArgs(objs);
			error(e);
			return false;
		}
	}

	private void logArgs(Object[] objs) {
		for (Object item : objs) {
			debug(item + ", ");
		}
	}

	/**
	 * @param vFields
	 *            //多个字段，以逗号分隔
	 * @param objects
	 *            //参数
	 * @return 是否成功
	 */
	public boolean insertFieldValue(String vFields, Object[] objects) {
		// Works like insert(Object[]) but with a column list supplied by the caller; the
		// placeholder count follows vFields.
		String sql = "Insert Into " + tableName + "(" + vFields + ") values("
				+ placeholders(vFields) + ")";
		try {
			database.execSQL(sql, objects);
			return true;
		} catch (Exception e) {
			logError("____error:" + sql);
			error(e);
			return false;
		}

	}

	/**
	 * Runs Select * with bound params and returns true when the value read back is non-empty.
	 */
	protected boolean existsWithParams(String sqlWhere, String[] params) {
		String sql = "Select * from " + tableName + " where 1=1";
		if (sqlWhere.trim().toLowerCase().startsWith("and"))
			sql += " " + sqlWhere;
		else
			sql += " and " + sqlWhere;
		Object tmp = database.getValue(sql, params);
		return tmp == null || tmp.toString().length() <= 0 ? false : true;
	}

	public ArrayList<HashMap<String, String>> findList() {
		String sql = "Select * from " + tableName;
		return database.findBySql(sql);
	}

	public ArrayList<HashMap<String, String>> findList(String sql) {
		return database.findBySql(sql);
	}

	public ArrayList<HashMap<String, String>> findListSqlWhere(String sqlWhere) {
		if (isEmpty(sqlWhere))
			return findList();
		else {
			String where = sqlWhere;
			// A condition starting with "and" gets "1=1" in front of it; any other text is used as
			// the whole Where clause.
			if (sqlWhere.trim().toLowerCase().startsWith("and"))
				where = " 1=1 " + sqlWhere;
			String sql = "Select * from " + tableName + " Where " + where;
			return database.findBySql(sql);
		}
	}

	/**
	 * 取json值
	 * 
	 * @param json
	 *            json
	 * @param key
	 *            key
	 * @return value,如果key值为null,返回为空串
	 */
	protected String getJsonValue(JSONObject json, String key) {
		// optString returns an empty string for a missing key, and the key is then retried in
		// upper case; for example, "name" falls back to "NAME". A JSON null comes back as the text
		// "null" and is turned into an empty string.
		String res = json.optString(key);
		if (isEmpty(res)) {
			if (json.has(key.toUpperCase()))
				res = json.optString(key.toUpperCase());
			else if (json.toString().toUpperCase()
					.indexOf(key.toUpperCase()) > -1)
				logError(json.toString() + " >>>getJsonValue/设计错误,没找到:" + key);
			if ("null".equals(res))
				res = "";
		} else if ("null".equals(res))
			res = "";
		return res;
	}

	// 从系统参数表获取值
	protected String getParamFromDB(String key, String default_value) {
		// For a missing key, the default is returned and also stored, so later reads find it.
		// Database errors are logged and the default is returned.
		String ret = default_value;
		String sql = "Select value From sysParam Where key=?";
		try {
			Object tmp = database.getValue(sql, new String[] { "" + key });
			if (tmp != null)
				ret = tmp.toString();
			else
				saveParamToDB(key, ret);
		} catch (Exception e) {
			logError("错误:" + e.getMessage());
		}
		return ret;
	}

	// 保存系统设置值
	protected void saveParamToDB(String key, String value) {
		String sql = "Select 1 From sysParam Where key=?";
		try {
			// Checks for the key and then inserts or updates. Both statements bind value before
			// key, so one argument array serves either.
			boolean exists = database.getValue(sql, new String[] { "" + key }) != null;
			if (!exists)
				sql = "Insert Into sysParam(value,key) values(?,?)";
			else
				sql = "Update sysParam set value=? Where key=?";
			Object[] objs = { value, key };
			database.execSQL(sql, objs);
			debug(" value=" + value + ",key=" + key);
		} catch (Exception e) {
			logError("错误:" + e.getMessage());
		}
	}

	/* 解析键值串 */
	protected String getMapValueIgnoreCase(Map<String, String> maps,String name) {
		// Searches the keys one by one, ignoring case. Null keys are skipped, the first match
		// wins, and a matched null value comes back as the text "null". When nothing matches, the
		// miss is logged and an empty string is returned.
		String value = "";
		if (name == null)
			value = "";
		else if (maps == null || maps.size() == 0)
			value = "";
		else {
			boolean flag = false;
			Iterator<Map.Entry<String, String>> mapIt = maps.entrySet()
					.iterator();
			while (mapIt.hasNext()) {
				Map.Entry<String, String> entry = mapIt.next();
				if (entry.getKey() == null)
					continue;
				String key = entry.getKey().toString();
				if (name.equalsIgnoreCase(key)) {
					flag = true;
					value = "" + entry.getValue();
					Logger.debug("    " + key + "=" + value);
					break;
				}
			}
			if (!flag) {
				logError("__no find key=" + name);
			}
		}
		return value;
	}

	public String getString(Cursor cursor, int columnIndex) {
		return database.getString(cursor, columnIndex);
	}

	public String getString(Cursor cursor,String columnName) {
		return database.getString(cursor, columnName);
	}

	/**
	 * 生成多个?号字符串
	 * 
	 * @param mFields
	 *            多个字符串，用逗号分割
	 */
	protected String placeholders(String mFields) {
		// Only the number of comma-separated items matters: "a,b" gives "?,?", and so does "a,b,"
		// because split drops trailing empty items. substring(1) removes the leading comma.
		if (isEmpty(mFields)) {
			logError("mFields is null");
			return "";
		} else {
			String[] params = mFields.split(",");
			StringBuilder sb = new StringBuilder();
			for (String param : params) {
				sb.append(",?");
			}
			return sb.substring(1);
		}
	}

	// 判断数据是否存在
	public boolean existsWhere(String sqlwhere) {
		// A null condition gives false. Otherwise the query is limited to one row, and any
		// non-empty value counts as a match.
		if (sqlwhere == null)
			return false;

		String con = sqlwhere;
		if (!sqlwhere.toLowerCase().trim().startsWith("and"))
			con = " and " + sqlwhere;
		String sql = "Select 1 from " + tableName + " where 1=1 " + con
				+ " limit 1";
		return isNotEmpty(getValue(sql));
	}

	protected String getOpenfireId() {
		// Cached in the shared SdkConfig.loginUser. It is filled from LoginManager first, then
		// from the openfireId system parameter, and that lookup also stores an empty openfireId
		// row when none exists. If neither source has a value, it stays empty and the miss is
		// logged.
		if (isEmpty(SdkConfig.loginUser)) {
			String userName = LoginManager.getInstance(context).getLoginId();
			SdkConfig.loginUser = userName;
			if (isEmpty(SdkConfig.loginUser))
				SdkConfig.loginUser = getParamFromDB("openfireId", "");
			if (isEmpty(SdkConfig.loginUser))
				logError("登录帐号还没始化好，检查是否注册失败了! ");
		}
		return SdkConfig.loginUser;
	}

	// 获取Md5Uid
	protected String getMyMd5Uid() {
		return BindUidDao.getMyMD5UID(context);
	}

	// 获取包名
	public String getAppName() {
		return AppInfo.getPackageName(context);
	}

	// 获取app名称
	public String getAppTitile() {
		return getAppName();
	}

	/**
	 * Static caches shared by all DAO instances and loaded lazily from XmlPrefs.
	 */
	protected static String brand, model, phoneWidth, phoneHeight;

	// 获取品牌
	public String getBrand() {
		// Reloaded while empty; passing the current value as the default means a missing
		// preference leaves it null or empty.
		if (brand == null || "".equals(brand))
			brand = XmlPrefs.getFromXml(context, brandKey, brand);
		return brand;
	}

	// 获取手机型号
	public String getPhoneModel() {
		if (model == null || "".equals(model))
			model = XmlPrefs.getFromXml(context, modelKey, model);
		return model;
	}

	// 获取手机尺寸
	public String getPhoneSize() {
		// Both dimensions are reloaded together if either one is missing, empty or "0". The result
		// is "width,height", for example "1080,1920", or "0,0" when unset.
		if (phoneWidth == null || "".equals(phoneWidth) || "0".equals(phoneWidth)
				|| phoneHeight == null || "".equals(phoneHeight) || "0".equals(phoneHeight)) {
			phoneWidth = XmlPrefs.getFromXml(context, phoWidthKey, "0");
			phoneHeight = XmlPrefs.getFromXml(context, phoHeightKey, "0");
		}
		return phoneWidth + "," + phoneHeight;
	}

	public void saveLog(String type, String msg) {
		// Adds the app version, the device brand, model and size, and the last known location to
		// every reported message.
		String othInfo = "Version:" + AppInfo.getAppVersionCode(context) + ","
				+ AppInfo.getAppVersionName(context) + ", PhoInfo:"
				+ getBrand() + "," + getPhoneModel() + "," + getPhoneSize();
		AppConnDao appDao = new AppConnDao(context);
		String vtype;
		// The type is cut to its first 30 characters; a null type becomes the text "null".
		if (type != null && type.length() > 30)
			vtype = type.substring(0, 30);
		else
			vtype = "" + type;
		LogReporter.postMsg(context, vtype, msg + ", " + othInfo + ", local:"
				+ appDao.getLastLocation());
	}

	// URLEncoder
	protected String urlEncode(String value) {
		// Empty, null or "null" input encodes to an empty string; an encoding error is logged and
		// also gives an empty string.
		if (isEmpty(value))
			return "";
		else
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				error(e);
				return "";
			}
	}

	// String to int
	protected int parseInt(String value) {
		// Empty or unparseable text gives 0; for example, "12a" logs the error and returns 0.
		int count = 0;
		if (isEmpty(value))
			count = 0;
		else
			try {
				count = Integer.valueOf(value);
			} catch (Exception e) {
				Logger.error(e);
			}
		return count;
	}

	protected boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	// 判断字符串为空
	protected boolean isEmpty(String value) {
		// Whitespace-only text and the literal "null" count as empty, which matches the "" + null
		// strings built elsewhere.
		return value == null || value.trim().length() == 0
				|| "null".equals(value);
	}

	// 获取字符
	protected String getResString(int resID) {
		return context.getResources().getString(resID);
	}

	// debug
	protected void debug(String message) {
		Logger.debug(getClass().getSimpleName() + ">>>" + message);
	}

	// info
	protected void info(String message) {
		Logger.info(getClass().getSimpleName() + ">>>" + message);
	}

	protected void logError(String message) {
		Logger.error(getClass().getSimpleName() + "____" + message);
	}

	// 记录异常
	public void error(Exception e) {
		// Logs the class name with the exception text, then the exception itself.
		Logger.error(getClass().getSimpleName() + "____" + e);
		Logger.error(e);
	}

}
