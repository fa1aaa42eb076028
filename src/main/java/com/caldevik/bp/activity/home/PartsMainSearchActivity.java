/*
 * Part search screen that shows the saved car, offers two keyword inputs and live-searches
 * products for that car as the title-bar text changes. onCreate builds the title bar and the
 * lazily inflated content, and onResume refreshes the car row. Each keystroke flows through
 * getProductList, parseProductList and updateProductList, which share the products list. Tapping
 * the car row fetches the cart count before opening car selection. EventBus events of type 18 and
 * 20 can close the screen; it registers in onCreate and unregisters in onDestroy.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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
import com.caldevik.bp.activity.inquiry.SearchResultOfKeyWordActivity;
import com.caldevik.bp.adapter.AddSearchProductAdapter;
import com.caldevik.bp.api_model.common.MessageOfInt32;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.MessageOfStandardModel;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.popup.SearchModeSwitchPopup;
import com.caldevik.bp.ui.view.MenuTextView;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.ImageLoader;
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
import org.renberix.view.MyRecyclerView;

/**
 * @function 零件查询页在【首页】中
 */
public class PartsMainSearchActivity extends BaseFragmentActivity {

    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    /* 车辆图标 */
    @BindView(R.id.imgCarIcon)
    ImageView imgCarIcon;

    /**
     * Created in onCreate before initTitleBar, which sets its mode listener and shows it from the
     * mode-switch row.
     */
    SearchModeSwitchPopup searchModePopup;
    /* 上边栏部分 */
    EditText searchEditText;// 搜索框
    TextView searchModeSwitchText;// 搜索模式切换文本


    @BindView(R.id.rcvContent)
    MyRecyclerView rcvContent;
    @BindView(R.id.etKeyWord)
    EditText etKeyWord;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    @BindView(R.id.llChange)
    LinearLayout llChange;

    /* 当前关键词 */
    String keyword;


    /**
     * Shared HttpUtils singleton; getProductList calls cancelRequest on this same instance before
     * every search.
     */
    HttpUtils httpUtils = HttpUtils.getInstance();
    /**
     * One list reused for every search: parseProductList clears and refills it in place, and each
     * adapter made in updateProductList is given this same list.
     */
    List<StandardModel> products = new ArrayList<>();
    AddSearchProductAdapter productAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no saved car (null or isEmpty), car selection is launched at once while this screen
        // is still created underneath; a later type-18 LogicEvent closes it if there is still no
        // saved car.
        if (hasNoSavedCar()) {
            getContext().startActivity(new Intent(getContext(), VinSelectCarActivity.class));
        }
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps this instance from being registered twice; onDestroy makes
        // the matching check before unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must exist before initTitleBar runs, because that method attaches its mode listener and
        // its click handler shows it.
        searchModePopup = new SearchModeSwitchPopup(this);

