/*
 * Lets the user change either the contact name or the contact phone, chosen by the UPT_TYPE intent
 * extra read in onCreate. That type picks the title, which input row is visible, how input is
 * checked and which single key (realname or tel) is posted to the update endpoint. When the server
 * reply has a zero err, it shows success, posts a LogicEvent with code 16 on the default EventBus
 * and closes. Otherwise it shows the server message or a generic failure toast.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import com.caldevik.bp.event.LogicEvent;

public class UpdateUserInfoActivity extends BaseFragmentActivity {

    @BindView(R.id.etContactsName)
    EditText etContactsName;
    @BindView(R.id.llContactsName)
    LinearLayout llContactsName;
    @BindView(R.id.etContactsPhone)
    EditText etContactsPhone;
    @BindView(R.id.llContactsPhone)
    LinearLayout llContactsPhone;
    @BindView(R.id.btnSure)
    Button btnSure;

    /**
     * Holds TYPE_CONTACTS_NAME or TYPE_CONTACTS_PHONE, and a missing extra gives the name case.
     * Any other value falls through every switch: the title stays unset, both rows stay as laid
     * out, and the posted params are an empty string.
     */
    int updateType;
    public static final int TYPE_CONTACTS_NAME = 0;
    public static final int TYPE_CONTACTS_PHONE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops the user from dismissing the loading dialog while the update request is running.
        getLoadingDialog().setcancelable(false);
        readIntentExtras();
        initTitle();
        initContentView();
    }


    private void readIntentExtras() {
        updateType = getIntent().getIntExtra("UPT_TYPE", TYPE_CONTACTS_NAME);
    }

    private void initTitle() {
        switch (updateType) {
            case TYPE_CONTACTS_NAME:
                setTitle("修改联系人");
                break;
            case TYPE_CONTACTS_PHONE:
                setTitle("修改手机号");
                break;
        }
    }

    private void initContentView() {
        // Inflating and binding happen here first so that llContactsName and llContactsPhone are
        // non-null before their visibility is set below.
        getSecondExtraView();
        switch (updateType) {
            case TYPE_CONTACTS_NAME:
                llContactsName.setVisibility(View.VISIBLE);
                llContactsPhone.setVisibility(View.GONE);
                break;
            case TYPE_CONTACTS_PHONE:
                llContactsName.setVisibility(View.GONE);
                llContactsPhone.setVisibility(View.VISIBLE);
                break;
        }
        setContentView(getSecondExtraView(), true);
    }

    @Override
    protected View getSecondExtraView() {
        // Inflates and binds only on the first call. Later calls, such as the one passed to
        // setContentView, return the same view, so the bindings are made once.
        if (null == secondExtraView) {
            secondExtraView = inflateView(R.layout.content_update_user_info);
            ButterKnife.bind(this, secondExtraView);

        }
        return secondExtraView;
    }

    @Override
    public String setTag() {
        return "UpdateUserInfoActivity";
    }

    @OnClick({R.id.btnSure, R.id.llContactsPhone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSure:
                submit();
                break;
        }
    }

    private void submit() {
        if (!validateInput()) {
            return;
        }
        // Text is trimmed before sending, so "  abc  " goes out as "abc". validateInput has
        // already rejected empty input for the active type.
        String params = "";
        switch (updateType) {
            case TYPE_CONTACTS_NAME:
                params = new RequestParams().put("realname", StringUtils.toString(etContactsName.getText().toString().trim())).toString();
                break;
            case TYPE_CONTACTS_PHONE:
                params = new RequestParams().put("tel", StringUtils.toString(etContactsPhone.getText().toString().trim())).toString();
                break;
        }
        showLoadingDialog();
        HttpUtils
                .getInstance()
                .postArgs("http://api.shop.example/Api/Passport/UpdateUser", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and hides the dialog; no toast is shown and
                        // the screen stays open for another try.
                        logError(e.toString());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        handleUpdateResponse(response);
                        dismissLoadingDialog();
                    }
                });
    }

    private void handleUpdateResponse(String response) {
        MessageOfCommonKeyValueResult messageOfCommonKeyValueResult = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
        // A reply that does not parse as MessageOfCommonKeyValueResult is treated as a failure.
        if (messageOfCommonKeyValueResult == null) {
            ToastUtils.show("修改失败");
        } else {
            if (messageOfCommonKeyValueResult.err == 0) {
                ToastUtils.show("修改成功");
                EventBus.getDefault().post(new LogicEvent(16));
                finish();
            } else {
                String msg = messageOfCommonKeyValueResult.msg;
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("修改失败");
                } else {
                    ToastUtils.show(msg);
                }
            }
        }
    }


    private boolean validateInput() {
        switch (updateType) {
            case TYPE_CONTACTS_NAME:
                if (TextUtils.isEmpty(etContactsName.getText().toString().trim())) {
                    ToastUtils.show("姓名不能为空");
                    return false;
                }
                break;
            case TYPE_CONTACTS_PHONE:
                if (!checkPhone()) {
                    return false;
                }
                break;
        }
        return true;
    }


    /**
     * Accepts exactly 11 digits that start with 1 and have 3, 5, 7 or 8 as the second digit. For
     * example, "13812345678" passes, while "12812345678" and the 10-digit "1381234567" get the
     * format toast. An empty field gets its own toast first.
     */
    private boolean checkPhone() {
        String phone = etContactsPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show("您的手机号不能为空");
        }else if(!phone.matches("^[1][3578]{1}[0-9]{9}$")){
            ToastUtils.show("您的手机号格式有误");
        }else{
            return true;
        }
        return false;
    }
}
