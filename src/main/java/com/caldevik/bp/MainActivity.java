/*
 * Runs the app's main screen: a five-page pager switched by bottom radio tabs, where the inquiry,
 * cart and order tabs need a login, plus cart and unread-message counts that are fetched from the
 * server and cached in App, and an in-app update flow. onCreate registers with EventBus, inflates
 * and binds the content view once, builds the pages, then starts the version check and the
 * cart-count request. LogicEvent codes that reach onEventMainThread switch tabs, close the
 * keyboard or refetch the counts. The update path runs updateVersion, compareVersions, the update
 * popup, startDownload and installApk, and these share the version fields with the dialog
 * callbacks; installApk only installs an archive whose package name and signatures match the
 * running app. Back presses go first to the home page, then to the update popup, then return to
 * the home tab, and finally need a second press within two seconds to exit; finish also calls
 * App.appExit.
 */
package com.caldevik.bp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.activity.me.LoginActivity;
import com.caldevik.bp.api_model.app_version.MessageOfVersionInfo;
import com.caldevik.bp.api_model.app_version.VersionInfoModel;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.login_reg.LoginSuccess;
import com.caldevik.bp.api_model.login_reg.MessageOfLoginSuccess;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.main.CartFragment;
import com.caldevik.bp.fragment.main.InquiryFragment;
import com.caldevik.bp.fragment.main.MeFragment;
import com.caldevik.bp.fragment.main.NewHomeFragment;
import com.caldevik.bp.fragment.main.OrderFragment;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.dialog.SpinnerProgressDialog;
import com.caldevik.bp.ui.menu.CartActionProvider;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.utils.AppUtils;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.LogUtils;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyViewPager;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent) MyViewPager vpContent;
    @BindView(R.id.rbHome) RadioButton rbHome;
    @BindView(R.id.rbInquiry) RadioButton rbInquiry;
    @BindView(R.id.rbOrder) RadioButton rbOrder;
    //底部导航栏：中间的购物车图标
    @BindView(R.id.rbCart) RadioButton rbCart;
    @BindView(R.id.rbMe) RadioButton rbMe;
    @BindView(R.id.rgGroup) RadioGroup rgGroup;
    @BindView(R.id.flBottom) View flBottom;
    CartActionProvider cartActionProvider;
    int tabIndex;
    /**
     * Starts as rbHome and changes only after a tab switch is allowed; isLoginAndLogin clicks it
     * again to restore the selection after a refused tab.
     */
    RadioButton checkedTab; //记录选中侦
    /**
     * Cached so that createContentView inflates and binds the layout once, however many times it
     * is called.
     */
    View contentView;
    /**
     * The list order fixes the page indices: 0 home, 1 inquiry, 2 cart, 3 order, 4 me. onClick,
     * onResume and onKeyDown rely on this order.
     */
    final ArrayList<BaseFragment> fragments = new ArrayList<>();
    //双击退出时间控制
    long lastBackPressTime = 0;
    //网络请求
    HttpUtils httpManager = HttpUtils.getInstance();
    /**
     * Replaced in onCreate, where it becomes true only when the activity starts without saved
     * state.
     */
    boolean firstLaunch = true;

    /**
     * 未读消息count
     */
    @BindView(R.id.tvMyMsgCount) TextView tvMyMsgCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; the API-below-21 delay in initViewPager applies only when
        // this is true, not when the activity is recreated from saved state.
        firstLaunch = (savedInstanceState == null);
        // Assigned before super.onCreate, so the value is already in place for any base-class
        // setup that runs there.
        tag = "MainActivity";
        super.onCreate(savedInstanceState);
        LogUtils.i(tag, "onCreate", "start");
        // EventBus throws if the same subscriber registers twice, so registration is guarded; it
        // must also happen before the post at the end of this method, or this activity would not
        // receive that event.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initBase();
        initTitleBar();
        // Must run before initViewPager, because it calls createContentView, which inflates the
        // layout and binds vpContent and the other views that initViewPager uses.
        initKeyboardListener();
        // Builds the pages, sets the content view and starts the version check; it also calls
        // onEventMainThread with code 3 directly, while the code 2 post below goes through the
        // bus, so the cart count is requested from both.
        initViewPager();

        //刷新购物车数量
        EventBus.getDefault().post(new LogicEvent(2));
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        hideTitleBar();
    }

    /**
     * 监听键盘
     */
    private void initKeyboardListener() {
        // setOnKeyboardListener watches secondExtraView: here the content view
        secondExtraView = createContentView();
        // The base class calls onOpen and onClose as the keyboard shows and hides; the bottom tab
        // bar is hidden while the keyboard is open and shown again when it closes.
        setOnKeyboardListener(new BaseFragmentActivity.KeyboardListener() {
            @Override
            public void onOpen() {
                if (flBottom != null) {
                    // INVISIBLE hides the bar at once but keeps its space; the runnable posted
                    // with zero delay then makes it GONE on a later pass of the UI loop, so the
                    // layout collapses afterwards.
                    flBottom.setVisibility(View.INVISIBLE);
                    runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            flBottom.setVisibility(View.GONE);
                        }
                    }, 0);
                }
            }

            @Override
            public void onClose() {
                flBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化Pages
     */
    private void initViewPager() {
        // The index of each addition is its page position; adding or reordering a page means
        // changing onClick, onResume, fragments.get(0) in onKeyDown and the radio mapping
        // together.
        fragments.add(new NewHomeFragment());
        fragments.add(new InquiryFragment());
        fragments.add(new CartFragment());
        fragments.add(new OrderFragment());
        fragments.add(new MeFragment());
        // getItem hands back the prebuilt instances from the list instead of creating new ones,
        // and getCount follows the list size.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Below API 21 on a fresh start, setting the content view and the version check wait 70
        // ms; otherwise both run at once. In both branches the version check follows setting the
        // content view.
        if (Build.VERSION.SDK_INT < 21 && firstLaunch) {
            runOnUiThreadDelayed(new Runnable() {
                @Override public void run() {
                    setContentView(createContentView(), true);
                    updateVersion();
                }
            }, 70);
        } else {
            setContentView(createContentView(), true);
            updateVersion();
        }
        // Called directly rather than posted, so only this activity handles it; code 3 shares the
        // cart-count branch with code 2.
        onEventMainThread(new LogicEvent(3));
    }

    @Override
    protected View createContentView() {
        // Lazy: the first call inflates and binds, and later calls return the same view, so
        // initKeyboardListener and initViewPager share one content view and one set of bound
        // fields.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.content_main, null);
            // After this line every @BindView field, tvMyMsgCount included, points into
            // contentView; before it they are null.
            ButterKnife.bind(this, contentView);
            vpContent.setNoScroll(true);
            vpContent.setOffscreenPageLimit(0);
            // Home starts checked and is recorded as checkedTab, matching pager page 0.
            rbHome.setChecked(true);
            checkedTab = rbHome;
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MainActivity";
    }

    /**
     * No thread mode is given, so EventBus delivers the event on the posting thread; the direct
     * call from initViewPager runs on the UI thread.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        d("logicManage what " + logicManage.what);
        switch (logicManage.what) {
            //刷新购物车数量
            case 2:
            // Codes 2 and 3 fall through to the same cart-count request.
            case 3:
                //获取购物车数量
                HttpUtils.getInstance()
                        .postArgs("http://api.parts.example/Api/ShoppingCar/GetInCartCount",
                                "", new HttpUtils.StringCallback() {
                                    @Override
                                    public void onError(okhttp3.Call call, Exception e, int id) {
                                        e(e.toString());
                                        // A failed request stores 0, and unlike the response path
                                        // it posts no code 4.
                                        App.getInstance().saveShoppingCarNumber(0);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        json(response);
                                        handleCartCount(response);
                                    }

                                    // Every outcome other than success stores 0: a body that fails
                                    // to parse, a nonzero err, or a null or empty item list. On
                                    // success the first element is the count; err 0 with item [5]
                                    // stores 5. Code 4 is posted after every response, whatever
                                    // was stored.
                                    private void handleCartCount(String response) {
                                        MessageOfInt32 messageOfInt32 = JsonUtils.fromJson(
                                                response, MessageOfInt32.class);
                                        if (messageOfInt32 == null) {
                                            App.getInstance().saveShoppingCarNumber(0);
                                        } else if (messageOfInt32.err == 0) {
                                            List<Integer> integers = messageOfInt32.item;
                                            if (integers == null || integers.isEmpty()) {
                                                App.getInstance().saveShoppingCarNumber(0);
                                            } else {
                                                App.getInstance().saveShoppingCarNumber(
                                                        integers.get(0)
                                                );
                                            }
                                        } else {
                                            App.getInstance().saveShoppingCarNumber(0);
                                        }

                                        //更新界面数据
                                        EventBus.getDefault().post(
                                                new LogicEvent(4)
                                        );
                                    }
                                });
                break;

            //首页
            case 6:
                // Codes 6, 21, 10 and 12 go through performClick so the tab's onClick runs,
                // including the login check for inquiry and order.
                rbHome.performClick();
                break;
            //问价列表
            case 21:
                rbInquiry.performClick();
                break;
            //订单列表
            case 10:
                rbOrder.performClick();
                break;
            //个人中心
            case 12:
                rbMe.performClick();
                break;
            //关闭键盘
            case 14:
                closeKeyboard();
                break;
            //获取未读消息数
            case 24:
                // Code 24 refetches the unread message count, and the badge is refreshed when the
                // response arrives.
                d("LOGIC_MANAGE_GET_NEW_MSG_COUNT24");
                fetchNewMsgCount();
                break;
            default:
                break;
        }
    }

    public void getUserInfo() {
        // Runs only when a stored token has a nonzero UserId; otherwise the method does nothing.
        if (App.getInstance().getTokenInfo() != null
                && App.getInstance().getTokenInfo().UserId != 0) {
            httpManager.cancelRequest();
            httpManager.postArgs("http://api.parts.example/Api/Passport/GetUserInfo",
                    "", new HttpUtils.StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            e(e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            json(response);
                            processJson(response);
                        }

                        public void processJson(String response) {
                            MessageOfLoginSuccess loginResult = JsonUtils.fromJson(response,
                                    MessageOfLoginSuccess.class);
                            // A null parse, a nonzero err or an empty item list leaves the stored
                            // token untouched.
                            if (loginResult == null || loginResult.err != 0) {
                                return;
                            }

                            List<LoginSuccess> items = loginResult.item;
                            if (items == null || items.isEmpty()) return;
                            LoginSuccess loginSuccess = items.get(0);
                            if (loginSuccess != null) {
                                TokenInfo tokenInfo = App.getInstance().getTokenInfo();
                                // Nothing is saved if no token is stored by the time the response
                                // arrives.
                                if (tokenInfo != null) {
                                    // The returned token info replaces the stored one only if its
                                    // UserId is nonzero, and the token value is saved only if it
                                    // is non-empty; the two are saved independently.
                                    if (loginSuccess.tokeninfo != null && loginSuccess.tokeninfo.UserId != 0) {
                                        App.getInstance().saveTokenInfo(loginSuccess.tokeninfo);
                                    } else {
                                        w("tokeninfo is null");
                                    }

                                    if (TextUtils.isEmpty(loginSuccess.tokenvalue)) {
                                        w("tokenvalue is null");
                                    } else {
                                        App.getInstance().saveTokenValue(loginSuccess.tokenvalue);
                                    }

                                    // Posted whenever a token is stored, even if neither value was
                                    // replaced, so the cart count is refetched.
                                    EventBus.getDefault()
                                            .post(new LogicEvent(2));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-aligns the pager with whichever radio is checked, using the same indices as the
        // fragments list; if none is checked, the page stays as it is.
        if (rbHome.isChecked()) {
            vpContent.setCurrentItem(0, false);
        } else if (rbInquiry.isChecked()) {
            vpContent.setCurrentItem(1, false);
        } else if (rbCart.isChecked()) {
            vpContent.setCurrentItem(2, false);
        } else if (rbOrder.isChecked()) {
            vpContent.setCurrentItem(3, false);
        } else if (rbMe.isChecked()) {
            vpContent.setCurrentItem(4, false);
        }
        // Shows the cached count at once; fetchNewMsgCount then replaces it when the server
        // answers.
        updateMsgCountBadge();
        fetchNewMsgCount();
        // Shows the bottom bar again in case the keyboard listener left it hidden or gone.
        if (flBottom != null) {
            flBottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 版本比较时用的变量
     */
    boolean updateAvailable;
    /**
     * These fields are filled by compareVersions and read later by the popup, download and dialog
     * callbacks; updateAvailable and mustUpdate also decide what cancel and error do.
     */
    String apkDownloadUrl = "";
    String apkFileName = "";
    /**
     * compareVersions treats 1 as a forced update, while the cancel and error handlers treat any
     * value other than 0 as forced.
     */
    int mustUpdate = 0;
    String versionNumber = "";
    String versionDesc = "";

    /**
     * 请求版本更新信息
     */
    public void updateVersion() {
        // The same request is sent at once when isGuideHomeAskPrice is set, and after 1200 ms
        // otherwise, including when no guide record exists.
        SpRookieGuide spRookieGuide = App.getInstance().getSpRookieGuide();
        if (spRookieGuide != null && spRookieGuide.isGuideHomeAskPrice) {
            HttpUtils.getInstance().postBody("http://api.parts.example/Api/AppVersion/GetAndNewVersion", "",
                    new HttpUtils.StringCallback() {
                        @Override public void onError(okhttp3.Call call, Exception e, int id) {
                            e(e.toString());
                        }

                        @Override public void onResponse(String response, int id) {
                            json(response);
                            compareVersions(response);
                        }
                    });
        } else {
            //新手引导未完成时延迟请求
            executeDelayed(new Runnable() {
                @Override public void run() {
                    HttpUtils.getInstance().postBody("http://api.parts.example/Api/AppVersion/GetAndNewVersion", "",
                            new HttpUtils.StringCallback() {
                                @Override public void onError(okhttp3.Call call, Exception e, int id) {
                                    e(e.toString());
                                }

                                @Override public void onResponse(String response, int id) {
                                    json(response);
                                    compareVersions(response);
                                }
                            });
                }
            }, 1200);
        }
    }

    /**
     * 比较版本信息
     */
    public void compareVersions(String json) {
        // The fields below are overwritten only when the first item is non-null; versionid stays 0
        // when the list is missing or empty.
        MessageOfVersionInfo version = JsonUtils.fromJson(json, MessageOfVersionInfo.class);
        if (version == null) {
            e("version is null");
        } else if (version.err != 0) {
            e(version.msg + "");
        } else {
            List<VersionInfoModel> item = version.item;
            int versionid = 0;
            int localCode = AppUtils.getVersionCode(getApplicationContext());
            if (item == null || item.isEmpty()) {
                e("version item is null");
            } else {
                VersionInfoModel versionInfoModel = item.get(0);
                if (versionInfoModel != null) {
                    versionid = versionInfoModel.versionid;
                    versionNumber = versionInfoModel.number;
                    versionDesc = versionInfoModel.desc;
                    mustUpdate = versionInfoModel.ismustupt;
                    apkDownloadUrl = versionInfoModel.updatepath;
                    // Built from the server number and versionid; number 2.1 and versionid 13 give
                    // a name ending in _2.1_13.apk. startDownload both deletes and saves under
                    // this name.
                    apkFileName = "PartsShop_Android_" + item.get(0).number + "_" +
                            versionid + ".apk";
                }
            }
            // Compares the installed version code with the server versionid: a local 12 against a
            // server 13 means an update is available, while an equal or higher local code means
            // none.
            if (localCode < versionid) {
                updateAvailable = true;
            } else {
                updateAvailable = false;
            }
        }

        // updateAvailable is reassigned only on the success branch, so after a null or error
        // response this test uses the value left by an earlier call, or the initial false.
        if (updateAvailable
                && this != null && !isFinishing()) {
            updatePopup = new UpdateNewAppPopup(getContext());
            updatePopup.setVersionCode(versionNumber);
            updatePopup.setDesc(versionDesc);
            // A forced update offers only the upgrade button; an optional one adds a later button
            // that clears updateAvailable.
            if (mustUpdate == 1) {
                //强制更新
                updatePopup.setPositiveButton("马上升级使用", new UpdateNewAppPopup.PopupCallBack() {
                    @Override
                    public void onClickListener(UpdateNewAppPopup updateNewAppPopup, View view) {
                        startDownload(getDownloadDialog());
                    }
                });
                updatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
            } else {
                //非强制更新
                updatePopup.setNegativeButton("稍后再说", new UpdateNewAppPopup.PopupCallBack() {
                    @Override
                    public void onClickListener(UpdateNewAppPopup updateNewAppPopup, View view) {
                        updateAvailable = false;
                    }
                });
                updatePopup.setPositiveButton("马上升级", new UpdateNewAppPopup.PopupCallBack() {
                    @Override
                    public void onClickListener(UpdateNewAppPopup updateNewAppPopup, View view) {
                        startDownload(getDownloadDialog());
                    }
                });
            }
            // Any exception from showing the popup is printed and otherwise ignored, so no popup
            // appears in that case.
            try {
                updatePopup.showAtLocation(UpdateNewAppPopup.getParent(this),
                        Gravity.NO_GRAVITY, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载进度弹窗
     */
    SpinnerProgressDialog downloadDialog;

    /**
     * One dialog is created and reused, but each call re-applies the max, cancelability, cancel
     * listener and positive button, which resets its label.
     */
    private SpinnerProgressDialog getDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new SpinnerProgressDialog(MainActivity.this);
        }
        downloadDialog.setMax(100);
        // Back-key cancel stays off until the cancel button on the download error dialog turns it
        // on, so this cancel listener normally runs only after a failed download.
        downloadDialog.setCancelable(false);
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // An optional update only clears the flag. A forced one asks for confirmation:
                // declining shows the download dialog again, and confirming finishes the activity,
                // which also runs App.appExit.
                if (mustUpdate == 0) {
                    updateAvailable = false;
                } else {
                    //强制更新时，确认是否退出
                    new CustomAlertDialog(context)
                            .setTitle("提示")
                            .setMessage("确定退出吗?")
                            .setCancelable(false)
                            .setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClickListener(CustomAlertDialog alertDialog,
                                                            View view) {
                                    if (downloadDialog != null) {
                                        downloadDialog.show();
                                    }
                                }
                            })
                            .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClickListener(CustomAlertDialog alertDialog,
                                                            View view) {
                                    MainActivity.this.finish();
                                }
                            })
                            .show();
                }
            }
        });
        // The positive button's listener does nothing; startDownload relabels the button and, once
        // the file arrives, gives it its own click listener.
        downloadDialog.setButton(DialogInterface.BUTTON_POSITIVE, "准备升级",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        return downloadDialog;
    }

    /**
     * 开始下载
     */
    private void startDownload(final SpinnerProgressDialog dialog) {
        // Callers pass getDownloadDialog(), so the parameter and the downloadDialog field are the
        // same object here; the dialog is shown if hidden, its button is made unclickable and its
        // progress is reset to 0.
        if (dialog != null) {
            if (!dialog.isShowing()) dialog.show();
            downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("准备升级");
            dialog.setProgress(0);
        }
        String folder = SystemUtils.getInstance().getApkDir();
        // Any file with the same name is deleted first, so each download, retries included, starts
        // from an empty file.
        File file = new File(folder + "/" + apkFileName);
        if (file.exists()) file.delete();
        HttpUtils.getInstance().getDownFile(apkDownloadUrl, new HttpUtils.FileCallback(folder,
                apkFileName) {
            @Override
            public void inProgress(float progress, long total, int id) {
                d("progress " + progress + " ,total" + total);
                if (dialog != null) {
                    // Progress is multiplied by 100 to fit the dialog max of 100, so a reported
                    // 0.42 shows as 42.
                    dialog.setProgress((int) (progress * 100));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("正在升级");
                }
            }

            @Override
            public void onError(okhttp3.Call call, Exception e1, int id) {
                e("" + e1.toString());
                // The progress dialog stays open with an error label while a separate dialog
                // offers retry or cancel.
                if (dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("升级失败，请您稍后重试！");
                }
                new CustomAlertDialog(context)
                        .setTitle("提示")
                        .setMessage("升级失败，请您稍后重试！")
                        .setCancelable(false)
                        .setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClickListener(CustomAlertDialog alertDialog,
                                                        View view) {
                                // Cancel makes the progress dialog cancelable; an optional update
                                // then clears the flag, and a forced one finishes the activity.
                                dialog.setCancelable(true);
                                if (mustUpdate == 0) {
                                    updateAvailable = false;
                                } else {
                                    //强制更新时，不可取消
                                    MainActivity.this.finish();
                                }
                            }
                        })
                        .setPositiveButton("重试", new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClickListener(CustomAlertDialog alertDialog,
                                                        View view) {
                                // Retry re-applies the dialog settings and starts over, deleting
                                // the partial file.
                                startDownload(getDownloadDialog());
                            }
                        })
                        .show();
            }

            @Override
            public void onResponse(final File response, int id) {
                // The button becomes an install button. installApk is also called straight away;
                // the button runs it again, then closes the dialog and finishes the activity.
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setText("点击安装");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        installApk(response);
                        if (dialog != null) dialog.dismiss();
                        MainActivity.this.finish();
                    }
                });
                installApk(response);
            }
        });
    }

    private void installApk(File t) {
        // An archive that fails the package and signature check is deleted and never handed to the
        // installer.
        if (!isSignedAsThisApp(t)) {
            if (t != null && t.exists()) t.delete();
            Toast.makeText(this, "升级失败，请您稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The installer is opened through a view intent that carries the APK MIME type and a file
        // URI.
        intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 安装包须与当前应用包名、签名一致
     */
    private boolean isSignedAsThisApp(File apk) {
        // Returns false for a missing file, an unparseable archive, an archive without signatures,
        // a different package name, an installed app with no signatures, or any exception.
        if (apk == null || !apk.exists()) return false;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] own = installed.signatures;
            // Arrays.equals compares the two signature arrays element by element in order, so they
            // must match in count and in order.
            return own != null && own.length > 0 && Arrays.equals(own, archive.signatures);
        } catch (Exception e) {
            e(e.toString());
            return false;
        }
    }

    /**
     * 版本升级弹窗控件
     */
    UpdateNewAppPopup updatePopup;

    /**
     * 获取未读消息数
     */
    private void fetchNewMsgCount() {
        HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Passport/NewMsgCount",
                "", new HttpUtils.StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        e(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        handleMsgCount(response);
                        // Code 22 is posted after the count is stored, so subscribers read the new
                        // value; then this screen's badge is redrawn.
                        EventBus.getDefault().post(new LogicEvent(22));
                        updateMsgCountBadge();
                    }

                    // Same parsing rules as the cart count: a parse failure, a nonzero err or an
                    // empty list stores 0, otherwise the first element is stored. A failed request
                    // stores nothing and leaves the badge unchanged.
                    private void handleMsgCount(String response) {
                        MessageOfInt32 int32 = JsonUtils.fromJson(response, MessageOfInt32.class);
                        if (int32 == null) {
                            App.getInstance().saveMyMessageCount(0);
                        } else if (int32.err == 0) {
                            List<Integer> item = int32.item;
                            if (item == null || item.isEmpty()) {
                                App.getInstance().saveMyMessageCount(0);
                            } else {
                                App.getInstance().saveMyMessageCount(item.get(0));
                            }
                        } else {
                            App.getInstance().saveMyMessageCount(0);
                        }
                    }
                });
    }

    /**
     * 更新未读消息显示
     */
    private void updateMsgCountBadge() {
        // Returns early while the badge view is still unbound.
        if (tvMyMsgCount == null) return;
        int count = App.getInstance().getMyMessageCount();
        // A positive count shows as text, so 3 shows "3"; zero or a negative count hides the badge
        // entirely.
        if (count > 0) {
            tvMyMsgCount.setText(StringUtils.toString(count));
            tvMyMsgCount.setVisibility(View.VISIBLE);
        } else {
            tvMyMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ids listed here that have no case below fall to default and do nothing.
     */
    @OnClick({R.id.rbHome, R.id.rbInquiry, R.id.rbCart, R.id.rbOrder, R.id.rbMe,
            2131624303})
    public void onClick(View view) {
        switch (view.getId()) {
            // Home and me switch at once; inquiry, cart and order switch only when logged in.
            // checkedTab is updated only after a switch, so it names the last tab actually shown.
            case R.id.rbHome:
                vpContent.setCurrentItem(0, false);
                checkedTab = (RadioButton) view;
                break;
            //问价
            case R.id.rbInquiry:
                if (isLoginAndLogin()) {
                    vpContent.setCurrentItem(1, false);
                    checkedTab = (RadioButton) view;
                }
                break;
            //购物车
            case R.id.rbCart:
                if (isLoginAndLogin()) {
                    vpContent.setCurrentItem(2, false);
                    checkedTab = (RadioButton) view;
                }
                break;
            //订单
            case R.id.rbOrder:
                if (isLoginAndLogin()) {
                    vpContent.setCurrentItem(3, false);
                    checkedTab = (RadioButton) view;
                }
                break;
            //我的
            case R.id.rbMe:
                vpContent.setCurrentItem(4, false);
                checkedTab = (RadioButton) view;
                break;
            default:
                break;
        }
    }

    /**
     * 不是登录状态，需要先登录
     */
    public boolean isLoginAndLogin() {
        // Logged in means a stored token with a nonzero UserId, the same test getUserInfo uses.
        if (App.getInstance().getTokenInfo() != null
                && App.getInstance().getTokenInfo().UserId != 0) {
            return true;
        } else {
            // Opens the login screen, then clicks checkedTab again to re-check the previous tab,
            // since the radio group has already checked the refused one.
            startActivity(new Intent(getContext(), LoginActivity.class));
            if (checkedTab != null) {
                checkedTab.performClick();
            }
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The checks run in order: the home fragment first, then an
        // open update popup, then a return to the home tab, and only when the home tab is checked,
        // the exit check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //先交给首页fragment处理
            if (fragments.get(0).onKeyDown(keyCode, event)) {
                return true;
                //版本升级弹窗显示时不处理
            } else if (updatePopup != null && updatePopup.isShowing()) {
                d("updateNewAppPopup.isShowing()");
                return true;
                //  是否需要返回到首页面
            } else if (!rbHome.isChecked()) {
                rbHome.performClick();
                return true;
            } else {
                long nowTime = System.currentTimeMillis();
                // lastBackPressTime starts at 0, so the first press always shows the toast.
                // Presses at 10,000 and 11,500 ms exit; presses at 10,000 and 12,500 ms show the
                // toast again on the second press.
                if (nowTime - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    d(tag);
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate, guarded the same way.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        unregisterReceiver();
    }

    @Override
    public void finish() {
        super.finish();
        // Every path that finishes this activity, including the double back press, the
        // forced-update exit and the install button, also calls App.appExit after super.finish.
        App.getInstance().appExit();
    }
}
