/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list and lets the user switch between
 * a normal mode, where checked items are marked for purchase and the main button starts checkout,
 * and an edit mode, where checked items can be deleted. loadCart fetches one page at a time and
 * parseCart merges it into cartItems, the list the adapter also holds; pageIndex is the next page
 * to request, and resetting it to 1 makes the next load clear the list first. Per-item check,
 * quantity and check-all changes are posted to the cart API; on success the local item is updated
 * and only the totals and check-all state are re-read from the same response. refreshView is where
 * every load ends: it toggles the empty view, totals bar and load-more, creates the adapter on its
 * first call, syncs the check-all box and stops the spinners. The fragment is registered with
 * EventBus from onCreate to onDestroy and posts itself through getTopNumber, so other instances
 * reset their paging.
 */
package com.caldevik.bp.fragment.cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.OrderConfirmActivity;
import com.caldevik.bp.activity.home.VipProductActivity;
import com.caldevik.bp.adapter.ShoppingCartAdapter;
import com.caldevik.bp.api_model.common.MessageOfCommonKeyValueResult;
import com.caldevik.bp.api_model.login_reg.TokenInfo;
import com.caldevik.bp.api_model.shopping_car.CartItem;
import com.caldevik.bp.api_model.shopping_car.MessageOfVipCartDetail;
import com.caldevik.bp.api_model.shopping_car.VipCartDetail;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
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
import org.json.JSONArray;

public class ShoppingCartContentFragment extends BaseFragment {
    private static final String TAG = "ShoppingCartContentFragment";
    @BindView(R.id.btnSure)
    Button btnSure;
    @BindView(R.id.tvProductCount)
    TextView tvProductCount;
    @BindView(R.id.tvProductTotal)
    TextView tvProductTotal;
    @BindView(R.id.llCountMoney)
    LinearLayout llCountMoney;
    @BindView(R.id.cbAllChecked)
    CheckBox cbAllChecked;
    @BindView(R.id.llTotalLayout)
    LinearLayout llTotalLayout;
    /**
     * Inflated view cached across onCreateView calls, so ButterKnife binding and the listeners in
     * initListeners are set up only once per fragment instance.
     */
    View rootView;
    ShoppingCartAdapter adapter;
    @BindView(R.id.swipe_target)
    MyRecyclerView rcvContent;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    /**
     * Modes for parseCart: typeFull replaces or appends list items from a page response,
     * typeSummary only updates totals and the check-all state.
     */
    private final int typeFull = 0;
    private final int typeSummary = 1;
    ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Starts in normal (purchase) mode; setStatus switches between STATUS_NORMAL (1) and
     * STATUS_EDIT (0).
     */
    int status = STATUS_NORMAL;
    /**
     * Next page to request; it is only incremented when a page returns items, and a value of 1
     * makes parseCart clear the list before adding.
     */
    int pageIndex = 1;//请求页码
    int pageSize = 10;//请求返回数量
    HttpUtils httpUtils = HttpUtils.getInstance();
    /**
     * Server-side "all selected" flag, taken from isallset of the first summary record; applied to
     * the check-all box only in normal mode.
     */
    boolean allChecked = false;

