/*
 * Shows one travel item, loaded by the id passed under "news_id". onCreate sets up the views and
 * WebView, then NewsModel.getTravelDetails reports to net4getTravelDetailSuccess. That callback
 * stores the TRAVEL_DETAIL and calls showDetail, which fills the banner, web content, text rows,
 * QR code, share parameters and phone popup. Until then, travelDetail and shareParams are null.
 * The bottom button opens a PhoneCaller popup that dials tourist_mobile, and three share views
 * send shareParams through ShareSDK. Fullscreen web video moves between contentLayout and fullView
 * through FullscreenChromeClient, and the orientation is switched on entry and exit.
 */
package com.quabetix.yiyangtv.activity.travel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belraria.framework.AppContext;
import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.util.DensityUtil;
import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.adapter.BannerAdapter;
import com.quabetix.yiyangtv.popup.PhoneCaller;
import com.quabetix.yiyangtv.ad.BannerInfo;
import com.quabetix.yiyangtv.component.AutoPlayScrollView;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.videowebview.FullscreenChromeClient;
import com.quabetix.yiyangtv.component.videowebview.VideoEnabledWebView;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优旅详情
 */
public class TravelDetailActivity extends BaseActivity implements View.OnClickListener, PhoneCaller.Listener,
        NavigationBar.NavigationBarListener, INewsModelDelegate {

    private NavigationBar navigationBar;
    private Button submitButton;
    private AutoPlayScrollView bannerScrollView;
    private BannerAdapter bannerAdapter;

    private VideoEnabledWebView webView;

    private LoadingPager loadingPager;
    private TextView titleView;
    private TextView priceView;
    private TextView addressView;

    private View weixinView;
    private View friendView;
    private View weiboView;

    private WebImageView qrCodeView;

    /**
     * Null until net4getTravelDetailSuccess; showDetail, the click handlers and onDeleteClicked
     * all read it.
     */
    private TRAVEL_DETAIL travelDetail;

    private String newsId;

    private NewsModel newsModel;

    /**
     * Built in showDetail from the loaded detail and reused by every shareTo call.
     */
    private Platform.ShareParams shareParams;

    private PhoneCaller phoneCaller;

    private FullscreenChromeClient chromeClient;

    /**
     * Both layouts are handed to FullscreenChromeClient, which uses them when a page enters or
     * leaves fullscreen video.
     */
    private FrameLayout fullView;
    private FrameLayout contentLayout;


    private void loadDetails() {
        // This activity is the delegate, so the detail arrives in net4getTravelDetailSuccess.
        newsModel = new NewsModel();
        newsModel.getTravelDetails(newsId,this);
    }

    /**
     * 初始化标题栏、加载页和拨号弹窗
     */
    private void initHeader() {
        navigationBar =   findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);

        loadingPager =   findViewById(R.id.loadingPager);
        // The pager stays in state 2 while loading, and showDetail switches it to 5 once the
        // detail arrives.
        loadingPager.setState(2);

        // The popup's confirm action calls onDeleteClicked; showDetail later sets its text to the
        // phone number.
        phoneCaller = new PhoneCaller(this);
        phoneCaller.setListener(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        fullView =  findViewById(R.id.full_view);
        contentLayout =   findViewById(R.id.lay_content);

        weixinView =   findViewById(R.id.ll_weixin);
        weiboView =   findViewById(R.id.ll_weibo);
        friendView =   findViewById(R.id.ll_friend);
        qrCodeView =   findViewById(R.id.img_code);

        submitButton =   findViewById(R.id.btn_submit);
        bannerScrollView =   findViewById(R.id.autoScrollView);
        webView =   findViewById(R.id.web);
        titleView =   findViewById(R.id.txt_title);
        addressView =   findViewById(R.id.txt_address);
        priceView =   findViewById(R.id.txt_price);

        submitButton.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        friendView.setOnClickListener(this);

        // 20 dp, converted to pixels by DensityUtil, raises the banner's page indicator above the
        // bottom edge.
        int margin = DensityUtil.dip2px(AppContext.getContext(), 20.0F);
        bannerScrollView.setIndicatorMarginBottom(margin);
    }

    private void initWebView() {


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持Javascript
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Runs after initViews, because the clients are attached to the webView found there.
        initWebClients();
    }


    private void initWebClients() {

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same WebView and returning true keeps page navigation
                // inside the activity, so no other app is asked to open it.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置支持Javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);// 设置支持插件
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);

        //cache
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        chromeClient = new FullscreenChromeClient(contentLayout,fullView) {

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                Log.i("webview", "onHideCustomView");
                // On leaving fullscreen the orientation is flipped from its current value; after
                // the landscape request on entry, this sends the screen back to portrait.
                toggleOrientation();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Log.i("webview", "onShowCustomView");
                // Entering fullscreen video asks for landscape, so the video always plays in
                // landscape.
                TravelDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        };
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_travel_detail);
        newsId = getIntent().getStringExtra("news_id");
        initHeader();
        initViews();
        initWebView();
        loadDetails();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banner auto-play and WebView processing pause while the activity is hidden and resume in
        // onResume.
        bannerScrollView.stopAutoPlay();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerScrollView.startAutoPlay();
        webView.onResume();
        // Also closes any loading view left open, such as the one shareTo shows, when the activity
        // returns to the front.
        dismissLoading();
    }

    @Override
    protected void onDestroy() {
        // The WebView is handed to WebViewUtils before the base teardown runs.
        WebViewUtils.destoryWebView(webView);
        super.onDestroy();
    }

    /**
     * 显示详情信息
     */
    private void showDetail() {

        // The same share URL, the server base URL plus news/tour_share with the item id, is also
        // built in navigationRight and for the Weibo text.
        shareParams = new Platform.ShareParams();
        shareParams.setImageUrl("http://www.media-app.example/108-108.png");
        shareParams.setUrl(ServerConfig.getBaseUrl() + "news/tour_share?news_id=" + travelDetail.id);
        shareParams.setTitle(travelDetail.title);
        shareParams.setShareType(1);
        shareParams.setShareType(4);

        // The popup shows the same number that onDeleteClicked dials.
        phoneCaller.setDeleteText(travelDetail.tourist_mobile);

        loadingPager.setState(5);

        loadBanner();
        String url = travelDetail.content;
        // The content field is loaded as a URL, not as inline HTML.
        webView.loadUrl(url);

        titleView.setText(travelDetail.title);
        addressView.setText("出发地：" + travelDetail.departure );
        priceView.setText("¥" + travelDetail.tourist_price );
        // yy_img_news_default is passed as the default image for the QR code view.
        qrCodeView.loadImage(this,travelDetail.qr_code, R.mipmap.yy_img_news_default);

    }

    /**
     * 分享
     */
    public void shareTo(Platform platform) {
        // The loading view is closed by whichever of the three callbacks fires, or by onResume.
        showLoading("分享中...");
        platform.share(shareParams);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                dismissLoading();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                dismissLoading();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                dismissLoading();
            }
        });
    }

    /**
     * 切换屏幕方向
     */
    public void toggleOrientation() {
        // Reads the current configuration rather than the last request: portrait asks for
        // landscape, and anything else asks for portrait.
        int orientation = this.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void loadBanner() {
        // With no banner images, no adapter is set. Otherwise the page views are passed along with
        // extra first and last page views and the mall indicator drawable.
        if (travelDetail.banner_img.size() > 0) {
            BannerInfo bannerInfo = new BannerInfo(this, travelDetail.banner_img);
            bannerAdapter = new BannerAdapter();
            bannerAdapter.addViews(bannerInfo.getViews(), bannerInfo.createFirstPageView(),
                    bannerInfo.createLastPageView(), R.drawable.indicator_mall_goods);
            bannerScrollView.setAdapter(bannerAdapter);
        }
    }

    @Override
    public void navigationRight() {
        // Before the detail has loaded, travelDetail is null and nothing is shared. The share and
        // call handlers still expect it to be set.
        if (travelDetail == null) {
            return;
        }
        ShareUtils.showMyShare(this,travelDetail.title,
                ServerConfig.getBaseUrl() + "news/tour_share?news_id=" + travelDetail.id);
    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {
        this.travelDetail =  travel_detail;
        showDetail();
    }

    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> news, ArrayList<GOODS_AD> banner) {

    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {

    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> news) {

    }

    @Override
    public void onDeleteClicked() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in, and the user still places the
        // call.
        Uri data = Uri.parse("tel:" + travelDetail.tourist_mobile);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                // Only opens the popup; dialing happens through onDeleteClicked.
                phoneCaller.show();
            }
            break;
            case R.id.ll_weibo: {
                // Only Weibo gets text: the title directly followed by the share URL. The text
                // stays on shareParams for later shares.
                shareParams.setText(travelDetail.title
                        + ServerConfig.getBaseUrl() + "news/tour_share?news_id=" + travelDetail.id);
                shareTo(ShareSDK.getPlatform(SinaWeibo.NAME));
            }
            break;
            case R.id.ll_friend: {
                // WeChat Moments and WeChat chat reuse shareParams as showDetail built it.
                shareTo(ShareSDK.getPlatform(WechatMoments.NAME));
            }
            break;
            case R.id.ll_weixin: {
                shareTo(ShareSDK.getPlatform(Wechat.NAME));
            }
            break;
        }
    }
}
