/*
 * Loads the goods of one order, named by the OrderList in the starting intent, and shows them in a
 * pull-to-refresh list with load more turned off. The reply splits the order into ProductSo
 * groups; onResponse flattens every group's list into the shared products list, which
 * ProductAdapter holds by reference, so notifyDataSetChanged is enough to redraw. Each refresh
 * re-sends the same orderid and soid and replaces the whole list.
 */
package com.caldevik.bp.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.order.MessageOfProductSo;
import com.caldevik.bp.api_model.order.ProductSo;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import okhttp3.Call;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品清单 of an order (every package's goods); a returnable row offers 申请售后 (ReturnGoodsActivity).
 */
public class MyOrderProductListActivity extends BaseFragmentActivity {
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    OrderList orderInfo;
    List<CommonProduct> products = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry an OrderList under OrderList.ORDER_LIST, because requestProducts
        // reads its orderid and soid on every call.
        orderInfo = (OrderList) getIntent().getSerializableExtra(OrderList.ORDER_LIST);
        setTitle("商品清单");
        setContentView(R.layout.common_refresh_recycler_view, true);
        ButterKnife.bind(this);
        // All goods come in one reply, so there is no next page to pull.
        swipeLoad.setLoadMoreEnabled(false);
        swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                requestProducts();
            }
        });
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same products list object that onResponse refills, plus the order,
        // which enables the after-sales button.
        swipeTarget.setAdapter(new ProductAdapter(getContext(), products, orderInfo));
        requestProducts();
    }

    private void requestProducts() {
        // The ids travel as numbers in this request but as strings in the intent the adapter
        // builds.
        String args = new RequestParams()
                .put("orderid", StringUtils.toLong(orderInfo.orderid))
                .put("soid", StringUtils.toLong(orderInfo.soid))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/SoLogistTrackList", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure only the spinner stops; the rows from the last good reply stay.
                swipeLoad.setRefreshing(false);
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeLoad.setRefreshing(false);
                MessageOfProductSo result = JsonUtils.fromJson(response, MessageOfProductSo.class);
                // Emptied on every reply, good or bad, so a server error or unparsable body leaves
                // an empty list rather than stale rows.
                products.clear();
                if (result != null && result.err == 0 && result.item != null) {
                    // Example: two groups with 2 and 3 goods and a third whose list is null give 5
                    // rows, in reply order.
                    for (ProductSo productSo : result.item) {
                        if (productSo.list != null) {
                            products.addAll(productSo.list);
                        }
                    }
                } else if (result != null) {
                    // Only a parsed reply with an error shows its message; a null parse result
                    // shows nothing.
                    ToastUtils.show(result.msg);
                }
                swipeTarget.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public String setTag() {
        return "MyOrderProductListActivity";
    }

    /** Rows of goods; with an order given, a returnable row's 申请售后 opens ReturnGoodsActivity. */
    public static class ProductAdapter extends BaseClickableAdapter<ProductAdapter.ViewHolder> {
        Context context;
        List<CommonProduct> products;
        OrderList order;

        public ProductAdapter(Context context, List<CommonProduct> products, OrderList order) {
            this.context = context;
            this.products = products;
            this.order = order;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(context, R.layout.item_order_product, null);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // product is final so the click listener below captures this row's goods; the listener
            // is replaced on each bind because holders are recycled.
            final CommonProduct product = products.get(position);
            // The name and price share one text, separated by two spaces and the ¥ sign.
            holder.tvProductName.setText(StringUtils.toString(product.producttitle) + "  ¥" + StringUtils.toString(product.bmprice));
            holder.tvProductCount.setText("x" + product.buycount);
            // The button shows only when an order was given and the goods allow a return, so it is
            // only tappable when order is set.
            holder.tvReturnGoods.setVisibility(order != null && product.isshreturngood ? View.VISIBLE : View.GONE);
            holder.tvReturnGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ReturnGoodsActivity.class);
                    intent.putExtra("SERIALIZABLE_COMMON_PRODUCT", product);
                    // ReturnGoodsActivity receives the product itself plus the order's ids as
                    // strings under these keys.
                    intent.putExtra("orderid", StringUtils.toString(order.orderid));
                    intent.putExtra("soid", StringUtils.toString(order.soid));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvProductName, tvProductCount, tvReturnGoods;

            public ViewHolder(View itemView) {
                super(itemView);
                tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
                tvProductCount = (TextView) itemView.findViewById(R.id.tvProductCount);
                tvReturnGoods = (TextView) itemView.findViewById(R.id.tvReturnGoods);
            }
        }
    }
}
