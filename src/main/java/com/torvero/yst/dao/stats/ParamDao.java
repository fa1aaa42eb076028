/*
 * Singleton access to the sysParam key/value table. Both overrides only delegate to BaseDao, which
 * does the reading and writing, and exec does nothing.
 */
package com.torvero.yst.dao.stats;

import android.content.Context;

import com.torvero.yst.dao.BaseDao;

/**
 * 系统参数表sysParam的读写
 */
public class ParamDao extends BaseDao {
	private static ParamDao instance;

	private ParamDao(Context context) {
		super(context, "sysParam", "key,value,modifyDate");
	}

	public static synchronized ParamDao getInstance(Context context) {
		if (instance == null)
			instance = new ParamDao(context.getApplicationContext());
		return instance;
	}

	@Override
	public void exec() throws Exception {
	}

	/**
	 * Passes straight through; how defaultValue is applied is decided in BaseDao.
	 */
	@Override
	public String getParamFromDB(String key, String defaultValue) {
		return super.getParamFromDB(key, defaultValue);
	}

	@Override
	public void saveParamToDB(String key, String value) {
		super.saveParamToDB(key, value);
	}
}
