/*
 * Hosts a WebView that renders a news page from the server, and tells the owning
 * LiteratureDetailActivity when a page has finished loading.
 */
package com.quabetix.yiyangtv.header;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.literature.LiteratureDetailActivity;

public class LiteratureDetailHeaderView implements View.OnClickListener {

    private LiteratureDetailActivity activity;

    public View view;

    private WebView webView;

    public LiteratureDetailHeaderView(LiteratureDetailActivity activity) {
        this.activity = activity;

        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_lead_detail_header, null);
        webView = (WebView) view.findViewById(R.id.web);
    }

    /**
     * Enables JavaScript and zoom controls, then loads the base URL followed by
     * "news/index?news_id=" and the id. With a null or empty id nothing is loaded, although the
     * settings and the client are still applied.
     */
    public void loadNews(String id) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        if (!TextUtils.isEmpty(id)) {
            String url = ServerConfig.getBaseUrl() + "news/index?news_id=" + id;
            webView.loadUrl(url);
        }

        // onPageFinished calls activity.onDataLoaded each time a page finishes, and this includes
        // pages reached through links.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                activity.onDataLoaded();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Loads every link in this same WebView and returns true, so navigation stays in the
            // header rather than moving to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
