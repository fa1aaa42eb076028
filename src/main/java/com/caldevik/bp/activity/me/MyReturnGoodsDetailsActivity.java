/*
 * Shows one return order. onCreate reads the order id from the launch intent, inflates and binds
 * the layout, then posts the id to the detail endpoint. handleDetailResponse parses the JSON
 * reply, and the first order in it drives showReturnOrder, which fills the text fields and reveals
 * only the sections that suit the order's rostatus. An EventBus event of type 17 re-runs the same
 * request, so the open screen refreshes. The inner ReturnInfoAdapter lists the return info rows,
 * and the write button opens WriteReturnGoodsInfoActivity.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.CommonKeyValueResult;
import com.caldevik.bp.api_model.passport.CoReturnOrder;
import com.caldevik.bp.api_model.passport.MessageOfCoReturnOrder;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.view.ShowMultiImagesView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class MyReturnGoodsDetailsActivity extends BaseFragmentActivity {


    @BindView(R.id.tvReturnId)
    TextView tvReturnId;
    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.tvReturnMoney)
    TextView tvReturnMoney;
    @BindView(R.id.tvReturnTime)
    TextView tvReturnTime;
    @BindView(R.id.tvReturnMoneyDirection)
    TextView tvReturnMoneyDirection;
    @BindView(R.id.llReturnMoneyLayout)
    LinearLayout llReturnMoneyLayout;

    @BindView(R.id.tvNoPassReason)
    TextView tvNoPassReason;
    @BindView(R.id.llNoPassReasonLayout)
    LinearLayout llNoPassReasonLayout;

    @BindView(R.id.tvProductName)
    TextView tvProductName;
    @BindView(R.id.tvProductMoney)
    TextView tvProductMoney;
    @BindView(R.id.tvProductCount)
    TextView tvProductCount;

    @BindView(R.id.tvReturnReason)
    TextView tvReturnReason;
    @BindView(R.id.llReturnReasonLayout)
    LinearLayout llReturnReasonLayout;

    @BindView(R.id.showMutilateImages)
    ShowMultiImagesView showMutilateImages;
    @BindView(R.id.llReturnImgLayout)
    LinearLayout llReturnImgLayout;

    @BindView(R.id.rcvReturnInfo)
    MyRecyclerView rcvReturnInfo;
    @BindView(R.id.llReturnInfoLayout)
    LinearLayout llReturnInfoLayout;

    @BindView(R.id.btnWriteReturnInfo)
    Button btnWriteReturnInfo;
    private long returnOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        // Order matters: the id must be read and the views bound (through initView) before
        // requestReturnDetail, because its callback writes into the bound fields.
        readIntentExtras();
        initTitle();
        initView();

        requestReturnDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * This is the order object passed in at launch, or null when the screen was opened with only a
     * "roid" string extra. The write-info button forwards it unchanged.
     */
    CoReturnOrder coReturnOrder;
    private void readIntentExtras() {
        coReturnOrder = (CoReturnOrder) getIntent().getSerializableExtra("SERIALIZABLE_CO_RETURN_ORDER");
        // The screen can be launched two ways: a serialized order supplies roid directly,
        // otherwise the "roid" string extra is parsed with StringUtils.toLong.
        if (coReturnOrder == null) {
            returnOrderId = StringUtils.toLong(getIntent().getStringExtra("roid"));
        } else {
            returnOrderId = coReturnOrder.roid;
        }

    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Only type 17 is acted on: it reloads the detail so the shown status catches up. Other
        // types are ignored.
        switch (logicManage.type) {
            case 17:
                requestReturnDetail();
                break;
        }
    }

    private void initTitle() {
        setTitle("退货详情");
    }

    private void initView() {
        // Inflates and binds the layout early so the bound fields exist when the reply arrives;
        // showReturnOrder attaches the content later.
        createContentView();
    }

    private void requestReturnDetail() {
        String params = new RequestParams()
                .put("id", StringUtils.toLong(returnOrderId))
                .toString();
        // Both callbacks dismiss this dialog, after the reply has been handled or the error shown.
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/CoReturnOrderDetail", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMessage(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleDetailResponse(response);
                dismissLoadingDialog();
            }
        });
    }

    private void handleDetailResponse(String response) {

        // There are three outcomes. An unparsable reply gives the generic failure toast, err 0
        // shows the first listed order, and any other err shows the server's msg, or the generic
        // failure text if msg is empty.
        MessageOfCoReturnOrder messageOfCoReturnOrder = JsonUtils.fromJson(response, MessageOfCoReturnOrder.class);
        if (messageOfCoReturnOrder == null) {
            ToastUtils.show(R.string.net_request_fail);
        } else if (messageOfCoReturnOrder.err == 0) {
            List<CoReturnOrder> coReturnOrders = messageOfCoReturnOrder.item;
            if (coReturnOrders == null || coReturnOrders.isEmpty()) {
                ToastUtils.show(R.string.net_request_fail);
            } else {
                CoReturnOrder order = coReturnOrders.get(0);
                showReturnOrder(order);
            }
        } else {
            String msg = messageOfCoReturnOrder.msg;
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.show(R.string.net_request_fail);
            } else {
                ToastUtils.show(msg);
            }
        }
    }

    private void showReturnOrder(CoReturnOrder order) {
        if (order == null) {
            ToastUtils.show("订单信息为空");
        } else {
            tvReturnId.setText(StringUtils.toString(order.roid));
            tvStatus.setText(StringUtils.toString(order.rostatustext));
            tvProductName.setText(StringUtils.toString(order.productname));
            tvProductMoney.setText(StringUtils.toMoney(order.memberprice));
            tvProductCount.setText(StringUtils.toString(order.returnamount));

            tvReturnReason.setText(StringUtils.toString(order.comment));


            // The image section is shown only when productimglist is non-empty, and the whole
            // string is handed to the multi-image view.
            if (TextUtils.isEmpty(order.productimglist)) {
                llReturnImgLayout.setVisibility(View.GONE);
            } else {
                llReturnImgLayout.setVisibility(View.VISIBLE);
                showMutilateImages.setActivity(activity);
                showMutilateImages.setImagePath(order.productimglist);
            }

            // Every optional section is reset to hidden first, because an event reload reuses the
            // same views. Without this, a section shown for an earlier status would stay visible.
            hideOptionalLayouts();
            // Statuses other than 2, 3, 10, 98 and 99 leave all optional sections hidden and show
            // only the base fields.
            switch (order.rostatus) {
                case 2:
                case 3:
                    List<CommonKeyValueResult> rtinfolist = order.rtinfolist;
                    // With return info present, the list is filled and the write button stays
                    // hidden; status 3 still hides the list section, so only status 2 shows it.
                    // With no info, the write button appears and the list stays hidden.
                    if ( rtinfolist != null && !rtinfolist.isEmpty()) {
                        btnWriteReturnInfo.setVisibility(View.GONE);
                        rcvReturnInfo.setLayoutManager(new LinearLayoutManager(getContext()));
                        rcvReturnInfo.setAdapter(new ReturnInfoAdapter(rtinfolist));

                        if (order.rostatus == 3) {
                            llReturnInfoLayout.setVisibility(View.GONE);

                        }else{
                            llReturnInfoLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        btnWriteReturnInfo.setVisibility(View.VISIBLE);
                        llReturnInfoLayout.setVisibility(View.GONE);
                    }

                    break;
                case 10:
                    // Status 10 fills and shows the refund section: the amount formatted as money,
                    // the refund time and the settlement remark.
                    tvReturnMoney.setText(StringUtils.toMoney(order.refundamount));
                    tvReturnTime.setText(StringUtils.toString(order.refundedtime));
                    tvReturnMoneyDirection.setText(StringUtils.toString(order.paysettlementremark));

                    llReturnMoneyLayout.setVisibility(View.VISIBLE);
                    break;

                case 99:
                case 98:
                    // Statuses 98 and 99 show checkcomment in the no-pass section. This is the
                    // last case, so it needs no break.
                    tvNoPassReason.setText(StringUtils.toString(order.checkcomment));
                    llNoPassReasonLayout.setVisibility(View.VISIBLE);
            }



            // Attaches the content view that was bound earlier; createContentView returns the
            // cached view rather than inflating again.
            setContentView(createContentView(), true);
        }
    }

    private void hideOptionalLayouts() {
        llReturnMoneyLayout.setVisibility(View.GONE);
        llNoPassReasonLayout.setVisibility(View.GONE);
        llReturnInfoLayout.setVisibility(View.GONE);
        btnWriteReturnInfo.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once and caches the result in contentView, so the calls from
        // initView and showReturnOrder get the same bound views.
        if (contentView == null) {
            contentView = inflate(R.layout.content_my_return_goods_details);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MyReturnGoodsDetailsActivity";
    }


    @OnClick({R.id.btnWriteReturnInfo
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnWriteReturnInfo://填写退货信息
                showMessage("填写退货信息");
                // Passes the order object from the launch intent, not the one loaded from the
                // server.
                Intent intent = new Intent(getContext(), WriteReturnGoodsInfoActivity.class);
                intent.putExtra("SERIALIZABLE_CO_RETURN_ORDER", coReturnOrder);
                startActivity(intent);
                break;
        }

    }

    /**
     * Lists an order's rtinfolist as key/value rows, keeping a reference to the list it is given.
     */
    public class ReturnInfoAdapter extends BaseClickableAdapter<ReturnInfoAdapter.AdapterViewHolder> {

        List<CommonKeyValueResult> returnInfoList;

        public ReturnInfoAdapter(List<CommonKeyValueResult> rtinfolist) {
            returnInfoList = rtinfolist;
        }

        @Override
        public int getItemCount() {
            // A null or empty list counts as zero rows, so onBindViewHolder is never asked to read
            // from a missing list.
            return returnInfoList == null || returnInfoList.isEmpty() ? 0 : returnInfoList.size();
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvReturnInfoKey)
            TextView tvReturnInfoKey;
            @BindView(R.id.tvReturnInfoValue)
            TextView tvReturnInfoValue;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Must run before the holder is bound: it fills tvReturnInfoKey and tvReturnInfoValue,
             * which onBindViewHolder writes to.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The row view is inflated with no parent, so the layout's root layout params are not
            // applied to it.
            return View.inflate(MyReturnGoodsDetailsActivity.this.getContext(), R.layout.item_return_detail_return_info_list, null);
        }


        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AdapterViewHolder viewHolder = new AdapterViewHolder(realContentView);
            // The views are bound right after the holder is created, so every holder returned here
            // has its text fields set.
            viewHolder.bindButterKnife();
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, int position) {
            holder.tvReturnInfoKey.setText(StringUtils.toString(returnInfoList.get(position).key));
            holder.tvReturnInfoValue.setText(StringUtils.toString(returnInfoList.get(position).value));
        }

    }
}
