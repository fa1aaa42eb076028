/*
 * Shows inquiry lists as four tabbed pages. onCreate sets the title and inflates the layout, then
 * initPager builds four InquiryListFragment instances numbered 0 to 3 and serves them to the
 * ViewPager through a FragmentPagerAdapter. It then attaches the sliding tab strip, sets fixed
 * badge counts on the first three tabs and installs the cached layout as the content.
 */
package com.caldevik.bp.activity.me;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.caldevik.bp.fragment.me.InquiryListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class InquiryListActivity extends BaseFragmentActivity {
    @BindView(R.id.stlTab)
    SlidingTabLayout stlTab;
    @BindView(R.id.vpContent)
    ViewPager vpContent;
    /**
     * List order is tab order; initFragments fills it once, and the adapter reads it by position.
     */
    ArrayList<InquiryListFragment> fragments = new ArrayList<InquiryListFragment>();

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        bindContentView();
        initPager();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle("询价单");
    }

    private void bindContentView() {

        getSecondExtraView();
    }

    /**
     * The fragments have to exist before setAdapter, or getCount would report zero pages when the
     * pager first asks.
     */
    private void initPager() {
        initFragments();
        // getItem and getPageTitle index the list directly, so positions 0 to 3 line up with
        // fragments 0 to 3 and their titles.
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
        // The tab strip takes its tabs and titles from the pager, so this has to follow
        // setAdapter.
        stlTab.setViewPager(vpContent);
        // Tabs 0, 1 and 2 get the fixed counts 12, 1 and 3, and tab 3 gets none.
        stlTab.showMsg(0, 12);
        stlTab.showMsg(1, 1);
        stlTab.showMsg(2, 3);
        setContentView(getSecondExtraView(), true);
    }

    @Override
    protected View getSecondExtraView() {
        // Inflated and bound only once; later calls return the same view.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_inquiry_list);
            ButterKnife.bind(this, secondExtraView);

            // Stretches the tab strip to the full width of its parent, whatever the layout gave
            // it.
            ViewGroup.LayoutParams layoutParams = stlTab.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            stlTab.setLayoutParams(layoutParams);
        }
        return secondExtraView;
    }


    @Override
    public String setTag() {
        return "InquiryListActivity";
    }

    private void initFragments() {
        // Creates four fragments and passes the loop index 0 to 3 to each, so each page is told
        // which list it is.
        for (int i = 0; i < 4; i++) {
            fragments.add(InquiryListFragment.newInstance(i));
        }
    }
}
