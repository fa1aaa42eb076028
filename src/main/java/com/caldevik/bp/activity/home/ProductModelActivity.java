/*
 * Part model lookup screen: it lists brands, shows the standard names of the selected brand,
 * offers live keyword suggestions, and runs a recognition query that opens a result screen. Brands
 * load once in onCreate, and parseBrandList marks the first brand checked and requests its
 * standard names. A LogicEvent of type 25 carrying another brand requests that brand's names
 * instead. Every HTTP reply is routed by one of the four TYPE_ constants through handleResponse to
 * its parser. Typing updates currentKeyword, and a suggestion reply is shown only while its
 * keyword still matches it.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.BrandListAdapter;
import com.caldevik.bp.adapter.SearchResultFuzzyListAdapter;
import com.caldevik.bp.adapter.StandardNameListAdapter;
import com.caldevik.bp.api_model.product.MessageOfBrandModel;
import com.caldevik.bp.api_model.product.MessageOfProductModel;
import com.caldevik.bp.api_model.product.MessageOfStandardNameModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.Brand;
import com.caldevik.bp.entity.ProductModel;
import com.caldevik.bp.entity.StandardName;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.ui.view.MenuTextView;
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

public class ProductModelActivity extends BaseFragmentActivity {

    /**
     * Tags that only route a reply to its parser in handleResponse; they are never sent in a
     * request.
     */
    private static final int TYPE_FUZZY_SEARCH = 1;//模糊搜索
    private static final int TYPE_RECOGNITION = 2;//精确识别
    private static final int TYPE_BRAND_LIST = 3;//厂家列表
    private static final int TYPE_STANDARD_NAME_LIST = 4;//标准名列表

    @BindView(R.id.rvBrandList)
    RecyclerView rvBrandList;
    @BindView(R.id.rvSearchResultList)
    RecyclerView rvSearchResultList;
    @BindView(R.id.rvStandardNameList)
    RecyclerView rvStandardNameList;
    /* 上边栏部分 */
    EditText searchEditText;// 搜索框

    /**
     * Shared HttpUtils singleton used for every request of this screen.
     */
    HttpUtils httpUtils = HttpUtils.getInstance();

    /* 当前关键词 */
    String currentKeyword;
    /**
     * The parsers replace these lists with the parsed ones rather than copying into them; an empty
     * or failed reply keeps the previous list.
     */
    List<Brand> brands = new ArrayList<>();
    List<StandardName> standardNames = new ArrayList<>();
    List<ProductModel> productModels = new ArrayList<>();
    BrandListAdapter brandAdapter = null;
    StandardNameListAdapter standardNameAdapter = null;
    SearchResultFuzzyListAdapter fuzzyResultAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unconditional register, matched by the unconditional unregister in onDestroy; needed to
        // receive type-25 brand events.
        EventBus.getDefault().register(this);
        // Order matters. initTitle fills the title bar, initContentView sets the content view and
        // adapters, then loadData starts the brand request. The brand request must come last,
        // because parseBrandList uses brandAdapter.
        initTitle();
        initContentView();
        loadData();
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
        // Each adapter is built once here and later receives new lists through its setter.
        brandAdapter = new BrandListAdapter(this);
        rvBrandList.setLayoutManager(new LinearLayoutManager(this));
        rvBrandList.setAdapter(brandAdapter);
        standardNameAdapter = new StandardNameListAdapter(this);
        rvStandardNameList.setLayoutManager(new LinearLayoutManager(this));
        rvStandardNameList.setAdapter(standardNameAdapter);
        rvStandardNameList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        fuzzyResultAdapter = new SearchResultFuzzyListAdapter(this);
        rvSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResultList.setAdapter(fuzzyResultAdapter);
    }

    private void loadData() {
        loadBrandList();
    }


    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            // Inflates and binds only on the first call; later calls return the cached view.
            secondExtraView = inflateView(R.layout.activity_product_model);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    private void initTitle() {
        /** ---通用标题--- */
        View centerView = getCommonTitleBar().setCenterView(R.layout.layout_top_search);
        searchEditText = (EditText) centerView.findViewById(R.id.etSearchKeyWord);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                logError(s.toString());
                // Stored before the request goes out, which lets requestSuggestions drop stale
                // replies. Clearing the text hides the suggestions, since requestSuggestions sends
                // nothing for an empty keyword.
                currentKeyword = s.toString();
                requestSuggestions(currentKeyword);
                if (TextUtils.isEmpty(s)) {
                    rvSearchResultList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        MenuTextView tvRight = new MenuTextView(getContext());
        tvRight.setText("查询");
        tvRight.setTextColor(this.getResources().getColor(R.color.txtWhite));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must have at least 3 characters: "ab" only shows a toast, while
                // "abc" starts requestRecognition.
                String keyword = searchEditText.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show("请输入查询内容");
                } else if (keyword.length() < 3) {
                    ToastUtils.show("不能少于3个字符");
                } else {
                    requestRecognition(keyword);
                }
            }
        });
        getCommonTitleBar().setRightView(tvRight);
        showTitleBar();
    }


    private void loadBrandList() {
        showLoadingDialog();
        // Posted with null arguments; the loading dialog is dismissed in onError here or at the
        // end of parseBrandList.
        httpUtils.postArgs("http://api.partsmall.example/Api/Product/GetBrandList", null, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_BRAND_LIST);
            }
        });
    }

    /**
     * Called for the first brand from parseBrandList and for brands sent in type-25 events; the
     * dialog is dismissed by onError or parseStandardNameList.
     */
    private void requestStandardList(Brand brand) {
        showLoadingDialog();
        String p = new RequestParams()
                .put("brandid", brand.brandid)
                .put("brandname", brand.brandname)
                .toString();
        json(p);
        httpUtils.postArgs("http://api.partsmall.example/Api/Product/GetStandardList", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_STANDARD_NAME_LIST);
            }
        });
    }

    /**
     * An empty keyword sends nothing. The keyword is captured so the reply can be compared with
     * currentKeyword: after typing "ab" then "abc", a reply for "ab" that arrives once
     * currentKeyword is "abc" is discarded.
     */
    private void requestSuggestions(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            String p = new RequestParams()
                    .put("keywords", StringUtils.toString(keyword))
                    .toString();
            httpUtils.postArgs("http://api.partsmall.example/Api/Product/queryWords_Auto_Bnum", p, new HttpUtils.StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    logError(e.toString());
                }

                @Override
                public void onResponse(String response, int id) {
                    json(response);
                    if (keyword.equals(currentKeyword)) {
                        handleResponse(response, TYPE_FUZZY_SEARCH);
                    }
                }
            });
        }
    }

    /**
     * The loading dialog stays until onError or parseRecognitionResult dismisses it.
     */
    private void requestRecognition(String keyword) {
        showLoadingDialog();
        String p = new RequestParams()
                .put("keywords", StringUtils.toString(keyword))
                .toString();
        httpUtils.postArgs("http://api.partsmall.example/Api/Product/queryWords_Recognition_Bnum", p, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                logError(e.toString());
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                handleResponse(response, TYPE_RECOGNITION);
            }
        });
    }

    /**
     * An unknown type tag does nothing.
     */
    private void handleResponse(String response, int type) {
        switch (type) {
            case TYPE_FUZZY_SEARCH:// 搜索建议
                parseFuzzyResult(response);
                break;
            case TYPE_RECOGNITION:// 精确识别
                parseRecognitionResult(response);
                break;
            case TYPE_BRAND_LIST:// 厂家列表
                parseBrandList(response);
                break;
            case TYPE_STANDARD_NAME_LIST:// 标准名称列表
                parseStandardNameList(response);
                break;
        }
    }

    /**
     * 模糊搜索结果解析
     */
    private void parseFuzzyResult(String response) {
        MessageOfProductModel vo = JsonUtils.fromJson(response, MessageOfProductModel.class);
        // Only a successful reply changes the view: a non-empty list is shown and handed to the
        // adapter, an empty one hides the list, and a failed or unparseable reply leaves it as it
        // was.
        if (vo != null && vo.err == 0) {
            List<ProductModel> temp = vo.item;
            if (temp != null && !temp.isEmpty()) {
                rvSearchResultList.setVisibility(View.VISIBLE);
                productModels = temp;
                fuzzyResultAdapter.setProductModelList(productModels);
            } else {
                rvSearchResultList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 精确识别结果解析
     */
    private void parseRecognitionResult(String response) {
        MessageOfProductModel vo = JsonUtils.fromJson(response, MessageOfProductModel.class);
        // Navigation depends on the result count. Two or more models open
        // SearchProductModelResultActivity with the whole list, and exactly one opens
        // SearchProductListResultActivity with the PRODUCT_LIST_ACCIDENT type. None, or a non-zero
        // err, opens SearchProductModelResultActivity with currentKeyword. An unparseable reply
        // opens nothing, and the dialog is dismissed in every case.
        if (vo != null) {
            if (vo.err == 0) {
                ArrayList<ProductModel> temp = vo.item;
                if (temp != null && !temp.isEmpty()) {
                    if (temp.size() > 1) {
                        Intent i = new Intent(this, SearchProductModelResultActivity.class);
                        i.putParcelableArrayListExtra("product_model_list", temp);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(this, SearchProductListResultActivity.class);
                        i.putExtra("product_model", temp.get(0));
                        i.putExtra(SearchProductListResultActivity.EXTRA_PRODUCT_LIST_TYPE, SearchProductListResultActivity.PRODUCT_LIST_ACCIDENT);
                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(this, SearchProductModelResultActivity.class);
                    i.putExtra("keyword", currentKeyword);
                    startActivity(i);
                }
            } else {
                Intent i = new Intent(this, SearchProductModelResultActivity.class);
                i.putExtra("keyword", currentKeyword);
                startActivity(i);
            }
        }
        dismissLoadingDialog();
    }

    /**
     * 厂商列表解析
     */
    private void parseBrandList(String response) {
        // err is not checked here. Any reply with a non-empty item list replaces brands, checks
        // its first brand and requests that brand's names; otherwise brands keeps its previous
        // content. The adapter is refreshed either way.
        MessageOfBrandModel vo = JsonUtils.fromJson(response, MessageOfBrandModel.class);
        if (vo != null) {
            List<Brand> temp = vo.item;
            if (temp != null && !temp.isEmpty()) {
                brands = temp;
                Brand brand = brands.get(0);
                brand.isChecked = true;
                requestStandardList(brand);
            }
        }
        brandAdapter.setBrandList(brands);
        brandAdapter.notifyDataSetChanged();
        dismissLoadingDialog();
    }

    /**
     * 标准名称列表解析
     */
    private void parseStandardNameList(String response) {
        // An empty or unparseable reply keeps the previous standardNames, so the adapter then
        // shows the last non-empty list again.
        MessageOfStandardNameModel vo = JsonUtils.fromJson(response, MessageOfStandardNameModel.class);
        if (vo != null) {
            List<StandardName> temp = vo.item;
            if (temp != null && !temp.isEmpty()) {
                standardNames = temp;
            }
        }
        standardNameAdapter.setStandardNameList(standardNames);
        standardNameAdapter.notifyDataSetChanged();
        dismissLoadingDialog();
    }

    @Subscribe
    public void onEventMainThread(LogicEvent event) {
        switch (event.type) {
            case 25:
                // The chosen brand travels as the "brand" parcelable in event.data; a missing
                // brand is ignored.
                Brand brand = (Brand) event.data.getParcelable("brand");
                if (brand != null) {
                    requestStandardList(brand);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String setTag() {
        return "ProductModelActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
