/*
 * Shows one news item in a video-capable WebView. The "news_id" extra goes to
 * NewsModel.getNewsDetails, and the delegate callback stores the returned NEWS_DETAIL and loads
 * its jump URL. initViews must run before loadData so the WebView exists when the result arrives.
 * FullscreenChromeClient moves a video between the content and full-screen containers, while this
 * activity switches screen orientation on entering and leaving full screen. The stored detail also
 * feeds the share action, and the WebView follows the activity's pause, resume and destroy calls.
 */
package com.quabetix.yiyangtv.activity.lead;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.videowebview.FullscreenChromeClient;
import com.quabetix.yiyangtv.component.videowebview.VideoEnabledWebView;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

/**
 * 新闻详情页面
 */
public class LeadDetailActivity extends BaseActivity implements NavigationBar.NavigationBarListener, INewsModelDelegate {

    private String newsId;

    private NEWS_DETAIL newsDetail;
    private NavigationBar navigationBar;
    private NewsModel newsModel;

    /**web相关**/
    private VideoEnabledWebView webView;
    private FrameLayout fullViewContainer;
    private FrameLayout contentContainer;
    private FullscreenChromeClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_lead_detail);
        newsId = getIntent().getStringExtra("news_id");

        initNavigationBar();
        initViews();
        loadData();
    }

    /**
     * Called only from the details callback; the page loaded is the detail's jump URL, which is
     * also the link shared in navigationRight.
     */
    private void loadDetail(NEWS_DETAIL newsDetail) {
        webView.loadUrl(newsDetail.getJump_url());
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
    }

    private void initViews() {
        fullViewContainer = (FrameLayout) findViewById(R.id.full_view);
        contentContainer = (FrameLayout) findViewById(R.id.layout_content);
        webView = (VideoEnabledWebView) findViewById(R.id.web);
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // Returning true after loading the URL in the same view keeps every link inside this
        // WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //chromClient中重写自定义视频和自定义视频隐藏后的逻辑
        chromeClient = new FullscreenChromeClient(contentContainer, fullViewContainer) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();

                Log.i("webview", "onHideCustomView");
                // Flips from whichever orientation is current: leaving full screen while in
                // landscape requests portrait again.
                toggleOrientation();


            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Log.i("webview", "onShowCustomView");
                // Requests landscape after entering full screen so the video always plays in landscape.
                LeadDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


            }

        };
        webView.setWebChromeClient(chromeClient);
    }

    private void loadData() {
        newsModel = new NewsModel();
        requestNewsDetails();
    }

    /**
     * 获取新闻详细信息
     */
    private void requestNewsDetails() {
        // Passes this activity as delegate, so the result comes back through
        // net4getNewsDetailsSuccess.
        newsModel.getNewsDetails(newsId, this);
    }


    /**
     * 切换视频全屏和半屏
     */
    public void toggleOrientation() {
        // Reads the orientation currently in effect, not the requested one; any value other than
        // portrait, landscape included, leads to a portrait request.
        int currentOrientation = getResources().getConfiguration().orientation;

        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    //NavigationBar监听
    @Override
    public void navigationRight() {
        // Sharing does nothing until the details response has arrived, because newsDetail stays
        // null until then.
        if (newsDetail != null) {
            ShareUtils.showMyShare(this, newsDetail.getThumb(), newsDetail.getTitle(), newsDetail.getJump_url());
        }
    }

    //INewsModelDelegate监听
    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> data, ArrayList<GOODS_AD> advertisements) {

    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> data) {

    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL data) {
        // Kept in a field so the share button can later use its thumb, title and jump URL.
        this.newsDetail = data;
        loadDetail(newsDetail);
    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL data) {

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle to the WebView so the page is paused and resumed together with
        // the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebViewUtils.destoryWebView(webView);
    }
}
