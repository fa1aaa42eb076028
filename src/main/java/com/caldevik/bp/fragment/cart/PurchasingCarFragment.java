/*
 * Shows the shopping cart as a paged, pull-to-refresh list of car groups, each a header row
 * followed by its item rows, and lets the user check items, change quantities, delete items and
 * submit. Pages go from loadCartPage to handleCartResponse, which joins each page onto carPlists,
 * merging a car group or item split at a page edge, and refreshList flattens carPlists into
 * purchasingCarMains, the list the adapter holds. Adapter callbacks each send one change to the
 * server and update the shared models only after the server accepts it, then call getInCartTotal
 * so the total and submit button follow. editStatus switches the bottom button between submit and
 * delete, and isRequesting allows one page request at a time.
 */
package com.caldevik.bp.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.home.SearchNavigationActivity;
import com.caldevik.bp.activity.inquiry.CommitInquiryListSuccessActivity;
import com.caldevik.bp.adapter.PurchasingCarMainAdapter;
import com.caldevik.bp.adapter.PurchasingListAdapter;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.common.MessageOfString;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.shopping_car.CarInquiryCartDetail;
import com.caldevik.bp.api_model.shopping_car.CartSelection;
import com.caldevik.bp.api_model.shopping_car.InqCartItem;
import com.caldevik.bp.api_model.shopping_car.MessageOfCarInquiryCartDetail;
import com.caldevik.bp.api_model.shopping_car.MessageOfisAllisProductByCar;
import com.caldevik.bp.api_model.shopping_car.carplist;
import com.caldevik.bp.api_model.shopping_car.isAllisProductByCar;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.base.ContentFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.popup.LayoutPopup;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.LogUtils;
import com.caldevik.bp.utils.NJsonMap;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment that owns the cart list state, its paging and the bottom submit or delete bar.
 */
public class PurchasingCarFragment extends ContentFragment {

    /**
     * Both labels also act as state: submitOrder compares submitText with ORDER_BUTTON_TEXT to
     * choose between opening order confirmation and posting an inquiry.
     */
    private static final String ORDER_BUTTON_TEXT = "提交订单";
    private static final String INQUIRY_BUTTON_TEXT = "提交询价单";

    /**
     * Public mode values; they equal STATUS_EDIT (0) and STATUS_NORMAL (1), so values from either
     * set can be passed to setStatus.
     */
    public static final int MODE_DELETE = 0;    //删除
    public static final int MODE_SETTLE = 1;    //结算

    /**
     * Told whether the cart has no car groups, after every list rebuild and once with true at
     * registration.
     */
    public interface EmptyListener {
        void isEmpty(boolean isEmpty);
    }

    /**
     * Receives the count from refreshCartCount: the reported number on success, or 0 when the
     * server returns an error code.
     */
    public interface CarNumChangeListener {
        void onCarNumChangeListener(int num);
    }

    /**
     * Creates a fragment with no arguments; the view and the first page load are built in
     * onCreate.
     */
    public static PurchasingCarFragment getInstance() {
        PurchasingCarFragment purchasingListFragment = new PurchasingCarFragment();
        return purchasingListFragment;
    }

    /**
     * Shows the purchasingCarMains rows; its layout manager and adapter are set once, on the first
     * refreshList.
     */
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    /**
     * Bound by ButterKnife in createContentView and null until then, which is why finishRefresh
     * checks it.
     */
    @BindView(R.id.swipeLoad)
    SwipeToLoadLayout swipeLoad;

    /**
     * llEmpty and llContent are shown alternately: the empty view when carPlists has no groups,
     * the content otherwise.
     */
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;

    @BindView(R.id.llContent)
    RelativeLayout llContent;

    //全选
    @BindView(R.id.llAllChecked)
    LinearLayout llAllChecked;

    //总价和添加零配件
    @BindView(R.id.llMoneyAndAdd)
    LinearLayout llMoneyAndAdd;

    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    //添加零配件
    @BindView(R.id.llAddParts)
    LinearLayout llAddParts;

    /**
     * Tap area around the select-all checkbox; a click on it is forwarded to cbAllChecked.
     */
    @BindView(R.id.allChecked)
    View allChecked;

    /**
     * Given to the adapter in refreshList; when checked, deleteSelected clears the whole cart
     * instead of deleting the picked items.
     */
    @BindView(R.id.cbAllChecked)
    CheckBox cbAllChecked;

    //提交订单和编辑
    @BindView(R.id.tvSubmitEdit)
    TextView tvSubmitEdit;

    //合计总价
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;

    @BindView(R.id.tvMoneyMark)
    TextView tvMoneyMark;

    /**
     * Title bar views are created in initTitleBar, not bound, so they stay null until it runs;
     * showCarCount checks titleText for that.
     */
    TextView titleText;
    ImageButton backButton;
    TextView editButton;

    private static final String TAG = "PurchasingCarFragment";
    /**
     * Starts at STATUS_NORMAL; setStatus is the only writer, and showCartSummary,
     * updateSubmitButton and onClick read it.
     */
    int editStatus = 1;
    private static final int STATUS_NORMAL = 1;
    private static final int STATUS_EDIT = 0;

    /**
     * 1-based page to request next; appendCartItems increments it after each page that returns
     * groups, and the refresh and delete paths reset it to 1.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Makes loadCartPage allow one page request at a time; both callbacks clear it.
     */
    boolean isRequesting = false;
    PurchasingCarFragment.EmptyListener emptyListener;
    PurchasingCarFragment.CarNumChangeListener carNumListener;

    /**
     * Last summary passed to showCartSummary; hasPriceToSubmit reads hasvirtual and ordertotal
     * from it.
     */
    CarInquiryCartDetail cartDetail;

    ArrayList<InqCartItem> cartItems = new ArrayList<>();

    /**
     * Every car group loaded so far across pages, in server order; cleared only when page 1 is
     * handled.
     */
    ArrayList<carplist> carPlists = new ArrayList<>();

