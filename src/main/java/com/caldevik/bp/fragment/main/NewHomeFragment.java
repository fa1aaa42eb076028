/*
 * Builds the home screen: it requests a paged index response holding two banner lists, a question
 * list, hot products and a customer-service group id, then shows each section only when its list
 * has items. onCreate binds the views, starts the first load and may queue the first-run guide
 * popups. Data flows from loadData through loadIndexData into the four shared lists and then
 * refreshViews. The cached first page is shown while the live request runs. Swipe-to-refresh, the
 * network listener and the no-network reload all go through loadData, whose loading flag rejects a
 * call while a request is pending. Every shortcut tile needs a login, and the car entry checks the
 * purchase-list count before car selection opens.
 */
package com.caldevik.bp.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.MainActivity;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.home.MainCouponActivity;
import com.caldevik.bp.activity.home.SearchNavigationActivity;
import com.caldevik.bp.activity.home.VinSelectCarActivity;
import com.caldevik.bp.activity.home.VipProductActivity;
import com.caldevik.bp.activity.inquiry.AddVirtualProductActivity;
import com.caldevik.bp.activity.me.LoginActivity;
import com.caldevik.bp.adapter.HomeBannerAdapter;
import com.caldevik.bp.adapter.HomeHotProductAdapter;
import com.caldevik.bp.adapter.HomeHotProductGrdAdapter;
import com.caldevik.bp.adapter.HomeQuestionAdapter;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.index.BannerModel;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.HotsProduct;
import com.caldevik.bp.api_model.index.IndexModel;
import com.caldevik.bp.api_model.index.MessageOfIndexModel;
import com.caldevik.bp.api_model.index.QuestionModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.base.ContentFragment;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.global.SpRookieGuide;
import com.caldevik.bp.ui.content.CommonNotNetContent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.ui.popup.LayoutPopup;
import com.caldevik.bp.ui.popup.UpdateNewAppPopup;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;
import com.caldevik.bp.utils.CacheManager;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyGridView;
import org.renberix.view.MyLinearLayoutManager;
import org.renberix.view.MyRecyclerView;
import com.torvero.android.yst.ui.utils.ChatUtils;

public class NewHomeFragment extends ContentFragment {

