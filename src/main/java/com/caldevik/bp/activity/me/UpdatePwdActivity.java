/*
 * Runs the verification-code and password step for three flows chosen by the activity_title extra:
 * forgotten password, changed password and registration. onCreate reads the phone number and title
 * and picks the code endpoint. It then either requests a code or, when the previous screen passed
 * one in serverRegCode, only starts the 60-second resend countdown. The code returned by the
 * server is stored in serverCode, and submit() sends the new password or registration only once
 * the typed code matches it and the password passes local checks. On success the screen posts
 * LogicEvent 1, which closes any registered instance, and finishes.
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
import com.caldevik.bp.api_model.login_reg.LoginSuccess;
import com.caldevik.bp.api_model.login_reg.MessageOfLoginSuccess;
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

public class UpdatePwdActivity extends BaseFragmentActivity {
    /**
     * These titles double as mode selectors: requestCodeOrCountdown, submit and handleResult
     * compare the activity_title extra against them, so a title matching none leaves both endpoint
     * URLs empty.
     */
    public static final String FORGET_PWD_TITLE = "忘记密码";
    public static final String MODIFY_PWD_TITLE = "修改密码";
    public static final String REGISTER_TITLE = "用户注册";

    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.btnSure)
    Button btnSure;

    /**
     * Length of the resend countdown in seconds; countdown is reset to it each time a countdown
     * ends.
     */
    final int countdownSeconds = 60;
    /**
     * Type codes handed to handleResult to choose how a response is parsed.
     */
    private final int TYPE_UPDATE = 0;
    private final int TYPE_CODE = 1;
    private final int TYPE_REGISTER = 2;

    String password = "";
    String phone = "";
    String code = "";
    int countdown = countdownSeconds;
    /**
     * Drives updateGetCodeButton: false greys out and disables the resend text, true re-enables
     * it.
     */
    boolean codeResendable = false;
    boolean countdownFinished;

    Handler timerHandler;
    String activityTitle = "";
    /**
     * Code the typed value must equal in validateInput; filled from the intent or from the first
     * item of a code response.
     */
    private String serverCode = "";
    private String codeUrl = "";
    String inviteCode = "";


    @Override
    public String setTag() {
        return "UpdatePwdActivity";
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus throws if the same subscriber registers twice, so the check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readIntentExtras();
        initTitle();
        initContentView();
        requestCodeOrCountdown();
    }

    private void readIntentExtras() {
        // Any of these extras may be absent; a missing serverRegCode leaves serverCode null, which
        // counts as empty and triggers a code request.
        phone = getIntent().getStringExtra("phone_number");
        activityTitle = getIntent().getStringExtra("activity_title");
        inviteCode = getIntent().getStringExtra("inviteCode");
        serverCode = getIntent().getStringExtra("serverRegCode");
        if (TextUtils.isEmpty(phone)) {
            // With no phone extra, the signed-in user's name is used as the phone number.
            phone = App.getInstance().getTokenInfo().UserName;
        }
        if (TextUtils.isEmpty(activityTitle) || TextUtils.isEmpty(phone)) {
            // finish() does not return from onCreate, so the title, layout and code request steps
            // still run afterwards.
            finish();
        }
    }

    private void initTitle() {
        setTitle(activityTitle);
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
    }


    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        logError("logicManage what " + logicManage.what);
        switch (logicManage.what) {
            // LogicEvent 1 is posted by handleResult after a successful reset or registration, so
            // every registered instance of this screen closes, not just the one that posted it.
            case 1:
                finish();
                break;
        }
    }

    private void requestCodeOrCountdown() {
        // Both password flows share the same code endpoint; registration uses its own.
        if (FORGET_PWD_TITLE.equals(activityTitle) || MODIFY_PWD_TITLE.equals(activityTitle)) {
            codeUrl = "http://service.example/Api/LoginReg/ForgetPwdSendCode";
        } else if (REGISTER_TITLE.equals(activityTitle)) {
            codeUrl = "http://service.example/Api/LoginReg/RegSendCode";
        }
        // Request a code unless the previous screen already got one
        if (TextUtils.isEmpty(serverCode)) {
            getCode();
        } else {
            // The passed-in code is kept and no request is sent; only the resend timer starts.
            startCountdown();
        }
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_update_pwd);
            ButterKnife.bind(this, secondExtraView);
            // Watchers are attached inside the first-inflation branch so each field gets exactly
            // one, however often this method is called.
            etPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void afterTextChanged(Editable editable) {
                    updateRegisterButton();
                }
            });
            etCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void afterTextChanged(Editable editable) {
                    updateRegisterButton();
                }
            });
        }
        return secondExtraView;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateRegisterButton() {

        // Both fields are trimmed, so whitespace alone keeps the button disabled and grey; it
        // turns orange only when each field holds a visible character.
        if (!TextUtils.isEmpty(etPwd.getText().toString().trim()) && !TextUtils.isEmpty(etCode.getText().toString().trim())) {
            btnSure.setEnabled(true);
            btnSure.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_orange));
        } else {
            btnSure.setEnabled(false);
            btnSure.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_gray));
        }
    }

    private void handleResult(String response, int type) {
        // Parsed up front for every type; the register branch parses again as
        // MessageOfLoginSuccess and ignores this result.
        MessageOfCommonKeyValueResult result = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
        String msg = "";
        switch (type) {
            case TYPE_UPDATE:
                // An unparsable update response shows nothing and leaves the screen open.
                if (result != null) {
                    if (result.err == 0) {
                        msg = result.msg;
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        // Posted before finish() so other open instances close too; only the
                        // forgotten-password flow then opens the login screen.
                        EventBus.getDefault().post(new LogicEvent(1));
                        if (FORGET_PWD_TITLE.equals(activityTitle)) {
                            startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                        finish();
                    } else {
                        msg = result.msg;
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        else
                            ToastUtils.show("未知错误");
                    }
                }
                break;
            case TYPE_CODE:
                if (result != null) {
                    if (result.err == 0) {
                        List<CommonKeyValueResult> keyValueResults = result.item;
                        if (keyValueResults != null && !keyValueResults.isEmpty()) {
                            // Only the first item's value is used as the server code; further
                            // items are ignored.
                            CommonKeyValueResult keyValueResult = keyValueResults.get(0);
                            if (keyValueResult != null) {
                                serverCode = keyValueResult.value;
                            } else {
                                logError("result is null");
                            }
                        } else {
                            logError("result is null");
                        }
                    } else {
                        // A non-zero err keeps the previous serverCode, so a code from an earlier
                        // request still validates.
                        msg = result.msg;
                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show(msg);
                        logError("result is null");
                    }
                } else {
                    logError("result is null");
                }
                break;
            case TYPE_REGISTER:
                MessageOfLoginSuccess result1 = JsonUtils.fromJson(response, MessageOfLoginSuccess.class);
                if (result1 != null) {
                    if (result1.err == 0) {
                        msg = result1.msg;
                        List<LoginSuccess> items = result1.item;
                        if (items != null && !items.isEmpty()) {
                            LoginSuccess success = items.get(0);
                            if (success != null) {
                                // The new token value and info are saved before leaving, so the
                                // user is signed in once registration succeeds.
                                App.getInstance().saveTokenValue(success.tokenvalue);
                                App.getInstance().saveTokenInfo(success.tokeninfo);
                                startActivity(new Intent(getContext(), RegisterSuccessActivity.class));
                                EventBus.getDefault().post(new LogicEvent(1));
                                finish();
                            }
                        }
                    } else {
                        msg = result1.msg;
                        if (TextUtils.isEmpty(msg)) {
                            ToastUtils.show("注册失败");
                        }
                    }
                }
                // Runs for every register outcome; msg stays empty when the response cannot be
                // parsed.
                ToastUtils.show(msg);
                break;
        }
    }

    private boolean validateInput() {
        boolean flag = false;
        // The code is compared untrimmed, while the password below is trimmed.
        this.code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("验证码不能为空");
        } else {
            // Checks run in order and stop at the first failure: empty, shorter than 6, longer
            // than 20, non-alphanumeric, then code mismatch. For example, abc12 fails on length,
            // abc_1234 fails on the pattern, and abc12345 passes when the code equals serverCode.
            password = etPwd.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show("您的密码不能为空");
            } else if (password.length() < 6) {
                ToastUtils.show("您的密码不能少于6位");
            } else if (password.length() > 20) {
                ToastUtils.show("您的密码不能大于20位");
            } else if (!password.matches("^[a-zA-Z0-9]+$")) {
                ToastUtils.show("您的密码格式有误");
            } else if (!code.equals(serverCode)) {
                ToastUtils.show("验证码错误");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    public void getCode() {
        if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
        } else {
            // The resend text is disabled and the countdown started before the request, so it
            // cannot be tapped again while pending; the timer keeps running even if the request
            // fails.
            codeResendable = false;
            updateGetCodeButton();
            startCountdown();
            showLoadingDialog();


            // The phone number is sent under the key str; on error only the log records the
            // failure.
            HttpUtils.getInstance().postArgs(codeUrl, new RequestParams().put("str", StringUtils.toString(phone)).toString(), new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    logError(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissLoadingDialog();
                    json(response);
                    handleResult(response, TYPE_CODE);

                }
            });
        }
    }


    // Counts down once per second until the code may be requested again
    private void startCountdown() {
        countdownFinished = false;
        if (timerHandler == null) {
            // Created on the calling thread, the main thread here, so handleMessage can update
            // tvGetCode directly.
            timerHandler = new Handler() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void handleMessage(Message msg) {
                    // Each tick schedules the next, then decrements. Starting at 60,
                    // startCountdown shows 59, the ticks show 58 down to 0, and the tick that
                    // finds 0 shows the resend text and resets countdown to 60.
                    if (countdown > 0) {
                        timerHandler.sendEmptyMessageDelayed(1, 1000);
                        countdown--;
                        tvGetCode.setText(countdown + "s后,重新发送");
                    } else {
                        tvGetCode.setText("重新发送");
                        codeResendable = true;
                        updateGetCodeButton();
                        countdownFinished = true;
                        countdown = countdownSeconds;
                    }
                }
            };
        }
        // Dropping pending ticks first keeps a second call from running two chains at once; the
        // count continues from its current value rather than restarting.
        timerHandler.removeMessages(1);
        if (countdown > 0) {
            timerHandler.sendEmptyMessageDelayed(1, 1000);
            countdown--;
            tvGetCode.setText(countdown + "s后,重新发送");
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateGetCodeButton() {
        // Resendable state makes the text clickable with orange styling; otherwise it is grey and
        // ignores taps.
        if (codeResendable) {
            tvGetCode.setClickable(true);
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_orange));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnOrange));
        } else {
            tvGetCode.setClickable(false);
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_gray));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnGray));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.tvGetCode, R.id.btnSure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the resend text requests a new code, which restarts the countdown.
            case R.id.tvGetCode:
                getCode();
                break;
            case R.id.btnSure:
                submit();
                break;
        }
    }

    private void submit() {
        // Validation failures have already shown their own toast.
        if (!validateInput()) {
            return;
        }
        if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
        } else {
            String urlUpdate = "";
            String paramUpdate = "";
            // Password flows send username and newpass; registration sends username, pass and
            // invitecode.
            if (FORGET_PWD_TITLE.equals(activityTitle) || MODIFY_PWD_TITLE.equals(activityTitle)) {
                urlUpdate = "http://service.example/Api/LoginReg/ForgetPwdEditPass";
                paramUpdate = new RequestParams()
                        .put("username", StringUtils.toString(phone))
                        .put("newpass", StringUtils.toString(password))
                        .toString();
            } else if (REGISTER_TITLE.equals(activityTitle)) {
                urlUpdate = "http://service.example/Api/LoginReg/Reg";
                paramUpdate = new RequestParams()
                        .put("username", StringUtils.toString(phone))
                        .put("pass", StringUtils.toString(password))
                        .put("invitecode", StringUtils.toString(inviteCode))
                        .toString();
            }
            showLoadingDialog();
            // Input stays blocked until the response or error arrives; both callbacks call
            // enabledActivity.
            disEnableActivity();
            HttpUtils.getInstance().postArgs(urlUpdate, paramUpdate, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    logError(e.toString());
                    enabledActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissLoadingDialog();
                    json(response);
                    // The title picks the parser, matching the endpoint chosen above.
                    if (REGISTER_TITLE.equals(activityTitle)) {
                        handleResult(response, TYPE_REGISTER);
                    } else {
                        handleResult(response, TYPE_UPDATE);
                    }
                    enabledActivity();
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks are removed so the handler does not update views after the
        // screen is destroyed.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregistering stops LogicEvent delivery to a destroyed screen.
            EventBus.getDefault().unregister(this);
        }
    }
}
