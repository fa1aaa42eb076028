/*
 * Shows a list of coupon batches that can be redeemed, one styled card per batch, with a button
 * that opens the coupon detail screen. For a null or empty list, getItemCount reports one row and
 * getItemViewType returns -1 for it. That row uses the base class's empty view, skips view
 * binding, and is left unbound in onBindViewHolder. Every real row is given the same orange
 * styling and filled from its CoupanBatch on each bind, so recycled rows keep nothing from earlier
 * positions.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.me.CouponDetailActivity;
import com.caldevik.bp.api_model.passport.CoupanBatch;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

public class MainCouponAdapter extends BaseClickableAdapter<MainCouponAdapter.ViewHolder> {
    Context context;
    /**
     * Held as passed in. Its size drives getItemCount, and onBindViewHolder indexes it directly.
     */
    List<CoupanBatch> coupons;

    public MainCouponAdapter(Context context, List<CoupanBatch> items) {
        this.context = context;
        this.coupons = items;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Real rows are inflated without a parent, so the root layout attributes of the item
        // layout are not taken from the RecyclerView.
        return viewType == -1 ? getEmptyView() : View.inflate(context, R.layout.item_main_coupon_list, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        ViewHolder viewHolder = new ViewHolder(realContentView);
        // The empty view lacks the coupon views, and their required lookups would throw, so
        // binding is skipped for type -1.
        if (viewType != -1) {
            viewHolder.bindButterKnife();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case -1:
                break;
            default:
                // Type -1 is only returned for an empty list, so here the list is non-empty and
                // position is within its size.
                final CoupanBatch couponItem = coupons.get(position);
                // The listener is replaced on every bind and captures this row's batch. The detail
                // screen receives it under the SERIALIZABLE_COUPAN_BATCH extra.
                holder.btnRedeemed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.d("立即兑换");
                        Intent intent = new Intent(getContext(), CouponDetailActivity.class);
                        intent.putExtra("SERIALIZABLE_COUPAN_BATCH", couponItem);
                        getContext().startActivity(intent);
                    }
                });
                holder.tvPeriodOfValidity.setText(StringUtils.toString(couponItem.period_of_validity));
                // All rows share one look: the status mark is hidden but still takes its space,
                // and the backgrounds and text colors are set on every bind.
                holder.imgStatusMark.setVisibility(View.INVISIBLE);
                holder.couponsViewTop.setBackgroundResource(R.drawable.bg_shape_circular_radius_orange);
                holder.flCouponsViewBack.setBackgroundResource(R.color.colorOrange);
                holder.tvMoneyMark.setTextColor(getResources().getColor(R.color.colorOrange));
                holder.tvCouponValue.setTextColor(getResources().getColor(R.color.colorOrange));
                holder.tvPeriodOfValidityHint.setTextColor(getResources().getColor(R.color.txtCommon));
                holder.tvPeriodOfValidity.setTextColor(getResources().getColor(R.color.txtCommon));
                holder.tvLimitMoney.setTextColor(getResources().getColor(R.color.txtCommon));
                holder.tvDescription.setTextColor(getResources().getColor(R.color.txtHint));
                holder.tvProductArea.setText(StringUtils.toString(couponItem.type));
                // The value goes through StringUtils.toInt before it is turned back into text, so
                // the card shows the integer that helper yields.
                holder.tvCouponValue.setText(StringUtils.toString(StringUtils.toInt(couponItem.coupanvalue)));
                // The limit is put into a sentence meaning "usable on purchases of N yuan or
                // more". For example, a limit that toInt turns into 100 reads "购物满100元可使用".
                holder.tvLimitMoney.setText(StringUtils.toString("购物满" + StringUtils.toInt(couponItem.coupancolimit) + "元可使用"));
                holder.tvDescription.setText(StringUtils.toString(couponItem.description));
                holder.tvNeedPoint.setText(StringUtils.toString(couponItem.needpoint));
                holder.tvRemain.setText(StringUtils.toString(couponItem.lastnum));
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null or empty list, which makes the single placeholder row from
        // getItemCount an empty view.
        return coupons == null || coupons.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty or null list, so the empty view has a row to appear in.
        return coupons == null || coupons.isEmpty() ? 1 : coupons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCouponValue)
        TextView tvCouponValue;
        @BindView(R.id.tvLimitMoney)
        TextView tvLimitMoney;
        @BindView(R.id.tvDescription)
        TextView tvDescription;
        @BindView(R.id.tvPeriodOfValidity)
        TextView tvPeriodOfValidity;
        @BindView(R.id.tvPeriodOfValidityHint)
        TextView tvPeriodOfValidityHint;
        @BindView(R.id.imgStatusMark)
        ImageView imgStatusMark;
        @BindView(R.id.couponsViewTop)
        View couponsViewTop;
        @BindView(R.id.flCouponsViewBack)
        FrameLayout flCouponsViewBack;
        @BindView(R.id.tvProductArea)
        TextView tvProductArea;
        @BindView(R.id.tvMoneyMark)
        TextView tvMoneyMark;
        @BindView(R.id.tvNeedPoint)
        TextView tvNeedPoint;
        @BindView(R.id.tvRemain)
        TextView tvRemain;
        @BindView(R.id.btnRedeemed)
        Button btnRedeemed;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindButterKnife() {
            ButterKnife.bind(this, itemView);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Resolves resources through the adapter's stored context; onBindViewHolder uses it for the
     * row colors.
     */
    public Resources getResources() {
        return getContext().getResources();
    }
}
