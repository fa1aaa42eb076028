/*
 * A local table of help articles, each row tied to its heading by pid, filled by HelpSyncDao and
 * read back as ArticleItem lists. getData lists the articles under one heading, and searchTitle
 * searches titles and bodies for a substring. Both build their SQL by concatenation and map each
 * row to an ArticleItem the same way.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.model.ArticleItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpDetailDao extends BaseDao {

	public HelpDetailDao(Context context) {
		super(context, TABLE, COLUMNS);
	}

	public static final String TABLE = "helpDtl";
	public static final String COLUMNS = "pid,id,title,content,classid";

	@Override
	public void exec() throws Exception {
	}

	/**
	 * Values are stored in the order of COLUMNS: pid, id, title, content, classid.
	 */
	public void insert(String pid, String id, String title, String content, String classid) {
		insertFieldValue(COLUMNS, new Object[] { pid, id, title, content, classid });
	}

	/**
	 * Matches pid exactly. HelpSyncDao stores the heading title as pid, so the argument is a
	 * heading title.
	 */
	public List<ArticleItem> getData(String vtitle) {
		List<ArticleItem> res = new ArrayList<ArticleItem>();
		// 转义单引号，避免拼接SQL出错
		String safeTitle = vtitle == null ? null : vtitle.replace("'", "''");
		String sql = "Select * from " + TABLE + " Where pid='" + safeTitle + "' order by id";
		List<HashMap<String, String>> list = findList(sql);
		for (HashMap<String, String> maps : list) {
			String id = getFieldValue(maps, "id");
			String title = getFieldValue(maps, "title");
			String content = getFieldValue(maps, "content");
			String classid = getFieldValue(maps, "classid");
			res.add(new ArticleItem(id, title, content, classid));
		}
		return res;
	}
	
	public List<ArticleItem> searchTitle(String vtitle) {
		List<ArticleItem> res = new ArrayList<ArticleItem>();
		// 转义单引号，避免拼接SQL出错
		String safeTitle = vtitle == null ? null : vtitle.replace("'", "''");
		// Inside LIKE, any % or _ in the argument still acts as a wildcard. An empty argument
		// gives '%%', which matches every row whose title or content is not null.
		String sql = "Select * from " + TABLE + " Where (title like '%" + safeTitle + "%' ) or (content like '%" + safeTitle + "%' )order by id";
		List<HashMap<String, String>> list = findList(sql);
		for (HashMap<String, String> maps : list) {
			String id = getFieldValue(maps, "id");
			String title = getFieldValue(maps, "title");
			String content = getFieldValue(maps, "content");
			String classid = getFieldValue(maps, "classid");
			res.add(new ArticleItem(id, title, content, classid));
		}
		return res;
	}

}
