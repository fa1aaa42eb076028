/*
 * Follows an order from a saved address through placing, paying, cancelling and returning it, and
 * also covers invoices, approved returns and the order list, each checked against the server's
 * per-user state. Its static helpers are shared with the other order tests. addAddress saves one
 * address through the form, confirm opens the confirm screen for two pieces of product 1001, and
 * buyNow submits that screen, keeps the next started intent in the field started and returns the
 * newest order. listed() turns a stored order into the OrderList extra that the detail and product
 * list screens take. Every test here logs in the seed user first and then chains these helpers.
 */
package com.caldevik.bp.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.caldevik.bp.MainActivity;
import com.caldevik.bp.R;
import com.caldevik.bp.StartApp;
import com.caldevik.bp.activity.cart.OnlinePayMainActivity;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.cart.OrderConfirmResultActivity;
import com.caldevik.bp.activity.order.CancelOrderActivity;
import com.caldevik.bp.activity.order.MyOrderDetailActivity;
import com.caldevik.bp.activity.order.MyOrderProductListActivity;
import com.caldevik.bp.activity.order.ReturnGoodsActivity;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.fragment.main.OrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, confirming and paying an order, the order detail's cancel, and returns, against the server stand-in. */
public class OrderFlowTest extends MeTest {

    /** The screen the order confirm opened after placing the order. */
    static Intent started;

    static List<JSONObject> orders() {
        // This is the server's live list, so orders placed later appear in it; buyNow relies on
        // the newest order being at index 0.
        return server.state().user(PHONE).orders;
    }

    static void addAddress() throws Exception {
        // Each call saves one more address through the form, but the wait below checks only that
        // the server's address list is non-empty.
        NewAddressActivity a = start(NewAddressActivity.class);
        a.etContactsName.setText("王五");
        a.etPhone.setText("13900000000");
        a.tvProvince.setText("北京市");
        a.tvCity.setText("北京市");
        a.tvArea.setText("朝阳区");
        a.etAddressInfo.setText("一号路1号");
        click(a.findViewById(R.id.btnSure));
        waitFor(() -> !server.state().user(PHONE).addresses.isEmpty());
    }

    /** The confirm screen of buying product 1001 now (2 pieces), once its money has arrived. */
    static OrderConfirmActivity confirm() throws Exception {
        // The JSON in HTTP_ARGS names product 1001 with a quantity of 2 and repeats 816 as icome;
        // orderIsPlacedAndOnlinePaymentStaysUnpaid shows this order's amount is 90.
        OrderConfirmActivity a = start(OrderConfirmActivity.class, new Intent().putExtra("ORDER_ICOME", 816)
                .putExtra("HTTP_ARGS", "{\"id\":\"1001\",\"num\":2,\"icome\":816}"));
        // A non-empty order total means the price has arrived before callers read or change
        // anything on the screen.
        waitFor(() -> text(a, R.id.tvOrderTotal).length() > 0);
        return a;
    }

    /** Buys product 1001 now (2 pieces), paying online or cash on delivery; returns the new order. */
    static JSONObject buyNow(boolean online) throws Exception {
        int before = orders().size();
        OrderConfirmActivity a = confirm();
        // The cash-on-delivery row is tapped only when online is false. Otherwise the screen's
        // default is submitted, and orderIsPlacedAndOnlinePaymentStaysUnpaid shows that default
        // leads to online payment.
        if (!online) {
            click(a.findViewById(R.id.llCollect));
        }
        click(a.findViewById(R.id.content_order_confirm));
        // The intent is kept in the static field so tests can open the screen that followed the
        // order, and each buyNow call overwrites it.
        started = next(a);
        // Exactly one order must have been added, and the newest order is at index 0.
        assertEquals(before + 1, orders().size());
        return orders().get(0);
    }

    static String text(Activity a, int id) {
        TextView view = a.findViewById(id);
        // A missing view gives an empty string instead of throwing, so callers can poll text()
        // inside waitFor before the screen is laid out.
        return view == null ? "" : view.getText().toString();
    }

    static OrderList listed(JSONObject order) {
        // Only orderid and soid are set; every other field keeps its default.
        OrderList o = new OrderList();
        o.orderid = order.getLongValue("orderid");
        o.soid = order.getLongValue("soid");
        return o;
    }

