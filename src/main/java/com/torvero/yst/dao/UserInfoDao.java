/*
 * Fetches a service contact's profile from the remote API and stores it in the UserInfo table,
 * keyed by the logged-in user id and the target openfireId. exec() builds a GET url from SdkConfig
 * values and the openfireId field, and handleResponse extracts the data object. saveUserInfo
 * copies its fields into static variables and then inserts or updates the row. insertToList copies
 * that row into ServiceUsers.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import org.json.JSONObject;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.HttpUtil;

public class UserInfoDao extends BaseDao {
	public static final String USER_TABLE = "UserInfo";
	public final static String userFields = "myUID,openfireId, name,userPhoto,tell,position,qq,email,otherText, modifyDate";
	/**
	 * Static, so the last profile parsed by any instance is visible to every caller.
	 */
	public static String myUid, userName, userPhoto, tell,position,qq,email,otherText
		, modifyDate, savedOpenfireId,helloText,status;
	/**
	 * Set by the caller before exec(); it goes into the request url and serves as the row key.
	 */
	public String openfireId;
	public String lastStatus = "";
	public UserInfoDao(Context context) {
		super(context, USER_TABLE, userFields);
	}

	@Override
	public void exec() throws Exception {
		String url = apiUrl + "?action=serviceInfo&viIden=" + SdkConfig.uidMd5 + "&comId=" + SdkConfig.appKey + "&guestId=" + this.getOpenfireId() +"&actionTime=" + System.currentTimeMillis() / 1000 + "&openfireId=" + openfireId;
		new HttpUtil();
		String res = HttpUtil.getResultStr(url);
		// Reset before parsing so that a failure leaves only this request's status.
		lastStatus = ""; 
		Log.e(	"userInfoDao",url + "返回结果: " + res );
		if (isNotEmpty(res))
			handleResponse(res);
		else
			logError("返回结果为空");
	}
	private boolean handleResponse(String res) throws Exception {
		JSONObject json = new JSONObject(res);
		String data = "" + json.opt("data");
		// A data value that does not contain the text name counts as failure. The status is kept
		// in lastStatus and thrown, and loadData turns it into its error message.
		if (data == null || data.indexOf("name") == -1) {
			String status = "" + json.opt("status");
			logError("执行失败,result=" + status);
			lastStatus = status;
			throw new Exception(status);
		}
		saveUserInfo(new JSONObject(data));
		return false;
	}
	
	private boolean saveUserInfo(JSONObject json) {
		myUid = getOpenfireId();
		userName = "" + json.opt("name");
		userPhoto = "" + json.opt("userPhoto");
		tell = "" + json.opt("tell");//电话号码
		position = "" + json.opt("position");
		qq = "" + json.opt("qq");
		email = "" + json.opt("email");
		otherText = "" + json.opt("otherText");
		modifyDate = DateUtil.formatDateTime(new Date());
		savedOpenfireId = "" + json.opt("openfireId");
		helloText = ""+json.opt("helloText");//提示语
		status = "" + json.opt("status");//服务状态
		debug("    -->>" + openfireId + "," + userName + "," + userPhoto + "," + email + "," + otherText);
		String vFields = "myUID,openfireId, name,userPhoto,tell,position  ,qq,email,otherText, modifyDate";
		// Stores the openfireId field, not the savedOpenfireId from the reply, so the row key
		// matches the value that was requested.
		Object[] objs = { myUid, openfireId, userName, userPhoto, tell,position,qq,email,otherText, modifyDate };
		if (!existsUserInfo(openfireId))
			insertFieldValue(vFields, objs);
		else {
			String sql = "Update UserInfo set name=?,userPhoto=?,tell=?,position=? ,qq=?,email=?,otherText=?  Where myUID=? and openfireId=?";
			Object[] objs0 = { userName, userPhoto, tell,position,qq,email,otherText, myUid, openfireId };
			try {
				execSqlWithArgs(sql, objs0);
			} catch (Exception e1) {
				error(e1);
			}
		}

		return true;
	}

	private boolean existsUserInfo(String opID) {
		String sql = "Select 1 from " + USER_TABLE + " where myUID=? and openfireId=? limit 1";
		// Looks the row up by the current login id and the openfireId field.
		Object tmp = database.getValue(sql, new String[] { "" + this.getOpenfireId(), "" + openfireId });
		return tmp != null && tmp.toString().length() > 0;
	}

	public void insertToList(String ofID) {
		// Copies the stored UserInfo row into ServiceUsers with msgCnt and online both set to '1';
		// nothing is inserted when no row matches.
		String sql = " Insert Into ServiceUsers(myUID,opID,openfireId, name,userPhoto,tell,position,msgCnt,online)  Select myUID,openfireId as opID,openfireId, name,userPhoto,tell,position,\'1\',\'1\' from  UserInfo Where myUID=? and openfireId=?";
		Object[] objs = { this.getOpenfireId(), ofID };
		try {
			execSqlWithArgs(sql, objs);
		} catch (Exception e) {
			error(e);
		}

	}
}
