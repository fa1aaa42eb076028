/*
 * Shows the signed-in account's avatar, business-licence image, company name, contact name and
 * phone, and lets the user replace the avatar. Values come from two places: the cached token
 * supplies the avatar and licence URLs, and the UserInfo request supplies the text fields and a
 * newer licence URL. Both paths store into fields and then call refreshViews, which copies the
 * fields into the views bound by createContentView. Choosing a new avatar passes through the
 * camera or album, then a crop screen, then an upload, all driven through onActivityResult.
 * EventBus events can sign the user out or trigger a reload.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.common.CommonKeyValueResult;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.MessageOfUserInfo;
import com.caldevik.bp.api_model.passport.UserInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.ItemSelectDialog;
import com.caldevik.bp.utils.CameraUtil;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.PhotoUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.SystemUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.utils.preview.ImageInfo;
import com.caldevik.bp.utils.preview.ImagePreviewActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yalantis.ucrop.UCrop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyCircleImageView;

public class AccountCenterActivity extends BaseFragmentActivity {
    private static final String TAG = "AccountCenterActivity";
    @BindView(R.id.imgAvatar)
    MyCircleImageView imgAvatar;
    @BindView(R.id.tvCompanyName)
    TextView tvCompanyName;
    @BindView(R.id.imgBusinessLicense)
    ImageView imgBusinessLicense;
    @BindView(R.id.tvContactsName)
    TextView tvContactsName;
    @BindView(R.id.tvContactsPhone)
    TextView tvContactsPhone;

    /**
     * Shared display state: written by loadUserInfo and parseUserInfo, read by refreshViews, and
     * businessLicenseUrl is also read by the licence preview; avatarUrl is only ever taken from
     * the token, never from the server response.
     */
    String businessLicenseUrl, avatarUrl, companyName, contactsName, contactsPhone;

    /**
     * The same CameraUtil instance starts the camera in showAvatarDialog and later decodes its
     * result in onActivityResult, so it must live as long as the activity.
     */
    CameraUtil photoCapture = new CameraUtil(activity);

    /**
     * 拍照保存的图片名
     */
    String avatarName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isRegistered check avoids registering twice; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // With cancel disabled, the loading dialog blocks the screen until a callback calls
        // dismissLoadingDialog, so every request that shows it must dismiss it on both success and
        // error.
        getLoadingDialog().setcancelable(false); // 设为不可取消

        e("onCreate");

        initTitle();
        // Must run before loadUserInfo, because refreshViews writes to the views that are only
        // bound once createContentView has inflated the layout.
        initView();

        loadUserInfo();
    }

    @Override
    public String setTag() {
        return "AccountCenterActivity";
    }

    private void initTitle() {
        setTitle("我的账户");
    }

    private void initView() {
        createContentView();
    }

    private void loadUserInfo() {
        // 获取账号信息
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/UserInfo", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);

                parseUserInfo(response);
            }
        });

        // 从缓存中获取头像url和营业执照url
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        // Without a token the URLs keep their previous values, and refreshViews below sets the
        // company name again from companyName.
        if (tokenInfo != null) {
            businessLicenseUrl = tokenInfo.BusinessLicense;
            avatarUrl = tokenInfo.avatar;
        }  else {

            tvCompanyName.setText("");

        }

        refreshViews();

        // createContentView returns the cached view here, so the layout is not inflated a second
        // time.
        setContentView(createContentView(), true);
    }

    private void refreshViews() {
        // 头像
        ImageLoader.load(avatarUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .error(R.mipmap.head_portrait).into(imgAvatar);
        d("avatar url " + avatarUrl);
        // 营业执照截图
        ImageLoader.load(businessLicenseUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .error(R.mipmap.no_picture).into(imgBusinessLicense);
        d("businessLicense url " + businessLicenseUrl);
        // 公司名字
        tvCompanyName.setText(StringUtils.toString(companyName));
        // 联系人姓名
        tvContactsName.setText(StringUtils.toString(contactsName));
        // 联系人电话
        tvContactsPhone.setText(StringUtils.toString(contactsPhone));
    }

    /**
     * Only a response with err 0 and a non-empty item list changes anything, and only its first
     * item is read. A parse failure, a non-zero err or an empty list leaves the fields and views
     * as they were, with no message to the user.
     */
    private void parseUserInfo(String response) {
        MessageOfUserInfo model = JsonUtils.fromJson(response, MessageOfUserInfo.class);
        if (null != model) {
            if (0 == model.err) {
                List<UserInfo> list = model.item;

                if (null != list && !list.isEmpty()) {
                    UserInfo item = list.get(0);
                    if (item != null) {
                        // 营业执照截图
                        businessLicenseUrl = item.License_image;
                        // 公司名字
                        companyName = item.Businessname;
                        // 联系人姓名
                        contactsName = item.realname;
                        // 联系人电话
                        contactsPhone = item.tel;
                    }

                    // Runs even when the first item is null, in which case it just redraws the
                    // current values.
                    refreshViews();
                }


            }
        }
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, whatever the method name
     * says. Code 1 signs out and code 16 reloads; every other code is ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        e("logicManage what " + logicManage.what);

        switch (logicManage.what) {

            case 1:
                // The sign-out request is not waited on: the token is cleared and the login screen
                // opened straight away, whatever the server answers.
                signOut();

                // 清空登录信息
                App.getInstance().clearToken();

                // 返回登录页
                startActivity(new Intent(getContext(), LoginActivity.class));

                // Code 15 goes to other subscribers; this activity has no case for it, so it
                // ignores its own post.
                EventBus.getDefault().post(new LogicEvent(15));

                finish();

                break;

            case 16:
                loadUserInfo();

                break;
        }
    }

    /**
     * 退出登录
     */
    private void signOut() {
        // The response is only logged, so a failed sign-out has no visible effect.
        HttpUtils.getInstance().postArgs("http://api.example/Api/LoginReg/SignOut", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
            }
        });
    }

    private void showAvatarDialog() {
        final String[] strings = new String[]{"拍照", "从相册选择"};

        // The callback gets back the text of the chosen item, so the choice is matched by
        // comparing it with the same array passed in; changing a label in one place only would
        // break the match.
        ItemSelectDialog.showItemSelectDialog(activity
                , new ItemSelectDialog.ItemSelectCallback() {
                    @Override
                    public void getSelectedItem(String content) {
                        // 拍照
                        if (strings[0].equals(content)) {
                            // Each camera shot gets a new file name, kept in avatarName.
                            avatarName = SystemUtils.getInstance().getCurrentPhotoName();
                            e("avatarName  " + avatarName);

                            photoCapture.cameraPhoto(null, avatarName);
                        }
                        // 从相册中获取
                        else if (strings[1].equals(content)) {
                            PhotoUtils.takeAlbumAction(activity);
                        }
                    }
                }
                , strings);
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once; every later call returns the same view, so the ButterKnife
        // fields stay bound to one layout.
        if (null == contentView) {
            contentView = inflateView(R.layout.content_account_center);

            // ButterKnife
            ButterKnife.bind(this, contentView);
        }

        return contentView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is offered to CameraUtil first. When it recognises a camera result, its
        // callback opens the crop screen for the saved file.
        photoCapture.onActivityResult(requestCode, resultCode, data, new CameraUtil.CameraResultCallback() {
            @Override
            public void result(Uri imageUri, String fileName) {
                e("fileName " + fileName);
                PhotoUtils.launchCropActivity(activity, fileName);
            }
        });

        // Request codes 0 and 1 are handed to PhotoUtils to process a camera or album pick. The
        // crop code is handled here, and anything else is ignored.
        switch (requestCode) {
            // 拍照
            case 0:
                PhotoUtils.pickFromCamera(this, data);
                break;

            // 从相册中获取图片
            case 1:
                PhotoUtils.pickFromAlbum(this, data);
                break;

            case UCrop.REQUEST_CROP: {

                Log.d(TAG, "onActivityResult REQUEST_CROP");

                // A cancelled crop, or one returning no Intent, leaves the avatar unchanged and
                // uploads nothing.
                if (RESULT_OK == resultCode && null != data) {
                    Uri resultUri = UCrop.getOutput(data);

                    Log.d(TAG, "onActivityResult REQUEST_CROP resultUri="
                            + resultUri.getPath());

                    // Tries to resolve the content URI to a file path and falls back to the URI's
                    // own path when that gives null.
                    String resultPath = PhotoUtils.getRealPathFromURI(
                            AccountCenterActivity.this, resultUri);
                    if (null == resultPath) {
                        resultPath = resultUri.getPath();
                    }

                    Log.d(TAG, "onActivityResult REQUEST_CROP resultPath="
                            + resultPath);

                    // 上传裁剪过的图片
                    upAvatar(resultPath);

                    // The cropped file is shown straight away from local disk, without waiting for
                    // the upload response; if decoding fails the old image stays.
                    Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                    if (null != bitmap) {
                        imgAvatar.setImageBitmap(bitmap);
                    }

                }
            }
            break;

        }
    }

    @OnClick({R.id.llAvatar, R.id.imgAvatar, R.id.imgBusinessLicense, R.id.llContactsName, R.id.llContactsPhone,
            R.id.llUpdatePwd, R.id.llInvoiceInfo})
    public void onClick(View view) {
        // Read once per click. Every target except the avatar does nothing when no user is signed
        // in.
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();

        switch (view.getId()) {
            // 头像
            case R.id.llAvatar:
            case R.id.imgAvatar:
                showAvatarDialog();
                break;

            // 营业执照截图
            case R.id.imgBusinessLicense:
                if (null != tokenInfo) {

                    // showBigImage also returns early when the licence URL is empty, so tapping a
                    // missing image does nothing.
                    showBigImage(businessLicenseUrl, view, "营业执照");

                }

                break;

            // 联系人名字
            case R.id.llContactsName:
                if (null != tokenInfo) {
                    Intent contactsName = new Intent(getContext(), UpdateUserInfoActivity.class);
                    contactsName.putExtra("UPT_TYPE", UpdateUserInfoActivity.TYPE_CONTACTS_NAME);
                    startActivity(contactsName);
                }
                break;

            // 联系人电话
            case R.id.llContactsPhone:
                if (null != tokenInfo) {
                    Intent contactsPhoneIntent = new Intent(getContext(), UpdateUserInfoActivity.class);
                    contactsPhoneIntent.putExtra("UPT_TYPE", UpdateUserInfoActivity.TYPE_CONTACTS_PHONE);
                    startActivity(contactsPhoneIntent);
                }
                break;

            // 更新密码
            case R.id.llUpdatePwd:
                if (null != tokenInfo) {
                    startActivity(new Intent(getContext(), UptPwdActivity.class));
                }
                break;

            // 发票信息
            case R.id.llInvoiceInfo:
                if (null != tokenInfo) {
                    startActivity(new Intent(activity, InvoiceInfoActivity.class));
                }
                break;
        }
    }

    /**
     * Requests a password-reset code for the signed-in user name. On success it opens
     * UpdatePwdActivity with the phone number and the code value the server returned. A null token
     * stops here with a toast, before any request is sent.
     */
    private void sendForgetPwdCode(final TokenInfo tokenInfo) {
        if (null == tokenInfo) {
            ToastUtils.show("未获取到登录信息");

            return;
        }

        showLoadingDialog();

        String phone = tokenInfo.UserName;

        RequestParams params = new RequestParams();

        // The user name is sent as the phone number under the key "str".
        params.put("str", StringUtils.toString(phone));

        HttpUtils.getInstance().postArgs("http://api.example/Api/LoginReg/ForgetPwdSendCode", params.toString(), new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();

                e(e.toString());

                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed before the response is parsed, so the early returns
                // below cannot leave it showing.
                dismissLoadingDialog();

                json(response);

                handleSendCodeResponse(response);
            }

            private void handleSendCodeResponse(String response) {
                MessageOfCommonKeyValueResult model = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);

                if (null == model) {
                    ToastUtils.show(R.string.net_request_fail);
                    e("result is null");
                    return;
                }

                if (0 == model.err) {
                    List<CommonKeyValueResult> list = model.item;
                    // Only the first key/value item is used; its value is passed on as the server
                    // code.
                    if (null != list && !list.isEmpty()) {
                        CommonKeyValueResult result = list.get(0);

                        if (null == result) {
                            e("result is null");

                            return;
                        }

                        String serverRegCode = result.value;

                        Intent intent = new Intent(getContext(), UpdatePwdActivity.class);
                        intent.putExtra("phone_number", StringUtils.toString(tokenInfo.UserName));
                        intent.putExtra("serverRegCode", StringUtils.toString(serverRegCode));
                        intent.putExtra("activity_title", "修改密码");
                        getContext().startActivity(intent);
                    } else {
                        e("result is null");
                    }

                } else {
                    // Shows the server's message when it has one, otherwise the generic
                    // network-failure text.
                    final String msg = model.msg;
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else {
                        ToastUtils.show(msg);
                    }

                    e("result is null");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 图片预览
     *
     * @param imgpath
     */
    public void showBigImage(String imgpath, View view, String name) {
        // An empty or null URL opens no preview.
        if (TextUtils.isEmpty(imgpath)) {
            e(" image path is null");
            return;
        }

        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        Bundle bundle = new Bundle();

        // The previewer takes a list, so a single-image preview is a one-element list with
        // CURRENT_ITEM 0; the same URL serves as both thumbnail and full image.
        List<ImageInfo> infos = new ArrayList<>();
        ImageInfo info = new ImageInfo();
        ImagePreviewActivity.setViewInfo(info, view);
        info.setBigImageUrl(imgpath);
        info.setThumbnailUrl(imgpath);
        infos.add(info);

        // The ArrayList built above is serializable, so the cast holds.
        bundle.putSerializable("IMAGE_INFO", (Serializable) infos);
        bundle.putInt("CURRENT_ITEM", 0);
        intent.putExtras(bundle);
        intent.putExtra("INTENT_CONST_STRING_TITLE", name);
        getContext().startActivity(intent);
        // Passing 0 for both animations turns off the default activity transition.
        activity.overridePendingTransition(0, 0);

    }

    /**
     * 上传头像
     *
     * @param path 图片路径
     */
    public void upAvatar(final String path) {
        // Together with the non-cancelable dialog set in onCreate, this blocks the screen until
        // one of the two callbacks dismisses it.
        showLoadingDialog();

        String baseUrl = "http://upload.example/ajaxget/avatarapp.ashx";

        HttpUtils.getInstance().upAvatar(baseUrl, path, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());

                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                i(response);

                // Only a toast reports the result. The avatar view already shows the local file,
                // and avatarUrl is not changed here.
                handleUploadResponse(response);

                dismissLoadingDialog();
            }

            private void handleUploadResponse(String response) {
                BaseMessage model = JsonUtils.fromJson(response, BaseMessage.class);

                if (null == model) {
                    ToastUtils.show(R.string.net_request_fail);

                    return;
                }

                if (0 == model.err) {
                    ToastUtils.show("头像上传成功");
                } else {
                    String msg = model.msg;
                    if (TextUtils.isEmpty(msg)) {
                        // A failure without a server message falls back to a fixed text, so some
                        // message is always shown.
                        msg = "上传失败";
                    }
                    ToastUtils.show(msg);
                }
            }
        });
    }

}
