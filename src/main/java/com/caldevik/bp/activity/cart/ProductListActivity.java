/*
 * Shows, read-only, the goods of an order being confirmed. onCreate reads the inquiry order id and
 * icome from the intent, sets up a plain list with pull-to-refresh and load-more off, and sends
 * one confirm request. When the reply succeeds, the first item's product list is appended to
 * products, which the adapter already holds, and the adapter is told to redraw. An intent with an
 * inquiry order id uses the inquiry confirm request and sends the id; otherwise the other confirm
 * request is sent with icome alone.
 */
package com.caldevik.bp.activity.cart;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.order.MyOrderProductListActivity;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.order.MessageOfOrderConfirm;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import okhttp3.Call;

import org.renberix.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品清单 of the order being confirmed: the goods the confirm call lists, from an inquiry or the purchase list.
 */
public class ProductListActivity extends BaseFragmentActivity {
    MySwipeToLoadLayout swipeLoad;
    MyRecyclerView swipeTarget;

    String inquiryOrderId;
    int orderIcome;
    /**
     * The same list object the adapter was given, so it must be filled in place rather than
     * replaced for rows to appear.
     */
    List<CommonProduct> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inquiryOrderId = getIntent().getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID");
        // Missing extras leave inquiryOrderId null and orderIcome 0.
        orderIcome = getIntent().getIntExtra("ORDER_ICOME", 0);
        setTitle("商品清单");
        setContentView(R.layout.common_refresh_recycler_view, true);
        ButterKnife.bind(this);
        // Both gestures are off because the list comes from a single request with no paging.
        swipeLoad.setRefreshEnabled(false);
        swipeLoad.setLoadMoreEnabled(false);
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter comes from the order product list screen, here with null as its third
        // argument.
        swipeTarget.setAdapter(new MyOrderProductListActivity.ProductAdapter(getContext(), products, null));
        requestProducts();
    }

    private void requestProducts() {
        // A null or empty id both count as no inquiry, which chooses the second URL and leaves out
        // orderid.
        boolean fromInquiry = !TextUtils.isEmpty(inquiryOrderId);
        // icome is sent on both paths.
        RequestParams params = new RequestParams().put("icome", orderIcome);
        if (fromInquiry) {
            params.put("orderid", StringUtils.toLong(inquiryOrderId));
        }
        String url = fromInquiry ? "http://api.shop.example/Api/Order/InOrderConfirm" : "http://api.shop.example/Api/Order/vipOrderConfirm";
        HttpUtils.getInstance().postArgs(url, params.toString(), new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast; the list stays empty.
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                MessageOfOrderConfirm result = JsonUtils.fromJson(response, MessageOfOrderConfirm.class);
                // Succeeds only with err 0 and at least one item, and only item 0's productlist is
                // shown; e.g. err 0 with two items shows the first item's goods alone.
                if (result != null && result.err == 0 && result.item != null && !result.item.isEmpty()) {
                    products.addAll(result.item.get(0).productlist);
                    swipeTarget.getAdapter().notifyDataSetChanged();
                } else if (result != null) {
                    ToastUtils.show(result.msg);
                }
            }
        });
    }

    @Override
    public String setTag() {
        return "ProductListActivity";
    }
}
