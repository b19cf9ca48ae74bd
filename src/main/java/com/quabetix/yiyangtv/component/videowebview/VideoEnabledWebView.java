package com.quabetix.yiyangtv.component.videowebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the pages that may play HTML5 video. Going full screen is done by the
 * FullscreenChromeClient set on it, which moves the page's video view into a container.
 */
public class VideoEnabledWebView extends WebView {

    /**
     * The constructors only pass through; all behaviour comes from WebView and the chrome client
     * set on it.
     */
    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
