/*
 * Shows a list of vehicles passed in through the intent's EXTRA_BUNDLE and lets the user pick one.
 * onCreate reads the list, then inflates and binds the recycler layout once and builds a
 * CartAdapter over that same list object. Tapping a row posts that vehicle's brand, model, year,
 * factory, VIN and other fields to the server. On success, the first returned CarInfo, or the
 * tapped one if none came back, is saved to App and CarModelStore, a LogicEvent of type 19 is
 * posted and the activity finishes. Failures only show a toast and leave the screen open.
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

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.MessageOfCarInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.utils.CarModelStore;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ThreadUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

/**
 * vin码查询结果
 */

public class VinSearchResultActivity extends BaseFragmentActivity {

    /**
     * Rows to show. This stays null when the intent carries no EXTRA_BUNDLE, and getItemCount()
     * then reports 0 rows.
     */
    ArrayList<CarInfo> carInfoList;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    /**
     * Created on the first refreshList() call and reused afterwards.
     */
    CartAdapter cartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the extras must be read before refreshList() builds the adapter from
        // carInfoList.
        readIntentExtras();//初始化传递的参数

        initTitle();
        // getSecondExtraView() binds swipeTarget; refreshList() uses it straight after and would hit a
        // null view if the binding had not happened.
        initContentView();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getBundleExtra("EXTRA_BUNDLE");
        // The cast is unchecked: whatever Serializable sits under that key is taken as an
        // ArrayList of CarInfo.
        if (bundle != null) carInfoList = (ArrayList<CarInfo>) bundle.getSerializable("EXTRA_BUNDLE_CAR_INFO_LIST");
    }

    private void initTitle() {
        setTitle("查询结果");
    }

    private void initContentView() {
        getSecondExtraView();
        refreshList();
    }

    /**
     * The first call builds the adapter, gives it a vertical LinearLayoutManager and installs the
     * inflated view as content. A later call only tells the existing adapter to redraw from the
     * same list reference.
     */
    private void refreshList() {
        if (cartAdapter == null) {
            cartAdapter = new CartAdapter(getContext(), carInfoList);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(cartAdapter);
            setContentView(getSecondExtraView(),true);
        } else {
            cartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getSecondExtraView() {
        // Inflates and binds only once, so the calls from initContentView and refreshList get the
        // same view and swipeTarget is bound a single time.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.common_refresh_recycler_view);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    @Override
    public String setTag() {
        return VinSearchResultActivity.class.getSimpleName();
    }

    /**
     * Keeps the list reference it is given rather than a copy, so notifyDataSetChanged() reflects
     * changes made to carInfoList.
     */
    public class CartAdapter extends BaseClickableAdapter<CartAdapter.CartViewHolder> {
        Context context;
        private List<CarInfo> carInfos;

        public CartAdapter(Context context, ArrayList<CarInfo> userCartInfos) {
            this.context = context;
            this.carInfos = userCartInfos;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return View.inflate(VinSearchResultActivity.this.getContext(), R.layout.item_vin_search_result_list, null);
        }

        @Override
        public CartViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // Views must be bound before the holder is returned, because onBindViewHolder writes
            // to tvCarInfo straight away.
            CartViewHolder historyCartViewHolder = new CartViewHolder(realContentView);
            historyCartViewHolder.bindButterKnife();
            return historyCartViewHolder;
        }

        @Override
        public void onBindViewHolder(CartViewHolder holder, int position) {
            CarInfo carInfo = carInfos.get(position);
            holder.tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
            // A new listener is set on every bind and replaces the one from the holder's previous
            // position, so a tap always uses the carInfo of the row now shown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed in both onError and onResponse, so each tap keeps it
                    // up for exactly one request.
                    showLoadingDialog();

                    // The request body is built from the tapped row: id fields go through
                    // StringUtils.toLong and text fields, including vin, brand icon, subyears and
                    // displacement, through StringUtils.toString.
                    String p = new RequestParams()
                            .put("carbrandid", StringUtils.toLong(carInfo.brandid))
                            .put("carmodelid", StringUtils.toLong(carInfo.carmodelid))
                            .put("carmodelname", StringUtils.toString(carInfo.carmodelname))
                            .put("caryearid", StringUtils.toLong(carInfo.caryearid))
                            .put("caryearname", StringUtils.toString(carInfo.caryearname))
                            .put("factoryid", StringUtils.toLong(carInfo.factoryid))
                            .put("factoryname", StringUtils.toString(carInfo.factoryname))
                            .put("Icon", StringUtils.toString(carInfo.brandpic))
                            .put("vin", StringUtils.toString(carInfo.vin))
                            .put("subyears",StringUtils.toString(carInfo.subyears))
                            .put("displacement", StringUtils.toString(carInfo.displacement))
                            .toString();

                    HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/AddCarModelClearInq", p, new HttpUtils.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(R.string.net_request_fail);
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            json(response);
                            // parseResponse runs before dismissLoadingDialog, so the dialog stays
                            // up while a toast is shown or the save work is handed off.
                            parseResponse(response);
                            dismissLoadingDialog();
                        }

                        private void parseResponse(String response) {
                            MessageOfCarInfo message = JsonUtils.fromJson(response, MessageOfCarInfo.class);
                            // A response that parses to null is reported the same way as a network
                            // failure.
                            if (message == null) {
                                ToastUtils.show(R.string.net_request_fail);
                            } else if (message.err == 0) {
                                ThreadUtils.execute(() -> {
                                    List<CarInfo> newCarInfos = message.item;
                                    if (newCarInfos != null && !newCarInfos.isEmpty()) {
                                        // Only the first returned item is stored: a reply with two
                                        // items saves item 0 and ignores item 1.
                                        CarInfo newInfo = newCarInfos.get(0);
                                        App.getInstance().saveSaveCarModel(newInfo);
                                        CarModelStore.getInstance().saveCarModels(newInfo);
                                    } else {
                                        // When no items come back, the tapped row's own CarInfo is
                                        // stored instead, so a successful reply always saves one
                                        // model.
                                        App.getInstance().saveSaveCarModel(carInfo);
                                        CarModelStore.getInstance().saveCarModels(carInfo);
                                        Logger.e("newCarInfos is null");
                                    }
                                    // Type 19 is the event VinSelectCarActivity listens for to
                                    // close itself, so both screens close after a successful add.
                                    ThreadUtils.runOnUiThread(() -> EventBus.getDefault().post(new LogicEvent(19)));
                                    finish();
                                });
                            } else {
                                String msg = message.msg;
                                if (TextUtils.isEmpty(msg)) msg = "添加失败,请重试";
                                ToastUtils.show(msg);
                            }
                        }
                    });

                }
            });
        }

        @Override
        public int getItemCount() {
            // Covers the case where the intent had no bundle and carInfoList stayed null.
            return carInfos == null ? 0 : carInfos.size();
        }


        public class CartViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvCarInfo)
            TextView tvCarInfo;

            public CartViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Must be called once after construction, because ButterKnife fills tvCarInfo here.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
                // setFlags replaces all paint flags with the underline flag, which clears
                // anti-aliasing; the next line turns it back on.
                tvCarInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tvCarInfo.getPaint().setAntiAlias(true);
            }
        }
    }
}
