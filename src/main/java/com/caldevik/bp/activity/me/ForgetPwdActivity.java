/*
 * Runs the forgot-password screen. It checks the phone number typed in, posts it to a send-code
 * endpoint and, when the reply succeeds, opens UpdatePwdActivity with the phone number, the value
 * the server returned and a title. Pressing next calls getCode, which locks the get-code label,
 * starts a countdown that a Handler drives with message 1 once a second, and calls
 * disEnableActivity until the request finishes either way. The content view is inflated and bound
 * only once, and a text watcher on the phone field keeps the next button in step with its text.
 * EventBus is registered in onCreate and unregistered in onDestroy, and a LogicEvent with what ==
 * 1 closes the screen.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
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

import com.caldevik.bp.R;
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
 * Describe： 个人中心 -> 忘记密码
 * <p/>
 */
public class ForgetPwdActivity extends BaseFragmentActivity {

    /**
     * Cached content view; null until getSecondExtraView inflates and binds it the first time.
     */
    View contentView;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    /**
     * Created on the first startCountdown call and reused by later calls, so only one tick chain
     * exists.
     */
    Handler countdownHandler;
    final int countdownTotal = 60;
    /**
     * Goes down by one each tick and is reset to countdownTotal once it reaches zero, so a later
     * countdown starts again from 60.
     */
    int countdownRemaining = countdownTotal;
    String verifyCode = "";
    boolean countdownFinished;

