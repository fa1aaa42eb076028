/*
 * Lists coupons that can be exchanged for points, with the user's point balance above them.
 * loadCoupons sends a page index and size and is guarded by the loading flag, so only one request
 * runs at a time. handleResponse clears the list on page 1, appends new items and moves pageIndex
 * on only when a page brought items. Pull-to-refresh and each resume after the first go back to
 * page 1, while load-more asks for the next page. updateList creates the adapter once and
 * afterwards only notifies it.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.adapter.MainCouponAdapter;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.CoupanBatch;
import com.caldevik.bp.api_model.passport.MessageOfcoupanbatch;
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

/**
 * 兑换优惠劵
 */

public class RedeemedCouponActivity extends BaseFragmentActivity {

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.tvAvailablePoints)
    TextView tvAvailablePoints; // 可用积分
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.btnRedeemedCoupon)
    Button btnRedeemedCoupon;
    @BindView(R.id.llTotalLayout)
    LinearLayout llTotalLayout;

    MainCouponAdapter adapter;
    /**
     * Only changed in place with clear and addAll and never replaced, so the adapter built from it
     * in updateList needs just notifyDataSetChanged.
     */
    List<CoupanBatch> couponList = new ArrayList<>();
    /**
     * True from sending a request until its callback runs; while it is set every loadCoupons call
     * returns without doing anything.
     */
    boolean loading = false;

    /**
     * The next page to request, starting at 1.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initViews();
        loadCoupons();
    }


    private void initTitle() {
        setTitle("积分兑换");
    }

    private void initViews() {
        getContentView();
        updateAvailablePoints();
    }

    private void loadCoupons() {
        if (!loading) {
            loading = true;
            String params = new RequestParams()
                    .put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize))
                    .toString();

            HttpUtils.getInstance().postArgs("https://api.shop.example/Api/Passport/ExchangeCouponList", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    logError(e.toString());
                    loading = false;
                    finishRefresh();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleResponse(response);
                    loading = false;
                }
            });
            // Runs right after the request is sent, not in its callback, so the layout appears
            // before data arrives.
            setContentView(getContentView(), true);
        }
    }

    private void handleResponse(String response) {
        // Clearing happens before parsing, so a page-1 response that fails to parse or has a
        // non-zero err still empties the list, and the empty view is shown with no toast.
        if (pageIndex == 1) {
            couponList.clear();
        }
        MessageOfcoupanbatch couponBatchResult = JsonUtils.fromJson(response, MessageOfcoupanbatch.class);
        if (couponBatchResult != null) {
            if (couponBatchResult.err == 0) {
                List<CoupanBatch> temp = couponBatchResult.item;
                if (temp != null && !temp.isEmpty()) {
                    couponList.addAll(temp);
                    // Advances only when items arrived. Example: page 1 brings ten items, so
                    // pageIndex becomes 2; if page 2 is empty it stays 2 and the next load-more
                    // asks for page 2 again.
                    pageIndex++;
                }
            } else {
                // The no-more-data toast is shown only for pages after the first.
                if (pageIndex != 1) {
                    ToastUtils.show(R.string.load_more_not_data);
                }
            }
        }
        updateList();
    }

    private void updateList() {
        // Load-more is offered only when the list has items.
        swipeLoad.setLoadMoreEnabled(!isEmpty());
        if (adapter == null) {
            adapter = new MainCouponAdapter(getContext(), couponList);
            CommonEmptyContent emptyView = new CommonEmptyContent(getContext());
            emptyView.setText("暂无可兑换优惠券");
            adapter.setEmptyView(emptyView);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after a response; onError stops the indicators itself.
        finishRefresh();
    }

    public boolean isEmpty() {
        if (couponList == null || couponList.isEmpty()) {
            return true;
        }
        return false;
    }

    private void finishRefresh() {
        // swipeLoad exists only after getContentView has bound the layout.
        if (swipeLoad != null) {
            swipeLoad.setLoadingMore(false);
            swipeLoad.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because onCreate has already started the first load.
        if (firstResume) {
            firstResume = false;
        } else {
            // Every later resume reloads from page 1, replacing the list, unless a request is pending.
            if (!loading) pageIndex = 1;
            loadCoupons();
        }
        updateAvailablePoints();
    }

    @Override
    protected View getContentView() {
        if (contentView == null){
            contentView = inflateView(R.layout.content__redeemed_coupon);
            ButterKnife.bind(this,contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // When a request is pending the index is kept and loadCoupons returns at once,
                    // so that refresh is dropped; the pending response ends the indicator.
                    if (!loading) pageIndex = 1;
                    loadCoupons();
                }
            });
            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadCoupons();
                }
            });
        }
        return contentView;
    }

    private void updateAvailablePoints() {
        // Reads the balance from the app's token info each time. llTotalLayout is made visible
        // only when token info exists.
        if (tvAvailablePoints != null) {
            TokenInfo tokenInfo = App.getInstance().getTokenInfo();
            if (tokenInfo != null) {
                tvAvailablePoints.setText(StringUtils.toString(tokenInfo.credits));
                llTotalLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String setTag() {
        return "RedeemedCouponActivity";
    }
}
