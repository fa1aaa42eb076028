/*
 * Lists up to twelve car brands as image-and-title tiles and opens SelectCarStepFirstActivity for
 * the brand that is tapped. The list is held by reference from the constructor.
 * onCompatCreateViewHolder caches the image and title views in the holder, so onBindViewHolder
 * only has to fill them from the CarModel at that position. A tap sends the brand and the
 * fromVipProduct flag as intent extras; the flag is read at tap time, so it can be set at any
 * point before the tap.
 */
package com.caldevik.bp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.SelectCarStepFirstActivity;
import com.caldevik.bp.api_model.index.CarModel;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.StringUtils;
import com.orhanobut.logger.Logger;

import org.renberix.view.BaseClickableAdapter;

import java.util.List;

public class HotBrandAdapter extends BaseClickableAdapter<HotBrandAdapter.HotBrandViewHolder> {

    private List<CarModel> carModels;
    Context context;
    /**
     * Sent as the isFromVipProduct extra. It stays false unless setFromVipProduct is called.
     */
    private boolean fromVipProduct;

    public HotBrandAdapter(Context context, List<CarModel> carModels) {
        this.context = context;
        this.carModels = carModels;
    }

    public void setFromVipProduct(boolean fromVipProduct) {
        this.fromVipProduct = fromVipProduct;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return View.inflate(context, R.layout.item_brand_select_car_hot_brand_content_item, null);

    }

    @Override
    public HotBrandViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        HotBrandViewHolder hotBrandViewHolder = new HotBrandViewHolder(realContentView);
        hotBrandViewHolder.imageView = (ImageView) realContentView.findViewById(R.id.ivImage);
        hotBrandViewHolder.titleView = (TextView) realContentView.findViewById(R.id.tvTitle);
        return hotBrandViewHolder;
    }

    @Override
    public void onBindViewHolder(HotBrandViewHolder holder, int position) {
        // position is always below getItemCount, which stops at 12. A list of 20 brands therefore
        // only ever binds indexes 0 to 11.
        final CarModel carModel = carModels.get(position);
        holder.titleView.setText(StringUtils.toString(carModel.name));
        ImageLoader.load(carModel.icon).into(holder.imageView);

        // The listener captures this binding's carModel. When a recycled holder is rebound, its
        // listener is replaced with one for the new brand.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("" + carModel.name);
                openCarStep(carModel);
            }
        });
    }


    /**
     * The count is capped at 12 and a null list counts as 0. For example, a list of 5 gives 5 and
     * a list of 30 gives 12.
     */
    @Override
    public int getItemCount() {
        // 最多显示12个
        return carModels == null ? 0 : (carModels.size() <= 12 ? carModels.size() : 12);
    }

    /**
     * Sends the tapped CarModel under SERIALIZABLE_CAR_MODEL and the current fromVipProduct value
     * under isFromVipProduct. The start uses the adapter's stored context.
     */
    private void openCarStep(CarModel carModel) {
        Intent intent = new Intent(context, SelectCarStepFirstActivity.class);
        intent.putExtra("SERIALIZABLE_CAR_MODEL", carModel);
        intent.putExtra("isFromVipProduct", fromVipProduct);
        context.startActivity(intent);
    }

    public class HotBrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public HotBrandViewHolder(View itemView) {
            super(itemView);
        }
    }
}
