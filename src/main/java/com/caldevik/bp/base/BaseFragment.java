/*
 * Gives fragments shared helpers: a lazily built loading dialog, debug-only logging tagged with
 * the class's simple name, network checks, background and delayed UI scheduling, and lifecycle
 * flags. The loading dialog is created on first use by a show, getter or cancel-listener call and
 * released in onDestroy, which also sets the destroyed flag. resumed follows onResume and onPause.
 */
package com.caldevik.bp.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.caldevik.bp.App;
import com.caldevik.bp.ui.dialog.LoadingDialogHelper;
import com.caldevik.bp.utils.NetUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.orhanobut.logger.Logger;

public class BaseFragment extends Fragment {
    /**
     * Read once when the fragment is constructed; every logging helper below is silent unless it
     * is true.
     */
    boolean debug = App.getInstance().isDebug();
    LoadingDialogHelper loadingDialog;

    public boolean resumed;
    /**
     * Defaults to the concrete subclass's simple name, so logs from different fragments carry
     * different tags.
     */
    public String tag = getClass().getSimpleName();
    private boolean destroyed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean getIsDestroy() {
        return destroyed;
    }

    /**
     * 显示加载对话框
     */
    public void showLoadingDialog() {
        // Skipped when the fragment is detached (getActivity is null) or its activity is
        // finishing, since the dialog needs a live window.
        if (getActivity() != null && !getActivity().isFinishing()) {
            createLoadingDialog();
            loadingDialog.show();
        }
    }

    /**
     * Only makes sure the dialog exists; nothing is shown.
     */
    public void showLoadingDialog(String s) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            createLoadingDialog();
        }
    }

    private void createLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(getContext());
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shares its lazy creation with createLoadingDialog, so either route yields the one helper
     * held in loadingDialog.
     */
    public LoadingDialogHelper getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(getContext());
        }
        return loadingDialog;
    }

    public void d(String msg) {
        if (debug) {
            Logger.t(tag).d(msg);
        }
    }

    public void i(String msg) {
        if (debug) {
            Logger.t(tag).i(msg);
        }
    }

    public void w(String msg) {
        if (debug) {
            Logger.t(tag).w(msg);
        }
    }

    public void e(String msg) {
        if (debug) {
            Logger.t(tag).e(msg);
        }
    }

    public void json(String msg) {
        if (debug) {
            Logger.t(tag).json(msg);
        }
    }

    /**
     * Creates the dialog if needed so the listener is in place before any show call.
     */
    public void setOnDialogCancelListener(LoadingDialogHelper.LoadingCancelListener listener) {
        createLoadingDialog();
        loadingDialog.setOnCancelListener(listener);
    }

    public boolean isConnected() {
        return NetUtils.isConnected();
    }

    public void execute(Runnable command) {
        // Runs with zero delay through the same executeDelayed path.
        executeDelayed(command, 0);
    }

    public void executeDelayed(Runnable command, long delayMillis) {
        ThreadUtils.executeDelayed(command, delayMillis);
    }

    public void runOnUiThreadDelayed(final Runnable command, long delayMillis) {
        // The activity check runs when the delay expires, not when the task is scheduled, so a
        // fragment detached in the meantime drops the command.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                //防止FragmentActivity Detached
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ThreadUtils.runOnUiThread(command);
                }

            }
        }, delayMillis);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses first, then drops the reference; a later loading-dialog call would build a new
        // helper.
        dismissLoadingDialog();
        loadingDialog = null;
        destroyed = true;
    }

    /**
     * Not a framework callback; returning false reports the key as unhandled to whatever calls it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void log(String msg) {
        i(msg);
    }

    public void logDebug(String msg) {
        d(msg);
    }

    public void logError(String msg) {
        e(msg);
    }

    public void showErrorMessage(String msg) {
        ToastUtils.show(msg);
    }
}
