/*
 * Lists the return orders for one status tab. newInstance stores the tab index in the arguments,
 * and that int is sent as the status filter and also indexes TITLES for the tab label. The list
 * loads on every onResume and on every pull, asking for page 1 with a page size of 100; no later
 * pages are requested. Each response refills returnOrders in place, and the inner ReturnAdapter
 * reads that list directly. Tapping a row opens the details screen with that order.
 */
package com.caldevik.bp.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.me.MyReturnGoodsDetailsActivity;
import com.caldevik.bp.api_model.passport.CoReturnOrder;
import com.caldevik.bp.api_model.passport.MessageOfCoReturnOrder;
import com.caldevik.bp.base.BaseFragment;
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
 * 我的退货: the returns of one status tab (0 全部, 1 待审核, 2 待寄回, 3 已寄回, 4 已完成); a row opens its details.
 */
public class MyReturnGoodsFragment extends BaseFragment {
    /**
     * Argument key for the tab index. The same value indexes TITLES, so it must be 0 to 4.
     */
    private static final String BUNDLE_INT_TYPE = "BUNDLE_INT_TYPE";
    private static final String[] TITLES = {"全部", "待审核", "待寄回", "已寄回", "已完成"};

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    /**
     * Shared by the request callback and ReturnAdapter. It is cleared and refilled in place, so
     * the adapter always sees the same list object.
     */
    List<CoReturnOrder> returnOrders = new ArrayList<>();

    public static MyReturnGoodsFragment newInstance(int type) {
        MyReturnGoodsFragment fragment = new MyReturnGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_INT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_refresh_recycler_view, container, false);
        ButterKnife.bind(this, rootView);
        // Only pull-to-refresh is used, because all rows come back in one request.
        swipeLoad.setLoadMoreEnabled(false);
        swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeTarget.setAdapter(new ReturnAdapter(getContext()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back, for example after the details screen closes, so
        // status changes appear.
        requestData();
    }

    private void requestData() {
        // getArguments() must be non-null, which holds for a fragment made through newInstance.
        // For example, type 2 sends status 2.
        String args = new RequestParams().put("status", getArguments().getInt(BUNDLE_INT_TYPE))
                .put("pageindex", 1).put("pagesize", 100).toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/CoReturnOrderList", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the spinner stops and the old rows stay, since returnOrders is not
                // touched.
                swipeLoad.setRefreshing(false);
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                swipeLoad.setRefreshing(false);
                MessageOfCoReturnOrder result = JsonUtils.fromJson(response, MessageOfCoReturnOrder.class);
                // The list is cleared before the result is checked. A non-zero err, a null item
                // list or a null parse result therefore leaves the tab empty.
                returnOrders.clear();
                if (result != null && result.err == 0 && result.item != null) {
                    returnOrders.addAll(result.item);
                }
                swipeTarget.getAdapter().notifyDataSetChanged();
            }
        });
    }

    public String getTitle() {
        // A type outside 0 to 4 throws ArrayIndexOutOfBoundsException. For example, type 3 gives
        // 已寄回.
        return TITLES[getArguments().getInt(BUNDLE_INT_TYPE)];
    }

    /**
     * Has no list of its own; it reads returnOrders of the enclosing fragment, so counts and rows
     * follow every refill.
     */
    class ReturnAdapter extends BaseClickableAdapter<ReturnAdapter.ViewHolder> {
        Context context;

        ReturnAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(context, R.layout.item_order_list, null);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new ViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so the click listener below captures the order bound to this row.
            final CoReturnOrder order = returnOrders.get(position);
            holder.tvOrderId.setText("退货单号：" + order.roid);
            holder.tvStatus.setText(StringUtils.toString(order.rostatustext));
            holder.tvProductStr.setText(StringUtils.toString(order.productname));
            holder.tvOrderTotal.setText("退货数量：" + order.returnamount);
            // A new listener is set on each bind, so a recycled row opens the order it shows now
            // and not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyReturnGoodsDetailsActivity.class);
                    // The details screen gets the whole order as a Serializable extra and its roid
                    // as a string extra.
                    intent.putExtra("SERIALIZABLE_CO_RETURN_ORDER", order);
                    intent.putExtra("roid", StringUtils.toString(order.roid));
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return returnOrders.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvOrderId, tvStatus, tvProductStr, tvOrderTotal;

            ViewHolder(View itemView) {
                super(itemView);
                tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
                tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
                tvProductStr = (TextView) itemView.findViewById(R.id.tvProductStr);
                tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
            }
        }
    }
}
