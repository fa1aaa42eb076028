/*
 * Shows either a remote page or supplied HTML in a web view, configured from intent extras that
 * the static setUrl, setContent and setTitle helpers write. onCreate reads the extras, sets the
 * title, inflates and binds the content view, and then configures the web view and starts loading.
 * HTML is used when EXTRA_CONTENT is non-empty; otherwise the URL is loaded. Links open inside the
 * same web view, and Back walks its history before closing the activity. Page script can call
 * updateCarWithCount through the "android" object, which posts a LogicEvent.
 */
package com.caldevik.bp.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldevik.bp.R;
import com.caldevik.bp.base.BaseFragmentActivity;
import com.caldevik.bp.event.LogicEvent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.renberix.view.MyWebView;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class BaseWebViewActivity extends BaseFragmentActivity {
    @BindView(R.id.webView)
    protected MyWebView webView;

    public static final String EXTRA_URL = "INTENT_STRING_URL";

    public static final String EXTRA_CONTENT = "INTENT_STRING_CONTENT";
    public static final String EXTRA_TITLE = "INTENT_STRING_TITLE";
    String url;
    String content;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setupTitle();
        // Must run before setupWebView, because webView is only bound once createContentView
        // inflates the layout.
        setupContentView();
        setupWebView();
    }

    private void initData() {
        url = getIntent().getStringExtra(EXTRA_URL);
        content = getIntent().getStringExtra(EXTRA_CONTENT);
        title = getIntent().getStringExtra(EXTRA_TITLE);
    }

    private void setupTitle() {
        // A missing or empty title falls back to a fixed default title.
        if (TextUtils.isEmpty(title)) {
            setTitle("示例商城");
        } else {
            setTitle(StringUtils.toString(title));
        }
    }

    private void setupContentView() {
        setContentView(createContentView(), true);
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgent(ua);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                logDebug("url " + url);
                // Loading the link in the same view and returning true keeps navigation inside
                // this activity instead of handing the URL elsewhere.
                view.loadUrl(url);
                return true;
            }
        });
        // Content takes precedence: when both extras are set, the URL is ignored.
        if (TextUtils.isEmpty(content)) {
            loadUrl();
        } else {
            loadContentHtml();
        }
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // "android", for example android.updateCarWithCount("2").
        webView.addJavascriptInterface(this,"android");
    }

    /**
     * 加载url
     */
    private void loadUrl() {
        // The wide viewport and overview mode settings make remote pages fit the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The URL passes through ServerSetting.rewrite before loading; the log line below prints
        // the value from before that call.
        webView.loadUrl(ServerSetting.rewrite(url));
        logDebug("url " + url);
    }

    /**
     * 加载Html
     */
    private void loadContentHtml() {
        // 图片宽度铺满
        Document doc_Dis = Jsoup.parse(content);
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        if (ele_Img.size() != 0) {
            for(Element element : ele_Img){
                // Replaces any existing inline style on each img, so an image with
                // style="width:50px" ends up as width:100% and spans the view.
                element.attr("style","width:100%");
            }
        }
        String newHtmlContent = doc_Dis.toString();
        webView.loadDataWithBaseURL(null, newHtmlContent, "text/html", "utf-8", null);
    }

    @Override
    protected View createContentView() {
        // Inflates and binds only on the first call, then returns the same contentView on later
        // calls.
        if (contentView == null) {
            contentView = inflateLayout(R.layout.content_base_web_view);
            ButterKnife.bind(this, contentView);
        }
        return contentView;
    }

    @Override
    public String setTag() {
        return "BaseWebViewActivity";
    }

    /**
     * Writes the extra that initData reads; a null intent is ignored.
     */
    public static void setUrl(Intent intent, String url) {
        if (intent != null) {
            intent.putExtra(EXTRA_URL, url);
        }
    }

    public static void setContent(Intent intent, String content) {
        if (intent != null) {
            intent.putExtra(EXTRA_CONTENT, content);
        }
    }

    public static void setTitle(Intent intent, String title) {
        if (intent != null) {
            intent.putExtra(EXTRA_TITLE, title);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's page history, and only closes the activity when
        // there is nothing to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @JavascriptInterface
    public void updateCarWithCount( String count) {
        logDebug("updateCarWithCount count " + count);
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LogicEvent(5));
            }
        },0L);

    }
}
