/*
 * Lists a user's cars in a RecyclerView, one row per CarInfo with its description text and brand
 * picture, and shows a single placeholder row when the list is null or empty. The empty case runs
 * through view type -1: getItemCount reports one row, getItemViewType returns -1,
 * onCreateContentView supplies the empty view, and both holder creation and binding skip the car
 * fields.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.AbsSuperApplication;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.BaseClickableAdapter;

public class HistoryCartAdapter extends BaseClickableAdapter<HistoryCartAdapter.HistoryCartViewHolder> {
    private List<CarInfo> carInfoList;//数据源
    Context context;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_EMPTY = 0;

    public HistoryCartAdapter(Context context, ArrayList<CarInfo> userCartInfos) {
        this.context = context;
        this.carInfoList = userCartInfos;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // -1 marks the placeholder shown when the list is empty
        if (viewType == -1) {
            return getEmptyView();
        }
        return View.inflate(AbsSuperApplication.getContext(), R.layout.item_vin_history_car_list, null);
    }

    @Override
    public HistoryCartViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        HistoryCartViewHolder historyCartViewHolder = new HistoryCartViewHolder(realContentView);
        // The placeholder view lacks the car row ids, so ButterKnife is not run on it and its
        // fields stay null.
        if (viewType != -1) historyCartViewHolder.bindButterKnife();
        return historyCartViewHolder;
    }

    @Override
    public void onBindViewHolder(HistoryCartViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // Returning here keeps the null placeholder fields and the empty list from being touched.
        if (itemType == -1) return;
        CarInfo carInfo = carInfoList.get(position);
        holder.tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
        ImageLoader.load(StringUtils.toString(carInfo.brandpic)).placeholder(R.mipmap.car).into(holder.imgCarIcon);
    }

    @Override
    public int getItemViewType(int position) {
        if (carInfoList == null || carInfoList.isEmpty()) return -1;
        // Any CarInfo.common value other than -1 gets the car row layout.
        return carInfoList.get(position).common;
    }

    public class HistoryCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgCarIcon)
        ImageView imgCarIcon;
        @BindView(R.id.tvCarInfo)
        TextView tvCarInfo;

        public HistoryCartViewHolder(View viewItem) {
            super(viewItem);
        }

        public void bindButterKnife() {
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // With no cars the count is 1, and position 0 then maps to type -1 and the placeholder.
        return carInfoList != null && !carInfoList.isEmpty() ? carInfoList.size() : 1;
    }
}
