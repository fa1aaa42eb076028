/*
 * Lists fuzzy search results as rows showing model number, brand and standard; tapping a row opens
 * SearchProductListResultActivity with that model and the "accurate" list type. The data is set
 * with setProductModelList, and a null list shows no rows.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SearchProductListResultActivity;
import com.caldevik.bp.entity.ProductModel;

import java.util.List;

public class SearchResultFuzzyListAdapter extends RecyclerView.Adapter<SearchResultFuzzyListAdapter.ProductModelHolder> {

    List<ProductModel> productModels = null;
    private Context context;


    public SearchResultFuzzyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only the reference changes; the caller must notify the adapter to redraw.
     */
    public void setProductModelList(List<ProductModel> productModelList) {
        this.productModels = productModelList;
    }


    @Override
    public ProductModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching it keeps the row's layout params correct.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_list, parent, false);
        return new ProductModelHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductModelHolder holder, int position) {
        final ProductModel productModel = productModels.get(position);
        // Builds "pnum (brandname) standardname", e.g. "A1 (B) S"; string concatenation turns a
        // null field into the text "null".
        holder.tvProductModel.setText(productModel.pnum + " " + "(" + productModel.brandname + ") " + productModel.standardname);
        holder.rlProductModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchProductListResultActivity.class);
                intent.putExtra("product_model", productModel);
                // Unlike RelatedProductAdapter, this sends the accurate list type, so the same
                // screen opens in its exact-match mode.
                intent.putExtra(SearchProductListResultActivity.EXTRA_PRODUCT_LIST_TYPE, SearchProductListResultActivity.PRODUCT_LIST_ACCURATE);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productModels != null ? productModels.size() : 0;
    }

    class ProductModelHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvProductModel)
        TextView tvProductModel;
        @BindView(R.id.rlProductModel)
        RelativeLayout rlProductModel;


        /**
         * Binding in the constructor means the fields are filled before onBindViewHolder first
         * runs.
         */
        public ProductModelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
