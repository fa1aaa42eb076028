/*
 * Shows returned goods in five tabbed pages, one MyReturnGoodsFragment for each index 0 to 4, in a
 * sliding tab bar over a ViewPager. onCreate must call initViews before initPager:
 * createContentView inflates the layout and binds stlTab and vpContent. initPager then gives the
 * pager its fragment adapter, links it to the tab bar and sets the content view.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.me.MyReturnGoodsFragment;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MySlidingTabLayout;

/**
 * 我的退货
 */

public class MyReturnGoodsActivity extends BaseFragmentActivity {
    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    /**
     * Filled once by createFragments; the pager adapter reads its pages and titles from it.
     */
    List<MyReturnGoodsFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initViews();
        initPager();
    }

    private void initTitleBar() {
        setTitle("我的退货");
    }


    private void initViews() {

        createContentView();
    }


    private void initPager() {
        createFragments();
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }
        });
        // The tab bar reads its tabs from the pager, so this call comes after setAdapter.
        stlTab.setViewPager(vpContent);


        setContentView(createContentView(), true);
    }

    private void createFragments() {
        // Indexes 0 through 4 give five pages; each tab title comes from that fragment's getTitle.
        for (int i = 0; i < 5; i++) {
            fragments.add(MyReturnGoodsFragment.newInstance(i));
        }
    }

    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.common_sliding_tab_view_pager);
            ButterKnife.bind(this, contentView);
            // The tab bar is stretched to the full width, with equal tab spacing turned off.
            ViewGroup.LayoutParams layoutParams = stlTab.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            stlTab.setTabSpaceEqual(false);
            stlTab.setLayoutParams(layoutParams);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MyReturnGoodsActivity";
    }
}
