/*
 * Shows shipment tracking for one order, with one tab per ProductSo entry returned by the server.
 * onCreate reads the serialized order from the intent and binds the tab layout and pager. It then
 * posts the order and sub-order ids. The response is parsed into productSoList, and showTabs
 * builds one fragment per entry and attaches the pager to the tabs. The content view is set only
 * inside showTabs, which runs from both the success and error callbacks, so the screen appears
 * only after the request ends.
 */
package com.caldevik.bp.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.order.MessageOfProductSo;
import com.caldevik.bp.api_model.order.ProductSo;
import com.caldevik.bp.api_model.passport.OrderList;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.order.MyOrderLogisticsDetailFragment;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.JsonUtils;
import com.caldevik.bp.utils.RequestParams;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.renberix.view.MySlidingTabLayout;

/**
 * 物流详情
 */

public class MyOrderLogisticsDetailActivity extends BaseFragmentActivity {
    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    /**
     * Read from the "order_list" extra; its orderid and soid are the only values sent in the
     * request.
     */
    OrderList orderList;
    /**
     * Filled by parseLogistics. The fragments list is rebuilt from it, one fragment per element,
     * in the same order.
     */
    List<ProductSo> productSoList = new ArrayList<>();
    List<MyOrderLogisticsDetailFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initTitle();
        // Binding happens here, before the request starts, so stlTab and vpContent exist by the
        // time a callback reaches showTabs.
        initViews();
        requestLogistics();
    }

    private void readIntent() {
        orderList = (OrderList) getIntent().getSerializableExtra("order_list");
    }

    private void initTitle() {
        setTitle("物流详情");
    }

    private void initViews() {
        getContentView();
    }

    private void requestLogistics() {
        showLoadingDialog();
        // Both ids are held as strings and converted with StringUtils.toLong before being posted.
        String params = new RequestParams()
                .put("orderid", StringUtils.toLong(orderList.orderid))
                .put("soid", StringUtils.toLong(orderList.soid))
                .toString();
        HttpUtils.getInstance().postArgs("http://api.shop.example/Api/Passport/SoLogistTrackList", params, new HttpUtils.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e(e.toString());
                Toast.makeText(MyOrderLogisticsDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                // On network failure the tabs are still set up from the current list, which is
                // empty on the first request, so an empty page is shown rather than none.
                showTabs();
                dismissLoadingDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                json(response);
                parseLogistics(response);
                dismissLoadingDialog();
            }
        });
    }

    private void parseLogistics(String response) {
        MessageOfProductSo getData = JsonUtils.fromJson(response, MessageOfProductSo.class);
        // Cleared first so a response replaces earlier entries instead of adding to them. An
        // unparsable body, a nonzero err or an empty item list all leave the list empty.
        productSoList.clear();
        if (getData != null && getData.err == 0) {
            List<ProductSo> temp = getData.item;
            if (temp != null && !temp.isEmpty()) {
                productSoList.addAll(temp);
            }
        }
        showTabs();
    }

    private void showTabs() {
        if (productSoList == null || productSoList.isEmpty()) {
            e("productSoList is null");
        } else {
            ViewGroup.LayoutParams layoutParams = stlTab.getLayoutParams();
            // With more than five entries the tab strip wraps its content instead of filling the
            // width: 3 entries get MATCH_PARENT, 7 entries get WRAP_CONTENT.
            if(productSoList.size()>5){
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            stlTab.setLayoutParams(layoutParams);

            fragments.clear();
            for (ProductSo productSo : productSoList) {
                fragments.add(MyOrderLogisticsDetailFragment.newInstance(productSo));
            }
        }
        // The adapter is set even when the list is empty; getCount then reports the size of
        // fragments, and each page title comes from its fragment.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return null == fragments ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }
        });
        stlTab.setViewPager(vpContent);
        setContentView(getContentView(), true);
    }

    @Override
    protected View getContentView() {
        // Inflates and binds only on the first call; later calls return the cached view.
        if (contentView == null) {
            contentView = inflateView(R.layout.common_sliding_tab_view_pager);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MyOrderLogisticsDetailActivity";
    }
}
