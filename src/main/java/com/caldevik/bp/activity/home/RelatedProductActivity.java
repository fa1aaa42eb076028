/*
 * Shows a two-column, paged list of product models related to a StandardName passed in through the
 * Intent. onCreate sets the title, binds the layout, then loadData issues the first page request;
 * scrolling to the end raises pageIndex and calls getProductList again. Each response goes to
 * showProductList, which replaces productList on page 1, appends on later pages and rolls
 * pageIndex back when a page fails, so pageIndex, productList and the adapter are shared across
 * requests.
 */
package com.caldevik.bp.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.adapter.RelatedProductAdapter;
import com.caldevik.bp.api_model.product.MessageOfProductModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.ProductModel;
import com.caldevik.bp.entity.StandardName;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//相关型号
public class RelatedProductActivity extends BaseFragmentActivity {

    @BindView(R.id.swipe_target)
    RecyclerView rvRelatedProductList;
    @BindView(R.id.sRelatedProductList)
    MySwipeToLoadLayout sRelatedProductList;

    StandardName standardName;
    HttpUtils httpHelper = HttpUtils.getInstance();
    List<ProductModel> productList = new ArrayList<>();
    RelatedProductAdapter adapter = null;
    /**
     * Page of the latest request, starting at 1; it is raised before a load-more request and
     * lowered again on failure, so the next scroll asks for the failed page again.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle();
        initViews();

        loadData();
    }

    private void initViews() {
        // Must run before the adapter setup below: getSecondExtraView binds rvRelatedProductList
        // and sRelatedProductList, which stay null until then.
        setContentView(getSecondExtraView(), true);

        adapter = new RelatedProductAdapter(this);
        rvRelatedProductList.setLayoutManager(new GridLayoutManager(this, 2));
        rvRelatedProductList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvRelatedProductList.setAdapter(adapter);

        sRelatedProductList.setLoadingMore(true);
        sRelatedProductList.setOnLoadMoreListener(new MySwipeToLoadLayout.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so getProductList sends the next page; if that request
                // fails, onError or showProductList moves it back.
                pageIndex++;
                getProductList();
                // The request is asynchronous, so the loading-more state is cleared right after
                // sending it, not when the response arrives.
                sRelatedProductList.setLoadingMore(false);
            }
        });
    }

    @Override
    protected View getSecondExtraView() {
        if(secondExtraView == null) {
            secondExtraView = inflateView(R.layout.activity_related_product);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    private void initTitle() {
        setTitle("相关产品型号");
    }

    //region //数据加载

    private void loadData() {
        // The Intent must carry a StandardName under "standard_name", because getProductList reads
        // its fields for every page.
        standardName = getIntent().getParcelableExtra("standard_name");
        showLoadingDialog();
        getProductList();
    }

    public void getProductList() {
        // Each request sends the standard's brand and standard ids and names with a fixed page
        // size of 50; only pageindex changes between pages.
        String args = new RequestParams()
                .put("brandid", standardName.brandid)
                .put("brandname", standardName.brandname)
                .put("standardid", standardName.standardid)
                .put("standardname", standardName.standardname)
                .put("pageindex", pageIndex)
                .put("pagesize", 50)
                .toString();
        httpHelper.postArgs("http://api.parts.example/Api/Product/GetPnumList", args,
                new HttpUtils.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        logError(e.toString());
                        // On a first-page failure only the dialog from loadData is closed; on
                        // later pages the increment is undone, e.g. a failed page 3 leaves
                        // pageIndex at 2.
                        if (pageIndex == 1) {
                            dismissLoadingDialog();
                        } else if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        json(response);
                        showProductList(response);
                    }
                });
    }

    private void showProductList(String response) {
        MessageOfProductModel model = JsonUtils.fromJson(response, MessageOfProductModel.class);
        if (pageIndex == 1) {
            dismissLoadingDialog();
            productList.clear();
        }
        if (model == null) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            ToastUtils.show(R.string.net_request_fail);
            return;
        }
        if (model.err == 0) {
            List<ProductModel> items = model.item;
            if (items == null || items.isEmpty()) {
                return;
            }
            productList.addAll(items);
            // The whole accumulated list is handed over each time, so after page 2 the adapter
            // holds the first 50 items followed by the new ones.
            adapter.setProductModelList(productList);
            adapter.notifyDataSetChanged();
        } else {
            // A server error on page 1 shows its message, or a fallback text when it has none; on
            // later pages it is taken as the end of the data, so the page is rolled back and a
            // no-more-data toast is shown.
            if (pageIndex == 1) {
                String msg = model.msg;
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                } else {
                    ToastUtils.show("暂无数据");
                }
            } else {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.show(R.string.load_more_not_data);
            }
        }
    }
    //endregion

    @Override
    public String setTag() {
        return "ProductModelActivity";
    }
}
