/*
 * Feeds a RecyclerView of search results from a list of PartsMix entries. getItemViewType hands
 * each entry's itemType to onCreateViewHolder, which inflates the matching row, and
 * onBindViewHolder casts the holder back by the same type and fills it. Part rows open one shared
 * ProductDetailPopup from the cart icon and start the AppropriateCartModel activity from the
 * car-model area. The list arrives through setPartsMixList and is read again at every count, type
 * and bind call.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.AppropriateCartModel;
import com.caldevik.bp.entity.Parts;
import com.caldevik.bp.entity.PartsMix;
import com.caldevik.bp.ui.popup.ProductDetailPopup;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;

import java.util.List;

/**
 * Mixed list with three row kinds chosen by PartsMix.itemType: 1 is a priced part, 2 is a product
 * model with no stock, 3 is a divider text. Any other type has no row layout.
 */
public class SearchResultProductListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setPartsMixList runs; getItemCount then reports zero rows, so no bind reads it.
     */
    List<PartsMix> partsMixList = null;
    private Context context;

    /**
     * Created on the first cart-icon click and reused for every later one, so one popup instance
     * serves the whole adapter.
     */
    ProductDetailPopup productDetailPopup;

    public SearchResultProductListAdapter(Context c){
        this.context = c;
    }

    /**
     * Stores the caller's list by reference and does not notify the RecyclerView, so the caller
     * has to request a refresh after setting it.
     */
    public void setPartsMixList(List<PartsMix> partsMixList) {
        this.partsMixList = partsMixList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // viewType is PartsMix.itemType from getItemViewType, so each case builds the holder that the
        // matching case in onBindViewHolder casts to.
        switch (viewType){
            case 1://配件
                View view = LayoutInflater.from(context).inflate(R.layout.item_product_list_result, parent, false);
                viewHolder = new ProductModelHolder(view);
                break;
            case 2://无货
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_product_list_result_not_shelves, parent, false);
                viewHolder = new NotShelvesModelHolder(view1);
                break;
            case 3://分割
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_product_list_result_split, parent, false);
                viewHolder = new SplitHolder(view2);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // position indexes the same list that getItemViewType read, so the type switched on here
        // matches the holder built for this row.
        final PartsMix partsMix = partsMixList.get(position);
        int styleId = partsMix.itemType;

        switch (styleId){
            case 1://配件
                ProductModelHolder productModelHolder = (ProductModelHolder) holder;

                final Parts parts = partsMix.parts;
                productModelHolder.tvProductName.setText(parts.standardname);

                // A price that parses above zero shows the currency symbol with the raw price
                // string, e.g. "12.50" gives a visible symbol and the text 12.50. Zero or less
                // hides the symbol and shows a fixed label instead.
                if(StringUtils.toDouble(parts.bmprice) > 0){
                    productModelHolder.tvProductPriceSymbol.setVisibility(View.VISIBLE);
                    productModelHolder.tvProductPrice.setText(parts.bmprice);
                }else {
                    productModelHolder.tvProductPriceSymbol.setVisibility(View.GONE);
                    productModelHolder.tvProductPrice.setText("待报价");
                }

                ImageLoader.load(parts.smallpic).into(productModelHolder.imgProduct);
                // Listeners are set on every bind, replacing those from an earlier row, so a
                // recycled holder always acts on the part captured for its current position.
                productModelHolder.imgAddShoppingCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProductPopup(v, parts);
                    }
                });

                productModelHolder.llAdaptableCarModel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AppropriateCartModel.class);
                        // Concatenating with an empty string turns each field into a String
                        // whatever its declared type, so the activity receives all three extras as
                        // strings; a null field arrives as the text null.
                        intent.putExtra("EXTRA_STR_BMNO", ""+parts.bmno);
                        intent.putExtra("stockid", ""+parts.stockid);
                        intent.putExtra("fit_type", ""+parts.fittype);


                        context.startActivity(intent);
                    }
                });

                break;
            case 2://无货
                NotShelvesModelHolder notShelvesModelHolder = (NotShelvesModelHolder) holder;

                String productName = "";
                String brandName = "";
                // Null or empty brand and name fall back to empty strings, so the concatenated
                // label never contains the word null for them.
                if(!TextUtils.isEmpty(partsMix.productModel.standardname)){
                    productName = partsMix.productModel.standardname;
                }
                if(!TextUtils.isEmpty(partsMix.productModel.brandname)){
                    brandName = partsMix.productModel.brandname;
                }

                // The model number sits in a font tag that Html.fromHtml renders in color,
                // followed by brand and name. With pnum A1, brand B and name N the markup ends in
                // A1</font>” B N; an empty brand leaves two spaces before the name.
                String html = "产品型号为“<font color='#e07343'>"+partsMix.productModel.pnum+"</font>” "+brandName + " " +productName;
                notShelvesModelHolder.tvProductModel.setText(Html.fromHtml(html));

                ImageLoader.load(partsMix.brandImageUrl).into(notShelvesModelHolder.imgLogo);
                break;
            case 3://分割
                SplitHolder splitHolder = (SplitHolder) holder;
                // Divider rows show only the entry's tip text; nothing else in the entry is read.
                splitHolder.tvSplitTip.setText(partsMix.tip);
                break;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // The raw itemType doubles as the view type, which keeps holder creation and binding keyed
        // on the same value.
        return partsMixList.get(position).itemType;
    }

    /**
     * Holds the views of a priced part row. The fields stay package-private because the matching
     * view-binding class assigns them from outside when ButterKnife.bind runs in the constructor.
     */
    class ProductModelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgProduct)
        ImageView imgProduct;
        @BindView(R.id.tvProductName)
        TextView tvProductName;
        @BindView(R.id.tvProductPrice)
        TextView tvProductPrice;
        @BindView(R.id.tvProductPriceSymbol)
        TextView tvProductPriceSymbol;
        @BindView(R.id.imgAddShoppingCart)
        ImageView imgAddShoppingCart;
        @BindView(R.id.llAdaptableCarModel)
        LinearLayout llAdaptableCarModel;

        public ProductModelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the logo and model text of a no-stock row, bound in the constructor like the other
     * holders.
     */
    class NotShelvesModelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgLogo)
        ImageView imgLogo;
        @BindView(R.id.tvProductModel)
        TextView tvProductModel;

        public NotShelvesModelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class SplitHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvSplitTip)
        TextView tvSplitTip;

        public SplitHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing before the first
        // setPartsMixList call.
        return partsMixList != null? partsMixList.size(): 0;
    }


    /**
     * Each call refreshes the popup with the car model saved on the App singleton and with this
     * product, then shows it at the bottom of the window, anchored on the clicked view.
     */
    private void showProductPopup(View v, Parts p){
        if(productDetailPopup == null){
            productDetailPopup = new ProductDetailPopup(context);
        }

        productDetailPopup.setCarmodel(App.getInstance().getSaveCarModel());
        // Sets icome to 3 on the list entry's own Parts object before handing it over, so the
        // value stays on that entry after the popup closes.
        p.icome = 3;
        productDetailPopup.setProduct(p);
        productDetailPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }
}