    String phoneNumber = "";
    /**
     * False while a countdown runs; updateGetCodeButton reads it to set whether the label can be
     * clicked and how it looks.
     */
    boolean canGetCode = true;
    @BindView(R.id.etCode)
    EditText etCode;
    /**
     * Value of the first item in a successful send-code reply; it is passed on to
     * UpdatePwdActivity and is what isCodeValid compares against.
     */
    private String serverRegCode = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The loading dialog can't be dismissed by the user, so it stays until a request callback
        // calls dismissLoadingDialog.
        getLoadingDialog().setcancelable(false);
        initTitleBar();////初始化标题
        // Inflates and binds the views first, so the view that initContentView installs is the
        // cached one with its listener attached.
        bindContentView();
        initContentView();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle("忘记密码");
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
    }

    /**
     * EventBus 公共事件
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        logError("logicManage what " + logicManage.what);
        // Only what == 1 acts, by closing this screen; any other value is only logged.
        switch (logicManage.what) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected View getSecondExtraView() {
        // Inflating and binding only when the cache is empty keeps the text watcher from being
        // added more than once.
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.content_forget_pwd, null);
            ButterKnife.bind(this, contentView);
            etPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @RequiresApi(api = 16)
                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, so the next button follows the phone field as the
                    // user types.
                    updateRegisterButton();
                }
            });
        }
        return contentView;
    }


    /**
     * 是否能点击注册
     */
    @RequiresApi(api = 16)
    public void updateRegisterButton() {
        // The text is trimmed first, so a field holding only spaces also disables and greys the
        // button.
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            btnNext.setEnabled(false);////不能点击
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_gray));
        } else {
            btnNext.setEnabled(true);
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_orange));
        }
    }

    @Override
    public String setTag() {
        return "ForgetPwdActivity";
    }

    @RequiresApi(api = 16)
    @OnClick({R.id.btnNext, R.id.tvGetCode})
    public void onClick(View view) {
        // Only the next button has a branch; it starts getCode, which validates the number before
        // anything is sent.
        switch (view.getId()) {
            case R.id.btnNext://////下一步
                getCode();
                break;
        }

    }

    /**
     * Hands the checked phone number and the server value to the password-update screen, with the
     * same title this screen shows.
     */
    private void toUpdatePwd() {
        Intent intent = new Intent(getContext(), UpdatePwdActivity.class);
        intent.putExtra("phone_number", StringUtils.toString(phoneNumber));
        intent.putExtra("serverRegCode", StringUtils.toString(serverRegCode));
        intent.putExtra("activity_title", "忘记密码");
        getContext().startActivity(intent);
    }


    /**
     * 获取验证码
     */
    @RequiresApi(api = 16)
    public void getCode() {
        // isPhoneValid also stores the trimmed number in phoneNumber, which the request body and
        // toUpdatePwd read, so it has to run first.
        if (isPhoneValid()) {
            if (!isConnected()) {
                ToastUtils.show(R.string.common_not_net_content_text);
                return;
            }

            // The label is locked and the countdown started before the request goes out, so even
            // after a failed request it stays locked until the countdown ends.
            canGetCode = false;
            updateGetCodeButton();

            startCountdown();
            showLoadingDialog();
            disEnableActivity();
            String url = "http://api.example/Api/LoginReg/ForgetPwdSendCode";
            // The request body is a JSON object whose single key "str" holds the phone number.
            String jsonStr = new RequestParams().put("str", StringUtils.toString(phoneNumber)).toString();
            HttpUtils.getInstance().postArgs(url, jsonStr, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On a network failure only the dialog and the screen state are restored; the
                    // countdown keeps running.
                    dismissLoadingDialog();
                    logError(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    enabledActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    dismissLoadingDialog();
                    json(response);
                    handleSendCodeResponse(response);
                    // Calls the override below, which reapplies both button states after the base
                    // behaviour.
                    enabledActivity();
                }

            });
        }
    }

    /**
     * Parses the reply: a null parse shows the generic failure toast; err == 0 takes the first
     * item's value and navigates; an empty or null list, or a null first item, is only logged,
     * with no toast and no navigation; any other err shows the server's msg, or the generic toast
     * when msg is empty.
     */
    private void handleSendCodeResponse(String response) {
        MessageOfCommonKeyValueResult result = JsonUtils.fromJson(response,MessageOfCommonKeyValueResult.class);
        if (result == null) {
            ToastUtils.show(R.string.net_request_fail);
            logError("result is null");
            return;
        }

        if (result.err == 0) {

            List<CommonKeyValueResult> items = result.item;
            if (items == null || items.isEmpty()) {
                logError("result is null");
                return;
            }

            CommonKeyValueResult item = items.get(0);
            if(item==null){
                logError("result is null");
                return;
            }
            serverRegCode = item.value;
            toUpdatePwd();
        }else{
            String msg = result.msg;
            if(TextUtils.isEmpty(msg)){
                ToastUtils.show(R.string.net_request_fail);
            }else {
                ToastUtils.show(msg);
            }
            logError("result is null");
        }
    }


    /**
     * Returns false without a message when the trimmed input is empty, and false with a toast when
     * it differs from serverRegCode; it also stores the trimmed input in verifyCode.
     */
    private boolean isCodeValid() {
        verifyCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) return false;

        if (!verifyCode.equals(serverRegCode)) {
            ToastUtils.show("您的验证码有误");
            return false;
        }
        return true;
    }

    private boolean isPhoneValid() {
        phoneNumber = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("您的手机号不能为空");
            return false;
        } else if (!phoneNumber.matches("^[1][3578]{1}[0-9]{9}$")) {
            ToastUtils.show("您的手机号格式有误");
            return false;
        }
        return true;
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        countdownFinished = false;
        if (countdownHandler == null) {
            // The no-argument Handler binds to the looper of the calling thread, which is the main
            // thread here, so handleMessage can update the views.
            countdownHandler = new Handler() {
                @RequiresApi(api = 16)
                @Override
                public void handleMessage(Message msg) {
                    // Each tick queues the next one before it counts down, so the chain goes on by
                    // itself; from 60 the screen shows 59 at once, reaches 0 after 59 more ticks,
                    // and the tick after that restores the label and resets the count to 60.
                    if (countdownRemaining > 0) {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                        countdownRemaining--;
                        tvGetCode.setText(countdownRemaining + "s后,重新发送");
                    } else {
                        tvGetCode.setText("重新发送");
                        canGetCode = true;
                        updateGetCodeButton();
                        countdownFinished = true;
                        countdownRemaining = countdownTotal;////赋值
                    }
                }
            };
        }

        // Drops any pending tick, so a second start doesn't run two chains that would count down
        // twice as fast.
        countdownHandler.removeMessages(1);
        if (countdownRemaining > 0) {
            countdownHandler.sendEmptyMessageDelayed(1, 1000);
            countdownRemaining--;
            tvGetCode.setText(countdownRemaining + "s后,重新发送");
        }
    }

    /**
     * 是否能点击获取验证码
     */
    @RequiresApi(api = 16)
    public void updateGetCodeButton() {
        // Clickability, background and text colour all come from canGetCode alone.
        if (canGetCode) {////能点击
            tvGetCode.setClickable(true);
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_orange));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnOrange));
        } else {
            tvGetCode.setClickable(false);
            tvGetCode.setBackground(getResources().getDrawable(R.drawable.bg_shape_circular_radius_rectangle_gray));
            tvGetCode.setTextColor(getResources().getColor(R.color.btnGray));
        }
    }

    @RequiresApi(api = 16)
    @Override
    public void enabledActivity() {
        super.enabledActivity();
        updateRegisterButton();
        updateGetCodeButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Clears every pending tick, so the handler doesn't update views after the activity is
            // destroyed.
            countdownHandler.removeCallbacksAndMessages(null);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
