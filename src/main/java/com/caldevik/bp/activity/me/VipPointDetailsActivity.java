/*
 * Shows the paged VIP point history: a header with usable and total points, and a list of point
 * records with pull-to-refresh and load-more. loadPoints posts pageindex and pagesize and is
 * guarded by the loading flag, so only one request runs at a time. handlePointsResponse clears the
 * list on page 1, appends each page and moves pageIndex on only when a page has records, and
 * refreshList then stops the spinners and creates or notifies the adapter. A refresh resets to
 * page 1, either from the swipe gesture or from any resume after the first.
 */
package com.caldevik.bp.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.MessageOfPointdetails;
import com.caldevik.bp.api_model.passport.PointList;
import com.caldevik.bp.api_model.passport.Pointdetails;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.BaseWebViewActivity;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

/**
 * VIP积分详情
 */
public class VipPointDetailsActivity extends BaseFragmentActivity {

    @BindView(R.id.tvPointUsable)
    TextView tvPointUsable;
    @BindView(R.id.tvPointTotal)
    TextView tvPointTotal;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    /**
     * Created on the first refreshList and shares the points list by reference, so rows change
     * only when points changes and the adapter is notified.
     */
    VipPointDetailsAdapter adapter;
    /**
     * First item of the last response that had one; onClick also reads its rule link, so the rule
     * page cannot open until a response has arrived.
     */
    Pointdetails pointDetails;
    List<PointList> points = new ArrayList<>();

