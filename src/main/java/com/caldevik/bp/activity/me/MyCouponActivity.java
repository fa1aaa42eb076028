/*
 * Shows the user's coupons in a paged, pull-to-refresh list that can be sorted by discount amount
 * or by expiry date. When opened from order confirmation, tapping a coupon posts it on EventBus
 * and closes the screen. onCreate reads the intent extras, puts an activation shortcut in the
 * title bar, inflates and binds the content view, then requests page 1. Each response is parsed
 * into the coupons list, which the adapter holds by reference, so later refreshes only notify it.
 * pageIndex is the shared cursor: refresh, sort clicks and LogicEvent 13 reset it to 1, load-more
 * raises it, and failed loads step it back.
 */
package com.caldevik.bp.activity.me;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.CouponItem;
import com.caldevik.bp.api_model.passport.MessageOfCouponItem;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.AppDetailsUtils;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.zxing.activity.CommonScanActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

public class MyCouponActivity extends BaseFragmentActivity {
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.tvAvailablePoints)
    TextView tvAvailablePoints;
    @BindView(R.id.btnRedeemedCoupon)
    Button btnRedeemedCoupon;
    @BindView(R.id.llTotalLayout)
    LinearLayout llTotalLayout;
    @BindView(R.id.btnDiscountAmount)
    Button btnDiscountAmount;
    @BindView(R.id.btnExpiryDate)
    Button btnExpiryDate;
    /**
     * Order income and inquiry order id come from the intent and go out with every request as
     * icome and orderid; they stay 0 and null when the extras are absent.
     */
    int orderIncome;
    String inquiryOrderId;

    CouponAdapter couponAdapter;
    /**
     * When true, the request asks for type 2 instead of 1, load-more stays disabled, and tapping a
     * row posts that coupon and closes this screen.
     */
    boolean fromOrderConfirm;// 是否还有本页选择优惠券
    /**
     * When true, createContentView hides the redeem-coupon button.
     */
    boolean fromHome;
    /**
     * One-based page cursor shared by every load path; a value of 1 makes parseCoupons replace the
     * list rather than append to it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Shared with CouponAdapter by reference, so it is changed in place with clear and addAll and
     * never reassigned.
     */
    List<CouponItem> coupons = new ArrayList<>();
    /**
     * Sort flags sent as pricesort and endTimeSort; the sort buttons set one to 2 and the other to
     * 0, and the start state matches the discount-amount button.
     */
    int priceSort = 2;
    int endTimeSort = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering the same instance a second time.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Extras must be read first: createContentView reads fromHome, and requestCoupons sends
        // the order fields and picks the type from fromOrderConfirm.
        this.readIntentExtras();
        this.setupTitleBar();
        this.initViews();
        this.requestCoupons();
    }

    private void readIntentExtras() {
        fromOrderConfirm = getIntent().getBooleanExtra("is_from_order_confirm", false);
        fromHome = getIntent().getBooleanExtra("EXTRA_BOOL_IS_FROM_HOME", false);
        orderIncome = getIntent().getIntExtra("ORDER_ICOME", 0);
        inquiryOrderId = getIntent().getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID");
    }

    private void setupTitleBar() {
        this.setTitle("我的优惠券");
        TextView textView = new TextView(context);
        textView.setText("激活优惠券  ");
        textView.setTextColor(getResources().getColor(R.color.txtWhite));
        // Opens the scanner only when camera permission is already granted; otherwise it
        // configures a dialog whose positive button opens this app's details page.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String permission = Manifest.permission.CAMERA;

                if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getApplication(), CommonScanActivity.class);
                    intent.putExtra("ScanMode", 768);
                    startActivity(intent);
                } else {
                    CustomAlertDialog alertDialog = CustomAlertDialog.getInstance(context);
                    alertDialog.setMessage(R.string.no_permission_camera);
                    alertDialog.setNegativeButton("取消", null);
                    alertDialog.setPositiveButton("去设置", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View v) {
                            alertDialog.dismiss();
                            AppDetailsUtils.showInstalledAppDetails(context, "com.caldevik.bp");
                        }
                    });
                    Log.e(tag, "No permission CAMERA");
                }
            }
        });
        this.getCommonTitleBar().setRightView(textView);
    }

    private void initViews() {
        this.createContentView();
        this.refreshPoints();
    }

    /**
     * Shows credits from the cached token info; it does nothing before the views are bound or
     * while no token info is held.
     */
    private void refreshPoints() {
        if (tvAvailablePoints != null) {
            TokenInfo info = App.getInstance().getTokenInfo();
            if (info != null) {
                tvAvailablePoints.setText(StringUtils.toString(info.credits));
                boolean available = StringUtils.toDouble(info.credits) > 0;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        e("logicManage what " + logicManage.what);
        switch (logicManage.what) {
            case 13:
                pageIndex = 1;
                requestCoupons();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so credits changed on another screen appear when the user returns.
        this.refreshPoints();
    }

    /**
     * Builds the request body from the current paging and sort state and posts it; both callbacks
     * end in refreshList, so the spinners stop whatever the outcome.
     */
    private void requestCoupons() {
        String args = new RequestParams()
                .put("pageindex", StringUtils.toInt(pageIndex))
                .put("pagesize", StringUtils.toInt(pageSize))
                .put("type", fromOrderConfirm ? 2 : 1)
                .put("icome", StringUtils.toInt(orderIncome))
                .put("orderid", StringUtils.toLong(inquiryOrderId))
                .put("pricesort", priceSort)
                .put("endTimeSort", endTimeSort)
                .toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/couponGetList", args, new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                // A failed load-more goes back one page so the same page is requested next time.
                if (pageIndex > 1) pageIndex--;
                // Even on failure the list is refreshed, because refreshList ends in showContent,
                // which stops the refresh and load-more spinners.
                refreshList();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseCoupons(response);
                refreshList();
            }
        });
    }

    /**
     * Stops both spinners and reattaches the content view; createContentView returns the cached
     * view, so nothing is inflated again.
     */
    private void showContent() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
        setContentView(createContentView(), true);
    }

    private void parseCoupons(String text) {
        MessageOfCouponItem message = JsonUtils.fromJson(text, MessageOfCouponItem.class);
        // Page 1 clears the list before the response is checked, so a failed or unparsable first
        // page leaves the list empty and shows the empty view; later pages append.
        if (pageIndex == 1) {
            coupons.clear();
        }
        // A null message, from text that could not be parsed, leaves pageIndex unchanged.
        if (message != null) {
            if (message.err == 0) {
                List<CouponItem> temp = message.item;
                if (temp != null && !temp.isEmpty()) coupons.addAll(temp);
            } else if (pageIndex != 1) {// 加载更多无数据
                pageIndex--;
                ToastUtils.show(R.string.load_more_not_data);
            }
        }
        refreshList();
    }

    /**
     * Load-more is always off in order-confirmation mode, and otherwise only on while the list has
     * items, so an empty list can only be pull-refreshed.
     */
    private void refreshList() {
        if (fromOrderConfirm) {
            swipeLoad.setLoadMoreEnabled(false);
        } else {
            swipeLoad.setLoadMoreEnabled(!this.isEmpty());
        }
        // The first call builds the adapter, the empty view and the layout manager; later calls
        // only notify, since the adapter already sees the shared list.
        if (couponAdapter == null) {
            couponAdapter = new CouponAdapter(getContext(), coupons);
            CommonEmptyContent emptyView = new CommonEmptyContent(getContext());
            emptyView.setText("暂无可用优惠券");
            couponAdapter.setEmptyView(emptyView);
            swipeTarget.setLayoutManager(new LinearLayoutManager(this.getContext()));
            swipeTarget.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyDataSetChanged();
        }
        showContent();
    }

    public boolean isEmpty() {
        return coupons == null || coupons.isEmpty();
    }

    /**
     * Inflates and binds the layout only once, and every later call returns the cached
     * contentView, so the listeners and the button visibility are set a single time.
     * ButterKnife.bind must run before swipeLoad or the buttons are touched.
     */
    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.content_coupon);
            ButterKnife.bind(this, contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    pageIndex = 1;
                    requestCoupons();
                }
            });
            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Advances the cursor before requesting; onError or parseCoupons steps it back
                    // if the page cannot be loaded.
                    pageIndex++;
                    requestCoupons();
                }
            });
            if (fromHome) {// 首页不显示
                btnRedeemedCoupon.setVisibility(View.GONE);
            } else {
                btnRedeemedCoupon.setVisibility(View.VISIBLE);
            }

        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MyCouponActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {// 反接，防止报错
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Each sort button highlights itself in orange, greys the other, sets the two sort flags and
     * reloads from page 1; the redeem button only opens the redeem screen.
     */
    @OnClick({R.id.btnRedeemedCoupon, R.id.btnDiscountAmount, R.id.btnExpiryDate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRedeemedCoupon:// 兑换优惠卷
                e("兑换优惠券");
                startActivity(new Intent(getContext(), RedeemedCouponActivity.class));
                break;
            case R.id.btnDiscountAmount:
                btnDiscountAmount.setTextColor(getResources().getColor(R.color.btnOrange));
                Drawable drawable = getResources().getDrawable(R.mipmap.coupon_down_orange);
                // setCompoundDrawables draws nothing without bounds, so each arrow drawable is
                // first sized to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnDiscountAmount.setCompoundDrawables(null, null, drawable, null);
                btnDiscountAmount.setBackgroundResource(R.drawable.bg_coupon_orange_shap);
                btnExpiryDate.setTextColor(getResources().getColor(R.color.txtCommon));
                drawable = getResources().getDrawable(R.mipmap.coupon_down_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnExpiryDate.setCompoundDrawables(null, null, drawable, null);
                btnExpiryDate.setBackgroundResource(R.drawable.bg_coupon_gray_shap);
                // Discount-amount sort sends priceSort 2 and endTimeSort 0, the same values the
                // fields start with.
                priceSort = 2;
                endTimeSort = 0;
                pageIndex = 1;
                requestCoupons();
                break;

            case R.id.btnExpiryDate:
                btnDiscountAmount.setTextColor(getResources().getColor(R.color.txtCommon));
                drawable = getResources().getDrawable(R.mipmap.coupon_down_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnDiscountAmount.setCompoundDrawables(null, null, drawable, null);
                btnDiscountAmount.setBackgroundResource(R.drawable.bg_coupon_gray_shap);
                btnExpiryDate.setTextColor(getResources().getColor(R.color.btnOrange));
                drawable = getResources().getDrawable(R.mipmap.coupon_down_orange);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btnExpiryDate.setCompoundDrawables(null, null, drawable, null);
                btnExpiryDate.setBackgroundResource(R.drawable.bg_coupon_orange_shap);
                // Expiry-date sort swaps the flags to priceSort 0 and endTimeSort 2.
                priceSort = 0;
                endTimeSort = 2;
                pageIndex = 1;
                requestCoupons();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the activity's coupons list. When that list is null or empty it reports a
     * single item of view type -1, drawn as the empty view set in refreshList, so the screen shows
     * a message instead of a blank list.
     */
    public class CouponAdapter extends BaseClickableAdapter<CouponAdapter.ViewHolder> {
        Context context;
        List<CouponItem> items;

        public CouponAdapter(Context context, List<CouponItem> items) {
            this.context = context;
            this.items = items;
        }

        // view type -1 is the empty view
        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // Real rows are inflated from the row layout without a parent; type -1 reuses the
            // empty view given to setEmptyView.
            return viewType == -1 ? getEmptyView() : View.inflate(context, R.layout.item_coupon_list, null);
        }

        @Override
        public ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            // Only real rows are bound, because the generated row binding requires every row view
            // id to exist in the inflated view.
            ViewHolder view = new ViewHolder(realContentView);
            if (viewType != -1)
                view.bindButterKnife();
            return view;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (this.getItemViewType(position) != -1) {
                final CouponItem couponItem = items.get(position);
                holder.tvPeriodOfValidity.setText(StringUtils.toString(couponItem.period_of_validity));
                // Status 0 draws the coupon in orange with the status mark hidden. Any other
                // status greys the whole row and shows the mark, using the used image for 1 and
                // the expired image for 2 and 3.
                if (couponItem.status == 0) {
                    holder.imgStatusMark.setVisibility(View.INVISIBLE);// image
                    holder.couponsViewTop.setBackgroundResource(R.drawable.bg_shape_circular_radius_orange);// top
                    holder.flCouponsViewBack.setBackgroundResource(R.color.colorOrange);// back
                    holder.tvMoneyMark.setTextColor(getResources().getColor(R.color.colorOrange));// ￥
                    holder.tvCouponValue.setTextColor(getResources().getColor(R.color.colorOrange));// value

                    holder.tvPeriodOfValidityHint.setTextColor(getResources().getColor(R.color.txtCommon));// 有限期
                    holder.tvPeriodOfValidity.setTextColor(getResources().getColor(R.color.txtCommon));// 日期
                    holder.tvLimitMoney.setTextColor(getResources().getColor(R.color.txtCommon));//规定消费金额
                    holder.tvDescription.setTextColor(getResources().getColor(R.color.txtCommon));//说明
                } else {
                    holder.imgStatusMark.setVisibility(View.VISIBLE);// image
                    holder.couponsViewTop.setBackgroundResource(R.drawable.bg_shape_circular_radius_gray);// top
                    holder.flCouponsViewBack.setBackgroundResource(R.color.colorLightGray);// back
                    holder.tvMoneyMark.setTextColor(getResources().getColor(R.color.colorLightGray));// ￥
                    holder.tvCouponValue.setTextColor(getResources().getColor(R.color.colorLightGray));// value

                    holder.tvPeriodOfValidityHint.setTextColor(getResources().getColor(R.color.colorLightGray));// 有限期
                    holder.tvPeriodOfValidity.setTextColor(getResources().getColor(R.color.colorLightGray));// 日期
                    holder.tvLimitMoney.setTextColor(getResources().getColor(R.color.colorLightGray));//规定消费金额
                    holder.tvDescription.setTextColor(getResources().getColor(R.color.colorLightGray));//说明
                    if (couponItem.status == 1) {// 1:已使用
                        holder.imgStatusMark.setImageResource(R.mipmap.already_used);
                    } else if (couponItem.status == 2) {// 2:已过期
                        holder.imgStatusMark.setImageResource(R.mipmap.expired);
                    } else if (couponItem.status == 3) {// 3:已过期
                        holder.imgStatusMark.setImageResource(R.mipmap.expired);
                    }
                }
                // Value and spend limit are shown as integers, so a coupanvalue of 5 shows "5",
                // and a limit of 100 shows 购物满100元可使用.
                holder.tvCouponValue.setText(StringUtils.toString(StringUtils.toInt(couponItem.coupanvalue)));
                holder.tvLimitMoney.setText(StringUtils.toString("购物满" + StringUtils.toInt(couponItem.coupan_co_limit) + "元可使用"));
                holder.tvDescription.setText(StringUtils.toString(couponItem.description));
                // In order-confirmation mode a tap posts the tapped CouponItem on EventBus and
                // finishes the activity; in other modes no row click listener is set here.
                if (fromOrderConfirm) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(couponItem);
                            finish();
                        }
                    });
                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Returns -1 for every position while the list is null or empty, which matches the
            // single placeholder that getItemCount reports; otherwise the base adapter decides the
            // type.
            int itemViewType = -1;
            if (items != null && !items.isEmpty()) {
                itemViewType = super.getItemViewType(position);
            }
            return itemViewType;
        }

        @Override
        public int getItemCount() {
            // Counts one placeholder row when there are no coupons, e.g. 0 coupons give 1 item and
            // 4 coupons give 4.
            return (items == null || items.isEmpty()) ? 1 : items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tvCouponValue)
            TextView tvCouponValue;
            @BindView(R.id.tvLimitMoney)
            TextView tvLimitMoney;
            @BindView(R.id.tvDescription)
            TextView tvDescription;
            @BindView(R.id.tvPeriodOfValidity)
            TextView tvPeriodOfValidity;
            @BindView(R.id.tvPeriodOfValidityHint)
            TextView tvPeriodOfValidityHint;
            @BindView(R.id.imgStatusMark)
            ImageView imgStatusMark;
            @BindView(R.id.couponsViewTop)
            View couponsViewTop;
            @BindView(R.id.flCouponsViewBack)
            FrameLayout flCouponsViewBack;
            @BindView(R.id.tvMoneyMark)
            TextView tvMoneyMark;

            public ViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Called only for real rows from onCompatCreateViewHolder; it fills the fields through
             * the generated ViewHolder binding.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, this.itemView);
            }
        }
    }
}
