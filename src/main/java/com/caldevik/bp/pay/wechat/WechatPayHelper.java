package com.caldevik.bp.pay.wechat;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.api_model.pay_api.PayInfo;
import com.caldevik.bp.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Pays an order with WeChat: the server's paystr (JSON: appid, partnerid, prepayid, noncestr, timestamp, package,
 * sign) becomes a PayReq sent to WeChat; the result comes back through WXPayEntryActivity as a BaseResp.
 */
public class WechatPayHelper {

    public WechatPayHelper(Context context, String orderId, PayInfo payInfo) {
        JSONObject pay = payInfo.paystr == null || payInfo.paystr.isEmpty() ? new JSONObject() : JSONObject.parseObject(payInfo.paystr);
        PayReq req = new PayReq();
        req.appId = pay.getString("appid");
        req.partnerId = pay.getString("partnerid");
        req.prepayId = pay.getString("prepayid");
        req.nonceStr = pay.getString("noncestr");
        req.timeStamp = pay.getString("timestamp");
        req.packageValue = pay.getString("package");
        req.sign = pay.getString("sign");
        req.extData = orderId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            ToastUtils.show("请先安装微信");
        }
    }
}
