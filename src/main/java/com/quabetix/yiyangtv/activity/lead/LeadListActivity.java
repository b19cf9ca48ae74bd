/*
 * Lists the news of one column given by the "tab_cate" extra, with a banner header,
 * pull-to-refresh, paging and keyword search. Every load goes through loadNewsList, which asks
 * NewsModel for the first page or the next one. Results come back to net4getNewsListSuccess, which
 * ends the pull gestures, enables paging from newsModel.hasNext, picks a loading state and
 * refreshes the adapter and banner ads. The keyword is shared state: a search action or clearing
 * the box sets it and reloads from the first page, and later refreshes and page loads reuse it.
 * onCreate must read the extra before building views, because the title and every request use
 * tabCate.
 */
package com.quabetix.yiyangtv.activity.lead;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NewsListAdapter3;
import com.quabetix.yiyangtv.header.HomeBannerHeader;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

/**
 * 栏目新闻列表
 */
public class LeadListActivity extends BaseActivity implements NavigationBar.NavigationBarListener, INewsModelDelegate {

    /**
     * 页面需要的栏目
     **/
    private TAB_CATE tabCate;
    private boolean isClerk;

    private String keyword = "";  //关键字

    private NewsModel newsModel;
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private NewsListAdapter3 adapter;

    private HomeBannerHeader headerHelper;

    private ClearEditText searchEdit;

    /**
     * 加载新闻
     *
     * @param isLoadMore 是否是加载更多
     */
    private void loadNewsList(boolean isLoadMore) {
        // The news type sent is "4" when isClerk is true and "5" otherwise; it travels with the
        // current keyword and the column id from tabCate.
        String app_news_type = isClerk ? "4" : "5";

        if (isLoadMore) {
            // The model answers both the first-page and next-page calls through
            // net4getNewsListSuccess.
            newsModel.getMoreNewsList(2, keyword, tabCate.app_news_class_id, app_news_type, this);
        } else {
            newsModel.getNewsList(2, keyword, tabCate.app_news_class_id, app_news_type, this);
        }
    }


    /**
     * 设置关键字并搜索
     **/
    private void setKeyword(String keyword) {
        // Storing the keyword before loading means later refreshes and page loads keep filtering
        // by it.
        this.keyword = keyword;
        loadNewsList(false);
    }

    private void initNavigationBar() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        //标题为栏目序号加栏目名称
        navigationBar.setNaviTitle(tabCate.position + tabCate.cate_name);
        navigationBar.hideRightViews();


        loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.showState(5);
        // Retrying reloads from the first page with the current keyword.
        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                loadNewsList(false);
            }
        });
    }

    private void loadInitialData() {
        newsModel = new NewsModel();

        loadNewsList(false);
    }


    private void initListView() {
        listView = (XListView) findViewById(R.id.lv_content);
        listView.setPullLoadEnable(false);
        // Paging starts disabled and is turned on or off by each response according to
        // newsModel.hasNext.
        listView.setPullRefreshEnable(true);

        //设置header
        headerHelper = new HomeBannerHeader(this);
        listView.addHeaderView(headerHelper.view);


        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int giId) {
                loadNewsList(true);
            }

            @Override
            public void onRefresh(int giId) {
                loadNewsList(false);
            }
        }, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(LeadListActivity.this, LeadDetailActivity.class);
                intent.putExtra("is_clerk", isClerk);
                // Two rows come before the news items, one of them the banner header added above,
                // so position 2 opens news_list[0]; the id is turned into a string for the extra.
                intent.putExtra("news_id", newsModel.news_list.get(position - 2).id + "");
                startActivity(intent);
            }
        });


        searchEdit = (ClearEditText) findViewById(R.id.edit_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setKeyword(textView.getText().toString());

                    hideSoftKeyboard();
                }
                // Returning false leaves the editor action to the default handling as well.
                return false;
            }
        });

        // 输入框被清空时重新加载列表
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only empty text triggers a reload, so typing alone does not search; clearing the
                // box resets the list to all news of the column.
                if (TextUtils.isEmpty(charSequence)) {
                    setKeyword(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * 刷新adapter
     **/
    private void refreshAdapter() {
        // The adapter is bound to newsModel.news_list once and only notified after that, so new
        // pages appear only through changes to that same list.
        if (adapter != null && listView.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewsListAdapter3(this, newsModel.news_list);
            listView.setAdapter(adapter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yy_activity_lead_list);
        tabCate = (TAB_CATE) getIntent().getSerializableExtra("tab_cate");

        //初始化控件
        initNavigationBar();
        initListView();

        loadInitialData();
    }

    //INewsModelDelegate监听
    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> data, ArrayList<GOODS_AD> advertisements) {
        // Both gestures are ended whatever the request was, since the callback does not say which
        // kind it answers.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setPullLoadEnable(newsModel.hasNext);

        if (data != null && data.size() > 0) {
            // State 5 is shown when the response holds at least one item, state 4 when it is null
            // or empty.
            loadingPager.showState(5);
        } else {
            loadingPager.showState(4);
        }

        refreshAdapter();
        //设置广告
        headerHelper.setAds(advertisements);
    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> data) {

    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL data) {

    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL data) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner is paused and resumed together with the activity.
        headerHelper.pauseBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerHelper.resumeBanner();
    }
}
