/*
 * Shows a list of Brand set through setBrandList, colouring the checked brand differently from the
 * rest. The checked flag lives on the Brand objects themselves, so the shared list is both the
 * data and the selection state. A tap rewrites those flags and redraws all rows. Nothing shows
 * until setBrandList is called, since the list starts null.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.entity.Brand;
import com.caldevik.bp.event.LogicEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Product brands as a single-choice list. A tap checks that brand and posts LogicEvent 25 with
 * the brand under "brand", so the screen loads its standard names.
 */
public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandHolder> {

    private Context context;
    List<Brand> brands = null;

    public BrandListAdapter(Context context) {
        this.context = context;
    }

    public void setBrandList(List<Brand> brandList) {
        this.brands = brandList;
    }

    @Override
    public BrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BrandHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BrandHolder holder, final int position) {
        final Brand brand = brands.get(position);
        holder.tvBrandName.setText(brand.brandname);
        // c_e07343 marks the checked brand and c_7B7B7B every other one.
        holder.tvBrandName.setTextColor(context.getResources().getColor(brand.isChecked ? R.color.c_e07343 : R.color.c_7B7B7B));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the tapped row and clears all others, which keeps at most one brand
                // checked. Tapping position 2 of 4 leaves only index 2 true.
                for (int i = 0; i < brands.size(); i++) {
                    brands.get(i).isChecked = i == position;
                }
                // The whole list is redrawn because the previously checked row may be anywhere.
                notifyDataSetChanged();
                LogicEvent event = new LogicEvent(25);
                event.data = new Bundle();
                // Brand must be Parcelable to go into the Bundle.
                event.data.putParcelable("brand", brand);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return brands != null ? brands.size() : 0;
    }

    class BrandHolder extends RecyclerView.ViewHolder {
        TextView tvBrandName;

        public BrandHolder(View view) {
            super(view);
            tvBrandName = (TextView) view.findViewById(R.id.tvBrandName);
        }
    }
}
