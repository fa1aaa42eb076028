/*
 * Shows and hides a single loading dialog tied to a Context. show first dismisses any dialog it
 * still holds, then builds a new CommonAlertDialog with the stored cancelable flag and cancel
 * listener. setcancelable and setOnCancelListener therefore take effect only at the next show.
 * Nothing is shown when the context is null or is an Activity that is finishing.
 */
package com.caldevik.bp.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 加载动画
 */
public class LoadingDialogHelper {
    private static final String TAG = "MyLoadingProgressDialog";
    boolean cancelable = true;
    private CommonAlertDialog alertDialog;
    private Context context;
    private org.renberix.view.loading.LoadingView loadingView;
    LoadingCancelListener cancelListener;

    public LoadingDialogHelper(Context context) {
        this.context = context;
    }

    private org.renberix.view.loading.LoadingView createLoadingView(Context context) {
        if (loadingView == null) {
            loadingView = new org.renberix.view.loading.LoadingView(context).bgAlpha(0f).bgColor(0x00000000).direction(100)
                    .themeColor(0xff00ff00).fadeColor(0xffff0000).petalAlpha(1f);
        }
        return loadingView;
    }


    /**
     * 显示progress dialog
     */
    public void show() {
        if (isContextGone()) return;
        dismiss();
        alertDialog = new CommonAlertDialog(context);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(cancelable);
        alertDialog.setOnCancelListener(cancelListener);
        alertDialog.show();
    }

    public void setcancelable(boolean isCanclablel) {
        cancelable = isCanclablel;
    }

    private boolean isContextGone() {
        if (context == null) return true;
        // A Context that is not an Activity is never treated as gone.
        return context instanceof Activity && (context == null || ((Activity) context).isFinishing());
    }

    /**
     * dismiss progress dialog
     */
    public void dismiss() {
        // Does nothing before the first show. After that it dismisses the most recently created
        // dialog, which stays referenced.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public void setOnCancelListener(LoadingCancelListener loadingCancelListener) {
        cancelListener = loadingCancelListener;
    }

    public static abstract class LoadingCancelListener implements DialogInterface.OnCancelListener {
    }
}
