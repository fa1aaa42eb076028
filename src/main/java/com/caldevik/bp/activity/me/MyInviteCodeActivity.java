/*
 * Shows the signed-in user's invite code with copy and share actions, plus a paged list of the
 * users invited with it. onCreate builds the title bar, inflates and binds the content view, then
 * requests the first page. Pull-to-refresh resets pageIndex to the first page, and load-more
 * requests the current pageIndex. Each response is parsed into inviteList, which the adapter holds
 * by reference, and refreshListView then shows or hides the list section and updates the adapter.
 * pageIndex only advances when a page returns items, so a failed or empty load-more asks for the
 * same page again next time.
 */
package com.caldevik.bp.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.passport.InviteModel;
import com.caldevik.bp.api_model.passport.MessageOfInviteModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.BaseWebViewActivity;
import com.caldevik.bp.utils.Crypto;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.caldevik.share.ShareManager;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

/**
 * 我的邀请码
 */

public class MyInviteCodeActivity extends BaseFragmentActivity {


    String inviteFlowUrl = "http://api.parts.example/Html/Inviteflow.html";
    /**
     * Page numbers start at 1. A request for this page is a fresh load: it shows the loading
     * dialog and clears the list once its response arrives.
     */
    private static final int FIRST_PAGE_INDEX = 1;
    /**
     * The only case handleInviteListResponse handles, and the one requestInviteList always passes.
     */
    private static final int TYPE_INVITE_LIST = 0;

