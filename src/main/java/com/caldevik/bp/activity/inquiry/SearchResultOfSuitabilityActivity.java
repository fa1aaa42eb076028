/*
 * Shows search results for one standard inside a single-page ViewPager that holds a
 * SuitabilityFragment. onCreate reads the intent extras, sets the title from the keyword, and then
 * builds the fragment and the content view. The fragment reports back through two listeners, one
 * for an empty result and one for a single result. Each listener opens
 * SearchResultOfProductActivity with ids, car info and the result set, then finishes this activity
 * 200 ms later. createContentView inflates only on its first call and afterwards just notifies the
 * adapter, so the fragment list must be filled before it runs.
 */
package com.caldevik.bp.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.api_model.index.CarInfo;
import com.caldevik.bp.api_model.product.SearchProductSet;
import com.caldevik.bp.api_model.product.StandardModel;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.inquiry.SuitabilityFragment;
import com.caldevik.bp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultOfSuitabilityActivity extends BaseFragmentActivity {

    /* views */
    @BindView(R.id.vpContent)
    ViewPager vpContent;

    /* adapter */
    FragmentPagerAdapter pagerAdapter;

    /* model */
    CarInfo carInfo;
    /**
     * This extra must be present, because addSuitabilityFragment reads its standardid and
     * standardname without a null check.
     */
    StandardModel standardModel;
    String keyword;
    /**
     * Defaults to "0" when the extra is missing or empty.
     */
    String primaryGoodId;

    /**
     * Backs the pager adapter: getItem and getCount read this list directly.
     */
    List<Fragment> fragments = new ArrayList<>();

    /* field */
    int sortType;
    int filterType;
    int pageIndex = 1;
    int pageSize = 10;

    int totalCount;
    int loadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras load first because the title and the fragment both depend on them.
        loadIntentExtras();
        updateTitle();
        setUpFragments();
    }

    private void loadIntentExtras() {
        standardModel = (StandardModel) getIntent().getSerializableExtra("EXTRA_OBJECT_SERIALIZABLE_STANDARD_MODEL");
        keyword = getIntent().getStringExtra("keyword");
        primaryGoodId = getIntent().getStringExtra("EXTRA_STR_PRIMARY_GOOD_ID");
        carInfo = (CarInfo) getIntent().getSerializableExtra("EXTRA_OBJECT_SERIALIZABLE_CARINFO");
        // For example, an intent without this extra gives the fragment, and both forwarded
        // intents, the value "0".
        if (TextUtils.isEmpty(primaryGoodId)) primaryGoodId = "0";
        log("EXTRA_STR_PRIMARY_GOOD_ID" + primaryGoodId);
    }

    private void updateTitle() {

        String title = "";
        // Without a keyword the title is just the "查询结果" suffix; otherwise the keyword, passed
        // through StringUtils.truncate with limit 8, is wrapped in quotes and placed before the
        // suffix.
        if (!TextUtils.isEmpty(keyword)) title = "“" + StringUtils.truncate(keyword, 8) + "”";

        setTitle(title + "查询结果");
    }

    private void setUpFragments() {
        addSuitabilityFragment();
    }

    public void addSuitabilityFragment() {
        SuitabilityFragment suitabilityFragment = SuitabilityFragment.newInstance(primaryGoodId, standardModel.standardid, standardModel.standardname, true);
        suitabilityFragment.setCarInfo(carInfo);
        suitabilityFragment.setOnEmptyListener(new SuitabilityFragment.OnEmptyListener() {
            @Override
            public void onEmptyListener(int standardid, String standardname, SearchProductSet searchProductSet) {
                Intent intent = new Intent(SearchResultOfSuitabilityActivity.this.getContext(), SearchResultOfProductActivity.class);
                intent.putExtra("keyword", StringUtils.toString(standardname));
                intent.putExtra("Standard_id", StringUtils.toString(standardid));
                intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(primaryGoodId));
                log("EXTRA_STR_PRIMARY_GOOD_ID" + primaryGoodId);
                Bundle bundle = new Bundle();
                // The result set is optional on this path, while car info is always added.
                if (searchProductSet != null)
                    bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                bundle.putSerializable("EXTRA_OBJECT_SERIALIZABLE_CARINFO", carInfo);
                // The result set and car info travel in a nested Bundle under EXTRA_BUNDLE, so the
                // receiver must read that bundle and not the top-level extras.
                intent.putExtra("EXTRA_BUNDLE", bundle);
                startActivity(intent);
                // Turns off the transition animation, on this path only.
                overridePendingTransition(0, 0);
                // finish is posted 200 ms after startActivity, so this screen leaves the back
                // stack once the next one has been launched.
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });

        suitabilityFragment.setOnSingleListener(new SuitabilityFragment.OnSingleListener() {
            @Override
            public void onSingleListener(String bmno, int standardid, String standardname, String primarygoodid, SearchProductSet searchProductSet) {
                Intent intent = new Intent(SearchResultOfSuitabilityActivity.this.getContext(), SearchResultOfProductActivity.class);
                intent.putExtra("EXTRA_STR_BMNO", StringUtils.toString(bmno));
                intent.putExtra("Standard_id", StringUtils.toString(standardid));
                intent.putExtra("EXTRA_STR_PRIMARY_GOOD_ID", StringUtils.toString(primarygoodid));
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_BUNDLE_SEARCH_PRODUCT_SET", searchProductSet);
                bundle.putSerializable("EXTRA_OBJECT_SERIALIZABLE_CARINFO", carInfo);
                intent.putExtra("EXTRA_BUNDLE", bundle);
                startActivity(intent);
                runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 200);
            }
        });
        // Clearing first keeps exactly one fragment in the list, even if this public method is
        // called again.
        fragments.clear();
        fragments.add(suitabilityFragment);

        setContentView(createContentView(), true);
    }

    @Override
    protected View createContentView() {
        // The first call inflates and binds the views and installs the adapter. Later calls reuse
        // the view and only refresh the pager.
        if (contentView == null) {
            contentView = inflate(R.layout.content_view_page);
            ButterKnife.bind(this, contentView);

            /* page adapter */
            pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    // Returns 0 while there is no list, so the pager shows no pages.
                    return fragments == null ? 0 : fragments.size();
                }
            };

            vpContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();// 页面数据有变化
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "SearchResultOfSuitabilityActivity";
    }

}
