/*
 * Lists product models as rows showing their pnum; tapping a row opens
 * SearchProductListResultActivity with that model and the "relevant" list type. The list is only
 * swapped in by setProductModelList, and a null list shows no rows.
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

public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.ProductModelHolder> {

    List<ProductModel> productModels = null;
    private Context context;


    public RelatedProductAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only replaces the reference; the caller has to call notifyDataSetChanged for the rows to
     * update.
     */
    public void setProductModelList(List<ProductModel> productModelList) {
        this.productModels = productModelList;
    }


    @Override
    public ProductModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching it gives the row the parent's layout
        // params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_model_list, parent, false);
        return new ProductModelHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductModelHolder holder, int position) {
        // The model is final so the click listener below sends this row's model even after the
        // holder is reused for other rows.
        final ProductModel productModel = productModels.get(position);
        holder.tvProductModel.setText(productModel.pnum);
        holder.rlProductModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchProductListResultActivity.class);
                // Passing the model object as an extra requires ProductModel to be Serializable or
                // Parcelable.
                intent.putExtra("product_model", productModel);
                intent.putExtra(SearchProductListResultActivity.EXTRA_PRODUCT_LIST_TYPE, SearchProductListResultActivity.PRODUCT_LIST_RELEVANT);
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
         * Views are bound as soon as the holder is built, so the fields are ready by the first
         * bind.
         */
        public ProductModelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
