/*
 * Shows the result list of a product search: it reads which query to run from the launching
 * intent, posts it to the shop API, and turns each JSON reply into PartsMix rows for
 * SearchResultProductListAdapter. The exact-model query is chained: whatever it returns,
 * handleResponse resets pageIndex to 1 and fires the related-products query. When nothing matched,
 * it also adds a placeholder row and fires a brand-image lookup that later fills that row. The OEM
 * query replaces the list, or closes the screen when empty. Every reply changes the shared
 * partsMixList and hands it to the adapter; the cart badge in the title bar is refreshed on resume
 * and on LogicEvent type 3.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.adapter.SearchResultProductListAdapter;
import com.caldevik.bp.api_model.common.MessageOfString;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfPartsModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.Parts;
import com.caldevik.bp.entity.PartsMix;
import com.caldevik.bp.entity.ProductModel;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.LogUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Expects EXTRA_PRODUCT_LIST_TYPE in the starting intent; with a missing or unknown value
 * loadProductList runs no query and the list stays empty.
 */
public class SearchProductListResultActivity extends BaseFragmentActivity {
    /**
     * 类型
     */
    private static final int TYPE_NONE = 0;
    /**
     * Internal tags passed to handleResponse so one parser can branch per request; they are
     * separate from the PRODUCT_LIST_* intent values below.
     */
    private static final int TYPE_RELEVANT = 1;
    private static final int TYPE_FIRST = 1;
    private static final int TYPE_ACCURATE = 2; // 精确查询
    private static final int TYPE_ACCIDENT = 3; // 事故件查询
    private static final int TYPE_BRAND_IMAGE = 4; // 品牌图片

    /**
     * Intent key and values a caller sets to choose the query: loadProductList sends RELEVANT,
     * ACCURATE and ACCIDENT to the exact-model query with the product_model parcelable, and
     * BRAND_IMAGE to the OEM query with the oem string array.
     */
    public static final String EXTRA_PRODUCT_LIST_TYPE = "product_list_type";
    public static final int PRODUCT_LIST_RELEVANT = 1;
    public static final int PRODUCT_LIST_ACCURATE = 2;
    public static final int PRODUCT_LIST_ACCIDENT = 3;
    public static final int PRODUCT_LIST_BRAND_IMAGE = 4;

    @BindView(R.id.swipe_target)
    RecyclerView rvProductList;

    @BindView(R.id.sRelatedProductList)
    MySwipeToLoadLayout sProductList;

    /**
     * 购物车数量
     */
    TextView cartNumView;

    HttpUtils httpClient = HttpUtils.getInstance();

    // 接收搜索的产品型号
    ProductModel productModel;

    /**
     * Rows shown by the adapter; exact and related replies append to it (each related page adds
     * more), and it is cleared only when an OEM reply with data arrives.
     */
    List<PartsMix> partsMixList = new ArrayList<>();

    SearchResultProductListAdapter adapter = null;

    /**
     * OEM codes from the oem extra, set only for the BRAND_IMAGE list type.
     */
    String[] oemCodes;

