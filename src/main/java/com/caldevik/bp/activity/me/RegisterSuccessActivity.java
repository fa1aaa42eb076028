/*
 * Shows the screen that follows a successful registration, with two actions. Going home posts a
 * LogicEvent whose what is 6 and then finishes; the other action opens EditCompanyInfo. The
 * activity also closes itself when a LogicEvent whose what is 1 arrives, registering with EventBus
 * in onCreate and unregistering in onDestroy.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册成功页
 */
public class RegisterSuccessActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initTitleBar();
        initContentView();
        showToolbar();
    }

    private void initTitleBar() {
        setTitle("注册成功");
    }

    private void initContentView() {
        // getSecondExtraView caches secondExtraView, so the second call returns the same view and
        // ButterKnife binding happens only once.
        getSecondExtraView();
        setContentView(getSecondExtraView(), true);
    }

    private void showToolbar() {
    }

    /**
     * 收到关闭页面的事件时结束当前页
     * @param logicEvent
     */
    @Subscribe
    public void onEventMainThread(LogicEvent logicEvent) {
        logError("logicManage what " + logicEvent.what);
        switch (logicEvent.what) {
            case 1:
                finish();
                break;
        }
    }

    @Override
    protected View getSecondExtraView() {
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.content_register_success);
            ButterKnife.bind(this, secondExtraView);

        }
        return secondExtraView;
    }

    @Override
    public String setTag() {
        return "RegisterSuccessActivity";
    }

    @OnClick({R.id.tvAuthVip,R.id.tvGoHome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGoHome:
                // Other subscribers receive what 6; this class itself reacts only to 1.
                EventBus.getDefault().post(new LogicEvent(6));
                finish();
                break;
            case R.id.tvAuthVip:
                startActivity(new Intent(this,EditCompanyInfo.class));
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering balances the guarded registration in onCreate, so destroyed instances
        // receive no further events.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
