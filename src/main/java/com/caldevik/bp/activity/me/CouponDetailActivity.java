/*
 * Shows one coupon batch and lets the user redeem it for points. The batch arrives as an intent
 * extra, then is re-fetched by batchid. Every query or exchange response first triggers
 * getUserInfo, which refreshes the saved token info, including credits, and binds the view again.
 * The redeem button's enabled state therefore follows the latest known credits. The redeem button
 * asks for confirmation before exchangeCoupon posts, and handleResponse turns the reply into a
 * success or failure dialog.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.login_reg.LoginSuccess;
import com.caldevik.bp.api_model.login_reg.MessageOfLoginSuccess;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.CoupanBatch;
import com.caldevik.bp.api_model.passport.MessageOfcoupanbatch;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

public class CouponDetailActivity extends BaseFragmentActivity {


    @BindView(R.id.tvCouponName)
    TextView tvCouponName;
    @BindView(R.id.tvCouponValue)
    TextView tvCouponValue;
    @BindView(R.id.tvPeriodOfValidity)
    TextView tvPeriodOfValidity;
    @BindView(R.id.tvNeedPoint)
    TextView tvNeedPoint;
    @BindView(R.id.tvRemain)
    TextView tvRemain;
    @BindView(R.id.llInstructions)
    LinearLayout llInstructions;
    @BindView(R.id.tvInstructions)
    TextView tvInstructions;
    @BindView(R.id.llAnnouncements)
    LinearLayout llAnnouncements;
    @BindView(R.id.tvAnnouncements)
    TextView tvAnnouncements;
    @BindView(R.id.btnRedeemed)
    Button btnRedeemed;

    /**
     * Set from the intent and replaced by the first query result; both network calls read its
     * batchid, so it must be non-null before loadCouponDetail runs.
     */
    CoupanBatch couponBatch;

    /**
     * Passed to handleResponse to choose which reply model to parse.
     */
    final int QUERY_TYPE = 0;
    final int EXCHANGE_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before loadCouponDetail, which reads couponBatch.batchid.
        loadCouponFromIntent();
        setupTitle();
        initViews();
        loadCouponDetail();
    }

    private void loadCouponFromIntent() {
        couponBatch = (CoupanBatch) getIntent().getSerializableExtra("SERIALIZABLE_COUPAN_BATCH");
    }

    private void setupTitle() {
        setTitle("优惠券详情");
    }

    private void initViews() {
        getContentView();
    }

    /**
     * disable starts true and is cleared only when both the batch and the token info exist and
     * credits are not below needpoint. For example, credits "120" with needpoint 150 disables the
     * button, while "200" enables it. A null batch leaves the texts unchanged and the button
     * disabled.
     */
    private void bindCouponData() {
        boolean disable = true;
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        if (couponBatch != null) {
            if (tokenInfo != null)
                disable = StringUtils.toDouble(tokenInfo.credits) < couponBatch.needpoint;
            tvCouponName.setText(StringUtils.toString(couponBatch.batchname));
            // The value goes through StringUtils.toInt before display, so it is shown as the
            // integer that conversion returns.
            tvCouponValue.setText(StringUtils.toString(StringUtils.toInt(couponBatch.coupanvalue)));
            e("coupanvalue " + couponBatch.coupanvalue);
            tvPeriodOfValidity.setText(StringUtils.toString(couponBatch.period_of_validity));
            tvNeedPoint.setText(StringUtils.toString(couponBatch.needpoint));
            tvRemain.setText(StringUtils.toString(couponBatch.lastnum));

            // An empty remark hides the whole section. Otherwise each semicolon becomes a line
            // break, so "a;b" shows as two lines; ";" has no special meaning in the regex.
            if (TextUtils.isEmpty(couponBatch.remark)) {
                llInstructions.setVisibility(View.GONE);
            } else {
                String retuces = StringUtils.toString(couponBatch.remark);
                retuces = retuces.replaceAll(";", "\n");
                tvInstructions.setText(retuces);
                llInstructions.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(couponBatch.comment)) {
                llAnnouncements.setVisibility(View.GONE);
            } else {
                String announcements = StringUtils.toString(couponBatch.comment);
                announcements = announcements.replaceAll(";", "\n");
                tvAnnouncements.setText(announcements);
                llAnnouncements.setVisibility(View.VISIBLE);
            }


        }
        if (disable) {
            btnRedeemed.setBackgroundResource(R.color.btnGray);
            btnRedeemed.setText("当前积分不足");
            btnRedeemed.setEnabled(false);
        } else {
            btnRedeemed.setBackgroundResource(R.color.btnOrange);
            btnRedeemed.setText("立即兑换");
            btnRedeemed.setEnabled(true);
        }
        // The content is shown only after the fields and button state are filled in.
        setContentView(getContentView(), true);
    }

    private void loadCouponDetail() {
        RequestParams params = new RequestParams();
        // batchid is sent as a long, so this dereferences couponBatch set in onCreate.
        params.put("batchid", StringUtils.toLong(couponBatch.batchid));
        String body = params.toString();
        String url = "http://api.shop.example/Api/Passport/ExchangeCouponDetail";
        showLoadingDialog();
        HttpUtils.getInstance().postArgs(url, body, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                // On failure, the view keeps whatever the intent extra produced; only a toast
                // reports the error.
                ToastUtils.show(R.string.load_more_not_data);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // Parsing and binding finish before the loading dialog is dismissed.
                handleResponse(response, QUERY_TYPE);
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected View getContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_coupon_detail);
            // Binding here also wires the @OnClick handler for the redeem button.
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "CouponDetailActivity";
    }

    @OnClick({R.id.btnRedeemed})
    public void onClick(View v) {
        // Nothing is posted until the user confirms in the dialog.
        switch (v.getId()) {
            case R.id.btnRedeemed:
                e("立即兑换");
                CustomAlertDialog.getInstance(getContext())
                        .setMessage("确认兑换吗?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                exchangeCoupon();
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Posts the same batchid as the query, with no loading dialog. The reply is sent to
     * handleResponse as an exchange.
     */
    private void exchangeCoupon() {
        RequestParams params = new RequestParams();
        params.put("batchid", StringUtils.toLong(couponBatch.batchid));
        String body = params.toString();
        String url = "http://api.shop.example/Api/Passport/ExchangCoupon";
        HttpUtils.getInstance().postArgs(url, body, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show("兑换失败!");
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, EXCHANGE_TYPE);
            }
        });
    }

    /**
     * Runs only for a logged-in user, meaning non-null token info with a non-zero UserId.
     * bindCouponData is called after processJson whether or not parsing succeeded, so the button
     * is re-evaluated against whatever credits are stored by then.
     */
    public void getUserInfo() {
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        if (tokenInfo != null && tokenInfo.UserId != 0) {
            String body = "";
            String url = "http://api.shop.example/Api/Passport/GetUserInfo";
            HttpUtils.getInstance().postArgs(url, body, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    processJson(response);
                    bindCouponData();
                }

                public void processJson(String response) {
                    MessageOfLoginSuccess loginResult = JsonUtils.fromJson(response, MessageOfLoginSuccess.class);
                    if (loginResult != null && loginResult.err == 0) {
                        List<LoginSuccess> items = loginResult.item;
                        if (items != null && !items.isEmpty()) {
                            LoginSuccess loginSuccess = items.get(0);
                            if (loginSuccess != null) {
                                TokenInfo tokenInfo = App.getInstance().getTokenInfo();
                                // The new token is saved only if the user still has stored token
                                // info, so a logout during the request is not undone.
                                // LogicEvent(2) then notifies other subscribers of the change.
                                if (tokenInfo != null) {
                                    App.getInstance().saveTokenInfo(loginSuccess.tokeninfo);
                                    App.getInstance().saveTokenValue(loginSuccess.tokenvalue);
                                    EventBus.getDefault().post(new LogicEvent(2));
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    private void handleResponse(String response, int type) {
        // Called first for both reply types, so each query or exchange is followed by a credit
        // refresh and a second bind.
        getUserInfo();
        switch (type) {
            case QUERY_TYPE:
                MessageOfcoupanbatch messageOfcoupanbatch = JsonUtils.fromJson(response, MessageOfcoupanbatch.class);
                if (messageOfcoupanbatch != null) {
                    if (messageOfcoupanbatch.err == 0) {
                        List<CoupanBatch> coupanBatches = messageOfcoupanbatch.item;
                        if (coupanBatches != null && !coupanBatches.isEmpty()) {
                            // Only a non-empty list replaces the batch; an empty one keeps the
                            // previous batch and skips binding.
                            couponBatch = coupanBatches.get(0);
                            bindCouponData();
                        }

                    } else {
                        String msg = messageOfcoupanbatch.msg;
                        // If the server gives no message, a fixed fallback text is shown instead.
                        if (TextUtils.isEmpty(msg))
                            msg = "暂无数据";
                        ToastUtils.show(msg);
                    }
                }
                break;
            case EXCHANGE_TYPE:
                BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                if (message != null) {
                    // On success, the user can open MyCouponActivity or close this screen. Closing
                    // dismisses the dialog first and calls finish after a 100 ms delay.
                    if (message.err == 0) {
                        CustomAlertDialog.getInstance(getContext())
                                .setMessage("兑换成功!")
                                .setNegativeButton("去查看", new CustomAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                        e("去查看");
                                        startActivity(new Intent(getContext(), MyCouponActivity.class));
                                    }
                                })
                                .setPositiveButton("继续兑换", new CustomAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                        alertDialog.dismiss();
                                        runOnUiThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 100);
                                    }
                                }).show();
                    } else {
                        String tipMsg;
                        String msg = message.msg;

                        // Codes 2 and 3 get specific texts and any other code gets a generic
                        // failure text; the returned message is not displayed.
                        switch (message.err) {
                            case 2://优惠券不足
                                tipMsg = "抱歉,优惠券数量不足,不能兑换!";
                                break;
                            case 3://积分不足
                                tipMsg = "抱歉,您当前积分不足,不能兑换!";
                                break;
                            default:
                                tipMsg = "兑换失败!";
                                break;
                        }
                        CustomAlertDialog.getInstance(getContext())
                                .setMessage(tipMsg)
                                .setNegativeButton("返回兑换列表", new CustomAlertDialog.ButtonClickListener() {
                                    @Override
                                    public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                        e("返回兑换列表");
                                        alertDialog.dismiss();
                                        // As with success, finish is delayed 100 ms so the dialog
                                        // is dismissed before the activity closes.
                                        runOnUiThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 100);
                                    }
                                })
                                .setPositiveButton("取消", null)
                                .show();
                    }
                }
                break;
        }
    }
}
