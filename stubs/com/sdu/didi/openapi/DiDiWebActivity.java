// Stand-in for the ride-hailing SDK: its ride page, a WebView showing a local page with the
// pick-up point passed to DIOpenSDK.showDDPage (nothing is loaded from the web).
package com.sdu.didi.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;

public class DiDiWebActivity extends Activity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String addr = getIntent().getStringExtra("fromaddr");
        String html = "<html><body><h3>滴滴出行</h3><p>上车地点："
                + Html.escapeHtml(addr == null ? "" : addr) + "</p><p>("
                + getIntent().getStringExtra("fromlat") + ", " + getIntent().getStringExtra("fromlng")
                + ")</p></body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
