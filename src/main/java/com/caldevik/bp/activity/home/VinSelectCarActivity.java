/*
 * Hosts the VIN car-selection screen: a ViewPager holding a single VinSelectCarFragment, with a
 * title-bar menu item that opens MyCarStoreActivity and passes on the isFromVipProduct flag. The
 * activity registers on the default EventBus in onCreate and unregisters in onDestroy. While
 * registered, a LogicEvent of type 19, such as the one VinSearchResultActivity posts after a
 * successful add, closes it. Every finish() posts a LogicEvent of type 18, and the back key is
 * offered to the fragment before the default handling.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.home.VinSelectCarFragment;
import com.caldevik.bp.ui.view.MenuTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VinSelectCarActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent)
    ViewPager vpContent;
    /**
     * Filled by initPager(). onKeyDown reads index 0, so it relies on initPager having run in
     * onCreate.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Read from the launching intent, false when absent, and passed on unchanged to
     * MyCarStoreActivity.
     */
    boolean fromVipProduct;

    @Override
    public String setTag() {
        return VinSelectCarActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The isRegistered check keeps a second register call from failing if this instance is
        // already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        readIntentExtras();
        initTitle();
        // getSecondExtraView() binds vpContent, which initPager() needs.
        bindContentView();

        initPager();
    }

    private void readIntentExtras() {
        fromVipProduct = getIntent().getBooleanExtra("isFromVipProduct", false);
    }

    private void initTitle() {
        setTitle("选车型");
        MenuTextView menuTextView = new MenuTextView(getContext())
                .setText("车型库");
        menuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MyCarStoreActivity.class);
                intent.putExtra("isFromVipProduct", fromVipProduct);
                activity.startActivity(intent);
            }
        });
        getCommonTitleBar().setRightView(
                menuTextView);
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    @Subscribe
    public void onEventMainThread(LogicEvent event) {
        switch (event.type) {
            case 19:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish() on every close path, including type-19 events and back
        // presses that reach the default handling.
        EventBus.getDefault().post(new LogicEvent(18));
    }


    private void initPager() {
        VinSelectCarFragment brandSelectCarFragment = new VinSelectCarFragment();

        fragments.add(brandSelectCarFragment);
        // The adapter reads the fragments list on each call, so the page count is the list size, 1
        // here.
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
        setContentView(getSecondExtraView(),true);

    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_view_page);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true when the fragment has handled back keeps the activity from closing.
            if (fragments.get(0).onKeyDown(keyCode, event)) {
                return true;//如果第一个已经处理了,忽略
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded the same way as registering, so a call when not subscribed is
        // skipped.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }
}
