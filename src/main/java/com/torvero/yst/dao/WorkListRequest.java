/*
 * Fetches a page of the user's works from the server and mirrors it into the local workList table,
 * storing each work's replies through WorkReplyRequest. postData sets the paging fields and calls
 * loadData, and exec posts the page range plus the last-read time kept in preferences. analyseData
 * parses the JSON array, clears both local tables when the first page arrives, inserts each work
 * and its replies, and then saves a new last-read time. getData and getCnt read back from the
 * local table for display.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.model.NoticeItem;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.XmlPrefs;
import com.torvero.yst.config.SdkConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkListRequest extends BaseDao{
	/**
	 * Preferences key for the last-read time: exec sends its value, and analyseData overwrites it
	 * after each reply.
	 */
	public final static String LAST_READ_TIME_KEY ="work_last_read_time";  
	public static final String TABLE_NAME="workList";
	/**
	 * insertWork passes its values in exactly this column order, so the two must be changed
	 * together.
	 */
	public static final String COLUMNS="id,title,content,state,modifyDate,new";
	public WorkListRequest(Context context) {
		super(context, TABLE_NAME,COLUMNS);
	}
	private static WorkListRequest in;
	/**
	 * Double-checked locking builds one shared instance, and the first caller's context is the one
	 * kept.
	 */
	public static WorkListRequest getInstance(Context context){
		if(in==null){
			synchronized (WorkListRequest. class) {
				if(in==null){
					in=new WorkListRequest(context);
				}
			}
		}
		return in;
	}
	//PageStar	Number		是	分页开始 序号
	//PageCount	Number		是	每页显示数量 
	private int pageStart;
	private int pageCount;
	private long lastReadTime;
	
	public void postData(
			int PageStar,
			int PageCount,
			long lastReadTime,
			ResultCallback callback
			){
		this.pageStart=PageStar;
		this.pageCount=PageCount;
		this.lastReadTime=System.currentTimeMillis();
		
		loadData(callback);
	}
	@Override
	public void exec() throws Exception {
		String url ="http://api.service.example/get_works_list";
		Map<String,String> maps =new HashMap<String, String>();
		
		maps.put("promoterID",getOpenfireId());
		maps.put("comID", SdkConfig.appKey);
		maps.put("viIden",SdkConfig.uidMd5);
		maps.put("guestId",getOpenfireId());
		maps.put("actionTime",(System.currentTimeMillis()/1000)+"");
		maps.put("PageStar",this.pageStart+"");
		maps.put("PageCount",this.pageCount+"");
		// Defaults to an empty string when nothing has been saved yet, so the very first request
		// sends time as empty.
		String time=XmlPrefs.getFromXml(context, LAST_READ_TIME_KEY, "");
		//判断是否没有读取过列表
		maps.put("time",time);
		
		postRequest(
				maps,
				url);
		
	}
	@Override
	protected void analyseData(String data) throws JSONException {
		if(!isEmpty(data)){
			JSONArray array=new JSONArray(data);
			
			// Page numbers 0 and 1 both count as the first page, so a refresh from the top
			// replaces all cached works and all cached replies instead of appending to them.
			if(this.pageStart<=1){
				//如果是第一页，第一次读取则删除本地数据
				delete();
				WorkReplyRequest.getInstance(context).delete();
			}
			
			
			for(int i=0;i<array.length();i++){
				
				// The cast expects each element to be a JSON object, and a non-object element
				// throws ClassCastException.
				JSONObject json=(JSONObject)array.get(i);
				
				String id= json.opt("id")+"";
				debug("id="+id);
				
				String title=json.opt("title")+"";
				debug("title="+title);
				String content= json.opt("content")+"";
				debug("content="+content);
				
				String state= json.opt("state")+"";
				debug("state="+state);
				// comment holds the reply array as JSON text, which insertReplies parses later.
				String comment= json.opt("comment")+"";
				debug("comment="+comment);
				
				
				String ctime= json.opt("ctime")+"";
				debug("ctime="+ctime);
				
				String vnew= json.opt("new")+"";
				debug("new="+vnew);
				
				// Only a 10-character value is treated as Unix seconds and formatted. Other
				// lengths, such as an already formatted date, are stored unchanged.
				if(ctime.length()==10){
					ctime=formatTimestamp(ctime);
				}
				
				
				insertWork(
						id,
						title,
						content,
						state,
						ctime,
						vnew
						);
				//comment	Array		   回复信息 （自己的和后台作者的回复）
				//id	String		    回复信息id
				//content	String		    回复信息内容
				//ctime	String		    回复信息发送时间
				if(isEmpty(comment))continue;
				
				// Replies are stored with this work's id as pid, which WorkReplyRequest.getData
				// and setRead later filter on.
				insertReplies(
						id,
						comment
						);
				
			}
		}
		//记录读取的时间
		XmlPrefs.saveToXml(context, LAST_READ_TIME_KEY, lastReadTime+"");
	}

	/**
	 * Parses the seconds value and formats it with DateUtil. If parsing fails, the error is logged
	 * and the original text is returned, so "12345abcde" stays as it is.
	 */
	private String formatTimestamp(String ctime) {
		try{
			long vtime=Long.parseLong(ctime);
			Date vdate=convertLongToDate(vtime);
			ctime=DateUtil.formatDate(vdate);
		}catch(Exception e){
			Logger.error(e);
		}
		return ctime;
	}

	private void insertWork(
			String id,
			String title,
			String content,
			String state,
			String ctime,
			String vnew
			) {
		insertFieldValue(
				COLUMNS,
				new Object[]{
						id,
						title,
						content,
						state,
						ctime,
						vnew
				}
				);
		
	}

	/**
	 * comment must parse as a JSON array, or a JSONException propagates out of analyseData and the
	 * remaining works in the loop are not inserted.
	 */
	private void insertReplies(String pid,String comment) throws JSONException {
		JSONArray array=new JSONArray(comment);
		for(int i=0;i<array.length();i++){
			JSONObject json=(JSONObject)array.get(i);
			String cid= json.opt("id")+"";//回复信息id
			String content= json.opt("content")+"";//回复信息内容
			String ctime= json.opt("ctime")+"";//回复信息发送时间
			if(ctime.length()==10){
				ctime=formatTimestamp(ctime);
			}
			
			WorkReplyRequest.getInstance(context).insertData(pid, cid, content, ctime);
		}
	}
	/**
	 * Converts seconds to a Date by multiplying by 1000 and adding a fixed 129000 ms. If that
	 * throws, it falls back to the current time.
	 */
	public static Date convertLongToDate(long time){
		
		Date date=null;
		try{
			date=new Date(129000+(time*1000));
		}catch(Exception e){
			Logger.error(e);
			date=new Date();
		}
		return date;
	}
	/**
	 * Counts by loading every row of the table, so the cost grows with the size of the cached
	 * list.
	 */
	public int getCnt() {
		return findList().size();
	}
	public List<NoticeItem> getData(int pageNo, int pageSize) {
		List<NoticeItem> res=new ArrayList<NoticeItem>();
		// Turns a 1-based page number into a row offset: pageNo 3 with pageSize 10 gives offset
		// 20, so the query becomes "limit 20,10".
		int pageStart=(pageNo-1)*pageSize;
		String sql="Select * from "+TABLE_NAME+" order by id desc limit "+pageStart+","+pageSize;
		
		List<HashMap<String,String>> list= findList(sql);
		for(HashMap<String,String> maps:list){
			String id=HelpDetailDao.getFieldValue(maps, "id");
			String title=HelpDetailDao.getFieldValue(maps, "title");
			String content=HelpDetailDao.getFieldValue(maps, "content");
			// The item's time comes from the modifyDate column, where insertWork stored the
			// formatted ctime.
			String ctime=HelpDetailDao.getFieldValue(maps, "modifyDate");
			String vnew=HelpDetailDao.getFieldValue(maps, "new");
			
			res.add(new NoticeItem(
					id,title,content,ctime,vnew
					) );
		}
		return res;
	}

}
