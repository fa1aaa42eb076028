/*
 * Binds MyInquiryOrder items to rows with number, status, product, car models, date and count. A
 * null or empty list turns into one row of type -1. That row gets a CommonEmptyContent with the
 * text 暂无询价单, built here rather than taken from a preset empty view. A tap passes the order's
 * ordernum to InquiryDetailsActivity.
 */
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
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * 我的询价单列表: one row per inquiry; a tap opens its details.
 */
public class InquiryListAdapter extends BaseClickableAdapter<InquiryListAdapter.ViewHolder> {
    Context context;
    List<MyInquiryOrder> orders;

    public InquiryListAdapter(Context context, List<MyInquiryOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // Built fresh each time an empty row is created, so no empty view needs to be set on
            // the adapter.
            CommonEmptyContent emptyContent = new CommonEmptyContent(context);
            emptyContent.setText("暂无询价单");
            return emptyContent;
        }
        return View.inflate(context, R.layout.item_inquiry_list, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            // The empty row has no order behind it, so binding stops here.
            return;
        }
        final MyInquiryOrder order = orders.get(position);
        // Each value goes through StringUtils.toString before it is shown.
        holder.tvOrderId.setText(StringUtils.toString(order.ordernum));
        holder.tvStatus.setText(StringUtils.toString(order.orderstatus));
        holder.tvProductName.setText(StringUtils.toString(order.productname));
        holder.tvCarInfo.setText(StringUtils.toString(order.carmodels));
        holder.tvDate.setText(StringUtils.toString(order.adddate));
        holder.tvCount.setText(StringUtils.toString(order.count));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InquiryDetailsActivity.class);
                // Only ordernum is sent, as a string; the details screen gets nothing else from
                // this row.
                intent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(order.ordernum));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is type 0 while there are orders and -1 when there are none, so the two
        // types never mix in one list.
        return orders == null || orders.isEmpty() ? -1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still shows one row, the empty message.
        return orders == null || orders.isEmpty() ? 1 : orders.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId, tvStatus, tvProductName, tvCarInfo, tvDate, tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOrderId = (TextView) itemView.findViewById(R.id.tvOrderId);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            tvProductName = (TextView) itemView.findViewById(R.id.tvProductName);
            tvCarInfo = (TextView) itemView.findViewById(R.id.tvCarInfo);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
        }
    }
}