    @BindView(R.id.tvInviteCode)
    TextView tvInviteCode;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.layoutInviteList)
    LinearLayout layoutInviteList;
    InviteListAdapter inviteAdapter;

    /**
     * Next page to request. It starts at the first page, grows by one for each page that returns
     * items, and is reset by pull-to-refresh.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Shared with InviteListAdapter by reference, so it must be changed in place (clear, addAll)
     * and never reassigned, or the adapter would keep showing the old list.
     */
    List<InviteModel> inviteList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();
        initData();
    }

    private void initTitleBar() {
        setTitle("邀请码");
        ImageView imageView = new ImageView(getContext());
        int padding10 = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // Left padding is five times the dimension and the other sides once. For example, a 30px
        // dimension gives 150px on the left and 30px elsewhere, which widens the icon's touch area
        // on its left side.
        imageView.setPadding(padding10 * 5, padding10, padding10, padding10);
        imageView.setImageResource(R.mipmap.invitation_note);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e("帮助");
                Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
                BaseWebViewActivity.setUrl(intent, inviteFlowUrl);
                BaseWebViewActivity.setTitle(intent, "邀请码使用流程");
                startActivity(intent);

            }
        });
        getCommonTitleBar().setRightView(imageView);
    }

    private void initViews() {
        // createContentView inflates only on its first call, so this call binds the views the next
        // lines use; the later call passed to setContentView returns the same view.
        createContentView();
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        // With no token the code text stays empty, and onClick then treats the user as having no
        // code.
        if (tokenInfo == null) {
            tvInviteCode.setText("");
        } else {
            tvInviteCode.setText(StringUtils.toString(tokenInfo.invitecode));
        }

        setContentView(createContentView(), true);
    }

    private void initData() {
        requestInviteList();
    }


    /**
     * ===================================================================================
     * <p>
     * 　　☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆
     * <p>
     * <p>
     * 　　　　　　　　　　　　邀请列表
     * <p>
     * <p>
     * ☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆☆
     *
     * ===================================================================================
     */
    private void requestInviteList() {
        // Only a first-page load shows the loading dialog; load-more requests run without it.
        if (pageIndex == FIRST_PAGE_INDEX) {
            showLoadingDialog();
        }
        String jsonArgs = new RequestParams().put("pageindex", pageIndex).put("pagesize", pageSize).toString();
        HttpUtils.getInstance().postArgs("http://api.parts.example/Api/Passport/InviteList", jsonArgs, new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int what) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                // Called on failure too, so the refresh and load-more indicators stop. pageIndex
                // is unchanged, so the next load-more asks for the same page again.
                refreshListView();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int what) {
                json(response);
                // The callback's own what argument is not used; the list type is always passed.
                handleInviteListResponse(response, TYPE_INVITE_LIST);
                dismissLoadingDialog();
            }
        });
    }

    private void handleInviteListResponse(String response, int what) {
        switch (what) {
            case TYPE_INVITE_LIST:
                // The list is cleared before the body is parsed, so a refresh whose body cannot be
                // parsed, or reports an error, leaves the list empty.
                if (pageIndex == FIRST_PAGE_INDEX) {
                    inviteList.clear();
                }
                MessageOfInviteModel listResponse = JsonUtils.fromJson(response, MessageOfInviteModel.class);
                if (listResponse == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (listResponse.err == 0) {

                    List<InviteModel> items = listResponse.item;
                    // An empty first page just leads to the empty state; only later pages toast
                    // that there is no more data.
                    if (items == null || items.isEmpty()) {
                        if (pageIndex != FIRST_PAGE_INDEX) {
                            ToastUtils.show(R.string.load_more_not_data);

                        }
                    } else {

                        inviteList.addAll(items);
                        // Example: after page 1 returns 10 items, pageIndex becomes 2. If page 2
                        // then comes back empty, it stays 2 and the next load-more requests page 2
                        // again.
                        pageIndex++;
                    }
                } else {
                    // A nonzero err is handled like an empty page: a toast only when loading more,
                    // and pageIndex is kept.
                    if (pageIndex != FIRST_PAGE_INDEX) {
                        ToastUtils.show(R.string.load_more_not_data);

                    }
                }
                refreshListView();
                break;
        }
    }

    /**
     * True for a null or empty list; refreshListView uses it to hide the list section.
     */
    public boolean isEmpty() {

        return inviteList == null || inviteList.isEmpty();
    }

    private void refreshListView() {
        if (isEmpty()) {
            layoutInviteList.setVisibility(View.GONE);
        } else {
            layoutInviteList.setVisibility(View.VISIBLE);
        }
        // The adapter and layout manager are created on the first refresh, whether the request
        // succeeded or failed. Later refreshes only notify the adapter, which sees the new rows
        // because it shares inviteList.
        if (inviteAdapter == null) {
            inviteAdapter = new InviteListAdapter(inviteList);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(inviteAdapter);

        } else {
            inviteAdapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    /**
     * Stops both indicators whichever gesture started the request.
     */
    private void finishRefresh() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
    }


    @Override
    protected View createContentView() {
        // Inflation, view binding and the two swipe listeners are set up once; later calls return
        // the cached view.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_my_invite_code);
            ButterKnife.bind(this, contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {


                @Override
                public void onRefresh() {
                    // A refresh restarts at the first page; the old rows stay until its response
                    // clears them.
                    pageIndex = FIRST_PAGE_INDEX;
                    requestInviteList();
                }
            });
            swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more reuses the current pageIndex, which already points past the last
                    // page received.
                    requestInviteList();
                }
            });
        }
        return contentView;
    }


    @Override
    public String setTag() {
        return "MyInviteCodeActivity";
    }


    @OnClick(R.id.layoutCopyCode)
    public void onClick() {
        d("复制");
        // Reads the code back from the text view rather than from TokenInfo, so it copies whatever
        // initViews displayed.
        String inviteCode = tvInviteCode.getText().toString();
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.show("您还没有验证码");
        } else {
            //得到剪贴版管理器
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            //存数据
            clipboardManager.setText(inviteCode);
            ToastUtils.show("复制成功");
        }
    }


    /**
     * 邀请用户列表
     */


    public class InviteListAdapter extends BaseClickableAdapter<InviteListAdapter.AdapterViewHolder> {


        /**
         * The same list object as the activity's inviteList, passed in by refreshListView.
         */
        List<InviteModel> inviteList;

        public InviteListAdapter(List<InviteModel> inviteList) {
            this.inviteList = inviteList;
        }


        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_invite_list_item, parent, false);
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            AdapterViewHolder adapterViewHolder = new AdapterViewHolder(realContentView);
            // The constructor has already bound the views; for every viewType other than -1,
            // bindViews runs a second time here.
            if (viewType != -1) {
                adapterViewHolder.bindViews();
            }
            return adapterViewHolder;
        }

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, int position) {
            // The separator is hidden on the first row so that it only appears between rows.
            if (position == 0) {
                holder.topSplit.setVisibility(View.GONE);
            } else {
                holder.topSplit.setVisibility(View.VISIBLE);
            }
            InviteModel inviteModel = inviteList.get(position);
            if (inviteModel != null) {
                holder.tvInviteUser.setText(StringUtils.toString(inviteModel.inviteinviteniname));
                holder.tvInviteTime.setText(StringUtils.toString(inviteModel.adddate));
                // issend chooses between the issued and not-issued status labels.
                if (inviteModel.issend) {
                    holder.tvStatus.setText("已发放");
                } else {
                    holder.tvStatus.setText("未发放");
                }


            }
        }


        @Override
        public int getItemCount() {
            return inviteList == null ? 0 : inviteList.size();
        }


        /**
         * Holds the separator and the three text views of one row, bound from the item layout in
         * the constructor.
         */
        public class AdapterViewHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.topSplit)
            View topSplit;
            @BindView(R.id.tvInviteUser)
            TextView tvInviteUser;
            @BindView(R.id.tvInviteTime)
            TextView tvInviteTime;
            @BindView(R.id.tvStatus)
            TextView tvStatus;

            public AdapterViewHolder(View itemView) {
                super(itemView);
                bindViews();
            }

            private void bindViews() {
                ButterKnife.bind(this, itemView);
            }

        }
    }


    @OnClick(R.id.btnShare)
    public void btnShare() {
        // Share link prefix; the encrypted user id is appended as the p parameter.
        String url = "http://m.parts.example/app/invitation/code?p=";
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        // Without a token the share sheet is not shown at all.
        if (tokenInfo == null) {
            return;
        }
        long uid = tokenInfo.UserId;
        String url2 = "";
        try {
            // If encryption throws, the exception is printed and url2 stays empty, so the link
            // ends with just the parameter name.
            url2 = Crypto.encryptAsDotNet("" + uid, "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = url + url2;

        UMImage imageurl = new UMImage(this, R.mipmap.ic_launcher);//本地图片
        UMWeb web = new UMWeb(url);
        web.setTitle("分享有礼");//标题
        web.setThumb(imageurl);  //缩略图
        web.setDescription("找配件用优配商城啊！快、准、省！1000元新手现金优惠等你领取！");//描述

        // Only a successful share gives feedback; start, error and cancel are ignored.
        ShareManager.getInstance().showShareAction(this, web, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtils.show("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        });
    }
}
