/*
 * Shows one inquiry order's details: header fields (order number, status, remark, car icon and car
 * info), an expandable list of standard groups, and a bottom bar with the selected product count,
 * the money total and a buy button. The first load binds the detail passed in through the
 * arguments bundle. Pull-to-refresh and load-more page through the detail endpoint, with pageIndex
 * and the shared inStandards list carrying state between pages. Each successful bind also starts a
 * separate totals request that fills the bottom bar and enables or disables the buy button.
 * Quantity changes and check toggles raised by the adapter are posted to the server; on success
 * they update the item and fetch the totals again.
 */
package com.caldevik.bp.fragment.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.adapter.ExpInquiryDetailsNormalAdapter;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.passport.InStandard;
import com.caldevik.bp.api_model.passport.InquiryOrderDetail;
import com.caldevik.bp.api_model.passport.InquiryOrderItem;
import com.caldevik.bp.api_model.passport.MessageOfInquiryOrderDetail;
import com.caldevik.bp.api_model.passport.MessageOfMyInquiryOrder;
import com.caldevik.bp.api_model.passport.MyInquiryOrder;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.NJsonMap;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.MyExpandableListView;

public class InquiryDetailsNormalFragment extends BaseFragment {
    /**
     * Next page to request. It is reset to 1 on pull-to-refresh and advanced by one only after a
     * page returns a non-empty list, so a failed or empty page is requested again on the next
     * load-more.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Order id sent to the detail and totals endpoints after StringUtils.toLong. It is overwritten
     * with the ordernum of every detail that gets bound.
     */
    String orderNum = "0";
    @BindView(R.id.tvOrderId)
    TextView tvOrderId; // 订单编号
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvRemark)
    TextView tvRemark; // 备注
    @BindView(R.id.llRemark)
    LinearLayout llRemark;
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.expList)
    MyExpandableListView expList;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.tvProductTotal)
    TextView tvProductTotal;
    @BindView(R.id.tvMoney)
    TextView tvMoney;
    @BindView(R.id.btnGoBuy)
    Button btnGoBuy;

    /**
     * Inflated once and kept across onCreateView calls. initView checks it for null, so the
     * listeners and the first load are set up only once per fragment instance.
     */
    View rootView;
    ExpInquiryDetailsNormalAdapter adapter;
    /**
     * Stays true until the first loadData call, which binds the argument detail instead of making
     * a network request.
     */
    boolean firstLoad = true;
    ReloadListener reloadListener;
    InquiryOrderDetail orderDetail;
    /**
     * Collects the groups of every page loaded and is cleared only when a page-1 response arrives.
     * The adapter is built on this same list, so appending here and notifying the adapter shows
     * the new rows.
     */
    List<InStandard> inStandards = new ArrayList<>();
    /**
     * Selected product count from the last totals response. The buy button refuses to proceed
     * while it is zero or less.
     */
    int productCount = 0;

    private static final String ARG_INQUIRY_ORDER_DETAIL = "BUNDLE_INQUIRY_ORDER_DETAIL";

    /**
     * Stores the detail in the arguments as a Serializable; onCreate reads it back under the same
     * key.
     */
    public static InquiryDetailsNormalFragment newFragment(InquiryOrderDetail inquiryOrderDetail) {
        InquiryDetailsNormalFragment fragment = new InquiryDetailsNormalFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INQUIRY_ORDER_DETAIL, inquiryOrderDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments orderDetail stays null, so the first loadData bind returns at once and
        // the header stays empty until a refresh.
        if (args == null) {
            e("args is null");
        } else {
            orderDetail = (InquiryOrderDetail) args.get(ARG_INQUIRY_ORDER_DETAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView has to run before binding, because it creates rootView on the first call. On
        // later calls the existing rootView is bound and returned.
        initView();
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    //###########-----------------初始化数据----------------------############
    private void initView() {
        if (rootView == null) {
            // Inflated with a null parent, so the layout root's params are not resolved against
            // any container here.
            rootView = View.inflate(getContext(), R.layout.fragment_conten_inquiry_details_normal, null);
            // Binding has to come before the listeners below, because they dereference swipeLoad
            // and llBottom.
            ButterKnife.bind(this, rootView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting to page 1 makes handleDetailResponse clear the collected groups
                    // and drop the adapter before the new first page is bound.
                    pageIndex = 1;
                    loadData();
                }
            });
            swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more keeps pageIndex as it is, so the request asks for the next page
                    // not yet received.
                    loadData();
                }
            });
            // Hides the bottom buy bar while the keyboard is judged open and shows it again when
            // it is judged closed.
            setOnKeyboardListener(new BaseFragmentActivity.KeyboardListener() {
                @Override
                public void onOpen() {
                    llBottom.setVisibility(View.GONE);
                    e("onOpen");
                }

                @Override
                public void onClose() {
                    llBottom.setVisibility(View.VISIBLE);
                    e("onClose");
                }
            });
            // This first call takes the firstLoad branch, so the initial screen comes from the
            // argument detail with no network request.
            loadData();
        }
    }

    public void setOnKeyboardListener(BaseFragmentActivity.KeyboardListener onKeyboardListener) {
        // The threshold is a third of the display height. On a 1920-pixel screen keyHeight is 640,
        // so the root's bottom must shrink by more than 640 pixels in one layout pass to count as
        // the keyboard opening.
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        final int keyHeight = screenHeight / 3; //软键盘的值
        //添加layout大小发生改变监听器
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //旧值减新值大于软键盘大小软键盘显示，否则软键盘隐藏
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    runOnUiThreadDelayed(new Runnable()  {
                        @Override
                        public void run() {
                            if (onKeyboardListener != null) {
                                onKeyboardListener.onOpen();
                            }
                        }
                    }, 0);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    if (onKeyboardListener != null) {
                        onKeyboardListener.onClose();
                    }
                }
            }
        });
    }

    //###########-----------------加载数据----------------------############

    /**
     * 加载数据
     */
    private void loadData() {
        if (firstLoad) {
            firstLoad = false;
            bindOrderDetail(orderDetail);
        } else {
            // Every call after the first goes to the server for the page in pageIndex.
            showLoadingDialog();
            String p = new RequestParams()
                    .put("id", StringUtils.toLong(orderNum))
                    .put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize))
                    .toString();
            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/GetInquiryOrderDetail", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure pageIndex is left unchanged, so the next pull or load-more asks
                    // for the same page again.
                    e(e.toString());
                    dismissLoadingDialog();
                    finishRefresh();
                    ToastUtils.show(R.string.net_request_fail);
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    // The response is applied before the indicators and the dialog are cleared, so
                    // the list is already updated when they go away.
                    handleDetailResponse(response);
                    finishRefresh();
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 结束刷新和加载更多
     */
    public void finishRefresh() {
        // Both flags are cleared because the same request serves pull-to-refresh and load-more,
        // and the callback does not track which one started it.
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
    }

    /**
     * 处理从服务器返回的JSON
     *
     * @param response 返回JSON
     */
    private void handleDetailResponse(String response) {
        // A page-1 response replaces the list. The groups are cleared, the old adapter is notified
        // of the empty list, and adapter is set to null so that refreshList builds a new one.
        if (pageIndex == 1) {
            inStandards.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            adapter = null;
        }
        MessageOfInquiryOrderDetail baseMessage = JsonUtils.fromJson(response, MessageOfInquiryOrderDetail.class);
        // An unparsable response, a non-zero err or an empty item list each end in
        // bindOrderDetail(null), which returns at once. The header keeps its old values, but on
        // page 1 the list has already been emptied above.
        if (baseMessage == null) {
            bindOrderDetail((InquiryOrderDetail) null);
        } else {
            if (baseMessage.err == 0) {
                List<InquiryOrderDetail> inquiryOrderDetails = baseMessage.item;
                if (inquiryOrderDetails == null || inquiryOrderDetails.isEmpty()) {
                    e("inquiryOrderDetails is null");
                    bindOrderDetail((InquiryOrderDetail) null);
                } else {
                    // Only the first detail in the returned list is used.
                    InquiryOrderDetail inquiryOrderDetail = inquiryOrderDetails.get(0);
                    bindOrderDetail(inquiryOrderDetail);
                }

            } else {
                bindOrderDetail((InquiryOrderDetail) null);
                // A non-zero err is reported as "no more data" only on later pages; on page 1
                // there is no toast.
                if (pageIndex != 1) {
                    ToastUtils.show(R.string.load_more_not_data);
                }
            }
        }
    }

    private void bindOrderDetail(InquiryOrderDetail inquiryOrderDetail) {
        // A null detail returns before anything changes, so orderNum, the header and pageIndex
        // keep their values.
        if (inquiryOrderDetail == null || inquiryOrderDetail == null) {
            return;
        }
        orderNum = inquiryOrderDetail.ordernum;
        // The totals are requested with the orderNum just set. The request is asynchronous, so the
        // bottom bar may update after the header below.
        getInquiryTotal();
        tvOrderId.setText(StringUtils.toString(inquiryOrderDetail.ordernum));
        tvStatus.setText(StringUtils.toString(inquiryOrderDetail.orderstatus));
        // The remark row is shown only when reason is non-empty, and it is hidden otherwise so
        // that an old remark does not stay visible.
        if (!TextUtils.isEmpty(inquiryOrderDetail.reason)) {
            llRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(StringUtils.toString(inquiryOrderDetail.reason));
        } else {
            llRemark.setVisibility(View.GONE);
        }
        ImageLoader.load(inquiryOrderDetail.icon).into(imgCarIcon);
        tvCarInfo.setText(StringUtils.toString(inquiryOrderDetail.carmodels));

        // For any status other than 2, the header above is still updated but the list is neither
        // appended nor paged. Instead the shared CustomAlertDialog gets a reload message, and its
        // confirm button calls reloadListener if one is set.
        if (2 != inquiryOrderDetail.status) {
            // 状态已变化，提示重新加载
            CustomAlertDialog.getInstance(getContext())
                    .setMessage("状态已经改变,请重新加载")
                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View view) {
                            if (reloadListener != null) {
                                reloadListener.onReloadListener();
                            }
                        }
                    });
        } else {
            List<InStandard> temp = inquiryOrderDetail.list;
            // A non-empty page is appended and pageIndex advances. For example, a first page of 10
            // groups leaves pageIndex at 2; a later empty page leaves pageIndex unchanged and
            // shows the "no more data" toast.
            if (temp != null && !temp.isEmpty()) {
                inStandards.addAll(temp);
                pageIndex++;
                refreshList();
            } else {
                e("InquiryOrderItem is null");
                if (pageIndex != 1) {
                    ToastUtils.show(R.string.load_more_not_data);
                }
            }
        }
    }

    //##########----------------List刷新----------------------############

    private void refreshList() {
        // Load-more is turned off while no groups have been collected, so an empty order offers
        // only pull-to-refresh.
        swipeLoad.setLoadMoreEnabled(!isEmpty());
        // A new adapter with both listeners is built and attached only when adapter is null, that
        // is on the first bind or after a page-1 reset. Otherwise the existing adapter already
        // holds inStandards and only needs a notify.
        if (adapter == null) {
            adapter = new ExpInquiryDetailsNormalAdapter(getContext(), expList, inStandards);
            adapter.setOnNumberChangerListener(new ExpInquiryDetailsNormalAdapter.NumberChangeListener() {
                @Override
                public void onNumberChangerListener(final InquiryOrderItem item,
                                                    final int newNumber,
                                                    final ExpInquiryDetailsNormalAdapter.ChildRecyclerAdapter adapter) {
                    updateProductNum(item, newNumber, adapter);
                }
            });
            adapter.setOnItemCheckedListener(new ExpInquiryDetailsNormalAdapter.ItemCheckedListener() {
                @Override
                public void OnItemCheckedListener(InquiryOrderItem item, int status, ExpInquiryDetailsNormalAdapter.ChildRecyclerAdapter adapter) {
                    inqSetCheck(item, status, adapter);
                }
            });
            expList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 询价设置订单中的商品是否选中(购买)
     */
    public void inqSetCheck(final InquiryOrderItem item, final int status, final ExpInquiryDetailsNormalAdapter.ChildRecyclerAdapter childRecyclerAdapter) {
        // Unlike the other endpoints, the body is a JSON array holding one object with the item id
        // and the requested status.
        List<NJsonMap> nJsonMaps = new ArrayList<>();
        nJsonMaps.add(new NJsonMap().put("id", StringUtils.toString(item.id)).put("status", StringUtils.toInt(status)));
        String p = JsonUtils.toJson(nJsonMaps);
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/InqSetCheck", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                // On error the row is redrawn while item.ischeck keeps its old value.
                if (childRecyclerAdapter != null) {
                    childRecyclerAdapter.notifyDataSetChanged();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleCheckResponse(response);
                if (childRecyclerAdapter != null) {
                    childRecyclerAdapter.notifyDataSetChanged();
                }
                dismissLoadingDialog();
            }

            private void handleCheckResponse(String response) {
                InquiryDetailsNormalFragment.this.json(response);
                BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                // When err is 0 the totals are fetched again and item.ischeck takes the requested
                // status. The server message is shown as a toast on both outcomes, and an
                // unparsable response changes nothing.
                if (message != null) {
                    if (message.err == 0) {
                        getInquiryTotal();
                        if (item != null) {
                            item.ischeck = status;
                        }
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                        }
                        ToastUtils.show(msg);
                    } else {
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                        }
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * 修改商品数量
     */
    private void updateProductNum(final InquiryOrderItem item, final int newNumber, final ExpInquiryDetailsNormalAdapter.ChildRecyclerAdapter childRecyclerAdapter) {
        // Sends the item id and the requested quantity, both as longs.
        String p = new RequestParams().put("id", StringUtils.toLong(item.id)).put("num", StringUtils.toLong(newNumber)).toString();
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/SetInqProductNum", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                if (childRecyclerAdapter != null) {
                    childRecyclerAdapter.notifyDataSetChanged();
                }
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The response is handled first, so item.quantity is already updated when the
                // child adapter is notified.
                handleNumResponse(response);
                if (childRecyclerAdapter != null) {
                    childRecyclerAdapter.notifyDataSetChanged();
                }
                dismissLoadingDialog();
            }

            private void handleNumResponse(String response) {
                InquiryDetailsNormalFragment.this.json(response);
                BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                if (message != null) {
                    // When err is 0 the totals are fetched again and item.quantity takes the new
                    // number; otherwise the item keeps its old quantity and only the server
                    // message is shown.
                    if (message.err == 0) {
                        getInquiryTotal();
                        if (item != null) {
                            item.quantity = newNumber;
                        }
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                        }
                        ToastUtils.show(msg);
                    } else {
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                        }
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * 询价单列表是否为空
     *
     * @return 询价单列表是否为空
     */
    public boolean isEmpty() {
        // Returns true both for a null list and for one with no groups.
        return inStandards == null || inStandards.isEmpty();
    }

    /**
     * 获取询价合计中的：商品数量，总金额
     */
    public void getInquiryTotal() {
        // Runs without a loading dialog, and errors are only logged, so on failure the bottom bar
        // keeps its previous values.
        String p = new RequestParams().put("id", StringUtils.toLong(orderNum)).toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/GetInquiryTotal", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleTotalResponse(response);
            }

            private void handleTotalResponse(String response) {
                MessageOfMyInquiryOrder baseMessage = JsonUtils.fromJson(response, MessageOfMyInquiryOrder.class);
                // Only the first order of a successful response is used. Its count feeds the
                // buy-button check, and the button is enabled with an orange background only when
                // ordertotal is above 0; a total of 0 gives a gray, disabled button.
                if (baseMessage != null && baseMessage.err == 0) {
                    List<MyInquiryOrder> item = baseMessage.item;
                    if (item == null || item.isEmpty()) {
                        return;
                    }
                    MyInquiryOrder order = item.get(0);
                    if (order != null) {
                        productCount = order.count;
                        tvProductTotal.setText(StringUtils.toString(productCount));
                        tvMoney.setText(StringUtils.toMoney(order.ordertotal));
                        if (order.ordertotal > 0) {
                            btnGoBuy.setBackgroundResource(R.color.btnOrange);
                            btnGoBuy.setEnabled(true);
                        } else {
                            btnGoBuy.setBackgroundResource(R.color.btnGray);
                            btnGoBuy.setEnabled(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Without a listener set here, the confirm button of the status-changed dialog does nothing.
     */
    public void setOnReloadListener(ReloadListener onReloadListener) {
        reloadListener = onReloadListener;
    }

    @OnClick(R.id.btnGoBuy)
    public void onClick() {
        // 立即购买
        e("立即购买");
        // productCount comes from the last totals response, so until one has arrived it is 0 and
        // the toast is shown.
        if (productCount <= 0) {
            ToastUtils.show("您还未选中任何商品");
            return;
        }
        //  进入订单确认
        Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
        // Passes the fixed value 900 under "ORDER_ICOME" and the current orderNum as a string.
        intent.putExtra("ORDER_ICOME", 900);
        intent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(orderNum));
        getActivity().startActivity(intent);
    }

    /**
     * The host fragment or activity implements this to reload the order after the status check
     * fails.
     */
    public interface ReloadListener {
        public void onReloadListener();
    }
}
