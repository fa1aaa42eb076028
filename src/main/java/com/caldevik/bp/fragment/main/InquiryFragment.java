/*
 * Shows the inquiry list screen: a sliding tab strip over a pager of four InquiryListFragment
 * pages, indexed 0 to 3. onCreate registers on the default EventBus, builds the title, inflates
 * and binds the views, then creates the pages and the adapter; setupPager needs loadContent to
 * have bound stlTab and vpContent first. Selecting a page refreshes it, and LogicEvent code 23
 * jumps back to the first page. onDestroy unregisters from the bus.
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
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.me.InquiryListFragment;
import com.caldevik.bp.ui.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renberix.view.MyCustomViewPager;
import org.renberix.view.MySlidingTabLayout;

/**
 * 我的询价Fragment
 */
public class InquiryFragment extends ContentFragment {

    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;

    @BindView(R.id.vpContent)
    MyCustomViewPager vpContent;

    List<InquiryListFragment> listFragments = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initTitleBar();

        loadContent();
        setupPager();
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread, whatever the method
     * name says.
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        logDebug("logicManage what " + logicManage.what);
        switch (logicManage.what) {
            case 23:
                // The guards skip the jump when the event arrives before the views are bound or
                // the pages exist; false turns off the scroll animation.
                if (vpContent != null && listFragments != null && listFragments.size() > 0) {
                    vpContent.setCurrentItem(0, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String setTag() {
        return "InquiryFragment";
    }

    /**
     * 初始化Title
     */
    private void initTitleBar() {
        CommonTitleBar commonTitleBar = new CommonTitleBar(getActivity());
        commonTitleBar.setTitle("询价单列表");
        setTitleView(commonTitleBar);
    }

    private void loadContent() {
        createContentView();
    }

    /**
     * 设置下Pager
     */
    private void setupPager() {
        // Pages must exist before the adapter is set, because getCount and getItem read this list.
        createListFragments();
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                return listFragments == null ? 0 : listFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return listFragments.get(position).getTitle();
            }
        });
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls refresh on the page each time it becomes the current one.
                listFragments.get(position).refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is set so the strip can read the page titles from getPageTitle.
        stlTab.setViewPager(vpContent);
        // Swaps the content in after 50 ms; createContentView returns the cached view built in
        // loadContent.
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                setContentView(createContentView(), true);
            }
        }, 50L);
    }

    /**
     * 初始化创建Fragment
     */
    private void createListFragments() {
        // Each page gets its index, 0 to 3, through newInstance; calling this again would append
        // four more pages.
        for (int i = 0; i < 4; i++) {
            listFragments.add(InquiryListFragment.newInstance(i));
        }
    }

    @Override
    protected View createContentView() {
        if (contentView == null) {
            contentView = inflate(R.layout.common_sliding_tab_view_pager);
            ButterKnife.bind(this, contentView);
            // Applied once, right after binding and before any adapter is attached.
            vpContent.setNoScroll(true);

            ViewGroup.LayoutParams params = stlTab.getLayoutParams();
            // Forces the tab strip to full width, whatever width the layout file sets.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            stlTab.setLayoutParams(params);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed fragment stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
