/*
 * Shows one inquiry-order list, filtered by a type stored in its arguments, with pull-to-refresh
 * and load-more paging. loadData posts the current page index, page size and type. parseResponse
 * adds the returned orders to the shared orders list and advances pageIndex, and updateList then
 * resets the swipe indicators and redraws through the adapter. Page-1 loads come from
 * pull-to-refresh, refresh(), and onResume after an event set needRefresh, while the first visible
 * time and load-more keep pageIndex. The loading and reloadPending flags keep at most one request
 * in flight.
 */
package com.caldevik.bp.fragment.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.adapter.InquiryListAdapter;
import com.caldevik.bp.api_model.passport.MessageOfMyInquiryOrderList;
import com.caldevik.bp.api_model.passport.MyInquiryOrder;
import com.caldevik.bp.api_model.passport.MyInquiryOrderList;
import com.caldevik.bp.base.BaseLazyFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyRecyclerView;

public class InquiryListFragment extends BaseLazyFragment {
    /**
     * Bundle key for the type; newInstance writes it, and onCreate and getTitle read it.
     */
    private static final String TYPE_ARG_KEY = "BUNDLE_INT_TYPE";

    View rootView;
    @BindView(R.id.swipe_target)
    MyRecyclerView rcvContent;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    InquiryListAdapter adapter;
    ArrayList<String> titles = new ArrayList<>();

    /**
     * Next page to request; starts at 1 and moves forward only when a response brings orders.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * The adapter holds this same list, so it is cleared and filled in place and then notified.
     */
    ArrayList<MyInquiryOrder> orders = new ArrayList<>();

    int type;
    /**
     * True from sending a request until its callback runs.
     */
    boolean loading = false;
    /**
     * Set by events; the next onResume clears it and reloads from page 1.
     */
    boolean needRefresh = false;
    /**
     * Set when a page-1 load is asked for during a request; the callback then drops its result and
     * reloads.
     */
    boolean reloadPending = false;

    public static InquiryListFragment newInstance(int type) {
        InquiryListFragment newFragment = new InquiryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_ARG_KEY, type);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when an already registered subscriber registers again, so this is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(TYPE_ARG_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            pageIndex = 1;
            loadData();
        }
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread. Type 15 empties the shown
     * list at once and marks a reload, 20 only marks one, and other types are ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {
            case 15:
                if (orders != null) {
                    orders.clear();
                    updateList();
                }
                needRefresh = true;
                break;
            case 20:
                needRefresh = true;
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        createRootView();
        return rootView;
    }

    private void createRootView() {
        // Built once; later onCreateView calls return the same view, so binding and listeners are
        // set up a single time.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.common_refresh_recycler_view, null);
            rootView.setBackgroundColor(getResources().getColor(R.color.bgGrayModel_0xefefef));
            ButterKnife.bind(this, rootView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh restarts at page 1; load-more keeps pageIndex, which already
                    // points past the last page that brought orders.
                    pageIndex = 1;
                    loadData();
                }
            });
            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadData();
                }
            });
        }
    }

    /**
     * Reloads page 1 and scrolls to the top. If a request is in flight, the load becomes
     * reloadPending. The scroll is skipped before the list view is bound.
     */
    public void refresh() {
        pageIndex = 1;
        loadData();
        if (rcvContent != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rcvContent.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    @Override
    public void onFirstUserVisible() {
        loadData();
    }

    private void loadData() {
        // While a request is in flight, further calls are ignored, except that a page-1 request is
        // remembered and sent once the current one finishes, whose result is then dropped. Both
        // callbacks clear the flag before any such reload.
        if (!loading) {
            loading = true;

            // generate args
            String params = new RequestParams()
                    .put("begintime", "")
                    .put("endtime", "")
                    .put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize))
                    .put("orderstate", StringUtils.toInt(type))
                    .toString();
            showLoadingDialog();

            HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/MyInquiryOrder",
                    params, new HttpUtils.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            InquiryListFragment.this.e(e.toString());
                            // On failure the list is redrawn as it was, so the refresh and
                            // load-more indicators stop.
                            updateList();
                            ToastUtils.show(R.string.net_request_fail);

                            dismissLoadingDialog();
                            loading = false;
                            if (reloadPending) {
                                reloadPending = false;
                                loadData();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            json(response);
                            // Example: a load-more for page 3 is in flight when the user pulls to
                            // refresh. pageIndex becomes 1 and reloadPending is set, so the page-3
                            // result is not parsed and page 1 is requested next.
                            if (!reloadPending) {
                                parseResponse(response);
                            }
                            updateList();
                            dismissLoadingDialog();
                            loading = false;
                            if (reloadPending) {
                                reloadPending = false;
                                loadData();
                            }
                        }
                    });
        } else if (pageIndex == 1) {
            reloadPending = true;
        }
    }

    private void parseResponse(String response) {
        // Page 1 clears the list first, so a page-1 response that fails to parse or returns an
        // error still leaves the list empty.
        if (pageIndex == 1) {
            orders.clear();
        }
        MessageOfMyInquiryOrderList messageOfMyInquiryOrderList = JsonUtils.fromJson(response, MessageOfMyInquiryOrderList.class);
        if (messageOfMyInquiryOrderList == null) {
            ToastUtils.show(R.string.net_request_fail);
        } else if (messageOfMyInquiryOrderList.err == 0) {
            // Only the first item is read. Example: page 2 returning ten orders grows the list by
            // ten and sets pageIndex to 3; an empty list leaves it at 2, so the next load-more
            // asks for page 2 again.
            List<MyInquiryOrderList> myInquiryOrderLists = messageOfMyInquiryOrderList.item;
            if (myInquiryOrderLists != null && !myInquiryOrderLists.isEmpty()) {
                MyInquiryOrderList myInquiryOrderList = myInquiryOrderLists.get(0);
                if (myInquiryOrderList != null) {
                    List<MyInquiryOrder> temp = myInquiryOrderList.myinquiryorderlist;
                    if (temp != null && !temp.isEmpty()) {
                        orders.addAll(temp);
                        pageIndex++;
                    }
                }
            }
        } else if (pageIndex != 1) {
            ToastUtils.show(R.string.load_more_not_data);
        }
    }

    public void finishRefresh() {
        if (swipeLoad != null) {
            swipeLoad.setRefreshing(false);
            swipeLoad.setLoadingMore(false);
        }
    }

    private void updateList() {
        if (swipeLoad != null) {
            // Load-more is turned off while the list is empty.
            swipeLoad.setLoadMoreEnabled(!isEmpty());
        }
        finishRefresh();

        // The first call creates the adapter over orders and the LinearLayoutManager that
        // refresh() casts back; later calls only notify.
        if (adapter == null) {
            adapter = new InquiryListAdapter(getContext(), orders);
            rcvContent.setLayoutManager(new LinearLayoutManager(App.getContext()));
            rcvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return orders == null || orders.isEmpty();
    }

    public String getTitle() {
        // Re-reads type from the arguments, so the title does not depend on onCreate having run.
        // Types 0 to 3 have titles; any other type gets an empty string.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(TYPE_ARG_KEY);
        }
        String title = "";
        switch (type) {
            case 0:
                title = "全部";
                break;
            case 1:
                title = "待报价";
                break;
            case 2:
                title = "已报价";
                break;
            case 3:
                title = "无效";
                break;
        }
        return title;
    }
}
