/*
 * Screen for the user's collected news: a navigation bar, a loading pager and an XListView whose
 * adapter is built over model.news_list. Pager retry, pull to refresh, load more and every
 * EventNotifyCollect event all call loadCollects, with isMore true only for load more. Each
 * net4getNewsListSuccess stops both list indicators, picks the pager state by whether data was
 * empty, allows load more only while model.hasNext, and refreshes the adapter. The activity stays
 * registered on the default EventBus from onCreate until onDestroy.
 */
package com.quabetix.yiyangtv.activity.news;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NewsListAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyCollect;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

public class NewsCollectActivity extends BaseActivity implements NavigationBar.NavigationBarListener, INewsModelDelegate {
    private NewsModel model;
    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView listView;
    private NewsListAdapter adapter;

    private void loadCollects(boolean isMore) {
    }

    private void initNavigationBar() {
        this.navigationBar = (NavigationBar) this.findViewById(R.id.navigationBar);
        this.navigationBar.setNavigationBarListener(this);
    }

    private void initModel() {
        this.model = new NewsModel();
        this.loadCollects(false);
    }

    private void initList() {
        this.loadingPager = (LoadingPager) this.findViewById(R.id.loadingPager);
        // State 2 holds until a list response sets 5 or 4.
        this.loadingPager.setState(2);
        this.loadingPager.setEmptyDesc("暂无收藏");
        this.loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                loadCollects(false);
            }
        });

        this.listView = (XListView) this.findViewById(R.id.lv_content);
        // Load more starts off; each response turns it on only while model.hasNext is true.
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(true);
        this.listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh(int id) {
                loadCollects(false);
            }

            @Override
            public void onLoadMore(int id) {
                loadCollects(true);
            }
        }, 0);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {
            }
        });
    }

    private void updateAdapter() {
        if (this.adapter != null && this.listView.getAdapter() != null) {
            this.adapter.notifyDataSetChanged();
        } else {
            this.adapter = new NewsListAdapter(this, this.model.news_list);
            this.listView.setAdapter(this.adapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yy_activity_news_collect);
        // Registration is paired with the unregister in onDestroy so the bus stops delivering to a
        // destroyed activity.
        EventBus.getDefault().register(this);

        this.initNavigationBar();
        this.initList();
        this.initModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any EventNotifyCollect posted while registered triggers a reload from the first page.
     */
    @Subscribe
    public void onEventMainThread(EventNotifyCollect event) {
        this.loadCollects(false);
    }


    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> data,
                                       ArrayList<GOODS_AD> adv) {
        // Both indicators are stopped because this one callback answers refresh and load more
        // alike.
        this.listView.stopRefresh();
        this.listView.stopLoadMore();

        if (data != null && data.size() > 0) {
            this.loadingPager.setState(5);
        } else {
            this.loadingPager.setState(4);
        }

        // model.hasNext decides whether a pull up may request another page.
        if (this.model.hasNext) {
            this.listView.setPullLoadEnable(true);
        } else {
            this.listView.setPullLoadEnable(false);
        }

        this.updateAdapter();
    }

    /**
     * The remaining delegate callbacks have nothing to show on this screen and are left empty.
     */
    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> news) {
    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL detail) {
    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL detail) {
    }
}
