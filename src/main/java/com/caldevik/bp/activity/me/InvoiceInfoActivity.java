/*
 * Shows invoice information as two tabbed pages, InvoiceInfoFragment instances numbered 0 and 1,
 * in a ViewPager under a styled sliding tab strip. onCreate sets the title and inflates and styles
 * the layout, then initPager builds the fragments, sets the adapter, attaches the tabs and
 * installs the layout. The second fragment is also kept in a field so that activity results can be
 * forwarded to it.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.me.InvoiceInfoFragment;

import java.util.ArrayList;

import org.renberix.view.MySlidingTabLayout;

public class InvoiceInfoActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent)
    ViewPager vpContent;
    @BindView(R.id.stlTab)
    MySlidingTabLayout stlTab;
    /**
     * Held by reference next to the list; firstFragment is only ever added to the list, while
     * secondFragment also receives activity results.
     */
    InvoiceInfoFragment firstFragment;
    InvoiceInfoFragment secondFragment;
    /**
     * Page order follows insertion order: page 0, then page 1.
     */
    ArrayList<InvoiceInfoFragment> fragments = new ArrayList<InvoiceInfoFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        bindContentView();
        initPager();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle("开票信息");
    }

    private void bindContentView() {

        getSecondExtraView();
    }

    private void initPager() {
        // The list has to be filled before the adapter is set, since getCount and getItem read it
        // directly.
        initFragments();
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }
        });
        // Tab titles come from each fragment's getTitle through the adapter, so the tabs are
        // attached after setAdapter.
        stlTab.setViewPager(vpContent);
        setContentView(getSecondExtraView(), true);
    }

    private void initFragments() {
        firstFragment = InvoiceInfoFragment.newInstance(0);
        fragments.add(firstFragment);

        secondFragment = InvoiceInfoFragment.newInstance(1);
        fragments.add(secondFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its requestCode, goes to the second fragment only; this assumes
        // onCreate has already set secondFragment.
        secondFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View getSecondExtraView() {
        // Inflated, bound and styled only once; later calls return the cached view.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.common_sliding_tab_view_pager);////通用布局
            ButterKnife.bind(this, secondExtraView);
            // Styles the shared tab strip for this screen: divider colour, a divider padding of
            // 28, a divider width of 1 and a text size of 14.5.
            stlTab.setDividerColor(getResources().getColor(R.color.bgSplitLine_0xefefef));
            stlTab.setDividerPadding(28);
            stlTab.setDividerWidth(1);
            stlTab.setTextsize(14.5f);
        }
        return secondExtraView;
    }


    @Override
    public String setTag() {
        return "InvoiceInfoActivity";
    }
}
