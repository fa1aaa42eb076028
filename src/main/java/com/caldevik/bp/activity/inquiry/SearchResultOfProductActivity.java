/*
 * Shows a paged list of products for a search and lets the user add or remove each one from the
 * cart. Products come preloaded from the launching intent or from one of three search endpoints,
 * chosen by whether bmNo or standardId convert to non-zero. Every response passes through
 * handleProductResponse into the shared products list, which the adapter reads directly, and then
 * refreshView redraws it. Row taps open a detail popup whose add/remove callbacks reach
 * addToCart/removeFromCart through CartChangeListener. A side drawer fragment collects property
 * filters that are sent with later page requests.
 */
package com.caldevik.bp.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.home.SearchNavigationActivity;
import com.caldevik.bp.adapter.ExpSearchProductDrawerAdapter;
import com.caldevik.bp.api_model.BaseMessage;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.order.MessageOfCommonProduct;
import com.caldevik.bp.api_model.product.MessageOfProductProperties;
import com.caldevik.bp.api_model.product.MessageOfSearchProductSet;
import com.caldevik.bp.api_model.product.ProductProperties;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.base.BaseFiltrateActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.home.CommonPartsFiltrateFragment;
import com.caldevik.bp.ui.content.CommonEmptyContent;
import com.caldevik.bp.ui.popup.SearchProductDetailPopup;
import com.caldevik.bp.ui.refresh.MyLoadMoreFooterView;
import com.caldevik.bp.ui.refresh.MyRefreshHeaderView;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.ui.view.MenuTextView;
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
import org.renberix.view.BaseClickableAdapter;
import org.renberix.view.MyRecyclerView;

/**
 * onCreate must run its steps in this order: extras first, so that getCarInfo can see
 * intentCarInfo; the title bar before the search data, so the filter menu exists to be shown; and
 * the content binding before any load touches swipeLoad.
 */