    SpRookieGuide rookieGuide;

    LayoutPopup guidePopup;

    /**
     * Label the bottom button shows in normal mode; showCartSummary switches it and setStatus puts
     * it back.
     */
    String submitText = ORDER_BUTTON_TEXT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The view is built here, before onCreateView, so the first page request starts when the
        // fragment is created; the isRegistered check prevents a second EventBus registration if
        // onCreate runs again on this instance.
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        LogUtils.i(TAG, "onCreate", "start");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view already built in onCreate; createContentView inflates only when
        // contentView is null.
        return createContentView();
    }


    @Override
    public void onResume() {
        super.onResume();

        LogUtils.i(TAG, "onResume", "start");
        // Each resume re-reads the count and restarts from page 1; if the request started in
        // onCreate is still running, isRequesting makes this loadCartPage return without sending a
        // request.
        refreshCartCount();
        pageIndex = 1;
        loadCartPage();
    }

    @Override
    protected View createContentView() {
        // Everything in this block runs once per view: binding, listeners, the first load and the
        // keyboard watcher.
        if (null == contentView) {
            contentView = View.inflate(getContext(), R.layout.content_purchasing_list, null);
            contentView.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));

            ButterKnife.bind(this, contentView);

            // performClick toggles the CheckBox and runs its click listener, so the wider row
            // behaves like the box itself.
            allChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cbAllChecked.performClick();
                }
            });

            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting to 1 first makes handleCartResponse clear carPlists before the
                    // fresh page is added.
                    pageIndex = 1;
                    loadCartPage();
                    refreshCartCount();
                }
            });

            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Requests whatever pageIndex holds, which appendCartItems has already moved
                    // past the last page received.
                    loadCartPage();
                }
            });

            loadCartPage();

            // The keyboard watcher is attached 100 ms later through runOnUiThreadDelayed; the
            // bottom bar is hidden while the keyboard is open and shown again when it closes.
            runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    setOnKeyboardListener(new BaseFragmentActivity.KeyboardListener() {
                        @Override
                        public void onOpen() {
                            llBottom.setVisibility(View.GONE);
                            e("onOpen");
                        }

                        @Override
                        public void onClose() {
                            llBottom.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, 100);
        }
        return contentView;
    }

    /**
     * For example, a count of 3 puts the cart title followed by ( 3 ) in the title bar; 0 or less
     * shows the plain title.
     */
    private void showCarCount(int count) {
        if (null == titleText) {
            e("title is null");
        } else {
            if (count > 0) {
                titleText.setText("购物车( " + count + " )");
            } else {
                titleText.setText("购物车");
            }

        }
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Builds the title bar with a back button that stays hidden, an edit toggle on the right and a
     * centered title; the back button returns to normal mode and resets the toggle.
     */
    private void initTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getActivity());
        backButton = commonTitleBar.setNavigationIcon(R.drawable.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setStatus(STATUS_NORMAL);
                initEditButton();
            }
        });
        backButton.setVisibility(View.GONE);
        editButton = new TextView(getContext());
        editButton.setPadding(20,0,20,0);
        initEditButton();
        editButton.setTextColor(getResources().getColor(R.color.txtWhite));
        commonTitleBar.setRightView(editButton);
        titleText = commonTitleBar.setTitle("购物车");
        titleText.setGravity(Gravity.CENTER);
        setTitleView(commonTitleBar);
    }

    /**
     * The toggle reads its own label to pick the next state: a label starting with the edit text
     * switches to edit mode and the done label, and any other label switches back, so setting the
     * label elsewhere changes what the next tap does.
     */
    private void initEditButton() {
        editButton.setText("编辑    ");
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editButton.getText().toString().startsWith("编辑")) {
                    editButton.setText("完成    ");
                    setStatus(STATUS_EDIT);
                } else {
                    editButton.setText("编辑    ");
                    setStatus(STATUS_NORMAL);
                    backButton.setVisibility(View.GONE);
                }
            }
        });
        backButton.setVisibility(View.GONE);
    }

    /**
     * Builds the same cached view that onCreateView later returns.
     */
    public void initView() {
        createContentView();
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Code 19 opens the search screen and code 20 finishes the host activity; all other codes
        // are ignored.
        switch (logicManage.what) {
            case 19:
                startActivity(new Intent(getContext(), SearchNavigationActivity.class));
                break;
            case 20:
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    /**
     * Detects the soft keyboard from layout changes: the view bottom dropping by more than a third
     * of the screen height counts as opening, and rising by that much counts as closing. With a
     * 1920 px screen keyHeight is 640, so bottom going from 1800 to 1000 (800) reports open and
     * 1000 to 1800 reports close.
     */
    public void setOnKeyboardListener(final BaseFragmentActivity.KeyboardListener onKeyboardListener) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        final int screenHeight = display.getHeight();
        final int keyHeight = screenHeight / 3;
        contentView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom means there is no earlier size to compare, such as on the first
                // layout pass, so the change is skipped.
                if (oldBottom != 0 && bottom != 0 && ((oldBottom - bottom) > keyHeight)) {
                    //软键盘打开
                    runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Open is posted to the UI queue, while close is reported directly.
                            if (null != onKeyboardListener) {
                                onKeyboardListener.onOpen();
                            }
                        }
                    }, 0);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    //软键盘关闭
                    if (null != onKeyboardListener) {
                        onKeyboardListener.onClose();
                    }
                }
            }
        });
    }

    /**
     * Re-reads only the cart summary after a change; handleCartResponse type 1 leaves the list
     * unchanged.
     */
    public void getInCartTotal() {

        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/GetInCartTotal", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleCartResponse(response, 1);
            }
        });

    }

    /**
     * 加载购物车一页数据
     */
    private void loadCartPage() {
        // 如果正在请求网络，后续请求不执行
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // Captured here for onResponse; pageindex and pagesize are sent as the paging parameters.
        final int requestedPage = pageIndex;
        RequestParams requestParams = new RequestParams()
                .put("pageindex", StringUtils.toInt(pageIndex))
                .put("pagesize", StringUtils.toInt(pageSize));
        String args = requestParams.toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/GetInCart", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                // A failed page stops the spinners and clears the guard so a later pull can try
                // again; the loaded list stays as it was.
                finishRefresh();
                isRequesting = false;
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                // The response is handled as the page it was requested for, even when pageIndex
                // was reset to 1 while the request was in flight.
                pageIndex = requestedPage;
                handleCartResponse(response, 0);
                finishRefresh();
                isRequesting = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus stops delivering LogicEvent to this fragment after it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Stores the server cart count in App. The listener gets the number on success and 0 on a
     * server error code. When parsing fails or the item list is empty, only the stored count drops
     * to 0 and the listener is not called.
     */
    private void refreshCartCount() {
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                MessageOfInt32 messageOfInt32 = JsonUtils.fromJson(response, MessageOfInt32.class);
                if (null == messageOfInt32) {
                    App.getInstance().saveInCarNumber(0);
                } else {
                    if (messageOfInt32.err == 0) {
                        List<Integer> result = messageOfInt32.item;
                        if (null == result || result.isEmpty()) {
                            App.getInstance().saveInCarNumber(0);
                        } else {
                            App.getInstance().saveInCarNumber(result.get(0));
                            if (null != carNumListener) {
                                carNumListener.onCarNumChangeListener(result.get(0));
                            }
                        }
                    } else {
                        App.getInstance().saveInCarNumber(0);
                        if (null != carNumListener) {
                            carNumListener.onCarNumChangeListener(0);
                        }
                    }
                }
            }
        });
    }

    public void finishRefresh() {
        // Both spinners are stopped because either a refresh or a load-more may have started the
        // request.
        if (swipeLoad != null) {
            swipeLoad.setLoadingMore(false);
            swipeLoad.setRefreshing(false);
        }
    }

    /**
     * type 0 handles a GetInCart page and updates both summary and groups; type 1 handles
     * GetInCartTotal and updates only the summary.
     */
    private void handleCartResponse(String response, int type) {
        MessageOfCarInquiryCartDetail messageOfInquiryCartDetail = JsonUtils.fromJson(response, MessageOfCarInquiryCartDetail.class);

        switch (type) {
            case 0:
                // Page 1 replaces the list, so earlier groups are dropped before anything is
                // appended, even when the response cannot be parsed.
                if (pageIndex == 1) {
                    carPlists.clear();
                }
                // An unparsable page leaves the summary unchanged and only picks the empty or
                // content view from what is already loaded.
                if (null == messageOfInquiryCartDetail) {
                    if (null == carPlists || carPlists.isEmpty()) {
                        llEmpty.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                    }
                } else if (messageOfInquiryCartDetail.err == 0) {
                    List<CarInquiryCartDetail> temp = messageOfInquiryCartDetail.item;
                    if (temp != null && !temp.isEmpty()) {
                        CarInquiryCartDetail inquiryCartDetail = temp.get(0);
                        if (inquiryCartDetail != null) {
                            showCartSummary(inquiryCartDetail);
                            appendCartItems(inquiryCartDetail);
                        }
                    }
                } else {
                    if (null == carPlists || carPlists.isEmpty()) {
                        llEmpty.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.GONE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        llContent.setVisibility(View.VISIBLE);
                    }

                    // On page 1 a server error shows the summary of a newly constructed detail; on
                    // later pages the error is shown as having no more data to load.
                    if (pageIndex == 1) {
                        showCartSummary(new CarInquiryCartDetail());
                    } else {
                        ToastUtils.show(R.string.load_more_not_data);
                    }
                }
                // Runs for every type 0 outcome, so the rows, empty state and button always follow
                // carPlists.
                refreshList();
                break;
            // Summary only: a parse failure changes nothing, and a server error shows a newly
            // constructed detail.
            case 1:
                if (null == messageOfInquiryCartDetail) {
                    break;
                }
                if (messageOfInquiryCartDetail.err == 0) {
                    List<CarInquiryCartDetail> temp = messageOfInquiryCartDetail.item;
                    if (temp != null && !temp.isEmpty()) {
                        CarInquiryCartDetail inquiryCartDetail = temp.get(0);
                        if (inquiryCartDetail != null) {
                            showCartSummary(inquiryCartDetail);
                        }
                    }
                } else {
                    showCartSummary(new CarInquiryCartDetail());
                }
                break;
            default:
                break;
        }
    }

    /**
     * pageIndex advances only for a page that has groups, so an empty page leaves it unchanged and
     * the next load-more asks for the same page again.
     */
    private void appendCartItems(CarInquiryCartDetail cartDetail) {
        if (null == cartDetail) {
            return;
        }

        List<carplist> carPlistList = cartDetail.carplist;
        if (carPlistList != null && !carPlistList.isEmpty()) {
            llEmpty.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
            pageIndex++;
            // A page can start in the middle of the last loaded car group; when the first new
            // group's car equals the last loaded one, mergeCarPlists joins them instead of adding
            // a second header for that car.
            if(carPlists.isEmpty()){
                carPlists.addAll(carPlistList);
            }else {
                carplist lastCarplist = carPlists.get(carPlists.size()-1);
                carplist newCarplist = carPlistList.get(0);

                if(lastCarplist!=null && lastCarplist.carInfo!=null || newCarplist!=null && newCarplist.carInfo!=null){
                    CarInfo lastCarInfo = lastCarplist.carInfo;
                    CarInfo newCarInfo = newCarplist.carInfo;
                    if(lastCarInfo.equals(newCarInfo)){
                        mergeCarPlists(carPlistList);
                    }else {
                        carPlists.addAll(carPlistList);
                    }
                }else {
                    mergeCarPlists(carPlistList);
                }
            }

        } else if (carPlists.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
        }
    }

    /**
     * 拼接新的车型与旧车型相同的商品列表
     */
    private void mergeCarPlists(List<carplist> carPlistList) {
        // Callers pass only non-empty lists on both sides. Example: loaded groups end with car A
        // items [x, y], and the next page starts with car A items [y with child c2, z] and then
        // car B. y receives c2, the repeated y is dropped, z is appended to A, and car B becomes a
        // new group.
        carplist localCarplist = carPlists.get(carPlists.size()-1);
        carplist netCarplist = carPlistList.get(0);
        List<InqCartItem> localCatItems = localCarplist.plist;
        List<InqCartItem> netCartItems = netCarplist.plist;
        // With no local items, a new list takes all the incoming items.
        if(null == localCatItems || localCatItems.isEmpty()){
            localCarplist.plist = new ArrayList<>();
            localCatItems = localCarplist.plist;
            if(null != netCartItems){
                localCatItems.addAll(netCartItems);
            }
        }else {
            if(null != netCartItems && !netCartItems.isEmpty()){
                //判断同一车型的数据中，第一项以后的cartitemid是否相同
                InqCartItem mItem = localCatItems.get(localCatItems.size() - 1);
                InqCartItem tItem = netCartItems.get(0);
                // A matching cartitemid means the page edge split one item's child list, so the
                // incoming children are joined onto the local item.
                if(mItem.cartitemid.equals(tItem.cartitemid)){
                    //拼接子项,并删除新的主项
                    if(null == mItem.childs){
                        mItem.childs = new ArrayList<>();
                    }
                    if(null != tItem.childs && !tItem.childs.isEmpty()){
                        mItem.childs.addAll(tItem.childs);
                    }
                    // Both removals change the response's lists in place, and only their remaining
                    // elements are added.
                    netCartItems.remove(0);
                    if(!netCartItems.isEmpty()){
                        localCatItems.addAll(netCartItems);
                    }
                }else {
                    localCatItems.addAll(netCartItems);
                }
            }
        }

        //删除新车型第一项，保留其它车型数据
        carPlistList.remove(0);
        carPlists.addAll(carPlistList);
    }

    /**
     * 显示合计数据
     */
    private void showCartSummary(CarInquiryCartDetail inquiryCartDetail) {
        // A null detail is ignored, and the previous summary stays.
        if (null != inquiryCartDetail) {
            cartDetail = inquiryCartDetail;
            // When hasvirtual is set there is no price to show: the money mark is hidden, the
            // total shows a pending-quote text and the button becomes the inquiry submit.
            if (inquiryCartDetail.hasvirtual) {
                submitText = INQUIRY_BUTTON_TEXT;
                tvMoneyMark.setVisibility(View.INVISIBLE);
                tvTotalPrice.setText("待报价");
            } else {
                submitText = ORDER_BUTTON_TEXT;
                tvMoneyMark.setVisibility(View.VISIBLE);
                tvTotalPrice.setText(StringUtils.toMoney(inquiryCartDetail.ordertotal));
            }

            // In edit mode the button keeps its delete label; setStatus puts submitText back when
            // normal mode returns.
            if (editStatus == STATUS_NORMAL) {
                tvSubmitEdit.setText(submitText);
            }
        }
    }

    /**
     * Created on the first refreshList over purchasingCarMains; later rebuilds change that same
     * list in place and only notify the adapter.
     */
    PurchasingCarMainAdapter adapter;

    /**
     * Rebuilds the screen from carPlists in this order: empty listener, first-run guide, button
     * state, load-more switch, rows, then adapter.
     */
    private void refreshList() {
        if (null != emptyListener) {
            emptyListener.isEmpty(isEmpty());
        }
        if (!isEmpty()) {
            setRookieGuidePopup();
        }
        updateSubmitButton();
        // Load-more is off while there are no groups, so an empty cart can only be pulled to
        // refresh.
        swipeLoad.setLoadMoreEnabled(!isEmpty());
        buildMains(carPlists);
        if (null == adapter) {
            adapter = new PurchasingCarMainAdapter(getActivity(), purchasingCarMains);
            // Each adapter callback leads to one server update: the car header checkbox, an item
            // quantity, an item checkbox, or the checkbox for an item's children.
            adapter.setOnSetCarStatusListener(new PurchasingCarMainAdapter.CarStatusListener() {
                @Override
                public void onSetCarStatusListener(int position, CarInfo carInfo, int status) {
                    setCarChecked(position, carInfo, status, adapter);
                }
            });
            adapter.setOnSetProductNumListener(new PurchasingListAdapter.OnSetProductNumListener() {
                @Override
                public void onSetProductNumListener(int position, InqCartItem cartItem, int number) {
                    setItemNum(position, cartItem, number, adapter);
                }
            });
            adapter.setOnIsProductListener(new PurchasingListAdapter.OnIsProductListener() {
                @Override
                public void onIsProductListener(int position, InqCartItem cartItem, int status) {
                    setItemChecked(position, cartItem, status, adapter);
                }
            });
            adapter.setOnChildIsProductListener(new PurchasingListAdapter.OnIsProductListener() {
                @Override
                public void onIsProductListener(int position, InqCartItem cartItem, int status) {
                    setFjChecked(position, cartItem, status, adapter);
                }
            });
            adapter.setAllCheckedButton(cbAllChecked);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
        } else {
            //确保全选按钮正常
            adapter.setCheckAll();
            adapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    /**
     * Checks or unchecks every item of one car on the server, then copies the change into the
     * local models: the header flag, the group's plistallcheck, and each item row and its children
     * from position + 1 up to the next header row. Example: with rows [A, a1, a2, B, b1] and
     * position 0, a1 and a2 are updated and the walk stops at B.
     */
    private void setCarChecked(final int position, final CarInfo carInfo, final int status, final PurchasingCarMainAdapter adapter) {
        showLoadingDialog();
        // The car is identified by its brand, factory, model and year ids.
        String args = new RequestParams()
                .put("brandid", StringUtils.toInt(carInfo.brandid))
                .put("factoryid", StringUtils.toInt(carInfo.factoryid))
                .put("carmodelid", StringUtils.toInt(carInfo.carmodelid))
                .put("caryearid", StringUtils.toInt(carInfo.caryearid))
                .put("status", StringUtils.toInt(status))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/SetInAllPoductIsByCar", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                PurchasingCarFragment.this.e(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                d(response);
                BaseMessage baseMessage = JsonUtils.fromJson(response, BaseMessage.class);
                if (null == baseMessage) {
                    ToastUtils.show(R.string.net_request_fail);
                } else {
                    if (baseMessage.err == 0) {
                        // status 1 sets the checked flags; any other value clears them.
                        carInfo.isChecked = status == 1;
                        if (carInfo.carplist != null) {
                            carInfo.carplist.plistallcheck = status == 1;
                        }
                        for (int i = position + 1; i < purchasingCarMains.size(); i++) {
                            CartSelection mChild = purchasingCarMains.get(i);
                            if (mChild.isCarInfo()) {
                                break;
                            }
                            InqCartItem child = mChild.inqCartItem;
                            if (null != child) {
                                child.isproduct = status;
                                List<InqCartItem> childs = child.childs;
                                if (null != childs && !childs.isEmpty()) {
                                    child.childsisAllCheck = status == 1;
                                    for (InqCartItem childChild : childs) {
                                        if (null != childChild) {
                                            childChild.isproduct = status;
                                        }
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // After the change the total is read from the server again.
                        getInCartTotal();
                    } else {
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.net_request_fail);
                        }
                        ToastUtils.show(msg);
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Flat row list the adapter shows: type 1 rows hold a CarInfo header, and type 2 rows hold an
     * InqCartItem.
     */
    ArrayList<CartSelection> purchasingCarMains = new ArrayList<>();

    /**
     * Updates purchasingCarMains in place instead of replacing it, so the adapter keeps the same
     * list object. Example: with 5 old rows and 3 new rows, rows 0 to 2 are overwritten and rows 3
     * and 4 removed; with 3 old and 5 new, rows 0 to 2 are overwritten and new rows 3 and 4
     * appended.
     */
    private ArrayList<CartSelection> buildMains(ArrayList<carplist> carPlistList) {

        if (null == carPlistList || carPlistList.isEmpty()) {
            purchasingCarMains.clear();
            return purchasingCarMains;
        }

        ArrayList<CartSelection> newPurchasingCarMains = buildMainList(carPlistList);

        int mSize = purchasingCarMains.size();
        int newSize = newPurchasingCarMains.size();

        int j;
        //1.先对比新旧数据的大小，对改变的项赋新值

        for (j = 0; j < mSize && j < newSize; j++) {
            CartSelection oldData = purchasingCarMains.get(j);
            CartSelection newData = newPurchasingCarMains.get(j);
            if (oldData == null) {
                oldData = new CartSelection();
            }
            if (newData != null) {
                oldData.type = newData.type;
                oldData.carInfo = newData.carInfo;
                oldData.inqCartItem = newData.inqCartItem;
            }
        }
        //2.如果旧数据大于新数据，删除多余的旧数据
        while (j < purchasingCarMains.size()) {
            purchasingCarMains.remove(j);
        }
        //3.如果新数据大于旧数据，添加数据
        while (j < newPurchasingCarMains.size()) {
            CartSelection purchasingCarMain = newPurchasingCarMains.get(j);
            purchasingCarMains.add(purchasingCarMain);
            j++;
        }

        return purchasingCarMains;
    }

    /**
     * Each group becomes a header row followed by one row per item, and children stay inside their
     * item. Example: groups with 2 items and 1 item give rows [header, item, item, header, item].
     */
    private ArrayList<CartSelection> buildMainList(ArrayList<carplist> carPlistList) {
        ArrayList<CartSelection> purchasingCarMains = new ArrayList<>();
        if (null != carPlistList && !carPlistList.isEmpty()) {
            for (carplist carplist : carPlistList) {
                if (carplist == null) {
                    continue;
                }
                CartSelection purchasingCarMain = new CartSelection();
                purchasingCarMain.carInfo = carplist.carInfo;
                purchasingCarMain.type = 1;
                // The header's CarInfo gets the group's select-all flag and a link back to the
                // group, which setCarChecked and updateCheckState write through.
                purchasingCarMain.carInfo.isChecked = carplist.plistallcheck;
                purchasingCarMain.carInfo.carplist = carplist;
                purchasingCarMains.add(purchasingCarMain);

                if (null != carplist.plist && !carplist.plist.isEmpty()) {
                    ArrayList<InqCartItem> plist = carplist.plist;

                    for (InqCartItem item : plist) {
                        CartSelection purchasingCarMain1 = new CartSelection();
                        purchasingCarMain1.inqCartItem = item;
                        purchasingCarMain1.type = 2;
                        purchasingCarMains.add(purchasingCarMain1);
                    }
                }
            }
        }
        return purchasingCarMains;
    }

    /**
     * Shows the first-use guide unless the stored guide says it was already seen; without a stored
     * guide a new one is created, and it is saved when the guide is dismissed.
     */
    public void setRookieGuidePopup() {
        rookieGuide = App.getInstance().getSpRookieGuide();
        if (null == rookieGuide) {
            rookieGuide = new SpRookieGuide();
        } else {
            if (rookieGuide.isGuidePurchasingListChild) {
                return;
            }
        }
        // Posted to run later on the UI thread instead of during refreshList.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showGuidePopup();
            }
        }, 0);
    }

    private void showGuidePopup() {
        // Shows at most one guide at a time, since refreshList can call this after every page.
        if (null != guidePopup && guidePopup.isShowing()) {
            return;
        }
        guidePopup = new LayoutPopup(getContext());
        guidePopup.setContentView(R.layout.popup_rookie_guide_purchasing_list_child);
        // The popup's click callback closes it and stores the seen flag, so setRookieGuidePopup
        // returns early from then on.
        guidePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup updateNewAppPopup, View view) {
                updateNewAppPopup.dismiss();
                rookieGuide.isGuidePurchasingListChild = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        guidePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * An empty cart gets a gray, disabled button; otherwise the button is enabled, red in edit
     * mode and orange in normal mode, the same colours setStatus uses.
     */
    private void updateSubmitButton() {
        if (isEmpty()) {
            tvSubmitEdit.setBackgroundResource(R.color.btnGray);
            tvSubmitEdit.setEnabled(false);
        } else {
            if (editStatus == STATUS_EDIT) {
                tvSubmitEdit.setBackgroundResource(R.color.redStarColor);
            } else {
                tvSubmitEdit.setBackgroundResource(R.color.btnOrange);
            }
            tvSubmitEdit.setEnabled(true);
        }
    }

    /**
     * Sets the checked state of an item's children together: the request carries the item's
     * productid, and on success every child takes status while the item's own flag stays as it is.
     */
    private void setFjChecked(final int position, final InqCartItem cartItem, final int status, final PurchasingCarMainAdapter adapter) {
        if (null != cartItem) {
            showLoadingDialog();
            String args = new RequestParams()
                    .put("id", StringUtils.toString(cartItem.productid))
                    .put("status", StringUtils.toInt(status))
                    .toString();

            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/SetFJisCheck", args, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                    // On failure the rows are redrawn from the model, which this path leaves
                    // unchanged.
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleResponse(response);
                    dismissLoadingDialog();
                }

                private void handleResponse(String response) {
                    MessageOfisAllisProductByCar baseMessage = JsonUtils.fromJson(response, MessageOfisAllisProductByCar.class);
                    if (null == baseMessage) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else {
                        if (baseMessage.err == 0) {
                            List<InqCartItem> childs = cartItem.childs;
                            if (null != childs) {
                                for (InqCartItem inqCartItem : childs) {
                                    if (null != inqCartItem) {
                                        inqCartItem.isproduct = status;
                                    }
                                }
                            }

                            // The response holds the car's new select-all flag, which is copied
                            // onto the car header the row belongs to.
                            updateCheckState(baseMessage, position);

                            getInCartTotal();
                        } else {
                            String msg = baseMessage.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.net_request_fail);
                            }
                            ToastUtils.show(msg);
                        }
                    }
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once a guide popup has been created, the result depends only on whether it is showing;
        // super.onKeyDown is reached only before the first guide.
        if (null != guidePopup) {
            //若配件指南显示，拦截返回键
            return guidePopup.isShowing();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Checks or unchecks one item by cartitemid; on success the item and all its children take
     * status, and the car header's select-all flag follows the server.
     */
    private void setItemChecked(final int position, final InqCartItem cartItem, final int status, final PurchasingCarMainAdapter adapter) {
        showLoadingDialog();
        String args = new RequestParams()
                .put("id", StringUtils.toString(cartItem.cartitemid))
                .put("status", StringUtils.toInt(status))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/SetInCartIsProduct", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                MessageOfisAllisProductByCar baseMessage = JsonUtils.fromJson(response, MessageOfisAllisProductByCar.class);
                if (null == baseMessage) {
                    ToastUtils.show(R.string.net_request_fail);
                } else {
                    if (baseMessage.err == 0) {
                        cartItem.isproduct = status;
                        List<InqCartItem> childs = cartItem.childs;
                        if (null != childs && !childs.isEmpty()) {
                            for (InqCartItem child : childs) {
                                if (null != child) {
                                    child.isproduct = status;
                                }
                            }
                        }

                        updateCheckState(baseMessage, position);

                        getInCartTotal();
                    } else {
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.net_request_fail);
                        }
                        ToastUtils.show(msg);
                    }
                }
                dismissLoadingDialog();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Walks back from the tapped row one row at a time to its car header, then copies the server's
     * plistallcheck onto both the header's CarInfo and its group.
     */
    private void updateCheckState(MessageOfisAllisProductByCar baseMessage, int position) {
        d("position " + position);
        List<isAllisProductByCar> item = baseMessage.item;
        if (null == item || item.isEmpty()) {
            return;
        }
        isAllisProductByCar carplist = item.get(0);
        if (null != carplist) {
            boolean plistallcheck = carplist.plistallcheck;
            int j = position;
            // 向上查找所属车型并同步其全选状态
            while (j < purchasingCarMains.size()) {
                CartSelection first = purchasingCarMains.get(j);
                if (first.isCarInfo()) {
                    first.carInfo.isChecked = plistallcheck;
                    first.carInfo.carplist.plistallcheck = plistallcheck;
                    break;
                } else {
                    j--;
                }
            }
        }

    }

    /**
     * Sends a new quantity; on success the item stores it and is marked checked (isproduct 1), so
     * changing a quantity also selects the item.
     */
    private void setItemNum(final int position, final InqCartItem cartItem, final int number, final PurchasingCarMainAdapter adapter) {
        showLoadingDialog();
        String args = new RequestParams()
                .put("id", StringUtils.toString(cartItem.cartitemid))
                .put("num", StringUtils.toInt(number))
                .toString();

        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/SetInCartNum", args, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                MessageOfisAllisProductByCar baseMessage = JsonUtils.fromJson(response, MessageOfisAllisProductByCar.class);
                if (null == baseMessage) {
                    ToastUtils.show(R.string.net_request_fail);
                } else {
                    if (baseMessage.err == 0) {
                        cartItem.quantity = number;
                        cartItem.isproduct = 1;
                        updateCheckState(baseMessage, position);
                        adapter.notifyDataSetChanged();
                        getInCartTotal();
                    } else {
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.net_request_fail);
                        }
                        ToastUtils.show(msg);
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Counts groups, not rows, so a cart holding a group with no items is not empty.
     */
    public boolean isEmpty() {
        return null == carPlists || carPlists.isEmpty();
    }

    /**
     * 外部修改页面状态
     */
    public void setStatus(int status) {
        // Stored first so updateSubmitButton and the submit click read the new mode; the views may
        // not be bound yet, hence the null checks below.
        editStatus = status;

        if (adapter != null) {
            adapter.setStatus(status);
        }

        // Normal mode shows the total and add-parts row with submitText; edit mode shows
        // select-all and turns the button into delete.
        switch (status) {
            case STATUS_NORMAL:
                if (null != llAllChecked) {
                    llAllChecked.setVisibility(View.GONE);
                }
                if (null != llMoneyAndAdd) {
                    llMoneyAndAdd.setVisibility(View.VISIBLE);
                }
                if (tvSubmitEdit != null) {
                    tvSubmitEdit.setText(submitText);
                    tvSubmitEdit.setBackgroundResource(R.color.btnOrange);
                }
                break;
            case STATUS_EDIT:
                if (null != llAllChecked) {
                    llAllChecked.setVisibility(View.VISIBLE);
                }
                if (null != llMoneyAndAdd) {
                    llMoneyAndAdd.setVisibility(View.GONE);
                }
                if (null != tvSubmitEdit) {
                    tvSubmitEdit.setText("删除");
                    tvSubmitEdit.setBackgroundResource(R.color.redStarColor);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The listener is told true right away, before any data arrives; refreshList sends the real
     * state after each page.
     */
    public void setOnEmptyListener(PurchasingCarFragment.EmptyListener onEmptyListener) {
        emptyListener = onEmptyListener;
        onEmptyListener.isEmpty(true);
    }

    public void setOnCarNumChangeListener(PurchasingCarFragment.CarNumChangeListener onCarNumChangeListener) {
        carNumListener = onCarNumChangeListener;
    }

    /**
     * The bottom button's action follows editStatus, not its label: edit mode deletes and normal
     * mode submits.
     */
    @OnClick({R.id.llAddParts, R.id.tvSubmitEdit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddParts:
                getActivity().startActivity(new Intent(getContext(), SearchNavigationActivity.class));
                break;
            case R.id.tvSubmitEdit:
                if (editStatus == STATUS_EDIT) {
                    e("del");
                    deleteSelected();
                } else {
                    e("commit");
                    submitOrder();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 提交订单或询价单
     */
    private void submitOrder() {
        // Nothing is submitted unless the last summary allows it; see hasPriceToSubmit.
        if (!hasPriceToSubmit()) {
            ToastUtils.show("请先选择商品");
            return;
        }
        // The order path only opens confirmation with its extra set; the inquiry path saves the
        // whole cart on the server with an empty body.
        if (ORDER_BUTTON_TEXT.equals(submitText)) {
            e(ORDER_BUTTON_TEXT);
            Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
            intent.putExtra("EXTRA_BOOL_IS_FROM_INQUIRY", true);
            startActivity(intent);
        } else {
            e(INQUIRY_BUTTON_TEXT);
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/SavaInqCart", "", new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleResponse(response);
                    dismissLoadingDialog();
                }

                private void handleResponse(String response) {
                    MessageOfString message = JsonUtils.fromJson(response, MessageOfString.class);
                    if (null == message) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else {
                        if (message.err == 0) {
                            String msg = message.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = "提交成功";
                            }
                            ToastUtils.show(msg);
                            List<String> item = message.item;
                            // The first returned string is passed on as the inquiry id, or an
                            // empty string when the list is missing or empty.
                            String inOrderid = "";
                            if (null != item && !item.isEmpty()) {
                                inOrderid = item.get(0);
                            }
                            Intent intent = new Intent(getContext(), CommitInquiryListSuccessActivity.class);
                            intent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(inOrderid));
                            startActivity(intent);
                            // Only the count is refreshed here; the list reloads when onResume
                            // runs again.
                            refreshCartCount();
                        } else {
                            String msg = message.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = "提交失败";
                            }
                            ToastUtils.show(msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * True when the last summary has hasvirtual set or a positive total, and false before any
     * summary arrives. Example: an ordertotal of 0 without hasvirtual blocks submission with a
     * toast.
     */
    private boolean hasPriceToSubmit() {
        return null != cartDetail && (cartDetail.hasvirtual || cartDetail.ordertotal > 0);
    }

    /**
     * With select-all checked, the whole cart is cleared after confirmation, and the dialog shows
     * the count stored in App. Otherwise the checked items and children become JSON entries of str
     * (a cartitemid), isdelchild and isdelPrim, which are sent after confirmation.
     */
    private void deleteSelected() {
        if (!isEmpty()) {
            final String str;
            int firstPosition;
            if (cbAllChecked.isChecked()) {
                CustomAlertDialog alertDialog = CustomAlertDialog.getInstance(getContext());
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setMessage("确定将这" + App.getInstance().getInCarNumber() + "个商品删除?");
                alertDialog.setNegativeButton("取消", null);
                alertDialog.setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(CustomAlertDialog alertDialog, View view) {
                        clearCart();
                    }
                });
                alertDialog.show();
                return;
            } else {

                firstPosition = -1;
                //计数当前数组的位置
                int tempPosition = -1;
                // delCount is the number shown in the dialog. Example: an unchecked item whose 3
                // children are all checked adds 3 through childsnum, and a checked item alone adds
                // 1, giving 4.
                int delCount = 0;
                ArrayList<NJsonMap> delNJsonMaps = new ArrayList<>();
                NJsonMap nJsonMap = new NJsonMap();
                //主品遍历
                for (carplist carplist : carPlists) {
                    if (carplist == null) {
                        continue;
                    }
                    ArrayList<InqCartItem> inqCartItems = carplist.plist;
                    if (null == inqCartItems) {
                        continue;
                    }
                    for (InqCartItem cartItem : inqCartItems) {
                        // 此处必须++，在开头位置，位置从0开始
                        tempPosition++;

                        // A checked item produces an entry that deletes it, and also its children
                        // when all of them are checked.
                        if (cartItem.isCheckedEdit) {
                            //子商品是否被选中需要判断
                            nJsonMap = new NJsonMap();
                            nJsonMap.put("str", StringUtils.toString(cartItem.cartitemid))
                                    .put("isdelchild", StringUtils.toLong(cartItem.isChildsAllCheckEdit ? 1 : 0))
                                    .put("isdelPrim", StringUtils.toLong(1));
                            delNJsonMaps.add(nJsonMap);

                            delCount++;
                            if (firstPosition < 0) {
                                firstPosition = tempPosition;
                            }
                        }

                        int isdelPrim = (cartItem.isCheckedEdit) ? 1 : 0;
                        // When all children are checked, one entry uses the parent's cartitemid
                        // with isdelchild 1, and isdelPrim says whether the parent goes too; the
                        // children are then not listed or counted one by one.
                        if (cartItem.isChildsAllCheckEdit) {
                            delCount += cartItem.childsnum;
                            nJsonMap = new NJsonMap();
                            nJsonMap.put("str", StringUtils.toString(cartItem.cartitemid))
                                    .put("isdelchild", StringUtils.toLong(1))
                                    .put("isdelPrim", StringUtils.toLong(isdelPrim));
                            delNJsonMaps.add(nJsonMap);

                            if (firstPosition < 0) {
                                firstPosition = tempPosition;
                            }

                        } else {
                            // Otherwise each checked child is sent by its own cartitemid with
                            // isdelchild 0.
                            if (null != cartItem.childs && !cartItem.childs.isEmpty()) {
                                for (InqCartItem child : cartItem.childs) {
                                    //子商品计数
                                    tempPosition++;
                                    if (child.isCheckedEdit) {
                                        nJsonMap = new NJsonMap();
                                        nJsonMap.put("str", StringUtils.toString(child.cartitemid))
                                                .put("isdelchild", StringUtils.toLong(0))
                                                .put("isdelPrim", StringUtils.toLong(1));
                                        delNJsonMaps.add(nJsonMap);

                                        delCount++;
                                        if (firstPosition < 0) {
                                            firstPosition = tempPosition;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // With nothing selected there is no dialog and no request.
                if (delNJsonMaps.isEmpty()) {
                    ToastUtils.show("请选择要删除的商品");
                    return;
                }

                str = JsonUtils.toJson(delNJsonMaps);
                e("要删除的json " + str);
                // firstPosition, the index of the first selected entry in the count above, is
                // passed to deleteCartItems for the reload.
                final int finalFirstPosition = firstPosition;
                CustomAlertDialog alertDialog = CustomAlertDialog.getInstance(getContext());
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.setMessage("确定将这" + delCount + "个商品删除?");
                alertDialog.setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(CustomAlertDialog alertDialog, View view) {

                    }
                });
                alertDialog.setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(CustomAlertDialog alertDialog, View view) {
                        deleteCartItems(finalFirstPosition,str,0 );
                    }
                });
                alertDialog.show();
            }
        }
    }

    /**
     * Empties the cart on the server with an empty body; on success the list reloads from page 1.
     */
    private void clearCart() {
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/InqCartClear", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                // The loading dialog closes before the response is read, and a parse failure shows
                // no message.
                dismissLoadingDialog();
                handleResponse(response);
            }

            private void handleResponse(String response) {
                BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                if (null != message) {
                    if (message.err == 0) {
                        getInCartTotal();
                        refreshCartCount();
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除成功";
                        }
                        ToastUtils.show(msg);
                        reloadFromPosition(0, true);

                    } else {
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除失败";
                        }
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * Posts the JSON array from deleteSelected as the raw body; on success it re-reads the total
     * and count and reloads the list, where isdelchild 0 means a full reload from page 1.
     */
    private void deleteCartItems(final int firstPosition,String str,final int isdelchild ) {
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/ShoppingCar/DelInCart", str, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);

                handleResponse(response);
                dismissLoadingDialog();

            }

            private void handleResponse(String response) {
                BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                if (null != message) {
                    if (message.err == 0) {
                        getInCartTotal();
                        refreshCartCount();
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除成功";
                        }
                        ToastUtils.show(msg);

                        reloadFromPosition(firstPosition, isdelchild == 0);
                    } else {
                        String msg = message.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除失败";
                        }
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * With isRefresh true the list restarts at page 1. Otherwise the page holding firstPosition is
     * found: firstPosition 23 with pageSize 10 gives pageIndex 3 and clearPosition 20, the first
     * index of that page. Entries of cartItems counted past 20 are removed, and that page is
     * requested again.
     */
    private void reloadFromPosition(int firstPosition, boolean isRefresh) {
        if (!isRefresh) {
            pageIndex = firstPosition / pageSize + 1;
            int clearPosition = (pageIndex - 1) * pageSize;
            int temp = 0;
            for (int i = 0; i < cartItems.size(); i++) {
                temp++;
                InqCartItem cartItem = cartItems.get(i);
                if (temp > clearPosition) {
                    for (int j = i; j < cartItems.size(); j++) {
                        cartItems.remove(j);
                        j--;
                    }
                    break;
                }
                List<InqCartItem> childs = cartItem.childs;
                if (null != childs) {
                    temp += childs.size();
                    if (temp > clearPosition) {
                        temp = temp - childs.size();
                        for (int j = 0; j < childs.size(); j++) {
                            temp++;
                            if (temp > clearPosition) {
                                for (int k = j; k < cartItems.size(); k++) {
                                    cartItems.remove(k);
                                    k--;
                                }
                                break;
                            }
                        }
                    }
                }
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            loadCartPage();
        } else {
            pageIndex = 1;
            loadCartPage();
        }
    }
}
