/*
 * Shows a paged list of VIP products that the user narrows by class, brand and car model, with a
 * cart badge in the title bar. onCreate reads the starting class from the intent, builds the
 * title, binds the list content view, and then loadData sends three separate requests: class
 * options for the current brand, brand options for the current class, and the first product page.
 * Replies come back through parseResponse, which uses the shared id fields to drop stale class and
 * brand replies. It fills classList, brandList and productList in place, so the popups and the
 * adapter keep the same list objects. A popup pick, a CarInfo event, pull-to-refresh and load-more
 * all end in getProductList, with pageIndex as the page to fetch.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.adapter.VipProductAdapter;
import com.caldevik.bp.api_model.common.ListItemSimple;
import com.caldevik.bp.api_model.common.MessageOfListItemSimple;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfVipProduct;
import com.caldevik.bp.api_model.product.VipProduct;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.SaveCarModel;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.content.CommonNoDataContent;
import com.caldevik.bp.ui.popup.VipBrandPopup;
import com.caldevik.bp.ui.popup.VipClassifyPopup;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered with EventBus from onCreate to onDestroy; while registered it receives LogicEvent,
 * CarInfo and VipProductActivity events.
 */
public class VipProductActivity extends BaseFragmentActivity {
    
    @BindView(R.id.imgClearCarInfo)  ImageView imgClearCarInfo;
    @BindView(R.id.flCarLayout)      View flCarLayout;
    @BindView(R.id.imgCarIcon)       ImageView imgCarIcon;
    @BindView(R.id.swipeLoad)        MySwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)     RecyclerView rcvContent;
    @BindView(R.id.tvCarModel)       TextView tvCarModel;
    /**
     * Created on the first product reply in refreshProductList and null before that, which is why
     * the CarInfo handler checks it.
     */
    VipProductAdapter productAdapter;
    /**
     * Built on the first tvBrand click that finds brands and reused afterwards; it is given
     * brandList, which is later cleared and refilled in place rather than replaced.
     */
    VipBrandPopup brandPopup;
    @BindView(R.id.tvBrand)          TextView tvBrand;
    @BindView(R.id.tvClassify)       TextView tvClassify;
    VipClassifyPopup classPopup;
    
    private static final String API_GET_CLASS = "http://api.parts.example/Api/Product/VipClass";
    private static final String API_GET_BRAND = "http://api.parts.example/Api/Product/VipBrand";
    private static final String API_GET_PRODUCTS = "http://api.parts.example/Api/Product/VipProductSearch";
    
    /* 数据列表 */
    private final int TYPE_CLASS = 0;
    /**
     * Selector passed to parseResponse that picks how a reply is parsed and which list it fills.
     */
    private final int TYPE_PRODUCT = 1;
    private final int TYPE_BRAND = 2;
    /**
     * Backing lists for the class and brand popups, filled from a cache entry or a server reply
     * for the current brand or class id.
     */
    List<ListItemSimple> classList = new ArrayList<>();
    List<ListItemSimple> brandList = new ArrayList<>();
    /*id*/
    String classId = "0";
    /**
     * Filter ids sent with every product request. The string ids start as "0"; classId is also the
     * key for brandCache and brandId the key for classCache.
     */
    String brandId = "0";
    int factoryId = 0;
    int carModelId = 0;
    /**
     * Next page to request, starting at 1. parseResponse increments it only after a non-empty
     * page, so resetting it to 1 makes the next reply replace productList instead of appending to
     * it.
     */
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Incremented by each getProductList call. A callback whose captured number no longer matches
     * is ignored, so a slow reply for an old filter cannot overwrite a newer one; for example,
     * with requests 3 and 4 in flight, reply 3 arriving last is dropped.
     */
    int productRequestSeq = 0;
    
    /*数据缓存*/
    Map<String,List<ListItemSimple>> brandCache = new HashMap<String,List<ListItemSimple>>();
    /**
     * Keyed by brand id, holds the class lists fetched for that brand; brandCache is keyed by
     * class id. Only successful non-empty replies are stored, so an empty reply is requested again
     * next time.
     */
    Map<String,List<ListItemSimple>> classCache = new HashMap<String,List<ListItemSimple>>();
    List<VipProduct> productList = new ArrayList<>();
    /**
     * Shown in tvClassify and sent as the search keyword from the empty-state button; null when
     * the intent has no "classname" extra.
     */
    String className = "";
    @Override public String setTag() { return "VipProductActivity"; }
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws when the same object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)){ EventBus.getDefault().register(this); }
        // The order matters. bindContentView binds the list views through getSecondExtraView before
        // loadData starts requests whose callbacks use swipeToLoadLayout and rcvContent.
        readIntentExtras();
        initTitle();
        bindContentView();
        loadData();
    }
    /**
     * classid goes through StringUtils.toString because it later serves as a request parameter and
     * a cache key; classname is kept as it is.
     */
    private void readIntentExtras(){
        classId = StringUtils.toString(getIntent().getStringExtra("classid"));
        className = getIntent().getStringExtra("classname");
    }
    
    
    private void initTitle() {
        setTitle("VIP专属商品").setGravity(Gravity.CENTER);
        // The cart menu becomes the title bar's right view, and its count TextView is kept in
        // cartNumView for setCarNum.
        View cartMenu = getCommonTitleBar().setRightView(R.layout.menu_shopping_cart);
        cartNumView = (TextView) cartMenu.findViewById(R.id.tvCartNum);
        cartMenu.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
            }
        });
    }

    
    /**
     * what 4 redraws the badge from the app-wide cart count, 14 closes the keyboard and 11 closes
     * this screen; other codes are only logged.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage){
        logDebug("logicManage what " + logicManage.what);
        switch (logicManage.what){
        case 4:setCarNum(App.getInstance().getShoppingCarNumber()); break;
        case 14: closeKeyboard(); break;
        case 11: finish(); break;
        }
    }
    
    CarInfo carInfo;
    /**
     * A CarInfo event replaces carInfo, but the factory and model ids change only when it is
     * non-null, so a null keeps the previous filter. In every case products restart at page 1, and
     * because loadData also refetches classes and brands, those lists reload too.
     */
    @Subscribe
    public void onEventMainThread(CarInfo carModel ){
        carInfo = carModel;
        if (carInfo != null) {
            factoryId = carModel.factoryid;
            carModelId = carModel.carmodelid;
            logError("carInfo" + carInfo.toString());
        }
   
        pageIndex = 1;
        loadData();
        if (productAdapter != null) { productAdapter.setCarmodel(carModel); }
    }
    
    /**
     * Each finish posts this activity on EventBus, so every other registered instance finishes as
     * well. The isFinishing check ends the chain: the sender gets its own post while still
     * registered and ignores it, and so does any instance already closing.
     */
    @Subscribe
    public void onEventMainThread(VipProductActivity vip){ if (!isFinishing()) finish();  }
    
    /**
     * Posting after super.finish means isFinishing is already true when this instance's own
     * handler receives the event.
     */
    @Override public void finish() {super.finish(); EventBus.getDefault().post(this);}
    
    TextView cartNumView;
    /**
     * Badge rule: above 99 shows "99+", 1 to 99 shows the number, zero or less hides it; 150 gives
     * "99+" and 7 gives "7". Does nothing before initTitle sets cartNumView.
     */
    public void setCarNum(int carNum){
        if (cartNumView != null){
            if (carNum > 99) { cartNumView.setText("99+"); cartNumView.setVisibility(View.VISIBLE);}
            else if (carNum > 0) { cartNumView.setText(carNum + "");cartNumView.setVisibility(View.VISIBLE); }
            else  cartNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Only makes sure the content view is inflated and bound; loadData attaches it later.
     */
    private  void bindContentView(){
        getSecondExtraView();
    }
    
    /**
     * The class, brand and product requests are independent, so their replies may arrive in any
     * order. loadData runs again on every CarInfo event, which also refreshes the badge and passes
     * the same cached content view to setContentView again.
     */
    private void loadData(){
        setCarNum(App.getInstance().getShoppingCarNumber());
        loadClassList(StringUtils.toString(brandId));
        getVipBrandList(StringUtils.toString(classId));
        getProductList();//加载商品
        setContentView(getSecondExtraView(),true);
    }
    
    /**
     * 从服务器获取分类
     */
    private void loadClassList(final String brandId){
        // classList is emptied at once, so the class popup has nothing to show until a cached or
        // fetched list arrives. It is cleared in place rather than replaced, so the list given to
        // VipClassifyPopup stays the one being filled.
        if (classList != null) classList.clear();
        else classList = new ArrayList<>();
        // This local brandList holds the cached class list for the brand id and hides the field of
        // the same name.
        List<ListItemSimple> brandList = classCache.get(brandId);
        if (brandList != null && !brandList.isEmpty()) classList.addAll(brandList);
        else {
            
            String p = new RequestParams().put("str", StringUtils.toString(brandId)).toString();
            // brandId is final so the callback can pass it on, and parseResponse can tell whether
            // the user picked another brand before the reply arrived.
            HttpUtils.getInstance().postArgs(API_GET_CLASS, p,  new HttpUtils.StringCallback() {
                @Override public void onError(Call call, Exception e, int id) { logError(e.toString()); }
                @Override public void onResponse(String response, int id) {
                    json(response);
                    parseResponse(response, TYPE_CLASS, brandId);
                }
            });
        }
    }
    
    /**
     * The third argument is the id the request was made for: a brand id for TYPE_CLASS, a class id
     * for TYPE_BRAND, and unused for TYPE_PRODUCT.
     */
    private void parseResponse(String response, int type, String brandId) {
        switch (type){
        case TYPE_CLASS:
            // Stale reply: the brand changed after this request, so classList is left as it is.
            // For example, with a request for brand 3, the user picks brand 5, and the reply for 3
            // is skipped.
            if (!TextUtils.equals(brandId, StringUtils.toString(this.brandId))) break;
            MessageOfListItemSimple classResult = JsonUtils.fromJson(response, MessageOfListItemSimple.class);
            // Cleared before the reply is checked, so a null, failed or empty reply leaves the
            // class list empty and uncached.
            classList.clear();
            if (classResult == null) { logError("class List is null");} // 不进行赋值
            else if (classResult.err == 0) {
                List<ListItemSimple> temp = classResult.item;
                if (temp == null || temp.isEmpty()) { logError("class List is null"); } // 不进行赋值
                else  {
                    classCache.put(brandId, temp);
                    classList.addAll(temp);
                }
            }
            break;
        case TYPE_PRODUCT:
            MessageOfVipProduct messageOfVipProduct = JsonUtils.fromJson(response, MessageOfVipProduct.class);
            // Only the first page replaces the list; later pages append to it.
            if (pageIndex == 1) productList.clear();
    
            if (messageOfVipProduct == null) {
                logError("vipProduct json process error");
            }  else if (messageOfVipProduct.err == 0) {
                List<VipProduct> temp = messageOfVipProduct.item;
                if (temp == null || temp.isEmpty()) logWarn("vipProductList is null");
                else {
                    // pageIndex moves on only when items arrived. If page 1 returns 10 items,
                    // pageIndex becomes 2 and load-more asks for page 2; an empty page 2 leaves it
                    // at 2.
                    pageIndex++;
                    productList.addAll(temp);
                }
            } else { //后台失败
                String msg = messageOfVipProduct.msg;
                // A server failure while paging shows the no-more-data message; on page 1 the
                // server's own message is shown if there is one.
                if (pageIndex > 1) ToastUtils.show(R.string.load_more_not_data);
                else if (!TextUtils.isEmpty(msg)) ToastUtils.show(msg);
            }
            // Reached from every branch, so the loading indicators stop even when the reply could
            // not be parsed.
            refreshProductList();
            break;
    
        case TYPE_BRAND:
            // In this case the brandId parameter carries the class id the brand request was made
            // for, so it is compared with the current classId.
            if (!TextUtils.equals(brandId, StringUtils.toString(classId))) break;
            MessageOfListItemSimple brandOfCommonResult = JsonUtils.fromJson(response, MessageOfListItemSimple.class);
            brandList.clear();
            if (brandOfCommonResult == null) logError("brand List is null"); // 不进行赋值
            else if (brandOfCommonResult.err == 0) {
                List<ListItemSimple> temp = brandOfCommonResult.item;
                if (temp == null || temp.isEmpty()) logError("brand List is null"); // 不进行赋值
                else  {
                    brandCache.put(brandId, temp);
                    brandList.addAll(temp);
                }
            } else {
                logError(brandOfCommonResult.msg);
            }
        break;
        
        }
    }

    
    private void refreshProductList() {
        // Load-more is allowed only while at least one product is listed.
        swipeToLoadLayout.setLoadMoreEnabled(!isEmpty());
    
        // The adapter is created once, around productList itself, so later replies only need
        // notifyDataSetChanged. It also receives the no-data view from getFourthExtraView.
        if (productAdapter == null) {
            productAdapter = new VipProductAdapter(activity, productList);
            productAdapter.setEmptyView(getFourthExtraView());
            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            rcvContent.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
        finishLoading();
    }
    
    private void finishLoading() {
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }
    
    /**
     * True when productList is null or has no items.
     */
    public boolean isEmpty() { return productList == null || productList.isEmpty(); }
    
    /* ===============商品列表===========*/
    @Override protected View getSecondExtraView() {
        // Inflated and bound only once. ButterKnife.bind fills the @BindView fields from this
        // view, so none of them can be used before the first call.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_vip_product_prefecture);
            ButterKnife.bind(this, secondExtraView);
            swipeToLoadLayout.setOnRefreshListener(new MySwipeToLoadLayout.RefreshListener(){
                @Override public void onRefresh() {resetAndReload();}
            });
            swipeToLoadLayout.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
                @Override public void onLoadMore() {loadMore(); }
            });
            // Keeps the layout's default label when the intent carried no class name.
            if (!TextUtils.isEmpty(className)) tvClassify.setText(className);
        }
        return secondExtraView;
    }
    
    @OnClick({R.id.imgClearCarInfo, R.id.rlCarModel,R.id.rlBrand ,R.id.tvBrand,R.id.rlClassify, R.id.tvClassify})
    public void onClick(View view){
        // The upward arrow is prepared on every click but used only when a popup is about to open.
        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.upper);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (view.getId()){
        case R.id.rlClassify:
            // A click on the row is forwarded to its tvClassify child, so both go through the same
            // path.
            onClick(view.findViewById(R.id.tvClassify)); break;
        case R.id.tvClassify:
            final TextView textView = (TextView) view;
            // With no classes loaded, another load starts and a wait message is shown instead of
            // an empty popup.
            if (classList == null || classList.isEmpty()) {
                loadClassList(StringUtils.toString(brandId));
                ToastUtils.show("暂未获取到分类信息,请稍后");
                break;
            }
        
            textView.setTextColor(getResources().getColor(R.color.txtOrange));
            textView.setCompoundDrawables(null, null, drawable, null);
            // The popup is built once over classList; later openings only tell it that the list
            // contents changed.
            if (classPopup == null) {
                classPopup = new VipClassifyPopup(activity,classList);
                classPopup.setOnItemClickListener(new VipClassifyPopup.ClassifySelectListener(){
                    @Override public void onClick(String id, String text) {
                        logDebug(id + "  " + text);
                        classPopup.dismiss();
                        // A new class changes which brands apply, so brands are refetched for it
                        // and products restart from page 1.
                        classId = id;
                        className = text;
                        tvClassify.setText(StringUtils.toString(text));
                        getVipBrandList("" + id);
                        resetAndReload();
                    }
                });
                // Puts back the downward arrow and the normal color whenever the popup closes,
                // whether through a pick or a tap outside.
                classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Drawable drawable = getResources().getDrawable(R.drawable.lower);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textView.setCompoundDrawables(null, null, drawable, null);
                        textView.setTextColor(getResources().getColor(R.color.txtCommon));
                    }
                });
    
            } else {
                classPopup.notifyDataSetChanged();
            }
            classPopup.showAsDropDown(view);
            break;
        case R.id.rlCarModel:
            // Car choice happens in BrandSelectCarActivity; on this screen the car filter changes
            // only when a CarInfo event arrives.
            final Intent carIntent = new Intent(activity, BrandSelectCarActivity.class);
            carIntent.putExtra("isFromVipProduct", true);
            activity.startActivity(carIntent);
            logDebug("跳转到品牌选车");
            break;
        case R.id.rlBrand: onClick(view.findViewById(R.id.tvBrand)); break;
        case R.id.tvBrand:
            final TextView tvBrand = (TextView) view;
            // Same as the class case: an empty brand list triggers a refetch for the current class
            // instead of opening the popup.
            if (brandList == null || brandList.isEmpty()) {
                ToastUtils.show("暂未获取到品牌信息");
                getVipBrandList(StringUtils.toString(classId));
                break;
            }
            tvBrand.setTextColor(getResources().getColor(R.color.txtOrange));
            tvBrand.setCompoundDrawables(null, null, drawable, null);
            if (brandPopup == null) {
                brandPopup = new VipBrandPopup(activity,brandList);
                brandPopup.setOnItemClickListener(new VipBrandPopup.BrandSelectListener(){
                    @Override public void onClick(String id, String text) {
                        logDebug(id + "  " + text);
                        // The outer field is named explicitly because this case's local tvBrand
                        // hides it.
                        VipProductActivity.this.tvBrand.setText(StringUtils.toString(text));
                        brandId = id;
                        brandPopup.dismiss();
                        // Products reload with the new brand, then the class list is reloaded for
                        // it, since classes are fetched per brand.
                        resetAndReload();
                        loadClassList(StringUtils.toString(brandId));
                    }
                });
                brandPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){
                    @Override public void onDismiss() {
                        Drawable drawable = getResources().getDrawable(R.drawable.lower);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvBrand.setCompoundDrawables(null, null, drawable, null);
                        tvBrand.setTextColor(getResources().getColor(R.color.txtCommon));
                    }
                });
            } else {
                brandPopup.notifyDataSetChanged();
            }
    
            brandPopup.showAsDropDown(view);
            break;
        // Clearing the car passes a new SaveCarModel to the handler overload that accepts it, then
        // calls updateCarInfo at once rather than waiting for onResume.
        case R.id.imgClearCarInfo: onEventMainThread(new SaveCarModel()); updateCarInfo(); break;
        }
    }
    /**
     * Used by pull-to-refresh and by popup picks; page 1 makes the reply replace productList.
     */
    private void resetAndReload() {
        pageIndex = 1;
        getProductList();
    }
    
    /**
     * Requests pageIndex, which already points one past the last page received.
     */
    private void loadMore()  { getProductList();}

    @Override protected void onResume() {
        super.onResume();
        // The car row is checked again each time the screen comes back to the foreground.
        updateCarInfo();
    }
    
    private void updateCarInfo(){
        // The car row and brand picture are shown only for a non-null, non-empty carInfo;
        // otherwise the row is hidden.
        if (carInfo != null && !carInfo.isEmpty()) {
            flCarLayout.setVisibility(View.VISIBLE);
            ImageLoader.load(carInfo.brandpic).into(imgCarIcon);
        } else {
            flCarLayout.setVisibility(View.GONE);
        }
    }

    /*网络获取*/
    public void getVipBrandList(final String classId){
        // Mirrors loadClassList with the roles swapped: the class id is the brandCache key and is
        // captured for the staleness check in parseResponse.
        if (brandList != null) brandList.clear();
        else brandList = new ArrayList<>();
        List<ListItemSimple> brandList = brandCache.get(classId);
        if (brandList != null && !brandList.isEmpty()) this.brandList.addAll(brandList);
        else {
            String p = new RequestParams().put("str", StringUtils.toString(classId)).toString();
            HttpUtils.getInstance().postArgs(API_GET_BRAND, p,  new HttpUtils.StringCallback() {
                @Override public void onError(Call call, Exception e, int id) { logError(e.toString()); }
                @Override public void onResponse(String response, int id) {
                    json(response);
                    parseResponse(response, TYPE_BRAND, classId);
                }
            });
        }
    }
    
    @Override protected View getFourthExtraView(){
        // Built once: a no-data message with a search button that opens WantInquiryActivity. It
        // reads className when clicked, so the keyword follows the latest class pick.
        if (fourthExtraView == null){
            //加载"无商品"提示的View
            CommonNoDataContent commentDataContent = new CommonNoDataContent(activity);
            commentDataContent.setText("很抱歉，没有找到您要的商品，搜索一下吧");
            View view = inflateView(R.layout.view_bottom_single_btn);
            view.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp_50), 0, 0);
            Button button = (Button) view.findViewById(R.id.btnSingleButton);
            button.setText("搜索一下");
            button.setOnClickListener(new View.OnClickListener() {
                @Override  public void onClick(View v) {
                    logError("搜索一下");
                    final Intent intent = new Intent(activity, WantInquiryActivity.class);
                    intent.putExtra("keyword", StringUtils.toString(className));
                    activity.startActivity(intent);
                }
            });
            commentDataContent.setBottomView(view);
            fourthExtraView = commentDataContent;
        }
        return fourthExtraView;
    }
    
    public void getProductList(){
        showLoadingDialog();
        // The number is taken before sending so that each callback can check it still belongs to
        // the latest request.
        final int seq = ++productRequestSeq;
        String p = new RequestParams()
                    .put("classid", StringUtils.toInt(this.classId))
                    .put("brandid", StringUtils.toInt(brandId))
                    .put("factoryid", StringUtils.toInt(factoryId))
                    .put("carmodelid", StringUtils.toInt(carModelId))
                    .put("pageindex", StringUtils.toInt(pageIndex))
                    .put("pagesize", StringUtils.toInt(pageSize))
                   .toString();
        HttpUtils.getInstance().postArgs(API_GET_PRODUCTS, p, new HttpUtils.StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                // A stale failure is only logged, and the newer request is left to stop the
                // indicators and close the dialog.
                if (seq != productRequestSeq) return;
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                // refreshProductList also creates the adapter and the no-data view when the very
                // first request fails.
                refreshProductList();
                dismissLoadingDialog();
            }
            @Override public void onResponse(String response, int id) {
                json(response);
                // Stale replies are dropped before parsing and leave the loading dialog to the
                // newer request.
                if (seq != productRequestSeq) return;
                parseResponse(response, TYPE_PRODUCT, null);
                dismissLoadingDialog();
            }
        });
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so EventBus no longer holds this activity once it
        // is destroyed.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
    
}
