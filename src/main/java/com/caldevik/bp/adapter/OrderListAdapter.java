package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.order.MyOrderDetailActivity;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * My orders: number, status, products and money, date; a tap opens the order's details. While the
 * list is empty it shows the empty view as its one row (view type -1).
 */
public class OrderListAdapter extends BaseClickableAdapter<RecyclerView.ViewHolder> {

    Context context;
    List<OrderList> orders;

    public OrderListAdapter(Context context, List<OrderList> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemViewType(int position) {
        return orders == null || orders.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return viewType == -1 ? getEmptyView() : View.inflate(context, R.layout.item_order_row, null);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return viewType == -1 ? new RecyclerView.ViewHolder(realContentView) {
        } : new InquiryListAdapter.OrderViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof InquiryListAdapter.OrderViewHolder)) {
            return;
        }
        InquiryListAdapter.OrderViewHolder holder = (InquiryListAdapter.OrderViewHolder) viewHolder;
        final OrderList order = orders.get(position);
        holder.numberView.setText("订单号：" + order.orderid);
        holder.statusView.setText(StringUtils.toString(order.statustext));
        holder.contentView.setText(StringUtils.toString(order.productstr) + " 共" + order.productcount + "件  ¥"
                + order.ordertotal);
        holder.dateView.setText(StringUtils.toString(order.adddate));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderDetailActivity.class);
                intent.putExtra(OrderList.ORDER_LIST, order);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders == null || orders.isEmpty() ? (getEmptyView() == null ? 0 : 1) : orders.size();
    }
}