public class SearchResultOfProductActivity extends BaseFiltrateActivity {
    /**
     * Search text sent to the code and standard-id endpoints and shown in the empty view; it is
     * overwritten from the intent, so it may become null there.
     */
    String keyword = "";
    /**
     * One-based index of the next page to request; it advances only when a response adds items and
     * is reset to 1 by pull-to-refresh and by filter changes.
     */
    int pageIndex = 1;
    int pageSize = 10;
    String bmNo = "";
    /**
     * This list object is handed to the adapter and never reassigned; it is only changed through
     * clear/addAll, so the adapter always sees the current rows.
     */
    List<CommonProduct> products = new ArrayList<>();
    @BindView(R.id.content_search_result_of_product)
    LinearLayout contentSearchResultOfProduct;
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.swipeLoad)
    MySwipeToLoadLayout swipeLoad;
    @BindView(R.id.swipe_refresh_header)
    MyRefreshHeaderView swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    MyRecyclerView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    MyLoadMoreFooterView swipeLoadMoreFooter;
    @BindView(R.id.tvGoList)
    TextView tvGoList;
    @BindView(R.id.tvCount)
    TextView tvCount;
    SearchResultOfProductAdapter adapter;
    String standardId;
    List<ProductProperties> productProperties;
    SearchProductSet searchProductSet;
    /**
     * The TYPE_ values tell handleProductResponse which response model to parse a search reply
     * with.
     */
    private static final int TYPE_COMMON_PRODUCT = 0;
    private static final int TYPE_SEARCH_PRODUCT_SET = 1;
    private static final int TYPE_OTHER = 2;
    String primaryGoodId;
    DrawerLayout drawerLayout;
    FrameLayout headerContainer;
    FrameLayout contentContainer;
    FrameLayout footerContainer;
    Button leftButton;
    Button rightButton;
    CommonPartsFiltrateFragment filtrateFragment;
    ExpandableListView expandableList;
    ExpSearchProductDrawerAdapter drawerAdapter;
    /**
     * Property selections from the filter drawer; null until the first done() and sent as
     * "productroperty" only when non-empty.
     */
    List<NJsonMap> checkedProductProperties;

    @Override
    public String setTag() {
        return "SearchResultOfProductActivity";
    }

    /**
     * The four init calls depend on each other's side effects; see the class comment for the order
     * they need.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second register call from running for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readIntentExtras();
        initTitleBar();
        initSearchData();
        loadInitialProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so a destroyed screen gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * An event of type 20 closes this screen; every other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        switch (logicManage.type) {

            case 20:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the search inputs from the intent; an empty or missing primary good id becomes "0"
     * because it is sent as primarygoodid on every add-to-cart request.
     */
    private void readIntentExtras() {
        keyword = getIntent().getStringExtra("keyword");
        bmNo = getIntent().getStringExtra("EXTRA_STR_BMNO");
        standardId = getIntent().getStringExtra("Standard_id");
        primaryGoodId = getIntent().getStringExtra("EXTRA_STR_PRIMARY_GOOD_ID");
        if (TextUtils.isEmpty(primaryGoodId)) {
            primaryGoodId = "0";
        }
        e("EXTRA_STR_PRIMARY_GOOD_ID" + primaryGoodId);
        // The bundle is optional; without it searchProductSet and intentCarInfo stay null, so no
        // rows are preloaded and the saved car model is used.
        Bundle bundle = getIntent().getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            searchProductSet = (SearchProductSet) bundle.getSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET");
            intentCarInfo = (CarInfo) bundle.getSerializable("EXTRA_OBJECT_SERIALIZABLE_CARINFO");
        }
    }

    MenuTextView filterMenuView;
    CarInfo carInfo;
    CarInfo intentCarInfo;

    /**
     * The filter menu starts hidden and is only made visible by initSearchData when the preloaded
     * set carries properties.
     */
    private void initTitleBar() {
        filterMenuView = new MenuTextView(getContext());
        filterMenuView.setText("筛选");
        filterMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initFilterFragment();
                if (filtrateFragment.isEmpty()) {
                    filtrateFragment.setProductProperties(productProperties);
                }
                toggleFilterMenu();
            }
        });
        filterMenuView.setVisibility(View.GONE);
        getCommonTitleBar().setRightView(filterMenuView);
        setTitle("查询结果");
        getCarInfo();
    }

    /**
     * Shallow clone of the preloaded property list: the list is new, but its ProductProperties
     * objects are shared.
     */
    ArrayList<ProductProperties> productPropertiesCopy;

    /**
     * Copies the preloaded result set into products and productProperties so loadInitialProducts
     * can show it without a request.
     */
    private void initSearchData() {
        // Also binds the @BindView fields through ButterKnife; the view is cached, so the second
        // call below returns the same instance.
        createContentView();// inflate and bind the content view
        initFilterFragment();
        setContentView(createContentView(), true);
        if (searchProductSet == null) {
            e("searchProductSet is null");
        } else {
            productProperties = searchProductSet.productpropertieslist;
            if (productProperties == null || productProperties.isEmpty()) {
                e("productpropertieslist is null");
            } else {
                productPropertiesCopy = (ArrayList<ProductProperties>) ((ArrayList<ProductProperties>) productProperties).clone();
                if (filterMenuView != null) {
                    filterMenuView.setVisibility(View.VISIBLE);
                }
            }
            // Clearing first means an absent or empty productlist leaves products empty, which
            // makes loadInitialProducts fall through to a network request.
            products.clear();
            List<CommonProduct> tempProducts = searchProductSet.productlist;
            if (tempProducts == null || tempProducts.isEmpty()) {
                e("productlist is null");
            } else {
                products.addAll(tempProducts);
            }
        }
    }

    /**
     * Shows how many loaded products have isadd == 1; for example, three products of which two are
     * added show "2", and an empty list shows "0" at once.
     */
    public void setCount() {
        if (products == null || products.isEmpty()) {
            tvCount.setText("0");
        } else {
            // The count is posted through executeDelayed and the text set through
            // runOnUiThreadDelayed, so tvCount updates after this method returns.
            executeDelayed(new Runnable() {
                @Override
                public void run() {
                    int total = 0;
                    for (CommonProduct product : products) {
                        if (product.isadd == 1) {
                            total++;
                        }
                    }
                    final int finalTotal = total;
                    runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvCount.setText(StringUtils.toString(finalTotal));
                        }
                    }, 0);
                }
            }, 0);
        }
    }

    /**
     * A car passed in the intent takes priority over the model saved in App; carInfo can still end
     * up null, and every request then sends 0 or "" for the car fields.
     */
    public void getCarInfo() {
        if (intentCarInfo == null) {
            carInfo = App.getInstance().getSaveCarModel();
        } else {
            carInfo = intentCarInfo;
        }
    }

    /**
     * pageIndex is 1 here on first entry, so the outer else is only reached if it has already
     * moved on.
     */
    private void loadInitialProducts() {
        if (pageIndex == 1) {
            // 如果 已经有数据,就直接显示,并且pageIndex + 1
            if (products != null && !products.isEmpty()) {
                // With preloaded rows and a bmNo that converts to 0, the rows are shown as page 1
                // and pageIndex moves to 2, so the first load-more asks for page 2.
                if (StringUtils.toLong(bmNo) == 0) {// 有bmno的情况下, 不使用已有数据, 重新请求
                    pageIndex++;
                    refreshView();
                } else {
                    requestProductList();
                }
            } else {
                requestProductList();
            }
        } else {
            requestProductList();
        }
    }

    /**
     * Picks the endpoint by precedence: a non-zero bmNo wins over a non-zero standardId, and only
     * when both convert to 0 is the keyword-only code search used.
     */
    private void requestProductList() {
        if (StringUtils.toLong(bmNo) != 0) {
            // bmNo branch: car ids, paging, bmno and Standardid; the reply is parsed as a flat
            // product list.
            NJsonMap nJsonMap = new NJsonMap()
                    .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
                    .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
                    .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
                    .put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
                    .put("pageindex", StringUtils.toInt(pageIndex)).put("pagesize", StringUtils.toInt(pageSize))
                    .put("bmno", StringUtils.toLong(bmNo)).put("Standardid", StringUtils.toInt(standardId));
            // Filters are attached only after the drawer's done() has stored a non-empty
            // selection.
            if (checkedProductProperties != null && !checkedProductProperties.isEmpty()) {
                nJsonMap.put("productroperty", checkedProductProperties);
            }
            String p = nJsonMap.toString();
            HttpUtils.getInstance().postArgs("http://api.parts-shop.example/Api/Product/GetProductByBmno", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    // On a network error the spinners and loading dialog are stopped, but products
                    // and pageIndex are left as they were.
                    stopRefreshing();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleProductResponse(response, TYPE_COMMON_PRODUCT);
                }
            });
        } else if (StringUtils.toLong(standardId) != 0) {
            // standardId branch: the keyword is sent with the standard id, and the reply is parsed
            // as a product set so the filter drawer can be refreshed too.
            NJsonMap nJsonMap = new NJsonMap()
                    .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
                    .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
                    .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
                    .put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
                    .put("keywords", StringUtils.toString(keyword)).put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize)).put("Standardid", StringUtils.toInt(standardId));
            if (checkedProductProperties != null && !checkedProductProperties.isEmpty()) {
                nJsonMap.put("productroperty", checkedProductProperties);
            }
            String p = nJsonMap.toString();
            HttpUtils.getInstance().postArgs("http://api.parts-shop.example/Api/Product/GetProductByStandardid", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    stopRefreshing();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleProductResponse(response, TYPE_SEARCH_PRODUCT_SET);
                }
            });
        } else {
            // Code search: the keyword with car and paging only; checked filters are not sent on
            // this path.
            String p = new RequestParams()
                    .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
                    .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
                    .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
                    .put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
                    .put("pageindex", StringUtils.toLong(pageIndex))
                    .put("pagesize", StringUtils.toLong(pageSize))
                    .put("keywords", StringUtils.toString(keyword)).toString();
            HttpUtils.getInstance().postArgs("http://api.parts-shop.example/Api/Product/GetProductByCode", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    stopRefreshing();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleProductResponse(response, TYPE_COMMON_PRODUCT);
                }
            });
        }
    }

    /**
     * Merges one page into products; page 1 clears the list first, so a refresh or new filter
     * replaces the rows instead of appending to them.
     */
    private void handleProductResponse(String response, int type) {
        if (pageIndex == 1) {
            // The clear comes before parsing, so a page-1 reply that fails to parse leaves
            // products empty and refreshView then shows the empty view.
            products.clear();
        }
        switch (type) {
            case TYPE_COMMON_PRODUCT:
                MessageOfCommonProduct messageOfCommonProduct = JsonUtils.fromJson(response, MessageOfCommonProduct.class);
                if (messageOfCommonProduct != null) {
                    if (messageOfCommonProduct.err == 0) {
                        List<CommonProduct> temp = messageOfCommonProduct.item;
                        // An empty page leaves pageIndex unchanged; the no-more-data toast is only
                        // for load-more, not for the first page.
                        if (temp == null || temp.isEmpty()) {
                            if (pageIndex != 1) {
                                ToastUtils.show(R.string.load_more_not_data);
                            }
                        } else {
                            // Example: page 1 returns 10 items, so pageIndex becomes 2; if page 2
                            // then returns none, the toast shows and pageIndex stays 2.
                            products.addAll(temp);
                            pageIndex++;
                        }
                    } else {
                        // A non-zero err is treated like an empty page: nothing is appended and
                        // pageIndex is not advanced.
                        if (pageIndex != 1) {
                            ToastUtils.show(R.string.load_more_not_data);
                        }
                    }
                }
                break;
            case TYPE_SEARCH_PRODUCT_SET:
                MessageOfSearchProductSet messageOfSearchProductSet = JsonUtils.fromJson(response, MessageOfSearchProductSet.class);
                if (messageOfSearchProductSet != null) {
                    if (messageOfSearchProductSet.err == 0) {
                        List<SearchProductSet> searchProductSets = messageOfSearchProductSet.item;
                        if (searchProductSets != null && !searchProductSets.isEmpty()) {
                            // Only the first set in the reply is used; any further sets are
                            // ignored.
                            SearchProductSet searchProductSet = searchProductSets.get(0);
                            if (searchProductSet != null) {
                                List<CommonProduct> temp = searchProductSet.productlist;
                                if (temp == null || temp.isEmpty()) {
                                    if (pageIndex != 1) {
                                        ToastUtils.show(R.string.load_more_not_data);
                                    }
                                } else {
                                    products.addAll(temp);
                                    pageIndex++;
                                }
                                // The drawer's properties are replaced from the same set whether
                                // or not it held any products.
                                filtrateFragment.setProductProperties(searchProductSet.productpropertieslist);
                            }
                        }
                    } else {
                        if (pageIndex != 1) {
                            ToastUtils.show(R.string.load_more_not_data);
                        }
                    }
                }
                break;
        }
        // Runs for every parsed type and even when the reply failed to parse, so the spinners
        // always stop after a response.
        refreshView();
    }

    /**
     * Recounts cart items, switches between the empty and list views, and turns load-more on only
     * when there are rows to page after.
     */
    private void refreshView() {
        setCount();
        if (isEmpty()) {
            setContentView(createEmptyView(), true);
            swipeLoad.setLoadMoreEnabled(false);
        } else {
            setContentView(createContentView(), true);
            swipeLoad.setLoadMoreEnabled(true);
        }
        // The adapter and its cart listener are made once and hold the products list itself; later
        // calls only notify it of changes.
        if (adapter == null) {
            adapter = new SearchResultOfProductAdapter(products);
            adapter.setOnAddOrMoveListener(new CartChangeListener() {
                @Override
                public void onAddToList(CommonProduct commonProduct) {
                    addToCart(commonProduct);
                }

                @Override
                public void onRemoveFromList(CommonProduct commonProduct) {
                    e("onRemoveFromList");
                    removeFromCart(commonProduct);
                }
            });
            swipeTarget.setLayoutManager(new LinearLayoutManager(getContext()));
            swipeTarget.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        stopRefreshing();
    }

    /**
     * Ends both swipe states and the loading dialog; called on every request error and at the end
     * of refreshView.
     */
    private void stopRefreshing() {
        swipeLoad.setLoadingMore(false);
        swipeLoad.setRefreshing(false);
        dismissLoadingDialog();
    }

    /**
     * Builds an add-to-cart request whose shape depends on price: priced items send ids with isv
     * 0, unpriced items send isv 1 plus the name, image and remark; both carry the current car and
     * primaryGoodId.
     */
    private void addToCart(final CommonProduct commonProduct) {
        if (commonProduct != null) {
            String p = "";
            // bmprice > 0 is the same test the row binder uses to choose between showing the price
            // and the awaiting-quote text.
            if (StringUtils.toDouble(commonProduct.bmprice) > 0) {// 有价格的商品
                RequestParams jsonMap = new RequestParams()
                        .put("id", StringUtils.toLong(commonProduct.id))
                        .put("isv", 0)
                        .put("brandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
                        .put("brandname", StringUtils.toString(carInfo == null ? "" : carInfo.brandname))
                        .put("icon", StringUtils.toString(carInfo == null ? "" : carInfo.brandpic))
                        .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
                        .put("yearname", StringUtils.toString(carInfo == null ? "" : carInfo.caryearname))
                        .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
                        .put("carmodelname", StringUtils.toString(carInfo == null ? "" : carInfo.carmodelname))
                        .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
                        .put("factoryname", StringUtils.toString(carInfo == null ? "" : carInfo.factoryname))
                        .put("vin", StringUtils.toString(carInfo == null ? "" : carInfo.vin))
                        .put("subyears", StringUtils.toString(carInfo == null ? "" : carInfo.subyears))
                        .put("displacement", StringUtils.toString(carInfo == null ? "" : carInfo.displacement))
                        .put("num", StringUtils.toInt(commonProduct.buycount))
                        .put("primarygoodid", StringUtils.toString(primaryGoodId))
                        .put("hassub", StringUtils.toString(commonProduct.hassub))
                        .put("bmno", StringUtils.toString(commonProduct.bmid))
                        .put("standardid", StringUtils.toInt(commonProduct.standardid));
                p = jsonMap.toString();
            } else {// 没有价格的商品, 以虚拟商品(isv=1)添加
                RequestParams jsonMap = new RequestParams().put("id", StringUtils.toLong(commonProduct.id))
                        .put("brandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
                        .put("brandname", StringUtils.toString(carInfo == null ? "" : carInfo.brandname))
                        .put("icon", StringUtils.toString(carInfo == null ? "" : carInfo.brandpic))
                        .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
                        .put("yearname", StringUtils.toString(carInfo == null ? "" : carInfo.caryearname))
                        .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
                        .put("carmodelname", StringUtils.toString(carInfo == null ? "" : carInfo.carmodelname))
                        .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
                        .put("factoryname", StringUtils.toString(carInfo == null ? "" : carInfo.factoryname))
                        .put("vin", StringUtils.toString(carInfo == null ? "" : carInfo.vin))
                        .put("subyears", StringUtils.toString(carInfo == null ? "" : carInfo.subyears))
                        .put("displacement", StringUtils.toString(carInfo == null ? "" : carInfo.displacement))
                        .put("num", StringUtils.toInt(commonProduct.buycount))
                        .put("isv", 1)
                        .put("productname", StringUtils.toString(commonProduct.producttitle))
                        .put("imglist", StringUtils.toString(commonProduct.smallpic))
                        .put("desc", StringUtils.toString(commonProduct.remark))
                        .put("primarygoodid", StringUtils.toString(primaryGoodId))
                        .put("hassub", StringUtils.toString(commonProduct.hassub))
                        .put("bmno", StringUtils.toString(commonProduct.bmid))
                        .put("standardid", StringUtils.toInt(commonProduct.standardid));
                // An empty bmid is replaced by "0" and put under "bmno" again after the full
                // request was built.
                String bmno = commonProduct.bmid;
                if (TextUtils.isEmpty(bmno)) {
                    bmno = "0";
                }
                jsonMap.put("bmno", StringUtils.toString(bmno));
                p = jsonMap.toString();
            }
            // The dialog is dismissed in both callbacks, so an error still clears it.
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://api.parts-shop.example/Api/ShoppingCar/AddInCart", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleAddResponse(response);
                    // Recounted after every response, success or not, because a success flips
                    // isadd on this product.
                    setCount();
                    dismissLoadingDialog();
                }

                // Only err == 0 marks the product as added; the server message is shown if
                // present, else a default text, and an unparsable reply shows nothing.
                private void handleAddResponse(String response) {
                    BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                    if (message != null) {
                        if (message.err == 0) {
                            String msg = message.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = "添加成功";
                            }
                            ToastUtils.show(msg);
                            commonProduct.isadd = 1;
                            adapter.notifyDataSetChanged();
                        } else {
                            String msg = message.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = "添加失败";
                            }
                            ToastUtils.show(msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the server to cancel this product by id, bmno and standard id with isdelchild 0; on
     * success isadd goes back to 0 and the count is redone.
     */
    private void removeFromCart(final CommonProduct commonProduct) {
        if (commonProduct != null) {
            String p = new RequestParams().put("productid", StringUtils.toLong(commonProduct.id))
                    .put("bmno", StringUtils.toLong(commonProduct.bmid))
                    .put("standardid", StringUtils.toLong(commonProduct.standardid))
                    .put("isdelchild", 0).toString();
            showLoadingDialog();
            HttpUtils.getInstance().postArgs("http://api.parts-shop.example/Api/ShoppingCar/CancelAddInq", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e(e.toString());
                    dismissLoadingDialog();
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    handleRemoveResponse(response);
                    setCount();
                    dismissLoadingDialog();
                }

                private void handleRemoveResponse(String response) {
                    BaseMessage message = JsonUtils.fromJson(response, BaseMessage.class);
                    if (message != null) {
                        if (message.err == 0) {
                            String msg = message.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = "取消成功";
                            }
                            ToastUtils.show(msg);
                            commonProduct.isadd = 0;
                            adapter.notifyDataSetChanged();
                        } else {
                            String msg = message.msg;
                            if (TextUtils.isEmpty(msg)) {
                                msg = "取消失败";
                            }
                            ToastUtils.show(msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * Built once and cached in emptyView, so the description keeps the keyword as it was when this
     * was first called.
     */
    @Override
    protected View createEmptyView() {
        if (emptyView == null) {
            emptyView = inflateLayout(R.layout.content_search_result_of_key_word_of_empty);
            TextView tvDescription = (TextView) emptyView.findViewById(R.id.tvDescription);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            ForegroundColorSpan txtCommon = new ForegroundColorSpan(getResources().getColor(R.color.txtCommon));
            ForegroundColorSpan txtOrange = new ForegroundColorSpan(getResources().getColor(R.color.txtOrange));
            String pre = "没有找到 ";
            String content = "\"" + StringUtils.toString(keyword) + "\"";
            String end = " 配件," + "您可以 " + "\"直接添加商品\"" + " 进行询价!";
            builder.append(pre);
            builder.append(content);
            builder.append(end);
            // The orange span starts at the opening quote; for keyword "abc" the prefix is 5
            // characters and content is 5, giving the range 5 to 11.
            builder.setSpan(txtOrange, pre.length(), pre.length() + content.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDescription.setText(builder);
            emptyView.findViewById(R.id.btnAddProduct).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the search keyword to AddVirtualProductActivity so the new product
                    // can start from what was searched.
                    Intent intent = new Intent(getContext(), AddVirtualProductActivity.class);
                    intent.putExtra("keyword", StringUtils.toString(keyword));
                    startActivity(intent);
                }
            });

            emptyView.findViewById(R.id.btnGoSearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), SearchNavigationActivity.class);
                    startActivity(intent);
                }
            });
        }
        return emptyView;
    }

    /**
     * True when products is null or empty; refreshView uses it to choose between the empty view
     * and the list.
     */
    public boolean isEmpty() {
        return products == null || products.isEmpty();
    }

    /**
     * Inflating and binding happen once; the refresh and load-more listeners set here are the only
     * paths through which the swipe layout requests data.
     */
    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateLayout(R.layout.content_search_result_of_product);
            // Binding to the activity fills the @BindView fields and the @OnClick handler from
            // this layout; swipeLoad is null until this has run.
            ButterKnife.bind(this, contentView);
            swipeLoad.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh restarts at page 1 so handleProductResponse clears the list;
                    // load-more below keeps pageIndex and appends.
                    pageIndex = 1;
                    requestProductList();
                }
            });
            swipeLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    requestProductList();
                }
            });
        }
        return contentView;
    }

    /**
     * Reads the activity's products list directly; when it is empty the adapter shows one
     * placeholder row of type -1 instead of no rows.
     */
    public class SearchResultOfProductAdapter extends BaseClickableAdapter<SearchResultOfProductAdapter.AdapterViewHolder> {
        List<CommonProduct> products;

        public SearchResultOfProductAdapter(List<CommonProduct> products) {
            this.products = products;
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View v;
            // Type -1 is the empty placeholder; it is made once and reused through setEmptyView.
            if (-1 == viewType) {
                if (getEmptyView() == null) {
                    setEmptyView(new CommonEmptyContent(getContext()));
                }
                v = getEmptyView();
            } else {
                v = View.inflate(getContext(), R.layout.item_search_result_of_product_list, null);
            }
            return v;
        }

        @Override
        public AdapterViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            final AdapterViewHolder adapterViewHolder = new AdapterViewHolder(realContentView);
            // Only real rows get ButterKnife binding, because the placeholder view has none of the
            // item ids.
            if (-1 != viewType) {
                adapterViewHolder.bindButterKnife();
                adapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere on the row acts like a tap on the cart button, which
                        // opens the detail popup.
                        adapterViewHolder.ivAddShoppingCart.performClick();
                    }
                });
            }
            return adapterViewHolder;
        }

        public void setOnAddOrMoveListener(CartChangeListener onAddOrRemoveListener) {
            this.addOrMoveListener = onAddOrRemoveListener;
        }

        CartChangeListener addOrMoveListener;

        @Override
        public void onBindViewHolder(AdapterViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            if (itemType != -1) {
                // Rows are bound straight from the shared products list, so any change to it needs
                // a notify before the rows update.
                final CommonProduct commonProduct = products.get(position);
                ImageLoader.load(StringUtils.toSmall6Pic(commonProduct.smallpic)).error(R.mipmap.no_picture).into(holder.imgIcon);
                holder.tvProductName.setText(StringUtils.toString(commonProduct.standardname));// 商品名称
                StringBuilder desc = new StringBuilder();
                // The description has quality only when prodquality is non-zero and universality
                // only when remark is non-empty; with quality name "A" and remark "B" it reads
                // 品质：A；通用性：B.
                if (commonProduct.prodquality != 0) {
                    desc.append("品质：").append(StringUtils.toString(commonProduct.prodqualityname)).append("；");
                }
                if (!StringUtils.isEmpty(commonProduct.remark)) {
                    desc.append("通用性：").append(StringUtils.toString(commonProduct.remark));
                }
                holder.tvDesc.setText(StringUtils.toString(desc.toString()));
                // A price above 0 shows the currency mark and formatted price; otherwise the mark
                // is hidden with INVISIBLE, which keeps its space, and an awaiting-quote text is
                // shown.
                if (StringUtils.toDouble(commonProduct.bmprice) > 0) {
                    holder.tvMoneyMark.setVisibility(View.VISIBLE);
                    holder.tvMoney.setText(StringUtils.toMoney(commonProduct.bmprice));
                } else {
                    holder.tvMoneyMark.setVisibility(View.INVISIBLE);
                    holder.tvMoney.setText("待报价");
                }
                // The listener is set again on each bind so a recycled holder opens the popup for
                // the product now in its position.
                holder.ivAddShoppingCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDetailPopup(v, commonProduct);
                    }
                });
            }
        }

        /**
         * A new popup is built on each tap and stored in detailPopup; its add/remove callbacks go
         * to the activity through the listener set in refreshView.
         */
        private void showDetailPopup(View view, final CommonProduct commonProduct) {
            detailPopup = new SearchProductDetailPopup(getContext());
            detailPopup.setCarmodel(carInfo);
            detailPopup.setProduct(commonProduct);
            detailPopup.setOnAddOrRemoveListener(new SearchProductDetailPopup.OnAddOrRemoveListener() {
                @Override
                public void add() {
                    notifyAdded(commonProduct);
                }

                @Override
                public void remove() {
                    notifyRemoved(commonProduct);
                }
            });
            detailPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

        SearchProductDetailPopup detailPopup;

        private void notifyRemoved(CommonProduct commonProduct) {
            if (addOrMoveListener != null) {
                addOrMoveListener.onRemoveFromList(commonProduct);
            }
        }

        private void notifyAdded(CommonProduct commonProduct) {
            if (addOrMoveListener != null) {
                addOrMoveListener.onAddToList(commonProduct);
            }
        }

        /**
         * Returns 1 for an empty list so the placeholder row can be drawn.
         */
        @Override
        public int getItemCount() {
            return products == null || products.isEmpty() ? 1 : products.size();
        }

        /**
         * Type -1 marks the placeholder; onCreateContentView, onCompatCreateViewHolder and
         * onBindViewHolder all branch on it.
         */
        @Override
        public int getItemViewType(int position) {
            return products == null || products.isEmpty() ? -1 : super.getItemViewType(position);
        }

        public class AdapterViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.imgIcon)
            ImageView imgIcon;
            @BindView(R.id.tvProductName)
            TextView tvProductName;
            @BindView(R.id.tvDesc)
            TextView tvDesc;
            @BindView(R.id.tvMoneyMark)
            TextView tvMoneyMark;
            @BindView(R.id.tvMoney)
            TextView tvMoney;
            @BindView(R.id.ivAddShoppingCart)
            View ivAddShoppingCart;

            public AdapterViewHolder(View itemView) {
                super(itemView);
            }

            public void bindButterKnife() {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Both ids are bound by the ButterKnife.bind call in createContentView; the add-accessory id
     * opens the search navigation screen and the list id opens the cart.
     */
    @OnClick({R.id.tvAddAccessory, R.id.tvGoList})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvAddAccessory:
                getContext().startActivity(new Intent(getContext(), SearchNavigationActivity.class));
                break;
            case R.id.tvGoList:
                getContext().startActivity(new Intent(getContext(), ShoppingCartActivity.class));
                break;
        }
    }

    /**
     * Created at most once and added to the llRightMenu container; both onCreate and the filter
     * menu click call this, and only the first call builds it.
     */
    private void initFilterFragment() {
        if (filtrateFragment == null) {
            filtrateFragment = new CommonPartsFiltrateFragment();
            filtrateFragment.setOnClickListener(new CommonPartsFiltrateFragment.FiltrateListener() {
                @Override
                public void done(List<NJsonMap> checkedProductProperties) {
                    SearchResultOfProductActivity.this.checkedProductProperties = checkedProductProperties;
                    pageIndex = 1;
                    closeDrawer();
                    showLoadingDialog();
                    requestProductList();
                }

                @Override
                public void itemCheck(List<NJsonMap> productroperty, ExpSearchProductDrawerAdapter drawerAdapter, ProductProperties properties) {
                    loadProductProperties(productroperty, drawerAdapter, properties);
                }
            });
            getSupportFragmentManager().beginTransaction().add(R.id.llRightMenu, filtrateFragment).commit();
        }
    }

    /**
     * Asks the server for the property options that match the current selection and puts them into
     * the drawer; this does not change the product list or pageIndex.
     */
    private void loadProductProperties(List<NJsonMap> productroperty, final ExpSearchProductDrawerAdapter drawerAdapter, final ProductProperties properties) {
        NJsonMap nJsonMap = new NJsonMap()
                .put("factoryid", StringUtils.toLong(carInfo == null ? 0 : carInfo.factoryid))
                .put("carmodelid", StringUtils.toLong(carInfo == null ? 0 : carInfo.carmodelid))
                .put("caryearid", StringUtils.toLong(carInfo == null ? 0 : carInfo.caryearid))
                .put("carbrandid", StringUtils.toLong(carInfo == null ? 0 : carInfo.brandid))
                .put("pageindex", StringUtils.toInt(pageIndex)).put("pagesize", StringUtils.toInt(pageSize))
                .put("bmno", StringUtils.toLong(bmNo)).put("Standardid", StringUtils.toInt(standardId));
        if (productroperty != null && !productroperty.isEmpty()) {
            nJsonMap.put("productroperty", productroperty);
        }
        String p = nJsonMap.toString();
        HttpUtils.getInstance().postArgs("http://api.parts-shop.example/Api/Product/GetProductProperties", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                showRequestError();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseResponse(response);
                dismissLoadingDialog();
            }

            // A missing reply, an empty item list or an unaccepted err all go to showRequestError,
            // so the drawer keeps its old properties.
            private void parseResponse(String response) {
                MessageOfProductProperties propertiesResult = JsonUtils.fromJson(response, MessageOfProductProperties.class);
                if (propertiesResult == null) {
                    showRequestError();
                } else {
                    if (propertiesResult.err == 0 || propertiesResult.err == 13) {// 13 也按正常返回处理
                        List<ProductProperties> item = propertiesResult.item;
                        if (item != null && !item.isEmpty()) {
                            filtrateFragment.setProductProperties(item);
                        } else {
                            w("item is null");
                            showRequestError();
                        }
                    } else {
                        showRequestError();
                    }
                }
            }

            // Shows a failure toast and flips the tapped property's ischeck, then redraws the
            // drawer; this is skipped when no adapter or property was passed.
            private void showRequestError() {
                ToastUtils.show(R.string.net_request_fail);
                if (drawerAdapter != null && properties != null) {
                    properties.ischeck = !properties.ischeck;
                    drawerAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Lets the adapter hand cart add/remove requests to the activity, which owns the network calls
     * and the count.
     */
    public interface CartChangeListener {
        void onAddToList(CommonProduct commonProduct);

        void onRemoveFromList(CommonProduct commonProduct);
    }
}
