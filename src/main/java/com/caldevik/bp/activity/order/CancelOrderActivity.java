/*
 * Lets the user type a reason and cancel one order. The order id arrives as the "orderid" intent
 * extra, and the reason is typed into etContent while a live character count is shown. The sure
 * button checks the input and the connection, then posts both values to the CancelOrder endpoint.
 * A reply with err 0 shows a toast, posts a LogicEvent of type 9 so listening screens reload, and
 * closes this screen. Any other err only shows a toast and leaves the screen open for another try.
 */
package com.caldevik.bp.activity.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.ClearEditText;

/**
  * Description:取消订单界面 <br>
  */


public class CancelOrderActivity extends BaseFragmentActivity {
   
    /**
     * 内容输入框
     */
    @BindView(R.id.etContent)
    ClearEditText etContent;

    /**
     * 输入框字符个数
     */
    @BindView(R.id.tvWordCount)
    TextView tvWordCount;

    /**
     * Holds the trimmed text read in submitCancel; cancelOrder sends whatever this field holds at
     * call time.
     */
    String cancelReason = "";
    String orderId = "";
    String soId = "";

       
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentExtras();
        setupTitle();
        initView();
    }


    private void loadIntentExtras() {
        // getStringExtra returns null for an absent extra, so these fields can become null instead
        // of keeping their empty defaults.
        orderId = getIntent().getStringExtra("orderid");
        soId = getIntent().getStringExtra("soid");
    }

    private void setupTitle() {
        setTitle("取消订单");
    }


    private void initView() {
        setContentView(createContentView(), true);
    }


    @Override
    protected View createContentView() {
        // Inflating and binding only while contentView is still null keeps the watcher from being
        // added a second time if this method is called again.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_cancel_order);
            ButterKnife.bind(this, contentView);
            //文字改变时更新输入框字数
            etContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Counts every character including spaces, so typing "  ab " shows 5 while
                    // submitCancel would send "ab".
                    tvWordCount.setText(StringUtils.toString(Integer.valueOf(s.length())) );
                }


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }


                @Override
                public void afterTextChanged(Editable s) {
                }

            });
        }

        return contentView;
    }


    @Override
    public String setTag() {
        return "CancelOrderActivity";
    }

    @OnClick({ R.id.btnSure, R.id.btnCancel })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                submitCancel();
                break;
            case R.id.btnCancel:
                finish();
                break;
        }
    }

    private void submitCancel() {
        cancelReason = etContent.getText().toString().trim();
        // Trimming first means a reason made only of spaces is rejected as empty; the connection
        // check runs only after the text passes.
        if (TextUtils.isEmpty(cancelReason)) {
            ToastUtils.show("取消原因不能为空"); 
        } else if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
        } else {
            cancelOrder();
        }
    }

    public void cancelOrder() {
        // The order id is sent as a number converted from the extra's string, and the reason as a
        // string.
        String args = new RequestParams()
                .put("orderid", StringUtils.toLong(orderId))
                .put("strreason", StringUtils.toString(cancelReason))
                .toString();
        //取消订单操作
        HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/CancelOrder", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleCancelResponse(response);
            }
        });
    }

    private void handleCancelResponse(String response) {
        MessageOfCommonKeyValueResult result = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
        if (result != null) {
            // err 0 is the only success case; in both branches a non-empty server msg is shown in
            // place of the default text.
            if (result.err == 0) {
                String msg = result.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = "取消成功";
                }
                // Posting type 9 before finish lets MyOrderDetailActivity, which reloads on that
                // type, refresh its detail while this screen closes.
                ToastUtils.show(msg);
                //通知界面刷新
                EventBus.getDefault().post(new LogicEvent(9));
                //取消订单成功
                finish();
            } else {
                String msg = result.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = "取消失败";
                }
                ToastUtils.show(msg);
            }
        }
    }



}
