/*
 * Shows the details of one inquiry order, whose id comes from the intent. On create it registers
 * on EventBus, adds a customer-service icon to the title bar, and requests the detail from the
 * server. The first detail in the reply picks one of two fragments by its status, and that
 * fragment is placed in the ViewPager. A null, error or empty reply shows a "no data" empty view
 * instead. The customer-service request uses the same flag guard and chat opening as the success
 * screen. A LogicEvent of type 11 closes the screen.
 */
package com.caldevik.bp.activity.inquiry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.common.CommonKeyValueResult;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.passport.InquiryOrderDetail;
import com.caldevik.bp.api_model.passport.MessageOfInquiryOrderDetail;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.inquiry.InquiryDetailsNormalFragment;
import com.caldevik.bp.fragment.inquiry.InquiryDetailsOtherFragment;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.torvero.android.yst.ui.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyCustomViewPager;

public class InquiryDetailsActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent)
    MyCustomViewPager vpContent;
    /** 询价单编号 */
    String inquiryOrderId;
    /**
     * The adapter is rebuilt on every successful showDetail, so this field always holds the one
     * attached to vpContent.
     */
    FragmentStatePagerAdapter pagerAdapter;
    /**
     * After a successful load the list holds exactly one fragment, chosen by status. It is cleared
     * before each rebuild.
     */
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * pageIndex and pageSize are sent with every detail request. In this class pageIndex is only
     * ever set to 1.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * This flag guards only the customer-service request; loadDetail is not blocked by it.
     */
    boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus's error on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readIntent();
        setupTitleBar();
        initView();
        loadDetail();
    }

    private void readIntent() {
        inquiryOrderId = getIntent().getStringExtra("EXTRA_STR_INQUIRY_ORDER_ID");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed activity
        // receives no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * No threadMode is given, so EventBus delivers the event on the thread that posts it.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {
            // Only type 11 is handled, by closing the screen. Every other type is ignored.
            case 11:
                finish();
                break;
        }
    }



    private void setupTitleBar() {
        setTitle("询价单详情");
        ImageView imageView = new ImageView(getContext());
        // The left padding is five times the others to push the icon away from the title. For
        // example, if dp_10 resolves to 20 px, the padding is 100 px on the left and 20 px on the
        // other sides.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        imageView.setPadding(padding * 5, padding, padding, padding);
        imageView.setImageResource(R.mipmap.customer_service);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e("联系客服");
                getCustomerService();
            }
        });
        getCommonTitleBar().setRightView(imageView);
    }

    private void initView() {
        // Inflating and binding early gives setupViewPager a non-null vpContent. The content is
        // not shown until a detail arrives.
        createContentView();
    }

    // <editor-fold desc="get customer service">
    public void getCustomerService() {
        // Same guard as in the success screen: a second tap is ignored while requesting is true.
        if (!requesting) {
            requesting = true;
        } else {
            return;
        }

        String args = new RequestParams()
                .put("id", StringUtils.toLong(inquiryOrderId))
                .toString();

        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/GetCustomerService", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                requesting = false;
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleCustomerServiceResponse(response);
                // The flag is released one second after the reply, so a quick second tap cannot
                // open another chat.
                executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requesting = false;
                    }
                }, 1000);
            }

            private void handleCustomerServiceResponse(String response) {
                MessageOfCommonKeyValueResult msg = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                if (msg == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (msg.err == 0) {
                    List<CommonKeyValueResult> items = msg.item;
                    if (items != null && !items.isEmpty()) {
                        CommonKeyValueResult item0 = items.get(0);
                        if (item0 == null) {
                            ToastUtils.show(R.string.net_request_fail);
                        } else {
                            String opId = item0.value;
                            ChatUtils.showChatActivityByOpId(getContext(), StringUtils.toString(opId), StringUtils.toString(inquiryOrderId),null);
                        }
                    } else {
                        ToastUtils.show(R.string.net_request_fail);
                    }
                } else {
                    String errMsg = msg.msg;
                    if (TextUtils.isEmpty(errMsg)) errMsg = getString(R.string.net_request_fail);
                    ToastUtils.show(errMsg);
                }
            }
        });

    }

    // </editor-fold>

    // <editor-fold desc="get detail">
    private void loadDetail() {
        // The loading dialog is dismissed in both callbacks, so it never stays up after a reply or
        // an error.
        showLoadingDialog();
        String args = new RequestParams()
                .put("id", StringUtils.toLong(inquiryOrderId))
                .put("pageindex", StringUtils.toInt(pageIndex))
                .put("pagesize", StringUtils.toInt(pageSize))
                .toString();

        // On success the response is handled before the dialog is dismissed. The empty view or
        // pager is therefore already in place when the dialog closes.
        HttpUtils.getInstance().postArgs("http://api.example/Api/Passport/GetInquiryOrderDetail", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
                ToastUtils.show(R.string.net_request_fail);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleDetailResponse(response);
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Only the first element of item is used. A null parse, a nonzero err or an empty list all
     * lead to showDetail(null) and the empty view.
     */
    private void handleDetailResponse(String response) {
        MessageOfInquiryOrderDetail msg = JsonUtils.fromJson(response, MessageOfInquiryOrderDetail.class);
        if (msg == null) {
            showDetail((InquiryOrderDetail) null);
        } else if (msg.err == 0) {
            List<InquiryOrderDetail> inquiryOrderDetails = msg.item;
            if (inquiryOrderDetails != null && !inquiryOrderDetails.isEmpty()) {
                InquiryOrderDetail inquiryOrderDetail = inquiryOrderDetails.get(0);
                showDetail(inquiryOrderDetail);
            } else {
                e("inquiryOrderDetails is null");
                showDetail((InquiryOrderDetail) null);
            }
        } else {
            showDetail((InquiryOrderDetail) null);
        }
    }

    private void showDetail(InquiryOrderDetail inquiryOrderDetail) {
        // A null detail means nothing to show, so the empty view replaces the content.
        if (inquiryOrderDetail == null) {
            setContentView(createEmptyView(), true);
        } else {
            // Clearing first makes a reload replace the single fragment instead of adding a second
            // page.
            fragments.clear();
            // Status 2 gets the normal fragment and any other status gets the other fragment. Both
            // receive the same detail object and the same reload behaviour.
            if (inquiryOrderDetail.status == 2) {
                InquiryDetailsNormalFragment fragment= InquiryDetailsNormalFragment.newFragment(inquiryOrderDetail);
                fragment.setOnReloadListener(new InquiryDetailsNormalFragment.ReloadListener() {
                    @Override
                    public void onReloadListener() {
                        // A reload from the fragment resets pageIndex to 1 and fetches the whole
                        // detail again, which rebuilds the fragment and adapter.
                        pageIndex = 1;
                        loadDetail();
                    }
                });
                fragments.add(fragment);
            } else {
                InquiryDetailsOtherFragment fragment= InquiryDetailsOtherFragment.newFragment(inquiryOrderDetail);
                fragment.setOnReloadListener(new InquiryDetailsOtherFragment.ReloadListener() {
                    @Override
                    public void onReloadListener() {
                        pageIndex = 1;
                        loadDetail();
                    }
                });
                fragments.add(fragment);
            }

            // The pager is set up before the content view is shown, so the fragment is attached
            // when the view appears.
            setupViewPager();
            setContentView(createContentView(), true);
        }

    }

    // </editor-fold>

    @Override
    protected View createEmptyView() {
        // The empty view is built once and cached in emptyView, then reused on later failures.
        if (emptyView == null) {
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("暂无数据");
            emptyView = commonEmptyContent;
        }
        return emptyView;
    }

    private void setupViewPager() {
        // A new adapter is created on each load, so the pager picks up the freshly cleared and
        // refilled list. getItem returns the existing fragment instances rather than creating new
        // ones.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        vpContent.setAdapter(pagerAdapter);
        vpContent.setNoScroll(true);
    }

    @Override
    protected View createContentView() {
        // The layout is inflated and bound once and cached, so vpContent keeps the same instance
        // across reloads.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_inquiry_detials);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "InquiryDetailsActivity";
    }
}
