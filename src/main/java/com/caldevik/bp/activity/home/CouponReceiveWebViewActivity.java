/*
 * Loads a web page whose address comes from Intent extras and can add a title-bar button that
 * opens another activity chosen by class name. onCreate reads the extras and loads the page, then
 * sets up the title bar. The back arrow steps back through the web history before it leaves the
 * screen.
 */
package com.caldevik.bp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.caldevik.bp.R;
import com.caldevik.bp.ui.view.MenuTextView;
import com.caldevik.bp.utils.BaseWebViewActivity;

/**
 * 接收或不接收优惠券，打开的网页页面
 */

public class CouponReceiveWebViewActivity extends BaseWebViewActivity {

    String bannerUrl, bannerTitle, className, buttonText;
    /**
     * The default true never takes effect. initData overwrites it with the extra, which defaults
     * to false when the extra is absent.
     */
    boolean hasButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run after super.onCreate, because it uses the inherited webView.
        initData();
        setupTitle();
    }

    private void initData() {
        bannerUrl = getIntent().getStringExtra("banner_url");
        bannerTitle = getIntent().getStringExtra("banner_title");
        hasButton = getIntent().getBooleanExtra("banner_has_button", false);
        className = getIntent().getStringExtra("class_name");
        buttonText = getIntent().getStringExtra("button_text");
        webView.loadUrl(bannerUrl);
    }

    @Override
    public String setTag() {
        return "CouponReceiveWebViewActivity";
    }

    private void setupTitle() {
        // The title text and the right button are both set only when the button extra is true.
        // Otherwise the title bar keeps whatever the base class set.
        if (hasButton) {
            MenuTextView tvRight = new MenuTextView(getContext());
            tvRight.setText(buttonText);
            tvRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Class<?> cls = null;
                    try {
                        // className comes from the "class_name" extra and must be a fully
                        // qualified activity class name.
                        cls = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If the lookup fails, the stack trace is printed and the click does nothing.
                    if (cls != null) {
                        Intent intent = new Intent(CouponReceiveWebViewActivity.this, cls);
                        startActivity(intent);
                    }
                }
            });
            tvRight.setTextColor(getResources().getColor(R.color.txtWhite));
            getCommonTitleBar().setRightView(tvRight);
            setTitle(bannerTitle);
        }
        getCommonTitleBar().setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first back presses walk back through the pages visited in the web view. Only
                // when there is no history left does it fall back to onBackPressed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
    }
}
