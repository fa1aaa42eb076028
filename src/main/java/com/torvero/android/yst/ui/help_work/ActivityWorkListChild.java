/*
 * Shows one work item's header from the launching intent, its replies from readDao, and a
 * five-star rating row. The rating is kept in XmlPrefs under two keys built from the class name
 * and pid. The plain key holds a step, where "0" means not yet rated, and the key ending in
 * "_star" holds the star count. Tapping a star calls renderStars, which paints and stores the
 * count and shows the save button. Save posts the rating, stores step "1" so the stars are
 * disabled, and closes the screen.
 */
package com.torvero.android.yst.ui.help_work;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvero.android.yst.libs.pullView.ListViewEx;
import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.help_work.adapter.ChildListAdapter;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.FaqCountDao;
import com.torvero.yst.dao.StarWorkRequest;
import com.torvero.yst.dao.WorkReplyRequest;
import com.torvero.yst.dao.model.CommentItem;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.XmlPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助帮助
 */
public class ActivityWorkListChild extends BaseActivity {
	
	ListViewEx listView;
	
	ChildListAdapter adapter;
	
	List<CommentItem> items = new ArrayList<CommentItem>();
	
	private WorkReplyRequest readDao;
	
	/**
	 * Item id from the intent extra "pid"; it is part of both preference keys, so each item keeps
	 * its own rating.
	 */
	private String pid;

	private View footer;

	private ImageView star1;

	private ImageView star2;

	private ImageView star3;

	private ImageView star4;

	private ImageView star5;

	private View saveButton;

	/**
	 * Last star count chosen through renderStars; the save button sends this value.
	 */
	private String starValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "yst_activity_work_list_child"));
		readDao = WorkReplyRequest.getInstance(this);
		pid = getIntent().getStringExtra("pid");
		// pid is passed to setRead as soon as the screen opens.
		WorkReplyRequest.getInstance(this).setRead(pid);
		initTitleBar();
		initList();
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		TextView right = (TextView) findViewById(getResId("yst_top_info"));
		if (right != null) {
			right.setVisibility(View.INVISIBLE);
		}
		TextView txt_title = (TextView) findViewById(getResId("txt_title"));
		TextView txt_content = (TextView) findViewById(getResId("txt_content"));
		TextView txt_date = (TextView) findViewById(getResId("txt_date"));
		// Header text comes from the intent extras title, content and date.
		txt_title.setText(getIntent().getStringExtra("title"));
		txt_content.setText(getIntent().getStringExtra("content"));
		txt_date.setText(getIntent().getStringExtra("date"));
		footer = findViewById(getResId("layout_work_list_footer"));
		star1 = (ImageView) findViewById(getResId("iv_star_1"));
		star2 = (ImageView) findViewById(getResId("iv_star_2"));
		star3 = (ImageView) findViewById(getResId("iv_star_3"));
		star4 = (ImageView) findViewById(getResId("iv_star_4"));
		star5 = (ImageView) findViewById(getResId("iv_star_5"));
		saveButton = findViewById(getResId("btn_save"));
		// Defaults to "0" when nothing is stored for this pid, which leaves the stars clickable.
		String step = XmlPrefs.getFromXml(this, getClass().getSimpleName() + pid, "0");
		updateStarsEnabled(step);
		// A stored step means a rating was saved earlier, so the stored star count is drawn again.
		if (!"0".equals(step)) {
			String starValue = XmlPrefs.getFromXml(this, getClass().getSimpleName() + pid + "_star", "0");
			renderStars(starValue);
		}
		// Runs after renderStars, so an item rated earlier shows its stars without the save
		// button.
		saveButton.setVisibility(View.GONE);
	}
	
	
	// stars stay clickable until a rating step has been stored
	private void updateStarsEnabled(String step) {
		if ("0".equals(step) || isStringEmpty(step)) {
			star1.setOnClickListener(this);
			star2.setOnClickListener(this);
			star3.setOnClickListener(this);
			star4.setOnClickListener(this);
			star5.setOnClickListener(this);
			saveButton.setOnClickListener(this);
		} else {
			star1.setEnabled(false);
			star2.setEnabled(false);
			star3.setEnabled(false);
			star4.setEnabled(false);
			star5.setEnabled(false);
		}
	}
	
	
	/**
	 * Resets all five stars to gray, then colours stars 1..n yellow. For example, "3" lights stars
	 * 1 to 3 and leaves 4 and 5 gray; any value outside "1" to "5" leaves all of them gray.
	 */
	private void renderStars(String starValue) {
		star1.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_gray"));
		star2.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_gray"));
		star3.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_gray"));
		star4.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_gray"));
		star5.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_gray"));
		if ("1".equals(starValue)) {
			star1.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
		} else if ("2".equals(starValue)) {
			star1.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star2.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
		} else if ("3".equals(starValue)) {
			star1.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star2.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star3.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
		} else if ("4".equals(starValue)) {
			star1.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star2.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star3.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star4.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
		} else if ("5".equals(starValue)) {
			star1.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star2.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star3.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star4.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
			star5.setImageResource(ResourceUtils.getDrawableId(this, "yst_star_yellow"));
		}
		// Any value except "0" is kept in the field, written to prefs at once (before save is
		// pressed) and makes the save button visible. The save button is shown only here, so
		// starValue is set whenever the button can be tapped.
		if (!"0".equals(starValue)) {
			this.starValue = starValue;
			saveButton.setVisibility(View.VISIBLE);
			 XmlPrefs.saveToXml(this, getClass().getSimpleName() + pid + "_star", starValue);
		}
	}
	
	private void initList() {
		listView = (ListViewEx) findViewById(getResId("yst_listView"));
		// Replies are loaded once from readDao for this pid; this screen has no refresh listener.
		items = readDao.getData(pid);
		adapter = new ChildListAdapter(this, items);
		((ListView) listView.getRefreshableView()).setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == getResId("btn_save")) {
			// Posts without a callback, then stores step "1" so the stars are disabled on later
			// visits, then closes.
			StarWorkRequest.getInstance(this).postData(pid, starValue, null);
			saveStep("1");
			finish();
		} else if (v.getId() == getResId("iv_star_1")) {
			renderStars("1");
		} else if (v.getId() == getResId("iv_star_2")) {
			renderStars("2");
		} else if (v.getId() == getResId("iv_star_3")) {
			renderStars("3");
		} else if (v.getId() == getResId("iv_star_4")) {
			renderStars("4");
		} else if (v.getId() == getResId("iv_star_5")) {
			renderStars("5");
		}
	}
	
	/**
	 * Records a yes or no answer for pid through FaqCountDao. Yes stores step "1" and no stores
	 * step "2", and either value disables the stars. The empty callback ignores the reply.
	 */
	private void submitChoice(boolean flag) {
		logDebug("yes=" + flag);
		FaqCountDao dao = new FaqCountDao(this);
		if (flag) {
			dao.tableType = FaqCountDao.YES;
		} else {
			dao.tableType = FaqCountDao.NO;
		}
		dao.qid = pid;
		if (flag) {
			saveStep("1");
		} else {
			saveStep("2");
		}
		dao.loadData(new BaseDao.ResultCallback() {
			@Override
			public void exec(boolean success, Object json) {
				
			}
		});
	}
	
	/**
	 * Writes the step under the plain key and reapplies updateStarsEnabled; any value other than
	 * "0" or empty disables the stars.
	 */
	protected void saveStep(String flag) {
		XmlPrefs.saveToXml(this, getClass().getSimpleName() + pid, flag);
		updateStarsEnabled(flag);
	}

}
