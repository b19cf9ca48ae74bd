package com.quabetix.yiyangtv.component.loadingView;

/**
 * Told when the user taps a LoadingPager's error page to load again.
 */
public interface NetworkRetryListener {
    /**
     * Runs from the error page's click on the UI thread, only while the device is online.
     */
    void onRetry();
}
