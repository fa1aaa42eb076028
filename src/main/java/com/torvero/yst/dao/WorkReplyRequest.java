/*
 * Serves two roles: posting a new reply to a work, and managing the local workReply table that
 * WorkListRequest fills. postData stores content and aid and then calls loadData, exec posts them
 * with user identifiers to a fixed URL, and the reply's desc is only logged. insertData, setRead,
 * getNoReadCnt and getData read and update cached replies, tracking read state in the hasRead
 * column.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.model.CommentItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkReplyRequest extends BaseDao{
	public static final String COLUMNS = "pid,id,content,ctime,hasRead";
	public static final String TABLE_NAME = "workReply";
	public WorkReplyRequest(Context context) {
		super(context,TABLE_NAME,COLUMNS);
	}
	private static WorkReplyRequest in;
	/**
	 * Double-checked locking builds one shared instance, and only the first caller's context is
	 * passed to the constructor.
	 */
	public static WorkReplyRequest getInstance(Context context){
		if(in==null){
			synchronized (WorkReplyRequest. class) {
				if(in==null){
					in=new WorkReplyRequest(context);
				}
			}
		}
		return in;
	}
	private String content;
	private String aid;
public void postData(String content,String aid,ResultCallback callback){
	this.content=content;
	this.aid=aid;
	
	loadData(callback);
}
@Override
public void exec() throws Exception {
	String url ="http://api.service.example/add_reply";
	Map<String,String> maps =new HashMap<String, String>();
	
	maps.put("promoterID",getOpenfireId());
	maps.put("comID", SdkConfig.appKey);
	maps.put("viIden",SdkConfig.uidMd5);
	maps.put("guestId",getOpenfireId());
	// actionTime is in milliseconds here, not seconds.
	maps.put("actionTime",System.currentTimeMillis()+"");
	maps.put("content",content);
	maps.put("aid",aid);
	maps.put("fromWhere","app");
	
	postRequest(
			maps,
			url);
	
}
@Override
protected void analyseData(String data) throws JSONException {
	if(!isEmpty(data)){
		JSONObject json;
		json= new JSONObject(data)  ; //返回值 

		String id= json.opt("desc")+"";
		debug("desc="+id);
	}
}
/**
 * New replies are inserted with hasRead 0, so they count as unread until setRead marks them. The
 * values follow the order of COLUMNS.
 */
public void insertData(String pid, String id, String content, String ctime) {
	insertFieldValue(
			COLUMNS,
			new Object[]{
					pid,
					id,
					content,
					ctime,
					0
					}
			);
}
/**
 * Marks one reply of one work as read, with both values escaped by quote. Any SQL error is passed
 * to error rather than thrown.
 */
public void setRead(String pid,String id) {
	try{
		execSql("update "+TABLE_NAME+" set hasRead=1 Where pid="+quote(pid)+" and id="+quote(id) );
	}catch(Exception e){
		error(e);
	}
}
/**
 * Marks every reply under the given work as read in a single update.
 */
public void setRead(String pid) {
	try{
		execSql("update "+TABLE_NAME+" set hasRead=1 Where pid="+quote(pid));
	}catch(Exception e){
		error(e);
	}
}
/**
 * Wraps the value in single quotes and doubles any embedded ones, so it's becomes 'it''s'. A null
 * becomes 'null', because String.valueOf returns "null".
 */
private static String quote(String value) {
	return "'"+String.valueOf(value).replace("'", "''")+"'";
}
/**
 * Counts unread replies by loading them, so every row whose hasRead is not 1, including the 0
 * written by insertData, is counted.
 */
public int getNoReadCnt() {
	return findListSqlWhere("hasRead<>1").size();
}
public int getCnt() {
	return findList().size();
}
/**
 * Returns the cached replies of one work. Each CommentItem gets pid as passed in, not as read back
 * from the row.
 */
public List<CommentItem> getData(String pid) {
	List<CommentItem> res=new ArrayList<CommentItem>();
	// quotes in pid are doubled so it stays inside the SQL string literal
	List<HashMap<String,String>> list= findListSqlWhere("pid='"+String.valueOf(pid).replace("'", "''")+"'");
	for(HashMap<String,String> maps:list){
		//pid,id,content,ctime,hasRead
		String id=HelpDetailDao.getFieldValue(maps, "id");
		String content=HelpDetailDao.getFieldValue(maps, "content");
		String ctime=HelpDetailDao.getFieldValue(maps, "ctime");
		String hasRead=HelpDetailDao.getFieldValue(maps, "hasRead");
		res.add(new CommentItem(
				pid,id,content,ctime,hasRead
				) );
	}
	
	return res;
}
}