    @BindView(R.id.layoutBanner1)
    LinearLayout layoutBanner1;
    @BindView(R.id.rcvBanner1)
    MyRecyclerView rcvBanner1;
    @BindView(R.id.layoutQuestion)
    LinearLayout layoutQuestion;
    @BindView(R.id.rcvQuestion)
    MyRecyclerView rcvQuestion;
    @BindView(R.id.layoutBanner2)
    LinearLayout layoutBanner2;
    @BindView(R.id.rcvBanner2)
    MyRecyclerView rcvBanner2;
    @BindView(R.id.layoutHotsProduct)
    LinearLayout layoutHotsProduct;
    @BindView(R.id.grvHotsProduct)
    MyGridView grvHotsProduct;
    /**
     * Created in code by initTitleBar rather than bound from the layout, and hidden until an index
     * response carries a non-empty group id.
     */
    ImageView customerServiceIcon;
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    MyRecyclerView rcvHotsProduct;
    @BindView(R.id.layoutAskPrice)
    LinearLayout layoutAskPrice;
    @BindView(R.id.layoutCoupon)
    LinearLayout layoutCoupon;
    @BindView(R.id.layoutVipProduct)
    LinearLayout layoutVipProduct;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.layoutChangeCarInfo)
    LinearLayout layoutChangeCarInfo;
    @BindView(R.id.layoutCarIcon)
    View layoutCarIcon;
    @BindView(R.id.layoutParts)
    LinearLayout layoutParts;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    HomeHotProductAdapter hotProductAdapter;
    HomeHotProductGrdAdapter hotProductGrdAdapter;


    /**
     * Adapters are built on the first non-empty render and keep a reference to the lists below;
     * later renders only call notifyDataSetChanged.
     */
    HomeBannerAdapter banner1Adapter, banner2Adapter;
    HomeQuestionAdapter questionAdapter;
    /**
     * These lists are cleared and refilled in place and never reassigned, so adapters built once
     * still see every later page of data.
     */
    List<HotsProduct> hotsProducts = new ArrayList<HotsProduct>();
    List<BannerModel> banner1List = new ArrayList<BannerModel>();
    List<BannerModel> banner2List = new ArrayList<BannerModel>();
    List<QuestionModel> questionList = new ArrayList<QuestionModel>();

    /**
     * The next page to request: refresh and onCreate reset it to 1, and loadIndexData increments
     * it after each parsed, non-empty response.
     */
    int pageIndex = 1;
    int pageSize = 15;
    HttpUtils httpClient = HttpUtils.getInstance();
    /**
     * Set while an index request is pending so loadData ignores overlapping calls; both request
     * callbacks clear it.
     */
    boolean loading = false;
    /**
     * Kept as fields so onKeyDown can tell whether a guide popup is still on screen.
     */
    LayoutPopup askPricePopup, vipProductPopup;
    SpRookieGuide rookieGuide;
    CommonNotNetContent notNetContent;

    @Override
    public String setTag() {
        return "NewHomeFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        d("onCreate");
        initTitleBar();
        // createContentView runs synchronously inside this call, so ButterKnife binds the views
        // before loadData may render the cached page into them.
        initContentView();
        // Forces page-1 handling for the first load: the cache is read, the lists are cleared, and
        // the response is written back to the cache.
        pageIndex = 1;
        loadData();
        setRookieGuidePopup();
        ((BaseFragmentActivity) getActivity()).setOnNetStatusListener(new BaseFragmentActivity.NetStatusListener() {
            @Override
            public void isAvailable(boolean isAvailable, int netType) {
                if (isAvailable) {
                    String device_token = PushAgent.getInstance(NewHomeFragment.this.getContext()).getRegistrationId();
                    // Only whether a token exists is logged; the value itself is masked.
                    e("umeng device_token =" + (TextUtils.isEmpty(device_token) ? "" : "***"));
                    if (!TextUtils.isEmpty(device_token)) {
                        App.getInstance().saveBMSessionId(device_token);
                    }
                    // Hot products act as the marker for loaded data, so a response with banners
                    // but no hot products still triggers a reload here.
                    if (hotsProducts == null || hotsProducts.isEmpty()) {
                        loadData();
                    }
                }
            }
        });
    }

    private void initTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getActivity());
        commonTitleBar.setTitle("示例商城");
        customerServiceIcon = new ImageView(getContext());
        customerServiceIcon.setVisibility(View.GONE);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        // The left padding is five times the others, widening the tap area toward the title; an
        // offset of 20px gives 100px on the left and 20px elsewhere.
        customerServiceIcon.setPadding(padding * 5, padding, padding, padding);
        customerServiceIcon.setImageResource(R.mipmap.customer_service);
        commonTitleBar.setRightView(customerServiceIcon);
        setTitleView(commonTitleBar);
    }

    private void initContentView() {
        // The loading view shows first; the delayed call then installs the same instance already
        // built and bound just below, because createContentView returns its cached view.
        setContentView(createLoadingView(), true);
        createContentView();
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(createContentView(), true);
            }
        }, 30);
    }

    /**
     * The guide shows unless the saved flag says it has been seen. A fresh SpRookieGuide is made
     * when none is saved, so showVipProductPopup has an object to set the flag on.
     */
    public void setRookieGuidePopup() {
        rookieGuide = App.getInstance().getSpRookieGuide();
        if (rookieGuide == null) {
            rookieGuide = new SpRookieGuide();
        } else {
            if (rookieGuide.isGuideHomeAskPrice) {
                return;
            }
        }
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showAskPricePopup();
            }
        }, 100);
    }

    /**
     * The first guide step; clicking it opens the second step, and only the second step saves the
     * seen flag.
     */
    private void showAskPricePopup() {
        askPricePopup = new LayoutPopup(getContext());
        askPricePopup.setContentView(R.layout.popup_rookie_guide_home_ask_price);
        askPricePopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View v) {
                popup.dismiss();
                showVipProductPopup();
            }
        });
        askPricePopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    private void showVipProductPopup() {
        vipProductPopup = new LayoutPopup(getContext());
        vipProductPopup.setContentView(R.layout.popup_rookie_guide_home_vip_product);
        vipProductPopup.setOnClickCallBack(new LayoutPopup.ClickCallback() {
            @Override
            public void onClickListener(LayoutPopup popup, View v) {
                popup.dismiss();
                // The flag is persisted only after both steps are clicked through, so the guide
                // appears again on the next launch until then.
                rookieGuide.isGuideHomeAskPrice = true;
                App.getInstance().saveSpRookieGuide(rookieGuide);
            }
        });
        vipProductPopup.showAtLocation(UpdateNewAppPopup.getParent(getActivity()), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The serialized params string is both the request body and the cache key. With pageIndex 1
     * and pageSize 15, the key covers exactly that page and size, and only page 1 is ever written
     * to the cache.
     */
    private void loadData() {
        if (!loading) {
            loading = true;
            RequestParams jsonMap = new RequestParams();
            jsonMap.put("pageindex", StringUtils.toInt(pageIndex));
            jsonMap.put("pagesize", StringUtils.toInt(pageSize));
            final String params = jsonMap.toString();
            // show the cached first page while the request is running
            if (pageIndex == 1 && isEmpty()) {
                // A cache hit renders immediately; the live response later replaces it because
                // pageIndex is reset to 1.
                String json = CacheManager.getInstance().getString(params);
                if (!TextUtils.isEmpty(json)) {
                    loadIndexData(json);
                    // loadIndexData increments pageIndex after a good cached parse. Resetting it
                    // means the live response clears the lists and replaces them instead of
                    // appending as page 2.
                    pageIndex = 1;
                }
            }
            httpClient.cancelRequest();
            httpClient.postArgs("http://api.example/Api/Index/Index", params, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On error the views render whatever the lists hold, which is the cached page
                    // or nothing, and the refresh spinner stops.
                    e(e.toString());
                    refreshViews();
                    loading = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    // The raw body is cached for page 1 before parsing, whatever its err value.
                    if (pageIndex == 1) {
                        CacheManager.getInstance().putString(params, response);
                    }
                    loadIndexData(response);
                    loading = false;
                }
            });
        }
    }

    private void stopRefresh() {
        swipeLoad.setRefreshing(false);
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        d("logicManage what " + logicManage.what);
        switch (logicManage.what) {
            case 8:
            case 19:
                setCarInfo();
                break;
        }
    }

    /**
     * Reads the saved car model. When none exists, or it reports empty, the change link is hidden,
     * a hint text shows and the fallback car image is used. Otherwise the car description and the
     * brand picture show.
     */
    public void setCarInfo() {
        CarInfo carInfo = App.getInstance().getSaveCarModel();
        if (carInfo == null || carInfo.isEmpty()) {
            layoutChangeCarInfo.setVisibility(View.GONE);
            tvCarInfo.setText(R.string.home_no_car_info_hint);
            ImageLoader.load("").error(R.mipmap.home_car).into(imgCarIcon);
        } else {
            layoutChangeCarInfo.setVisibility(View.VISIBLE);
            tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
            ImageLoader.load(carInfo.brandpic).error(R.mipmap.home_car).into(imgCarIcon);
        }
    }

    /**
     * Only the first IndexModel in the response is used. Its four lists are appended to the shared
     * lists, and a null list is logged and skipped while the others still load.
     */
    private void loadIndexData(String response) {
        MessageOfIndexModel messageModel = JsonUtils.fromJson(response, MessageOfIndexModel.class);
        // Clearing happens before the response is checked, so an unparseable or failed first page
        // leaves every section empty and hidden.
        if (pageIndex == 1) {
            hotsProducts.clear();
            banner1List.clear();
            banner2List.clear();
            questionList.clear();
        }
        if (messageModel != null) {
            if (messageModel.err == 0) {
                List<IndexModel> indexModels = messageModel.item;
                if (indexModels == null || indexModels.isEmpty()) {
                    e("indexModels is null");
                } else {
                    IndexModel indexModel = indexModels.get(0);
                    if (indexModel == null) {
                        e("indexModel is null");
                    } else {
                        if (indexModel.Banner1 == null) {
                            w("Banner1 is null");
                        } else {
                            banner1List.addAll(indexModel.Banner1);
                        }
                        if (indexModel.Banner2 == null) {
                            w("Banner2 is null");
                        } else {
                            banner2List.addAll(indexModel.Banner2);
                        }
                        if (indexModel.hotsproductList == null) {
                            w("hotsproductList is null");
                        } else {
                            hotsProducts.addAll(indexModel.hotsproductList);
                        }
                        if (indexModel.questionlist == null) {
                            w("questionlist is null");
                        } else {
                            questionList.addAll(indexModel.questionlist);
                        }
                        // The group id decides whether the customer-service icon shows; see
                        // setupCustomerService.
                        setupCustomerService(indexModel.groupid);
                        // Example: a good page-1 response moves pageIndex from 1 to 2. A response
                        // whose item list is empty leaves pageIndex unchanged.
                        pageIndex++;
                    }
                }
            } else {
                // A non-zero err on a later page means there is nothing more to load. On page 1
                // the server's message is shown instead, if there is one.
                if (pageIndex != 1) {
                    ToastUtils.show(R.string.load_more_not_data);
                } else {
                    String message = messageModel.msg;
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(message);
                    }
                }
            }
        }
        // Runs on every path, including a null parse, so sections are hidden or shown to match the
        // lists and the spinner stops.
        refreshViews();
    }

    /**
     * An empty group id hides the icon. Otherwise the icon shows and gets a new click listener
     * that opens the chat for this group id. The new listener replaces the previous one, so each
     * load rebinds the latest id.
     */
    private void setupCustomerService(final String groupid) {
        if (TextUtils.isEmpty(groupid)) {
            if (customerServiceIcon != null) {
                customerServiceIcon.setVisibility(View.GONE);
            }
        } else {
            if (customerServiceIcon != null) {
                customerServiceIcon.setVisibility(View.VISIBLE);
            }
            customerServiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    e("联系客服");
                    // The icon is disabled for 1000 ms after a tap so repeated taps within that
                    // time do not open several chat screens.
                    customerServiceIcon.setEnabled(false);
                    ChatUtils.showChatActivityByGroupId(getContext(), StringUtils.toString(groupid), "", null);
                    runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            customerServiceIcon.setEnabled(true);
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Each section hides itself when its list is empty; the refresh spinner is stopped last.
     */
    private void refreshViews() {
        refreshHotsProducts();
        refreshBanner1();
        refreshQuestions();
        refreshBanner2();
        stopRefresh();
    }

    /**
     * Hot products render into the grid view; the adapter is created once with a reference to
     * hotsProducts.
     */
    private void refreshHotsProducts() {
        if (hotsProducts.isEmpty()) {
            layoutHotsProduct.setVisibility(View.GONE);
        } else {
            layoutHotsProduct.setVisibility(View.VISIBLE);
            if (hotProductGrdAdapter == null) {
                hotProductGrdAdapter = new HomeHotProductGrdAdapter(getActivity(), hotsProducts);
                grvHotsProduct.setAdapter(hotProductGrdAdapter);
            } else {
                hotProductGrdAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshQuestions() {
        if (questionList.isEmpty()) {
            layoutQuestion.setVisibility(View.GONE);
        } else {
            layoutQuestion.setVisibility(View.VISIBLE);
            if (questionAdapter == null) {
                // The layout manager is set only together with the adapter's first creation, since
                // the RecyclerView keeps it afterwards.
                rcvQuestion.setLayoutManager(new LinearLayoutManager(getContext()));
                questionAdapter = new HomeQuestionAdapter(questionList);
                rcvQuestion.setAdapter(questionAdapter);
            } else {
                questionAdapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshBanner2() {
        if (banner2List.isEmpty()) {
            layoutBanner2.setVisibility(View.GONE);
        } else {
            layoutBanner2.setVisibility(View.VISIBLE);
            if (banner2Adapter == null) {
                rcvBanner2.setLayoutManager(new MyLinearLayoutManager(getContext()));
                banner2Adapter = new HomeBannerAdapter(getContext(), banner2List);
                rcvBanner2.setAdapter(banner2Adapter);
            } else {
                banner2Adapter.notifyDataSetChanged();
            }
        }
    }

    private void refreshBanner1() {
        if (banner1List.isEmpty()) {
            layoutBanner1.setVisibility(View.GONE);
        } else {
            layoutBanner1.setVisibility(View.VISIBLE);
            if (banner1Adapter == null) {
                rcvBanner1.setLayoutManager(new MyLinearLayoutManager(getContext()));
                banner1Adapter = new HomeBannerAdapter(getContext(), banner1List);
                rcvBanner1.setAdapter(banner1Adapter);
            } else {
                banner1Adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Follows the same visibility rule as refreshHotsProducts, but renders into rcvHotsProduct
     * with a two-column GridLayoutManager and HomeHotProductAdapter.
     */
    private void refreshHotsProductGrid() {
        if (hotsProducts.isEmpty()) {
            layoutHotsProduct.setVisibility(View.GONE);
        } else {
            layoutHotsProduct.setVisibility(View.VISIBLE);
            if (hotProductAdapter == null) {
                rcvHotsProduct.setLayoutManager(new GridLayoutManager(getContext(), 2));
                hotProductAdapter = new HomeHotProductAdapter(getActivity(), hotsProducts);
                rcvHotsProduct.setAdapter(hotProductAdapter);
            } else {
                hotProductAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The hot-product list decides both whether loadData reads the cache and whether the network
     * listener retries.
     */
    public boolean isEmpty() {
        return hotsProducts == null || hotsProducts.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a car chosen in VinSelectCarActivity is shown on return.
        refreshUserInfo();
        setCarInfo();
    }

    /**
     * The host activity must be a MainActivity, or this cast throws.
     */
    private void refreshUserInfo() {
        ((MainActivity)getActivity()).getUserInfo();
    }

    @Override
    protected View createNotNetView() {
        // Built once. Its reload button calls loadData with the current pageIndex, which the
        // loading flag ignores while a request is pending.
        if (notNetContent == null) {
            notNetContent = new CommonNotNetContent(getContext());
            notNetContent.setonReLoading(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewHomeFragment.this.loadData();
                }
            });
        }
        return notNetContent;
    }

    @Override
    protected View createContentView() {
        // Inflated and bound only on the first call; later calls return the same view, which is
        // why initContentView can call this twice.
        if (contentView == null) {
            contentView = View.inflate(getContext(), R.layout.content_home_refresh_new, null);
            ButterKnife.bind(this, contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh resets to page 1, so the response clears the lists and
                    // replaces them and also refreshes the cache.
                    pageIndex = 1;
                    loadData();
                }
            });
            contentView.setBackgroundColor(getResources().getColor(R.color.bgSplitLine_0xefefef));
        }
        return contentView;
    }


    /**
     * Returns false and opens LoginActivity when there is no token or its UserId is 0; otherwise
     * returns true.
     */
    public boolean isLoginAndLogin() {
        if (App.getInstance().getTokenInfo() == null || App.getInstance().getTokenInfo().UserId == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Returns false with a toast when there is no token or isvip is 0.
     */
    public boolean isVipAndNext() {
        if (App.getInstance().getTokenInfo() == null || App.getInstance().getTokenInfo().isvip == 0) {
            ToastUtils.show("该功能仅限VIP用户使用");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true, which consumes Back, while a guide popup is showing. askPricePopup is
        // checked first, and vipProductPopup only when askPricePopup was never created.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (askPricePopup != null) {
                return askPricePopup.isShowing();
            } else if (vipProductPopup != null) {
                return vipProductPopup.isShowing();
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed fragment stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void selectCar() {
        // Both car entries stay disabled until a callback returns, so repeated taps cannot start
        // several count requests.
        setCarEntryEnabled(false);
        HttpUtils.getInstance().postArgs("http://api.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                ToastUtils.show(R.string.net_request_fail);
                setCarEntryEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseInCarNumber(response);
                // A non-empty purchase list needs confirmation first, because choosing a new car
                // clears it. Otherwise car selection opens directly.
                if (App.getInstance().getInCarNumber() > 0) {
                    CustomAlertDialog.getInstance(getContext())
                            .setMessage("选择新的车型成功后，清空现有的采购清单商品！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClickListener(CustomAlertDialog dialog, View button) {
                                    getActivity().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                                }
                            }).show();
                } else {
                    getActivity().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                }
                // The entries are re-enabled as soon as the dialog is shown, not when it is
                // dismissed.
                setCarEntryEnabled(true);
            }

            // Saves the purchase-list count. A null parse, a non-zero err or an empty item list
            // all save 0; an item list of [3] saves 3, which leads to the confirmation dialog.
            private void parseInCarNumber(String response) {
                MessageOfInt32 messageInCarNumber = JsonUtils.fromJson(response, MessageOfInt32.class);
                if (messageInCarNumber == null) {
                    App.getInstance().saveInCarNumber(0);
                } else {
                    if (messageInCarNumber.err == 0) {
                        List<Integer> items = messageInCarNumber.item;
                        if (items == null || items.isEmpty()) {
                            App.getInstance().saveInCarNumber(0);
                        } else {
                            App.getInstance().saveInCarNumber(items.get(0));
                        }
                    } else {
                        App.getInstance().saveInCarNumber(0);
                    }
                }
            }
        });
    }

    /**
     * The car icon and the car text both open car selection, so both are toggled together.
     */
    private void setCarEntryEnabled(boolean enabled) {
        layoutCarIcon.setEnabled(enabled);
        tvCarInfo.setEnabled(enabled);
    }

    @OnClick({R.id.layoutAskPrice, R.id.layoutCoupon, R.id.layoutVipProduct, R.id.layoutCarIcon, R.id.tvCarInfo, R.id.layoutParts})
    public void onClick(View v) {
        // Each bound tile requires a login first; without one, LoginActivity opens and the click
        // is dropped.
        if (isLoginAndLogin()) {
            switch (v.getId()) {
                case R.id.layoutAskPrice:
                    Intent intent = new Intent(getContext(), AddVirtualProductActivity.class);
                    // The extra tells AddVirtualProductActivity to open in MODE_REPAIR.
                    intent.putExtra("EXTRA_INT_ICOME", AddVirtualProductActivity.MODE_REPAIR);
                    startActivity(intent);
                    break;
                case R.id.layoutCoupon:
                    startActivity(new Intent(getContext(), MainCouponActivity.class));
                    break;
                case R.id.layoutVipProduct:
                    // The VIP product screen also requires the token's isvip to be non-zero.
                    if (isVipAndNext()) {
                        getActivity().startActivity(new Intent(getActivity(), VipProductActivity.class));
                    }
                    break;
                case R.id.layoutCarIcon:
                case R.id.tvCarInfo:
                    selectCar();
                    break;
                case R.id.layoutParts:
                    getActivity().startActivity(new Intent(getActivity(), SearchNavigationActivity.class));
                    break;
            }
        }
    }

}
