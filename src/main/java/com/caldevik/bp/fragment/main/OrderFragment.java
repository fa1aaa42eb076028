/*
 * Shows orders as six tabbed pages, each an OrderListFragment created with its own state code, in
 * a pager driven by a sliding tab strip. onCreate first sets a title bar, then inflates and binds
 * the content view, then fills the page list and wires the adapter, page listener and tab strip.
 * createContentView caches the view, so its second call, posted to the UI thread, hands the same
 * bound view to setContentView. Selecting a page asks that page to refresh.
 */
package com.caldevik.bp.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.ContentFragment;
import com.caldevik.bp.fragment.me.OrderListFragment;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MyCustomViewPager;
import org.renberix.view.MySlidingTabLayout;

public class OrderFragment extends ContentFragment {
    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;
    @BindView(R.id.vpContent)
    MyCustomViewPager vpContent;

    List<OrderListFragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // Must run before initViewPager, which uses the vpContent and stlTab fields bound here;
        // the other order would hit null fields.
        loadContent();
        initViewPager();
    }

    @Override
    public String setTag() {
        return "OrderListFragment";
    }

    private void initTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getActivity());
        commonTitleBar.setTitle("订单列表");
        setTitleView(commonTitleBar);
    }

    private void loadContent() {
        // The result is ignored; the call is made for its side effect of inflating, binding and
        // caching contentView.
        createContentView();
    }

    private void initViewPager() {
        addFragments();
        // Uses the child fragment manager because the pages live inside this fragment; getItem
        // returns the prebuilt instance at that index.
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position n is index n of fragments, so picking the fifth tab refreshes the page
                // made with code 5.
                fragments.get(position).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        stlTab.setViewPager(vpContent);
        // Posted with zero delay so setContentView runs on a later UI-thread pass, after onCreate
        // has returned.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(createContentView(), true);
            }
        }, 0L);
    }

    private void addFragments() {
        fragments.add(OrderListFragment.newInstance(0));
        fragments.add(OrderListFragment.newInstance(1));
        fragments.add(OrderListFragment.newInstance(2));
        fragments.add(OrderListFragment.newInstance(3));
        // The last two pages use codes 5 then 4, so tab position and code differ there.
        fragments.add(OrderListFragment.newInstance(5));
        fragments.add(OrderListFragment.newInstance(4));
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only once; later calls return the same view.
        if (contentView == null) {
            contentView = inflateView(R.layout.common_sliding_tab_view_pager);
            ButterKnife.bind(this, contentView);
            vpContent.setNoScroll(true);
            // The layout params are changed and set back so the tab strip spans its parent's
            // width.
            ViewGroup.LayoutParams layoutParams = stlTab.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            stlTab.setLayoutParams(layoutParams);
            stlTab.setTabPadding(0.0F);
        }
        return contentView;
    }
}
