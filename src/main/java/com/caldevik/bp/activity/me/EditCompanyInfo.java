/*
 * Lets the user fill in and submit company certification data: name, contact, phone, level, a
 * business licence image and a description. On a fresh start onCreate fetches any existing record.
 * handleResponse stores the first returned item in businessPara, and showCompanyInfo copies it
 * into the form. After recreation, the fields and businessPara come back from the Bundle written
 * by saveData instead. The licence image comes either from the camera or picker as the local path
 * imgPath, or from the server as the URL licenseImage. The confirm button runs checkFields, then
 * uploadImageAndApply uploads imgPath if set and chains into applyBusiness, whose success opens a
 * confirmation screen and finishes this one.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.passport.BusinessPara;
import com.caldevik.bp.api_model.passport.MessageOfBusinessPara;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.LevelItem;
import com.caldevik.bp.ui.dialog.ItemSelectDialog;
import com.caldevik.bp.ui.popup.SelectSingleStringPopup;
import com.caldevik.bp.utils.CameraUtil;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.PhotoPickerHelper;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.SystemUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.utils.preview.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.ClearEditText;

/**
 * 填写企业认证信息
 */
public class EditCompanyInfo extends BaseFragmentActivity {
    //正在请求提交信息
    private static final  int REQUEST_SUBMIT = 0;
    //正在请求上传图片
    private static final int REQUEST_UPLOAD_IMAGE = 1;
    //正在加载企业信息
    private static final int REQUEST_LOAD_INFO = 2;

    //营业执照图片
    @BindView(R.id.ivImage)
    ImageView ivImage;
    //企业名称
    @BindView(R.id.etCompanyName)
    ClearEditText etCompanyName;
    //联系人
    @BindView(R.id.etContactsName)
    ClearEditText etContactsName;
    //手机号
    @BindView(R.id.etPhone)
    ClearEditText etPhone;
    //企业级别
    @BindView(R.id.tvCompanyLevel)
    TextView tvCompanyLevel;
    //企业级别
    LevelItem levelItem;
    //企业介绍
    @BindView(R.id.etCompanyInfo)
    ClearEditText etCompanyInfo;
    //企业介绍内容字数
    @BindView(R.id.tvWordCount)
    TextView tvWordCount;
    //相册选择器
    PhotoPickerHelper imagePicker = PhotoPickerHelper.getInstance(activity);
    //所选图片的路径
    ArrayList<String> pathList = null;
    //相机工具类
    CameraUtil cameraHelper;
    //删除营业执照图片按钮
    @BindView(R.id.imgClear)
    ImageView imgClear;
    /**待上传的营业执照本地路径**/
    String imgPath;

    /**企业名称**/
    String companyName = "";
    /**联系人**/
    String contactsName = "";
    /**手机号**/
    String contactsPhone = "";
    /**营业执照URL**/
    String licenseImage = "";
    /**企业介绍**/
    String companyInfo = "";

    @Override
    public String setTag() {
        return "EditCompanyInfo";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindContentView must run before either branch below, because it inflates and binds the
        // content view. showCompanyInfo, reached from both branches, writes into those bound views.
        cameraHelper = new CameraUtil(activity);
        //设置标题
        initTitleBar();
        //初始化内容视图
        bindContentView();
        //首次进入页面就开始加载企业信息，否则恢复保存的数据
        if (savedInstanceState == null) {
            // Only a fresh start makes the network request; a recreated activity rebuilds its
            // state from the Bundle without asking the server again.
            loadCompanyInfo();
        } else {
            recoveryData(savedInstanceState);
        }
    }

    /**
     * 恢复页面重要数据
     * @param savedInstanceState 保存了数据的Bundle
     */
    public void recoveryData(Bundle savedInstanceState) {
        // The null check lets the method accept any Bundle, although onCreate only calls it with a
        // non-null one.
        if (savedInstanceState != null) {
            savedInstanceState.get("");
            //企业级别
            levelItem = (LevelItem) savedInstanceState.get(KEY_LEVEL_ITEM);
            //企业名称
            companyName = (String) savedInstanceState.get(KEY_COMPANY_NAME);
            //联系人姓名
            contactsName = (String) savedInstanceState.get(KEY_CONTACTS_NAME);
            //联系人电话
            contactsPhone = (String) savedInstanceState.get(KEY_CONTACTS_PHONE);
            //营业执照URL
            licenseImage = (String)savedInstanceState.get(KEY_LICENSE_IMAGE);
            //本地图片路径为空时才从Bundle恢复
            if (TextUtils.isEmpty(imgPath)) {
                // imgPath is taken from the Bundle only while it is still empty, so a path already
                // set in this instance is not overwritten.
                imgPath = (String) savedInstanceState.get(KEY_IMG_PATH);
            }
            //企业描述情,如果不存在 就置为空
            companyInfo = (String) savedInstanceState.get(KEY_COMPANY_INFO);
            // Restoring businessPara lets showCompanyInfo refill the form without a new request.
            businessPara = (BusinessPara) savedInstanceState.get(KEY_BUSINESS_PARA);
            // When a record was restored, showCompanyInfo overwrites the edit fields, levelItem
            // and licenseImage with the values from businessPara, so a level picked or an image
            // cleared before recreation is replaced by the server's values.
            showCompanyInfo();
        }
    }

