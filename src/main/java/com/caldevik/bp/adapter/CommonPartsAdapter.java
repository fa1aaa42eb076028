/*
 * Binds CommonProduct items to rows with image, title, price and a fitting-models link, and opens
 * one shared ProductDetailPopup for the tapped product. A null or empty list becomes one row of
 * type -1 that takes the empty view and skips binding. The CarInfo given to setCarmodel is handed
 * to the popup on each tap, so it may be set or changed after binding.
 */
package com.caldevik.bp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.AppropriateCartModel;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.ui.popup.ProductDetailPopup;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * Products of a hot-product group; an empty list shows the empty view as its one row. A tap opens
 * the detail popup for the chosen car, the fitting-models link AppropriateCartModel.
 */
public class CommonPartsAdapter extends BaseClickableAdapter<CommonPartsAdapter.ViewHolder> {

    private Activity activity;
    private List<CommonProduct> products;
    private CarInfo carInfo;
    /**
     * Created on the first tap and reused for every later one, with its car and product replaced
     * each time.
     */
    ProductDetailPopup detailPopup;

    public CommonPartsAdapter(Activity activity, List<CommonProduct> products) {
        this.activity = activity;
        this.products = products;
    }

    public void setCarmodel(CarInfo carmodel) {
        this.carInfo = carmodel;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Rows other than the empty one inflate item_vip_product_list with no parent.
        return viewType == -1 ? getEmptyView() : View.inflate(activity, R.layout.item_vip_product_list, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public int getItemViewType(int position) {
        return products == null || products.isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // There is always at least one row, since an empty list gives a single row.
        return products == null || products.isEmpty() ? 1 : products.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            return;
        }
        final CommonProduct product = products.get(position);
        // The small picture URL is rewritten by toSmall6Pic; a failed load shows no_picture.
        ImageLoader.load(StringUtils.toSmall6Pic(product.smallpic)).error(R.mipmap.no_picture).into(holder.ivImage);
        holder.tvName.setText(StringUtils.toString(product.producttitle));
        // A price that parses to 0 or less shows 待报价 instead of a money value. A bmprice of "0"
        // gives 待报价, while "12.5" goes through toMoney.
        holder.tvPrice.setText(StringUtils.toDouble(product.bmprice) > 0 ? StringUtils.toMoney(product.bmprice) : "待报价");
        // The link is hidden when isgetcarmodels is 0 and shown for any other value.
        holder.llAdaptableCarModel.setVisibility(product.isgetcarmodels == 0 ? View.GONE : View.VISIBLE);
        holder.llAdaptableCarModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AppropriateCartModel.class);
                // stockid and fittype are sent as strings by appending "".
                intent.putExtra("stockid", product.stockid + "");
                intent.putExtra("fit_type", product.fittype + "");
                activity.startActivity(intent);
            }
        });
        View.OnClickListener showDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailPopup == null) {
                    detailPopup = new ProductDetailPopup(activity);
                }
                // Car and product are set before showing, so the reused popup shows the tapped
                // product and not the previous one.
                detailPopup.setCarmodel(carInfo);
                detailPopup.setProduct(product);
                detailPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        };
        // The cart icon and the whole row do the same thing: both open the detail popup.
        holder.ivAddShoppingCart.setOnClickListener(showDetail);
        holder.itemView.setOnClickListener(showDetail);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvPrice;
        LinearLayout llAdaptableCarModel;
        ImageView ivAddShoppingCart;

        public ViewHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            llAdaptableCarModel = (LinearLayout) itemView.findViewById(R.id.llAdaptableCarModel);
            ivAddShoppingCart = (ImageView) itemView.findViewById(R.id.ivAddShoppingCart);
        }
    }
}
