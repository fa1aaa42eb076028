/*
 * Feeds HotsProduct items to a BaseAdapter grid and reuses HomeHotProductAdapter.bind for each
 * cell, so the grid and the RecyclerView version fill and handle taps the same way.
 */
package com.caldevik.bp.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.HotsProduct;

import java.util.List;

/**
 * Hot products of the home page in the two-column MyGridView; rows and taps as in HomeHotProductAdapter.
 */
public class HomeHotProductGrdAdapter extends BaseAdapter {

    Activity activity;
    List<HotsProduct> hotsProducts;

    public HomeHotProductGrdAdapter(Activity activity, List<HotsProduct> hotsProducts) {
        this.activity = activity;
        this.hotsProducts = hotsProducts;
    }

    @Override
    public int getCount() {
        return hotsProducts == null ? 0 : hotsProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return hotsProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is rebound as it is; bind also replaces its tap listener.
        if (view == null) {
            view = View.inflate(activity, R.layout.item_home_hot_product, null);
        }
        HomeHotProductAdapter.bind(view, hotsProducts.get(position));
        return view;
    }
}
