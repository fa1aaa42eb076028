/*
 * Shows and hides one loading dialog per helper, created on the first show. Later show calls
 * update the message and reuse the same dialog, and hide does nothing before the first show.
 */
package com.torvero.yst.util;

import android.content.Context;

public class DialogHelper {
	private final Context context;
	private LoadingDialog dialog;

	public DialogHelper(Context context) {
		this.context = context;
	}

	public void showDailogLoading(String msg) {
		if (dialog == null)
			dialog = LoadingDialog.getInstance(context, msg, true, null, 0);
		dialog.setMessage(msg);
		if (!dialog.isShowing())
			dialog.show();
	}

	public void hideDailogLoading() {
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
	}
}
