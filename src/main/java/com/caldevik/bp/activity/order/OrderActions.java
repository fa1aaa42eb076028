/*
 * Turns the order screen's button taps into either a newly started screen or a server call.
 * cancel, allpay and logistics only build an Intent from the OrderList and start it on the held
 * Activity. buyagain and receipt post the orderid through HttpUtils and act in their callbacks;
 * they show a toast on a network error, or when the reply is missing or carries a nonzero err. The
 * Activity given to getInstance is kept for the life of the object and used both to start screens
 * and to read strings, so each instance belongs to one screen.
 */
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
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.api_model.shopping_car.MessageOfBuyAgain;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * The bottom-button actions of an order (detail screen): cancel, pay and track open their screens; buy again and
 * confirm receipt ask the server first.
 */
public class OrderActions {
    /**
     * The screen that starts the next screens; receipt also finishes it after a confirmed receipt.
     */
    Activity activity;

    private OrderActions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new object on each call rather than a shared one, so no state carries over between
     * screens.
     */
    public static OrderActions getInstance(Activity activity) {
        return new OrderActions(activity);
    }

    /** 取消订单 */
    public void cancel(OrderList order) {
        // The cancel screen gets both orderid and soid, added by withIds.
        activity.startActivity(withIds(new Intent(activity, CancelOrderActivity.class), order));
    }

    /** 立即支付: the pay screen pays by orderid, which it reads only when no soid is given. */
    public void allpay(OrderList order) {
        // Only orderid is put; StringUtils.toString turns the id into a string extra.
        activity.startActivity(new Intent(activity, OnlinePayMainActivity.class).putExtra("orderid", StringUtils.toString(order.orderid)));
    }

    /** 查看物流 */
    public void logistics(OrderList order) {
        Intent intent = new Intent(activity, MyOrderLogisticsDetailActivity.class);
        // The whole order travels under OrderList.ORDER_LIST, so the OrderList must be storable as
        // an Intent extra.
        intent.putExtra(OrderList.ORDER_LIST, order);
        activity.startActivity(intent);
    }

    /** 再次购买: the server puts the order's goods back in the cart, checked; the confirm screen orders them (icome). */
    public void buyagain(OrderList order) {
        // The request body holds only orderid, encoded by RequestParams.toString.
        String args = new RequestParams().put("orderid", order.orderid).toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/BuyAgain", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                MessageOfBuyAgain result = JsonUtils.fromJson(response, MessageOfBuyAgain.class);
                // Success needs err 0 and at least one item. Only the first item's icome is passed
                // on: a reply with items A and B hands over A's icome.
                if (result != null && result.err == 0 && result.item != null && !result.item.isEmpty()) {
                    activity.startActivity(new Intent(activity, OrderConfirmActivity.class).putExtra("ORDER_ICOME", result.item.get(0).icome));
                } else {
                    // A null parse result, from an unparsable reply, shows the generic network
                    // message; otherwise the server's msg is shown.
                    ToastUtils.show(result == null ? activity.getString(R.string.net_request_fail) : result.msg);
                }
            }
        });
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
                // Only err 0 counts as confirmed. The toast and the event come before this screen
                // finishes.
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

    /**
     * Puts orderid and soid on the given Intent as strings and returns that same Intent, so the
     * call can wrap the constructor inline.
     */
    private Intent withIds(Intent intent, OrderList order) {
        intent.putExtra("orderid", StringUtils.toString(order.orderid));
        intent.putExtra("soid", StringUtils.toString(order.soid));
        return intent;
    }
}
