/*
 * Shows a paged, pull-to-refresh list of push messages: onCreate builds the view and asks for the
 * first page, each reply is merged into the shared messages list, and refreshList pushes that list
 * into the adapter. pageIndex is the next page to ask for; a pull-down resets it to
 * FIRST_PAGE_INDEX and a pull-up sends the current value. The adapter holds the same list object,
 * so later changes only need notifyDataSetChanged.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.passport.ApppushInfo;
import com.caldevik.bp.api_model.passport.MessageOfApppushInfo;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

/**
 * 我的消息: the push messages of the logged-in user, newest first, a page at a time. The server marks
 * the messages it hands out as read, so after each page the unread count is fetched again (event 24).
 */
public class MyMessageActivity extends BaseFragmentActivity {

    private static final int FIRST_PAGE_INDEX = 1;

    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;

    MessageListAdapter adapter;
    /**
     * Advanced only after a non-empty page arrives, so a failed or empty load more asks for the
     * same page next time; example: page 1 with 10 messages leaves 10 rows and pageIndex 2.
     */
    int pageIndex = FIRST_PAGE_INDEX;
    int pageSize = 10;
    List<ApppushInfo> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的消息");
        setContentView(createContentView(), true);
        requestMessages();
    }

    private void requestMessages() {
        if (pageIndex == FIRST_PAGE_INDEX) {
            // The dialog is only for the first page; pull gestures have their own indicators,
            // which refreshList stops. dismissLoadingDialog runs on both outcomes.
            showLoadingDialog();
        }
        String jsonArgs = new RequestParams().put("pageindex", pageIndex).put("pagesize", pageSize).toString();
        HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Passport/ApppushList", jsonArgs, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                // On failure the list and pageIndex stay as they were, but refreshList still runs
                // to stop the refresh or load-more spinner and, on a first call, to create the
                // adapter.
                refreshList();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleMessagesResponse(response);
                dismissLoadingDialog();
            }
        });
    }

    private void handleMessagesResponse(String response) {
        if (pageIndex == FIRST_PAGE_INDEX) {
            // Cleared when the reply arrives rather than when the refresh starts, so the old rows
            // stay on screen during the request; this runs even if the reply is unusable, which
            // then leaves the empty view.
            messages.clear();
        }
        MessageOfApppushInfo result = JsonUtils.fromJson(response, MessageOfApppushInfo.class);
        if (result == null) {
            ToastUtils.show(R.string.net_request_fail);
        } else if (result.err != 0 || result.item == null || result.item.isEmpty()) {
            if (pageIndex != FIRST_PAGE_INDEX) {
                ToastUtils.show(R.string.load_more_not_data);
            }
        } else {
            messages.addAll(result.item);
            pageIndex++;
            // 消息已读,刷新未读消息数
            EventBus.getDefault().post(new LogicEvent(24));
        }
        refreshList();
    }

    private void refreshList() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
        // Load more is offered only once there is at least one row, so an empty screen can only be
        // pulled down.
        swipeLoad.setLoadMoreEnabled(!messages.isEmpty());
        // The first call wires the adapter, layout manager and empty view; it can come from
        // onError too, so the empty view appears even when page 1 fails.
        if (adapter == null) {
            adapter = new MessageListAdapter(messages);
            adapter.setEmptyView(getEmptyView());
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View getEmptyView() {
        // Built once and cached in the inherited emptyView field, so the adapter always receives
        // the same instance.
        if (emptyView == null) {
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("暂无消息");
            emptyView = commonEmptyContent;
        }
        return emptyView;
    }

    @Override
    protected View createContentView() {
        // Inflating, binding and listener setup happen once, however often the content view is
        // asked for; swipeLoad is only set after ButterKnife.bind.
        if (contentView == null) {
            contentView = inflateView(R.layout.common_refresh_recycler_view);
            ButterKnife.bind(this, contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting before the request makes handleMessagesResponse treat the reply as
                    // page 1 and clear the list.
                    pageIndex = FIRST_PAGE_INDEX;
                    requestMessages();
                }
            });
            swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    requestMessages();
                }
            });
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MyMessageActivity";
    }

    /**
     * 消息列表; with no messages it shows the empty view as its only row.
     */
    public class MessageListAdapter extends BaseClickableAdapter<MessageListAdapter.AdapterViewHolder> {
        static final int VIEW_TYPE_EMPTY = -1;
        List<ApppushInfo> items;
        View emptyView2;

        public MessageListAdapter(List<ApppushInfo> items) {
            this.items = items;
        }

        @Override
        public void setEmptyView(View emptyView) {
            emptyView2 = emptyView;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            // The empty row reuses the single view given to setEmptyView instead of inflating a
            // new one.
            return viewType == VIEW_TYPE_EMPTY ? emptyView2
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message_list, parent, false);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new AdapterViewHolder(realContentView);
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, int position) {
            // The empty row has no ApppushInfo behind it, and items.get(0) on the empty list would
            // fail.
            if (getItemViewType(position) == VIEW_TYPE_EMPTY) return;
            ApppushInfo info = items.get(position);
            holder.tvTitle.setText(StringUtils.toString(info.title));
            // Set on every bind, true or false, because holders are recycled and a read message
            // must not keep an unread row's bold title.
            holder.tvTitle.getPaint().setFakeBoldText(!info.isread);
            holder.tvContent.setText(StringUtils.toString(info.content));
            holder.tvTime.setText(StringUtils.toString(info.addtime));
        }

        @Override
        public int getItemViewType(int position) {
            // With no messages there is exactly one row, of type VIEW_TYPE_EMPTY, matching
            // getItemCount returning 1; otherwise the base type is kept.
            return items.isEmpty() ? VIEW_TYPE_EMPTY : super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return items.isEmpty() ? 1 : items.size();
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvContent;
            TextView tvTime;

            public AdapterViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvContent = (TextView) itemView.findViewById(R.id.tvContent);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            }
        }
    }
}
