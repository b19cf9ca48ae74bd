/*
 * Shows a web page for the "id" extra, whose URL is the server base URL plus the news/resume path,
 * with JavaScript and zoom controls turned on. onCreate builds the URL before initWebView because
 * that method loads it at once. Links stay inside the WebView, and a load error shows a short
 * network-failure toast.
 */
package com.quabetix.yiyangtv.activity.lead;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;

/**
 * resume 网页页面
 */
public class ResumeActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

    private String id;
    private String url;

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private WebView webView;

    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.webview_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The message asks the user to connect to the network and appears for each
                // reported load error.
                Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络。",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);

        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {

            }
        });
        loadingPager.showState(5);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_resume);
        id = getIntent().getStringExtra("id");

        // A missing extra leaves id null, which string concatenation turns into the text "null" in
        // the query.
        url = ServerConfig.getBaseUrl() + "news/resume?id=" + id;

        initViews();
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the superclass finishes destroying the activity.
        WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }
}
