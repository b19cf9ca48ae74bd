/*
 * Runs in one of two modes, chosen by the constructor argument. Type 1 shows a list of news items
 * for the id from setNewData, turns load-more on when the model reports more pages, and opens
 * NewsDetailActivity when a row is tapped. Any other type fetches the list for the id from
 * setInitData, asks for details of the first item, and loads its jump URL in a WebView that can
 * play video. Both modes share one NewsModel, and its callbacks check type to choose a branch. The
 * requests go out in onCreateView, so the matching setter must be called first.
 */
package com.quabetix.yiyangtv.fragment.famous;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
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
 * The no-argument constructor leaves type at 0, so such an instance takes the web layout path.
 */
@SuppressLint("ValidFragment")
public class FamousNewFragment extends BaseFragment implements INewsModelDelegate {
    /**
     * Category id for the type 1 list; given through setNewData.
     */
    private String dataLeftNew_id;
    /**
     * Category id for the web mode's list request; given through setInitData.
     */
    private String dataRightInit_id;

    private XListView listview;
    private NewsModel newsModel;
    private NewsHeaderAdapter adapter;
    private LoadingPager loadingPagerLeft;

    private LinearLayout content_view;
    private FrameLayout video_view;
    private View view;
    /**
     * 1 selects list mode; any other value selects web mode. The WebView lifecycle hooks act only
     * when the value is exactly 2.
     */
    private int type;
    /**
     * Filled from the detail response just before the WebView is set up; null until then.
     */
    private String url;

    public FamousNewFragment(int carryType) {
        super();
        type = carryType;
    }

    public FamousNewFragment() {
        super();
    }

    /**
     * Both calls pass 1 as the first argument and the list id, so no page number is passed from
     * here.
     */
    private void getData(boolean more) {
        if (more) {
            newsModel.getMoreNewsList(1, "", dataLeftNew_id, "", this);
        } else {
            newsModel.getNewsList(1, "", dataLeftNew_id, "", this);
        }
    }

    /**
     * Web mode fetches this list only to take its first item in net4getNewsListSuccess.
     */
    private void getDataRight() {
        newsModel.getNewsList(1, "", dataRightInit_id, "", this);
    }

    /**
     * onCreateView calls this after initView has already sent the first list request.
     */
    private void initLoad(View view) {
        if (type == 1) {
            loadingPagerLeft = (LoadingPager) view.findViewById(R.id.loadingPagerLeft);
            // 2: loading
            loadingPagerLeft.setState(2);
            loadingPagerLeft.setNetworkRetryListenner(new NetworkRetryListener() {
                @Override
                public void onRetry() {
                    getData(false);
                }
            });
            loadingPagerLeft.setEmptyImage(R.mipmap.yy_img_none_order);
            loadingPagerLeft.setEmptyDesc("暂无发布内容");
        }
    }

    private void initModel() {
        // Must run before initView, which sends requests through this model.
        newsModel = new NewsModel();
    }

    private void initView(View view) {
        if (type == 1) {
            listview = (XListView) view.findViewById(R.id.listview);
            listview.setPullRefreshEnable(true);
            listview.setPullLoadEnable(false);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    //跳到新闻详情
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    // The offset of one maps the tapped row at position 1 to the first news entry,
                    // index 0.
                    intent.putExtra("news_id", "" + newsModel.news_list.get(position - 1).id);
                    startActivity(intent);
                }
            });

            listview.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onLoadMore(int page) {
                    getData(true);
                }

                @Override
                public void onRefresh(int page) {
                    getData(false);
                }
            }, 0);

            getData(false);
        } else {

            video_view = (FrameLayout) view.findViewById(R.id.video_view);
            content_view = (LinearLayout) view.findViewById(R.id.layout_content);
            webView = (VideoEnabledWebView) view.findViewById(R.id.webview_webView);
            // The WebView is set up only once the detail response arrives, in
            // net4getNewsDetailsSuccess.
            getDataRight();

        }

    }

    private VideoEnabledWebView webView;
    private FullscreenChromeClient webChromeClient;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initWebviewConfig() {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description,
                                        final String failingUrl) {
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Each link is loaded in this same view, and returning true marks it as handled
                // here.
                view.loadUrl(url);
                return true;
            }
        });
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);


        // 缓存配置
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Gets the content and video layouts found in initView so it can switch between them.
        webChromeClient = new FullscreenChromeClient(content_view, video_view) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        };

        webView.setWebChromeClient(webChromeClient);
        // If the detail response has no jump URL, the view is set up but nothing loads.
        if (url != null) {
            webView.loadUrl(url);
        }


    }

    private void setAdapter() {
        // The adapter was built over newsModel.news_list, so later responses only notify it
        // instead of rebuilding it.
        if (adapter != null && listview.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewsHeaderAdapter(getActivity(), newsModel.news_list, null, null);
            listview.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (type == 1) {
            view = inflater.inflate(R.layout.yy_fragment_famous_new, null);
        } else {
            view = inflater.inflate(R.layout.yy_fragment_famous_unit, null);
        }
        initModel();
        initView(view);
        initLoad(view);
        return view;
    }


    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> list) {

    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {
        // Each detail response sets up the WebView again and loads the new URL.
        url = news_detail.getJump_url();
        initWebviewConfig();
    }

    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> ad_list) {
        // This callback serves both modes: list mode updates the list, and web mode chains a
        // detail request.
        if (type == 1) {
            listview.stopLoadMore();
            listview.stopRefresh();
            // 5: content shown, 4: empty
            if (news_list != null && news_list.size() > 0) {
                loadingPagerLeft.setState(5);
            } else {
                loadingPagerLeft.setState(4);
            }

            // Load-more starts off in initView and is on only while the model reports a next page.
            if (newsModel.hasNext) {
                listview.setPullLoadEnable(true);
            } else {
                listview.setPullLoadEnable(false);
            }
            setAdapter();
        } else {
            // Only the first item's id is used; an empty or null list leaves the WebView without a
            // page.
            if(news_list!=null && news_list.size() > 0)
                newsModel.getNewsDetails(String.valueOf(news_list.get(0).id), this);
        }

    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only in web mode is webView assigned; in list mode it stays null.
        if (type == 2) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type == 2) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (type == 2) {
            // Only type 2 releases the WebView here, through the shared helper.
            WebViewUtils.destoryWebView(webView);
        }
    }


    /**
     * Must be called before onCreateView, where the web mode request reads this id.
     */
    public void setInitData(String id) {
        this.dataRightInit_id = id;
    }

    /**
     * Must be called before onCreateView, where list mode sends its first request with this id.
     */
    public void setNewData(String id) {
        this.dataLeftNew_id = id;
    }
}
