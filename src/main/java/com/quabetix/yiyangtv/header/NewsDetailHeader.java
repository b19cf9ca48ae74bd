/*
 * Builds the news detail header: a video-capable WebView showing the article, share buttons, a QR
 * code and a list of related news. setDetail loads the article URL and prepares the share
 * parameters that the Weibo, WeChat and Moments buttons send through ShareSDK. setNewsList fills
 * the related list. When a page finishes loading, a script is injected that reports image taps to
 * ImageJsInterface, which opens an album at the tapped image.
 */
package com.quabetix.yiyangtv.header;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.activity.AblumsAcitivity;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.adapter.NewsAdapter;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.component.videowebview.FullscreenChromeClient;
import com.quabetix.yiyangtv.component.videowebview.VideoEnabledWebView;
import com.quabetix.yiyangtv.popup.AlbumSource;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.local.IMG;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsDetailHeader implements View.OnClickListener {
    public View view;
    AlbumSource albumSource;
    private View aboutView;
    private View rimView;
    private View shareView;

    private View weixinView;
    private View weiboView;
    private View friendView;
    private WebImageView qrCodeView;
    private VideoEnabledWebView webView;
    private NewsDetailActivity activity;

    private RegularListView contentList;
    private NewsAdapter newsAdapter;
    /**
     * Kept so that a tapped row position can be mapped back to a news id.
     */
    private ArrayList<NEWS> newsList;
    /**
     * Built from the first image tap and reused for every later tap.
     */
    private ArrayList<IMG> imageList;

    /**
     * Created by setDetail; the share buttons read it, so setDetail must run before any share
     * click.
     */
    private Platform.ShareParams shareParams;
    private NEWS_DETAIL detail;

    private FullscreenChromeClient chromeClient;

    /**
     * An existing view may be passed in to be reused; otherwise the header layout is inflated.
     * mContentViews is handed to the full-screen chrome client together with the header view.
     */
    public NewsDetailHeader(NewsDetailActivity context, View view, FrameLayout mContentViews) {
        this.activity = context;
        albumSource = new AlbumSource(context);
        if (view != null) {
            this.view = view;
        } else {
            this.view = LayoutInflater.from(context).inflate(R.layout.yy_activity_news_detail_header, null);
        }

        aboutView = this.view.findViewById(R.id.rl_about);
        rimView = this.view.findViewById(R.id.layout_rim);
        shareView = this.view.findViewById(R.id.lay_share);
        weixinView = this.view.findViewById(R.id.ll_weixin);
        weiboView = this.view.findViewById(R.id.ll_weibo);
        friendView = this.view.findViewById(R.id.ll_friend);
        contentList = (RegularListView) this.view.findViewById(R.id.lv_content);
        qrCodeView = (WebImageView) this.view.findViewById(R.id.img_code);

        aboutView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        friendView.setOnClickListener(this);

        webView = (VideoEnabledWebView) this.view.findViewById(R.id.web);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);//设置网页插件可用
        // JavaScript must stay enabled, because both the injected image script and the
        // imagelistner bridge depend on it.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);//开启DOM
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // The name "imagelistner" must match window.imagelistner in the injected script, or image
        // taps reach nothing.
        webView.addJavascriptInterface(new ImageJsInterface(context), "imagelistner");
        chromeClient = new FullscreenChromeClient(this.view, mContentViews) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // After the parent class shows the custom full-screen view, the activity is forced
                // to landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // On leaving full screen, the orientation flips from whatever it is now: a
                // landscape screen becomes portrait.
                toggleOrientation();
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new NewsWebViewClient());
    }

    private void openNewsDetail(int position) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        // The id is joined to an empty string so that the extra is put as a String.
        intent.putExtra("news_id", "" + newsList.get(position).id);
        activity.startActivity(intent);
    }

    /*
   * 注入webview点击图片回调方法
   * */
    private void injectImageScript() {
        // The script joins every img src into one comma-separated string, for example
        // "a.jpg,b.jpg,c.jpg". It then sets each image's onclick to pass that string and its own
        // src to openImage. It runs on every finished page, and assigning onclick replaces any
        // earlier handler.
        webView.loadUrl("javascript:(function(){ \n" +
                "                var objs = document.getElementsByTagName(\"img\");\n" +
                "\n" +
                "                var imgSrc = objs[0].src;\n" +
                "                for (var i = 1; i < objs.length; i++) {\n" +
                "                     imgSrc=imgSrc+\",\"+objs[i].src;\n" +
                "\n" +
                "                    };\n" +
                "                for(var i=0;i<objs.length;i++) \n" +
                "                {\n" +
                "                objs[i].onclick=function()\n" +
                "                    {  \n" +
                "                        window.imagelistner.openImage(imgSrc,this.src);\n" +
                "                    } \n" +
                "                }  \n" +
                "                })()");
    }

    public void release() {
        // Hands the WebView to WebViewUtils for destruction.
        WebViewUtils.destoryWebView(webView);
    }

    public void share(Platform mPlatform) {
        // The loading indicator is dismissed by every listener callback (complete, error and
        // cancel), and resume() also dismisses it when the activity returns.
        activity.showLoading("分享中...");
        mPlatform.share(shareParams);
        mPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                activity.dismissLoading();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                activity.dismissLoading();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                activity.dismissLoading();
            }
        });
    }

    public void setDetail(NEWS_DETAIL detail) {
        this.detail = detail;
        if (detail.getJump_url() != null && !isLocalUrl(detail.getJump_url())) {
            webView.loadUrl(detail.getJump_url());
        }

        shareParams = new Platform.ShareParams();
        shareParams.setTitle(detail.getTitle());
        // The share link is the server base URL followed by news/index_share with the news id as a
        // query parameter.
        shareParams.setUrl(ServerConfig.getBaseUrl() + "news/index_share?news_id="+detail.getId());
        shareParams.setImageUrl("http://www.media-share.example/108-108.png");
        shareParams.setShareType(Platform.SHARE_TEXT);
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // The QR code image is loaded with yy_img_news_default as its default image.
        qrCodeView.loadImageWithDefault(activity, detail.getQr_code(), R.mipmap.yy_img_news_default);
    }

    public void setNewsList(final ArrayList<NEWS> newsList) {
        this.newsList = newsList;
        // An empty list hides the about section, but the adapter is still set, so the list simply
        // shows zero rows.
        if (newsList.size() == 0) {
            aboutView.setVisibility(View.GONE);
        } else {
            aboutView.setVisibility(View.VISIBLE);
        }
        newsAdapter = new NewsAdapter(activity, newsList);
        contentList.setAdapter(newsAdapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openNewsDetail(position);
            }
        });
    }

    private static boolean isLocalUrl(String url) {
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("file") || scheme.equalsIgnoreCase("content"));
    }

    public void toggleOrientation() {
        // Reads the current configuration instead of any stored state, so it always flips the
        // orientation the screen shows right now.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void hideAbout() {
        // Hides the share bar (lay_share); the related-news section keeps its current visibility.
        shareView.setVisibility(View.GONE);
    }

    public void pause() {
        webView.onPause();
    }

    public void resume() {
        // Dismisses any loading indicator still showing, including one left by a share, before
        // resuming the WebView.
        activity.dismissLoading();
        webView.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weibo:
                // Weibo gets the title followed directly by the share link as its text. The two
                // WeChat targets get empty text and use the title and URL already in shareParams.
                shareParams.setText(detail.getTitle() + ServerConfig.getBaseUrl() + "news/index_share?news_id=" + detail.getId());
                share(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.ll_friend:
                shareParams.setText("");
                share(ShareSDK.getPlatform(WechatMoments.NAME));
                break;
            case R.id.ll_weixin:
                shareParams.setText("");
                share(ShareSDK.getPlatform(Wechat.NAME));
                break;
        }
    }

    /*
    * 获取点击的图片列表
    * */
    public class ImageJsInterface {

        private Context context;

        public ImageJsInterface(Context context) {
            this.context = context;
        }

        /**
         * 回调得到图片列表和点击的url
         */
        @JavascriptInterface
        public void openImage(final String imgSrc, final String clickedUrl) {
            io.valuesfeng.picker.f.c_2.a(new Runnable() {
                @Override
                public void run() {
                    // imgSrc is split on commas, so "a.jpg,b.jpg" gives two entries; a URL that
                    // itself contains a comma is split into two.
                    String imgArray[] = imgSrc.split(",");
                    // The list is built only on the first tap and then reused, so images from a
                    // later page load are not added.
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                        for (int i = 0; i < imgArray.length; i++) {
                            IMG img = new IMG(imgArray[i]);
                            imageList.add(img);
                        }
                    }
                    int i = 0;
                    //找点击的url二级，相等就返回对应的index
                    for (i = 0; i < imageList.size(); i++) {
                        if (clickedUrl.equals(imageList.get(i).getAblumImageUrl())) {
                            break;
                        }
                    }
                    //没找到时默认显示第一张
                    if (i >= imageList.size()) {
                        i = 0;
                    }
                    AblumsAcitivity.start(imageList, i, activity);
                }
            });

        }
    }

    private class NewsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Calling onDataLoaded and showing the rim view wait 500 ms after the page finishes,
            // while the image script is injected at once.
            rimView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.onDataLoaded();
                    rimView.setVisibility(View.VISIBLE);
                }
            }, 500);
            injectImageScript();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links open in a separate WebViewActivity with an empty title. Other
            // non-local URLs load in this WebView, and file or content links are dropped.
            // Returning true means the WebView never follows any link by itself.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                WebViewActivity.start(activity, "", url);
            } else if (!isLocalUrl(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
