/*
 * Base Android service that stores itself as context when started and gives subclasses ParamDao
 * parameter storage and Logger shortcuts.
 */
package com.torvero.yst.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torvero.yst.dao.stats.ParamDao;
import com.torvero.yst.util.Logger;

public class Yst_BaseService extends Service {

	protected Context context=null;
	
    @Override
    public IBinder onBind(Intent intent) {
            return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
            public void onStart(Intent intent, int startid) {
                // Set in onStart, not onCreate, so getParam and saveParam hand a null context to
                // ParamDao if called before the first start.
                context=this;
    }

    @Override
    public void onDestroy() {
    }

	protected String getParam(String attribute, String defValue){
		return ParamDao.getInstance(context).getParamFromDB(attribute, defValue);
	}
	
    protected void saveParam(String attribute, String value){
    	ParamDao.getInstance(context).saveParamToDB(attribute, value);
	}
    protected void logDebug(String logMsg){
    	Logger.debug(logMsg);
	}
    protected void logInfo(String logMsg){
    	Logger.info(logMsg);
	}
    protected void logError(String logMsg){
    	Logger.error(logMsg);
	}
    protected void logException(Exception e){
    	Logger.error(e);
	}


}
