/*
 * Adds a "load more" footer to a ListView and tracks the paging state. The constructor inflates
 * and adds the footer and registers itself as the scroll listener, replacing any listener set
 * before. Tapping the footer, or stopping a scroll with the footer row last on screen, calls
 * loadMore. loadMore moves NORMAL to LOADING and asks the listener for the next page. The caller
 * must then call onEndCurent to allow another load, or onEndAll to stop and remove the footer.
 */
package com.torvero.android.yst.ui.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.ToastUtils;

public class ListViewLoadMoreUtils implements AbsListView.OnScrollListener{
	ListView listView;
	BaseAdapter adapter;
	OnLoadMoreListener loadMoreListener;
	View footerView;
	Context context;
	// 加载状态
	private enum DListViewLoadingMore {
        LV_NORMAL, LV_LOADING, LV_OVER
    }
	
	// 状态标识  
    DListViewLoadingMore state = DListViewLoadingMore.LV_NORMAL;
	private View loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar loadProgress;
	public boolean autoLoadEnabled=true;
	
	public ListViewLoadMoreUtils(Context context,ListView listView, BaseAdapter adapter,OnLoadMoreListener loadMoreListener) {
		this.context = context;
		this.listView = listView;
		this.adapter = adapter;
		this.loadMoreListener = loadMoreListener;
		initFooter();
		this.listView.setOnScrollListener(this);
	}
	// 获取 loadmore view  
	private void initFooter() {
		LayoutInflater inflater = LayoutInflater.from(context);
		footerView = inflater.inflate(ResourceUtils.getLayoutId(context, "yst_bar_load_more"), null);
		// 初始隐藏layout
		try {
			loadMoreLayout = footerView.findViewById(ResourceUtils.getId(context, "layout_load_more"));
			loadMoreText = (TextView) footerView.findViewById(ResourceUtils.getId(context, "tv_load_more"));
			loadProgress = (ProgressBar) footerView.findViewById(ResourceUtils.getId(context, "pb_load_progress"));
			// The footer content stays hidden until updateState sets NORMAL or LOADING.
			loadMoreLayout.setVisibility(View.GONE);
			if(loadMoreLayout==null || loadMoreText==null || loadProgress ==null){
				throw new Exception("layout_load_more id is not exists!");
			}
		} catch (Exception e) {
			Logger.error(e);
			ToastUtils.show(context, "yst_bar_load_more.xml 资源缺失!");
		}
		// A tap goes through the same state check as an automatic load.
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				loadMore();
			}
		});
		listView.addFooterView(footerView);
	}
	
	/**
	 * 当前页加载完成,恢复为可加载更多的状态
	 */
	public void onEndCurent(){
		updateState(DListViewLoadingMore.LV_NORMAL);
	}
	
	/**
	 * 负责处理全部加载完成,此方法会禁止加载更多,并清除更多按钮
	 */
	public void onEndAll(){
		logMessage("____全部加载完成");
		updateState(DListViewLoadingMore.LV_OVER);
		if (footerView != null) {
			// Once removed, footerView is null, and the OVER state keeps loadMore from requesting
			// more data.
			listView.removeFooterView(footerView);
			footerView=null;
			logMessage(">>>>>成功移除页脚>>>>>");
		}
	}
	

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Only NORMAL starts a load; in LOADING or OVER a trigger is only logged, so repeated
		// triggers during a fetch are dropped.
		if (state == DListViewLoadingMore.LV_NORMAL) {
			updateState(DListViewLoadingMore.LV_LOADING);
			loadMoreListener.onLoadMore();
		} else if (state == DListViewLoadingMore.LV_LOADING) {
			Logger.error("还没加载完成,怎么又加载更多呢,检查代码逻辑是否正常!");
		} else if (footerView != null) {
			Logger.error("你都设置了没更多数据了哦,为何没异常页脚,检查代码逻辑是否正常!");
		}
	}
	
	/**
	 * 刷新状态
	 * 
	 * @param newState
	 */
	private void updateState(DListViewLoadingMore newState) {
		switch (newState) {
		case LV_NORMAL:
			loadMoreText.setText("查看更多");
			loadProgress.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.VISIBLE);
			break;
		case LV_LOADING:
			loadMoreText.setText("加载中...");
			loadProgress.setVisibility(View.VISIBLE);
			loadMoreLayout.setVisibility(View.VISIBLE);
			break;
		case LV_OVER:
			loadMoreText.setText("加载完毕");
			loadProgress.setVisibility(View.GONE);
			loadMoreLayout.setVisibility(View.GONE);
		}
		state = newState;
	}
	
	private int lastVisibleIndex;
	@Override
	public void onScroll(AbsListView arg0, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is a list position that counts the footer row.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到最后一行 并且空闲
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == adapter.getCount() && loadMoreListener != null && autoLoadEnabled) {
			loadMore();
		}
	}
	private void logMessage(String string) {
		Logger.debug(string);		
	}

	public interface OnLoadMoreListener{
		void onLoadMore();
	}
}
