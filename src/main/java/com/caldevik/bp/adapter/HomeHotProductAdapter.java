package com.caldevik.bp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.CommonPartsActivity;
import com.caldevik.bp.api_model.index.HotsProduct;
import com.caldevik.bp.utils.BaseWebViewActivity;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * Hot products of the home page in a RecyclerView grid; a tap opens the product list or the page the
 * product links to (see {@link #open}).
 */
public class HomeHotProductAdapter extends BaseClickableAdapter<HomeHotProductAdapter.HotProductViewHolder> {

    Activity activity;
    List<HotsProduct> hotsProducts;

    public HomeHotProductAdapter(Activity activity, List<HotsProduct> hotsProducts) {
        this.activity = activity;
        this.hotsProducts = hotsProducts;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return View.inflate(activity, R.layout.item_home_hot_product, null);
    }

    @Override
    public HotProductViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new HotProductViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(HotProductViewHolder holder, int position) {
        bind(holder.itemView, hotsProducts.get(position));
    }

    @Override
    public int getItemCount() {
        return hotsProducts == null ? 0 : hotsProducts.size();
    }

    /**
     * Fills an item_home_hot_product row and sets its tap; the grid adapter uses it too.
     */
    static void bind(final View itemView, final HotsProduct hotsProduct) {
        TextView nameView = (TextView) itemView.findViewById(R.id.tvProductName);
        nameView.setText(StringUtils.toString(hotsProduct.standardname));
        ImageLoader.load(hotsProduct.image).into((ImageView) itemView.findViewById(R.id.imgProduct));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(itemView.getContext(), hotsProduct);
            }
        });
    }

    /**
     * linktype 2 (article) and 4 (outside link) open linkurl in the web view; the products (1, 3, or no
     * linktype) open the product list of their standard ids.
     */
    static void open(Context context, HotsProduct hotsProduct) {
        Intent intent;
        if ((hotsProduct.linktype == 2 || hotsProduct.linktype == 4) && !TextUtils.isEmpty(hotsProduct.linkurl)) {
            intent = new Intent(context, BaseWebViewActivity.class);
            BaseWebViewActivity.setUrl(intent, hotsProduct.linkurl);
            BaseWebViewActivity.setTitle(intent, hotsProduct.titlename);
        } else {
            if (TextUtils.isEmpty(hotsProduct.standardids)) {
                hotsProduct.standardids = hotsProduct.standardid;
            }
            intent = new Intent(context, CommonPartsActivity.class);
            CommonPartsActivity.setIntent(intent, hotsProduct);
        }
        context.startActivity(intent);
    }

    public class HotProductViewHolder extends RecyclerView.ViewHolder {
        public HotProductViewHolder(View itemView) {
            super(itemView);
        }
    }
}
