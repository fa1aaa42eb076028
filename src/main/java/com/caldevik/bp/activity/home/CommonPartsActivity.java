/*
 * Lists the products of one hot-product category page by page, filtered by the saved or chosen car
 * and by properties picked in a side filter. The category comes from a serialized HotsProduct
 * extra and the car comes from App's saved model. loadProducts posts both with the page number,
 * and handleProductResponse merges the results into productList, which the adapter shows.
 * Pull-to-refresh, a new car arriving over EventBus, and applying the filter all reset pageIndex
 * to 1 before reloading, while load-more keeps it. Ticking a filter item queries the same endpoint
 * again, but only to refresh the available property values.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.inquiry.AddVirtualProductActivity;
import com.caldevik.bp.adapter.CommonPartsAdapter;
import com.caldevik.bp.adapter.ExpSearchProductDrawerAdapter;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.index.HotsProduct;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.product.MessageOfSearchProductSet;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.base.BaseFiltrateActivity;
import com.caldevik.bp.fragment.home.CommonPartsFiltrateFragment;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.MenuTextView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.NJsonMap;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommonPartsActivity extends BaseFiltrateActivity {

    @BindView(R.id.llChange)
    android.widget.LinearLayout llChange;
    @BindView(R.id.imgCarIcon)
    android.widget.ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)
    android.widget.TextView tvCarInfo;
    @BindView(R.id.tvChange)
    android.widget.TextView tvChange;
    @BindView(R.id.layoutChangeCarInfo)
    android.widget.LinearLayout layoutChangeCarInfo;
    /**
     * The list, and the swipe layout that triggers refresh and load-more on it.
     */
    @BindView(R.id.swipe_target)
    org.renberix.view.MyRecyclerView swipeTarget;
    @BindView(R.id.swipeLoad)
    com.caldevik.bp.ui.refresh.MySwipeToLoadLayout swipeLoad;

    /**
     * Extra key for the HotsProduct. setIntent writes it and readIntentExtras reads it.
     */
    private static final String HOTS_PRODUCT_EXTRA = "INTENT_SERIALIZABLE_HOTS_PRODUCT";

    //热销产品
    HotsProduct hotsProduct;
    //标题
    String title;

    //筛选控件
    MenuTextView filterButton;
    //筛选后的选择属性列表
    List<NJsonMap> selectedProperties;
    //筛选碎片
    CommonPartsFiltrateFragment filtrateFragment;

    //共同配件适配器
    CommonPartsAdapter adapter;

    /**
     * Next page to request, starting at 1. It advances only when a response carries a product
     * list. A request for page 1 also shows the loading dialog, and its response clears the list.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    //型号信息
    CarInfo carInfo;

    String displayTitle;

    /**
     * Category ids taken from the HotsProduct and sent as standardids in both requests.
     */
    private String standardIds;

    /**
     * Backing list shared with the adapter, which is built over this same list. Clearing and
     * appending here is what the screen shows after notifyDataSetChanged.
     */
    List<CommonProduct> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice. Once registered, the activity receives CarInfo
        // events in onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Extras must be read first: initTitle uses title, and getSecondExtraView uses hotsProduct
        // to decide whether the car bar shows.
        readIntentExtras();
        initTitle();
        initContentView();
        loadProducts();
    }

    private void readIntentExtras() {
        hotsProduct = (HotsProduct) getIntent().getSerializableExtra(HOTS_PRODUCT_EXTRA);
        if (hotsProduct == null) {
            // Without the extra, title, standardIds and displayTitle stay null and the car bar is
            // hidden.
            logWarn("hotsProduct is null");
        } else {
            title = hotsProduct.titlename;
            standardIds = hotsProduct.standardids;
            displayTitle = hotsProduct.titlename;
            logDebug("标题 " + title);
        }
        //初始化车型为保存车型
        carInfo = App.getInstance().getSaveCarModel();
    }

    private void initTitle() {
        filterButton = new MenuTextView(getContext());
        filterButton.setText("筛选");
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is created at most once, so calling this again after
                // initContentView adds nothing new.
                initFiltrateFragment();
                toggleFilterMenu();
            }
        });
        // Hidden until a response reports at least one product property.
        filterButton.setVisibility(View.GONE);
        getCommonTitleBar().setRightView(filterButton);

        setTitle(StringUtils.toString(title));
    }

    private void initContentView() {
        getSecondExtraView();
        // The fragment must exist before any response arrives, because both response handlers call
        // filtrateFragment.setProductProperties directly.
        initFiltrateFragment();
        setContentView(getSecondExtraView(), true);
        // At this point adapter is still null, so only the bar text and icon are filled.
        refreshCarInfo();
    }

    private void refreshCarInfo() {
        if (adapter != null) {
            adapter.setCarmodel(carInfo);
        }
        // A null or empty car shows the placeholder text, and the icon loads an empty path with
        // R.mipmap.car as the error image.
        if (carInfo == null || carInfo.isEmpty()) {
            tvCarInfo.setText("配置车型");
            ImageLoader.load("").error(R.mipmap.car).into(imgCarIcon);
            tvChange.setText(getString(R.string.car_info_hint_no_car_info));
        } else {
            tvChange.setText(getString(R.string.car_info_hint_change_car_info));
            tvCarInfo.setText(StringUtils.toString(carInfo.getCarInfo()));
            ImageLoader.load(carInfo.brandpic).error(R.mipmap.car).into(imgCarIcon);
        }
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_common_parts);
            ButterKnife.bind(this, secondExtraView);

            // The car bar shows only for categories flagged iscar. Requests send the car ids
            // either way.
            if (hotsProduct != null && hotsProduct.iscar) {
                layoutChangeCarInfo.setVisibility(View.VISIBLE);
                llChange.setVisibility(View.VISIBLE);
            } else {
                layoutChangeCarInfo.setVisibility(View.GONE);
            }

            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh restarts from page 1, so the response clears productList before
                    // adding items.
                    pageIndex = 1;
                    loadProducts();
                }
            });

            swipeLoad.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Load-more keeps pageIndex, which already points at the page after the last
                    // successful load.
                    loadProducts();
                }
            });
        }
        return secondExtraView;
    }

    @Override
    protected View getFourthExtraView() {
        if (fourthExtraView == null) {
            // Empty-state view that the adapter shows when productList is empty. Its buttons open
            // the add-product inquiry screen or the search screen.
            fourthExtraView = inflateView(R.layout.content_search_result_of_key_word_of_empty);
            TextView tvDescription = (TextView) fourthExtraView.findViewById(R.id.tvDescription);
            String text = "没有找到相关配件,您可以 \"直接添加商品\" 进行询价!";
            tvDescription.setText(text);
            fourthExtraView.findViewById(R.id.btnAddProduct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AddVirtualProductActivity.class);
                    startActivity(intent);
                }
            });

            fourthExtraView.findViewById(R.id.btnGoSearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SearchNavigationActivity.class);
                    startActivity(intent);
                }
            });
        }
        return fourthExtraView;
    }

    private void loadProducts() {
        // Only first-page loads show the dialog.
        if (pageIndex == 1) {
            showLoadingDialog();
        }

        //请求数据
        final NJsonMap commandMap = new NJsonMap()
              .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
              .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
              .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
              .put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
              .put("pageindex", StringUtils.toInt(pageIndex))
              .put("pagesize", StringUtils.toInt(pageSize))
              .put("standardids", StringUtils.toString(standardIds));
        // The filter is added only when at least one property is selected, so an empty selection
        // sends no productroperty key. The car ids above are sent as 0 when no car is set.
        if (selectedProperties != null && !selectedProperties.isEmpty()) {
            commandMap.put("productroperty", selectedProperties);
        }

        String json = commandMap.toString();
        // Both callbacks stop the swipe indicators and dismiss the dialog. On error, productList
        // and pageIndex stay as they were.
        HttpUtils.getInstance().postArgs("http://api.example/Api/Product/queryProduct_Standard", json, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                stopRefreshing();
                ToastUtils.show(R.string.net_request_fail);
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String json, int id) {
                json(json);
                handleProductResponse(json);
                stopRefreshing();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Queries the same endpoint with the tentative selection and no paging. The result only
     * refreshes the property lists in the filter, and the products stay unchanged. drawerAdapter
     * and properties identify the item just ticked, so a failure can undo that tick.
     */
    private void loadPropertyValues(List<NJsonMap> dataMap, final ExpSearchProductDrawerAdapter drawerAdapter, final ProductProperties properties) {
        NJsonMap commandMap = new NJsonMap()
              .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
              .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
              .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
              .put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
              .put("standardids", StringUtils.toString(standardIds));
        if (dataMap != null && !dataMap.isEmpty()) {
            commandMap.put("productroperty", dataMap);
        }
        showLoadingDialog();
        String json = commandMap.toString();
        HttpUtils.getInstance().postArgs("http://api.example/Api/Product/queryProduct_Standard", json, new HttpUtils.StringCallback() {
            private void showRequestFailure() {
                ToastUtils.show(R.string.net_request_fail);
                if (drawerAdapter != null && properties != null) {
                    // Flips the tick back so the drawer shows the state it had before the click;
                    // for example, an item just ticked shows unticked again.
                    properties.ischeck = !properties.ischeck;
                    drawerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                showRequestFailure();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String json, int id) {
                json(json);
                parseProperties(json);
                dismissLoadingDialog();
            }

            private void parseProperties(String json) {
                MessageOfSearchProductSet messageOfSearchProductSet = JsonUtils.fromJson(json, MessageOfSearchProductSet.class);
                if (messageOfSearchProductSet == null) {
                    showRequestFailure();
                } else if (messageOfSearchProductSet.err == 0 || messageOfSearchProductSet.err == 13) {
                    List<SearchProductSet> skus = messageOfSearchProductSet.item;
                    if (skus == null || skus.isEmpty()) {
                        logWarn("item is null");
                        showRequestFailure();
                    } else {
                        // Only the first set in item is used.
                        SearchProductSet searchProductSet = skus.get(0);
                        if (searchProductSet == null || searchProductSet.productpropertieslist == null) {
                            logWarn("searchProductSet is null");
                            showRequestFailure();
                        } else {
                            filtrateFragment.setProductProperties(searchProductSet.productpropertieslist);
                        }
                    }
                } else {
                    showRequestFailure();
                }
            }
        });
    }

    /**
     * Parses one page of products. Page 1 clears productList before anything else, so a failed
     * first-page response leaves the list empty and the empty view shows. Only a non-null
     * productlist advances pageIndex.
     */
    private void handleProductResponse(String json) {
        MessageOfSearchProductSet messageOfSearchProductSet = JsonUtils.fromJson(json, MessageOfSearchProductSet.class);
        if (pageIndex == 1) {
            productList.clear();
        }
        if (messageOfSearchProductSet == null) {
            logWarn("messageOfSearchProductSet");
        } else if (messageOfSearchProductSet.err == 0 || messageOfSearchProductSet.err == 13) {
            List<SearchProductSet> skus = messageOfSearchProductSet.item;
            if (skus == null || skus.isEmpty()) {
                logWarn("item is null");
            } else {
                SearchProductSet searchProductSet = skus.get(0);
                if (searchProductSet == null) {
                    logWarn("searchProductSet is null");
                } else {
                    // The filter button follows the latest response: it shows when properties
                    // exist and hides otherwise.
                    if (searchProductSet.productpropertieslist != null && !searchProductSet.productpropertieslist.isEmpty()) {
                        filterButton.setVisibility(View.VISIBLE);
                    } else {
                        filterButton.setVisibility(View.GONE);
                    }
                    filtrateFragment.setProductProperties(searchProductSet.productpropertieslist);
                    List<CommonProduct> productList2 = searchProductSet.productlist;
                    if (productList2 == null) {
                        logWarn("productlist is null");
                        // On later pages a missing productlist means there is no more data, and
                        // the user is told so.
                        if (pageIndex != 1) {
                            ToastUtils.show(R.string.load_more_not_data);
                        }
                    } else {
                        productList.addAll(productList2);
                        // For example, after page 1 loads, pageIndex becomes 2, which the next
                        // load-more requests.
                        ++pageIndex;
                    }
                }
            }
        } else {
            // Any other err shows the server's msg, or the generic failure text when msg is empty.
            String show_msg = messageOfSearchProductSet.msg;
            if (TextUtils.isEmpty(show_msg)) {
                show_msg = getString(R.string.net_request_fail);
            }
            ToastUtils.show(show_msg);
        }
        refreshProductList();
    }

    private void refreshProductList() {
        // Load-more is enabled only while the list has items.
        swipeLoad.setLoadMoreEnabled(!isProductListEmpty());
        // The adapter is created on the first response. Later responses only notify it, because it
        // wraps productList itself.
        if (adapter == null) {
            adapter = new CommonPartsAdapter(activity, productList);
            adapter.setCarmodel(carInfo);
            adapter.setEmptyView(getFourthExtraView());
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        stopRefreshing();
    }

    private void stopRefreshing() {
        swipeLoad.setRefreshing(false);
        swipeLoad.setLoadingMore(false);
    }

    private boolean isProductListEmpty() {
        return productList == null || productList.isEmpty();
    }

    @Override
    public String setTag() {
        return "CommonPartsActivity";
    }

    /**
     * Callers attach the HotsProduct with this before starting the activity. A null intent is
     * ignored.
     */
    public static void setIntent(Intent intent, HotsProduct hotsProduct) {
        if (intent != null) {
            intent.putExtra(HOTS_PRODUCT_EXTRA, hotsProduct);
        }
    }

    @OnClick({R.id.layoutChangeCarInfo,R.id.llChange})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llChange:
            case R.id.layoutChangeCarInfo:
                openBrandSelect();
                break;
        }
    }

    private void openBrandSelect() {
        Intent brandsCar = new Intent(activity, BrandSelectCarActivity.class);
        // The flag is passed on to BrandSelectCarFragment through BrandSelectCarActivity.
        brandsCar.putExtra("isFromVipProduct", true);
        activity.startActivity(brandsCar);
        logDebug("跳转到品牌选车");
    }

    /**
     * 监听切换品牌车型
     */
    @Subscribe
    public void onEventMainThread(final CarInfo carInfo) {
        // A null event clears the car, so the next request sends 0 ids and the bar shows the
        // placeholder.
        this.carInfo = carInfo;
        if (carInfo == null) {
            logDebug("CarInfo is null");
        } else {
            logDebug("CarInfo is " + carInfo.toString());
        }
        //重置分页
        pageIndex = 1;
        //刷新
        loadProducts();
        // Updates the bar and the adapter's car right away. The product list changes only when the
        // reload answers.
        refreshCarInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no events reach the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Creates the filter fragment once and adds it to the right-hand menu container. done applies
     * the selection and reloads from page 1, while itemCheck only refreshes the property values.
     */
    private void initFiltrateFragment() {
        if (filtrateFragment == null) {
            filtrateFragment = new CommonPartsFiltrateFragment();
            filtrateFragment.setOnClickListener(new CommonPartsFiltrateFragment.FiltrateListener() {
                @Override
                public void done(List<NJsonMap> dataMap) {
                    // Stored so that every later page, including load-more, keeps sending the same
                    // filter.
                    selectedProperties = dataMap;
                    pageIndex = 1;
                    closeDrawer();
                    loadProducts();
                }

                @Override
                public void itemCheck(List<NJsonMap> dataMap, ExpSearchProductDrawerAdapter drawerAdapter, ProductProperties properties) {
                    loadPropertyValues(dataMap, drawerAdapter, properties);
                }
            });
            getSupportFragmentManager().beginTransaction()
                  .add(R.id.llRightMenu, filtrateFragment)
                  .commit();
        }
    }
}
