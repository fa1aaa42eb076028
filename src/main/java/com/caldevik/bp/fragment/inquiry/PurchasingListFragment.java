/*
 * Shows the user's purchasing cart as a paged, pull-to-refresh list where items can be ticked,
 * re-counted and deleted, and submits the cart either as an order or as an inquiry. Pages come
 * from the server through loadCartPage and pass to handleCartResponse, which merges them into the
 * shared cartItems list and the inquiryDetail summary; refreshCartList then pushes that list to
 * the adapter. Each edit made in the adapter posts to the server and, on success, patches the
 * local item and calls getInCartTotal, which reuses handleCartResponse in a summary-only mode to
 * update the price and submit label. The status field switches the bottom bar between normal
 * submit mode and edit mode, where the same button deletes.
 */
package com.caldevik.bp.fragment.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.home.SearchNavigationActivity;
import com.caldevik.bp.activity.home.VinSelectCarActivity;
import com.caldevik.bp.activity.inquiry.CommitInquiryListSuccessActivity;
import com.caldevik.bp.adapter.PurchasingListAdapter;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.common.MessageOfString;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.shopping_car.InqCartItem;
import com.caldevik.bp.api_model.shopping_car.InquiryCartDetail;
import com.caldevik.bp.api_model.shopping_car.MessageOfInquiryCartDetail;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.popup.LayoutPopup;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyRecyclerView;

/**
 * 采购清单
 */

