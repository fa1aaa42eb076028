/*
 * A vertical layout with a hidden loading header above a child view made by the subclass. A
 * downward move is intercepted once the child reports it is at its start. The header then shows
 * pull or release text by distance, and lifting past the threshold calls the refresh listener. The
 * header stays in its refreshing state until onRefreshComplete.
 */
package com.torvero.android.yst.libs.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.torvero.android.yst.libs.pullView.internal.LoadingLayout;

/**
 * 下拉刷新: 可刷新的视图在顶端时向下拖过一个头部的高度, 松开即刷新; 刷新完成后收起头部
 */
public abstract class RefreshBase extends LinearLayout {
	/** 1 下拉刷新, 2 上拉 */
	public static final int MODE_PULL_DOWN = 1;
	/**
	 * Created by the subclass during construction; it takes all the height left below the header.
	 */
	protected View refreshableView;
	private final LoadingLayout header;
	private OnRefreshListener listener;
	private float downY;
	/**
	 * dragging lasts from the first qualifying downward move until up or cancel; refreshing blocks
	 * new drags until onRefreshComplete.
	 */
	private boolean dragging, refreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RefreshBase(Context context) {
		this(context, (AttributeSet) null);
	}

	public RefreshBase(Context context, int mode) {
		this(context, null, mode);
	}

	public RefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, MODE_PULL_DOWN);
	}

	private RefreshBase(Context context, AttributeSet attrs, int mode) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new LoadingLayout(context, mode, "松开刷新", "下拉刷新", "正在刷新...");
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Called from the constructor, so the subclass's own field initialisers have not run yet
		// when createRefreshableView executes.
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.reset();
		header.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && isReadyForPullStart()
				&& ev.getY() - downY > 0) {
			dragging = true;
		}
		// Once dragging is true, the rest of the gesture goes to onTouchEvent instead of the
		// child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging)
			return false;
		float distance = ev.getY() - downY;
		// The threshold is the header height, but at least 60 dp; at density 2 with a 100 px
		// header it is 120 px.
		int threshold = Math.max(header.getHeight(), (int) (60 * getResources().getDisplayMetrics().density));
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			header.setVisibility(VISIBLE);
			if (distance > threshold)
				header.releaseToRefresh();
			else
				header.pullToRefresh();
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			dragging = false;
			// A cancel, a pull shorter than the threshold or a missing listener only hides the
			// header again.
			if (ev.getAction() == MotionEvent.ACTION_UP && distance > threshold && listener != null) {
				refreshing = true;
				header.refreshing();
				listener.onRefresh();
			} else {
				onRefreshComplete();
			}
		}
		return true;
	}
}
