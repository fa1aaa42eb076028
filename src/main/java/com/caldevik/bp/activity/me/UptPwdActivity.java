/*
 * Runs the first step of a password change. The user enters a phone number, which is checked
 * against the user name in the app's TokenInfo and then posted in a code request. A successful
 * reply supplies a code value, which is handed on with the phone number to UpdatePwdActivity.
 * Meanwhile a Handler counts down 60 seconds before the get-code label is re-enabled, and a
 * watcher enables the next button only while the phone field is non-empty. The activity listens on
 * the default EventBus and closes itself on a LogicEvent whose what is 1.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.CommonKeyValueResult;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.caldevik.bp.event.LogicEvent;

public class UptPwdActivity extends BaseFragmentActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.btnNext)
    Button btnNext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded so that a repeated onCreate does not register twice; onDestroy
        // unregisters behind the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getLoadingDialog().setcancelable(false);
        initTitleBar();
        bindContentView();
        initContentView();
    }


    private void initTitleBar() {
        setTitle("修改密码");
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
    }

    /**
     * Runs for every LogicEvent posted on the default bus while the activity is registered. Only
     * what == 1 does anything, and it finishes this screen.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicEvent) {
        logError("logicManage what " + logicEvent.what);
        switch (logicEvent.what) {
            case 1:
                finish();
                break;
        }
    }

    /**
     * 找回密码界面
     */
    View rootView2;

    @Override
    protected View getSecondExtraView() {
        // The first call inflates the forget-password layout, binds the fields and attaches the
        // watcher. Later calls reuse rootView2, so the watcher is added only once.
        if (null == rootView2) {
            rootView2 = View.inflate(activity, R.layout.content_forget_pwd, null);
            ButterKnife.bind(this, rootView2);
            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void afterTextChanged(Editable editable) {
                    // Re-evaluates the next button after every edit of the phone field.
                    updateRegisterButton();
                }
            });
        }
        return rootView2;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateRegisterButton() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            btnNext.setEnabled(false);
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_gray));
        } else {
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_orange));
        }
    }

    @Override
    public String setTag() {
        return "UptPwdActivity";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.btnNext, R.id.tvGetCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNext:
                getCode();
                break;
        }
    }


    /**
     * 获取验证码
     */
    final int COUNTDOWN_SECONDS = 60;//验证码60s倒计时
    Handler countdownHandler;
    boolean countdownFinished;
    /**
     * remainingSeconds counts down from COUNTDOWN_SECONDS to 0 and is reset to 60 when the
     * countdown ends. getCodeEnabled drives the label's look and clickability through
     * updateGetCodeButton.
     */
    int remainingSeconds = COUNTDOWN_SECONDS;
    boolean getCodeEnabled = true;
    /**
     * Filled by checkPhone with the trimmed input, then sent both in the code request and as the
     * phone_number extra.
     */
    String phone = "";//进行忘记密码操作的手机号码

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getCode() {
        // checkPhone shows its own toast on failure, so nothing more is shown here when it returns
        // false.
        if (checkPhone()) {
            if (!isConnected()) {
                ToastUtils.show(R.string.common_not_net_content_text);
                return;
            }
            // The label is disabled and the countdown started before the request is sent, so both
            // happen whether or not the request succeeds.
            getCodeEnabled = false;
            updateGetCodeButton();
            startCountdown();//开始倒计时
            showLoadingDialog();
            // disEnableActivity pairs with enabledActivity in both callbacks, which also
            // re-applies the button states. getCodeEnabled stays false until the countdown ends,
            // so the label stays gray.
            disEnableActivity();
            HttpUtils
                    .getInstance()
                    .postArgs("http://api.shop.example/Api/LoginReg/ForgetPwdSendCode", new RequestParams().put("str", StringUtils.toString(phone)).toString(), new HttpUtils.StringCallback() {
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
                            handleCodeResponse(response);
                            enabledActivity();
                        }
                    });
        }
    }

    private String serverCode = "";
    private void handleCodeResponse(String response) {
        MessageOfCommonKeyValueResult messageOfCommonKeyValueResult = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
        if (messageOfCommonKeyValueResult == null) {
            ToastUtils.show(R.string.net_request_fail);
            logError("result is null");
            return;
        }
        // On a zero err, the first item's value becomes serverCode and the next screen opens. An
        // empty or null item list, or a null first item, only logs and leaves the user on this
        // screen.
        if (messageOfCommonKeyValueResult.err == 0) {
            List<CommonKeyValueResult> commonKeyValueResults = messageOfCommonKeyValueResult.item;
            if (commonKeyValueResults == null || commonKeyValueResults.isEmpty()) {
                logError("result is null");
                return;
            }
            CommonKeyValueResult commonKeyValueResult = commonKeyValueResults.get(0);
            if (commonKeyValueResult == null) {
                logError("result is null");
            } else {
                serverCode = commonKeyValueResult.value;
                openSetPasswordScreen();
            }
        } else {
            // A non-zero err shows the server's msg, or the generic request-failure string when
            // msg is empty.
            String msg = messageOfCommonKeyValueResult.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show(R.string.net_request_fail);
            } else {
                ToastUtils.show(msg);
            }
            logError("result is null");
            return;
        }
    }

    private void openSetPasswordScreen() {
        // Passes the checked phone, the received code and the screen title to UpdatePwdActivity as
        // string extras; this activity stays open underneath.
        Intent intent = new Intent(getContext(),UpdatePwdActivity.class);
        intent.putExtra("phone_number",StringUtils.toString(phone));
        intent.putExtra("serverRegCode", StringUtils.toString(serverCode));
        intent.putExtra("activity_title","修改密码");
        getContext().startActivity(intent);
    }


    String inputCode = "";
    /**
     * Compares the trimmed code field with serverCode. An empty field returns false without a
     * toast, and a mismatch returns false with one.
     */
    private boolean isCodeCorrect() {
        inputCode = etCode.getText().toString().trim();
        if (!TextUtils.isEmpty(inputCode)) {
            if (!inputCode.equals(serverCode)) {
                ToastUtils.show("您的验证码有误");
            } else {
                return true;
            }
        }
        return false;
    }


    /**
     * Beyond the 11-digit format check (1, then 3, 5, 7 or 8, then nine digits), the number must
     * equal TokenInfo.UserName, and a missing TokenInfo gets the same mismatch toast. For example,
     * a well-formed "13912345678" is refused if the user name is "13812345678".
     */
    private boolean checkPhone() {
        phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("您的手机号不能为空");
        } else if (!phone.matches("^[1][3578]{1}[0-9]{9}$")) {
            ToastUtils.show("您的手机号格式有误");
        } else {
            TokenInfo tokenInfo = App.getInstance().getTokenInfo();
            if (tokenInfo == null) {
                ToastUtils.show("与注册手机号码不一致");
            } else if (!phone.equals(tokenInfo.UserName)) {
                ToastUtils.show("与注册手机号码不一致");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Traced from 60: this call posts message 1 for one second later and shows 59. Each tick with
     * a positive count posts the next tick and decrements, so the label reads 58, 57 … 0. The tick
     * after 0 restores the label, re-enables it and resets the count to 60, about 60 seconds after
     * the start.
     */
    private void startCountdown() {
        countdownFinished = false;
        if (countdownHandler == null) {
            // Created once and bound to the looper of the thread that calls startCountdown, which
            // is the main thread here because getCode runs from a click.
            countdownHandler = new Handler() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void handleMessage(Message msg) {
                    if (remainingSeconds > 0) {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);//每隔一秒
                        remainingSeconds--;
                        tvGetCode.setText(remainingSeconds + "s后,重新发送");
                    } else {
                        tvGetCode.setText("重新发送");
                        getCodeEnabled = true;
                        updateGetCodeButton();
                        countdownFinished = true;
                        remainingSeconds = COUNTDOWN_SECONDS;
                    }
                }
            };
        }
        if (remainingSeconds > 0) {
            // Clearing pending ticks first stops a repeated start from running two tick chains at
            // once.
            countdownHandler.removeMessages(1);
            countdownHandler.sendEmptyMessageDelayed(1, 1000);//每隔一秒
            remainingSeconds--;
            tvGetCode.setText(remainingSeconds + "s后,重新发送");
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void enabledActivity() {
        super.enabledActivity();
        updateRegisterButton();
        updateGetCodeButton();
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateGetCodeButton() {
        if (getCodeEnabled) {
            tvGetCode.setClickable(true);
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_orange));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnOrange));
        } else {
            tvGetCode.setClickable(false);
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_gray));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnGray));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all messages stops the countdown from updating tvGetCode after the activity is
        // destroyed.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
