/*
 * ProgressDialog created only through getInstance. Each call builds a new dialog and applies the
 * message, the cancelable setting and the cancel listener; flag is not read.
 */
package com.torvero.yst.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载中对话框
 */
public class LoadingDialog extends ProgressDialog {

	private LoadingDialog(Context context) {
		super(context);
	}

	/** flag 保留参数 */
	public static LoadingDialog getInstance(Context context, String msg, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int flag) {
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(msg);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}
}
