/*
 * Sends inquiries from the purchase list and follows them on to their detail screens. The bought
 * case adds an inquiry for an unlisted part and a listed product, submits the list, then opens the
 * chat and the inquiry details from the success screen before going to the order screen. The other
 * case sends only an inquiry and opens it from the inquiry list fragment, which is hosted in a
 * bare FragmentActivity. Each step waits for the screen the previous click starts, since the
 * screens open only after HTTP answers arrive.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.inquiry.CommitInquiryListSuccessActivity;
import com.caldevik.bp.activity.inquiry.InquiryDetailsActivity;
import com.caldevik.bp.fragment.me.InquiryListFragment;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.RequestParams;
import com.torvero.android.yst.ui.chat.ActivityChat;

import org.junit.Test;
import org.robolectric.Robolectric;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;

/** My inquiries open their details; a quoted inquiry (a listed product with an unlisted part) is opened from the success screen and its quoted items are bought. */
public class InquiryTest extends MeTest {

    @Test
    public void quotedInquiryIsBought() throws Exception {
        loginSeedUser();
        PurchaseListTest.pickCar();
        // opened() waits until the asking screen starts its next screen, which marks the inquiry
        // as added.
        opened(PurchaseListTest.ask("雨刮片"));
        int before = PurchaseListTest.cart().size();
        // and a listed product on the purchase list, as the search result screen adds it
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/AddInCart", new RequestParams().put("id", 1001L)
                .put("num", 1).put("brandid", 1).put("factoryid", 11).put("carmodelid", 111).put("caryearid", 1111).toString(),
                new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
        waitFor(() -> PurchaseListTest.cart().size() == before + 1);
        ShoppingCartActivity list = start(ShoppingCartActivity.class);
        // The button reads 提交询价单 only once the cart has loaded, so clicking earlier would not
        // submit the inquiry list.
        waitFor(() -> "提交询价单".equals(((TextView) list.findViewById(R.id.tvSubmitEdit)).getText().toString()));
        click(list.findViewById(R.id.tvSubmitEdit));
        CommitInquiryListSuccessActivity done = start(CommitInquiryListSuccessActivity.class, next(list));
        // 联系客服: the shop's service id names the help desk's agent on duty
        click(done.findViewById(R.id.btnLeft));
        assertEquals(ActivityChat.class.getName(), opened(done));
        click(done.findViewById(R.id.btnRight));
        Intent detailIntent = next(done);
        assertEquals(InquiryDetailsActivity.class.getName(), detailIntent.getComponent().getClassName());
        InquiryDetailsActivity detail = start(InquiryDetailsActivity.class, detailIntent);
        // Go-buy is enabled once the quoted details have loaded.
        waitFor(() -> detail.findViewById(R.id.btnGoBuy) != null && detail.findViewById(R.id.btnGoBuy).isEnabled());
        click(detail.findViewById(R.id.btnGoBuy));
        Intent order = next(detail);
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // ORDER_ICOME carries 900 for these quoted items, and the order id passed on is the first
        // inquiry's ordernum.
        assertEquals(900, order.getIntExtra("ORDER_ICOME", 0));
        assertEquals(server.state().user(PHONE).inquiries.get(0).getString("ordernum"), order.getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID"));
    }

    @Test
    public void myInquiriesOpenTheirDetails() throws Exception {
        loginSeedUser();
        PurchaseListTest.pickCar();
        opened(PurchaseListTest.ask("刹车片"));
        ShoppingCartActivity list = start(ShoppingCartActivity.class);
        waitFor(() -> "提交询价单".equals(((TextView) list.findViewById(R.id.tvSubmitEdit)).getText().toString()));
        click(list.findViewById(R.id.tvSubmitEdit));
        // Waits for the submit answer, so the inquiry exists on the server before the list loads.
        next(list);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InquiryListFragment mine = InquiryListFragment.newInstance(0);
        // commitNow attaches the fragment at once, so getView is not null on the lines below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Marks the fragment visible as a pager would; the row wait below depends on the load that
        // follows.
        mine.setUserVisibleHint(true);
        RecyclerView rows = mine.getView().findViewById(R.id.swipe_target);
        waitFor(() -> CouponTest.rows(rows) == server.state().user(PHONE).inquiries.size());
        click(rows.getChildAt(0));
        // The fragment starts the detail screen through its host, so the intent is caught on the
        // host activity.
        Intent detailIntent = next(host);
        assertEquals(server.state().user(PHONE).inquiries.get(0).getString("ordernum"), detailIntent.getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID"));
        InquiryDetailsActivity detail = start(InquiryDetailsActivity.class, detailIntent);
        waitFor(() -> detail.findViewById(R.id.btnInquiryAgain) != null);
        // An inquiry with only an unlisted part ends with status 无效 and offers inquiring again.
        assertEquals("无效", ((TextView) detail.findViewById(R.id.tvStatus)).getText().toString());
    }
}
