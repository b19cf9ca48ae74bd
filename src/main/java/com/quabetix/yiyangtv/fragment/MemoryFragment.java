/*
 * Shows a news list with a banner header, plus a search box that swaps it for a second list of
 * search results. Two NewsModel instances keep the plain list and the search results apart. The
 * isSearch flag, set by the search box, decides which model getData asks and which of the two
 * lists is visible. Both lists' refresh and load-more listeners go through getData, and every
 * reply returns to net4getNewsListSuccess, which tells the two apart by list identity. Emptying
 * the search box switches back to the plain list and banner.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.adapter.NewsListAdapter;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.header.HomeBannerHeader;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

public class MemoryFragment extends BaseFragment implements NavigationBar.NavigationBarListener,
        INewsModelDelegate {
    public final static String TAG = MemoryFragment.class.getName();

    private NavigationBar navigationBar;
    private XListView contentList;
    private LoadingPager loadingPager;
    private NewsHeaderAdapter adapter;
    private NewsModel newsModel;
    private HomeBannerHeader header;
    /**
     * True while search results are shown. The search action sets it and an empty box clears it;
     * getData and the banner pause/resume read it.
     */
    private boolean isSearch;
    /**
     * Search text captured when the search action fires. Later load-more and refresh calls in
     * search mode reuse it, not whatever the box holds now.
     */
    private String key;
    private XListView searchList;
    private ClearEditText searchEdit;
    private NewsModel searchModel;
    private NewsListAdapter searchContentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_memory, null);
        initView(view);
        initModel();
        return view;
    }

    /**
     * Search mode passes 2 and key, while plain mode passes 1, an empty key and "7"; both pass
     * "47". isMore chooses getMoreNewsList over getNewsList on the same model.
     */
    private void getData(boolean isMore) {
        if (isSearch) {
            if (isMore) {
                searchModel.getMoreNewsList(2, key, "47", "", this);
            } else {
                searchModel.getNewsList(2, key, "47", "", this);
            }
        } else {
            if (isMore) {
                newsModel.getMoreNewsList(1, "", "47", "7", this);
            } else {
                newsModel.getNewsList(1, "", "47", "7", this);
            }
        }
    }

    private void initModel() {
        newsModel = new NewsModel();
        searchModel = new NewsModel();
        getData(false);
    }


    private void initView(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.refresh();
        searchEdit = (ClearEditText) view.findViewById(R.id.edit_search);
        loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
        // The plain list starts in state 5. The search action sets state 2, and the reply then
        // sets 4 or 5.
        loadingPager.setState(5);
        contentList = (XListView) view.findViewById(R.id.lv_content);
        // Load-more stays off until a reply reports newsModel.hasNext.
        contentList.setPullLoadEnable(false);
        header = new HomeBannerHeader(getActivity());
        contentList.addHeaderView(header.view);
        // Both lists' listeners call getData, which picks the model by isSearch rather than by
        // which list fired.
        contentList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int limit) {
                getData(true);
            }

            @Override
            public void onRefresh(int start) {
                getData(false);
            }
        }, 0);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Only contentList carries the banner header added above, so its offset is one
                // larger than searchList's. A tap at position 2 opens news_list.get(0) here, while
                // position 1 does the same in the search list.
                intent.putExtra("news_id", "" + newsModel.news_list.get(position - 2).id);
                startActivity(intent);
            }
        });
        searchList = (XListView) view.findViewById(R.id.lv_content1);
        searchList.setVisibility(View.GONE);
        searchList.setPullLoadEnable(false);
        searchList.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore(int limit) {
                getData(true);
            }

            @Override
            public void onRefresh(int start) {
                getData(false);
            }
        }, 0);
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                intent.putExtra("news_id", "" + searchModel.news_list.get(position - 1).id);
                startActivity(intent);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search. Returning false leaves the
                // event unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingPager.setState(2);
                    isSearch = true;
                    key = textView.getText().toString();
                    getData(false);
                    contentList.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty box leaves search mode. It shows the plain list, restores state 5
                // and clears isSearch, so later loads go to newsModel.
                if (TextUtils.isEmpty(s)) {
                    loadingPager.setState(5);
                    contentList.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    isSearch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setAdapter() {
        if (adapter == null || contentList.getAdapter() == null) {
            // The adapter reads newsModel.news_list. Later replies only trigger
            // notifyDataSetChanged, and banner ads go separately through header.setAds.
            adapter = new NewsHeaderAdapter(getActivity(), newsModel.news_list, null, null);
            contentList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setSearchAdapter() {
        if (searchContentAdapter == null || searchList.getAdapter() == null) {
            searchContentAdapter = new NewsListAdapter(getActivity(), searchModel.news_list);
            searchList.setAdapter(searchContentAdapter);
        } else {
            searchContentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {

    }

    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {

    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> news_list) {

    }

    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> ad_list) {
        // Each model hands over its own list, so the list tells which model answered.
        boolean search = news_list == searchModel.news_list;
        contentList.stopLoadMore();
        contentList.stopRefresh();
        contentList.setPullLoadEnable(newsModel.hasNext);
        // The pager is updated only when the reply belongs to the mode now shown. For example, if
        // a plain-list reply lands after a search has started, search is false and isSearch is
        // true. The pager then keeps the search state, while the plain list is still refreshed
        // below.
        if (search == isSearch) {
            // A null or empty list gives state 4; anything else gives state 5.
            if (news_list != null && news_list.size() > 0) {
                loadingPager.setState(5);
            } else {
                loadingPager.setState(4);
            }
        }
        // The reply is routed by the model that was asked, not by the mode at arrival.
        if (search) {
            searchList.stopLoadMore();
            searchList.stopRefresh();
            // Load-more on each list follows its own model's hasNext.
            searchList.setPullLoadEnable(searchModel.hasNext);
            setSearchAdapter();
        } else {
            contentList.stopLoadMore();
            contentList.stopRefresh();
            contentList.setPullLoadEnable(newsModel.hasNext);
            setAdapter();
            // Ads from the reply reach the banner only on the plain-list path; search replies
            // leave the banner as it was.
            header.setAds(ad_list);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner lives in the plain list's header, so it is paused and resumed only when that
        // list is in use.
        if (!isSearch) {
            header.pauseBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isSearch) {
            header.resumeBanner();
        }
    }
}
