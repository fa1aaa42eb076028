/*
 * A pull-to-refresh container whose scrollable child is a WebView. Pulling reloads the page, and
 * the refresh indicator is closed once the page reports full load progress. Every constructor
 * registers the same reload listener and chrome client after the base constructor returns. The two
 * readiness checks compare the WebView's scroll position against its top and against its scaled
 * content height.
 */
package com.torvero.android.yst.libs.pullView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.torvero.yst.util.ResourceUtils;

public class WebViewEx extends RefreshBase {
	
	private final OnRefreshListener refreshListener = new OnRefreshListener() {

		@Override
		public void onRefresh() {
			((WebView) refreshableView).reload();
		}
	};
	/**
	 * Only a progress of exactly 100 ends the refresh, so intermediate progress events leave the
	 * indicator showing.
	 */
	private final WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				onRefreshComplete();
			}
		};
	};

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createWebView(context, attrs);
	}

	/**
	 * A new constructor must also set the listener and chrome client; otherwise a pull would not
	 * reload, or the refresh would never complete.
	 */
	public WebViewEx(Context context) {
		super(context);
		setOnRefreshListener(refreshListener);
		((WebView) refreshableView).setWebChromeClient(chromeClient);
	}

	public WebViewEx(Context context, int mode) {
		super(context, mode);
		setOnRefreshListener(refreshListener);
		((WebView) refreshableView).setWebChromeClient(chromeClient);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(refreshListener);
		((WebView) refreshableView).setWebChromeClient(chromeClient);
	}

	/**
	 * The id is resolved by name through ResourceUtils, so the app's resources must define
	 * "webview".
	 */
	protected WebView createWebView(Context context, AttributeSet atts) {
		WebView webView = new WebView(context, atts);
		webView.setId(ResourceUtils.getId(getContext(), "webview"));
		return webView;
	}
	
	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the start is allowed only when the page sits at its very top; any downward
		// scroll blocks it.
		return ((WebView) refreshableView).getScrollY() == 0;
	}
	
	@Override
	protected boolean isReadyForPullEnd() {
		// At the bottom once scrollY reaches content height times page scale minus view height. For example,
		// content 2000 at scale 1 and view 800 is ready at scrollY 1200 or more.
		return ((WebView) refreshableView).getScrollY() >= (float) Math.floor(((WebView) refreshableView).getContentHeight() * ((WebView) refreshableView).getScale()) - ((WebView) refreshableView).getHeight();
	}

}