public class PurchasingListFragment extends BaseFragment {
    /**
     * Views bound by ButterKnife from content_purchasing_list; they stay null until initView binds
     * them, which is why setStatus and finishRefresh check them for null.
     */
    @BindView(R.id.cbAllChecked)
    CheckBox cbAllChecked;
    @BindView(R.id.tvSubmitEdit)
    TextView tvSubmitEdit;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.llChange)
    LinearLayout llChange;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.flCarLayout)
    FrameLayout flCarLayout;
    @BindView(R.id.tvTotalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.llAddParts)
    LinearLayout llAddParts;
    @BindView(R.id.tvMoneyMark)
    TextView tvMoneyMark;
    @BindView(R.id.llMoneyAndAdd)
    LinearLayout llMoneyAndAdd;
    @BindView(R.id.llAllChecked)
    LinearLayout llAllChecked;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;

    /**
     * Told whether the list is empty after every list refresh, and once with true at the moment it
     * is set.
     */
    EmptyListener emptyListener;
    /**
     * Inflated once and kept: initView skips all setup when this is already set, so a later
     * onCreateView returns the same view without adding listeners or starting another load.
     */
    View rootView;
    /**
     * Holds STATUS_EDIT or STATUS_NORMAL and starts in normal mode; it decides whether
     * tvSubmitEdit deletes or submits in onClick and which colour it takes.
     */
    int status = 1;
    public static final int STATUS_EDIT = 0;
    public static final int STATUS_NORMAL = 1;
    PurchasingListAdapter adapter;
    /**
     * Next page to request, starting at 1. handleCartResponse raises it only when a page brings
     * items, and refresh, resume and delete paths reset it to 1 so the next response clears the
     * list first.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Top-level items gathered from all loaded pages; the adapter is built over this same list
     * object, so changes here appear once the adapter is notified.
     */
    ArrayList<InqCartItem> cartItems = new ArrayList<>();
    /**
     * Used as the first-page marker, as mode codes for handleCartResponse and as the 1/0 flags
     * sent in delete requests.
     */
    private static final int DEFAULT_VALUE_ONE = 1;
    private static final int DEFAULT_VALUE_ZERO = 0;
    /**
     * Latest cart summary from the server; hasPayableTotal reads its hasvirtual flag and
     * ordertotal.
     */
    InquiryCartDetail inquiryDetail;
    private static final String LABEL_SUBMIT_ORDER = "提交订单";

    private static final String LABEL_SUBMIT_INQUIRY = "提交询价单";
    /**
     * Text shown on tvSubmitEdit in normal mode; submitCart compares it with the order label to
     * choose between opening the order screen and saving an inquiry.
     */
    String submitLabel = LABEL_SUBMIT_ORDER;
    /**
     * Guards loadCartPage so only one page request runs at a time; both callbacks clear it.
     */
    boolean requesting = false;
    /**
     * Receives the cart count from refreshCartCount.
     */
    CarNumChangeListener carNumListener;
    /**
     * Kept so showRookieGuide can skip creating a second popup and onKeyDown can tell whether one
     * is showing.
     */
    LayoutPopup rookiePopup;
    SpRookieGuide rookieGuide;


    public static PurchasingListFragment newInstance() {
        PurchasingListFragment fragment = new PurchasingListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView binds only on its first run; this bind ties the fields to the kept rootView on
        // every later call too.
        initView();
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    public void initView() {
        if (rootView == null) {
            // Inflated without a parent, so the fragment container attaches it when onCreateView
            // returns it.
            rootView = View.inflate(getContext(), R.layout.content_purchasing_list, null);
            rootView.setBackgroundColor(getResources().getColor(R.color.modelFloorWhite));
            ButterKnife.bind(this, rootView);

            llChange.setVisibility(View.VISIBLE);
            // A pull-down restarts at page 1, so handleCartResponse clears cartItems before
            // adding, and the badge count is refetched as well.
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    pageIndex = DEFAULT_VALUE_ONE;
                    loadCartPage();
                    refreshCartCount();
                }
            });
            // Load-more reuses pageIndex, which already points past the last page that returned
            // items.
            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadCartPage();
                }
            });
            loadCartPage();
            // The keyboard listener is attached after 100 ms; while the keyboard is up the bottom
            // bar is hidden, and it returns when the keyboard closes.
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
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {
            case 19:
                startActivity(new Intent(getContext(), SearchNavigationActivity.class));
                break;
            case 20:
                getActivity().finish();
                break;
        }
    }

    /**
     * Detects the soft keyboard by watching the root view's bottom edge: a shrink larger than a
     * third of the display height counts as opening, a growth of that size as closing. Example: on
     * a 1920 px display the threshold is 640, so the bottom moving from 1800 to 1000 (800 px)
     * fires onOpen. Changes where either the old or new bottom is 0, such as the first layout, are
     * ignored.
     */
    public void setOnKeyboardListener(final BaseFragmentActivity.KeyboardListener onKeyboardListener) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        final int screenHeight = display.getHeight();
        final int keyHeight = screenHeight / 3;
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    // The open callback is posted to the UI thread with no delay, while the close
                    // callback runs directly inside the layout pass.
                    runOnUiThreadDelayed(new Runnable() {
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

    /**
     * Fetches only the cart summary and hands it to handleCartResponse in mode 1, which updates
     * the total and submit label but leaves the item list alone. Failures are only logged.
     */
    public void getInCartTotal() {
        HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/GetInCartTotal", "", new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                json(s);
                handleCartResponse(s, DEFAULT_VALUE_ONE);
            }
        });
    }

    /**
     * Requests page pageIndex of pageSize items; a call made while a request is in flight is
     * dropped, not queued.
     */
    private void loadCartPage() {
        if (!requesting) {
            requesting = true;
            // The page this request asked for; it is written back to pageIndex on response. If
            // onResume resets pageIndex to 1 meanwhile, its own load is dropped by the guard, and
            // this write-back makes the response still be handled as the page it really is.
            final int requestedPage = pageIndex;
            RequestParams requestParams = new RequestParams()
                    .put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize));
            String p = requestParams.toString();
            HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/GetInCart", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    // Stops both spinners and releases the guard so a later pull or load-more can
                    // retry.
                    finishRefresh();
                    requesting = false;
                }

                @Override
                public void onResponse(String s, int id) {
                    json(s);
                    pageIndex = requestedPage;
                    // Mode 0 merges the page into cartItems and redraws the list.
                    handleCartResponse(s, DEFAULT_VALUE_ZERO);
                    finishRefresh();
                    requesting = false;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCarInfo();
        refreshCartCount();
        pageIndex = DEFAULT_VALUE_ONE;
        loadCartPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Stores the server's cart count in App. A failed parse, a server error or an empty item list
     * each store 0. The listener gets the count on success and 0 on a server error, but is not
     * called after a failed parse or an empty list.
     */
    private void refreshCartCount() {
        HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
            }

            @Override
            public void onResponse(String s, int id) {
                MessageOfInt32 messageOfInt32 = JsonUtils.fromJson(s, MessageOfInt32.class);
                if (messageOfInt32 == null) {
                    App.getInstance().saveInCarNumber(0);
                } else {
                    if (messageOfInt32.err == 0) {
                        List<Integer> temp = messageOfInt32.item;
                        if (temp != null && !temp.isEmpty()) {
                            App.getInstance().saveInCarNumber(temp.get(0));
                            if (carNumListener != null) {
                                carNumListener.onCarNumChangeListener(temp.get(0));
                            }
                        } else {
                            App.getInstance().saveInCarNumber(0);
                        }
                    } else {
                        App.getInstance().saveInCarNumber(0);
                        if (carNumListener != null) {
                            carNumListener.onCarNumChangeListener(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * A missing saved car, or one whose brandid is 0, shows only the placeholder icon and clears
     * the car text.
     */
    private void refreshCarInfo() {
        CarInfo carInfo = App.getInstance().getSaveCarModel();
        if (carInfo == null || carInfo.brandid == DEFAULT_VALUE_ZERO) {
            ImageLoader.load("").placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText("");
        } else {
            ImageLoader.load(carInfo.brandpic).placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
        }
    }


    /**
     * Stops both the refresh and load-more spinners; the null check covers callbacks that arrive
     * before the views are bound.
     */
    public void finishRefresh() {
        if (swipeLoad != null) {
            swipeLoad.setLoadingMore(false);
            swipeLoad.setRefreshing(false);
        }
    }


    /**
     * Parses a cart response and applies it in one of two modes. Mode 0 (page load) merges the
     * page's items into cartItems and redraws the list; mode 1 (summary) only updates the total
     * and submit label through applyCartDetail. Any other mode does nothing.
     */
    private void handleCartResponse(String response, int type) {
        MessageOfInquiryCartDetail cartDetail = JsonUtils.fromJson(response, MessageOfInquiryCartDetail.class);
        switch (type) {
            case 0:
                // Page 1 means a fresh load, so old items are dropped before parsing is checked; a
                // failed first page therefore shows an empty list.
                if (pageIndex == DEFAULT_VALUE_ONE) {
                    cartItems.clear();
                }
                if (cartDetail != null) {
                    if (cartDetail.err == 0) {
                        List<InquiryCartDetail> temp = cartDetail.item;
                        if (temp != null && !temp.isEmpty()) {
                            // The first summary entry carries the total, the hasvirtual flag and
                            // the items of this page.
                            InquiryCartDetail cartDetail1 = temp.get(0);
                            if (cartDetail1 != null) {
                                applyCartDetail(cartDetail1);
                            }
                            List<InqCartItem> inqCartItems = temp.get(0).plist;
                            if (inqCartItems != null && !inqCartItems.isEmpty()) {
                                // pageIndex advances only when the page had items, so an empty
                                // page leaves it on the same page for the next load-more.
                                pageIndex++;
                                if (cartItems.isEmpty()) {
                                    cartItems.addAll(inqCartItems);
                                } else {
                                    // A parent item can span two pages: if the new page starts
                                    // with the same cartitemid as the last loaded item, its
                                    // children join that item and the repeated head is dropped.
                                    // Example: page 1 ends with A holding c1..c3 and page 2 starts
                                    // with A holding c4, c5; A ends with c1..c5 and page 2's other
                                    // items follow it.
                                    InqCartItem mItem = cartItems.get(cartItems.size() - 1);
                                    InqCartItem tItem = inqCartItems.get(0);
                                    if (mItem.cartitemid.equals(tItem.cartitemid)) {
                                        if (mItem.childs == null) {
                                            mItem.childs = new ArrayList<>();
                                        }
                                        if (tItem.childs != null && !tItem.childs.isEmpty()) {
                                            mItem.childs.addAll(tItem.childs);//合并
                                        }
                                        // Removes the repeated head from the server's list, not
                                        // from cartItems, before the rest is appended.
                                        inqCartItems.remove(0);
                                        if (!inqCartItems.isEmpty()) {
                                            cartItems.addAll(inqCartItems);
                                        }
                                    } else {
                                        cartItems.addAll(inqCartItems);
                                    }

                                }
                            }
                        }
                    } else {
                        // A server error on a later page is shown as no more data; on page 1
                        // nothing is shown and the cleared list stays empty.
                        if (pageIndex != DEFAULT_VALUE_ONE) {
                            ToastUtils.show(R.string.load_more_not_data);
                        }
                    }
                }
                // Runs even when parsing fails, so the empty state, button and load-more switch
                // follow whatever cartItems now holds.
                refreshCartList();
                break;
            case 1:
                if (cartDetail != null && cartDetail.err == 0) {
                    List<InquiryCartDetail> temp = cartDetail.item;
                    if (temp != null && !temp.isEmpty()) {
                        InquiryCartDetail cartDetail1 = temp.get(0);
                        if (cartDetail1 != null) {
                            applyCartDetail(cartDetail1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * A cart with hasvirtual set is treated as an inquiry: the currency mark hides and a
     * pending-quote text replaces the price; otherwise it is an order showing ordertotal as money.
     * The button text changes only in normal mode so edit mode keeps its delete label; setStatus
     * applies submitLabel on the way back to normal.
     */
    private void applyCartDetail(InquiryCartDetail cartDetail) {
        if (cartDetail != null) {
            inquiryDetail = cartDetail;
            if (cartDetail.hasvirtual) {
                submitLabel = LABEL_SUBMIT_INQUIRY;
                tvMoneyMark.setVisibility(View.INVISIBLE);
                tvTotalPrice.setText("待报价");
            } else {
                submitLabel = LABEL_SUBMIT_ORDER;
                tvMoneyMark.setVisibility(View.VISIBLE);
                tvTotalPrice.setText(StringUtils.toMoney(cartDetail.ordertotal));
            }
            if (status == STATUS_NORMAL) {
                tvSubmitEdit.setText(submitLabel);
            }
        }
    }

    /**
     * Pushes cartItems to the screen: reports emptiness, shows the first-use guide when there are
     * items, updates the submit button and allows load-more only for a non-empty list. The adapter
     * is built on the first call with the empty view and the three edit callbacks; later calls
     * notify it and let it recompute the select-all box.
     */
    private void refreshCartList() {
        if (emptyListener != null) {
            emptyListener.isEmpty(isEmpty());
        }

        if (!isEmpty()) {
            setRookieGuidePopup();
        }

        updateSubmitButton();
        swipeLoad.setLoadMoreEnabled(!isEmpty());
        if (adapter == null) {
            // The adapter receives cartItems itself, so later merges and removals need only a
            // notify to appear.
            adapter = new PurchasingListAdapter(getContext(), cartItems);
            CommonEmptyContent commonEmptyContent = new CommonEmptyContent(getContext());
            commonEmptyContent.setText("采购清单空空如也,赶紧去采购两件商品吧!");
            adapter.setEmptyView(commonEmptyContent);
            adapter.setOnSetProductNumListener(new PurchasingListAdapter.OnSetProductNumListener() {
                @Override
                public void onSetProductNumListener(int position, InqCartItem cartItem, int number) {
                    updateItemQuantity(cartItem, number, adapter);
                }
            });
            adapter.setOnIsProductListener(new PurchasingListAdapter.OnIsProductListener() {
                @Override
                public void onIsProductListener(int position, InqCartItem cartItem, int status) {
                    setItemChecked(cartItem, status, adapter);
                }
            });
            adapter.setOnChildIsProductListener(new PurchasingListAdapter.OnIsProductListener() {
                @Override
                public void onIsProductListener(int position, InqCartItem cartItem, int status) {
                    setProductChecked(cartItem, status, adapter);
                }
            });

            // The adapter drives cbAllChecked; deleteSelectedItems reads it to choose between
            // clearing the whole cart and deleting ticked rows.
            adapter.setAllCheckedButton(cbAllChecked);
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
            adapter.isAllChecked();
        }
    }

    //设置新手引导界面
    public void setRookieGuidePopup() {
        // Shows the child-item guide only until its saved flag is set; when no guide record was
        // saved yet, a fresh one is created and later saved on dismiss. The popup is posted to the
        // UI thread rather than shown inline.
        rookieGuide = App.getInstance().getSpRookieGuide();
        if (rookieGuide == null) {//如果没有保持过数据，开始添加
            rookieGuide = new SpRookieGuide();
        } else {
            if (rookieGuide.isGuidePurchasingListChild) {
                return;
            }
        }
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showRookieGuide();
            }
        }, 0);
    }

    /**
     * Returns while a guide popup is already showing, so repeated list refreshes do not stack
     * popups. Tapping the popup dismisses it, sets the flag and saves the record, so
     * setRookieGuidePopup stops showing it.
     */
    private void showRookieGuide() {
        if (rookiePopup != null && rookiePopup.isShowing()) {
            return;
        }
        rookiePopup = new LayoutPopup(getContext());
        rookiePopup.setContentView(R.layout.popup_rookie_guide_purchasing_list_child);
        rookiePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup updateNewAppPopup, View view) {
                updateNewAppPopup.dismiss();
                rookieGuide.isGuidePurchasingListChild = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        // Shown at offset 0,0 over the parent view that UpdateNewAppPopup finds for the activity.
        rookiePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), 0, 0, 0);

    }

    /**
     * An empty list greys out and disables the button; otherwise edit mode (0) uses the delete
     * colour and normal mode the submit colour, and the button is enabled.
     */
    private void updateSubmitButton() {
        if (isEmpty()) {
            tvSubmitEdit.setBackgroundResource(R.color.btnGray);
            tvSubmitEdit.setEnabled(false);
        } else {
            if (status == 0) {
                tvSubmitEdit.setBackgroundResource(R.color.redStarColor);
            } else {
                tvSubmitEdit.setBackgroundResource(R.color.btnOrange);
            }
            tvSubmitEdit.setEnabled(true);
        }
    }

    /**
     * Ticks or unticks all children of a parent, posting the parent's productid and the status. On
     * success every child's isproduct takes the status while the parent's own flag stays as is,
     * and the total is refetched. Every outcome redraws the adapter, so a failed tick falls back
     * to the unchanged model value.
     */
    private void setProductChecked(final InqCartItem cartItem, final int status, final PurchasingListAdapter adapter) {
        if (cartItem != null) {
            showLoadingDialog();
            String p = new RequestParams()
                    .put("id", StringUtils.toString(cartItem.productid))
                    .put("status", StringUtils.toInt(status))
                    .toString();
            HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/SetFJisCheck", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());

                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }


                @Override
                public void onResponse(String s, int id) {
                    json(s);
                    handleResponse(s);

                    dismissLoadingDialog();
                }

                private void handleResponse(String s) {
                    BaseMessage baseMessage = JsonUtils.fromJson(s, BaseMessage.class);
                    if (baseMessage == null) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else if (baseMessage.err == 0) {
                        // A null child list is skipped; null children inside it are skipped too.
                        List<InqCartItem> temps = cartItem.childs;
                        if (temps != null) {
                            for (InqCartItem temp : temps) {
                                if (temp != null) {
                                    temp.isproduct = status;
                                }
                            }
                        }
                        getInCartTotal();
                    } else {
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.net_request_fail);
                        }
                        ToastUtils.show(msg);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the guide popup shows, key presses are reported as handled so back does not leave
        // the screen; once a popup exists but is hidden, false is returned without asking the base
        // class.
        return rookiePopup != null ? rookiePopup.isShowing() : super.onKeyDown(keyCode, event);
    }

    /**
     * Ticks or unticks one parent item, posting a one-element JSON array of its cartitemid and the
     * status. On success the item and each of its children take the status and the total is
     * refetched. The adapter is redrawn in every outcome, so a failed tick reverts on screen.
     */
    private void setItemChecked(final InqCartItem cartItem, final int status, final PurchasingListAdapter adapter) {
        showLoadingDialog();
        List<NJsonMap> nJsonMaps = new ArrayList<>();
        nJsonMaps.add(new NJsonMap().put("id", StringUtils.toString(cartItem.cartitemid))
                .put("status", StringUtils.toInt(status)));
        String p = JsonUtils.toJson(nJsonMaps);
        HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/SetInCartIsProduct", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponse(String s, int id) {
                json(s);
                BaseMessage baseMessage = JsonUtils.fromJson(s, BaseMessage.class);
                if (baseMessage == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (baseMessage.err == 0) {
                    // The parent and all non-null children end with the same isproduct value.
                    cartItem.isproduct = status;
                    List<InqCartItem> temps = cartItem.childs;
                    if (temps != null && !temps.isEmpty()) {
                        for (InqCartItem temp : temps) {
                            if (temp != null) {
                                temp.isproduct = status;
                            }
                        }
                    }
                    getInCartTotal();
                } else {
                    String msg = baseMessage.msg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = getResources().getString(R.string.net_request_fail);
                    }
                    ToastUtils.show(msg);
                }
                dismissLoadingDialog();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sets an item's quantity on the server. On success the local quantity becomes the new number,
     * the item is marked ticked with isproduct 1, the list is redrawn and the total refetched; on
     * failure only a message is shown.
     */
    private void updateItemQuantity(final InqCartItem cartItem, final int number, final PurchasingListAdapter adapter) {
        showLoadingDialog();
        String p = new RequestParams()
                .put("id", StringUtils.toString(cartItem.cartitemid))
                .put("num", StringUtils.toInt(number))
                .toString();
        HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/SetInCartNum", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s, int id) {
                BaseMessage baseMessage = JsonUtils.fromJson(s, BaseMessage.class);
                if (baseMessage == null) {
                    ToastUtils.show(R.string.net_request_fail);
                } else if (baseMessage.err == 0) {
                    cartItem.quantity = number;
                    cartItem.isproduct = 1;
                    adapter.notifyDataSetChanged();
                    getInCartTotal();
                } else {
                    String msg = baseMessage.msg;
                    if (TextUtils.isEmpty(msg)) {
                        msg = getResources().getString(R.string.net_request_fail);
                    }
                    ToastUtils.show(msg);
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Read by the empty listener, the guide check, the button state and the delete action.
     */
    public boolean isEmpty() {
        return cartItems == null || cartItems.isEmpty();
    }

    /**
     * Switches between edit and normal modes. It can run before the view is built, so each view is
     * null-checked and the adapter is told only once it exists. Normal mode restores submitLabel,
     * which applyCartDetail kept current while edit mode showed the delete label.
     */
    public void setStatus(int status) {
        this.status = status;
        if (adapter != null) {
            adapter.setStatus(status);
        }
        switch (status) {
            case STATUS_EDIT:
                if (llAllChecked != null) {
                    llAllChecked.setVisibility(View.VISIBLE);
                }
                if (llMoneyAndAdd != null) {
                    llMoneyAndAdd.setVisibility(View.GONE);
                }
                if (tvSubmitEdit != null) {
                    tvSubmitEdit.setText("删除");
                    tvSubmitEdit.setBackgroundResource(R.color.redStarColor);
                }
                break;
            case STATUS_NORMAL:
                if (llAllChecked != null) {
                    llAllChecked.setVisibility(View.GONE);
                }
                if (llMoneyAndAdd != null) {
                    llMoneyAndAdd.setVisibility(View.VISIBLE);
                }
                if (tvSubmitEdit != null) {
                    tvSubmitEdit.setText(submitLabel);
                    tvSubmitEdit.setBackgroundResource(R.color.btnOrange);
                }
                break;
        }
    }

    public void setOnEmptyListener(EmptyListener onEmptyListener) {
        // Reports empty at once, before any page has loaded; refreshCartList later reports the
        // real state. The listener is used without a null check here.
        this.emptyListener = onEmptyListener;
        onEmptyListener.isEmpty(true);
    }

    public void setOnCarNumChangeListener(CarNumChangeListener onCarNumChangeListener) {
        this.carNumListener = onCarNumChangeListener;

    }

    public interface EmptyListener {
        void isEmpty(boolean empty);
    }

    public interface CarNumChangeListener {
        void onCarNumChangeListener(int carNum);
    }

    @OnClick({R.id.tvCarInfo, R.id.flCarLayout, R.id.llAddParts, R.id.tvSubmitEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCarInfo:
            case R.id.flCarLayout:
                if (App.getInstance().getInCarNumber() > 0) {
                    CustomAlertDialog.getInstance(getContext())
                            .setMessage("选择新的车型成功后，清空现有的采购清单商品！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClickListener(CustomAlertDialog alertDialog, View view) {
                                    getContext().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                                }
                            }).show();
                } else {
                    getContext().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                }

                break;
            case R.id.llAddParts:
                getActivity().startActivity(new Intent(getContext(), SearchNavigationActivity.class));
                break;
            case R.id.tvSubmitEdit:
                if (status == STATUS_EDIT) {
                    e("del");
                    deleteSelectedItems();
                } else {
                    e("commit");
                    submitCart();
                }

                break;
        }
    }

    /**
     * Refuses to submit unless hasPayableTotal holds. An order cart opens the order-confirm screen
     * marked as coming from the inquiry list; an inquiry cart is saved on the server and, on
     * success, the success screen opens with the first returned id and the count is refetched.
     */
    private void submitCart() {
        if (!hasPayableTotal()) {
            ToastUtils.show("请先选择商品");
            return;
        }

        if (LABEL_SUBMIT_ORDER.equals(submitLabel)) {
            e("提交订单");
            Intent intent = new Intent(getContext(), OrderConfirmActivity.class);
            intent.putExtra("EXTRA_BOOL_IS_FROM_INQUIRY", true);
            startActivity(intent);
        } else {
            e("提交询价单");
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/SavaInqCart", "", new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String s, int id) {
                    json(s);
                    handleResponse(s);
                    dismissLoadingDialog();
                }

                private void handleResponse(String s) {
                    MessageOfString messageOfString = JsonUtils.fromJson(s, MessageOfString.class);
                    if (messageOfString == null) {
                        ToastUtils.show(R.string.net_request_fail);
                    } else if (messageOfString.err == 0) {
                        String msg = messageOfString.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "提交成功";
                        }
                        ToastUtils.show(msg);
                        // Stays empty when the server returns no id, and that empty id is still
                        // passed on.
                        String inOrderid = "";
                        List<String> items = messageOfString.item;
                        if (items != null && !items.isEmpty()) {
                            inOrderid = items.get(0);
                        }
                        Intent intent = new Intent(getContext(), CommitInquiryListSuccessActivity.class);
                        intent.putExtra("EXTRA_STR_INQUIRY_ORDER_ID", StringUtils.toString(inOrderid));
                        startActivity(intent);
                        refreshCartCount();
                    } else {
                        String msg = messageOfString.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "提交失败";
                        }
                        ToastUtils.show(msg);

                    }
                }
            });
        }
    }

    /**
     * True for an inquiry cart whatever its total, or for an order cart whose ordertotal is above
     * zero; false before any summary has loaded. Example: an order cart with ordertotal 0 cannot
     * be submitted.
     */
    private boolean hasPayableTotal() {
        boolean result = false;
        if (inquiryDetail != null) {
            if (inquiryDetail.hasvirtual) {
                result = true;
            } else if (inquiryDetail.ordertotal > DEFAULT_VALUE_ZERO) {
                result = true;
            }
        }
        return result;
    }

    /**
     * With select-all ticked it offers to clear the whole cart, quoting the stored cart count.
     * Otherwise it walks parents and their children in display order, building one delete entry
     * per selection and counting the products that will go, then asks for confirmation before
     * posting the entries.
     */
    private void deleteSelectedItems() {
        if (!isEmpty()) {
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
            } else {
                // firstPosition is the flat index, parents and children counted together, of the
                // first selected row; tempPosition tracks that flat index during the walk, and
                // both stay -1 when nothing is picked.
                int firstPosition = -1;
                int tempPosition = -1;
                int delCount = 0;
                ArrayList<NJsonMap> delNJsonMaps = new ArrayList<>();
                NJsonMap nJsonMap = new NJsonMap();
                for (final InqCartItem cartItem : cartItems) {
                    tempPosition++;
                    // A ticked parent yields an entry with isdelPrim 1, and isdelchild 1 when all
                    // its children are ticked too.
                    if (cartItem.isCheckedEdit) {
                        nJsonMap = new NJsonMap();
                        nJsonMap.put("str", StringUtils.toString(cartItem.cartitemid))
                                .put("isdelchild", StringUtils.toLong(cartItem.isChildsAllCheckEdit ? DEFAULT_VALUE_ONE : DEFAULT_VALUE_ZERO))
                                .put("isdelPrim", StringUtils.toLong(DEFAULT_VALUE_ONE));
                        delNJsonMaps.add(nJsonMap);
                        delCount++;
                        if (firstPosition < 0) {
                            firstPosition = tempPosition;
                        }
                    }

                    int isdelPrim = cartItem.isCheckedEdit ? DEFAULT_VALUE_ONE : DEFAULT_VALUE_ZERO;

                    // When all children are ticked, one more entry for the same cartitemid deletes
                    // them with isdelchild 1 and isdelPrim copying whether the parent was ticked,
                    // and childsnum joins the count. Example: a ticked parent with 3 ticked
                    // children adds 1 + 3 = 4 to delCount and two entries.
                    if (cartItem.isChildsAllCheckEdit) {
                        delCount += cartItem.childsnum;
                        nJsonMap = new NJsonMap();
                        nJsonMap.put("str", StringUtils.toString(cartItem.cartitemid))
                                .put("isdelchild", StringUtils.toLong(DEFAULT_VALUE_ONE))
                                .put("isdelPrim", StringUtils.toLong(isdelPrim));
                        delNJsonMaps.add(nJsonMap);
                        if (firstPosition < 0) {
                            firstPosition = tempPosition;
                        }
                    } else {
                        // Otherwise each ticked child gets its own entry with isdelchild 0 and
                        // isdelPrim 1 and counts once.
                        if (cartItem.childs != null && !cartItem.childs.isEmpty()) {
                            for (final InqCartItem child : cartItem.childs) {
                                tempPosition++;
                                if (child.isCheckedEdit) {
                                    nJsonMap = new NJsonMap();
                                    nJsonMap.put("str", StringUtils.toString(child.cartitemid))
                                            .put("isdelchild", StringUtils.toLong(DEFAULT_VALUE_ZERO))
                                            .put("isdelPrim", StringUtils.toLong(DEFAULT_VALUE_ONE));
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
                // Nothing picked means no request; the user is asked to choose items.
                if (delNJsonMaps.isEmpty()) {
                    ToastUtils.show("请选择要删除的商品");
                } else {
                    final String str = JsonUtils.toJson(delNJsonMaps);
                    e("要删除的json " + str);
                    CustomAlertDialog alertDialog = CustomAlertDialog.getInstance(getContext());
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setMessage("确定将这" + delCount + "个商品删除?");
                    final int finalFirstPosition = firstPosition;
                    alertDialog.setNegativeButton("取消", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View view) {

                        }
                    });

                    alertDialog.setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View view) {
                            // Passing 0 as isdelchild makes deleteCartItems reload the list from
                            // page 1 on success.
                            deleteCartItems(finalFirstPosition, str, DEFAULT_VALUE_ZERO);
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Empties the whole cart on the server. On success it refetches total and count, shows a
     * message and reloads from page 1 through trimCartAfterDelete; a response that fails to parse
     * shows nothing.
     */
    private void clearCart() {
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/InqCartClear", "", new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s, int id) {
                dismissLoadingDialog();
                handleResponse(s);
            }

            private void handleResponse(String s) {
                BaseMessage baseMessage = JsonUtils.fromJson(s, BaseMessage.class);
                if (baseMessage != null) {
                    if (baseMessage.err == 0) {
                        getInCartTotal();
                        refreshCartCount();
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除成功";
                        }
                        ToastUtils.show(msg);

                        trimCartAfterDelete(DEFAULT_VALUE_ZERO, true);
                    } else {
                        String msg = baseMessage.msg;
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
     * Posts the prepared JSON array of delete entries. On success it refetches total and count,
     * shows a message and calls trimCartAfterDelete, which reloads from page 1 when isdelchild is
     * 0.
     */
    private void deleteCartItems(final int firstPosition, String str, final int isdelchild) {
        showLoadingDialog();
        final String p = str;
        HttpUtils.getInstance().postArgs("http://cart.shop.example/Api/ShoppingCar/DelInCart", p, new HttpUtils.StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String s, int id) {
                json(s);
                handleResponse(s);
                dismissLoadingDialog();
            }

            private void handleResponse(String s) {
                BaseMessage baseMessage = JsonUtils.fromJson(s, BaseMessage.class);
                if (baseMessage != null) {
                    if (baseMessage.err == 0) {
                        getInCartTotal();
                        refreshCartCount();
                        String msg = baseMessage.msg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除成功";
                        }
                        ToastUtils.show(msg);
                        trimCartAfterDelete(firstPosition, isdelchild == DEFAULT_VALUE_ZERO);
                    } else {
                        String msg = baseMessage.msg;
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
     * With isRefresh set it reloads from page 1, and handleCartResponse clears the list first.
     * Otherwise it keeps the rows before the page holding firstPosition and reloads from that
     * page: pageIndex becomes firstPosition / pageSize + 1 and clearPosition the number of flat
     * rows to keep. Example: firstPosition 23 with pageSize 10 gives pageIndex 3 and clearPosition
     * 20.
     */
    private void trimCartAfterDelete(int firstPosition, boolean isRefresh) {
        if (!isRefresh) {
            pageIndex = (firstPosition / pageSize) + 1;
            int clearPosition = (pageIndex - 1) * pageSize;
            int temp = 0;
            loop:
            for (int i = 0; i < cartItems.size(); i++) {
                // temp counts flat rows, each parent followed by its children; once it passes
                // clearPosition the items from there on are removed.
                temp++;
                if (temp <= clearPosition) {
                    InqCartItem cartItem = cartItems.get(i);
                    List<InqCartItem> childs = cartItem.childs;
                    if (childs != null) {
                        temp += childs.size();
                        if (temp <= clearPosition) {

                        } else {
                            temp -= childs.size();
                            for (int j = 0; j < childs.size(); j++) {
                                temp++;
                                if (temp <= clearPosition) {

                                } else {
                                    for (int k = j; k < cartItems.size(); k--, k++) {
                                        cartItems.remove(k);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // The update j--, j++ leaves j fixed, so each pass removes the item now at j
                    // until the list is no longer than j.
                    for (int j = i; j < cartItems.size(); j--, j++) {
                        cartItems.remove(j);
                    }
                    break loop;
                }
            }
            // Redraws the trimmed list before the reload arrives.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Loads the recomputed pageIndex; if a load is already running, this one is dropped by
            // the requesting guard.
            loadCartPage();
        } else {
            pageIndex = DEFAULT_VALUE_ONE;
            loadCartPage();
        }

    }
}
