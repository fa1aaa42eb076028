/*
 * Screen for adding parts to an inquiry: it shows the saved car model, lets the user switch cars,
 * searches products as the user types, and opens the related inquiry and search screens. The cart
 * count is fetched from the server, stored in App, and then drawn on a title bar button, so that
 * button always reflects the last saved number. onCreate must run the title bar setup before the
 * content, and the content after the keyword is read from the Intent. EventBus registration in
 * onCreate is paired with unregistration in onDestroy, and events of type 18 or 20 can close the
 * screen.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.activity.inquiry.AddVirtualProductActivity;
import com.caldevik.bp.activity.inquiry.SearchResultOfKeyWordActivity;
import com.caldevik.bp.activity.inquiry.SearchResultOfPartsActivity;
import com.caldevik.bp.adapter.AddSearchProductAdapter;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfStandardModel;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.dialog.CustomAlertDialog;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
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

/**
 * 配件询价主页
 */
public class WantInquiryActivity_bk extends BaseFragmentActivity {

    @Override
    public String setTag() {
        return "WantInquiryActivity";
    }

    /*
    * ==================================CarMessage=================================
    * CarMessage: 车辆信息相关
    * isCarNotSelected: 检查是否已经选择了车型
    * refreshCarInfo: 刷新车型信息
    * showChangeCarDialog: 显示切换车型对话框
    * */

    /**
     * 检查是否已经选择了车型
     */
    private boolean isCarNotSelected() {
        // No saved car, or a saved car whose brandid is 0, counts as not selected; onCreate and
        // the type 18 event both use this test.
        CarInfo carInfo = App.getInstance().getSaveCarModel();
        return carInfo == null || carInfo.brandid == 0;
    }


    /**
     * 刷新车型信息
     */
    private void refreshCarInfo() {
        // Uses the same test as isCarNotSelected. In the empty case it loads an empty path, so
        // only the placeholder shows, and it clears the text so a previously shown car does not
        // linger after onResume.
        CarInfo car = App.getInstance().getSaveCarModel();
        if (car == null || car.brandid == 0) {
            ImageLoader.load("").placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText("");
        } else {
            ImageLoader.load(car.brandpic).placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText(StringUtils.toString(car.getCarInfo()));
        }
    }

    /**
     * Set while a cart count request started by showChangeCarDialog is in flight, so repeated taps
     * do not start more requests; both onError and onResponse reset it.
     */
    boolean isRequesting = false;