    /**
     * Skips a reload on the first onResume, because onCreate has already started loading.
     */
    boolean firstResume = true;
    /**
     * Set before each request and cleared in both callbacks; while it is true, loadPoints, refresh
     * and the resume reload all do nothing.
     */
    boolean loading = false;
    /**
     * 1-based number of the next page to request; for example, after pages 1 and 2 load with
     * records it is 3.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAppBar();
        initContent();
        loadPoints();
    }

    private void initAppBar() {
        getContentView();

        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0); any
        // collapse gives a negative offset and disables it.
        if (appBar != null)
            appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // 当 verticalOffset = 0时，滑到顶了
                    if (verticalOffset < 0) {
                        swipeLoad.setRefreshEnabled(false);
                    } else {
                        swipeLoad.setRefreshEnabled(true);
                    }
                }
            });

        setTitle("积分详情");
    }

    private void initContent() {
        getContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes reload from page 1 unless a request is still running.
        if (firstResume) {
            firstResume = false;
        } else if (!loading) {
            pageIndex = 1;
            loadPoints();
        }
    }

    private void loadPoints() {
        // Drops the call while a request is pending, for example a load-more that fires during a
        // refresh.
        if (loading) return;
        loading = true;

        String pointsParams = new RequestParams()
                .put("pageindex", StringUtils.toInt(pageIndex))
                .put("pagesize", StringUtils.toInt(pageSize))
                .toString();
        final String url = "http://api.shop.example/Api/Passport/pointdetails";
        HttpUtils.getInstance().postArgs(url, pointsParams, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logE(e.toString());
                // A failure still stops the spinners and updates the list state; pageIndex is
                // unchanged, so the next attempt asks for the same page.
                refreshList();
                loading = false;
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handlePointsResponse(response);
                loading = false;
            }
        });
    }

    private void handlePointsResponse(String response) {
        MessageOfPointdetails messageOfPointdetails = JsonUtils.fromJson(response, MessageOfPointdetails.class);

        // The clear runs before the null check, so a page-1 response that fails to parse empties
        // the list and leaves only the empty view.
        if (pageIndex == 1) points.clear();
        if (messageOfPointdetails == null) {
            ToastUtils.show(R.string.net_request_fail);
        } else {
            List<Pointdetails> temp = messageOfPointdetails.item;
            // An empty later page only shows a toast and keeps pageIndex; an empty first page also
            // hides the points header.
            if (temp == null || temp.isEmpty()) {
                if (pageIndex != 1) {
                    ToastUtils.show(R.string.load_more_not_data);
                } else {
                    // 隐藏积分数量信息
                    llTitle.setVisibility(View.INVISIBLE);
                }
            } else {
                // Only item 0 is used; its point totals fill the header even when its record list
                // is empty, though the header is then hidden.
                pointDetails = temp.get(0);
                if (pointDetails == null) {
                    llTitle.setVisibility(View.INVISIBLE);
                } else {
                    tvPointUsable.setText(StringUtils.toString(pointDetails.ownpoint));
                    tvPointTotal.setText(StringUtils.toString(pointDetails.sumpoint));

                    List<PointList> pointLists = pointDetails.list;
                    if (pointLists == null || pointLists.isEmpty()) {
                        // 隐藏积分信息
                        llTitle.setVisibility(View.INVISIBLE);
                    } else {
                        llTitle.setVisibility(View.VISIBLE);

                        // With pageSize 10, a full first page leaves 10 records in points and
                        // pageIndex at 2.
                        points.addAll(pointLists);

                        pageIndex++;// 数据加载成功，加载下一页时的页数
                    }
                }
            }
        }

        refreshList();
    }

    public void finishRefresh() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
    }

    /**
     * Runs after every response, whether it succeeded or failed.
     */
    private void refreshList() {
        finishRefresh();

        // Load-more is offered only when at least one record is loaded.
        swipeLoad.setLoadMoreEnabled(!isListEmpty());
        if (isListEmpty()) {
            setContentView(getContentView(), true);
        } else {
            setContentView(getContentView(), true);
        }
        // The adapter is built once around the shared points list; after that it is only notified.
        if (adapter == null) {
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new VipPointDetailsAdapter(getContext(), points);
            // The empty view is handed over before attaching, so the single placeholder row can
            // show it.
            adapter.setEmptyView(getEmptyView());
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isListEmpty() {
        return points == null || points.isEmpty();
    }

    @Override
    protected View getEmptyView() {
        if (emptyView == null) {
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("暂无积分信息");
            emptyView = commonEmptyContent;
        }
        return emptyView;
    }

    @Override
    protected View getContentView() {
        // Listeners are registered inside this one-time branch, so they are attached exactly once
        // however often this method is called.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_vip_point_detail);
            ButterKnife.bind(this, contentView);

            swipeLoad.setEnabled(true);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {

                @Override
                public void onRefresh() {
                    if (loading) return;
                    // A refresh restarts at page 1, while load-more keeps pageIndex, which already
                    // points at the next unloaded page.
                    pageIndex = 1;
                    loadPoints();
                }
            });
            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // No loading check here, because loadPoints does its own.
                    loadPoints();
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "PointDetailsActivity";
    }

    /**
     * The rule page opens only when there is a token and a points response has arrived; otherwise
     * the tap is ignored.
     */
    @OnClick({R.id.llPointsMall, R.id.llPointsRule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llPointsMall:// 积分商城
                logE("积分商城");
                startActivity(new Intent(getContext(), RedeemedCouponActivity.class));
                break;
            case R.id.llPointsRule:// 积分说明
                TokenInfo tokenInfo = App.getInstance().getTokenInfo();
                if (tokenInfo != null && pointDetails != null) {
                    Intent intent = new Intent(this, BaseWebViewActivity.class);
                    intent.putExtra("INTENT_STRING_TITLE", "积分规则");
                    intent.putExtra("INTENT_STRING_URL", pointDetails.rulelink);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds rows from the shared list; when the list is empty it shows exactly one placeholder
     * row of type VIEW_TYPE_EMPTY instead.
     */
    public class VipPointDetailsAdapter extends BaseClickableAdapter<VipPointDetailsAdapter.VipPointDetailsViewHolder> {

        public static final int VIEW_TYPE_EMPTY = -1;// 空数据显示类型

        Context context;
        List<PointList> items;

        View emptyView3;

        public VipPointDetailsAdapter(Context context, List<PointList> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public void setEmptyView(View emptyView) {
            emptyView3 = emptyView;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The placeholder row uses the given empty view, or a blank View if none was set;
            // other rows inflate the item layout without a parent.
            return viewType == VIEW_TYPE_EMPTY
                    ? (emptyView3 == null ? new View(getContext()) : emptyView3)
                    : View.inflate(getApplicationContext(),
                    R.layout.item_vip_point_details_list, null);
        }

        @Override
        public VipPointDetailsViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            VipPointDetailsViewHolder viewHolder = new VipPointDetailsViewHolder(realContentView);
            // Only real rows are bound, because the placeholder view has none of the row's text
            // ids.
            if (viewType != VIEW_TYPE_EMPTY) viewHolder.bindButterKnife();
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(VipPointDetailsViewHolder holder, final int position) {
            if (getItemViewType(position) != VIEW_TYPE_EMPTY) {
                PointList point = items.get(position);
                holder.tvType.setText(StringUtils.toString(point.typetext));
                // An order id of 0 shows as blank, so 0 gives "" and 12345 gives "12345".
                if (point.orderid == 0L) {
                    holder.tvOrderId.setText("");
                } else {
                    holder.tvOrderId.setText(String.valueOf(point.orderid));
                }
                holder.tvTime.setText(StringUtils.toString(point.traddate));
                holder.tvPoint.setText(StringUtils.toString(point.point));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // When the list is empty every position is the placeholder type, and getItemCount
            // makes that exactly one row.
            return items == null || items.isEmpty() ? VIEW_TYPE_EMPTY : super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // For example, 0 records give 1 row and 3 records give 3 rows.
            return items == null || items.isEmpty() ? 1 : items.size();
        }

        public class VipPointDetailsViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tvType)
            TextView tvType;
            @BindView(R.id.tvOrderId)
            TextView tvOrderId;
            @BindView(R.id.tvTime)
            TextView tvTime;
            @BindView(R.id.tvPoint)
            TextView tvPoint;

            public VipPointDetailsViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Called only for real rows, from onCompatCreateViewHolder.
             */
            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
