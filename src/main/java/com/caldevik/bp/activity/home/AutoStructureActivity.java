/*
 * Shows a web page in a WebView and turns a selection made on that page into a product search.
 * onCreate builds the title bar with a cart badge, binds the WebView layout and loads the URL
 * passed in the intent, and onResume refreshes the badge from the App-wide cart count. The page
 * calls back through the object exposed to JavaScript as "android", and passValue splits the
 * comma-separated codes it sends into an array for SearchProductListResultActivity. Links whose
 * host matches the host of the starting URL stay in the WebView, and other links go to the system.
 */
package com.caldevik.bp.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.App;
import com.caldevik.bp.R;
import com.caldevik.bp.activity.cart.ShoppingCartActivity;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.entity.Brand;
import com.caldevik.bp.utils.HttpUtils;
import com.caldevik.bp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoStructureActivity extends BaseFragmentActivity {

    /**
     * Intent extra holding the page to load. It is read at start and again on every link click to
     * decide which host stays inside the WebView.
     */
    public static final String EXTRA_AUTO_STRUCTURE_URL = "auto_structure_url";
    /**
     * Key under which passValue stores the split codes on the search intent, as a String array.
     */
    public static final String EXTRA_OEM = "oem";

    @BindView(R.id.wvAutoStructure)
    WebView wvAutoStructure;

    TextView cartNumView;

    HttpUtils requester = HttpUtils.getInstance();

    List<Brand> brands = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // The content view must be bound before loadStructurePage runs, because wvAutoStructure is
        // null until getSecondExtraView binds it.
        initContentView();
        loadStructurePage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the badge picks up cart changes made while
        // another screen was open.
        setInCarNum();
    }

    private void initContentView() {
        setContentView(getSecondExtraView(), true);
        WebSettings settings = wvAutoStructure.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);
        // Registers this activity under the name "android", so page scripts can call the methods
        // marked @JavascriptInterface, here passValue.
        wvAutoStructure.addJavascriptInterface(this, "android");
        wvAutoStructure.setWebViewClient(new UrlLoadingWebViewClient());
    }

    private void loadStructurePage() {
        String url = getIntent().getStringExtra(EXTRA_AUTO_STRUCTURE_URL);
        // With no URL extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            LogUtils.i(tag, "url=%s", url);
            wvAutoStructure.loadUrl(url);
        }
    }

    @Override
    protected View getSecondExtraView() {
        // Inflates and binds only on the first call, so later calls return the same view and don't
        // bind it again.
        if (secondExtraView == null) {
            secondExtraView = inflateView(R.layout.activity_auto_structure);
            ButterKnife.bind(this, secondExtraView);
        }
        return secondExtraView;
    }

    private void initTitle() {
        setTitle("车身结构查找");
        View menuView = getCommonTitleBar().setRightView(R.layout.menu_shopping_cart);
        cartNumView = (TextView) menuView.findViewById(R.id.tvCartNum);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
            }
        });
        showTitleBar();
    }

    private void noop() {

    }


    /**
     * Badge rule: above 99 shows "99+", 1 to 99 shows the number, and zero or below hides it; for
     * example 150 gives "99+" and 7 gives "7". Before initTitle has set cartNumView, nothing
     * happens.
     */
    public void setInCarNum() {
        int number = App.getInstance().getInCarNumber();
        if (cartNumView != null) {
            if (number > 99) {
                cartNumView.setText("99+");
                cartNumView.setVisibility(View.VISIBLE);
            } else if (number > 0) {
                cartNumView.setText("" + number);
                cartNumView.setVisibility(View.VISIBLE);
            } else {
                cartNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from page JavaScript. A value "A1,B2" becomes the array {"A1","B2"} under EXTRA_OEM,
     * and the list type is set to the brand-image layout.
     */
    @JavascriptInterface
    public void passValue(String oem) {
        Log.i(tag, "oem=" + oem);
        if(oem != null) {
            Intent intent = new Intent(this, SearchProductListResultActivity.class);
            intent.putExtra(EXTRA_OEM,oem.split(","));
            intent.putExtra(SearchProductListResultActivity.EXTRA_PRODUCT_LIST_TYPE, SearchProductListResultActivity.PRODUCT_LIST_BRAND_IMAGE);
            startActivity(intent);
        }else{
            Toast.makeText(this, "数据传输错误，请稍后重试！（oem=null）", Toast.LENGTH_LONG).show();
        }
    }

    private class UrlLoadingWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String start = getIntent().getStringExtra(EXTRA_AUTO_STRUCTURE_URL);
            String host = start == null ? null : Uri.parse(start).getHost();
            // The host comparison ignores case. If the start URL is missing or has no host, every
            // link leaves the WebView.
            if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // If no app can open the link, the click is only logged.
                    Log.w(tag, "no activity for url=" + url);
                }
            }
            // Both branches have already handled the URL, so returning true keeps WebView from
            // loading it again by itself.
            return true;
        }
    }

    @Override
    public String setTag() {
        return "ProductModelActivity";
    }
}
