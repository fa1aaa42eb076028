/*
 * Hosts a single BrandSelectCarFragment in a ViewPager under a title bar with a close action.
 * onCreate reads the isFromVipProduct flag, builds the title, and inflates and binds the pager
 * layout. It then fills the pager and sets that layout as the content. The flag is passed to the
 * fragment before the fragment is added to the list the adapter reads.
 */
package com.caldevik.bp.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.home.BrandSelectCarFragment;
import com.caldevik.bp.ui.view.MenuTextView;

import java.util.ArrayList;
import java.util.List;

public class BrandSelectCarActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent)
    ViewPager vpContent;

    @Override
    public String setTag() {
        return "BrandSelectCarActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initTitle();
        // Inflating here binds vpContent, which initPager needs before it can attach the adapter.
        bindContentView();
        initPager();
    }

    boolean fromVipProduct;

    List<Fragment> fragments = new ArrayList<>();

    private void readIntentExtras() {
        // The flag defaults to false when the extra is absent. CommonPartsActivity sets it to true
        // when it opens this screen.
        fromVipProduct = getIntent().getBooleanExtra("isFromVipProduct", false);

    }

    private void initTitle() {
        setTitle("品牌选车");
        MenuTextView closeView = new MenuTextView(getContext()).setText("关闭");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getCommonTitleBar().setRightView(closeView);
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    private void initPager() {
        //品牌选择车型
        BrandSelectCarFragment fragment = new BrandSelectCarFragment();
        // The flag must reach the fragment before the pager can create its view.
        fragment.isFromVipProduct(fromVipProduct);
        fragments.add(fragment);
        // The adapter reads the fragments list each time it is called, so the list size is the
        // page count, here a single page.
        vpContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setContentView(getSecondExtraView(), true);
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_view_page);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }


}
