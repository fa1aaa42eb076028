/*
 * Supplies a plain ListView as the pull-to-refresh child and tells the base class when that list
 * is at its top or bottom edge.
 */
package com.torvero.android.yst.libs.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新的ListView
 */
public class ListViewEx extends RefreshBase {

	public ListViewEx(Context context) {
		super(context);
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		// The platform list id lets other code find this list with android.R.id.list.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = (ListView) refreshableView;
		// An empty list counts as at the top; otherwise the first visible row must be item 0, and
		// its top must not be scrolled above the list.
		return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = (ListView) refreshableView;
		return list.getChildCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1;
	}
}
