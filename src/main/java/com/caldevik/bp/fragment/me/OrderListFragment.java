/*
 * Shows one tab of a paged order list, filtered by the status type passed to newInstance. The
 * first page loads when the tab first becomes visible. Pull-to-refresh resets to page 1, and
 * load-more asks for the page held in pageIndex; both go through requestData, which lets only one
 * request run at a time. Each response goes to handleResponse, which fills orderList and advances
 * pageIndex, then refreshAdapter redraws the list and hides every loading indicator. EventBus
 * events with codes 9 and 15 either reload at once or set pendingRefresh so that onResume reloads.
 */
package com.caldevik.bp.fragment.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.OrderListAdapter;
import com.caldevik.bp.api_model.passport.MessageOfPageResultOfOrderList;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.api_model.passport.PageResultOfOrderList;
import com.caldevik.bp.base.BaseLazyFragment;
import com.caldevik.bp.event.LogicManage;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpManager;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.ParamsBuilder;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.bp.utils.TypeUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseLazyFragment {
    /**
     * Argument key for the status type; getTitle reads it back as well as onCreate.
     */
    private static final String BUNDLE_INT_TYPE = "BUNDLE_INT_TYPE";

    @BindView(R.id.swipe_target)
    RecyclerView rcvContent;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    View rootView;
    OrderListAdapter adapter;
    ArrayList<String> tabTitles;

    String beginTime = "";
    String endTime = "";
    /**
     * Status filter read from the arguments; it is sent as the status parameter and mapped to a
     * title in getTitle.
     */
    int type;
    String keyword = "";
    /**
     * 1-based index of the next page to fetch. It is reset to 1 to reload and advanced only when a
     * page comes back with rows.
     */
    int pageIndex = 1;
    int pageSize = 10;
    List<OrderList> orderList = new ArrayList<>();

    /**
     * Set when a reload is wanted but not done at once; onResume consumes it.
     */
    boolean pendingRefresh = false;
    /**
     * True while a request is in flight. requestData does nothing while it is set, and both
     * callbacks clear it.
     */
    boolean requesting = false;

    /**
     * The type goes into the arguments bundle so onCreate and getTitle can read it back, including
     * after the system recreates the fragment.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_INT_TYPE, type);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView();
        return rootView;
    }

    private void initView() {
        // The view is inflated and bound only once and then reused on later onCreateView calls, so
        // the swipe listeners are attached a single time.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.fragment_conten_order_list, null);
            rootView.setBackgroundColor(getResources().getColor(R.color.bgGrayModel_0xefefef));
            ButterKnife.bind(this, rootView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
            // Load-more fetches pageIndex, which already points one past the last page that
            // returned rows.
            swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    requestData();
                }
            });
        }
    }

    @Override
    public void onFirstUserVisible() {
        // The first page is fetched only when the tab first becomes visible; the dialog shown here
        // is dismissed in hideLoading after the response or error.
        showLoadingDialog();
        requestData();
        d("initData" + type);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(BUNDLE_INT_TYPE);
        }

        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(LogicManage logicManage) {
        switch (logicManage.code) {
            case 9:
                // Reload right away when visible, otherwise defer to onResume
                if (isUserVisible) {
                    pageIndex = 1;
                    requestData();
                } else {
                    pendingRefresh = true;
                }
                break;
            // Clears the shown list at once, then always marks a reload for the next onResume,
            // whether or not the tab is visible.
            case 15:
                if (orderList != null) {
                    orderList.clear();
                    refreshAdapter();
                }
                pendingRefresh = true;
                break;
        }
    }

    private void requestData() {
        if (!requesting) {
            String params = new ParamsBuilder().put("begintime", TypeUtils.toString(beginTime))
                    .put("endtime", TypeUtils.toString(endTime))
                    .put("status", TypeUtils.toInt(type))
                    .put("keyword", TypeUtils.toString(keyword))
                    .put("pageindex", TypeUtils.toInt(pageIndex))
                    .put("pagesize", TypeUtils.toInt(pageSize)).toString();
            requesting = true;
            // The page is captured for this call so onResponse can see whether refresh changed
            // pageIndex in the meantime.
            final int requestedPage = pageIndex;
            HttpManager.getInstance().postArgs("http://api.shop.example/Api/Passport/NoChildsOrderSearch", params, new HttpManager.ResultCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    OrderListFragment.this.e(e.toString());
                    // On error the list is redrawn unchanged so the spinners stop; pageIndex is
                    // kept, so the next load-more retries the same page.
                    refreshAdapter();
                    requesting = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    // Example: page 2 is loading when the user pulls to refresh. refresh sets
                    // pageIndex to 1, but its requestData is skipped because requesting is true.
                    // When page 2 arrives, 1 != 2, so page 2 is dropped and page 1 is requested
                    // instead.
                    if (pageIndex != requestedPage) {
                        // The list was reset to the first page while this page was loading.
                        requesting = false;
                        requestData();
                        return;
                    }
                    handleResponse(response);
                    requesting = false;
                }
            });
        }
    }

    /**
     * Scrolls to the top straight away while the first page loads. The layout manager stays null
     * until refreshAdapter has set it, hence the checks.
     */
    public void refresh() {
        pageIndex = 1;
        requestData();
        if (rcvContent != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rcvContent.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    private void handleResponse(String response) {
        MessageOfPageResultOfOrderList orderListResult = JsonUtils.fromJson(response, MessageOfPageResultOfOrderList.class);
        // Page 1 replaces the list and later pages append to it. The clear happens even when
        // parsing fails, so a failed reload shows the empty view.
        if (pageIndex == 1) {
            orderList.clear();
        }
        if (orderListResult != null) {
            if (orderListResult.err == 0) {
                List<PageResultOfOrderList> pageResults = orderListResult.item;
                if (pageResults != null && !pageResults.isEmpty()) {
                    PageResultOfOrderList pageResult = pageResults.get(0);
                    if (pageResult != null) {
                        List<OrderList> temp = pageResult.pagelist;
                        // An empty page leaves pageIndex unchanged, so the next load-more asks for
                        // the same page again.
                        if (temp != null && !temp.isEmpty()) {
                            orderList.addAll(temp);
                            pageIndex++;
                        }
                    }
                }
            } else if (pageIndex != 1) {
                ToastUtils.show(R.string.load_more_not_data);
            }
        }
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Load-more is offered only when there are orders. After an empty first page, for example,
        // only pull-to-refresh remains.
        swipeLoad.setLoadMoreEnabled(!isEmpty());
        // The adapter, empty view and layout manager are set up on the first redraw; later calls
        // only notify the existing adapter.
        if (adapter == null) {
            adapter = new OrderListAdapter(getContext(), orderList);
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("您还没有相关订单");
            adapter.setEmptyView(commonEmptyContent);
            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    public boolean isEmpty() {
        return orderList == null || orderList.isEmpty();
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        // Stops both swipe indicators and the dialog, so whichever of them started the load is
        // ended.
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
        dismissLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before requesting, so each time it is set yields one deferred
        // reload.
        if (pendingRefresh) {
            pendingRefresh = false;
            pageIndex = 1;
            requestData();
        }
    }

    public String getTitle() {
        // Reads type from the arguments again so the title is correct even before onCreate has
        // run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt(BUNDLE_INT_TYPE);
        }

        String title = "";
        // Types 0 to 5 each map to a title; any other type returns an empty string.
        switch (type) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "待付款";
                break;
            case 2:
                title = "待发货";
                break;
            case 3:
                title = "待收货";
                break;
            case 4:
                title = "已取消";
                break;
            case 5:
                title = "已完成";
                break;
        }
        return title;
    }
}
