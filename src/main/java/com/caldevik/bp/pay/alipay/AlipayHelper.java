package com.caldevik.bp.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Pays an order with Alipay: builds the order string (out_trade_no, subject, body, total_amount), runs the
 * SDK's PayTask off the main thread and reports its resultStatus on the main thread once the listener is set.
 */
public class AlipayHelper {
    Activity activity;
    String orderInfo;
    PayResultListener listener;

    public AlipayHelper(Activity activity, String orderid, String subject, String desc, String amount) {
        this.activity = activity;
        JSONObject biz = new JSONObject();
        biz.put("out_trade_no", orderid);
        biz.put("subject", subject);
        biz.put("body", desc);
        biz.put("total_amount", amount);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        orderInfo = "method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz.toJSONString();
    }

    public void setOnPayResult(PayResultListener listener) {
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        report(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    /** 9000 paid; 8000 / 6004 still being processed; 6001 cancelled by the user; anything else failed. */
    void report(String resultStatus) {
        if ("9000".equals(resultStatus)) {
            listener.onSuccess();
        } else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
            listener.onUnknown();
        } else if ("6001".equals(resultStatus)) {
            listener.onCancel();
        } else {
            listener.onFail();
        }
    }

    public interface PayResultListener {
        void onSuccess();

        void onFail();

        void onUnknown();

        void onCancel();
    }
}
