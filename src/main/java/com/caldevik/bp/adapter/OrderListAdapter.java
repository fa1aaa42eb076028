/*
 * Binds OrderList items to rows with order id, status text, product summary and total. A tap
 * passes the whole OrderList to MyOrderDetailActivity. A null or empty list gives one row of type
 * -1, filled by the adapter's empty view.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.order.MyOrderDetailActivity;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * 我的订单列表: one row per order; a tap opens its detail.
 */
public class OrderListAdapter extends BaseClickableAdapter<OrderListAdapter.ViewHolder> {
    Context context;
    List<OrderList> orders;

    public OrderListAdapter(Context context, List<OrderList> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Uses whatever empty view was set on the adapter.
            return getEmptyView();
        }
        return View.inflate(context, R.layout.item_order_list, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            return;
        }
        final OrderList order = orders.get(position);
        holder.tvOrderId.setText("订单号：" + order.orderid);
        holder.tvStatus.setText(StringUtils.toString(order.statustext));
        holder.tvProductStr.setText(StringUtils.toString(order.productstr));
        // The values are joined straight into the label: productcount 3 and ordertotal 58.00 give
        // 共3件 合计：¥58.00.
        holder.tvOrderTotal.setText("共" + order.productcount + "件 合计：¥" + order.ordertotal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MyOrderDetailActivity.class);
                // The full order goes under OrderList.ORDER_LIST, the same key that
                // OrderActions.logistics uses.
                intent.putExtra(OrderList.ORDER_LIST, order);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned for every position only when the list is null or empty.
        return orders == null || orders.isEmpty() ? -1 : 0;
    }

    @Override
    public int getItemCount() {
        // There is at least one row, which holds the empty view when there are no orders.
        return orders == null || orders.isEmpty() ? 1 : orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId, tvStatus, tvProductStr, tvOrderTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvProductStr = (TextView) itemView.findViewById(R.id.tvProductStr);
            tvOrderTotal = (TextView) itemView.findViewById(R.id.tvOrderTotal);
        }
    }
}
