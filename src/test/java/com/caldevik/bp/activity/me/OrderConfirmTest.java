/*
 * Drives the order confirm screen for two pieces of product 1001 and checks the order the server
 * stores. A @Before step empties the seed user's addresses, orders, coupons and invoices, so each
 * test builds only the state it needs with OrderFlowTest's helpers and coupon(). pick() opens a
 * sub-screen from a confirm-screen row, waits for that list to reach a given row count and taps
 * one row. The test then waits for the confirm screen's fields to change before it submits. The
 * order read back from the server's user state is compared field by field with what was picked.
 */
package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.cart.ProductListActivity;
import com.caldevik.bp.activity.cart.SelectInvoiceActivity;
import com.caldevik.bp.activity.cart.ShippingTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopState;

import static com.caldevik.bp.activity.me.OrderFlowTest.confirm;
import static com.caldevik.bp.activity.me.OrderFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Confirming an order: the delivery, invoice, coupon, address and product list sub-screens, and the order they make. */
public class OrderConfirmTest extends MeTest {

    /** Each test starts from the seed user without addresses, orders, coupons or invoices. */
    @Before
    public void emptyAccount() {
        // The user object is the server's live state, so clearing its lists here changes what
        // every request in the test sees; data must be added after this step.
        ShopState.User user = server.state().user(PHONE);
        user.addresses.clear();
        user.orders.clear();
        user.coupons.clear();
        user.invoices.clear();
    }

    /** An unused coupon of 5 without threshold, C501, in the user's account. */
    static JSONObject coupon() {
        // The object returned is the one stored on the server, so a test can change its status
        // after the app has loaded it.
        JSONObject c = new JSONObject().fluentPut("id", 501).fluentPut("coupannumber", "C501")
                .fluentPut("coupanvalue", 5).fluentPut("coupan_co_limit", 0).fluentPut("status", 0);
        server.state().user(PHONE).coupons.add(c);
        return c;
    }

    /** Opens the sub-screen a row of the confirm screen starts, and taps row i of its list once it has n rows. */
    static void pick(OrderConfirmActivity a, int rowId, Class<? extends Activity> screen, int n, int i) throws Exception {
        // The row click starts the sub-screen; next(a) supplies that intent, and start() builds
        // the activity from it.
        click(a.findViewById(rowId));
        Activity s = start(screen, next(a));
        // Waiting for the list view and also the exact row count n keeps the tap from landing
        // before the rows are bound.
        waitFor(() -> s.findViewById(R.id.swipe_target) != null && count(s.findViewById(R.id.swipe_target)) == n);
        click(row(s.findViewById(R.id.swipe_target), i));
    }

    @Test
    public void deliveryInvoiceAndCouponPickedGoIntoTheOrder() throws Exception {
        loginSeedUser();
        OrderFlowTest.addAddress();
        coupon();
        server.state().user(PHONE).invoices.put(0, new JSONObject().fluentPut("companyname", "示例汽修厂"));
        OrderConfirmActivity a = confirm();
        // Before any pick, the screen shows the default delivery's freight of 10.00.
        assertEquals("10.00", text(a, R.id.tvFreight));
        // Row 1 of the two delivery modes is the one stored below as shippingmodeid 2, and its
        // freight of 20 replaces the 10.
        pick(a, R.id.llShipInfo, ShippingTypeActivity.class, 2, 1);
        waitFor(() -> text(a, R.id.tvFreight).equals("20.00"));
        assertEquals("顺丰速运", text(a, R.id.tvShipName));
        // Row 1 of the three invoice choices uses the company invoice stored under key 0 above,
        // and the order stores it as invoicetypeid 1.
        pick(a, R.id.llInvoiceInfo, SelectInvoiceActivity.class, 3, 1);
        assertEquals("示例汽修厂", text(a, R.id.tvInvoiceTypeName));
        pick(a, R.id.llCouponInfo, MyCouponActivity.class, 1, 0);
        // Worked total: a product amount of 90, plus freight of 20, minus the coupon's 5, gives
        // 105.00. Waiting for this value shows the coupon pick has been applied.
        waitFor(() -> text(a, R.id.tvOrderTotal).equals("105.00"));
        assertEquals("5.00", text(a, R.id.tvCouponValue));
        // The order is read from server state only after the submit's next screen has been taken.
        click(a.findViewById(R.id.content_order_confirm));
        next(a);
        JSONObject order = server.state().user(PHONE).orders.get(0);
        assertEquals(2, order.getIntValue("shippingmodeid"));
        assertEquals(20, order.getDoubleValue("freight"), 0.001);
        assertEquals(105, order.getDoubleValue("ordertotal"), 0.001);
        assertEquals("C501", order.getString("coupannumber"));
        assertEquals(1, order.getIntValue("invoicetypeid"));
        assertEquals("示例汽修厂", order.getString("invoicetypename"));
    }

