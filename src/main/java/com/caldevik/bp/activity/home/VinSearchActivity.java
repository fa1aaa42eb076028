/*
 * Hosts car search by VIN: one VinSearchFragment in a ViewPager, with the activity registered on
 * EventBus from onCreate until onDestroy. A LogicEvent of type 19 makes the activity finish. Every
 * finish, whatever triggers it, posts a LogicEvent of type 18. The back key goes to the fragment
 * first, and the activity handles it only when the fragment does not consume it.
 */
package com.caldevik.bp.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragment;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.caldevik.bp.fragment.home.VinSearchFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VinSearchActivity extends BaseFragmentActivity {

    @BindView(R.id.vpContent)
    ViewPager vpContent;

    List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public String setTag() {
        return "VinSearchActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check matters because EventBus throws if the same subscriber is registered twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        readIntentExtras();
        initTitle();
        // bindContentView inflates and binds the layout, and initPager needs vpContent bound, so
        // this order must hold.
        bindContentView();
        initPager();
    }

    boolean fromVipProduct;

    private void readIntentExtras() {
        fromVipProduct = getIntent().getBooleanExtra("isFromVipProduct", false);
    }

    private void initTitle() {
        setTitle("车架号选车");
    }

    private void bindContentView() {
        getSecondExtraView();
    }

    @Subscribe
    public void onEventMainThread(LogicEvent logicManage) {
        // Only type 19 has any effect here; the activity ignores every other type.
        switch (logicManage.type) {
            case 19:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Posting here rather than in the event handler means type 18 is sent on every exit path,
        // including a type-19 close.
        super.finish();
        EventBus.getDefault().post(new LogicEvent(18));
    }

    private void initPager() {
        VinSearchFragment brandSelectCarFragment = new VinSearchFragment();
        // The list holds exactly one fragment, and onKeyDown relies on that by reading index 0.
        fragments.add(brandSelectCarFragment);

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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, a true result from the fragment consumes the event, so the activity
        // does not close; any other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragments.get(0).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity; the check avoids a call
        // when it is not registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

}
