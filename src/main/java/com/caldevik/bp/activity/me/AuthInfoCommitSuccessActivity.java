/*
 * Shows a single-button screen. Its button posts LogicEvent type 6 and then type 1 on the default
 * EventBus, and then closes the screen, leaving any reaction to subscribers elsewhere.
 */
package com.caldevik.bp.activity.me;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 实名认证资料提交成功
 */

public class AuthInfoCommitSuccessActivity extends BaseFragmentActivity {

    @BindView(R.id.tvGoHome)
    TextView tvGoHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_auth_info_commit_success);
        // Must follow setContentView, because it looks up tvGoHome in the layout that was just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    public String setTag() {
        return "AuthInfoCommitSuccessActivity";
    }


    @OnClick(R.id.tvGoHome)
    public void onClick() {
        // The two events go out in this order, and both are posted before finish is called.
        EventBus.getDefault().post(new LogicEvent(6));
        EventBus.getDefault().post(new LogicEvent(1));
        finish();
    }
}