    @Test
    public void anotherAddressIsPickedAndTheProductsAreListed() throws Exception {
        loginSeedUser();
        OrderFlowTest.addAddress();
        AddressInvoiceTest.secondAddress();
        OrderConfirmActivity a = confirm();
        // The first saved address is the one the screen shows by default; picking row 1 of the two
        // swaps in the second address.
        assertEquals("王五", text(a, R.id.tvContactsName));
        pick(a, R.id.llContactsInfo, AddressActivity.class, 2, 1);
        assertEquals("赵六", text(a, R.id.tvContactsName));
        // The product list screen is opened and checked for its single row, then the same confirm
        // activity is used to submit.
        click(a.findViewById(R.id.llProductList));
        ProductListActivity products = start(ProductListActivity.class, next(a));
        RecyclerView list = products.findViewById(R.id.swipe_target);
        waitFor(() -> count(list) == 1);
        click(a.findViewById(R.id.content_order_confirm));
        next(a);
        // The receiver stored with the order follows the picked address, not the first one.
        assertEquals("赵六", server.state().user(PHONE).orders.get(0).getString("receiver"));
    }

    @Test
    public void anUnfilledInvoiceTypeOpensItsFormAndNoOrderIsPlacedUntilAnAddressIsAddedThere() throws Exception {
        loginSeedUser();
        OrderConfirmActivity a = confirm();
        click(a.findViewById(R.id.llInvoiceInfo));
        SelectInvoiceActivity invoices = start(SelectInvoiceActivity.class, next(a));
        RecyclerView list = invoices.findViewById(R.id.swipe_target);
        waitFor(() -> count(list) == 3);
        // Row 2 is an invoice type with nothing filled in yet, so the tap opens its form instead
        // of choosing it, and the confirm screen keeps the personal type.
        click(row(list, 2));
        assertEquals(InvoiceInfoActivity.class.getName(), opened(invoices));
        assertEquals("个人", text(a, R.id.tvInvoiceTypeName));
        // Submitting with no address is refused with a toast and a dialog, and no order is stored
        // until an address exists.
        click(a.findViewById(R.id.content_order_confirm));
        waitForToast("请先添加收货地址");
        // The dialog's button layout is awaited so that confirmDialog has a button to press.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout) != null);
        confirmDialog();
        NewAddressActivity add = start(NewAddressActivity.class, next(a));
        add.etContactsName.setText("王五");
        add.etPhone.setText("13900000000");
        add.tvProvince.setText("北京市");
        add.tvArea.setText("朝阳区");
        add.etAddressInfo.setText("一号路1号");
        click(add.findViewById(R.id.btnSure));
        // Saving the new address fills the confirm screen's contact row without placing an order;
        // a second submit then places exactly one.
        waitFor(() -> text(a, R.id.tvContactsName).equals("王五"));
        assertTrue(server.state().user(PHONE).orders.isEmpty());
        click(a.findViewById(R.id.content_order_confirm));
        waitFor(() -> server.state().user(PHONE).orders.size() == 1);
    }

    @Test
    public void aCouponUsedMeanwhileIsRefusedByTheServer() throws Exception {
        loginSeedUser();
        OrderFlowTest.addAddress();
        JSONObject coupon = coupon();
        OrderConfirmActivity a = confirm();
        pick(a, R.id.llCouponInfo, MyCouponActivity.class, 1, 0);
        // Worked total: 90, plus the default freight of 10, minus 5, gives 95.00.
        waitFor(() -> text(a, R.id.tvOrderTotal).equals("95.00"));
        // Marking the stored coupon used after the app has picked it makes the order request meet
        // a coupon that is no longer usable, so the request is refused with a toast and no order
        // is stored.
        coupon.put("status", 1);
        click(a.findViewById(R.id.content_order_confirm));
        waitForToast("优惠券不可用");
        assertTrue(server.state().user(PHONE).orders.isEmpty());
    }
}
