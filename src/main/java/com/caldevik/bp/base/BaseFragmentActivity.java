package com.caldevik.bp.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.ui.dialog.LoadingDialogHelper;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;
import com.caldevik.bp.utils.NetUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

/**
 * Base activity. It wraps subclass content in base_activity, which has a toolbar container above a
 * content container. It also reports page analytics and manages the loading dialog and a floating
 * no-network bar.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    public Activity activity = this;
    boolean debug = App.getInstance().isDebug();
    public String tag = getClass().getSimpleName();
    protected View firstExtraView = null;
    protected View secondExtraView = null;
    protected View thirdExtraView = null;
    protected View fourthExtraView = null;
    private NetworkInfo activeNetworkInfo;
    private BroadcastReceiver netReceiver;
    private NetStatusListener netStatusListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowLayoutParams;
    private boolean activityEnabled = true;
    private String pageTag;
    private FrameLayout contentContainer;
    private FrameLayout toolbarContainer;
    private View rootView;
    /**
     * A non-empty result replaces the class simple name as the log and analytics tag.
     */
    public abstract String setTag();

    CommonTitleBar commonTitleBar;//通用TitleBar
    /**
     * No Network Hint Bar
     */
    private View netHintBar;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    /**
     * 加载对话框
     */
    LoadingDialogHelper loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the tag is set before anything logs. setTag() is called
        // twice and should return the same value.
        if (!TextUtils.isEmpty(setTag())) {
            tag = setTag();
        }
        // Window settings are applied before super.onCreate. ADJUST_RESIZE makes the layout shrink
        // when the keyboard opens, which setOnKeyboardListener depends on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //监听键盘的显示和隐藏
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.base_activity, null);
        // This single-argument call replaces the window content. Subclasses pass isSubclass = true
        // to place their views inside fl_content instead.
        this.setContentView(rootView);
        toolbarContainer = ((FrameLayout) findViewById(R.id.fl_toolbar));
        contentContainer = (FrameLayout) findViewById(R.id.fl_content);
        // Must follow the container lookups, because setActionBarView needs toolbarContainer.
        initTitleBar();


    }

    public Context getContext() {
        return this;
    }

    public View getRootView() {
        return rootView;
    }

    private void initTitleBar() {
        setActionBarView(getCommonTitleBar());
        // setActionBarView has just made the toolbar visible. Hiding it here keeps the title bar
        // hidden until setTitle or showTitleBar is called.
        hideToolbar();
        setDefaultNavigation();

    }

    private void hideToolbar() {
        if (toolbarContainer != null)
            toolbarContainer.setVisibility(View.GONE);
    }

    private void showToolbar() {
        if (toolbarContainer != null)
            toolbarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * With isSubclass the inflated view goes into the content container and is returned. Otherwise
     * the whole window content is replaced and null is returned.
     */
    public View setContentView(@LayoutRes int layoutResID, boolean isSubclass) {
        View contentView = null;
        if (isSubclass) {
            contentView = View.inflate(this, layoutResID, null);
            setContentView(contentView, isSubclass);
        } else {
            setContentView(layoutResID);
        }
        return contentView;
    }

    public interface KeyboardListener {
        void onOpen();

        void onClose();
    }

    public void setOnKeyboardListener(final KeyboardListener onKeyboardListener) {
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Threshold is a quarter of the screen height. For example, on a 1920 px screen, a bottom
        // that moves by more than 480 px counts as the keyboard opening or closing.
        final int keyHeight = screenHeight / 4;
        // Requires secondExtraView to be set before this is called.
        getSecondExtraView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom means the first layout pass or a detached view, so those changes
                // are ignored.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    onKeyboardListener.onOpen();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    if (onKeyboardListener != null) {
                        onKeyboardListener.onClose();
                    }
                }
            }
        });
    }


    public void setContentView(View contentView, boolean isSubclass) {
        if (isSubclass) {
            if (contentContainer == null) {
                w("content is null");
            } else {
                contentContainer.removeAllViews();
                if (contentView != null) {
                    contentContainer.addView(contentView);
                }
            }
        } else {
            // Replaces the whole window content, including the toolbar and content containers.
            super.setContentView(contentView);
        }
    }

    private void noop() {
    }

    public void setDefaultNavigation() {
        getCommonTitleBar().setNavigationIcon(R.drawable.back);
        getCommonTitleBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is closed before finish so the input method does not stay up over
                // the previous page.
                closeKeyboard();
                finish();
            }
        });
    }

    public void setActionBarView(View actionBarView) {
        if (toolbarContainer == null) {
            w("toolbar is null");
        } else {
            toolbarContainer.removeAllViews();
            // A null view leaves the container empty, and its visibility is not changed.
            if (actionBarView != null) {
                toolbarContainer.addView(actionBarView);
                showTitleBar();
                showToolbar();
            }
        }
    }

    public TextView setTitle(String title) {
        TextView textView = getCommonTitleBar().setTitle(title);
        // Setting a title also makes the title bar visible.
        showTitleBar();
        return textView;
    }

    /**
     * 返回通用TitleBar,不存在时创建
     *
     * @return CommonTitleBar的实例
     */
    public CommonTitleBar getCommonTitleBar() {
        // Created lazily and shared. BaseFiltrateActivity moves this same instance into its own
        // layout.
        if (commonTitleBar == null) {
            commonTitleBar = new CommonTitleBar(activity);
        }
        return commonTitleBar;
    }

    public void setTitleBarColor(int titleBarColor) {
        getCommonTitleBar().setBackgroundColor(titleBarColor);

    }

    public void showTitleBar() {
        if (toolbarContainer != null)
            toolbarContainer.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        if (toolbarContainer != null)
            toolbarContainer.setVisibility(View.GONE);
    }

    private void ensureLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(this);
        }
    }

    public LoadingDialogHelper getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogHelper(this);
        }
        return loadingDialog;
    }

    /**
     * 显示加载对话框(无文字)
     */
    public void showLoadingDialog() {
        ensureLoadingDialog();
        loadingDialog.show();
    }

    /**
     * 仅创建加载对话框,不显示
     */
    public void showLoadingDialog(String s) {
        ensureLoadingDialog();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        if (loadingDialog == null) {
            return;
        }
        loadingDialog.dismiss();
    }

    public void setOnDialogCancelListener(LoadingDialogHelper.LoadingCancelListener listener) {
        ensureLoadingDialog();
        loadingDialog.setOnCancelListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tear-down order: dismiss the dialog, unregister the receiver, then remove the hint bar.
        // The bar is a separate window and must not outlive the activity.
        dismissLoadingDialog();
        loadingDialog = null;
        unregisterReceiver();

        hideNoNetHint();
    }

    public void unregisterReceiver() {
        if (netReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException. It
            // is caught, so repeated calls are harmless.
            try {
                unregisterReceiver(netReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭键盘
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            IBinder binder;
            // Hiding needs a window token, so nothing happens when no view has focus.
            if (getCurrentFocus() == null)
                binder = null;
            else
                binder = getCurrentFocus().getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 打开键盘光标
     */
    protected void showSoftInput(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(view, 0);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeKeyboard();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page is disabled by disEnableActivity, the back key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK && !activityEnabled) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        private final String SYSTEM_REASON = "reason";
        private final String SYSTEM_HOME_KEY = "homekey";
        private final String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at once and
            // shows or hides the bar immediately.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    hideNoNetHint();
                    if (netStatusListener != null)
                        netStatusListener.isAvailable(true, activeNetworkInfo.getType());
                } else {
                    showNoNetHint();
                    if (netStatusListener != null)
                        netStatusListener.isAvailable(false, -1);
                }

            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            }

        }
    }

    /**
     * Show No network hint bar
     */
    void showNoNetHint() {
        // Removes any attached bar first, so repeated calls never add the view twice.
        hideNoNetHint();
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }
        if (windowLayoutParams == null) {
            windowLayoutParams = getLayoutParams();
        }
        if (netHintBar == null) {
            netHintBar = View.inflate(getApplicationContext(), R.layout.item_not_have_net_hint_bar, null);
            netHintBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        if (netHintBar.getParent() != null) {

            windowManager.removeViewImmediate(netHintBar);
        }
        // Added as its own window over the activity. hideNoNetHint, also called in onDestroy, is
        // the only place it is removed.
        windowManager.addView(netHintBar, windowLayoutParams);
    }

    /**
     * Hide No network hint bar
     */
    void hideNoNetHint() {
        if (netHintBar != null && netHintBar.getParent() != null && windowManager != null) {
            windowManager.removeViewImmediate(netHintBar);
        }
    }

    /**
     * Get layout params
     */
    public WindowManager.LayoutParams getLayoutParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = PixelFormat.RGBA_8888;

        // The bar is not focusable, so keys and the keyboard stay with the activity. It is not
        // touch modal, so touches outside it reach the page below.
        wmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        // Offset down by app_bar_height, so the bar sits below the title bar area.
        wmParams.y = getResources().getDimensionPixelOffset(R.dimen.app_bar_height);
        return wmParams;
    }

    /**
     * 监听网络
     */
    protected void registerNetReceiver() {
        // The same receiver instance is reused across registrations.
        if (netReceiver == null) {
            netReceiver = new ConnectivityReceiver();
        }
        IntentFilter mFilter = new IntentFilter();

        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            registerReceiver(netReceiver, mFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络状态改变监听
     */
    public interface NetStatusListener {
        /**
         * @param isAvailable 网路是可用
         * @param networkType 网络类型 {@link ConnectivityManager#TYPE_MOBILE}
         */
        public void isAvailable(boolean isAvailable, int networkType);
    }

    /**
     * 设置网络监听
     */
    public void setOnNetStatusListener(NetStatusListener onNetStatusListener) {
        netStatusListener = onNetStatusListener;
    }

    public boolean isConnected() {
        return NetUtils.isConnected();
    }

    /**
     * 设置状态栏背景状态
     */
    public void setStatusBarColor() {
        // R.color.statusBar is a color resource id.
        setStatusBarColor(R.color.statusBar);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color) {
        // The argument is a color resource id, not a color value, unlike setTitleBarColor. On 5.0
        // and above the layout is extended under the status and navigation bars, so the page must
        // leave room for them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(color));
        }
    }


    protected View getFirstExtraView() {
        return firstExtraView;
    }

    protected View getSecondExtraView() {
        return secondExtraView;
    }

    protected View getThirdExtraView() {
        return thirdExtraView;
    }

    protected View getFourthExtraView() {
        return fourthExtraView;
    }

    protected View createWhiteBackground() {
        FrameLayout view = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));
        return view;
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
     * 递归设置所有视图是否可以点击
     */
    public void setEnabled(View view, boolean enabled) {
        // Breadth-first with a queue instead of recursion. Every ViewGroup and every leaf view
        // gets the new state.
        if (view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                LinkedList<ViewGroup> queue = new LinkedList<ViewGroup>();
                queue.add(viewGroup);
                while (!queue.isEmpty()) {
                    ViewGroup current = queue.removeFirst();
                    current.setEnabled(enabled);
                    for (int i = 0; i < current.getChildCount(); i++) {
                        if (current.getChildAt(i) instanceof ViewGroup) {
                            queue.addLast((ViewGroup) current.getChildAt(i));
                        } else {
                            current.getChildAt(i).setEnabled(enabled);
                        }
                    }
                }
            } else {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * 禁用当前页面
     */
    public void disEnableActivity() {
        // Also makes onKeyDown swallow the back key until enabledActivity is called.
        activityEnabled = false;
        setEnabled(getRootView(), activityEnabled);
    }

    /**
     * 恢复页面可用
     */
    public void enabledActivity() {
        activityEnabled = true;
        setEnabled(getRootView(), activityEnabled);
    }

    public void execute(Runnable command) {
        if (this != null && !isFinishing()) {
            executeDelayed(command, 0);
        }
    }

    public void executeDelayed(Runnable command, long delayMillis) {
        if (this != null && !isFinishing()) {
            ThreadUtils.executeDelayed(command, delayMillis);
        }
    }

    public void runOnUiThreadDelayed(final Runnable command, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delay expires, so commands for a finishing activity are
                // dropped.
                if (activity != null && !activity.isFinishing()) {
                    ThreadUtils.runOnUiThread(command);
                }
            }
        }, delayMillis);
    }

    protected View inflateView(int resource) {
        return View.inflate(activity, resource, null);
    }

    /**
     * The page's views: subclasses build them once (createContentView / getContentView) and hand
     * them to setContentView(view, true).
     */
    protected Activity context = this;
    protected View contentView;
    protected View emptyView;
    protected View placeholderView;

    protected View createContentView() {
        return contentView;
    }

    protected View getContentView() {
        return contentView;
    }

    protected View getEmptyView() {
        return emptyView;
    }

    /** The view a list shows when it has no rows; subclasses build it once. */
    protected View createEmptyView() {
        return emptyView;
    }

    protected View getPlaceholderView() {
        return placeholderView;
    }

    protected View inflate(int resource) {
        return inflateView(resource);
    }

    protected View inflateLayout(int resource) {
        return inflateView(resource);
    }

    /**
     * Watches the network: the no-network bar and the NetStatusListener.
     */
    protected void initBase() {
        registerNetReceiver();
    }

    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    public void log(String msg) {
        i(msg);
    }

    public void logDebug(String msg) {
        d(msg);
    }

    public void logWarn(String msg) {
        w(msg);
    }

    public void logError(String msg) {
        e(msg);
    }

    public void logE(String msg) {
        e(msg);
    }
}
