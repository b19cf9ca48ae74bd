/*
 * Sets up the news tab screen: it builds the three news sub-tabs and runs a keyword search into
 * the shared list lv_content. getFragmentList turns the server's tab categories into
 * NewsItemFragment pages, while search hides the tab strip and drives NewsModel through getData.
 * Each result comes back through net4getNewsListSuccess, which settles the pull controls and page
 * state and then binds newsModel.news_list via setAdapter. Views and fields such as lv_content,
 * loadingPager, ll_tab and tab_all are inherited from BaseTabFragment.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

public class NewsFragment extends BaseTabFragment implements INewsModelDelegate {
    public static final String TAG = NewsFragment.class.getName();
    private NewsModel newsModel;
    public NewsHeaderAdapter adapter;

    @Override
    protected void configView() {

        appclassId = "1";
        navigationBar.setNaviTitle("透鲜资讯");
        navigationBar.refresh();
        navigationBar.refresh();
        la_search.setVisibility(View.VISIBLE);
        newsModel = new NewsModel();

    }

    @Override
    public ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> tab_cate_array) {
        // Needs at least three categories in tab_cate_array, or get(2) throws. Pages are ordered
        // index 2, index 0, then a copy of index 1 renamed "热点" (hot); that name matches neither
        // "全部" nor "益阳" in NewsItemFragment.getData, so the third page requests area "3".
        ArrayList<BaseFragment> list = new ArrayList<>();
        NewsItemFragment yishaoFragment = new NewsItemFragment(tab_cate_array.get(2));
        NewsItemFragment allFragment = new NewsItemFragment(tab_cate_array.get(0));
        NewsItemFragment hotFragment = new NewsItemFragment(new TAB_CATE(tab_cate_array.get(1).app_news_class_id, "热点"));
        list.add(yishaoFragment);
        list.add(allFragment);
        list.add(hotFragment);
        return list;
    }

    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> ad_list) {
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // Only the callback's news_list decides the page state (5 when non-empty, 4 otherwise),
        // while the rows shown come from newsModel.news_list.
        if (news_list != null && news_list.size() > 0) {
            loadingPager.setPageState(5);
        } else {
            loadingPager.setPageState(4);
        }

        if (newsModel.hasNext) {
            lv_content.setPullLoadEnable(true);
        } else {
            lv_content.setPullLoadEnable(false);
        }
        setAdapter();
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
    public void search(final String keyword) {
        // An empty or null keyword ends search mode: the tabs come back and the result pager is
        // hidden, but lv_content keeps its search listeners.
        if (TextUtils.isEmpty(keyword)) {
            ll_tab.setVisibility(View.VISIBLE);
            loadingPager.setVisibility(View.GONE);
        } else {
            loadingPager.setVisibility(View.VISIBLE);
            loadingPager.setPageState(2);
            ll_tab.setVisibility(View.GONE);
            // Listeners are replaced on every search so that refresh and load-more reuse the
            // current keyword.
            lv_content.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onLoadMore(int tag) {
                    getData(true, keyword);
                }

                @Override
                public void onRefresh(int tag) {
                    getData(false, keyword);
                }
            }, 0);
            getData(false, keyword);
            lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent_detail = new Intent(getActivity(), NewsDetailActivity.class);
                    // The position is shifted down by one to index newsModel.news_list, so
                    // position 1 opens the first news item; ids are sent as strings.
                    intent_detail.putExtra("news_id", "" + newsModel.news_list.get(i - 1).id);
                    intent_detail.putExtra("cate_id", "" + newsModel.news_list.get(i - 1).app_news_class_id);
                    startActivity(intent_detail);
                }
            });
        }
    }

    /**
     * Search requests pass type 2, the keyword, tab_all's class id and an empty area; isMore asks
     * for the next page instead of a fresh first page.
     */
    private void getData(boolean isMore, String searchTxt) {
        if (isMore) {
            newsModel.getMoreNewsList(2, searchTxt, tab_all.app_news_class_id, "", this);
        } else {
            newsModel.getNewsList(2, searchTxt, tab_all.app_news_class_id, "", this);
        }
    }
    private void setAdapter() {

        // The adapter wraps newsModel.news_list itself, so once bound a notify is enough; a new
        // adapter is built only when none exists or the list has lost it.
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new NewsHeaderAdapter(getActivity(), newsModel.news_list, null, null);
            lv_content.setAdapter(adapter);
        }

    }
}
