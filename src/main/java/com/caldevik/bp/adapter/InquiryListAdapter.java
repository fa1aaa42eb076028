package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.InquiryDetailsActivity;
import com.caldevik.bp.api_model.passport.MyInquiryOrder;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * My inquiries: number, status, products and car, date; a tap opens the inquiry's details.
 */
public class InquiryListAdapter extends BaseClickableAdapter<InquiryListAdapter.OrderViewHolder> {

    Context context;
    List<MyInquiryOrder> orders;

    public InquiryListAdapter(Context context, List<MyInquiryOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return View.inflate(context, R.layout.item_order_row, null);
    }

    @Override
    public OrderViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new OrderViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        final MyInquiryOrder order = orders.get(position);
        holder.numberView.setText("询价单号：" + StringUtils.toString(order.ordernum));
        holder.statusView.setText(StringUtils.toString(order.orderstatus));
        holder.contentView.setText(StringUtils.toString(order.productname) + " 共" + order.count + "件\n"
                + StringUtils.toString(order.carmodels));
        holder.dateView.setText(StringUtils.toString(order.adddate));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InquiryDetailsActivity.class);
                intent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(order.ordernum));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    /** A row of item_order_row; the order list uses it too. */
    public static class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView numberView, statusView, contentView, dateView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            numberView = (TextView) itemView.findViewById(R.id.tvOrderNum);
            statusView = (TextView) itemView.findViewById(R.id.tvOrderStatus);
            contentView = (TextView) itemView.findViewById(R.id.tvOrderContent);
            dateView = (TextView) itemView.findViewById(R.id.tvOrderDate);
        }
    }
}
