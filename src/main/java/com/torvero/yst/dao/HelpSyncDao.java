/*
 * Fetches the whole FAQ tree with a faqList request and rebuilds the two local help tables from
 * it. exec only posts the request, and analyseData takes the "class" array from the reply.
 * insertTitles clears HelpTitleDao and HelpDetailDao and reinserts each heading. It passes each
 * heading's nested "content" array to insertContents, with the heading title as pid.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpSyncDao extends BaseDao {

	HelpTitleDao helpTitleDao;
	HelpDetailDao helpDetailDao;

	public HelpSyncDao(Context context) {
		super(context, null, null);
		helpTitleDao = new HelpTitleDao(context);
		helpDetailDao = new HelpDetailDao(context);
	}

	@Override
	public void exec() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("action", "faqList");
		maps.put("viIden", SdkConfig.uidMd5);
		maps.put("comId", SdkConfig.appKey);
		maps.put("guestId", getOpenfireId());
		maps.put("actionTime", System.currentTimeMillis() / 1000L + "");
		postRequest(maps);
	}

	@Override
	protected void analyseData(String data) throws JSONException {
		JSONObject json = new JSONObject(data);
		// A missing key makes opt return null, which concatenates to "null". That value, or any
		// value of ten characters or fewer, skips the rebuild, so the tables keep their old rows.
		String vclass = json.opt("class") + "";
		debug("class=" + vclass);
		String id = json.opt("id") + "";
		debug("id=" + id);

		if (vclass != null && vclass.length() > 10) {
			// Errors during the rebuild are logged here and not rethrown, including an array
			// element that is not an object and fails the cast.
			try {
				insertTitles(vclass);
			} catch (Exception e) {
				error(e);
			}
		}
	}

	private void insertTitles(String data) throws JSONException {
		JSONArray array = new JSONArray(data);
		debug("_______class_______");
		// Both tables are cleared before the first insert, so an error partway through leaves only
		// the rows added so far.
		helpTitleDao.delete();
		helpDetailDao.delete();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = (JSONObject) array.get(i);
			String title = json.opt("title") + "";
			String content = json.opt("content") + "";
			debug("");
			debug(">>>>>>>>>title=" + title);
			helpTitleDao.insert(title);
			// The same ten-character rule as for the class array applies here. A heading without a
			// usable content array gets a title row and no articles.
			if (content != null && content.length() > 10) {
				insertContents(title, content);
			}
		}
	}

	private void insertContents(String pid, String data) throws JSONException {
		JSONArray array = new JSONArray(data);
		debug("_______content_______");
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = (JSONObject) array.get(i);
			String id = json.opt("id") + "";
			String title = json.opt("title") + "";
			String classid = json.opt("classid") + "";
			String content = json.opt("content") + "";
			debug("id=" + id + "," + title + "," + classid + "," + content);
			// pid is the heading title, which is the key HelpDetailDao.getData later matches on.
			helpDetailDao.insert(pid, id, title, content, classid);
		}

	}

}
