/*
 * Shows a login-success screen with two buttons. One opens the phone dialer with a fixed number
 * already entered. The other opens EditCompanyInfo. onCreate sets the title, inflates and binds
 * the layout, then installs it as the content.
 */
package com.caldevik.bp.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;

/**
 * 描述: 登录成功页面
 */

public class LoginSuccessActivity extends BaseFragmentActivity {

    @BindView(R.id.btnCallPhone)
    Button btnCallPhone;
    @BindView(R.id.btnReEditInfo)
    Button btnReEditInfo;
    View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTitle();
        initViews();
        setupContentView();
    }

    private void initViews() {
        createContentView();
    }

    private void setupContentView() {
        setContentView(contentView, true);
    }

    private void setupTitle() {
        setTitle("登录成功");
    }

    @Override
    protected View createContentView() {
        // The layout is inflated and bound only once, and repeat calls return the same view;
        // binding sets btnCallPhone and btnReEditInfo and wires their clicks to onClick.
        if (contentView == null) {
            contentView = View.inflate(getApplicationContext(), R.layout.content_login_success, null);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "LoginSuccessActivity";
    }

    @OnClick({R.id.btnCallPhone, R.id.btnReEditInfo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCallPhone:
                // ACTION_DIAL only fills the number into the dialer, and the user still has to
                // start the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case R.id.btnReEditInfo:
                startActivity(new Intent(this, EditCompanyInfo.class));
                // Logs the action after starting the edit screen.
                e("编辑企业信息");
                break;
        }
    }
}
