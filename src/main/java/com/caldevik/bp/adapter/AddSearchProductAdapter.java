/*
 * Binds a list of StandardModel to rows that show the standard name and open
 * SearchResultOfSuitabilityActivity on tap. When the list is null or empty, getItemViewType
 * reports -1. getItemCount then gives one row for the empty view, or no rows if no empty view is
 * set, and onCreateContentView and onBindViewHolder follow that -1 type. The optional
 * primaryGoodId and the CarInfo from setCarInfo go along with the chosen standard on each tap.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.SearchResultOfSuitabilityActivity;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

/**
 * Standard names found for a keyword (or the attachments of a part). A tap opens the suitability
 * result of that standard; an empty list shows the empty view, if one is set, as its one row.
 */
public class AddSearchProductAdapter extends BaseClickableAdapter<AddSearchProductAdapter.ViewHolder> {

    private Context context;
    /**
     * Set only by the four-argument constructor; otherwise null goes into the intent.
     */
    private String primaryGoodId;
    private List<StandardModel> standardModels;
    /**
     * Row layout, used unless a constructor gives another.
     */
    private int layoutRes = R.layout.item_add_search_product_result;
    /**
     * Read at tap time, so a later setCarInfo also reaches rows already bound.
     */
    private CarInfo carInfo;

    public AddSearchProductAdapter(Context context, List<StandardModel> standardModels) {
        this.context = context;
        this.standardModels = standardModels;
    }

    public AddSearchProductAdapter(Context context, List<StandardModel> standardModels, int layoutRes) {
        this(context, standardModels);
        this.layoutRes = layoutRes;
    }

    public AddSearchProductAdapter(Context context, String primaryGoodId, List<StandardModel> standardModels, int layoutRes) {
        this(context, standardModels, layoutRes);
        this.primaryGoodId = primaryGoodId;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    private boolean isEmpty() {
        return standardModels == null || standardModels.isEmpty();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Type -1 uses the empty view itself as the row; any other type inflates layoutRes with no
        // parent.
        return viewType == -1 ? getEmptyView() : View.inflate(context, layoutRes, null);
    }

    @Override
    public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new ViewHolder(realContentView);
    }

    @Override
    public int getItemViewType(int position) {
        // The -1 type applies to every position while the list is empty.
        return isEmpty() ? -1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (isEmpty()) {
            return getEmptyView() == null ? 0 : 1;
        }
        return standardModels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The empty row has no StandardModel to show, so binding stops here.
        if (getItemViewType(position) == -1) {
            return;
        }
        final StandardModel standardModel = standardModels.get(position);
        holder.tvName.setText(StringUtils.toString(standardModel.standardname));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchResultOfSuitabilityActivity.class);
                intent.putExtra("EXTRA_OBJECT_SERIALIZABLE_STANDARD_MODEL", standardModel);
                // The keyword is the standard name itself: a standard named X searches for X.
                intent.putExtra("keyword", StringUtils.toString(standardModel.standardname));
                intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", primaryGoodId);
                intent.putExtra("EXTRA_OBJECT_SERIALIZABLE_CARINFO", carInfo);
                context.startActivity(intent);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