        // Order matters. initTitleBar fills the title bar, then initContentView sets the content view,
        // which binds the ButterKnife fields. The bound views are null until initContentView has run.
        initTitleBar();
        initContentView();
        showToolbar();
    }

    /**
     * 初始化标题导航栏
     */
    private void initTitleBar() {
        /** ---通用标题--- */
        View centerView = getCommonTitleBar().setCenterView(R.layout.layout_top_edittext_search);
        /* 搜索模式切换文本 */
        searchModeSwitchText = (TextView) centerView.findViewById(R.id.txtSearchModeSwitch);
        LinearLayout llSearchModeSwitch = (LinearLayout) centerView.findViewById(R.id.llSearchModeSwitch);
        llSearchModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the window alpha to 0.8 before showing the popup, dimming the screen
                // behind it.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.8f;
                getWindow().setAttributes(lp);
                searchModePopup.show(v);
            }
        });
        searchEditText = (EditText) centerView.findViewById(R.id.etSearchKeyWord);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so each character typed or deleted starts a new product
                // search; clearing the field empties the list instead.
                logError(s.toString());
                getProductList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword.trim());
        }
        MenuTextView tvRight = new MenuTextView(getContext());
        tvRight.setText("查询");
        tvRight.setTextColor(this.getResources().getColor(R.color.txtWhite));
        // Searches with the trimmed title-bar text: empty text only shows a toast, otherwise
        // SearchResultOfKeyWordActivity opens with it as the keyword extra. Unlike btnSearch, this
        // path does not check connectivity first.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show("请输入查询内容");
                } else {
                    Intent i = new Intent(getContext(), SearchResultOfKeyWordActivity.class);
                    i.putExtra("keyword", StringUtils.toString(keyword));
                    startActivity(i);
                }
            }
        });
        getCommonTitleBar().setRightView(tvRight);
        showTitleBar();

        searchModePopup.setOnSearchModeSwitchClickListener(new SearchModeSwitchPopup.OnSearchModeSwitchClickListener() {
            @Override
            public void onClick(int mode) {
                // Mode 1 sets the label and hint to OEM number, mode 2 to part name; any other
                // value leaves both unchanged.
                switch (mode) {
                    case 1:
                        searchModeSwitchText.setText("OEM号");
                        searchEditText.setHint("请输入OEM号");
                        break;
                    case 2:
                        searchModeSwitchText.setText("配件名称");
                        searchEditText.setHint("请输入配件名称");
                        break;
                }
            }
        });
    }

    private void initContentView() {
        // Goes through getSecondExtraView, so inflation and ButterKnife binding happen here on the
        // first call.
        setContentView(getSecondExtraView(), true);
    }

    private void showToolbar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume, so a car saved while another screen was on top shows up on
        // return.
        refreshCarInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void refreshCarInfo() {
        CarInfo info = App.getInstance().getSaveCarModel();
        // A car is shown only when brandid is non-zero; otherwise the icon is reset with the car
        // placeholder and the text is cleared.
        if (info != null && info.brandid != 0) {
            ImageLoader.load(info.brandpic).placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText(StringUtils.toString(info.getCarInfo()));
        } else {
            ImageLoader.load("").placeholder(R.mipmap.car).into(imgCarIcon);
            tvCarInfo.setText("");
        }
    }


    @Subscribe
    public void onEventMainThread(LogicEvent event) {
        // Type 18 closes the screen only if there is still no saved car, type 20 closes it
        // unconditionally, and other types are ignored.
        switch (event.type) {
            case 18:
                if (hasNoSavedCar()) {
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

    /**
     * 当前未保存车辆信息时返回 true
     */
    private boolean hasNoSavedCar() {
        CarInfo info = App.getInstance().getSaveCarModel();
        return info == null || info.isEmpty();
    }

    @Override
    public String setTag() {
        return "PartsMainSearchActivity";
    }

    /* 主内容体视图 */
    @Override
    protected View getSecondExtraView() {
        // Inflates and binds only on the first call, so the setup below runs once; later calls
        // return the cached view.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_parts_main_search);
            ButterKnife.bind(this, secondExtraView);
            llChange.setVisibility(View.VISIBLE);

            rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            if (!TextUtils.isEmpty(keyword)) {
                etKeyWord.setText(keyword.trim());
            }
        }
        return secondExtraView;
    }


    /**
     * cancelRequest runs first on every call. An empty keyword then clears and hides the list
     * without a request. A non-empty one posts the keyword with the saved car's brand, year, model
     * and factory ids, each sent as 0 when no car is saved: keyword "filter" with no car gives
     * carbrandid=0, caryearid=0, carmodelid=0, factoryid=0.
     */
    public void getProductList(String keyword) {
        httpUtils.cancelRequest();
        if (TextUtils.isEmpty(keyword)) {
            products.clear();
            updateProductList();
        } else {
            CarInfo carInfo = App.getInstance().getSaveCarModel();
            String p = new RequestParams()
                    .put("keywords", StringUtils.toString(keyword))
                    .put("carbrandid", StringUtils.toInt(carInfo == null ? 0 : carInfo.brandid))//品牌
                    .put("caryearid", StringUtils.toInt(carInfo == null ? 0 : carInfo.caryearid))//年款
                    .put("carmodelid", StringUtils.toInt(carInfo == null ? 0 : carInfo.carmodelid))//车辆型号
                    .put("factoryid", StringUtils.toInt(carInfo == null ? 0 : carInfo.factoryid))//厂家
                    .toString();
            LogUtils.i(tag, "p=" + p);
            httpUtils.postArgs("http://api.partsmall.example/Api/Product/GetSeatchWord", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors are only logged; the list keeps its last results.
                    logError(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    parseProductList(response);
                }
            });
        }
    }

    private void parseProductList(String response) {
        MessageOfStandardModel vo = JsonUtils.fromJson(response, MessageOfStandardModel.class);
        // Cleared before the reply is checked, so an unparseable reply or a non-zero err empties
        // the list just like a reply with no items.
        products.clear();
        if (vo != null && vo.err == 0) {
            List<StandardModel> temp = vo.item;
            if (temp != null && !temp.isEmpty()) {
                products.addAll(temp);
            }
        }
        updateProductList();
    }

    private void updateProductList() {
        // A new adapter wraps the shared list on each update; the view is hidden when the list is
        // empty and shown otherwise.
        productAdapter = new AddSearchProductAdapter(getContext(), products);
        rcvContent.setAdapter(productAdapter);
        if (products == null || products.isEmpty()) {
            rcvContent.setVisibility(View.GONE);
        } else {
            rcvContent.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.imgCarIcon, R.id.tvCarInfo, R.id.btnSearch, R.id.llChange})
    public void onClick(View view){
        // While offline every bound click only shows the no-network toast.
        if (isConnectedAndToast()) {
            switch (view.getId()) {
                case R.id.imgCarIcon:
                case R.id.tvCarInfo:
                case R.id.llChange:
                    // The car icon, car text and change row do not open car selection directly;
                    // requestInCartCount opens it after the cart count arrives.
                    requestInCartCount();
                    break;
                case R.id.btnSearch:
                    String keyword = etKeyWord.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.show("请输入查询内容");
                    } else {
                        Intent i = new Intent(getContext(), SearchResultOfKeyWordActivity.class);
                        i.putExtra("keyword", StringUtils.toString(keyword));
                        startActivity(i);
                    }
                    break;
            }
        }
    }

    /**
     * Set when a cart-count request is posted and reset in both callbacks, so taps while waiting
     * start no second request and car selection opens once.
     */
    boolean inCartRequesting = false;

    /**
     * 请求购物车商品数
     */
    private void requestInCartCount() {
        if (!inCartRequesting) {
            inCartRequesting = true;
            HttpUtils.getInstance().postArgs("http://api.partsmall.example/Api/ShoppingCar/GetInCartCount", "", new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure a toast is shown, car selection is not opened and the flag is
                    // cleared so the next tap can retry.
                    logError(e.toString());
                    ToastUtils.show(R.string.net_request_fail);
                    inCartRequesting = false;
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    parseInCartCount(response);
                    // Car selection opens after every response, whatever count was parsed.
                    startActivity(new Intent(getContext(), VinSelectCarActivity.class));
                    inCartRequesting = false;
                }

                private void parseInCartCount(String response) {
                    MessageOfInt32 vo = JsonUtils.fromJson(response, MessageOfInt32.class);
                    // Only a successful reply with items saves a real count, its first item: err 0
                    // with item [3] stores 3. An empty or null item, a non-zero err or an
                    // unparseable reply all store 0.
                    if (vo == null) {
                        App.getInstance().saveInCarNumber(0);
                    } else {
                        if (vo.err == 0) {
                            List<Integer> pros = vo.item;
                            if (pros != null && !pros.isEmpty()) {
                                App.getInstance().saveInCarNumber(pros.get(0));
                            } else {
                                App.getInstance().saveInCarNumber(0);
                            }
                        } else {
                            App.getInstance().saveInCarNumber(0);
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns isConnected() as is, adding the no-network toast when it is false.
     */
    public boolean isConnectedAndToast() {
        boolean isConnected = false;
        if (isConnected()) {
            isConnected = true;
        } else {
            ToastUtils.show(R.string.common_not_net_content_text);
        }
        return isConnected;
    }
}
