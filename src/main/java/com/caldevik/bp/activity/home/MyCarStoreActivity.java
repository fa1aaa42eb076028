/*
 * Shows two tabs backed by a view pager. Each tab is a MyCarStoreFragment built with the argument
 * 1 or 2. onCreate sets the title, inflates and binds the content view, and then fills the
 * fragment list before attaching the adapter, because getCount reads that list. Selecting a page
 * calls refresh on its fragment.
 */
package com.caldevik.bp.activity.home;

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
import com.caldevik.bp.fragment.home.MyCarStoreFragment;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MyCustomViewPager;
import org.renberix.view.MySlidingTabLayout;

public class MyCarStoreActivity extends BaseFragmentActivity {

    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;
    @BindView(R.id.vpContent)
    MyCustomViewPager vpContent;

    /**
     * Page order follows insertion order. Index 0 is built with 1 and index 1 with 2.
     */
    List<MyCarStoreFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
        // Binding has to happen here, before setupViewPager uses vpContent and stlTab.
        initContentView();
        setupViewPager();
    }

    private void setupTitle() {
        setTitle("我的车型库");
    }

    private void initContentView() {
        getContentView();
    }

    private void setupViewPager() {
        // Fragments are added before the adapter is set, so the pager sees both pages when it
        // first queries the count.
        addFragments();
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
        vpContent.setNoScroll(true);
        // The tab strip takes its tabs from the adapter's page titles, so the adapter must already
        // be set.
        stlTab.setViewPager(vpContent);
        setContentView(getContentView(), true);
    }

    private void addFragments() {
        fragments.add(MyCarStoreFragment.newInstance(1));
        fragments.add(MyCarStoreFragment.newInstance(2));
    }

    @Override
    protected View getContentView() {
        if (contentView == null) {
            contentView = inflateView(R.layout.common_sliding_tab_view_pager);
            ButterKnife.bind(this, contentView);
            vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // This runs when the selected page changes. It uses the position as an index
                    // into fragments.
                    fragments.get(position).refresh();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ViewGroup.LayoutParams layoutParams = stlTab.getLayoutParams();
            // Full width together with equal tab spacing lets the two tabs split the screen width
            // evenly.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            stlTab.setTabSpaceEqual(true);
            stlTab.setLayoutParams(layoutParams);

        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "MyCarStoreActivity";
    }
}