    /**
     * 1-based page of the related-products query; reset to 1 after each exact reply and advanced
     * by one per load-more.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request so cart-count events reach this screen; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        // 顶部
        initTitle();

        // 初始化列表
        initContentView();

        // 加载数据
        loadProductList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the count each time the screen returns, for example after the cart screen
        // opened from the title bar has changed it.
        setInCarNum();
    }

    @Override
    public String setTag() {
        return "ProductModelActivity";
    }

    /**
     * 初始化列表
     */
    private void initContentView() {
        setContentView(getSecondExtraView(), true);

        adapter = new SearchResultProductListAdapter(this);
        rvProductList.setLayoutManager(new LinearLayoutManager(this));
        rvProductList.setAdapter(adapter);

        // Load-more acts only when productModel is set, which happens only for the exact-model
        // list types; each pull asks for the next page of five related items.
        sProductList.setLoadingMore(true);
        sProductList.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (productModel != null) {
                    pageIndex++;
                    getProductListByRelevant();
                }
                // The spinner is stopped at once, before the reply arrives; the new rows appear
                // when handleResponse refreshes the adapter.
                sProductList.setLoadingMore(false);
            }
        });
    }

    /**
     * 加载内容界面
     */
    private void loadProductList() {
        // TYPE_NONE (0) is the default, so a missing extra matches no case and nothing is
        // requested.
        int productListType = getIntent().getIntExtra(EXTRA_PRODUCT_LIST_TYPE, TYPE_NONE);

        switch (productListType) {
            case PRODUCT_LIST_RELEVANT:
            case PRODUCT_LIST_ACCURATE:
            case PRODUCT_LIST_ACCIDENT:
                productModel = getIntent().getParcelableExtra("product_model");
                getProductListByAccurate();
                break;
            case PRODUCT_LIST_BRAND_IMAGE:
                oemCodes = getIntent().getStringArrayExtra("oem");
                getProductListByAccident();
                break;
        }
    }

    /**
     * 设置中部部分
     */
    @Override
    protected View getSecondExtraView() {
        // Inflated and bound once; later calls return the same view, so the bound fields stay tied
        // to the layout on screen.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.activity_product_list_result);
            ButterKnife.bind(this, secondExtraView);
        }

        return secondExtraView;
    }

    /**
     * 设置标题文本
     */
    private void initTitle() {
        setTitle("查询结果");

        // 购物车
        View view2 = getCommonTitleBar().setRightView(R.layout.menu_shopping_cart);
        cartNumView = (TextView) view2.findViewById(R.id.tvCartNum);

        // 跳转至购物车
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
            }
        });

        showTitleBar();
    }

    /**
     * 设置购物车数量
     */
    public void setInCarNum() {
        // Worked example: 150 shows 99+, 7 shows 7, and 0 or a negative count hides the badge.
        int inCarNum = App.getInstance().getInCarNumber();

        if (cartNumView != null) {
            if (inCarNum > 99) {
                cartNumView.setText("99+");
                cartNumView.setVisibility(View.VISIBLE);
            } else if (inCarNum > 0) {
                cartNumView.setText("" + inCarNum);
                cartNumView.setVisibility(View.VISIBLE);
            } else {
                cartNumView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Only event type 3 is handled, as a signal to re-read the cart count; other types are
        // ignored.
        switch (logicManage.type) {
            case 3:
                setInCarNum();
                break;
        }
    }

    /**
     * 精确查询
     */
    public void getProductListByAccurate() {
        // With no saved car, each car id is sent as 0; productModel must already be set, because
        // its brandname and bmnos are read without a check.
        CarInfo carmodel = App.getInstance().getSaveCarModel();
        String params = new RequestParams()
                .put("brandid", StringUtils.toInt(carmodel == null ? 0 : carmodel.brandid))
                .put("caryearid", StringUtils.toInt(carmodel == null ? 0 : carmodel.caryearid))
                .put("carmodelid", StringUtils.toInt(carmodel == null ? 0 : carmodel.carmodelid))
                .put("factoryid", StringUtils.toInt(carmodel == null ? 0 : carmodel.factoryid))
                .put("pbname", StringUtils.toString(productModel.brandname))
                .put("bmnos", StringUtils.toArray(productModel.bmnos))
                .put("flag", 1)
                .toString();
        LogUtils.i(tag, "p=%s", params);

        // Sent with flag 1 and no paging, unlike the related query, which sends flag 0 with
        // pageindex and a page size of 5.
        httpClient.postArgs("http://api.shop.example/Api/Product/queryProduct_Bnum", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json("TYPE_ACCURATE " + response);
                handleResponse(response, TYPE_ACCURATE);
            }
        });
    }

    /**
     * 相关产品
     */
    public void getProductListByRelevant() {
        CarInfo carmodel = App.getInstance().getSaveCarModel();
        // Same car and product fields as the exact query, plus pageIndex and a page size of 5;
        // called first after an exact reply and then once per load-more.
        String params = new RequestParams()
                .put("brandid", StringUtils.toInt(carmodel == null ? 0 : carmodel.brandid))
                .put("caryearid", StringUtils.toInt(carmodel == null ? 0 : carmodel.caryearid))
                .put("carmodelid", StringUtils.toInt(carmodel == null ? 0 : carmodel.carmodelid))
                .put("factoryid", StringUtils.toInt(carmodel == null ? 0 : carmodel.factoryid))
                .put("pbname", StringUtils.toString(productModel.brandname))
                .put("bmnos", StringUtils.toArray(productModel.bmnos))
                .put("pageindex", pageIndex)
                .put("pagesize", 5)
                .put("flag", 0)
                .toString();
        LogUtils.i(tag, "p=%s", params);

        httpClient.postArgs("http://api.shop.example/Api/Product/queryProduct_Bnum", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json("TYPE_RELEVANT " + response);
                handleResponse(response, TYPE_RELEVANT);
            }
        });
    }

    /**
     * 事故件产品
     */
    public void getProductListByAccident() {
        CarInfo carmodel = App.getInstance().getSaveCarModel();
        // Sends the car ids and the OEM codes instead of product fields, so it runs without
        // productModel.
        String params = new RequestParams()
                .put("brandid", StringUtils.toInt(carmodel == null ? 0 : carmodel.brandid))
                .put("caryearid", StringUtils.toInt(carmodel == null ? 0 : carmodel.caryearid))
                .put("carmodelid", StringUtils.toInt(carmodel == null ? 0 : carmodel.carmodelid))
                .put("factoryid", StringUtils.toInt(carmodel == null ? 0 : carmodel.factoryid))
                .put("oem", StringUtils.toArray(oemCodes))
                .toString();

        httpClient.postArgs("http://api.shop.example/Api/Product/queryProduct_Accident", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json("TYPE_ACCIDENT " + response);
                handleResponse(response, TYPE_ACCIDENT);
            }
        });
    }

    /**
     * 获取品牌图片
     */
    public void getBrandImageByBrandName() {
        // Looks up images for productModel's brand; the first URL returned is stored on the
        // placeholder row (itemType 2) that an exact reply added.
        String params = new RequestParams()
                .put("str", productModel.brandname)
                .toString();

        httpClient.postArgs("http://api.shop.example/Api/Product/GetpbrandImg", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json("TYPE_BRAND_IMAGE " + response);
                handleResponse(response, TYPE_BRAND_IMAGE);
            }
        });
    }

    /**
     * 处理返回结果
     */
    private void handleResponse(String response, int type) {
        // Every branch ends at the adapter refresh below, so a reply that adds nothing still
        // redraws the list with its current rows.
        switch (type) {
            case TYPE_ACCURATE:
            case TYPE_RELEVANT:
            case TYPE_ACCIDENT:
                MessageOfPartsModel messageOfPartsModel = JsonUtils.fromJson(response, MessageOfPartsModel.class);

                // A null parse result is handled like an error reply: the OEM list closes with a
                // no-data toast, while the exact list shows the placeholder and moves on to
                // related items; a related reply that parses to null adds nothing.
                if (messageOfPartsModel == null) {
                    switch (type) {
                        case TYPE_ACCIDENT:
                            ToastUtils.show("暂无数据");
                            finish();
                            break;
                        case TYPE_ACCURATE:
                            // itemType 2 is the no-exact-match row; it carries productModel and,
                            // later, the brand image URL.
                            PartsMix partsMix = new PartsMix();
                            partsMix.itemType = 2;
                            if (productModel != null) {
                                partsMix.productModel = productModel;
                                getBrandImageByBrandName();
                            }
                            partsMixList.add(partsMix);

                            pageIndex = 1;
                            getProductListByRelevant();
                            break;
                    }
                } else {
                    // err 0 marks success; any other err takes the same paths as a null parse
                    // further down.
                    if (messageOfPartsModel.err == 0) {
                        List<Parts> item = messageOfPartsModel.item;

                        switch (type) {
                            case TYPE_ACCIDENT:
                                // An OEM reply replaces earlier rows instead of appending to them.
                                if (partsMixList != null && !partsMixList.isEmpty()) {
                                    partsMixList.clear();
                                }

                                if (item != null && !item.isEmpty()) {
                                    for (Parts parts : item) {
                                        PartsMix partsMix = new PartsMix();
                                        partsMix.itemType = 1;
                                        partsMix.parts = parts;
                                        partsMixList.add(partsMix);
                                    }
                                } else {
                                    // finish() closes the screen, so an empty OEM result is never
                                    // shown as an empty list.
                                    ToastUtils.show("暂无数据");
                                    finish();
                                }
                                break;
                            case TYPE_ACCURATE:
                                if (item != null && !item.isEmpty()) {
                                    for (Parts parts : item) {
                                        PartsMix partsMix = new PartsMix();
                                        partsMix.itemType = 1;
                                        partsMix.parts = parts;
                                        partsMixList.add(partsMix);
                                    }
                                } else {
                                    PartsMix partsMix = new PartsMix();
                                    partsMix.itemType = 2;
                                    if (productModel != null) {
                                        partsMix.productModel = productModel;
                                        getBrandImageByBrandName();
                                    }
                                    partsMixList.add(partsMix);
                                }

                                // Related products are requested from page 1 whether or not the
                                // exact query found anything, so their rows follow the exact rows
                                // or the placeholder.
                                pageIndex = 1;
                                getProductListByRelevant();
                                break;
                            case TYPE_RELEVANT:
                                if (item != null && !item.isEmpty()) {
                                    // Each non-empty related page adds its own tip row (itemType
                                    // 3) before its parts, so three loaded pages give three tip
                                    // rows; an empty page adds nothing.
                                    PartsMix partsMix = new PartsMix();
                                    partsMix.itemType = 3;
                                    partsMix.tip = "为您推荐完全匹配该型号的其它配件，请放心购买！";
                                    partsMixList.add(partsMix);
                                    for (Parts parts : item) {
                                        PartsMix partsMix1 = new PartsMix();
                                        partsMix1.itemType = 1;
                                        partsMix1.parts = parts;
                                        partsMixList.add(partsMix1);
                                    }
                                }
                                break;
                        }
                    } else {
                        switch (type) {
                            case TYPE_ACCIDENT:
                                ToastUtils.show("暂无数据");
                                finish();
                                break;
                            case TYPE_ACCURATE:
                                PartsMix partsMix = new PartsMix();
                                partsMix.itemType = 2;
                                if (productModel != null) {
                                    partsMix.productModel = productModel;
                                    getBrandImageByBrandName();
                                }
                                partsMixList.add(partsMix);

                                pageIndex = 1;
                                getProductListByRelevant();
                                break;
                        }
                    }
                }
                break;
            case TYPE_BRAND_IMAGE:
                MessageOfString messageOfString = JsonUtils.fromJson(response, MessageOfString.class);

                if (messageOfString != null && messageOfString.err == 0) {
                    List<String> stringList = messageOfString.item;

                    if (stringList != null && !stringList.isEmpty()) {
                        String brandImg = stringList.get(0);

                        // Only the first itemType-2 row gets the image; if no such row exists yet,
                        // the URL is dropped.
                        for (PartsMix partsMix : partsMixList) {
                            if (partsMix.itemType == 2) {
                                partsMix.brandImageUrl = brandImg;
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

        adapter.setPartsMixList(partsMixList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onCreate so the bus drops its reference to the closed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
