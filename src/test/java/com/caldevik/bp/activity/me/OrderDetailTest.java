/*
 * Opens the detail screen of a freshly bought order whose status the test writes directly into
 * server state, then drives the pay, tracking, receipt and buy-again buttons. detail() chains
 * OrderFlowTest's helpers: login, one address, buyNow, then the screen is built from an OrderList
 * that holds only the order's ids. Each test reads the same stored order back through
 * OrderFlowTest.orders() to compare it or change it between taps.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OnlinePayMainActivity;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.cart.ProductListActivity;
import com.caldevik.bp.activity.order.MyOrderDetailActivity;
import com.caldevik.bp.activity.order.MyOrderLogisticsDetailActivity;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.utils.StringUtils;

import org.junit.Test;

import static com.caldevik.bp.activity.me.OrderFlowTest.addAddress;
import static com.caldevik.bp.activity.me.OrderFlowTest.buyNow;
import static com.caldevik.bp.activity.me.OrderFlowTest.listed;
import static com.caldevik.bp.activity.me.OrderFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The order detail's buttons: pay, track the parcel, confirm receipt, buy again, against the server stand-in. */
public class OrderDetailTest extends MeTest {

    /** Logs in and buys product 1001 (2 pieces); the order's detail once loaded. */
    static MyOrderDetailActivity detail(boolean online, int status) throws Exception {
        loginSeedUser();
        addAddress();
        // The status is written into the stored order before the detail screen starts, so its
        // first load already sees it. buyNow(online) chooses online payment or cash on delivery.
        JSONObject order = buyNow(online).fluentPut("status", status);
        MyOrderDetailActivity detail = start(MyOrderDetailActivity.class, new Intent().putExtra(OrderList.ORDER_LIST, listed(order)));
        // text() returns an empty string until the order id view exists and is filled, so this
        // waits for the detail data to be shown.
        waitFor(() -> text(detail, R.id.tvOrderId).length() > 0);
        return detail;
    }

    static String productName(RecyclerView rows) {
        // Only row 0 is read; the product lists in these tests hold one product.
        return ((TextView) row(rows, 0).findViewById(R.id.tvProductName)).getText().toString();
    }

    @Test
    public void unpaidOrderIsPaidFromItsDetail() throws Exception {
        MyOrderDetailActivity detail = detail(true, 1);
        JSONObject order = OrderFlowTest.orders().get(0);
        click(detail.findViewById(R.id.tvPay));
        Intent intent = next(detail);
        assertEquals(OnlinePayMainActivity.class.getName(), intent.getComponent().getClassName());
        OnlinePayMainActivity pay = start(OnlinePayMainActivity.class, intent);
        // The pay screen loads its own total; the wait passes once that total matches the stored
        // order's ordertotal in the app's money format.
        waitFor(() -> text(pay, R.id.tvTotalPrice).equals(StringUtils.toMoney(order.getDoubleValue("ordertotal"))));
    }

    /** The shop has shipped the order (status 3): the parcel is tracked, then its receipt confirmed. */
    @Test
    public void shippedOrderIsTrackedAndItsReceiptConfirmed() throws Exception {
        MyOrderDetailActivity detail = detail(false, 3);
        JSONObject order = OrderFlowTest.orders().get(0);
        click(detail.findViewById(R.id.tvLogistics));
        MyOrderLogisticsDetailActivity track = start(MyOrderLogisticsDetailActivity.class, next(detail));
        ViewPager parcels = track.findViewById(R.id.vpContent);
        // The tracking pager has no adapter until the parcel data is shown, so page titles and
        // fragments are read only after this wait.
        waitFor(() -> parcels.getAdapter() != null);
        assertEquals("包裹1 已发货", parcels.getAdapter().getPageTitle(0).toString());
        RecyclerView goods = track.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.swipe_target);
        assertTrue(productName(goods).startsWith("博世机油滤清器"));

        assertTrue(detail.findViewById(R.id.tvSureTake).isShown());
        order.put("status", 5); // completed meanwhile: the server refuses, the screen says why and stays
        click(detail.findViewById(R.id.tvSureTake));
        // The refusal is shown as a toast and the detail screen stays open.
        waitForToast("订单当前状态不能确认收货");
        assertFalse(detail.isFinishing());
        // At status 3 the same button succeeds: the server stores status 5 and the detail screen
        // finishes.
        order.put("status", 3);
        click(detail.findViewById(R.id.tvSureTake));
        waitForToast("已确认收货");
        assertEquals(5, order.getIntValue("status"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void completedOrderIsBoughtAgainThroughTheCart() throws Exception {
        MyOrderDetailActivity detail = detail(false, 5);
        click(detail.findViewById(R.id.tvBuyAgain));
        Intent intent = next(detail);
        // The buy-again intent carries 813 as ORDER_ICOME, where buying now uses 816, and the
        // server cart already holds the one re-added line before the confirm screen starts.
        assertEquals(813, intent.getIntExtra("ORDER_ICOME", 0));
        assertEquals(1, server.state().user(PHONE).cart.size());
        OrderConfirmActivity confirm = start(OrderConfirmActivity.class, intent);
        // The original order's 2 pieces reach the confirm screen through the cart.
        waitFor(() -> text(confirm, R.id.tvProductCount).equals("2件"));
        click(confirm.findViewById(R.id.llProductList));
        RecyclerView rows = start(ProductListActivity.class, next(confirm)).findViewById(R.id.swipe_target);
        waitFor(() -> count(rows) == 1);
        assertTrue(productName(rows).startsWith("博世机油滤清器"));
    }
}
