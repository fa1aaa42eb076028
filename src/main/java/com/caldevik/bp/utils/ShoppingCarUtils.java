/*
 * Keeps the cart count stored in App in step with the server. The singleton registers with
 * EventBus in onCreate, and LogicEvent code 5 triggers a request for the count. The first number
 * in the reply is saved, and LogicEvent 3 is posted so listeners can refresh. onDestroy must pair
 * with onCreate to remove the registration.
 */
package com.caldevik.bp.utils;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.event.LogicEvent;
import com.orhanobut.logger.Logger;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingCarUtils {
    private static final ShoppingCarUtils INSTANCE = new ShoppingCarUtils();
    private static final String TAG = "ShoppingCarUtils";

    public static ShoppingCarUtils getInstance() {
        return INSTANCE;
    }

    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the posting thread under EventBus's default mode; codes other than 5 are ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.code) {
            case 5:
                requestCartCount();
                break;
            default:
                break;
        }
    }

    private void requestCartCount() {
        String url = "http://api.shop.example/Api/ShoppingCar/GetInCartCount";
        // An empty args string means postArgs adds no p parameter to the URL.
        HttpUtils.getInstance().postArgs(url, "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the stored count is left unchanged.
                LogUtils.e(TAG, e.toString());
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.json(response);
                updateCartCount(response);
            }
        });
    }

    /**
     * An unparsable reply, a nonzero err or an empty item list resets the count to 0 without
     * posting an event. Only a saved server value announces LogicEvent 3.
     */
    private void updateCartCount(String response) {
        MessageOfInt32 int32 = JsonUtils.fromJson(response, MessageOfInt32.class);
        if (int32 == null) {
            App.getInstance().saveInCarNumber(0);
        } else if (int32.err == 0) {
            List<Integer> item = int32.item;
            if (item == null || item.isEmpty()) {
                App.getInstance().saveInCarNumber(0);
            } else {
                App.getInstance().saveInCarNumber(item.get(0));
                EventBus.getDefault().post(new LogicEvent(3));
            }
        } else {
            App.getInstance().saveInCarNumber(0);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