    /**
     * 保存各种具有唯一性的信息
     * @param outState Bundle的实例用来保存数据
     */
    public void saveData(Bundle outState) {
        //企业级别
        outState.putSerializable(KEY_LEVEL_ITEM, levelItem);
        //企业名称
        outState.putString(KEY_COMPANY_NAME, companyName);
        //联系人姓名
        outState.putString(KEY_CONTACTS_NAME, contactsName);
        //联系人电话
        outState.putString(KEY_CONTACTS_PHONE, contactsPhone);
        //营业执照URL
        outState.putString(KEY_LICENSE_IMAGE, licenseImage);
        //待上传的营业执照本地路径
        outState.putString(KEY_IMG_PATH, imgPath);
        //企业描述情
        outState.putString(KEY_COMPANY_INFO, companyInfo);
        //该页面请求到的服务器数据
        outState.putSerializable(KEY_BUSINESS_PARA, businessPara);
    }

    /**
     * 设置标题
     */
    private void initTitleBar() {
        setTitle("填写企业认证信息");
    }

    /**
     * 初始化内容视图
     */
    private void bindContentView() {
        // Called for its side effect: the first call inflates the layout, binds the views and
        // attaches the word counter. The returned view is not used here.
        getSecondExtraView();
    }

    /**
     * Posts an empty argument string to fetch the current company record. Both callbacks close the
     * loading dialog and then call showCompanyInfo, so the form is shown after success, after a
     * server error code and after a network failure alike.
     */
    private void loadCompanyInfo() {
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("https://api.company.example/Api/Passport/GetBusiness", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On error businessPara stays as it was, and showCompanyInfo still attaches the form,
                // possibly empty.
                logError(e.toString());
                dismissLoadingDialog();
                //展示数据 有可能为空
                showCompanyInfo();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // handleResponse must run before showCompanyInfo, because it sets businessPara, which showCompanyInfo
                // reads.
                handleResponse(response, REQUEST_LOAD_INFO);
                dismissLoadingDialog();
                //展示数据
                showCompanyInfo();
            }
        });

    }

    /**
     * Copies businessPara into the edit fields, the level label and the licence preview when a
     * record exists. It then attaches the form as the content view in every case.
     */
    private void showCompanyInfo() {
        if (businessPara != null) {

            //公司名
            etCompanyName.setText(StringUtils.toString(businessPara.businessname));
            //联系人
            etContactsName.setText(StringUtils.toString(businessPara.contact));
            //联系人手机
            etPhone.setText(StringUtils.toString(businessPara.mobile));
            //公司等级
            if (levelItem == null) {
                // levelItem is created when absent so the server's level can be stored in it; any
                // level already held is overwritten below.
                levelItem = new LevelItem();
            }
            //保证levelItem不为空

            levelItem.levelId = businessPara.levelid;
            //根据levelid得到等级名称
            levelItem.levelName = StringUtils.toString(getLevelName(businessPara.levelid));

            // For a levelid outside 1 to 5, getLevelName returns an empty string, so the label is
            // blank while levelItem is non-null and passes the level check in checkFields.
            tvCompanyLevel.setText(levelItem.levelName);

            //营业执照
            licenseImage = businessPara.licenseimage;

            // The server image is loaded only when no local path is pending; the clear button
            // becomes visible together with that preview.
            if (!TextUtils.isEmpty(licenseImage) && TextUtils.isEmpty(imgPath)){
                ImageLoader.load(StringUtils.toString(licenseImage)).into(ivImage);
                imgClear.setVisibility(View.VISIBLE);
            }


            //公司描述
            etCompanyInfo.setText(StringUtils.toString(businessPara.content));
            //状态
            switch (businessPara.auditingstate) {
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                default:
                    break;
            }

        }

        // getSecondExtraView returns the cached view here, so repeated calls attach the same bound
        // views rather than inflating new ones.
        setContentView(getSecondExtraView(), true);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super saves first, then saveData adds this screen's values to the same Bundle that
        // onCreate later hands to recoveryData.
        super.onSaveInstanceState(outState);
        //保存数据
        saveData(outState);
    }






    /**
     * Maps a level id to its display name. For example, 3 gives 一类修理厂, and any id outside 1 to 5
     * gives an empty string.
     */
    private String getLevelName(int levelid) {
        String levelName = "";
        switch (levelid) {
            case 1:
                levelName = "4s店";
                break;
            case 2:
                levelName = "特约维修店";
                break;
            case 3:
                levelName = "一类修理厂";
                break;
            case 4:
                levelName = "二类修理厂";
                break;
            case 5:
                levelName = "其他";
                break;
            default:
                break;
        }
        return levelName;
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_edit_company_info);
            ButterKnife.bind(this, secondExtraView);
            //给企业描述框设置字数统计
            etCompanyInfo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Shows the current character count after each change; for example, typing the
                    // fifth character displays 5. Text set by showCompanyInfo also triggers this.
                    tvWordCount.setText(StringUtils.toString(charSequence.length()));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        return secondExtraView;
    }

    /**
     * 页面控件的点击事件
     *
     * @param view 所点击的控件
     */
    @OnClick({R.id.ivImage, R.id.llSelectLevel, R.id.imgClear, R.id.btnSure})
    public void onClick(View view) {
        //关闭键盘
        closeKeyboard();

        switch (view.getId()) {
            case R.id.ivImage:
                //营业执照图片
                if (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(licenseImage)) {
                    // With neither a pending local path nor a server URL there is nothing to
                    // preview, so the tap asks for an image source instead.
                    final String[] strings = {"拍照", "从相册选择"};
                    ItemSelectDialog.showItemSelectDialog(activity, new ItemSelectDialog.ItemSelectCallback() {
                        @Override
                        public void getSelectedItem(String content) {
                            // The choice is matched by the label text the dialog returns. The
                            // camera result arrives later in onActivityResult through
                            // cameraHelper, and the picker result arrives there through
                            // imagePicker.
                            if (strings[0].equals(content)) {
                                String currentPhotoName = SystemUtils.getInstance().getCurrentPhotoName();
                                cameraHelper.cameraPhoto(null, currentPhotoName);
                            } else if (strings[1].equals(content)) {
                                imagePicker.startPicker(1);
                            }
                        }
                    }, strings);
                } else {
                    //预览图片
                    Intent intent = new Intent(activity, ImagePreviewActivity.class);
                    // pathList holds the last camera or picker result; when it is empty, the
                    // server URL is previewed instead. After imgClear, pathList keeps its old
                    // entry, but the empty imgPath and licenseImage send taps to the source dialog
                    // before this branch is reached.
                    if (pathList == null || pathList.isEmpty()) {
                        ImagePreviewActivity.setSinglePathIntent(intent, licenseImage, view);
                    } else {
                        ImagePreviewActivity.setSinglePathIntent(intent, pathList.get(0), view);
                    }
                    startActivity(intent);
                    // Passing 0 for both animations suppresses the default activity transition for
                    // the preview.
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.imgClear:
                // Clearing both the local path and the URL makes checkFields reject submission
                // until a new image is chosen. It also makes the next tap on the image open the
                // source dialog.
                ivImage.setImageResource(R.mipmap.add_pictures);
                imgPath = "";
                licenseImage = "";
                imgClear.setVisibility(View.GONE);
                break;
            case R.id.llSelectLevel:
                //选择企业级别
                final SelectSingleStringPopup popup = new SelectSingleStringPopup(activity, buildLevelItems());
                // levelItem changes only when this confirm listener runs; dismissing the popup any
                // other way keeps the previous level.
                popup.setOnSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        levelItem = (LevelItem) popup.getCurrentObject();
                        tvCompanyLevel.setText(levelItem.levelName);
                        popup.dismiss();
                    }
                });
                popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btnSure:
                validateInput();
                break;
            default:
                break;
        }
    }

    /**
     * 验证输入 并上传到服务器
     */
    private void validateInput() {
        // checkFields must run before the upload, because it also copies the trimmed inputs into
        // the fields that applyBusiness sends.
        if (checkFields()) {
            if (!isConnected()) {
                ToastUtils.show(R.string.common_not_net_content_text);
            } else {
                //开始上传图片
                uploadImageAndApply();
            }
        }

    }

    /**
     * 发起企业认证请求
     */
    private void applyBusiness() {
        String postUrl = "https://api.company.example/Api/Passport/ApplyBusiness";
        // levelItem is non-null here, because every path into this method passes checkFields
        // first. licenseImage is either the URL already held or the one just returned by the
        // upload.
        String params = new RequestParams()
                //企业名称
                .put("businessname", companyName)
                //联系人
                .put("contact", contactsName)
                //手机号
                .put("mobile", contactsPhone)
                //等级id
                .put("levelid", levelItem.levelId)
                //企业描述
                .put("content", companyInfo)
                //营业执照图片URL
                .put("licenseimage", licenseImage)
                .toString();
        showLoadingDialog();
        HttpUtils.getInstance().postArgs(postUrl, params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                dismissLoadingDialog();
                // The dialog is closed before handleResponse, which on success starts the
                // confirmation screen and finishes this one.
                handleResponse(response, REQUEST_SUBMIT);
            }
        });
    }

    /**
     * 上传图片和应用认证请求
     */
    private void uploadImageAndApply() {
        showLoadingDialog();
        // With no local path, the existing licenseImage is submitted directly; checkFields has
        // ensured it is non-empty in that case.
        if (TextUtils.isEmpty(imgPath)) {
            applyBusiness();
        } else {
            // On success, handleResponse takes the uploaded URL and chains into applyBusiness. On
            // failure only a toast is shown and nothing is submitted.
            HttpUtils.getInstance().upSingleImage("https://api.company.example//upsinglefile.ashx", imgPath, "qyg/Businesslicense/", new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    logError(e.toString());
                    dismissLoadingDialog();
                    ToastUtils.show("图片上传失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    dismissLoadingDialog();
                    //解析数据
                    handleResponse(response, REQUEST_UPLOAD_IMAGE);
                }
            });


        }
    }

    /**
     * Parses a response according to the request that produced it. REQUEST_SUBMIT and
     * REQUEST_UPLOAD_IMAGE expect a BaseMessage whose err is 0 on success, and REQUEST_LOAD_INFO
     * expects a MessageOfBusinessPara carrying a list of records. A null parse result is treated
     * as failure in each case.
     */
    private void handleResponse(String response, int requestFlag) {
        switch (requestFlag) {
            case REQUEST_SUBMIT:
                //上传数据的情况
                BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                if (baseMessage == null) {
                    ToastUtils.show("提交失败");
                } else {
                    // On err 0, the server's msg, when present, replaces the default success text.
                    if (baseMessage.err == 0) {

                        //提交的信息返回结果
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.show("提交成功");
                        } else {
                            ToastUtils.show(msg);
                        }

                        startActivity(new Intent(getContext(), AuthInfoCommitSuccessActivity.class));
                        // Finishing removes the form, so going back from the confirmation screen
                        // does not return here.
                        finish();
                    } else {
                        //异常结果
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.show("提交失败");
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }
                break;
            case REQUEST_UPLOAD_IMAGE:
                //开始上传图片的情况
                baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                if (baseMessage == null) {
                    ToastUtils.show("图片上传失败");
                } else {
                    if (baseMessage.err == 0) {

                        // On success the msg field carries the uploaded image's URL, which becomes
                        // licenseImage before applyBusiness sends it.
                        licenseImage = baseMessage.msg;

                        // imgPath is not cleared here, so a retry after a failed submit uploads
                        // the same file again.
                        applyBusiness();
                    } else {
                        //异常结果
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.show("图片上传失败");
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }
                break;
            case REQUEST_LOAD_INFO:
                //加载认证详情的情况

                MessageOfBusinessPara messageOfBusinessPara = JsonUtils.fromJson(response, MessageOfBusinessPara.class);
                //开始加载数据
                if (messageOfBusinessPara != null && messageOfBusinessPara.err == 0) {
                    // Only the first record is used. An error code, a null parse result or an
                    // empty list leaves businessPara unchanged, for example still null on a first
                    // load.
                    List<BusinessPara> paras = messageOfBusinessPara.item;
                    if (paras != null && !paras.isEmpty()) {
                        businessPara = paras.get(0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Server record for this company: null until a load succeeds or it is restored from the
     * Bundle. saveData stores it with putSerializable, so BusinessPara must be Serializable, and
     * LevelItem likewise.
     */
    BusinessPara businessPara;



    /**
     * Bundle key pairing saveData with recoveryData for businessPara, like the other KEY_
     * constants.
     */
    static final String KEY_BUSINESS_PARA = "BUNDLE_BUSINESSPARA_BUSINESSPARA";


    /**
     * 校验各种输入框
     *
     * @return true 所有数据符合规定
     */
    private boolean checkFields() {
        // Each input is trimmed and stored before it is checked. The first failing check stops
        // with a toast, and the fields after it keep their previous values.
        companyName = etCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(companyName)) {
            ToastUtils.show("企业名称不能为空");
            return false;
        }
        contactsName = etContactsName.getText().toString().trim();
        if (TextUtils.isEmpty(contactsName)) {
            ToastUtils.show("联系人姓名不能为空");
            return false;
        }
        contactsPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(contactsPhone)) {
            ToastUtils.show("电话不能为空");
            return false;
        }
        // The pattern needs exactly 11 digits: a 1, then one of 3, 5, 7 or 8, then nine more. For
        // example, 13812345678 passes, while 12812345678 and any ten-digit number fail.
        if (!contactsPhone.matches("^[1][3578]{1}[0-9]{9}$")) {
            ToastUtils.show("电话格式有误");
            return false;
        }
        if (levelItem == null) {
            ToastUtils.show("请选择企业级别");
            return false;
        }
        // Either a pending local image or an already uploaded URL satisfies this check.
        if (TextUtils.isEmpty(licenseImage) && TextUtils.isEmpty(imgPath)) {
            ToastUtils.show("请上传营业执照");
            return false;
        }
        // The description is optional: it is read only after every check passes and may be empty.
        companyInfo = etCompanyInfo.getText().toString().trim();

        return true;
    }

    /**
     * Builds the fixed choices for the level popup, with ids 1 to 5, the same ids that
     * getLevelName maps back to names.
     */
    private List<LevelItem> buildLevelItems() {
        List<LevelItem> levelItems = new ArrayList<>();
        levelItems.add(new LevelItem(1, "4S店"));
        levelItems.add(new LevelItem(2, "特约维修店"));
        levelItems.add(new LevelItem(3, "一类修理厂"));
        levelItems.add(new LevelItem(4, "二类修理厂"));
        levelItems.add(new LevelItem(5, "其他"));
        return levelItems;
    }

    /**
     * 当前企业级别 bundle的key
     */
    static final String KEY_LEVEL_ITEM = "BUNDLE_LEVELITEM_CURRENTLEVEL_ITEM";
    /**
     * 公司名称 bundle的key
     */
    static final String KEY_COMPANY_NAME = "BUNDLE_STRING_COMPANY_NAME";
    /**
     * 联系人姓名 bundle的key
     */
    static final String KEY_CONTACTS_NAME = "BUNDLE_STRING_CONTACTS_NAME";
    /**
     * 联系人电话 bundle的key
     */
    static final String KEY_CONTACTS_PHONE = "BUNDLE_STRING_CONTACTS_PHONE";
    /**
     * 营业执照URL bundle的key
     */
    static final String KEY_LICENSE_IMAGE = "BUNDLE_STRING_LICENSE_IMAGE";

    /**
     * Bundle key for imgPath, the local file still waiting to be uploaded.
     */
    static final String KEY_IMG_PATH = "BUNDLE_String_IMG_PATH";

    /**
     * 企业描述情况 bundle的key
     */
    static final String KEY_COMPANY_INFO = "BUNDLE_STRING_COMPANY_INFO";

    /**
     * Every activity result is offered to both cameraHelper and imagePicker. Whichever yields a
     * path replaces imgPath and the preview, so the most recent image chosen is the one submitted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用相机拍照的回调
        cameraHelper.onActivityResult(requestCode, resultCode, data, new CameraUtil.CameraResultCallback() {
            @Override
            public void result(Uri uri, String realFilePath) {
                logError("fileName " + realFilePath);
                // pathList becomes a one-item list so that the preview branch in onClick shows
                // this photo.
                pathList = new ArrayList<>();
                pathList.add(realFilePath);
                imgPath = realFilePath;
                //显示图片
                ImageLoader.load(imgPath).into(ivImage);
                imgClear.setVisibility(View.VISIBLE);
            }
        });
        //从相册选择图片的回调
        ArrayList<String> tempList = (ArrayList<String>) imagePicker.getPathList(requestCode, resultCode, data);
        // A null or empty list leaves imgPath and pathList unchanged and is only logged.
        if (tempList != null && !tempList.isEmpty()) {
            pathList = tempList;
            //直接使用第一张图片作为页面中的图片
            imgPath = pathList.get(0);
            //显示图片
            ImageLoader.load(imgPath).into(ivImage);
            imgClear.setVisibility(View.VISIBLE);
        } else {
            logError("images path is null");
        }
    }

    /**
     * 当屏幕配置改变时执行
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only logs; no state is rebuilt here.
        logError("onConfigurationChanged");
    }
}
