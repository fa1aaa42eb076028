/*
 * Runs the registration screen. The user enters a phone number and an optional invite code.
 * Tapping register first checks the invite code with the server when one is given, then asks the
 * server to send a verification code to the phone. On success it opens UpdatePwdActivity with the
 * phone, the value returned by the server and the invite code. Each request hides the loading
 * dialog and re-enables the screen in its HttpUtils callback, while a Handler counts down once per
 * second on tvGetCode until a new code may be requested. A LogicEvent whose what is 1, posted on
 * EventBus, closes the screen.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.common.CommonKeyValueResult;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册页
 */
public class RegisterActivity extends BaseFragmentActivity {

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.cbSelect)
    CheckBox cbSelect;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etInvite)
    EditText etInvite;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.etSurePwd)
    EditText etSurePwd;
    /**
     * Created lazily by startCountdown. Every countdown tick uses message what 1, and onDestroy
     * clears all pending ticks.
     */
    Handler handler;
    View contentView;
    /**
     * Length in seconds of one resend countdown; countdown is reset to this value whenever a run
     * reaches zero.
     */
    final int maxCountdown = 60;
    /**
     * Both type values are compile-time constants, which lets handleResponse use them as switch
     * labels.
     */
    private final int typeSendCode = 0;
    private final int typeRegister = 1;
    /**
     * Trimmed copies of the inputs, re-read from the fields by checkPhone, verifyInviteCode and
     * checkRegisterInput each time they run.
     */
    String phone = "", inviteCode = "", password = "", surePassword = "", verifyCode = "";
    int countdown = maxCountdown;
    /**
     * codeEnabled sets the look and clickability of tvGetCode through updateGetCodeButton.
     * canResend goes false when a countdown starts and true when it ends.
     */
    boolean codeEnabled = true, canResend;
    /**
     * Value of the first item in a successful send-code response, forwarded to UpdatePwdActivity.
     */
    private String serverRegCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Keeps the loading dialog from being dismissed by the user; only the request callbacks
        // close it.
        getLoadingDialog().setcancelable(false);
        initTitleBar();
        // bindContentView and initContentView both call getSecondExtraView, but the view is
        // inflated only on the first call, so the listeners are attached once.
        bindContentView();
        initContentView();
    }

    private void initTitleBar() {
        setTitle("用户注册");

        logDebug("用户注册");
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
    }

    /**
     * 收到关闭页面的事件时结束当前页
     *
     * @param logicEvent
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicEvent) {
        logError("logicManage what " + logicEvent.what);
        switch (logicEvent.what) {
            // 1 is the close-page event; any other value is only logged.
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected View getSecondExtraView() {
        if (contentView == null) {
            contentView = View.inflate(activity, R.layout.content_register, null);
            // Binds the @BindView fields and the @OnClick handler to the inflated layout. It must
            // run before any listener is set on those fields.
            ButterKnife.bind(this, contentView);

            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void afterTextChanged(Editable s) {
                    // Recomputes the register button so it is enabled only while the phone field
                    // holds non-blank text.
                    updateRegisterButton();
                }
            });

            cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only shows a warning; checkRegisterInput is where an unchecked box stops
                    // registration.
                    if (!isChecked) {
                        ToastUtils.show("取消勾选协议，将无法完成注册");
                    }
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "RegisterActivity";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.btnRegister, R.id.tvGetCode, R.id.tvLicense})
    public void onClick(View view) {
        closeKeyboard();
        switch (view.getId()) {
            case R.id.btnRegister:
                // A false result means no invite code was entered (or the phone is invalid), and
                // getCode runs at once. A true result means the code was rejected with a toast or
                // the invite request was sent, and that request calls getCode itself on success.
                if (!verifyInviteCode()) {
                    getCode();
                }
                break;
            case R.id.tvLicense:
                activity.startActivity(new Intent(activity, LicenseActivity.class));
                break;

        }
    }

    private boolean verifyInviteCode() {
        inviteCode = etInvite.getText().toString().trim();
        // An empty invite code skips the server check. Because of short-circuit evaluation, the
        // phone is validated here only when an invite code is present.
        if (TextUtils.isEmpty(inviteCode) || !checkPhone()) {
            return false;
        }
        // Example: "1234567" passes both checks, "123456" fails the length check and "12345a7"
        // fails the digits-only pattern, each with the same toast.
        if (inviteCode.length() != 7) {
            ToastUtils.show("请输入7位数字的邀请码");
            return true;
        }
        if (!inviteCode.matches("^[0-9]+$")) {
            ToastUtils.show("请输入7位数字的邀请码");
            return true;
        }
        // Refreshes tvGetCode from the current codeEnabled and starts the countdown before the
        // invite request; getCode later restarts the countdown.
        updateGetCodeButton();
        startCountdown();

        // 发送请求
        showLoadingDialog();
        disEnableActivity();// 取消所有控件的可交互性
        String tempUrl = "https://api.shop.example/Api/LoginReg/VerifyInviteCode";
        String json =
            new RequestParams().put("code", StringUtils.toString(inviteCode)).toString();
        HttpUtils.getInstance().postArgs(tempUrl, json, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                logError(e.toString());
                ToastUtils.show(R.string.net_request_fail);

                enabledActivity();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);

                handleInviteResponse(response);
            }

            private void handleInviteResponse(String response) {
                BaseMessage tempResult = JsonUtils.fromJson(response, BaseMessage.class);

                // A response that cannot be parsed is treated as a network failure.
                if (tempResult == null) {
                    dismissLoadingDialog();
                    ToastUtils.show(R.string.net_request_fail);

                    enabledActivity();
                    return;
                } else if (tempResult.err == 0) {
                    // On success the loading dialog and the disabled state stay in place until
                    // getCode's own request callback clears them.
                    getCode();

                    return;
                } else {
                    String msg = tempResult.msg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = getString(R.string.net_request_fail);
                    }
                    ToastUtils.show(msg);

                    enabledActivity();
                    dismissLoadingDialog();
                    return;
                }
            }
        });
        return true;
    }

    private void openSetPasswordScreen() {
        // Re-reads the invite field so the value passed on matches what is currently shown.
        inviteCode = etInvite.getText().toString().trim();
        Intent intent = new Intent(getContext(), UpdatePwdActivity.class);
        intent.putExtra("phone_number", StringUtils.toString(phone));
        intent.putExtra("serverRegCode", StringUtils.toString(serverRegCode));
        intent.putExtra("inviteCode", StringUtils.toString(inviteCode));
        intent.putExtra("activity_title","用户注册");
        getContext().startActivity(intent);
    }

    /**
     * Validates the input, then posts the phone as username together with the password. The reply
     * goes to handleResponse as typeRegister.
     */
    private void register2() {
        if (!checkRegisterInput()) {
            return;
        }
        showLoadingDialog();
        // 发送请求
        String tempUrl = "https://api.shop.example/Api/LoginReg/Reg";
        String json =
            new RequestParams().put("username", StringUtils.toString(phone))
                .put("pass", StringUtils.toString(password))
                .toString();
        HttpUtils.getInstance().postArgs(tempUrl, json, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);

                handleResponse(response, typeRegister);
                dismissLoadingDialog();
            }
        });
    }

    private boolean checkRegisterInput() {
        password = etPwd.getText().toString().trim();
        surePassword = etSurePwd.getText().toString().trim();
        verifyCode = etCode.getText().toString().trim();
        if (!checkPhone()) {

            return false;
        }
        if (!cbSelect.isChecked()) {
            ToastUtils.show("请同意注册协议");
            return false;
        }
        return true;
    }

    private boolean checkPhone() {
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("您的手机号不能为空");
            return false;
        } else if (!phone.matches("^[1][3578]{1}[0-9]{9}$")) {
            ToastUtils.show("您的手机号格式有误");
            return false;
        }
        return true;
    }

    private void startCountdown() {
        canResend = false;

        if (handler == null) {
            handler = new Handler() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void handleMessage(Message msg) {
                    // Example: from 59 each tick shows one second less. At 0 the label reads
                    // resend, the button is re-enabled, canResend turns true and countdown returns
                    // to 60.
                    if (countdown > 0) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        countdown--;
                        tvGetCode.setText((countdown) + "s后,重新发送");
                    } else {
                        tvGetCode.setText("重新发送");
                        codeEnabled = true;
                        updateGetCodeButton();
                        canResend = true;
                        countdown = maxCountdown;
                    }
                }
            };
        }
        // Dropping pending ticks first stops a second call from starting a parallel chain that
        // would count down twice per second.
        handler.removeMessages(1);
        // The first step happens here at once, so a fresh 60 shows 59 immediately.
        if (countdown > 0) {
            handler.sendEmptyMessageDelayed(1, 1000);
            countdown--;
            tvGetCode.setText((countdown) + "s后,重新发送");
            return;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getCode() {
        if (!checkPhone()) {
            return;
        }
        // The connectivity check comes before the button is disabled, so going offline leaves the
        // countdown untouched.
        if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
            return;
        }
        // 防止连点
        codeEnabled = false;
        updateGetCodeButton();
        startCountdown();

        showLoadingDialog();
        disEnableActivity();// 取消所有控件的可交互性
        String tempUrl = "https://api.shop.example/Api/LoginReg/RegSendCode";
        // Sends the phone number under the key str.
        String json = new RequestParams().put("str", "" + phone).toString();
        HttpUtils.getInstance().postArgs(tempUrl, json, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoadingDialog();
                logError(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                enabledActivity();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoadingDialog();
                json(response);

                handleResponse(response, typeSendCode);
                // Re-enables the screen whatever handleResponse decided.
                enabledActivity();
            }
        });
    }

    private void handleResponse(String response, int type) {

        switch (type) {
            case typeSendCode:
                // A null parse result means the response could not be read, and a failure toast is
                // shown.
                MessageOfCommonKeyValueResult messageOfCommonKeyValueResult = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                if (messageOfCommonKeyValueResult == null) {
                    logError("result is null");
                    ToastUtils.show(R.string.net_request_fail);
                    return;
                }
                if (messageOfCommonKeyValueResult.err == 0) {
                    List<CommonKeyValueResult> items = messageOfCommonKeyValueResult.item;
                    // A success with no items, or with a null first item, is only logged:
                    // serverRegCode keeps its value and the screen stays open.
                    if (items == null || items.isEmpty()) {
                        logError("result is null");
                        return;
                    }
                    CommonKeyValueResult item = items.get(0);
                    if (item == null) {
                        logError("result is null");
                        return;
                    }
                    serverRegCode = item.value;
                    openSetPasswordScreen();

                } else {
                    String msg = messageOfCommonKeyValueResult.msg;
                    if (TextUtils.isEmpty(msg)) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else {
                        ToastUtils.show(msg);
                    }
                    logError("result is null");
                    return;
                }
                break;
            case typeRegister:
                MessageOfCommonKeyValueResult result = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                if (result == null) {
                    logError("result is null");
                    return;
                }
                if (result.err == 0) {
                    // A successful registration is only logged here; no navigation follows.
                    logError("注册成功!");
                } else {
                    String msg = result.msg;
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                    logError("result is null");
                    return;
                }
                break;
        }
    }

    /**
     * 控件刷新可交互性
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void enabledActivity() {
        // Reapplies the register button and code button states after the base call, so they follow
        // the phone text and codeEnabled.
        super.enabledActivity();
        updateRegisterButton();
        updateGetCodeButton();
    }


    //控制获取验证码按钮是否可操作
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateGetCodeButton() {
        if (codeEnabled) {
            tvGetCode.setClickable(true);// 发送验证码设为可用
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_orange));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnOrange));
        } else {
            tvGetCode.setClickable(false);// 发送验证码设为不可用
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_gray));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnGray));
        }
    }

    public void updateRegisterButton() {

        // Blank or whitespace-only text counts as empty, so typing only spaces keeps the button
        // disabled and grey.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            btnRegister.setEnabled(false);
            btnRegister.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_gray));
        } else {
            btnRegister.setEnabled(true);
            btnRegister.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_orange));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks so the Handler does not touch views after the activity
        // is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Mirrors the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
