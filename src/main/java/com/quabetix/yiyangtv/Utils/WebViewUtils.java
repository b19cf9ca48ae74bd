package com.quabetix.yiyangtv.Utils;

import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Frees a WebView when its screen goes away.
 */
public class WebViewUtils {
    public static void destoryWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
    }
}
