package com.caldevik.bp.activity.order;

import android.app.Activity;
import android.content.Intent;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;

import com.caldevik.bp.activity.cart.OnlinePayMainActivity;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The bottom-button actions of an order (detail screen): each opens the screen that does the job.
 */
public class OrderActions {
    Activity activity;

    private OrderActions(Activity activity) {
        this.activity = activity;
    }

    public static OrderActions getInstance(Activity activity) {
        return new OrderActions(activity);
    }

    /** 取消订单 */
    public void cancel(OrderList order) {
        activity.startActivity(withIds(new Intent(activity, CancelOrderActivity.class), order));
    }

    /** 立即支付 */
    public void allpay(OrderList order) {
        activity.startActivity(withIds(new Intent(activity, OnlinePayMainActivity.class), order));
    }

    /** 查看物流 */
    public void logistics(OrderList order) {
        Intent intent = new Intent(activity, MyOrderLogisticsDetailActivity.class);
        intent.putExtra(OrderList.ORDER_LIST, order);
        activity.startActivity(intent);
    }

    /** 再次购买: no call for it is known, so the user is told. */
    public void buyagain(OrderList order) {
        ToastUtils.show("暂不支持再次购买");
    }

    /** 确认收货, then the order lists reload (code 9). */
    public void receipt(OrderList order) {
        String args = new RequestParams().put("orderid", order.orderid).toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/ConfirmReceipt", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                BaseMessage result = JsonUtils.fromJson(response, BaseMessage.class);
                if (result != null && result.err == 0) {
                    ToastUtils.show("已确认收货");
                    EventBus.getDefault().post(new LogicEvent(9));
                    activity.finish();
                } else {
                    ToastUtils.show(result == null ? activity.getString(R.string.net_request_fail) : result.msg);
                }
            }
        });
    }

    private Intent withIds(Intent intent, OrderList order) {
        intent.putExtra("orderid", StringUtils.toString(order.orderid));
        intent.putExtra("soid", StringUtils.toString(order.soid));
        return intent;
    }
}
