/*
 * Shows a paged list of exchangeable coupons, the user's coupon count and points, and a side
 * drawer that filters the list. onCreate sets up the title bar, binds the content view, sends the
 * count and filter-type requests, creates the drawer, and asks for the first page. Each of the
 * three responses is handled by handleResponse, chosen by a request code. pageIndex is the shared
 * state between requests. Refresh and filter reset it to 1, which clears couponList when the next
 * response arrives. It grows only when a page comes back non-empty.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.me.MyCouponActivity;
import com.caldevik.bp.activity.me.VipPointDetailsActivity;
import com.caldevik.bp.adapter.ExpSearchProductDrawerAdapter;
import com.caldevik.bp.adapter.MainCouponAdapter;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.CoupanBatch;
import com.caldevik.bp.api_model.passport.CoupanSet;
import com.caldevik.bp.api_model.passport.MessageOfCoupanSet;
import com.caldevik.bp.api_model.product.MessageOfProductProperties;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.base.BaseFiltrateActivity;
import com.caldevik.bp.fragment.home.CommonPartsFiltrateFragment;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.MenuTextView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.NJsonMap;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.MyRecyclerView;

/**
 * 优惠券，首页
 */

public class MainCouponActivity extends BaseFiltrateActivity {

    /**
     * These codes select a branch in handleResponse. They are used only inside this class and are
     * not sent to the server.
     */
    private static final int REQ_COUPON_LIST = 0x00;
    private static final int REQ_COUPON_COUNT = 0x01;
    private static final int REQ_COUPON_TYPE = 0x02;

    @BindView(R.id.layoutFiltrate)
    LinearLayout layoutFiltrate;
    @BindView(R.id.layoutMyCoupon)
    LinearLayout layoutMyCoupon;
    @BindView(R.id.tvMyCouponCount)
    TextView tvMyCouponCount;
    @BindView(R.id.tvCouponRows)
    TextView tvCouponRows;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    /**
     * Holds the checked entries from the drawer. When it is null or empty, the list request is
     * sent without a filter.
     */
    List<NJsonMap> productPropertyFilter;

    MenuTextView pointsView;

    MainCouponAdapter couponAdapter;

    CommonPartsFiltrateFragment filterFragment;