    /**
     * Builds a new instance with no arguments; each call returns a separate fragment.
     */
    public static ShoppingCartContentFragment getInstance() {
        ShoppingCartContentFragment fragment = new ShoppingCartContentFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls return the same view, so initListeners is not run again and no second
        // layout-change listener is added to rootView.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_content_shopping_cart, null);
            ButterKnife.bind(this, rootView);
            initViews();
            initListeners();
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view so events such as paging resets still
        // arrive while the view is detached; the isRegistered guard keeps a second registration
        // from being attempted.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Receives fragment instances posted by getTopNumber; every subscriber except the poster
     * resets its paging, so its next onResume reloads from page 1.
     */
    @Subscribe
    public void onEventMainThread(ShoppingCartContentFragment fragment) {
        if (fragment != this)
            pageIndex = 1;
    }

    /**
     * Code 5 only resets paging; 15 also empties the list and redraws the empty state at once; 4
     * forwards the cart count stored in App to carNumChangeListener. Other codes, including the 3
     * posted by getTopNumber, fall through unhandled here.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent event) {
        d("logicManage what " + event.what);
        switch (event.what) {
            case 5:
                pageIndex = 1;
                break;
            case 15:
                pageIndex = 1;
                if (cartItems != null) {
                    cartItems.clear();
                    refreshView();
                }
                break;
            case 4:
                //通知刷新购物车数量
                if (carNumChangeListener != null)
                    carNumChangeListener.onCarNumChangeListener(App.getInstance().getShoppingCarNumber());
                break;
        }
    }

    private void initViews() {

    }

    private void initListeners() {
        // Pull-to-refresh restarts at page 1 so parseCart clears the list, while load-more keeps
        // pageIndex and appends the next page.
        swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadCart();
            }
        });
        swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadCart();
            }
        });
        swipeLoad.setEnabled(true);
        // Hides the bottom totals bar while the soft keyboard is up, so it is not pushed above the
        // keyboard.
        setOnKeyboardListener(new BaseFragmentActivity.KeyboardListener() {
            @Override
            public void onOpen() {
                // The bar is made INVISIBLE at once and then GONE through a runnable queued with
                // zero delay; only the first step is null-guarded.
                if (llTotalLayout != null) {
                    llTotalLayout.setVisibility(View.INVISIBLE);
                }
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llTotalLayout.setVisibility(View.GONE);
                    }
                }, 0);
            }

            @Override
            public void onClose() {
                // Restores the bar by the same rule refreshView uses: hidden for an empty cart,
                // shown otherwise.
                llTotalLayout.setVisibility(isCartEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Written by the layout-change listener and read by refreshView, so reloads do not re-show the
     * totals bar under an open keyboard.
     */
    boolean keyboardShown = false;

    /**
     * 设置键盘监听
     */
    public void setOnKeyboardListener(final BaseFragmentActivity.KeyboardListener onKeyboardListener) {
        // The threshold is a third of the display height: on a 1920 px screen keyHeight is 640, so
        // the root's bottom shrinking from 1920 to 1100 (820 px) counts as opening, and growing
        // back by more than 640 counts as closing; smaller changes are ignored.
        final int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();//屏幕高度
        final int keyHeight = screenHeight / 3;//弹出键盘时肯定会大于三分之一的屏幕高度

        //注册布局变化监听
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //最外层布局未加载完成时键盘一直是关闭的
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                    keyboardShown = true;
                    if (onKeyboardListener != null)
                        onKeyboardListener.onOpen();
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    keyboardShown = false;
                    if (onKeyboardListener != null)
                        onKeyboardListener.onClose();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when paging was reset (first display, refresh or an event); otherwise the
        // list already loaded is kept as it is when returning to this screen.
        if (pageIndex == 1) {
            showLoadingDialog();
            loadCart();
        }
        // Calling createEmptyView again re-evaluates the VIP check, so the empty view's buy button
        // matches the current login when the screen comes back.
        if (isCartEmpty())
            createEmptyView();
    }

    /**
     * Collects every item flagged isCheckedEdit, joins their ids with commas (ids 11, 12 and 15
     * give "11,12,15") and remembers the index of the first checked one; returns without a dialog
     * when nothing is checked.
     */
    private void deleteChecked() {
        int delIndex = -1;
        if (cartItems != null) {
            final List<CartItem> checkedItems = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < cartItems.size(); i++) {
                CartItem cartItem = cartItems.get(i);
                if (cartItem != null && cartItem.isCheckedEdit) {
                    if (delIndex < 0)
                        delIndex = i;
                    checkedItems.add(cartItem);
                    // Only the first id is written without a leading comma.
                    if (TextUtils.isEmpty(stringBuffer.toString()))
                        stringBuffer.append(cartItem.cartitemid);
                    else
                        stringBuffer.append("," + cartItem.cartitemid);
                }
            }
            if (checkedItems == null || checkedItems.isEmpty())
                return;
            // Copied into a final local so the dialog's anonymous listener can use it; after a
            // successful delete the list is reloaded from the page holding this index.
            final int finalDelIndex = delIndex;
            CustomAlertDialog.getInstance(getContext())
                    .setMessage("将选中的" + checkedItems.size() + "件商品从购物车删除?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View view) {
                            if (!TextUtils.isEmpty(stringBuffer)) {
                                String p = new RequestParams()
                                        .put("str", stringBuffer.toString())
                                        .toString();
                                HttpUtils.getInstance().postArgs("http://cartapi.example/Api/ShoppingCar/DeleteCarts", p, new HttpUtils.StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        e(e.toString());
                                        ToastUtils.show("删除失败,请稍后再试");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // getTopNumber refreshes the cart count and resets other
                                        // instances, then removeListAndLoadMore drops the affected
                                        // page and everything after it and reloads from there.
                                        getTopNumber();
                                        json(response);
                                        removeListAndLoadMore(finalDelIndex);
                                    }
                                });
                            }
                        }
                    }).show();
        }
    }

    /**
     * Toggles one item's purchase flag on the server, sending a JSON array holding a single {id,
     * status} object; no request is made while offline.
     */
    private void setIsProduct(final int position, final CartItem cartItem, final int isproduct) {
        if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
            return;
        }
        showLoadingDialog();
        String p = new JSONArray().put(new RequestParams()
                .put("id", StringUtils.toString(cartItem.cartitemid))
                .put("status", isproduct))
                .toString();
        HttpUtils.getInstance().postArgs("http://cartapi.example/Api/ShoppingCar/SetIsProduct", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleIsProductResult(response);
                dismissLoadingDialog();
            }

            private void handleIsProductResult(String response) {
                MessageOfCommonKeyValueResult messageOfCommonKeyValueResult = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                // An unparseable response triggers a reload from the page containing this item,
                // instead of trusting the local state.
                if (messageOfCommonKeyValueResult == null)
                    removeListAndLoadMore(position);
                else {
                    if (messageOfCommonKeyValueResult.err == 0) {
                        // The local flag is set only after the server accepts the change;
                        // onCartChanged then takes the new totals from the same response.
                        cartItem.isproduct = isproduct;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        onCartChanged(response);
                    } else {
                        String msg = messageOfCommonKeyValueResult.msg;
                        // A server message is shown when present, otherwise a generic failure
                        // text.
                        if (TextUtils.isEmpty(msg))
                            ToastUtils.show("设置失败,请稍后再试");
                        else
                            ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * Posts LogicEvent(3) and this fragment itself; through the subscriber above, every other
     * instance of this fragment resets pageIndex.
     */
    public void getTopNumber() {
        EventBus.getDefault().post(new LogicEvent(3));
        EventBus.getDefault().post(this);
    }

    /**
     * Sends the new quantity for one item; checks connectivity before showing the loading dialog,
     * so nothing is left spinning while offline.
     */
    private void setProductNum(final int position, final CartItem cartItem, final int newNumber) {
        if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
            return;
        }
        String p = new RequestParams()
                .put("id", StringUtils.toString(cartItem.cartitemid))
                .put("num", StringUtils.toInt(newNumber))
                .toString();
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://cartapi.example/Api/ShoppingCar/SetQuantity", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleProductNumResult(response);
                dismissLoadingDialog();
            }

            private void handleProductNumResult(String response) {
                MessageOfCommonKeyValueResult messageOfCommonKeyValueResult = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                if (messageOfCommonKeyValueResult == null)
                    removeListAndLoadMore(position);
                else {
                    if (messageOfCommonKeyValueResult.err == 0) {
                        // A successful quantity change also sets isproduct to 1 locally, so the
                        // item shows as selected for purchase.
                        cartItem.buycount = newNumber;
                        cartItem.isproduct = 1;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        onCartChanged(response);
                    } else {
                        String msg = messageOfCommonKeyValueResult.msg;
                        if (TextUtils.isEmpty(msg))
                            ToastUtils.show("设置失败,请稍后再试");
                        else
                            ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * Sets the purchase flag for the whole cart in one request, with status 1 or 0 as chosen by
     * the check-all box.
     */
    private void setAllIsProduct(final int allIsProduct) {
        if (!isConnected()) {
            ToastUtils.show(R.string.common_not_net_content_text);
            return;
        }
        String p = new RequestParams()
                .put("id", 813)
                .put("status", allIsProduct)
                .toString();
        showLoadingDialog();
        HttpUtils.getInstance().postArgs("http://cartapi.example/Api/ShoppingCar/SetAllPoductIs", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleAllIsProductResult(response);
                dismissLoadingDialog();
            }

            private void handleAllIsProductResult(String response) {
                MessageOfCommonKeyValueResult messageOfCommonKeyValueResult = JsonUtils.fromJson(response, MessageOfCommonKeyValueResult.class);
                // A null parse result is ignored here, whereas the single-item handlers reload the
                // list in that case.
                if (messageOfCommonKeyValueResult != null) {
                    if (messageOfCommonKeyValueResult.err == 0) {
                        // Only items already loaded are updated locally; items on pages not yet
                        // fetched arrive with the server state when loaded.
                        for (int i = 0; i < cartItems.size(); i++) {
                            CartItem cartItem = cartItems.get(i);
                            if (cartItem != null)
                                cartItem.isproduct = allIsProduct;
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        onCartChanged(response);
                    } else {
                        String msg = messageOfCommonKeyValueResult.msg;
                        if (TextUtils.isEmpty(msg))
                            ToastUtils.show("设置失败,请稍后再试");
                        else
                            ToastUtils.show(msg);
                    }
                }
            }
        });
    }

    /**
     * 购物车发生变化
     */
    private void onCartChanged(String response) {
        // Every successful change endpoint returns a cart summary, parsed here as typeSummary so
        // the totals refresh without reloading the list.
        getTopNumber();//更新购物车顶部
        parseCart(response, typeSummary);
    }

    /**
     * 加载购物车列表数据
     */
    private void loadCart() {
        // Only a first-page load refreshes the cart count and resets other instances; load-more
        // pages skip it.
        if (pageIndex == 1)
            getTopNumber();
        String p = new RequestParams()
                .put("pageindex", pageIndex)
                .put("pagesize", pageSize)
                .toString();
        // cancelRequest is called on the shared HttpUtils instance before every list request.
        httpUtils.cancelRequest();
        httpUtils.postArgs("http://cartapi.example/Api/ShoppingCar/VIPgetCart", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                // On failure the view is still refreshed so the refresh and load-more spinners and
                // the loading dialog are stopped.
                refreshView();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseCart(response, typeFull);
            }
        });
    }

    /**
     * Both modes end in refreshView. typeFull clears the list on page 1 even when the response
     * cannot be parsed, so a failed first page shows the empty state; on success it appends the
     * first record's prodlist and advances pageIndex, e.g. a first page of 10 items leaves
     * pageIndex at 2 for the next load-more.
     */
    private void parseCart(String response, int type) {
        switch (type) {
            case typeFull:
                final MessageOfVipCartDetail messageOfVipCartDetail = JsonUtils.fromJson(response, MessageOfVipCartDetail.class);
                if (pageIndex == 1)
                    cartItems.clear();
                if (messageOfVipCartDetail != null) {
                    if (messageOfVipCartDetail.err == 0) {
                        final List<VipCartDetail> item = messageOfVipCartDetail.item;
                        if (item != null && !item.isEmpty()) {
                            allChecked = item.get(0).isallset == 1 ? true : false;
                            // Count and total labels are set in a runnable queued with zero delay;
                            // totalPrice is written there too and is what checkout later tests.
                            runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvProductCount.setText(StringUtils.toString(item.get(0).productcount) + "件");
                                    tvProductTotal.setText(StringUtils.toMoney(item.get(0).producttotal));
                                    totalPrice = item.get(0).producttotal;
                                }
                            }, 0);
                            List<CartItem> temp = item.get(0).prodlist;
                            cartItems.addAll(temp);
                            pageIndex++;
                        }
                    } else {
                        // An error code on a later page is treated as the end of the data and
                        // shown as a no-more-data toast; on page 1 it just leaves the list empty.
                        if (pageIndex != 1)
                            ToastUtils.show(R.string.load_more_not_data);
                    }
                }
                refreshView();
                break;
            // Summary mode leaves cartItems untouched and only updates allChecked, the labels and
            // totalPrice.
            case typeSummary:
                final MessageOfVipCartDetail messageOfVipCartDetail1 = JsonUtils.fromJson(response, MessageOfVipCartDetail.class);
                if (messageOfVipCartDetail1 != null) {
                    if (messageOfVipCartDetail1.err == 0) {
                        final List<VipCartDetail> item = messageOfVipCartDetail1.item;
                        if (item != null && !item.isEmpty()) {
                            allChecked = item.get(0).isallset == 1 ? true : false;
                            runOnUiThreadDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tvProductCount.setText(StringUtils.toString(item.get(0).productcount) + "件");
                                    tvProductTotal.setText(StringUtils.toMoney(item.get(0).producttotal));
                                    totalPrice = item.get(0).producttotal;
                                }
                            }, 0);
                        }
                    }
                }
                refreshView();
                break;
        }
    }


    /**
     * 删除数据改变
     */
    public void removeListAndLoadMore(int delIndex) {
        // Keeps the pages before the one holding delIndex and reloads from that page. With
        // pageSize 10, delIndex 23 gives pageIndex 3, keeps items 0 to 19 and reloads page 3
        // onward; delIndex 5 gives page 1, keeps nothing and reloads everything, which also
        // refreshes the cart count.
        if (cartItems != null && !cartItems.isEmpty()) {
            pageIndex = delIndex / pageSize + 1;
            e("pageindex " + pageIndex);
            // The sublist is taken from a clone, because a subList view of cartItems itself would
            // no longer be usable after cartItems.clear().
            List<CartItem> clone = (List<CartItem>) cartItems.clone();
            List<CartItem> temp = clone.subList(0, (pageIndex - 1) * pageSize);
            cartItems.clear();
            if (temp != null && !temp.isEmpty())
                cartItems.addAll(temp);
            else
                i("没有剩余数据");
            showLoadingDialog();
            loadCart();
        }
    }

    /**
     * Receives the cart count stored in App whenever LogicEvent 4 arrives.
     */
    public interface CarNumChangeListener {
        public void onCarNumChangeListener(int totalNum);
    }

    CarNumChangeListener carNumChangeListener;

    public void setOnCarNumChangeListener(CarNumChangeListener onCarNumChangeListener) {
        carNumChangeListener = onCarNumChangeListener;
    }

    /**
     * Told after every refreshView whether the cart is empty.
     */
    public interface EmptyListener {
        public void isEmpty(boolean isEmpty);
    }

    EmptyListener emptyListener;
    View emptyView;

    /**
     * 刷新view
     */
    private void refreshView() {
        // Order matters: emptiness is reported first, load-more is disabled for an empty cart, and
        // the totals bar is shown only for a non-empty cart while the keyboard is closed.
        if (emptyListener != null)
            emptyListener.isEmpty(isCartEmpty());
        swipeLoad.setLoadMoreEnabled(!isCartEmpty());
        if (isCartEmpty()) {
            llTotalLayout.setVisibility(View.GONE);
            createEmptyView();
        } else
            llTotalLayout.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
        if (adapter == null) {
            // The adapter is given the same list object, so the clear and addAll calls elsewhere
            // take effect once notifyDataSetChanged runs here.
            adapter = new ShoppingCartAdapter(getActivity(), cartItems);
            adapter.setStatus(getStatus());
            adapter.setEmptyView(createEmptyView());
            adapter.setAllCheckedButton(cbAllChecked);
            adapter.setOnIsProductListener(new ShoppingCartAdapter.ProductCheckListener() {
                @Override
                public void onIsProductListener(final int position, final CartItem cartItem, final int status) {
                    setIsProduct(position, cartItem, status);
                }
            });
            adapter.setOnSetProductNumListener(new ShoppingCartAdapter.ProductNumListener() {
                @Override
                public void onSetProductNumListener(final int position, final CartItem cartItem, final int number) {
                    setProductNum(position, cartItem, number);
                }
            });
            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvContent.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // In normal mode the box follows the server's all-selected flag; in edit mode the
        // adapter's isAllChecked call is used instead of the server value.
        if (status == ShoppingCartContentFragment.STATUS_NORMAL) {
            d("是否全选:" + allChecked);
            cbAllChecked.setChecked(allChecked);
        } else
            adapter.isAllChecked();
        finishLoading();
    }

    /**
     * Called at the end of every refreshView, so each load, success or failure, stops both swipe
     * spinners and the loading dialog.
     */
    private void finishLoading() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
        dismissLoadingDialog();
    }

    private boolean isCartEmpty() {
        return cartItems == null || cartItems.isEmpty();
    }

    View btnGoBuy;

    /**
     * 创建空布局;
     */
    protected View createEmptyView() {
        // The empty view is inflated once and reused; only the buy button's visibility is
        // recomputed on each call, shown when the current token has a non-zero isvip and hidden
        // when there is no token.
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.empty_shopping_cart, null);
            emptyView.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_40), 0, 0);
            btnGoBuy = emptyView.findViewById(R.id.btnGoBuy);
            btnGoBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContext().startActivity(new Intent(getContext(), VipProductActivity.class));
                    Log.e(TAG, "btnGoBuy");
                }
            });
        }
        TokenInfo tokenInfo = App.getInstance().getTokenInfo();
        if (tokenInfo != null && tokenInfo.isvip != 0)
            btnGoBuy.setVisibility(View.VISIBLE);
        else
            btnGoBuy.setVisibility(View.GONE);
        return emptyView;
    }

    public static final int STATUS_EDIT = 0;
    public static final int STATUS_NORMAL = 1;

    public int getStatus() {
        return status;
    }

    /**
     * Last product total reported by the server; it stays 0 until a load succeeds, and while it is
     * 0 or less checkout is refused.
     */
    double totalPrice;

    /**
     * Stores the mode and forwards it to the adapter; the view null checks allow calling this
     * before the view is bound. Edit mode labels the button delete and makes the totals INVISIBLE
     * so the row keeps its space; normal mode labels it settle, shows the totals and restores the
     * check-all box from the server flag. Any other value is only stored.
     */
    public void setStatus(int status) {
        this.status = status;
        if (adapter != null)
            adapter.setStatus(status);
        switch (status) {
            case STATUS_EDIT:
                if (btnSure != null)
                    btnSure.setText("删除");
                if (llCountMoney != null) {
                    llCountMoney.setVisibility(View.INVISIBLE);
                }
                e("编辑中");
                break;
            case STATUS_NORMAL:
                if (btnSure != null)
                    btnSure.setText("结算");
                if (llCountMoney != null) {
                    llCountMoney.setVisibility(View.VISIBLE);
                }
                if (cbAllChecked != null) {
                    cbAllChecked.setChecked(allChecked);
                }
                d("完成了");
                break;
        }
    }

    /**
     * The listener is called immediately with true, before any data is loaded, so it must not be
     * null.
     */
    public void setOnEmptyListener(EmptyListener onEmptyListener) {
        emptyListener = onEmptyListener;
        onEmptyListener.isEmpty(true);
    }

    @OnClick({R.id.cbAllChecked, R.id.btnSure, R.id.llAllChecked})
    public void onClick(View view) {
        switch (view.getId()) {
            // The checkbox has already toggled itself when this runs, so isChecked is the new
            // state: edit mode only changes the adapter's local delete marks, normal mode sends
            // the choice to the server.
            case R.id.cbAllChecked:
                CheckBox checkBox = (CheckBox) view;
                if (status == ShoppingCartContentFragment.STATUS_EDIT) {
                    if (adapter != null)
                        adapter.setAllChecked(checkBox.isChecked());
                } else
                    setAllIsProduct(checkBox.isChecked() ? 1 : 0);
                break;
            case R.id.btnSure:
                if (status == ShoppingCartContentFragment.STATUS_EDIT)
                    deleteChecked();
                else {
                    e("去结算");
                    // totalPrice, set from the server summary, is used to tell whether anything is
                    // selected; a total of 0 or less blocks the order screen.
                    if (totalPrice <= 0) {
                        ToastUtils.show("您还未选中任何商品哦");
                        return;
                    }
                    getActivity().startActivity(new Intent(getContext(), OrderConfirmActivity.class));
                }
                break;
            case R.id.llAllChecked:
                // performClick toggles the box, so the row then acts on the new checked state just
                // like a direct tap on the box.
                cbAllChecked.performClick();
                if (status == ShoppingCartContentFragment.STATUS_EDIT) {
                    if (adapter != null)
                        adapter.setAllChecked(cbAllChecked.isChecked());
                } else
                    setAllIsProduct(cbAllChecked.isChecked() ? 1 : 0);
                break;
        }
    }

}