    @Test
    public void newAddressIsSavedAndABadPhoneIsRefused() throws Exception {
        loginSeedUser();
        NewAddressActivity a = start(NewAddressActivity.class);
        a.etContactsName.setText("王五");
        // A four-digit phone is refused by the form with a toast, and the later addAddress call
        // shows a valid address is still saved as the first one.
        a.etPhone.setText("1234");
        click(a.findViewById(R.id.btnSure));
        waitForToast("电话格式不对");
        addAddress();
        assertEquals("王五", server.state().user(PHONE).addresses.get(0).getString("userrealname"));
    }

    @Test
    public void orderIsPlacedAndOnlinePaymentStaysUnpaid() throws Exception {
        loginSeedUser();
        addAddress();
        JSONObject order = buyNow(true);
        // Two pieces come to 90.0, and the order is stored with status 1 until payment.
        assertEquals(90.0, order.getDoubleValue("amount"), 0.001);
        assertEquals(1, order.getIntValue("status"));
        assertEquals(OnlinePayMainActivity.class.getName(), started.getComponent().getClassName());
        OnlinePayMainActivity pay = start(OnlinePayMainActivity.class, started);
        waitFor(() -> pay.findViewById(R.id.rlAli) != null);
        // Choosing the rlAli option and confirming leads to the result screen with IS_PAY_FAIL
        // set, and the order keeps status 1.
        click(pay.findViewById(R.id.rlAli));
        click(pay.findViewById(R.id.btnSure));
        Intent result = next(pay);
        assertEquals(OrderConfirmResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("IS_PAY_FAIL", false));
        assertEquals(1, order.getIntValue("status"));
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() throws Exception {
        loginSeedUser();
        addAddress();
        JSONObject order = buyNow(true);
        MyOrderDetailActivity detail = start(MyOrderDetailActivity.class,
                new Intent().putExtra(OrderList.ORDER_LIST, listed(order)));
        waitFor(() -> text(detail, R.id.tvOrderId).length() > 0);
        click(detail.findViewById(R.id.tvCancel));
        CancelOrderActivity cancel = start(CancelOrderActivity.class, next(detail));
        // Submitting without a reason leaves status 1; with a reason typed, the server sets status
        // 4.
        click(cancel.findViewById(R.id.btnSure));
        assertEquals(1, order.getIntValue("status"));
        ((EditText) cancel.findViewById(R.id.etContent)).setText("不想要了");
        click(cancel.findViewById(R.id.btnSure));
        waitFor(() -> order.getIntValue("status") == 4);
    }

    @Test
    public void deliveredGoodsAreReturnedFromTheProductList() throws Exception {
        loginSeedUser();
        addAddress();
        JSONObject order = buyNow(false);
        MyOrderProductListActivity list = start(MyOrderProductListActivity.class,
                new Intent().putExtra(OrderList.ORDER_LIST, listed(order)));
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        // With cash on delivery the list has one product row. The row view is awaited separately,
        // because the adapter count can be set before any view is bound.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        waitFor(() -> row(rows, 0) != null);
        click(row(rows, 0).findViewById(R.id.tvReturnGoods));
        ReturnGoodsActivity ret = start(ReturnGoodsActivity.class, next(list));
        int before = server.state().user(PHONE).returns.size();
        // a photo from the gallery, through the picker screen
        click(row(ret.findViewById(R.id.upMediaImg).findViewById(R.id.rcvContent), 0).findViewById(R.id.ivImage));
        // Item 1 of the image-source dialog starts the picker screen, and its intent is kept so
        // the result can be routed back under it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent picker = shadowOf(ret).getNextStartedActivity();
        PhotoPickerActivity pick = start(PhotoPickerActivity.class, picker);
        // The picker's own inner request is answered with a file Uri, and the picker's result is
        // then passed to the return screen under the original intent.
        shadowOf(pick).receiveResult(shadowOf(pick).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(AccountTest.image(pick, "broken.png"))));
        shadowOf(ret).receiveResult(picker, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        ((EditText) ret.findViewById(R.id.etContent)).setText("型号不符");
        click(ret.findViewById(R.id.btnSure));
        waitFor(() -> server.state().user(PHONE).returns.size() > before);
        // The newest return is at index 0. A rostatus of 2 and an image path under the server's
        // /files/qyg/returns/ show the photo was uploaded and linked to the stored return.
        assertEquals(2, server.state().user(PHONE).returns.get(0).getIntValue("rostatus"));
        assertTrue(server.state().user(PHONE).returns.get(0).getString("productimglist").startsWith(server.baseUrl() + "/files/qyg/returns/"));
    }
    @Test
    public void ordinaryInvoiceIsSavedWithThePickedCity() throws Exception {
        loginSeedUser();
        InvoiceInfoActivity a = start(InvoiceInfoActivity.class);
        // The confirm button is awaited until shown, so the first tap meets the empty-title check.
        waitFor(() -> a.findViewById(R.id.btnSure).isShown());
        click(a.findViewById(R.id.btnSure));
        waitForToast("发票抬头不能为空");
        ((EditText) a.findViewById(R.id.etCompanyName)).setText("示例汽修厂");
        ((EditText) a.findViewById(R.id.etContactsName)).setText("张三");
        ((EditText) a.findViewById(R.id.etContactsPhone)).setText(PHONE);
        ((EditText) a.findViewById(R.id.etAddressInfo)).setText("一号路1号");
        // Until the city list has arrived a tap only says it is loading; the user taps again.
        waitFor(() -> a.findViewById(R.id.llCityInfo).performClick()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Pressing the popup's confirm button without moving the picker accepts whatever city it
        // shows.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSure));
        click(a.findViewById(R.id.btnSure));
        // The saved invoice is stored under key 0 of the user's invoices.
        waitFor(() -> server.state().user(PHONE).invoices.get(0) != null
                && "示例汽修厂".equals(server.state().user(PHONE).invoices.get(0).getString("companyname")));
    }
    @Test
    public void approvedReturnIsListedAndAsksForTheParcelInfo() throws Exception {
        loginSeedUser();
        // The return is put straight into server state with rostatus 2 and an empty rtinfolist, so
        // the list and detail screens show it as waiting for the parcel info.
        server.state().user(PHONE).returns.add(new JSONObject().fluentPut("roid", 77).fluentPut("id", 77)
                .fluentPut("soid", 1).fluentPut("rostatus", 2).fluentPut("rostatustext", "审核通过,请寄回商品")
                .fluentPut("productname", "博世机油滤清器").fluentPut("returnamount", 1).fluentPut("rtinfolist", new JSONArray()));
        MyReturnGoodsActivity list = start(MyReturnGoodsActivity.class);
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        waitFor(() -> row(rows, 0) != null);
        click(row(rows, 0));
        MyReturnGoodsDetailsActivity detail = start(MyReturnGoodsDetailsActivity.class, next(list));
        // The detail's write-info button is awaited until shown; the form it opens refuses an
        // empty logistics company with a toast.
        waitFor(() -> detail.btnWriteReturnInfo.isShown());
        click(detail.btnWriteReturnInfo);
        WriteReturnGoodsInfoActivity write = start(WriteReturnGoodsInfoActivity.class, next(detail));
        click(write.findViewById(R.id.btnSure));
        waitForToast("物流公司不能为空");
    }
    @Test
    public void ordersAreListedByStatusAndOpenTheirDetail() throws Exception {
        loginSeedUser();
        addAddress();
        JSONObject order = buyNow(false);
        MainActivity host = StartApp.launch();
        click(host.findViewById(R.id.rbOrder));
        // The OrderFragment is picked from the host's fragments by type rather than by position.
        OrderFragment orders = (OrderFragment) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrderFragment).findFirst().get();
        waitFor(() -> orders.getView() != null);
        ((ViewPager) orders.getView().findViewById(R.id.vpContent)).setCurrentItem(2);
        // The cash-on-delivery order is listed on page 2 of the status pager, whose fragment is
        // the third child fragment.
        RecyclerView shipping = orders.getChildFragmentManager().getFragments().get(2).getView().findViewById(R.id.swipe_target);
        waitFor(() -> shipping.getAdapter() != null && shipping.getAdapter().getItemCount() == 1);
        waitFor(() -> row(shipping, 0) != null);
        click(row(shipping, 0));
        // Tapping the row opens the detail with the same orderid in its OrderList extra.
        OrderList opened = (OrderList) next(host).getSerializableExtra(OrderList.ORDER_LIST);
        assertEquals(order.getLongValue("orderid"), opened.orderid);
    }
}
