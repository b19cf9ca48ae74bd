/*
 * Shows a news feed with an ad banner header and a separate search-result list in the same screen,
 * switching between them with the is_search flag. getData picks the model (newsModel for the feed,
 * searchModel for search) from that flag, and net4getNewsListSuccess uses the same flag, as it
 * stands when the reply arrives, to decide which list to stop refreshing, which adapter to update
 * and whether the banner gets the returned ads. Pressing search sets the flag and key, then
 * fetches; emptying the box clears the flag and shows the feed again without a new request.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.belraria.framework.ui.view.listview.XListView;
import com.belraria.framework.ui.view.listview.XListView.IXListViewListener;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.adapter.NewsListAdapter;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.header.HomeBannerHeader;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.NavigationBar.NavigationBarListener;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;
import com.quabetix.yiyangtv.widget.ClearEditText;

import java.util.ArrayList;

public class BenefitFragment extends BaseFragment implements NavigationBarListener,INewsModelDelegate {
	public static final String TAG = "com.quabetix.yiyangtv.fragment.BenefitFragment";
	private ClearEditText edit_search;
	private XListView lv_content,lv_content1;
	private NewsHeaderAdapter adapter;
	/**
	 * Two NewsModel instances keep the feed and search results in separate lists, so switching
	 * back from search shows the feed as it was.
	 */
	private NewsModel newsModel,searchModel;
	private NavigationBar navigationBar;
	private boolean is_search;
	private NewsListAdapter searchContentAdapter;
	private String key;
	private HomeBannerHeader header;
	private LoadingPager loadingPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_memory, null);
		initView(view);
		initModel();
		return view;
	}

	private void initView(View view) {
		navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.setNaviTitle("公益长廊");
		navigationBar.refresh();
		edit_search = (ClearEditText) view.findViewById(R.id.edit_search);
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		loadingPager.setState(5);
		lv_content = (XListView) view.findViewById(R.id.lv_content);
		header = new HomeBannerHeader(getActivity());
		lv_content.setPullLoadEnable(false);
		lv_content.addHeaderView(header.view);
		lv_content.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				getData(false);
			}

			@Override
			public void onLoadMore(int id) {
				getData(true);
			}
		}, 0);
		lv_content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(getActivity(),NewsDetailActivity.class);
				// Rows before the news items shift positions by 2 in this list (the banner header
				// is one of them), so tapping position 2 opens news_list.get(0).
				it.putExtra("news_id", ""+newsModel.news_list.get(position-2).id);
				startActivity(it);
			}
		});
		lv_content1 = (XListView) view.findViewById(R.id.lv_content1);
		lv_content1.setVisibility(View.GONE);
		lv_content1.setPullLoadEnable(false);
		lv_content1.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				getData(false);
			}

			@Override
			public void onLoadMore(int id) {
				getData(true);
			}
		}, 0);
		lv_content1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent it = new Intent(getActivity(),NewsDetailActivity.class);
				// The search list has no banner, so its offset is 1: position 1 opens the first
				// search result.
				it.putExtra("news_id", ""+searchModel.news_list.get(position-1).id);
				startActivity(it);
			}
		});
		edit_search
				.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// is_search and key must be set before getData, which reads both to
							// choose the search model and its keyword.
							loadingPager.setState(2);
							is_search = true;
							key = v.getText().toString();
							getData(false);
							lv_content.setVisibility(View.GONE);
							lv_content1.setVisibility(View.VISIBLE);
						}

						return false;
					}
				});
		edit_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an empty box leaves search mode; editing to other text keeps the last
				// results until search is pressed again.
				if(TextUtils.isEmpty(s)){
					loadingPager.setState(5);
					lv_content.setVisibility(View.VISIBLE);
					lv_content1.setVisibility(View.GONE);
					is_search = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	private void getData(boolean isMore){
		if(is_search){
			// The feed and search requests differ in their first argument, keyword and last
			// argument; both pass "95".
			if(isMore)
				searchModel.getMoreNewsList(2, key, "95","" , this);
			else
				searchModel.getNewsList(2, key, "95","" , this);
		}else{
			if(isMore)
				newsModel.getMoreNewsList(1, "", "95", "6", this);
			else
				newsModel.getNewsList(1, "", "95", "6", this);

		}
	}
	
	private void initModel() {
		newsModel = new NewsModel();
		searchModel = new NewsModel();
		getData(false);
	}

	@Override
	public void net4getNewsListSuccess(ArrayList<NEWS> news, ArrayList<GOODS_AD> ads) {
		// The pager state follows only whether this reply had news, whichever list it belongs to.
		if(news != null && news.size() > 0){
			loadingPager.setState(5);
		}else{
			loadingPager.setState(4);
		}
		if(is_search){
			lv_content1.stopRefresh();
			lv_content1.stopLoadMore();
			// Load-more stays enabled only while the model reports another page through hasNext.
			lv_content1.setPullLoadEnable(searchModel.hasNext);
			setSearchAdapter();
		}else{
			lv_content.stopRefresh();
			lv_content.stopLoadMore();
			lv_content.setPullLoadEnable(newsModel.hasNext);
			setAdapter();
			// The banner is refreshed only from feed replies; search replies leave it unchanged.
			header.setAds(ads);
		}
	}

	/**
	 * These delegate callbacks are not used by this screen, which only requests news lists.
	 */
	@Override
	public void net4getNewsDetailsSuccess(NEWS_DETAIL detail) {
		
	}

	@Override
	public void net4getAboutNewsSuccess(ArrayList<NEWS> arrayList) {
		
	}

	@Override
	public void net4getTravelDetailSuccess(TRAVEL_DETAIL detail) {
	}

	private void setAdapter() {
		// The first reply creates the adapter around newsModel.news_list; later replies only
		// notify it, so new items reach it only through that same list object.
		if (adapter != null
				&& lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new NewsHeaderAdapter(getActivity(), newsModel.news_list,null,null);
			lv_content.setAdapter(adapter);
		}
	}
	private void setSearchAdapter() {
		if (searchContentAdapter != null
				&& lv_content1.getAdapter() != null) {
			searchContentAdapter.notifyDataSetChanged();
		} else {
			// Search results use a plain NewsListAdapter, while the feed uses NewsHeaderAdapter.
			searchContentAdapter = new NewsListAdapter(getActivity(), searchModel.news_list);
			lv_content1.setAdapter(searchContentAdapter);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// The banner stops while hidden and plays again on resume, only outside search mode.
		if(!is_search)
			header.pauseBanner();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(!is_search)
			header.resumeBanner();
	}
}
