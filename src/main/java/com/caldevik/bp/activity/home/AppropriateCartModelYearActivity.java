/*
 * Lists the configuration strings returned for one car model. bmno and carmodelid are read from
 * the intent and posted to the years endpoint, and each returned string becomes an underlined row;
 * a placeholder row appears when nothing came back. The content view is inflated and bound in
 * onCreate but attached only by refreshYearList, after the first response or error. The years list
 * is shared by reference with the adapter, so parsing refills it in place and then notifies.
 */
package com.caldevik.bp.activity.home;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.MessageOfString;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.MyRecyclerView;

public class AppropriateCartModelYearActivity extends BaseFragmentActivity {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    CartAdapter adapter;
    String bmNo = "";
    int carModelId = 0;

    List<String> years = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initTitle();
        bindContentView();
        loadYears();
    }

    private void readIntentExtras() {
        bmNo = getIntent().getStringExtra("EXTRA_STR_BMNO");
        // The id arrives as a string extra and is converted with StringUtils.toInt before being
        // sent as a number.
        carModelId = StringUtils.toInt(getIntent().getStringExtra("carmodelid"));
    }

    private void initTitle() {
        setTitle("车型配置");
    }

    /**
     * Only inflates and binds here. The content view is set on the first parsed response or
     * request error, in refreshYearList.
     */
    private void bindContentView() {
        getSecondExtraView();
    }

    private void loadYears() {
        String p = new RequestParams()
                .put("carmodelid", carModelId)
                .put("bmno", StringUtils.toArray(new String[]{bmNo}))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Product/GetVipCarYears", p,
                new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        logError(e.toString());
                        ToastUtils.show(R.string.net_request_fail);
                        // The error path still calls refreshYearList, so the screen gets attached
                        // and shows the empty placeholder instead of staying blank.
                        refreshYearList();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        parseYears(response);
                    }
                });
    }

    /**
     * There are three outcomes. A null parse shows the network-failure toast. err 0 fills years,
     * or logs a warning when the item list is empty. Any other err shows the server's msg, or a
     * default text when msg is empty. Every path clears years first and ends in refreshYearList.
     */
    private void parseYears(String response) {
        MessageOfString messageOfString = JsonUtils.fromJson(response, MessageOfString.class);
        years.clear();
        if (messageOfString == null)
            ToastUtils.show(R.string.net_request_fail);
        else if (messageOfString.err == 0) {
            List<String> item = messageOfString.item;
            if (item == null || item.isEmpty())
                logWarn("item is null");
            else
                years.addAll(item);
        } else {
            String msg = messageOfString.msg;
            if (TextUtils.isEmpty(msg))
                msg = "暂无数据";
            ToastUtils.show(msg);
        }
        refreshYearList();
    }

    @Override
    public String setTag() {
        return "AppropriateCartModelYearActivity";
    }

    private void refreshYearList() {
        if (null == adapter) {
            // The cast holds because years is created as an ArrayList. The adapter keeps this same
            // list, so years must be refilled in place, never reassigned, for notifyDataSetChanged
            // to show new data.
            adapter = new CartAdapter(getContext(), (ArrayList<String>) years);
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("暂无相关配置信息");
            adapter.setEmptyView(commonEmptyContent);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
            // Attaching the content view only here, on the first call, means later responses just
            // notify the adapter.
            setContentView(getSecondExtraView(), true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.common_refresh_recycler_view);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    /**
     * When years is null or empty, the adapter reports one row of view type -1, which is the empty
     * view with no ButterKnife binding and no data bind. For example, 0 years give 1 placeholder
     * row, while 3 years give 3 normal rows with the base adapter's view type.
     */
    public class CartAdapter extends org.renberix.view.BaseClickableAdapter<CartAdapter.CartViewHolder> {

        private List<String> years;
        Context context;

        public CartAdapter(Context context, ArrayList<String> userCartInfos) {
            this.context = context;
            this.years = userCartInfos;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return viewType == -1 ? getEmptyView() :
                    View.inflate(AppropriateCartModelYearActivity.this.getContext(), R.layout.item_vin_search_result_list, null);
        }

        @Override
        public CartViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            CartViewHolder historyCartViewHolder = new CartViewHolder(realContentView);
            if (viewType != -1)
                historyCartViewHolder.bindButterKnife();
            return historyCartViewHolder;
        }

        @Override
        public void onBindViewHolder(CartViewHolder holder, int position) {
            if (getItemViewType(position) == -1)
                return;
            String carInfo = years.get(position);
            holder.tvCarInfo.setText(StringUtils.toString(carInfo.toString()));

        }

        @Override
        public int getItemCount() {
            // A count of 1 on empty input is the placeholder row, not a data row.
            return years == null || years.isEmpty() ? 1 : years.size();
        }

        @Override
        public int getItemViewType(int position) {
            return years == null || years.isEmpty() ? -1 : super.getItemViewType(position);
        }

        public class CartViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvCarInfo)
            TextView tvCarInfo;

            public CartViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Must run before tvCarInfo is used. setFlags replaces every paint flag, including
             * anti-aliasing, with the underline flag, so the next line turns anti-aliasing back
             * on.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
                tvCarInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvCarInfo.getPaint().setAntiAlias(true);
            }
        }
    }
}
