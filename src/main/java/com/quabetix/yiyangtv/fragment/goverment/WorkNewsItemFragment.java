/*
 * Shows a paged news list for a tab's class and opens NewsDetailActivity for a tapped item.
 * onCreateView must run initView and initLoad before initModel, because initModel touches txt_none
 * and loadingPager and may start the first request. The first load, pull-down and retry fetch the
 * first list; pull-up calls getMoreNewsList. Every answer arrives in net4getNewsListSuccess, which
 * ends both pull indicators, turns load-more on or off from hasNext and refreshes the adapter.
 */
package com.quabetix.yiyangtv.fragment.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.adapter.NewsHeaderAdapter;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

public class WorkNewsItemFragment extends BaseFragment implements
		INewsModelDelegate {
	private TextView txt_none;

	/**
	 * Leaves tab_cate null, and initModel answers that with the none text and no request.
	 */
	public WorkNewsItemFragment() {
	}

	public WorkNewsItemFragment(TAB_CATE tab) {
		this.tab_cate = tab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_work_news, null);
		initView(view);
		initLoad(view);
		initModel();
		return view;
	}

	private LoadingPager loadingPager;

	/** 访问网络 */
	private void getData(boolean more) {
		// Both calls pass 1, empty strings and the tab's class id; only the method differs.
		if (more)
			newsModel.getMoreNewsList(1, "", tab_cate.app_news_class_id, "",
					this);
		else
			newsModel.getNewsList(1, "", tab_cate.app_news_class_id, "", this);
	}

	private void initLoad(View view) {
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				getData(false);
			}
		});
	}

	private void initModel() {
		newsModel = new NewsModel();
		// Without a class id, the none text replaces the loading pager; otherwise the pager shows
		// state 2 while the first list loads.
		if (tab_cate == null || TextUtils.isEmpty(tab_cate.app_news_class_id)) {
			txt_none.setVisibility(View.VISIBLE);
			loadingPager.setVisibility(View.GONE);
		} else {
			getData(false);
			loadingPager.setVisibility(View.VISIBLE);
			loadingPager.setState(2);
			txt_none.setVisibility(View.GONE);
		}
	}

	private MyListView lv_content;

	private void initView(View view) {
		txt_none = (TextView) view.findViewById(R.id.txt_none);
		lv_content = (MyListView) view.findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(getActivity(),
						NewsDetailActivity.class);
				// The row position is shifted down by one to index news_list, so row 1 opens item
				// 0; the id is sent as text.
				intent.putExtra("news_id", ""
						+ newsModel.news_list.get(position - 1).id);
				startActivity(intent);
			}
		});

		// 下拉刷新和上拉加载
		lv_content.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				getData(false);
			}

			@Override
			public void onLoadMore(int id) {
				getData(true);
			}
		}, 0);

	}

	private NewsModel newsModel;

	/** 头条的adapter */
	private NewsHeaderAdapter adapter;

	private void setAdapter() {
		// The adapter is built once on the model's news_list; later calls only notify it, so new
		// items appear only where they reach that list.
		if (adapter == null || lv_content.getAdapter() == null) {
			adapter = new NewsHeaderAdapter(getActivity(),
					newsModel.news_list, null, null);
			lv_content.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void net4getAboutNewsSuccess(ArrayList<NEWS> News_list_about) {
	}

	@Override
	public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {
	}

	@Override
	public void net4getNewsListSuccess(ArrayList<NEWS> news_list,
			ArrayList<GOODS_AD> category_ad_list) {
		// Both indicators are stopped because either pull may have started the request; load-more
		// stays enabled only while hasNext is true.
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		lv_content.setPullLoadEnable(newsModel.hasNext);
		// 获取数据成功
		if (news_list != null && news_list.size() > 0)
			loadingPager.setState(5);
		else
			loadingPager.setState(4);
		setAdapter();
	}

	@Override
	public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {

	}

}
