/*
 * A local table of help headings, one title per row, cleared and refilled by HelpSyncDao and read
 * back as CaptionItem values.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.dao.model.CaptionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HelpTitleDao extends BaseDao {

	public HelpTitleDao(Context context) {
		super(context, TABLE, COLUMN_TITLE);
	}

	public static final String TABLE = "helpTitle";
	public static final String COLUMN_TITLE = "title";

	@Override
	public void exec() throws Exception {
	}

	public void insert(String title) {
		insertFieldValue(COLUMN_TITLE, new Object[] { title });
	}

	public List<CaptionItem> getData() {
		List<CaptionItem> res = new ArrayList<CaptionItem>();
		// Rows come back sorted by _id, not by title.
		String sql = "Select * from " + TABLE + " order by _id";
		List<HashMap<String, String>> list = findList(sql);
		for (HashMap<String, String> maps : list) {
			res.add(new CaptionItem(getFieldValue(maps, "title")));
		}
		return res;
	}

}