    /**
     * 显示切换车型对话框
     */
    private void showChangeCarDialog() {
        // Trusts the cached cart count first. If it is positive, the user must confirm before car
        // selection opens. If it is zero, the count is refreshed from the server before deciding,
        // because the cached zero may be stale. The confirm button only opens the selection
        // screen; nothing here clears the cart.
        int inCarNum = App.getInstance().getInCarNumber();
        if (inCarNum > 0) {
            CustomAlertDialog.getInstance(getContext())
                    .setMessage("选择新的车型成功后，清空现有的采购清单商品！")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClickListener(CustomAlertDialog alertDialog, View v) {
                            startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                        }
                    }).show();
        } else {
            if (!isRequesting) {
                isRequesting = true;
                // The body is empty; the request relies on whatever state the shared client sends
                // with it.
                HttpUtils.getInstance().postArgs("http://api.partshop.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        WantInquiryActivity_bk.this.e(e.toString());
                        ToastUtils.show(R.string.net_request_fail);
                        isRequesting = false;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        parseCartCount(response);
                        int inCarNum = App.getInstance().getInCarNumber();
                        if (inCarNum > 0) {
                            CustomAlertDialog.getInstance(getContext())
                                    .setMessage("选择新的车型成功后，清空现有的采购清单商品！")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new CustomAlertDialog.ButtonClickListener() {
                                        @Override
                                        public void onClickListener(CustomAlertDialog alertDialog, View v) {
                                            startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                                        }
                                    }).show();
                        } else {
                            startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                        }
                        isRequesting = false;
                    }

                    /**
                     * 解析购物车数量
                     */
                    private void parseCartCount(String response) {
                        // A failed parse, a nonzero err or an empty or null item list all store 0.
                        // Otherwise the first element is stored, for example item [7] stores 7.
                        MessageOfInt32 message = JsonUtils.fromJson(response, MessageOfInt32.class);
                        if (message == null) {
                            App.getInstance().saveInCarNumber(0);
                        } else {
                            if (message.err == 0) {
                                List<Integer> list = message.item;
                                if (list == null || list.isEmpty()) {
                                    App.getInstance().saveInCarNumber(0);
                                } else {
                                    App.getInstance().saveInCarNumber(list.get(0));
                                }
                            } else {
                                App.getInstance().saveInCarNumber(0);
                            }
                        }
                    }
                });
            }
        }
    }

    /*
    * ===============================TitleBar=========================
    *
    * */

    TextView cartButton;

    /**
     * The cart button is built in code and given its label through setInCarNum before it is
     * attached as the title bar's right view; tapping it opens the shopping cart.
     */
    private void initTitleBar() {
        setTitle("添加配件");
        cartButton = new TextView(getContext());
        cartButton.setPadding(10, 10, 10, 10);
        cartButton.setTextColor(getResources().getColor(R.color.txtWhite));
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), ShoppingCartActivity.class));
            }
        });
        setInCarNum();
        getCommonTitleBar().setRightView(cartButton);
    }

    /**
     * 刷新购物车数量
     */
    public void setInCarNum() {
        // Reads the cached count rather than asking the server. For example 150 shows "99+", 5
        // shows "( 5 )", and 0 or a negative number shows the bare label. The null check covers
        // calls that come before initTitleBar has created the button.
        int inCarNum = App.getInstance().getInCarNumber();
        if (cartButton != null) {
            if (inCarNum > 99) {
                cartButton.setText("采购清单( " + "99+ )");
            } else if (inCarNum > 0) {
                cartButton.setText("采购清单( " + inCarNum + " )");
            } else {
                cartButton.setText("采购清单");
            }
        }
    }

    /*
    * ==============================================CONTENT======================
    * */
    ImageView imgHeader;

    int loadIndex;
    int selectedIndex;

    /**
     * initContentView caches its view in contentView, so the second call returns the same inflated
     * view instead of building another.
     */
    private void initContent() {

        initContentView();
        setContentView(initContentView(), true);
    }

    HttpUtils httpClient = HttpUtils.getInstance();
    int pageIndex = 1;
    int pageSize = 10;
    /**
     * Asks the shared client to cancel its pending request before each search. An empty keyword
     * clears and hides the list locally with no network call; any other keyword is posted as
     * "keywords".
     */
    public void getProductList(String keyword) {
        httpClient.cancelRequest();
        if (TextUtils.isEmpty(keyword)) {
            productList.clear();
            updateProductList();
        } else {
            String json = new RequestParams()
                    .put("keywords", StringUtils.toString(keyword))
                    .toString();

            httpClient.postArgs("http://api.partshop.example/Api/Product/GetSeatchWord", json, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors are only logged, so the list keeps its previous results.
                    WantInquiryActivity_bk.this.e(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    parseSearchResult(response);
                }
            });
        }
    }
    List<StandardModel> productList = new ArrayList<>();
    /**
     * The list is cleared before parsing, so an unparsable reply or a nonzero err leaves an empty,
     * hidden list rather than old results.
     */
    private void parseSearchResult(String response) {
        MessageOfStandardModel message = JsonUtils.fromJson(response, MessageOfStandardModel.class);
        productList.clear();
        if (message != null && message.err == 0) {
            List<StandardModel> list = message.item;
            if (list != null && !list.isEmpty()) {
                productList.addAll(list);
            }
        }
        updateProductList();
    }
    private void updateProductList() {
        // A new adapter is built on every update instead of notifying the old one. The list is
        // hidden with GONE when there are no results.
        productAdapter = new AddSearchProductAdapter(getContext(), productList);
        rcvContent.setAdapter(productAdapter);

        if (productList != null && !productList.isEmpty()) {
            rcvContent.setVisibility(View.VISIBLE);
        } else {
            rcvContent.setVisibility(View.GONE);
        }
    }
    @BindView(R.id.llChange)
    LinearLayout llChange;
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;

    @BindView(R.id.etKeyWord)
    EditText etKeyWord;
    @BindView(R.id.btnSearch)
    Button btnSearch;

    @BindView(R.id.rcvContent)
    MyRecyclerView rcvContent;
    AddSearchProductAdapter productAdapter;
    String searchKeyword;

    int requestType;
    int sourceType;
    @Override
    protected View initContentView() {
        // Inflating and binding happen only on the first call. The keyword from the Intent is set
        // after the TextWatcher is added, so setting it fires onTextChanged and starts a search
        // right away.
        if (contentView == null) {
            contentView = inflateView(R.layout.content_select_accessory);
            ButterKnife.bind(this, contentView);

            llChange.setVisibility(View.VISIBLE);

            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            etKeyWord.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    /** 搜索匹配*/
                    WantInquiryActivity_bk.this.e(s.toString());
                    // Every text change starts a search with the untrimmed text. The search button
                    // is enabled only for non-empty text, so text of spaces alone still enables
                    // it, and onClick then rejects it with a toast.
                    getProductList(s.toString());

                    if (TextUtils.isEmpty(s)) {
                        btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_gray);
                        btnSearch.setEnabled(false);
                    }else {
                        btnSearch.setBackgroundResource(R.drawable.bg_shape_circular_radius_orange);
                        btnSearch.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            if (!TextUtils.isEmpty(searchKeyword)) {
                etKeyWord.setText(searchKeyword.trim());
            }
        }


        return contentView;
    }

    /**
     * 加载保存的产品关键词
     */
    private void loadKeywordFromIntent() {
        // Returns null when the extra is absent; initContentView then skips filling the field.
        searchKeyword = getIntent().getStringExtra("keyword");
    }

    /*
    * ===================================可变方法=======================
    * */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The car check runs before super.onCreate and only starts the selection screen; this
        // activity still finishes creating itself underneath it.
        if (isCarNotSelected()) {
            getContext().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
        }
        super.onCreate(savedInstanceState);
        // Guarded so that a second registration of the same subscriber is never attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadKeywordFromIntent();
        initTitleBar();
        initContent();
        initData();
    }

    private void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached count right away, then loadCartCount replaces it once the server
        // answers.
        refreshCarInfo();
        setInCarNum();
        loadCartCount();
    }

    /**
     * 加载采购清单数量
     */
    private void loadCartCount() {
        // On error the count is only logged, so the cached number and the label stay as they were.
        HttpUtils.getInstance().postArgs("http://api.partshop.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WantInquiryActivity_bk.this.e(e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseCartCount(response);
                setInCarNum();
            }

            /**
             * 解析购物车数量
             */
            private void parseCartCount(String response) {
                // Same rules as the parsing in showChangeCarDialog: a missing reply, an error or
                // an empty list store 0; otherwise the first item is stored.
                MessageOfInt32 message = JsonUtils.fromJson(response, MessageOfInt32.class);
                if (message == null) {
                    App.getInstance().saveInCarNumber(0);
                } else {
                    if (message.err == 0) {
                        List<Integer> list = message.item;
                        if (list == null || list.isEmpty()) {
                            App.getInstance().saveInCarNumber(0);
                        } else {
                            App.getInstance().saveInCarNumber(list.get(0));
                        }
                    } else {
                        App.getInstance().saveInCarNumber(0);
                    }
                }
            }

        });

    }


    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Type 18 closes the screen only if no car is selected after all, and type 20 closes it
        // unconditionally; other types are ignored.
        switch (logicManage.type) {
            case 18:
                if (isCarNotSelected()) {
                    finish();
                }
                break;
            case 20:
                finish();
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreate, so a screen that was never registered does not
        // try to unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.imgCarIcon, R.id.tvCarInfo, R.id.llChange,
            R.id.llWantInquiry, R.id.llHotParts,
            R.id.llClassification, R.id.llRepairList, R.id.btnSearch})
    public void onClick(View v) {
        // Every bound click, including plain navigation, is blocked with a toast while offline.
        if (!isConnectedAndToast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgCarIcon:
            case R.id.tvCarInfo:
            case R.id.llChange:
                /** 切换车型*/
                showChangeCarDialog();
                break;
            case R.id.btnSearch:
                // The keyword is trimmed before checking, so text of only spaces triggers the
                // toast instead of opening the results screen.
                String keyword = etKeyWord.getText().toString().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show("请输入查询内容");
                }else {
                    Intent intent = new Intent(getContext(), SearchResultOfKeyWordActivity.class);
                    intent.putExtra("keyword", StringUtils.toString(keyword));
                    startActivity(intent);
                }
                break;
            case R.id.llWantInquiry:
                /** 我要询价*/
                Intent intent1 = new Intent(getContext(), AddVirtualProductActivity.class);
                startActivity(intent1);
                break;
            case R.id.llHotParts:
                /** 热点配件*/
                Intent intent2 = new Intent(getContext(), SearchResultOfPartsActivity.class);
                // The hot parts and category entries open the same screen and differ only in
                // parts_type, 0 versus 1.
                intent2.putExtra("IS_FROM_SEARCH_MAIN", true);
                intent2.putExtra("parts_type", 0);
                startActivity(intent2);
                break;
            case R.id.llClassification:
                /** 分类列表*/
                Intent intent3 = new Intent(getContext(), SearchResultOfPartsActivity.class);
                intent3.putExtra("IS_FROM_SEARCH_MAIN", true);
                intent3.putExtra("parts_type", 1);
                startActivity(intent3);
                break;
            case R.id.llRepairList:
                /** 维修清单*/
                Intent intent4 = new Intent(getContext(), AddVirtualProductActivity.class);
                // The repair list opens the same screen as the inquiry entry, adding only
                // EXTRA_INT_ICOME set to 1.
                intent4.putExtra("EXTRA_INT_ICOME", 1);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * Returns isConnected unchanged and shows the no-network toast as a side effect when it is
     * false.
     */
    public boolean isConnectedAndToast() {
        boolean connected;
        if (isConnected()) {
            connected = true;
        } else {
            ToastUtils.show(R.string.common_not_net_content_text);
            connected = false;
        }
        return connected;
    }


}
