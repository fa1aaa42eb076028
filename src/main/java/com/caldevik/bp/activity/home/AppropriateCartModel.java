/*
 * Shows the car models that fit a stock item, grouped by brand. Ids from the intent are posted to
 * the fitting-models endpoint, and the reply is shown in a sticky-header list. In that list each
 * brand is one row: a header with its logo and factory name, and a two-column grid of model names.
 * Control runs onCreate → readIntentExtras → loadBrands → parseBrands → showBrands, and the
 * activity's brands list is handed to each new BrandAdapter by reference. Tapping a model opens
 * AppropriateCartModelYearActivity with this screen's bmno and the model's id.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.CarInfoBrand;
import com.caldevik.bp.api_model.product.MessageOfCarInfoBrand;
import com.caldevik.bp.api_model.product.iCarModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.StickyListHeadersListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AppropriateCartModel extends BaseFragmentActivity {

    @BindView(R.id.slhContent)
    StickyListHeadersListView slhContent;

    CarInfo savedCarInfo;
    /**
     * These defaults are overwritten in readIntentExtras, and getStringExtra returns null for an
     * absent extra.
     */
    String stockId = "";
    String bmNo = "";
    String fitType = "";
    ArrayList<String> placeholderItems;

    List<CarInfoBrand> brands = new ArrayList<>();

    @Override
    public String setTag() {
        return "AppropriateCartModel";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initTitle();
        initContentView();
        loadBrands();
    }

    private void readIntentExtras() {
        stockId = getIntent().getStringExtra("stockid");
        bmNo = getIntent().getStringExtra("EXTRA_STR_BMNO");
        fitType = getIntent().getStringExtra("fit_type");
    }

    private void initTitle() {
        setTitle("适用车型");
    }

    private void initContentView() {
        getSecondExtraView();
        placeholderItems = new ArrayList<>();
        for (int i = 0; i < 50; i++)
            placeholderItems.add(i + "gre");
        setContentView(getSecondExtraView(), true);
    }

    private void loadBrands() {
        savedCarInfo = App.getInstance().getSaveCarModel();
        showLoadingDialog();
        // The body sends the stock id and fit type through StringUtils.toLong. bmno is wrapped as
        // a one-element array.
        String p = new RequestParams()
                .put("id", StringUtils.toLong(stockId))
                .put("bmno", StringUtils.toArray(new String[]{bmNo}))
                .put("fittype", StringUtils.toLong(fitType))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Product/GetApplianceCarModels", p,
                new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        logError(e.toString());
                        dismissLoadingDialog();
                        ToastUtils.show(R.string.net_request_fail);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        parseBrands(response);
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * brands is cleared before the reply is checked. An unparsable reply, a non-zero err or an
     * empty item list therefore all end with an empty list, and showBrands still runs.
     */
    private void parseBrands(String response) {
        MessageOfCarInfoBrand messageOfCarInfoBrand = JsonUtils.fromJson(response, MessageOfCarInfoBrand.class);
        brands.clear();
        if (null != messageOfCarInfoBrand && messageOfCarInfoBrand.err == 0) {//请求数据成功

            List<CarInfoBrand> carInfoBrands = messageOfCarInfoBrand.item;
            if (carInfoBrands == null || carInfoBrands.isEmpty()) {
                logError("carInfoBrands is null");
            } else {
                brands.addAll(carInfoBrands);
            }
        }
        showBrands();
    }

    private void showBrands() {
        // A new adapter is built on each call instead of notifying an existing one.
        slhContent.setAdapter(new BrandAdapter(brands));
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_appropriate_cart_model);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    /**
     * Each position is both one header and one row. Because getHeaderId returns the position,
     * every brand gets its own sticky header above its grid. The section methods return no
     * sections, and getItem/getItemId return placeholders.
     */
    public class BrandAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

        List<CarInfoBrand> brands;

        public BrandAdapter(List<CarInfoBrand> carInfoBrands) {
            brands = carInfoBrands;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder headerViewHolder;
            // The view holder is created only when the list does not supply a recycled view;
            // otherwise it is read back from the view tag.
            if (null == convertView) {
                convertView = inflateView(R.layout.item_appro_cart_model_name);
                headerViewHolder = new HeaderViewHolder();
                headerViewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                headerViewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
                headerViewHolder.titleView.setTextColor(activity.getResources().getColor(R.color.txtCommon));
                convertView.setTag(headerViewHolder);
            } else {
                headerViewHolder = (HeaderViewHolder) convertView.getTag();
            }

            // The divider is hidden above the first brand only. For example, position 0 has no
            // split line and position 1 shows one.
            if (position != 0) {
                convertView.findViewById(R.id.split).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.split).setVisibility(View.GONE);
            }

            ImageLoader.load(brands.get(position).brandpic).into(headerViewHolder.iconView);
            headerViewHolder.titleView.setText(StringUtils.toString(brands.get(position).factoryname));
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return brands == null ? 0 : brands.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * The two-column grid layout is set once per recycled row. A new ModelAdapter for
         * brands.get(i).list is attached on every call, so a reused row always shows the current
         * brand's models.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridViewHolder contentViewHolder;
            if (view == null) {
                view = View.inflate(activity, R.layout.item_appropriate_cart_model_list, null);
                contentViewHolder = new GridViewHolder();
                contentViewHolder.recyclerView = (RecyclerView) view.findViewById(R.id.rcvContent);
                contentViewHolder.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
                view.setTag(contentViewHolder);
            } else {
                contentViewHolder = (GridViewHolder) view.getTag();
            }

            AppropriateCartModel.BrandAdapter.ModelAdapter adapter = new AppropriateCartModel.BrandAdapter.ModelAdapter(brands.get(i).list);
            contentViewHolder.recyclerView.setAdapter(adapter);
            return view;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int i) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        public class HeaderViewHolder {
            ImageView iconView;
            TextView titleView;
        }

        public class GridViewHolder {
            RecyclerView recyclerView;
        }

        /**
         * Reuses the brand-header layout for each model cell. The icon and divider are made
         * INVISIBLE, so they keep their space, and the title uses smaller hint-coloured text.
         */
        public class ModelAdapter extends BaseClickableAdapter<ModelAdapter.ModelViewHolder> {

            List<iCarModel> models;

            ModelAdapter(List<iCarModel> iCarModels) {
                models = iCarModels;
            }

            @Override
            public View onCreateContentView(ViewGroup parent, int viewType) {
                return View.inflate(activity, R.layout.item_appro_cart_model_name, null);
            }

            @Override
            public AppropriateCartModel.BrandAdapter.ModelAdapter.ModelViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
                AppropriateCartModel.BrandAdapter.ModelAdapter.ModelViewHolder itemViewHolder =
                        new AppropriateCartModel.BrandAdapter.ModelAdapter.ModelViewHolder(realContentView);
                realContentView.findViewById(R.id.iv_icon).setVisibility(View.INVISIBLE);
                realContentView.findViewById(R.id.split).setVisibility(View.INVISIBLE);
                itemViewHolder.titleView = (TextView) realContentView.findViewById(R.id.title);
                itemViewHolder.titleView.setTextSize(12.5f);
                itemViewHolder.titleView.setTextColor(AppropriateCartModel.this.getResources().getColor(R.color.txtHint));
                return itemViewHolder;
            }

            @Override
            public void onBindViewHolder(AppropriateCartModel.BrandAdapter.ModelAdapter.ModelViewHolder holder, int position) {
                holder.titleView.setText(StringUtils.toString(models.get(position).carmodelname));
                // A new listener is set on every bind and captures the current position. It passes
                // bmNo unchanged and the model id converted to a string, matching the extras the
                // year screen reads.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logError("适用车型年款信息");
                        Intent intent = new Intent(AppropriateCartModel.this.getContext(), AppropriateCartModelYearActivity.class);
                        intent.putExtra("EXTRA_STR_BMNO", bmNo);
                        intent.putExtra("carmodelid", StringUtils.toString(models.get(position).carmodelid));
                        AppropriateCartModel.this.startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A brand with a null model list shows an empty grid instead of failing.
                return models == null ? 0 : models.size();
            }

            public class ModelViewHolder extends RecyclerView.ViewHolder {
                TextView titleView;

                public ModelViewHolder(View itemView) {
                    super(itemView);
                }
            }
        }
    }
}
