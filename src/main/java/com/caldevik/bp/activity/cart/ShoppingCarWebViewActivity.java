/*
 * A web page screen whose title bar carries a cart button with a count badge. The activity
 * registers for EventBus events from onCreate until onDestroy. The badge is refreshed from the
 * app's stored cart count on every onResume and whenever a LogicEvent with code 4 arrives. Page
 * script can also set the badge through updateCarWithCount. Tapping the button opens
 * ShoppingCartActivity.
 */
package com.caldevik.bp.activity.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.BaseWebViewActivity;
import com.caldevik.bp.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShoppingCarWebViewActivity extends BaseWebViewActivity {

    TextView cartCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initCartMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateCarWithCount(App.getInstance().getShoppingCarNumber() + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public String setTag() {
        return "ShoppingCarWebViewActivity";
    }

    private void initCartMenu() {
        View menuView = getCommonTitleBar().setRightView(R.layout.menu_shopping_cart);
        cartCountView = (TextView) menuView.findViewById(R.id.tvCartNum);

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ShoppingCartActivity.class));
            }
        });
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        logDebug("logicManage what " + logicManage.what);
        // Only code 4 triggers an action, re-reading the cart count. Every other code is only
        // logged.
        switch (logicManage.what) {
            case 4:
                updateCarWithCount(App.getInstance().getShoppingCarNumber() + "");
                break;

        }
    }

    @JavascriptInterface
    @Override
    public void updateCarWithCount(final String count) {
        super.updateCarWithCount(count);
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                int carNum = StringUtils.toInt(count);
                // This skips calls that arrive before initCartMenu has set the badge view.
                // Examples: "150" shows "99+", "7" shows "7", and "0" hides the badge.
                if (cartCountView != null) {
                    if (carNum > 99) {
                        cartCountView.setText("99+");
                        cartCountView.setVisibility(View.VISIBLE);
                    } else if (carNum > 0) {
                        cartCountView.setText(carNum + "");
                        cartCountView.setVisibility(View.VISIBLE);
                    } else {
                        cartCountView.setVisibility(View.GONE);
                    }
                }
            }
        }, 0L);
    }

}
