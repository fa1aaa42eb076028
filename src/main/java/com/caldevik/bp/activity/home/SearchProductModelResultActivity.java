/*
 * Shows the product models that a search screen already found and passed in the intent as
 * product_model_list, so no request is made here. When that list is missing or empty, the screen
 * hides the RecyclerView and shows a tip naming the searched keyword, with one button to go back
 * and retype and one to open SearchNavigationActivity.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.SearchResultProductModelListAdapter;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.ProductModel;
import com.caldevik.bp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchProductModelResultActivity extends BaseFragmentActivity {

    @BindView(R.id.rvProductModelList)
    RecyclerView rvProductModelList;

    @BindView(R.id.rlNoSearch)
    RelativeLayout rlNoSearch;

    @BindView(R.id.txtTip)
    TextView txtTip;

    HttpUtils httpClient = HttpUtils.getInstance();


    List<ProductModel> productModelList = new ArrayList<>();

    SearchResultProductModelListAdapter adapter = null;

    /**
     * Filled from the keyword extra and used only in the no-result tip.
     */
    String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置标题
        initTitle();

        // 初始化列表
        initContentView();

        // 加载数据
        showProductModelList();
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

        adapter = new SearchResultProductModelListAdapter(this);
        rvProductModelList.setLayoutManager(new LinearLayoutManager(this));
        rvProductModelList.setAdapter(adapter);
    }

    /**
     * 设置中部部分
     */
    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.activity_search_product_model_result);
            ButterKnife.bind(this, secondExtraView);
        }

        return secondExtraView;
    }

    /**
     * 设置标题文本
     */
    private void initTitle() {
        setTitle("查询结果");
    }

    /**
     * 加载内容界面
     */
    private void showProductModelList() {
        // getStringExtra gives null when the extra is absent; showNoResult then shows the text
        // null through String.valueOf.
        keyword = getIntent().getStringExtra("keyword");

        productModelList = getIntent().getParcelableArrayListExtra("product_model_list");
        if (productModelList == null || productModelList.isEmpty()) {
            showNoResult();
        } else {
            rlNoSearch.setVisibility(View.GONE);
            rvProductModelList.setVisibility(View.VISIBLE);

            // The adapter receives the list read from the intent; the field's initial empty
            // ArrayList is replaced, not filled.
            adapter.setProductModelList(productModelList);
        }
    }

    /**
     * 重新输入
     */
    @OnClick(R.id.btnRepeat)
    void btnRepeat() {
        // Returns to the previous screen so the user can enter the keyword again.
        onBackPressed();
    }

    /**
     * 其他方式
     */
    @OnClick(R.id.btnOther)
    void btnOther() {
        // Opens the navigation screen on top of this one; this screen is not finished.
        startActivity(new Intent(this, SearchNavigationActivity.class));
    }

    /**
     * 加载空数据提示
     */
    private void showNoResult() {
        // The keyword is HTML-escaped before it goes into the markup, so characters such as < or &
        // typed by the user show as text instead of changing the tip's formatting.
        String html = "没有找到" + "<font color='#e07343'>" + "“" + TextUtils.htmlEncode(String.valueOf(keyword)) + "</font>" + "”" + "相关产品型号，请检查输入内容是否正确。";
        txtTip.setText(Html.fromHtml(html));
        rlNoSearch.setVisibility(View.VISIBLE);
        rvProductModelList.setVisibility(View.GONE);
    }
}
