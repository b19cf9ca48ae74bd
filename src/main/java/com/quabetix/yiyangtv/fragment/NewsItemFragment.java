/*
 * Shows one news category as a pull-to-refresh list under an ad banner. The category comes in
 * through the constructor; onCreateView wires the views in initView, then initModel sets the page
 * state and asks NewsModel for the first page. Refresh, load-more and the retry button all go back
 * through getData, and every successful reply lands in net4getNewsListSuccess, which copies the
 * rows into news_list and hands the ads to the banner header. Banner scrolling follows the
 * fragment's pause and resume.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.header.HomeBannerHeader;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewsItemFragment extends BaseFragment implements INewsModelDelegate,XListView.IXListViewListener{

    //view
    private LoadingPager loadingPager;
    private XListView lv_news;
    private NewsModel newsModel;
    private NewsHeaderAdapter newsContentAdapter;
    private HomeBannerHeader header;
    /**
     * Owned here and shared with the adapter: it is cleared and refilled in place, never replaced,
     * so notifyDataSetChanged sees the new rows.
     */
    private ArrayList<NEWS> news_list = new ArrayList<NEWS>();

    /**
     * Leaves tab_cate null, in which case getData sends no request and the list stays empty.
     */
    public NewsItemFragment(){}
    public NewsItemFragment(TAB_CATE tab_cate) {
        this.tab_cate = tab_cate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.yy_fragment_news_item, null);
        initView(view);
        // Runs after initView because the request's callbacks use lv_news, loadingPager and
        // header.
        initModel();
        return view;
    }


    private void initModel() {
        loadingPager.setPageState(2);
        newsModel = new NewsModel();
        getData(false);
    }

    private void initView(View v) {

        lv_news = (XListView) v.findViewById(R.id.lv_news);
        loadingPager = (LoadingPager) v.findViewById(R.id.loadingPager);
        // This state lasts only until initModel, which sets state 2 right after.
        loadingPager.setPageState(5);
        lv_news.setPullLoadEnable(true);
        lv_news.setPullRefreshEnable(true);
        header = new HomeBannerHeader(getActivity());
        // The banner is a list header, so it shifts every row's position seen by the click
        // handler.
        lv_news.addHeaderView(header.view);

        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent_detail = new Intent(getActivity(), NewsDetailActivity.class);
                // Subtracts two from the position because the banner header and one more leading
                // position come before the news rows; position 2 opens news_list index 0.
                intent_detail.putExtra("news_id", ""+news_list.get(i-2).id);
                intent_detail.putExtra("cate_id", ""+news_list.get(i-2).app_news_class_id);
                startActivity(intent_detail);
            }
        });
        lv_news.setXListViewListener(this,0);

        loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
            @Override
            public void onRetry() {
                getData(false);
            }
        });
    }

    /**
     * Maps the category name to an area code: "全部" (all) gives "1", "益阳" gives "2", anything else
     * "3"; for example the "热点" page built by NewsFragment sends "3". Category pages pass type 1
     * and an empty keyword.
     */
    private void getData(boolean isMore) {
        if (tab_cate != null) {
            String area="1";
            if (tab_cate.cate_name.equals("全部")) {
                area = "1";
            }else if (tab_cate.cate_name.equals("益阳")) {
                area = "2";
            }else {
                area = "3";
            }
            if (isMore) {
                newsModel.getMoreNewsList(1,"", tab_cate.app_news_class_id,area, this);
            } else {
                newsModel.getNewsList(1,"", tab_cate.app_news_class_id, area, this);
            }
        }

    }


    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> ad_list) {

        lv_news.stopRefresh();
        lv_news.stopLoadMore();
        if (newsModel.hasNext) {
            lv_news.setPullLoadEnable(true);
        } else {
            lv_news.setPullLoadEnable(false);
        }
        if (news_list != null && news_list.size() > 0) {
            loadingPager.setPageState(5);
        } else {
            loadingPager.setPageState(4);
        }

        // The shown rows are replaced with exactly what this callback delivers, for refresh and
        // load-more alike.
        this.news_list.clear();
        this.news_list.addAll(news_list);
        setAdapter();
        // Ads are refreshed on every reply, after the rows.
        header.setAds(ad_list);

    }



    private void setAdapter() {

        if (newsContentAdapter != null && lv_news.getAdapter() != null) {
            newsContentAdapter.notifyDataSetChanged();
        } else {
            newsContentAdapter = new NewsHeaderAdapter(getActivity(), news_list,null,null);
            lv_news.setAdapter(newsContentAdapter);
        }

    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL detail) {

    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> news_list) {

    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {

    }

    @Override
    public void onRefresh(int tag) {
        getData(false);
    }

    @Override
    public void onLoadMore(int tag){
          getData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        header.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        header.resumeBanner();
    }

    @Override
    public void onMessageResponseFail(JSONObject response, String url, String tag, int errno) {
        // Any failed request, whatever its url or errno, sets page state 3.
        loadingPager.setPageState(3);
    }
}
