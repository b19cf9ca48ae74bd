package com.quabetix.yiyangtv.component.videowebview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Plays a page's HTML5 video full screen: when the page asks for it, the normal content is hidden
 * and the video's view goes into the video container; when it ends, both are put back.
 */
public class FullscreenChromeClient extends WebChromeClient {

    private final View nonVideoContent;
    private final ViewGroup videoContainer;
    private View videoView;
    /**
     * Both are set together while a video shows and both are null otherwise.
     */
    private CustomViewCallback videoCallback;

    public FullscreenChromeClient(View nonVideoContent, ViewGroup videoContainer) {
        this.nonVideoContent = nonVideoContent;
        this.videoContainer = videoContainer;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // The page may ask for full screen again while one is shown.
        if (videoView != null) {
            // Already showing one: the new one is refused.
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoCallback = callback;
        // Hidden so the video container takes the screen alone.
        nonVideoContent.setVisibility(View.GONE);
        videoContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        videoContainer.removeView(videoView);
        videoContainer.setVisibility(View.GONE);
        nonVideoContent.setVisibility(View.VISIBLE);
        videoView = null;
        // Tells the WebView the custom view is gone, so the page leaves full screen.
        videoCallback.onCustomViewHidden();
        videoCallback = null;
    }
}
