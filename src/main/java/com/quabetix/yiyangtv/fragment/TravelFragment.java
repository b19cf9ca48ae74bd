/*
 * Shows a searchable, pull-to-refresh list of travel news with a banner header, loaded through
 * NewsModel. onCreateView builds the views, then initModel creates the model and fetches the first
 * page. Refresh, load-more and search all go through getData, which passes the current searchKey
 * with this fragment as delegate. Results come back in net4getNewsListSuccess, which ends the
 * list's refresh state, sets the pager state, fills the banner, and binds or refreshes the adapter
 * over the model's news_list. Tapping a row opens TravelDetailActivity with that row's news id.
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
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.adapter.TravelListAdapter;
import com.quabetix.yiyangtv.activity.travel.TravelDetailActivity;
import com.quabetix.yiyangtv.header.BannerHeader;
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

public class TravelFragment extends BaseFragment implements NavigationBar.NavigationBarListener,
        INewsModelDelegate {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.TravelFragment";

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private XListView lv_content;
    private BannerHeader header;

    private TravelListAdapter adapter;
    private NewsModel newsModel;

    private ClearEditText edit_search;
    /**
     * True while searchKey is non-empty; net4getNewsListSuccess reads it to strip banner ads from
     * search results.
     */
    private boolean isSearch;
    private String searchKey = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.yy_fragment_travel, null);
        initView(contentView);
        initModel();
        return contentView;
    }

    private void initView(View contentView) {

        edit_search = (ClearEditText) contentView.findViewById(R.id.edit_search);
        // The keyboard's search action runs the query and hides the keyboard. Returning false
        // leaves the action unconsumed.
        edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    closeKeyBoard();
                }
                return false;
            }
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a field that has become empty triggers a search. Clearing the text reloads
                // the unfiltered list, while typing alone sends no query.
                if (TextUtils.isEmpty(s)){
                    search(s.toString());
                }

            }
        });



        navigationBar = (NavigationBar) contentView.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        navigationBar.refresh();


        loadingPager = (LoadingPager) contentView.findViewById(R.id.loadingPager);
        // Starts in state 5, the same state the first response sets when it returns results.
        loadingPager.setState(5);

        lv_content = (XListView) contentView
                .findViewById(R.id.lv_content);
        // Load-more stays off until a response arrives and enables it from newsModel.hasNext.
        lv_content.setPullLoadEnable(false);
        lv_content.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onRefresh(int id) {
                getData(false);
            }

            @Override
            public void onLoadMore(int id) {
                getData(true);
            }
        }, 0);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), TravelDetailActivity.class);
                // Subtracts 2 to turn the list position into a news_list index, so position 2
                // opens the first news item. The first two positions are not data rows.
                intent.putExtra("news_id",
                        "" + newsModel.news_list.get(position - 2).id);
                startActivity(intent);
            }
        });
        header = new BannerHeader(getActivity());
        lv_content.addHeaderView(header.view);
    }

    /**
     * Stores the key, marks whether a search is active, and reloads from the first page. An empty
     * string returns to the normal list.
     */
    @Override
    public void search(String s) {
        this.searchKey = s;
        if (searchKey.isEmpty()) {
            isSearch = false;
        } else {
            isSearch = true;
        }
        getData(false);
    }

    private void initModel() {
        newsModel = new NewsModel();
        getData(false);
    }

    /**
     * With more set, getMoreNewsList fetches the next page; otherwise getNewsList reloads from the
     * start. Both pass the current searchKey, so paging keeps the active filter.
     */
    private void getData(boolean more) {
        if (more) {
            newsModel.getMoreNewsList(2, searchKey, "33", "8",
                    this);
        } else {
            newsModel
                    .getNewsList(2, searchKey, "33", "8", this);
        }

    }

    /**
     * The adapter is built only once, over newsModel.news_list. After that, each response just
     * notifies it, so changes appear only through that list object.
     */
    private void setAdapter() {
        if (adapter != null && lv_content.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new TravelListAdapter(getActivity(),
                    newsModel.news_list);
            lv_content.setAdapter(adapter);
        }
    }

    @Override
    public void navigationLeft() {
        getActivity().finish();
    }

    @Override
    public void navigationRight() {
        ShareUtils.showMyShare(getActivity(), "我正在使用智慧益阳APP，小伙伴们快来围观吧", "");
    }

    @Override
    public void net4getNewsListSuccess(ArrayList<NEWS> list,
                                       ArrayList<GOODS_AD> list_ad) {
        lv_content.stopRefresh();
        lv_content.stopLoadMore();
        // Load-more is enabled only while the model reports another page.
        lv_content.setPullLoadEnable(newsModel.hasNext);
        // A null or empty list sets the pager to state 4; any result sets state 5.
        if (list != null && list.size() > 0) {
            loadingPager.setState(5);
        } else {
            loadingPager.setState(4);
        }

        // search results show no banner ads
        if (null != list_ad) {
            if (isSearch) {
                list_ad.clear();
            }
            // Clearing the list before setAds is what empties the banner during a search. A null
            // ad list skips setAds and leaves the previous banner.
            header.setAds(list_ad);
        }

        setAdapter();
    }

    /**
     * The detail and related-news callbacks belong to INewsModelDelegate but do nothing on this
     * screen.
     */
    @Override
    public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {

    }

    @Override
    public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {

    }

    @Override
    public void net4getAboutNewsSuccess(ArrayList<NEWS> list) {

    }

}
