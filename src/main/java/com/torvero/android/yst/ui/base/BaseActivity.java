/*
 * Shared base for screens. It reads the previous page's title from the launching intent and
 * forwards resume and pause to the chat notifier. It wires the title bar's back and info buttons,
 * where back finishes the screen and info opens chat. It also offers helpers for a single reusable
 * loading dialog, toasts, logging and resource-id lookup by name.
 */
package com.torvero.android.yst.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvero.android.yst.ChatNotifier;
import com.torvero.android.yst.ui.utils.ChatUtils;
import com.torvero.yst.util.LoadingDialog;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.ResourceUtils;
import com.torvero.yst.util.StringUtils;
import com.torvero.yst.util.ToastUtils;
import com.torvero.yst.util.XmlPrefs;

public class BaseActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_P_TITLE = "pTitle"; // 上一个页面的标题
	private String pageTitle;// 上一页传入的标题
	private LoadingDialog loadingDialog;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// This is null when the launching intent carries no previous-title extra.
		pageTitle = intent.getStringExtra(EXTRA_P_TITLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		ChatNotifier.getInstance(this).onResume();
	}

	@Override
	public void onPause() {
		// The notifier is paused before super.onPause, mirroring onResume, where it resumes after
		// super.onResume.
		ChatNotifier.getInstance(this).onPause();
		super.onPause();
	}

	/**
	 * Each view is looked up by resource name, and a missing view is skipped, so screens without a
	 * title bar or without these buttons still work.
	 */
	protected void initTitleBar() {
		// 设置标题
		TextView yst_comm_title = (TextView) findViewById(getResId("yst_comm_title"));
		if (yst_comm_title != null) {
			yst_comm_title.setText(getTitle());
		}
		View v = findViewById(getResId("yst_btn_back"));
		if (v != null) {
			v.setOnClickListener(this);
		}
		v = findViewById(getResId("yst_top_info"));
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	protected int getResId(String id) {
		return ResourceUtils.getId(getApplicationContext(), id);
	}

	protected boolean isStringEmpty(String msg) {
		return StringUtils.isEmpty(msg);
	}

	protected boolean isStringNotEmpty(String msg) {
		return !isStringEmpty(msg);
	}

	/**
	 * The dialog is created once with the first context and message; later calls only replace the
	 * message. It is shown only if it is not already visible.
	 */
	public void showDailogLoading(Context context, String msg) {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getInstance(context, msg, true, null, 0);
		} else {
			loadingDialog.setMessage(msg);
		}
		if (!loadingDialog.isShowing())
			loadingDialog.show();
	}

	public void hideDailogLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	protected void showToast(String string) {
		ToastUtils.show(this, string);
	}

	protected void logDebug(String msg) {
		Logger.debug(msg);
	}

	protected void logError(String msg) {
		Logger.error(msg);
	}

	protected void logException(Exception e) {
		Logger.error(e);
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on every click and compared with the clicked view's id. Clicks
		// on any other view are ignored.
		if (v.getId() == getResId("yst_btn_back")) {
			finish();
		}
		else if (v.getId() == getResId("yst_top_info")) {
			openChat();
		}
	}

	/**
	 * opId and orderId are read from stored preferences, with an empty default when they are
	 * unset.
	 */
	protected void openChat() {
		ChatUtils.showChatActivityByOpId(this, XmlPrefs.getFromXml(this, "opId", ""),
				XmlPrefs.getFromXml(this, "orderId", ""), null);
	}

}
