/*
 * Hosts the two car-selection screens, by VIN and by brand, as pages of a MyViewPager that two
 * radio buttons switch between. onCreate sets the title, then getSecondExtraView inflates and
 * binds the layout, and initPager builds the fragment list, attaches the pager adapter and shows
 * the view. This order is needed because the bound fields are null until binding. The back key is
 * offered to the VIN fragment first.
 */
package com.caldevik.bp.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.fragment.home.BrandSelectCarFragment;
import com.caldevik.bp.fragment.home.VinSelectCarFragment;

import java.util.ArrayList;
import java.util.List;

import org.renberix.view.MyViewPager;

public class SelectCarMainActivity extends BaseFragmentActivity {

    @BindView(R.id.rbVinSelectCar)
    RadioButton rbVinSelectCar;

    @BindView(R.id.rbBrandSelectCar)
    RadioButton rbBrandSelectCar;

    @BindView(R.id.vpContent)
    MyViewPager vpContent;

    /**
     * Page order is fixed: index 0 is the VIN fragment and index 1 the brand fragment, matching
     * setCurrentItem in onClick and the back-key check in onKeyDown.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public String setTag() {
        return "SelectCarMainActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();

        // 加载布局
        bindContentView();

        //显示中间部分
        initPager();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setTitle("先选车型，确保询价更精准,先选车型，确保询价更精准");
    }

    /**
     * 加载内容界面
     */
    private void bindContentView() {
        // Called for its side effect of inflating and binding, so vpContent and the radio buttons
        // exist before initPager uses them.
        getSecondExtraView();
    }

    /**
     * 设置中间部分
     */
    private void initPager() {
        fragments.add(new VinSelectCarFragment());
        fragments.add(new BrandSelectCarFragment());
        // The adapter hands out these already-built instances instead of creating new ones in
        // getItem.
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

        // getSecondExtraView returns the view bound earlier here, not a fresh inflation.
        setContentView(getSecondExtraView(), true);

        // Checks the VIN button to match the pager's first page, index 0.
        rbVinSelectCar.setChecked(true);
    }

    /**
     * 设置中部部分
     */
    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_select_car_main);
            ButterKnife.bind(this, secondExtraView);
        }

        return secondExtraView;
    }

    /**
     * 切换页面
     */
    @OnClick({R.id.rbVinSelectCar, R.id.rbBrandSelectCar})
    public void onClick(View view) {
        // The radio buttons only move the pager; the pager does not update the buttons when its
        // page changes another way.
        switch (view.getId()) {
            case R.id.rbVinSelectCar:
                vpContent.setCurrentItem(0);
                break;
            case R.id.rbBrandSelectCar:
                vpContent.setCurrentItem(1);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to the VIN fragment, even while the brand page is showing;
        // if it returns true the key is consumed, otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragments.get(0).onKeyDown(keyCode, event)) return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
