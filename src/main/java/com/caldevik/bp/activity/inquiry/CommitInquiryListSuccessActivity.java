/*
 * A success screen shown after an inquiry order is submitted. It reads the order id from the
 * intent, shows a message naming it, and offers two buttons. The left button asks the server for a
 * customer-service operator id for this order and opens a chat with it. The right button opens
 * InquiryDetailsActivity for the same id and closes this screen. Every path through finish posts
 * three LogicEvent codes on the default EventBus so other screens can react.
 */
package com.caldevik.bp.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.torvero.android.yst.ui.utils.ChatUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class CommitInquiryListSuccessActivity extends BaseFragmentActivity {

    /**
     * The order id is passed in by the caller under EXTRA_STR_INQUIRY_ORDER_ID. It is reused for
     * the message, the detail screen and the customer-service request.
     */
    String inquiryOrderId;
    @BindView(R.id.tvDesc)
    TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readIntent must run before initView, because the message text embeds inquiryOrderId.
        readIntent();
        setupTitle();
        initView();
        initListeners();
    }

    private void readIntent() {
        inquiryOrderId = getIntent().getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID");
        e("CommitInquiryListSuccessActivity");
    }

    private void setupTitle() {
        setTitle("提交成功");
    }

    private void initView() {
        // This first call inflates the layout and binds tvDesc so that setText below has a view.
        // The later call returns the same cached view.
        createContentView();
        String msg = "亲,询价单已生成,在询价单" + StringUtils.toString(inquiryOrderId) + "中可查看询价单进度哦!";
        // Eight spaces are prepended so the first line of the description appears indented.
        String space = "        ";
        tvDesc.setText(space + msg);
        setContentView(createContentView(), true);
    }

    private void initListeners() {

    }

    @Override
    protected View createContentView() {
        // The layout is inflated and bound once, then cached in contentView, so repeated calls are
        // cheap and do not rebind.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_commit_inquiry_list);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "CommitInquiryListSuccessActivity";
    }

    @OnClick({R.id.btnLeft, R.id.btnRight})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft: {
                e("联系客服");
                getCustomerService();
            }
            break;
            // Opening the detail screen also finishes this one, so the overridden finish posts its
            // events here.
            case R.id.btnRight: {
                e("查看询价单");
                Intent intent = new Intent(getContext(), InquiryDetailsActivity.class);
                intent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(inquiryOrderId));
                startActivity(intent);
                finish();
            }
            break;
        }
    }

    // <editor-fold desc="get msg">
    boolean requesting = false;

    /**
     * The requesting flag stops overlapping requests. A call made while a request is in flight, or
     * within one second after a reply, returns without doing anything.
     */
    public void getCustomerService() {
        if (!requesting) {
            requesting = true;
        } else {
            return;
        }

        String args = new RequestParams()
                .put("id", StringUtils.toLong(inquiryOrderId))
                .toString();

        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/GetCustomerService", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                // On a network error the flag is cleared at once, so the user can tap again
                // immediately.
                requesting = false;
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleCustomerServiceResponse(response);
                // After a reply the flag is cleared only after 1000 ms. Repeated taps during that
                // second cannot open a second chat.
                executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                    }
                }, 1000);
            }

            // A chat opens only when err is 0 and the first item exists. That item's value is the
            // operator id. A null parse, an empty list or a null first item shows the generic
            // failure toast. A nonzero err shows the server's msg, or the generic text when msg is
            // empty.
            private void handleCustomerServiceResponse(String response) {
                MessageOfCommonKeyValueResult msg = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                if (msg == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (msg.err == 0) {
                    List<CommonKeyValueResult> items = msg.item;
                    if (items != null && !items.isEmpty()) {
                        CommonKeyValueResult item0 = items.get(0);
                        if (item0 == null) {
                            ToastUtils.show(R.string.net_request_fail);
                        } else {
                            String opId = item0.value;
                            ChatUtils.showChatActivityByOpId(getContext(), StringUtils.toString(opId), StringUtils.toString(inquiryOrderId),null);
                        }
                    } else {
                        ToastUtils.show(R.string.net_request_fail);
                    }
                } else {
                    String errMsg = msg.msg;
                    if (TextUtils.isEmpty(errMsg)) errMsg = getString(R.string.net_request_fail);
                    ToastUtils.show(errMsg);
                }
            }
        });

    }

    // </editor-fold>

    @Override
    public void finish() {
        // super.finish runs first, then the events are posted. Any subscriber sees them while this
        // activity is already finishing.
        super.finish();
        // post event
        EventBus.getDefault().post(new LogicEvent(20));
        EventBus.getDefault().post(new LogicEvent(21));
        EventBus.getDefault().post(new LogicEvent(23));
    }
}
