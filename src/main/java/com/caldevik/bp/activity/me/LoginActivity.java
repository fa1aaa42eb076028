/*
 * Runs the phone-and-password login screen. Each edit in either field copies the trimmed text into
 * phone and password and turns the login button on or off. A click on the button checks the input,
 * posts the credentials and hands the JSON reply to handleLoginResponse, which stores the token
 * data in App, posts LogicEvent(2) and closes the screen. A LogicEvent with what 1 closes it as
 * well. The push-notification flag is read on creation and is cleared in App on finish unless
 * loginSucceeded was set first.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.caldevik.bp.api_model.login_reg.LoginSuccess;
import com.caldevik.bp.api_model.login_reg.MessageOfLoginSuccess;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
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
 * 描述: 登录页面
 */

public class LoginActivity extends BaseFragmentActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPwd)
    EditText etPwd;
    @BindView(R.id.tvFreeReg)
    TextView tvFreeReg;
    @BindView(R.id.tvForgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    View contentView;
    /**
     * Alias for this, used as the context when starting the register and forgot-password screens.
     */
    final LoginActivity T = this;
    /**
     * Trimmed copies of the two fields, written only by updateLoginButton; they start empty, so
     * validateInput rejects a login before anything is typed.
     */
    String phone = "", password = "";
    /**
     * Set only by a LogicEvent with what 1; finish() reads it to decide whether the App-wide push
     * flag survives.
     */
    boolean loginSucceeded;

    HttpUtils http = HttpUtils.getInstance();
    /**
     * True when the screen was opened from a push notification; on success it sends the user on to
     * MyMessageActivity and it is written back to App on event 1.
     */
    boolean fromPushNotification = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The flag is read first so it is set before any event or response can use it; initViews
        // must run before setupContentView because contentView is null until createContentView
        // inflates it.
        readIntentExtras();
        setupTitle();
        initViews();
        setupContentView();
    }

    private void readIntentExtras() {
        // The intent extra wins; only when it is absent or false does the value stored in App
        // apply, so either source being true makes the flag true.
        fromPushNotification = getIntent().getBooleanExtra("EXTRA_BOOL_IS_FROM_PUSH_NOTIFICATION", false);
        if (!fromPushNotification) {
            fromPushNotification = App.getInstance().isFromPushNotification();
        }
    }

    private void initViews() {
        createContentView();
    }

    private void setupContentView() {
        setContentView(contentView, true);
    }

    private void setupTitle() {
        setTitle("示例账号登录");
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        e("logicManage what " + logicManage.what);
        // Only what == 1 is handled. The LogicEvent(2) this screen posts after a good login
        // reaches it too, because it is still registered, and falls through the switch.
        switch (logicManage.what) {
            case 1:
                // Writes the flag back to App before finish() runs, and loginSucceeded stops
                // finish() from clearing it again.
                App.getInstance().setIsFromPushNotification(fromPushNotification);
                loginSucceeded = true;
                finish();
                break;
        }
    }

    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = View.inflate(getApplicationContext(), R.layout.content_login, null);
            // Binding must come before the listeners are added, because etPhone and etPwd are null
            // until ButterKnife fills them.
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
                    // Each finished edit of either field re-reads both fields, so the button state
                    // always reflects the pair.
                    updateLoginButton();
                }
            });
            etPwd.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void afterTextChanged(Editable s) {
                    updateLoginButton();
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "LoginActivity";
    }

    @OnClick({R.id.btnLogin, R.id.tvFreeReg, R.id.tvForgetPwd})
    public void onClick(final View view) {
        // The keyboard is hidden for all three clickable views before the switch picks the action.
        closeKeyboard();
        switch (view.getId()) {
            case R.id.btnLogin:
                login();
                break;
            case R.id.tvFreeReg:
                T.startActivity(new Intent(T, RegisterActivity.class));
                break;
            case R.id.tvForgetPwd:
                T.startActivity(new Intent(T, ForgetPwdActivity.class));
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unless event 1 marked success, closing the screen resets the App push flag to false, so
        // a later login is not treated as coming from a push.
        if (!loginSucceeded) {
            App.getInstance().setIsFromPushNotification(false);
        }
    }

    /**
     * 登录
     */
    private void login() {
        if (validateInput()) {

            // The shared helper's cancelRequest is called before each new post, so repeated taps
            // issue one request after another.
            http.cancelRequest();
            RequestParams params = new RequestParams();
            params.put("username", StringUtils.toString(phone));
            params.put("pass", StringUtils.toString(password));
            // The loading dialog is dismissed in both the error and the response callback.
            showLoadingDialog();
            http.postArgs("https://api.example/Api/LoginReg/Login", params.toString(), new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    dismissLoadingDialog();
                    // Errors are logged and a generic failure toast is shown.
                    e(e.toString());
                    ToastUtils.show("登录失败,请重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissLoadingDialog();
                    json(response);
                    handleLoginResponse(response);
                }
            });
        }
    }

    /**
     * 处理登录接口的网络返回
     */
    private void handleLoginResponse(String response) {

        MessageOfLoginSuccess msg = JsonUtils.fromJson(response, MessageOfLoginSuccess.class);

        // A reply that JsonUtils cannot turn into a MessageOfLoginSuccess gives the generic
        // failure toast.
        if (msg == null) {
            ToastUtils.show("登录失败,请重试");
            return;
        }
        // err == 0 means success. Only the first element of item is used, and it must carry a
        // tokeninfo before anything is saved.
        if (msg.err == 0) {
            List<LoginSuccess> items = msg.item;
            if (items != null && !items.isEmpty()) {
                LoginSuccess loginSuccess = items.get(0);
                if (loginSuccess != null && loginSuccess.tokeninfo != null) {

                    TokenInfo tokenInfo = loginSuccess.tokeninfo;
                    if (tokenInfo != null) {
                        App.getInstance().saveSaveCarModel(tokenInfo.carmodel);
                    }
                    // The car model, the token info and the token value are each stored through
                    // App before this screen sends its event or closes.
                    App.getInstance().saveTokenInfo(tokenInfo);
                    App.getInstance().saveTokenValue(loginSuccess.tokenvalue);

                    Intent intent = new Intent();
                    if (tokenInfo.isvip == 1) {
                    }
                    // Only when the screen came from a push does the user go on to the message
                    // list after login.
                    if (fromPushNotification) {
                        //来自推送时,登录成功后进入消息列表界面
                        startActivity(new Intent(getContext(), MyMessageActivity.class));
                    }
                    // Tells other subscribers that login finished, then closes this screen.
                    EventBus.getDefault().post(new LogicEvent(2));
                    finish();
                } else {
                    e("user info is null");
                }
            } else {
                e("user info is null");
            }
            // With err == 0, the server's msg is shown as a toast whether or not the user data was
            // usable, even after finish().
            String serverMessage = msg.msg;
            if (!TextUtils.isEmpty(serverMessage)) {
                ToastUtils.show(serverMessage);
            }
        } else {
            String serverMessage = msg.msg;
            // With a failed err, the server's message is preferred, and a fixed text is used when
            // it is empty.
            if (TextUtils.isEmpty(serverMessage)) {
                ToastUtils.show("登录失败");
            } else {
                ToastUtils.show(serverMessage);
            }
        }
    }

    private boolean validateInput() {
        boolean ok = false;
        // The checks run in order and only the first failing one shows a toast; true is returned
        // only when all of them pass.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("您的手机号不能为空");
        } else if (!TextUtils.isEmpty(phone) && (!phone.matches("^[1][3578]{1}[0-9]{9}$"))) {
            ToastUtils.show("您的手机号格式有误");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.show("您的密码不能为空");
        } else {
            ok = true;
        }
        return ok;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateLoginButton() {
        // Trimming means a field holding only spaces counts as empty and keeps the button
        // disabled.
        phone = etPhone.getText().toString().trim();
        password = etPwd.getText().toString().trim();

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            // Orange background and enabled when both fields have text, grey and disabled
            // otherwise, so the look always matches the state.
            btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_orange));
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_gray));
            btnLogin.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity; the check skips the call
        // when the activity was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