    private int pageSize = 10;
    /**
     * The next 1-based page to fetch. The value 1 also means the list should be replaced rather
     * than extended.
     */
    private int pageIndex = 1;
    /**
     * This list is shared with the adapter. It is changed in place with clear and addAll and never
     * replaced, so notifyDataSetChanged always sees the current data.
     */
    List<CoupanBatch> couponList = new ArrayList<CoupanBatch>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d("onCreate");
        initTitleBar();
        initViews();
        requestCouponList();
    }

    private void initTitleBar() {
        setTitle("优惠券");
        pointsView = new MenuTextView(getContext());
        pointsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), VipPointDetailsActivity.class));
            }
        });
        updatePointsText();
        getCommonTitleBar().setRightView(pointsView);
    }

    private void updatePointsText() {
        if (pointsView != null) {
            TokenInfo info = App.getInstance().getTokenInfo();
            // Without token info the points text is left unchanged.
            if (info != null) {
                pointsView.setText("积分: " + StringUtils.toString(info.credits));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is fetched again on each resume. On the first launch this is a second request,
        // because initViews already asked for it.
        getMyCouponCount();
    }

    private void initViews() {
        // getContentView inflates and binds only on its first call, so the later call returns the
        // same view.
        getContentView();
        setContentView(getContentView(), true);
        getMyCouponCount();
        getCouponType();
        // The drawer fragment is created after the type request has been sent. If the type
        // response arrives while filterFragment is still null, the hand-off to it is skipped.
        initFilterDrawer();
    }

    private void requestCouponList() {
        if (pageIndex == 1) {
            // Only the first page shows the blocking dialog. Load-more relies on the swipe
            // layout's footer instead.
            showLoadingDialog();
        }
        NJsonMap jsonMap = new NJsonMap();
        jsonMap.put("pageindex", pageIndex);
        jsonMap.put("pagesize", pageSize);
        if (productPropertyFilter != null && !productPropertyFilter.isEmpty()) {
            jsonMap.put("productroperty", productPropertyFilter);
        }
        String args = jsonMap.toString();
        // First load, pull-to-refresh, load-more and a new filter all use this same request.
        // pageIndex alone decides which page is fetched.
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/ExchangeCouponList12", args, new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                // pageIndex is not changed on error, so the next refresh or load-more asks for the
                // same page again.
                stopRefreshing();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // The swipe indicators are stopped by updateList, which handleResponse calls on
                // every list result.
                handleResponse(response, REQ_COUPON_LIST);
                dismissLoadingDialog();
            }
        });
    }

    public void getMyCouponCount() {
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/GetCoupanCount", "", new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, REQ_COUPON_COUNT);
            }
        });
    }

    public void getCouponType() {
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/GetCouponType", "", new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, REQ_COUPON_TYPE);
            }
        });
    }

    private void handleResponse(String response, int type) {
        MessageOfCoupanSet messageOfcoupanSet = null;
        MessageOfInt32 messageOfInt32 = null;
        switch (type) {
            case REQ_COUPON_LIST:
                // Clearing happens before parsing. A failed refresh therefore empties the list.
                // For example, 10 shown coupons followed by an unparsable page 1 leave 0 items and
                // a rows count of 0.
                if (pageIndex == 1) { // 重置数据
                    couponList.clear();
                }
                messageOfcoupanSet = JsonUtils.fromJson(response,
                        MessageOfCoupanSet.class);
                if (messageOfcoupanSet == null) { // 解析失败
                    if (pageIndex == 1) {//空数据信息
                        setCouponRowsText(0);
                    }
                } else if (messageOfcoupanSet.err == 0) {//请求成功
                    List<CoupanSet> coupanSets = messageOfcoupanSet.item;
                    if (coupanSets != null && !coupanSets.isEmpty()) {
                        // Only the first set is read. Its rows value is the total shown in the
                        // header, not the size of this page.
                        CoupanSet coupanSet = coupanSets.get(0);
                        if (coupanSet != null) {
                            setCouponRowsText(coupanSet.rows);
                            List<CoupanBatch> temp = coupanSet.coupanlist;
                            if (temp != null && !temp.isEmpty()) {
                                couponList.addAll(temp);
                                // Example: page 1 returns 10 coupons, so pageIndex becomes 2. A
                                // later empty page leaves pageIndex unchanged, so the next
                                // load-more asks for that page again.
                                pageIndex++;
                            }
                        }
                    } else if (pageIndex == 1) {
                        setCouponRowsText(0);
                    }
                } else if (pageIndex == 1) {
                    setCouponRowsText(0);
                } else {
                    ToastUtils.show(R.string.load_more_not_data);
                }
                // This runs for every list outcome, including parse failure, so the adapter is
                // created and the indicators are stopped.
                updateList();
                break;
            case REQ_COUPON_COUNT:
                messageOfInt32 = JsonUtils.fromJson(response, MessageOfInt32.class);
                if (messageOfInt32 != null) {
                    if (messageOfInt32.err == 0) {
                        List<Integer> integers = messageOfInt32.item;
                        if (integers != null && !integers.isEmpty()) {
                            // The first integer is the count, shown with a unit suffix.
                            tvMyCouponCount.setText(String.valueOf(integers.get(0)) + "张");
                        } else {
                            e("integers is null");
                        }
                    } else {
                        // A server error shows zero. A parse failure leaves the previous text.
                        tvMyCouponCount.setText("0张");
                    }
                }
                break;
            case REQ_COUPON_TYPE:
                MessageOfProductProperties messageOfProductProperties = JsonUtils.fromJson(response, MessageOfProductProperties.class);
                if (messageOfProductProperties != null) {
                    if (messageOfProductProperties.err == 0) {
                        List<ProductProperties> productProperties = messageOfProductProperties.item;
                        // The filter entry becomes visible only after a successful type response.
                        // The property list is passed on as is, even if it is null.
                        if (layoutFiltrate != null) {
                            layoutFiltrate.setVisibility(View.VISIBLE);
                        }
                        if (filterFragment != null) {
                            filterFragment.setProductProperties(productProperties);
                        }
                    }
                }
                break;
        }
    }

    private void setCouponRowsText(int rows) {
        // 优惠券(5种)
        tvCouponRows.setText("优惠券(" + rows + "种)");
    }

    private void updateList() {
        // Load-more is enabled as soon as any coupon is loaded. It does not track whether the
        // server has further pages.
        swipeLoad.setLoadMoreEnabled(!isListEmpty());
        if (couponAdapter == null) {
            // The adapter is created on the first list response and keeps a reference to
            // couponList. Later calls only notify it.
            couponAdapter = new MainCouponAdapter(getContext(), couponList);
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("暂无可兑换优惠券");
            couponAdapter.setEmptyView(commonEmptyContent);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyDataSetChanged();
        }
        stopRefreshing();
    }

    private void stopRefreshing() {
        // Guarded because the error callback may run when swipeLoad is not bound.
        if (swipeLoad != null) {
            swipeLoad.setLoadingMore(false);
            swipeLoad.setRefreshing(false);
        }
    }

    private boolean isListEmpty() {
        return couponList == null || couponList.isEmpty();
    }

    private void initFilterDrawer() {
        // The null check makes this idempotent, so the fragment is added to the drawer container
        // at most once.
        if (filterFragment == null) {
            filterFragment = new CommonPartsFiltrateFragment();
            filterFragment.setOnClickListener(new CommonPartsFiltrateFragment.FiltrateListener() {
                @Override
                public void done(List<NJsonMap> checkedProductProperties) {
                    // A new filter restarts paging at 1, so the response replaces the list instead
                    // of appending to it.
                    productPropertyFilter = checkedProductProperties;
                    pageIndex = 1;
                    closeDrawer();
                    requestCouponList();
                }

                @Override
                public void itemCheck(List<NJsonMap> checkedProductProperties, ExpSearchProductDrawerAdapter adapter, ProductProperties p) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.llRightMenu, filterFragment).commit();
        }
    }

    @Override
    protected View getContentView() {
        // Inflation, binding and listener setup happen only on the first call. Later calls return
        // the cached view.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_main_coupon);
            ButterKnife.bind(this, contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts from page 1. Load-more below keeps the current pageIndex.
                    pageIndex = 1;
                    requestCouponList();
                }
            });
            swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    requestCouponList();
                }
            });
            // Load-more stays off until updateList finds at least one coupon.
            swipeLoad.setLoadMoreEnabled(false);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MainCouponActivity";
    }

    @OnClick({R.id.layoutFiltrate, R.id.layoutMyCoupon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutFiltrate:
                // This is a no-op when the drawer already exists. It then opens or closes the
                // filter menu.
                initFilterDrawer();
                toggleFilterMenu();
                break;
            case R.id.layoutMyCoupon:
                Intent intent = new Intent(getContext(), MyCouponActivity.class);
                // Tells MyCouponActivity that it was opened from this screen.
                intent.putExtra("EXTRA_BOOL_IS_FROM_HOME", true);
                startActivity(intent);
                break;
        }
    }
}
