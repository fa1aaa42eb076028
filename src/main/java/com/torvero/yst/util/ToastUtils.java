/*
 * Shows short toasts from any thread: directly on the main thread, and by posting to a main-looper
 * Handler elsewhere.
 */
package com.torvero.yst.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String msg) {
		// Threads without a Looper also take the posting path, since myLooper returns null for
		// them.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			showInThread(context, msg);
		} else {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/** 在非主线程中显示 */
	public static void showInThread(final Context context, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
