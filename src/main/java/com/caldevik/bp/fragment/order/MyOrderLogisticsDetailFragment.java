/*
 * Shows the goods of one shipment package as a plain list, using the product adapter of
 * MyOrderProductListActivity with a null last argument. newInstance stores the package as a
 * Serializable argument, and getProductSo reads it back on each call. The tab label joins the
 * package name with a shipped or not-shipped mark.
 */
package com.caldevik.bp.fragment.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldevik.bp.R;
import com.caldevik.bp.activity.order.MyOrderProductListActivity;
import com.caldevik.bp.api_model.order.CommonProduct;
import com.caldevik.bp.api_model.order.ProductSo;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.ui.refresh.MySwipeToLoadLayout;
import com.caldevik.bp.utils.StringUtils;

import org.renberix.view.MyRecyclerView;

import java.util.ArrayList;

/**
 * One package of an order (a tab of MyOrderLogisticsDetailActivity): its goods; the tab title is the package name.
 */
public class MyOrderLogisticsDetailFragment extends BaseFragment {
    private static final String BUNDLE_PRODUCT_SO = "BUNDLE_PRODUCT_SO";

    public static MyOrderLogisticsDetailFragment newInstance(ProductSo productSo) {
        MyOrderLogisticsDetailFragment fragment = new MyOrderLogisticsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_PRODUCT_SO, productSo);
        fragment.setArguments(bundle);
        return fragment;
    }

    ProductSo getProductSo() {
        return (ProductSo) getArguments().getSerializable(BUNDLE_PRODUCT_SO);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_refresh_recycler_view, container, false);
        MySwipeToLoadLayout swipeLoad = (MySwipeToLoadLayout) rootView.findViewById(R.id.swipeLoad);
        // Pull and load-more are both turned off, because the rows come only from the argument.
        swipeLoad.setRefreshEnabled(false);
        swipeLoad.setLoadMoreEnabled(false);
        ProductSo productSo = getProductSo();
        MyRecyclerView rcvContent = (MyRecyclerView) rootView.findViewById(R.id.swipe_target);
        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        rcvContent.setAdapter(new MyOrderProductListActivity.ProductAdapter(getContext(),
                productSo.list == null ? new ArrayList<CommonProduct>() : productSo.list, null));
        return rootView;
    }

    public String getTitle() {
        ProductSo productSo = getProductSo();
        // getProductSo must return non-null here. For example, soname 包裹1 with issend true gives
        // "包裹1 已发货", and issend false gives "包裹1 未发货".
        return StringUtils.toString(productSo.soname) + (productSo.issend ? " 已发货" : " 未发货");
    }
}
