/*
 * Drives the order payment screen. It reads an order id from the launching Intent, asks the server
 * whether the order can be paid, then fetches the pay record; that record's amount is shown and
 * its data feeds the WeChat and Alipay helpers. The user picks a method by tapping a row, and the
 * confirm button starts payment with the stored payInfo. Results come back through an EventBus
 * BaseResp event or an Alipay listener. Success and unknown results are confirmed by a server
 * query before OrderConfirmResultActivity opens. Both the title bar arrow and the back key go
 * through a leave-confirmation dialog.
 */
package com.caldevik.bp.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.order.MessageOfOrderSaveSuccess;
import com.caldevik.bp.api_model.order.OrderSaveSuccess;
import com.caldevik.bp.api_model.pay_api.MessageOfPayInfo;
import com.caldevik.bp.api_model.pay_api.PayInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.pay.alipay.AlipayHelper;
import com.caldevik.bp.pay.wechat.WechatPayHelper;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OnlinePayMainActivity extends BaseFragmentActivity {

    @BindView(R.id.tvTotalPrice) TextView tvTotalPrice;
    @BindView(R.id.imgWxCheck) ImageView imgWxCheck;
    @BindView(R.id.imgAlipayCheck) ImageView imgAlipayCheck;
    @BindView(R.id.imgJdCheck) ImageView imgJdCheck;
    @BindView(R.id.swipeLoad) MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.rlWx) RelativeLayout rlWx;

    //微信
    private final int wechatType = 0;

    //支付宝
    private final int alipayType = 1;

    /**
     * Stays "" unless the Intent has no usable soid. It is sent to all three PayApi endpoints and
     * forwarded to OrderConfirmResultActivity.
     */
    String orderId = "";                                         // 订单号
    /**
     * Read from the Intent's soid extra and may be null if that extra is absent. It is only
     * forwarded to OrderConfirmResultActivity through StringUtils.toString.
     */
    String soId = "";                                            // soid

    /**
     * Starts at wechatType (0), which equals PAY_WECHAT. selectPayment overwrites it and startPay
     * switches on it.
     */
    private int paymentType = wechatType;                        // 支付方式

    /**
     * Null until a GetPayOrderID response with err 0 and a non-empty item list arrives. While it
     * is null, startPay refetches instead of paying.
     */
    PayInfo payInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is made non-cancelable before any request shows it.
        getLoadingDialog().setcancelable(false);
        // Registration happens before any request so BaseResp and LogicEvent posts reach this
        // instance. The isRegistered check matters because EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Order matters here: orderId must be read and the views bound before checkPayStatus,
        // because its request uses orderId and its callbacks touch swipeLoad.
        readIntentExtras();
        initTitleBar();
        initView();

        checkPayStatus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus keeps no reference to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void readIntentExtras() {
        soId = getIntent().getStringExtra("soid");
        // orderid is read only when soid is missing, empty or "0". With any other soid, orderId
        // stays "".
        if (soId == null || soId.equals("") || soId.equals("0")) {
            orderId = getIntent().getStringExtra("orderid");
        }
    }

    // 初始化标题
    private void initTitleBar() {
        setTitle("订单支付");
        // The title bar's back arrow uses the same confirmation dialog as the hardware back key.
        getCommonTitleBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    private void initView() {
        // Called for its side effect of inflating and binding the layout; the returned view is not
        // used here.
        getContentView();
    }

    @Override
    protected View getContentView() {
        // Inflates and binds only once. Later calls, such as those from handlePayResponse, return
        // the cached view.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_online_pay);
            // ButterKnife.bind fills the @BindView fields and wires onClick; those fields are null
            // before this line.
            ButterKnife.bind(this, contentView);

            // The simulated tap goes through onClick to selectPayment(0), so the WeChat check icon
            // is visible from the start.
            rlWx.performClick();

            // Pull-to-refresh reruns the whole chain, starting again from the IfPay check.
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    checkPayStatus();
                }
            });
        }

        return contentView;
    }

    // 在线支付的网络请求
    /**
     * 在线支付 
     */
    private void checkPayStatus() {
        // The loading dialog is dismissed in both callbacks below. fetchPayOrderId, reached on
        // success, does not touch the dialog and only ends the refresh.
        showLoadingDialog();
        String params = new RequestParams()
                .put("str", StringUtils.toString(orderId))
                .toString();

        // IfPay receives the order id as a string under the key str.
        HttpUtils.getInstance().postArgs("https://api.example/Api/PayApi/IfPay", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
                swipeLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response);
                dismissLoadingDialog();
            }

            private void handleResponse(String response) {
                BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                // An unparseable response gets the same failure toast as a network error.
                if (baseMessage == null) {
                    ToastUtils.show(R.string.net_request_fail);
                    swipeLoad.setRefreshing(false);
                    return;
                }

                // err 0 moves on to fetching the pay record. The refresh indicator stays on until
                // that second request ends.
                if (baseMessage.err == 0) {
                    fetchPayOrderId();
                } else {
                    String msg = baseMessage.msg;
                    // The server's message is shown when present; otherwise the generic failure
                    // string is used.
                    if (TextUtils.isEmpty(msg)) {
                        msg = getResources().getString(R.string.net_request_fail);
                    }

                    ToastUtils.show(msg);
                    swipeLoad.setRefreshing(false);
                }
            }
        });
    }

    // 获取支付订单Id
    private void fetchPayOrderId() {
        // Unlike IfPay, this request sends the id under orderid, converted to a long.
        String params = new RequestParams()
                .put("orderid", StringUtils.toLong(orderId))
                .toString();

        HttpUtils.getInstance().postArgs("https://api.example/Api/PayApi/GetPayOrderID", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure here is only logged, with no toast, and payInfo keeps its previous
                // value.
                e(e.toString());
                swipeLoad.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // Type 1 selects the MessageOfPayInfo branch of handlePayResponse.
                handlePayResponse(response, 1);
                swipeLoad.setRefreshing(false);
            }
        });
    }

    /**
     * Declared with no thread mode, so it runs on the posting thread. Type 11 finishes this
     * screen, and because showExitDialog posts 11 itself, this instance also receives its own
     * event.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage){
        switch (logicManage.type){
            case 11:
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(BaseResp resp){
        // 5: WeChat pay response
        if (resp.getType() == 5){
            // errCode 0 counts as success, -1 as failure, and -2 as cancel, which is only logged.
            // Any other code leaves the screen unchanged. A missing errStr gets a default text so
            // the log line below has a message.
            switch(resp.errCode){
                case 0:if (TextUtils.isEmpty(resp.errStr)) {
                    resp.errStr = "支付成功";
                }
                    payResultSuccess();
                    break;
                case -1: if (TextUtils.isEmpty(resp.errStr)) {
                    resp.errStr = "未知错误";
                }
                    payResultFail();
                    break;
                case -2: if (TextUtils.isEmpty(resp.errStr)) {
                    resp.errStr = "支付已取消";
                }
                    e("用户取消");
                    break;
            }
        }
        // Runs for every BaseResp, including those whose type is not 5.
        e("微信支付结果:" + resp.errStr);
    }

    /**
     * 按下返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the activity closes only through the dialog's
        // confirm button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出支付
     */
    private void showExitDialog() {
        // The negative button has an empty listener, so choosing it leaves the user on this page.
        new CustomAlertDialog(getContext()).setTitle("确认要离开支付界面?")
                .setTitleDrawableLeft(getResources().getDrawable(R.mipmap.jingshi))
                .setMessage("下单后24小时内未支付成功,订单将被取消,请尽快完成支付。")
                .setNegativeButton("继续支付", new CustomAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(CustomAlertDialog alertDialog, View v) {
                    }
                })
                .setPositiveButton("确认离开", new CustomAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(CustomAlertDialog alertDialog, View v) {
                        // LogicEvent 11 and 10 go to all subscribers, including this activity,
                        // before it finishes itself.
                        EventBus.getDefault().post(new LogicEvent(11));
                        EventBus.getDefault().post(new LogicEvent(10));
                        finish();
                    }
                })
                .show();
    }

    /**
     * 在线支付的数据处理
     */
    private void handlePayResponse(String response, int type) {
        // Type 0 reads an order-save message and shows totalprice. Type 1 reads the pay info,
        // stores its first item in payInfo and shows payamount. A null parse or an empty item list
        // returns without changing the screen.
        switch (type) {
            case 0:
                MessageOfOrderSaveSuccess messageOfOrderSaveSuccess = JsonUtils.fromJson(response, MessageOfOrderSaveSuccess.class);
                if (messageOfOrderSaveSuccess == null) {
                    return;
                }
                if (messageOfOrderSaveSuccess.err == 0) {
                    List<OrderSaveSuccess> item = messageOfOrderSaveSuccess.item;
                    if (item == null || item.isEmpty()) {
                        return;
                    }
                    tvTotalPrice.setText(StringUtils.toMoney(item.get(0).totalprice));
                    setContentView(getContentView(), true);
                }
                break;
            case 1:
                MessageOfPayInfo messageOfPayInfo = JsonUtils.fromJson(response, MessageOfPayInfo.class);
                if (messageOfPayInfo == null) {
                    e("messageOfPayInfo is null");
                    return;
                }
                if (messageOfPayInfo.err == 0) {
                    List<PayInfo> item = messageOfPayInfo.item;
                    if (item == null || item.isEmpty()) {
                        return;
                    }
                    // Only the first item is used, and it supplies the data for both payment
                    // helpers in startPay.
                    payInfo = item.get(0);
                    tvTotalPrice.setText(StringUtils.toMoney(item.get(0).payamount));
                    // getContentView returns the view already bound, so no new inflation happens
                    // here.
                    setContentView(getContentView(), true);
                } else {
                    // A non-zero err shows the server's msg as a toast.
                    String msg = messageOfPayInfo.msg;
                    ToastUtils.show(msg);
                }
                break;
        }
    }


    @Override
    public String setTag() {
        return "OnlinePayActivity";
    }

    @OnClick({R.id.rlWx, R.id.rlAli, R.id.rlJd, R.id.btnSure})
    public void onClick(View view) {
        // The view ids map to payment codes 0, 1 and 2, which match PAY_WECHAT, PAY_ALIPAY and
        // PAY_JD. btnSure starts payment with whichever method was selected last.
        switch (view.getId()) {
            case R.id.rlWx:
                selectPayment(0);
                break;
            case R.id.rlAli:
                selectPayment(1);
                break;
            case R.id.rlJd:
                selectPayment(2);
                break;
            case R.id.btnSure:
                startPay();
                break;
        }
    }

    /**
     * These share values with wechatType and alipayType; paymentType is compared against them.
     */
    private static final int PAY_WECHAT = 0;        // 微信支付
    private static final int PAY_ALIPAY = 1;        // 支付宝支付
    private static final int PAY_JD = 2;            // 京东支付

    /**
     * 开始支付
     */
    private void startPay() {

        // WeChat and Alipay both need payInfo. While it is missing, the tap starts another
        // GetPayOrderID request and returns, so the user must press again once the record arrives.
        switch (paymentType) {
            case PAY_WECHAT:
                if (payInfo == null) {
                    fetchPayOrderId();
                    ToastUtils.show("正在获取支付信息,请稍后");
                    return;
                }
                e("微信");
                // WeChat receives the local orderId. Its result arrives later as a BaseResp event
                // handled by onEventMainThread.
                new WechatPayHelper(getContext(), orderId, payInfo);
                break;
            case PAY_ALIPAY:
                if (payInfo == null) {
                    fetchPayOrderId();
                    ToastUtils.show("正在获取支付信息,请稍后");
                    return;
                }
                // Alipay uses the server's payInfo.orderid and payamount turned into strings. Its
                // result arrives through this listener, and a cancel does nothing.
                new AlipayHelper(activity, "" + payInfo.orderid, payInfo.subject, payInfo.desc, payInfo.payamount + "").setOnPayResult(new AlipayHelper.PayResultListener() {
                    @Override
                    public void onSuccess() {
                        payResultSuccess();
                    }

                    @Override
                    public void onFail() {
                        payResultFail();
                    }

                    @Override
                    public void onUnknown() {
                        payResultUnknown();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case PAY_JD:
                // JD only shows a toast and logs; no payment is started.
                ToastUtils.show("京东支付");
                e("京东");
                break;
        }
    }

    /**
     * 成功
     */
    public void payResultSuccess() {
        // Success is not acted on directly. It runs the same GetOrderIsPay query as an unknown
        // result, so the server's answer decides which screen opens.
        payResultUnknown();
    }

    /**
     * 失败
     */
    public void payResultFail() {
        // Opens the result screen with IS_PAY_FAIL set to true; this activity is not finished
        // here.
        Intent intent = new Intent(getContext(), OrderConfirmResultActivity.class);
        intent.putExtra("PAYMENT_TYPE", "8");
        intent.putExtra("orderid", StringUtils.toString(orderId));
        intent.putExtra("soid", StringUtils.toString(soId));
        intent.putExtra("IS_PAY_FAIL", true);
        startActivity(intent);
    }

    /**
     * 未知
     */
    public void payResultUnknown() {
        // The dialog is shown now and dismissed in either callback of the delayed request.
        showLoadingDialog();
        // The server query runs after a delay of 200, passed to runOnUiThreadDelayed.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                String params = new RequestParams()
                        .put("orderid", StringUtils.toLong(orderId))
                        .toString();

                HttpUtils.getInstance().postArgs("https://api.example/Api/PayApi/GetOrderIsPay", params, new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e(e.toString());
                        // A network error is treated the same as an unpaid order.
                        payResultFail();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response);
                        dismissLoadingDialog();
                    }

                    private void handleResponse(String response) {
                        BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                        if (baseMessage == null) {
                            payResultFail();
                        } else {
                            // Only err 20 opens the result screen without the failure flag. A null
                            // parse or any other err, for example 0, leads to payResultFail.
                            if (baseMessage.err == 20) {
                                Intent intent = new Intent(getContext(), OrderConfirmResultActivity.class);
                                intent.putExtra("PAYMENT_TYPE", "8");
                                intent.putExtra("orderid", StringUtils.toString(orderId));
                                intent.putExtra("soid", StringUtils.toString(soId));
                                startActivity(intent);
                            } else {
                                payResultFail();
                            }
                        }
                    }
                });
            }
        }, 200);
    }

    /**
     * 选择支付方式
     *
     * @param payment 0:微信支付, 1:支付宝支付, 2:京东支付
     */
    private void selectPayment(int payment) {
        // The value is stored first, even outside 0 to 2; such values change no icon and match no
        // case in startPay.
        paymentType = payment;
        // For 0, 1 or 2, exactly one of the three check icons ends up visible.
        switch (payment) {
            case 0: //微信支付
                imgWxCheck.setVisibility(View.VISIBLE);
                imgAlipayCheck.setVisibility(View.GONE);
                imgJdCheck.setVisibility(View.GONE);
                break;
            case 1: //支付宝支付
                imgWxCheck.setVisibility(View.GONE);
                imgAlipayCheck.setVisibility(View.VISIBLE);
                imgJdCheck.setVisibility(View.GONE);
                break;
            case 2: //京东支付
                imgWxCheck.setVisibility(View.GONE);
                imgAlipayCheck.setVisibility(View.GONE);
                imgJdCheck.setVisibility(View.VISIBLE);
                break;
        }
    }
}
