/*
 * Lists product models found by a search, one row each, labeled with model number, brand in
 * parentheses and standard name. Tapping a row opens SearchProductListResultActivity with the
 * tapped model and the PRODUCT_LIST_ACCIDENT list type. The list is set by reference through
 * setProductModelList and may be null, which counts as zero rows.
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

public class SearchResultProductModelListAdapter extends  RecyclerView.Adapter<SearchResultProductModelListAdapter.ProductModelHolder> {
    List<ProductModel> productModelList = null;

    private Context context;


    public SearchResultProductModelListAdapter(Context c){
        this.context = c;
    }

    /**
     * No notify call is made here, so the caller must refresh the RecyclerView after replacing the
     * list.
     */
    public void setProductModelList(List<ProductModel> productModelList) {
        this.productModelList = productModelList;
    }

    @Override
    public ProductModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_list, parent, false);

        return new ProductModelHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductModelHolder holder, int position) {
        final ProductModel productModel = productModelList.get(position);

        // Example: pnum A1, brand B and name N give the label A1 (B) N; string concatenation
        // prints a null field as null.
        holder.tvProductModel.setText(productModel.pnum + " (" + productModel.brandname +") " + productModel.standardname);
        // The listener is replaced on each bind and captures the final productModel, so a recycled
        // holder opens the model it currently shows.
        holder.rlProductModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchProductListResultActivity.class);
                // The model travels as an Intent extra, so ProductModel must be Serializable or
                // Parcelable.
                intent.putExtra("product_model", productModel);
                intent.putExtra(SearchProductListResultActivity.EXTRA_PRODUCT_LIST_TYPE, SearchProductListResultActivity.PRODUCT_LIST_ACCIDENT);
                context.startActivity(intent);
            }
        });
    }

    class ProductModelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvProductModel)
        TextView tvProductModel;
        @BindView(R.id.rlProductModel)
        RelativeLayout rlProductModel;

        public ProductModelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return productModelList != null? productModelList.size(): 0;
    }
}
