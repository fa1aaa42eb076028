/*
 * Checks the server for a newer app build, offers an upgrade, and downloads and installs it. On
 * create, the content view is bound and the upgrade button disabled. The version request is then
 * posted, and compareVersions parses the first reply item into the version text, download URL and
 * APK file name. If the server's versionid is greater than the installed version code, the button
 * is enabled and an upgrade popup opens. Both the popup and the button lead to startDownload.
 * startDownload streams the APK into the app's APK directory, updating a shared progress dialog as
 * it goes. The APK is only handed to the system installer after its package name and signatures
 * match this app's.
 */
package com.caldevik.bp.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.app_version.MessageOfVersionInfo;
import com.caldevik.bp.api_model.app_version.VersionInfoModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.dialog.SpinnerProgressDialog;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.utils.AppUtils;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.SystemUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

public class CheckUpdateAppActivity extends BaseFragmentActivity {

    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.tvVersionsNumber)
    TextView tvVersionsNumber;
    @BindView(R.id.tvUpdateDetail)
    TextView tvUpdateDetail;
    @BindView(R.id.btnUpt)
    Button btnUpt;

    /**
     * Rebuilt on each positive check so that it carries the current version text; onKeyDown reads
     * it to block the back key while it is open.
     */
    UpdateNewAppPopup updatePopup;
    /**
     * Created once by createProgressDialog and reused by every download and retry, so its state is
     * reset on each start.
     */
    SpinnerProgressDialog progressDialog;
    /**
     * apkFileName and updatePath stay empty until compareVersions parses a valid item, and
     * startDownload reads both.
     */
    String apkFileName = "";
    String updatePath = "";

    /**
     * Copied into the popup by updateUpgradeButton, so they must be set before it is called with
     * true.
     */
    String versionNumber = "";
    String versionDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // initViews must run before checkVersion: the response handler writes into the bound
        // TextViews and the button, which exist only after getContentView has inflated and bound
        // the layout.
        initViews();
        checkVersion();
    }

    private void initTitle() {
        setTitle("检查更新");
    }

    private void initViews() {
        getContentView();
        // The button stays disabled unless a later successful check reports a newer build.
        updateUpgradeButton(false);
    }

    private void checkVersion() {
        showLoadingDialog();
        String url = "http://api.shop.example/Api/AppVersion/GetAndNewVersion";
        String body = "";
        HttpUtils.getInstance().postBody(url, body, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
                // A failed request swaps in the empty placeholder instead of showing version
                // fields that were never filled.
                setContentView(getPlaceholderView(), true);
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // Parsing happens before the content view is shown, so the text and button state
                // are already final when it appears.
                compareVersions(response);
                setContentView(getContentView(), true);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected View getPlaceholderView() {
        // Created lazily and reused, so repeated failures do not allocate new layouts.
        if (placeholderView == null) {
            placeholderView = new FrameLayout(getContext());
        }
        return placeholderView;
    }

    /**
     * Only a reply with err 0 reaches the button update. A missing or null first item leaves
     * currentVersioncode at 0, so showNew is false for any installed code of 0 or more. For
     * example, local 12 against server 13 gives true, while 13 against 13 gives false.
     */
    public void compareVersions(String json) {
        MessageOfVersionInfo version = JsonUtils.fromJson(json, MessageOfVersionInfo.class);
        if (version != null) {
            if (version.err == 0) {
                List<VersionInfoModel> item = version.item;
                int currentVersioncode = 0;
                int localVersioncode = AppUtils.getVersionCode(getApplicationContext());
                if (item != null && !item.isEmpty()) {
                    VersionInfoModel versionItem = item.get(0);
                    if (versionItem == null) {
                        tvVersionsNumber.setText("");
                        tvUpdateDetail.setText("");
                    } else {
                        currentVersioncode = versionItem.versionid;
                        versionNumber = versionItem.number;
                        versionDesc = versionItem.desc;
                        tvVersionsNumber.setText(StringUtils.toString(versionItem.number));
                        tvUpdateDetail.setText(StringUtils.toString(versionItem.desc));

                        updatePath = versionItem.updatepath;
                        // With number "2.1" and versionid 21, this yields
                        // SampleShop_Android_2.1_21.apk; startDownload writes to and deletes
                        // exactly this name.
                        apkFileName = "SampleShop_Android_" + item.get(0).number + "_" + currentVersioncode + ".apk";
                    }
                } else {
                    e("version item is null");
                }

                boolean showNew = localVersioncode < currentVersioncode;
                updateUpgradeButton(showNew);
            } else {
                // Only logged; the button keeps the disabled state set by initViews.
                e("" + version.msg);
            }
        } else {
            e("version is null");
        }

    }

    /**
     * With true, it enables the orange button and immediately shows a new popup over the activity,
     * using versionNumber and versionDesc. With false, it only greys out and disables the button.
     */
    private void updateUpgradeButton(boolean isUpt) {
        if (isUpt) {
            btnUpt.setEnabled(true);
            btnUpt.setBackgroundResource(R.drawable.bg_shape_circular_radius_orange);
            btnUpt.setText("立即更新");
            updatePopup = new UpdateNewAppPopup(getContext());
            updatePopup.setVersionCode(versionNumber);
            updatePopup.setDesc(versionDesc);
            updatePopup.setNegativeButton("稍后再说", new UpdateNewAppPopup.PopupCallBack() {
                @Override
                public void onClickListener(UpdateNewAppPopup updateNewAppPopup, View v) {

                }
            });
            updatePopup.setPositiveButton("马上升级", new UpdateNewAppPopup.PopupCallBack() {
                @Override
                public void onClickListener(UpdateNewAppPopup updateNewAppPopup, View v) {
                    // The popup's upgrade choice starts the same download path as the button's
                    // confirmation dialog.
                    startDownload(createProgressDialog());
                }
            });
            updatePopup.showAtLocation(UpdateNewAppPopup.getParent(this), Gravity.NO_GRAVITY, 0, 0);
        } else {
            btnUpt.setEnabled(false);
            btnUpt.setBackgroundResource(R.drawable.bg_shape_circular_radius_gray);
            btnUpt.setText("当前已是最新");
        }
    }

    @Override
    protected View getContentView() {
        // Inflation and binding happen once. Later calls from onResponse just return the same
        // view, so the click listener is attached only one time.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_check_update_app);
            ButterKnife.bind(this, contentView);
            btnUpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button asks for confirmation first, because the upgrade then runs inside
                    // a non-cancelable dialog.
                    new CustomAlertDialog(getContext())
                            .setNegativeButton("取消", null)
                            .setTitle("提示")
                            .setMessage("升级过程中将无法退出界面,是否更新?")
                            .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                    startDownload(createProgressDialog());
                                }
                            })
                            .show();
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "CheckUpdateAppActivity";
    }

    /**
     * Each call resets the shared dialog to a 0–100 scale, makes it non-cancelable and restores
     * the positive button label. This lets a retry start from a clean state.
     */
    private SpinnerProgressDialog createProgressDialog() {
        if (progressDialog == null)
            progressDialog = new SpinnerProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "准备升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        return progressDialog;
    }

    private void startDownload(final SpinnerProgressDialog dialog) {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // The positive button is made unclickable while downloading; it stays inert until
            // onResponse replaces its click listener.
            progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("准备升级");
            dialog.setProgress(0);
        }
        String pkgName = SystemUtils.getInstance().getApkDir();

        // Any file left from an earlier attempt at the same path is removed before the new
        // download writes there.
        File file = new File(pkgName + "/" + apkFileName);
        if (file.exists())
            file.delete();

        d("apkUrl " + updatePath);
        d(pkgName + "/" + apkFileName);
        HttpUtils.getInstance().getDownFile(updatePath, new HttpUtils.FileCallback(pkgName, apkFileName) {

            @Override
            public void inProgress(float progress, long total, int id) {
                e("progress " + progress + " ,total" + total);
                if (dialog != null) {
                    // The callback reports a 0–1 fraction, so 0.375 becomes 37 on the 100-step
                    // bar.
                    dialog.setProgress((int) (100 * progress));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("正在升级");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString() + "");
                // A failure relabels the progress dialog and offers a retry. The retry calls
                // startDownload again with the same dialog, which resets its progress to 0.
                if (dialog != null) {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("升级失败，请您稍后重试！");
                }
                new CustomAlertDialog(context)
                        .setTitle("提示")
                        .setMessage("升级失败，请您稍后重试！")
                        .setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("重试", new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                startDownload(createProgressDialog());
                            }
                        }).show();
            }

            @Override
            public void onResponse(final File response, int id) {
                // A file that fails the signature check is deleted and routed through onError, so
                // the user gets the same retry dialog as for a network failure.
                if (!isSignedLikeThisApp(response)) {
                    if (response != null && response.exists())
                        response.delete();
                    onError(null, new IllegalStateException("apk signature mismatch"), id);
                    return;
                }
                // The install button is wired up for the case where the user leaves the installer;
                // the install is also launched straight away below.
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setText("点击安装");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        installApk(response);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                installApk(response);
            }
        });
    }

    // The back key is swallowed while the update popup is showing
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && updatePopup != null && updatePopup.isShowing()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only if the archive parses and has signatures. Its package name must equal this
     * app's, and its signature array must equal the installed app's element by element, in order.
     * A missing file, an unreadable archive, an empty signature list or a failed lookup of this
     * app all give false.
     */
    private boolean isSignedLikeThisApp(File file) {
        if (file == null || !file.exists())
            return false;
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0)
            return false;
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && own.signatures != null
                    && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Hands a file URI with the APK MIME type to whichever activity handles ACTION_VIEW, normally
     * the system package installer.
     */
    private void installApk(File file) {
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(install);
    }
}
