/*
 * Shows a paged list of work items with pull-to-refresh and load-more. The first page is read from
 * workListDao and shown at once. loadData then posts a request whose callback reads the page back
 * from workListDao and merges it into items, the same list object the adapter holds. Refresh
 * resets pageIndex to 1 and load-more advances it. While a request is in flight, the loading flag
 * makes each of these triggers end its spinner and return.
 */
package com.torvero.android.yst.ui.help_work;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.torvero.android.yst.libs.pullView.ListViewEx;
import com.torvero.android.yst.libs.pullView.RefreshBase;
import com.torvero.android.yst.ui.base.BaseActivity;
import com.torvero.android.yst.ui.help_work.adapter.WorkListAdapter;
import com.torvero.android.yst.ui.utils.ListViewLoadMoreUtils;
import com.torvero.yst.dao.BaseDao;
import com.torvero.yst.dao.WorkListRequest;
import com.torvero.yst.dao.WorkYesNoCountDao;
import com.torvero.yst.dao.model.NoticeItem;
import com.torvero.yst.util.NetworkUtil;
import com.torvero.yst.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 求助帮助
 */
public class ActivityWorkList extends BaseActivity {
	
	ListViewEx listView;
	
	WorkListAdapter adapter;
	
	ListViewLoadMoreUtils loadMoreUtils;
	
	/**
	 * After initListView this is the list the adapter holds; loadData clears and refills this same
	 * object rather than replacing it, so notifyDataSetChanged sees the change.
	 */
	List<NoticeItem> items = new ArrayList<NoticeItem>();
	
	/**
	 * Page number starting at 1; loadData turns it into a row offset.
	 */
	private int pageIndex = 1;
	
	/**
	 * Set true by loadData and cleared in its callback; while true, refresh and load-more requests
	 * are dropped.
	 */
	private boolean loading = false;
	
	/**
	 * Rows per page; a loaded page shorter than this ends load-more.
	 */
	public static int pageSize = 35;
	
	private WorkListRequest workListDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "yst_activity_work_list"));
		workListDao = WorkListRequest.getInstance(this);
		initTitleBar();
		initListView();
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		TextView right = (TextView) findViewById(getResId("yst_top_info"));
		if (right != null) {
			right.setText(ResourceUtils.getStringId(getApplicationContext(), "yst_onlineuser"));
		}
	}
	
	private void initListView() {
		listView = (ListViewEx) findViewById(getResId("yst_listView"));
		items = workListDao.getData(pageIndex, pageSize);
		adapter = new WorkListAdapter(this, items);
		initLoadMore();
		((ListView)listView.getRefreshableView()).setAdapter(adapter);
		listView.setOnRefreshListener(new RefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (loading) {
					if (loadMoreUtils != null) {
						loadMoreUtils.onEndCurent();
					}
					if (listView != null) {
						listView.onRefreshComplete();
					}
					return;
				}
				if (loadMoreUtils != null) {
					loadMoreUtils.onEndAll();
				}
				initLoadMore();
				pageIndex = 1;
				loadData();
			}
		});
		// The loading dialog appears only when workListDao had no rows to show; loadData's
		// callback hides it.
		if (items == null || items.size() == 0) {
			showDailogLoading(this, "");
		}
		loadData();
	}
	
	private void initLoadMore() {
		int cnt = workListDao.getCnt();
		// A load-more helper is built only when the count is zero or at least one full page.
		// Otherwise the field keeps its previous value, which is null on the first call, so every
		// use of it checks for null.
		if (cnt >= pageSize || cnt == 0) {
			final Context activity = this;
			loadMoreUtils = new ListViewLoadMoreUtils(this, ((ListView)listView.getRefreshableView()), adapter, new ListViewLoadMoreUtils.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					if (loading) {
						if (loadMoreUtils != null) {
							loadMoreUtils.onEndCurent();
						}
						if (listView != null) {
							listView.onRefreshComplete();
						}
						return;
					}
					if (!NetworkUtil.getInstance(activity).isNetworkConnected()) {
						showToast(activity.getString(ResourceUtils.getStringId(getApplicationContext(), "yst_netclose")));
						if (loadMoreUtils != null) {
							loadMoreUtils.onEndCurent();
						}
						if (listView != null) {
							listView.onRefreshComplete();
						}
						return;
					}
					// Advanced before the request; loadData's callback steps it back if the page
					// fails.
					pageIndex += 1;
					logDebug("加载更多..." + pageIndex);
					loadData();
				}
			});
		}
	}
	
	private void loadData() {
		loading = true;
		long pid = 0;
		// Example: pageIndex 3 with pageSize 35 gives offset (3-1)*35 = 70.
		int pageStart = (pageIndex - 1) * pageSize;
		workListDao.postData(pageStart, pageSize, pid, new BaseDao.ResultCallback() {
			@Override
			public void exec(boolean success, Object json) {
				// Every reply, success or not, clears the flag and stops the dialog and both
				// spinners before the data is handled.
				loading = false;
				hideDailogLoading();
				if (loadMoreUtils != null) {
					loadMoreUtils.onEndCurent();
				}
				if (listView != null) {
					listView.onRefreshComplete();
				}
				if (success) {
					List<NoticeItem> list = workListDao.getData(pageIndex, pageSize);
					// Page 1 (first load or refresh) replaces the list; later pages are appended.
					if (pageIndex == 1) {
						items.clear();
					}
					items.addAll(list);
					// fewer rows than a full page means there is nothing more to load
					if (list.size() < pageSize && loadMoreUtils != null) {
						loadMoreUtils.onEndAll();
					}
					adapter.notifyDataSetChanged();
					// A read-status update is posted after each successful page.
					postReadStatus();
				} else if (pageIndex > 1) {
					// a failed page is requested again on the next load
					pageIndex -= 1;
				}
			}
		});
	}
	
	protected void postReadStatus() {
		WorkYesNoCountDao.getInstance(this).postData(null);
	}
	

}
