/*
 * Shows one image category as a list that switches between two subcategories, the first and second
 * entries of the category's childList, chosen by two text tabs. A tab click sets is_human and
 * calls showDesc. showDesc picks the subcategory id and adapter mode, marks the selected tab and
 * reloads through NewsModel. The result arrives in net4getNewsListSuccess, which updates the
 * loading state and the adapter. Tapping a row opens a detail screen that depends on which tab is
 * active.
 */
package com.quabetix.yiyangtv.fragment.literature;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.NewsListAdapter2;
import com.quabetix.yiyangtv.activity.famous.FamousDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class LiteratureItemFragment extends BaseFragment implements View.OnClickListener,INewsModelDelegate{
	
	private LoadingPager loadingPager;
	private TextView txt_cate_1;
	private TextView txt_cate_2;
	private XListView lv_content;
	
	private NewsListAdapter2 adapter;
	
	/**
	 * true selects childList index 0 with adapter mode 2, and false selects index 1 with mode 5;
	 * the first tab is active on open.
	 */
	private boolean is_human = true;
	private int type;
	private String id;
	
	private NewsModel newsModel;
	
	/**
	 * The category needs at least two children, since showDesc reads childList entries 0 and 1.
	 */
	public LiteratureItemFragment(TAB_CATE tab_cate) {
		super();
		this.tab_cate = tab_cate;
	}

	// 获取数据
	private void getData(boolean isMore) {
		// Both calls pass the current id, so the subcategory loaded is whichever one showDesc last
		// set.
		if (isMore) {
			newsModel.getMoreNewsList(1, "", id, "", this);
		} else {
			newsModel.getNewsList(1, "", id, "", this);
		}
	}
	
	private void initModel() {
		newsModel = new NewsModel();
		// showDesc uses loadingPager and both tabs, so initView must run before initModel, as
		// onCreateView does.
		showDesc();
	}
	
	private void initView(View view) {
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		txt_cate_1 = (TextView) view.findViewById(R.id.txt_cate_1);
		txt_cate_2 = (TextView) view.findViewById(R.id.txt_cate_2);
		lv_content = (XListView) view.findViewById(R.id.lv_content);
		
		// Load-more starts off; net4getNewsListSuccess turns it on only when the model reports
		// hasNext.
		lv_content.setPullLoadEnable(false);
		lv_content.setPullRefreshEnable(true);
		
		lv_content.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh(int id) {
				if (tab_cate.childList.get(0) != null) {
					getData(false);
				}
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
				Intent intent;
				if (is_human) {
					intent = new Intent(getActivity(), FamousDetailActivity.class);
					// Row positions are shifted by one against news_list, so the row at position 1
					// reads index 0.
					intent.putExtra("id", newsModel.news_list.get(position - 1).id);
					intent.putExtra("url", ServerConfig.getBaseUrl() + "news/index?news_id=" + newsModel.news_list.get(position - 1).id);
					intent.putExtra("title", newsModel.news_list.get(position - 1).title);
					intent.putExtra("is_literature", true);
				} else {
					intent = new Intent(getActivity(), NewsDetailActivity.class);
					intent.putExtra("news_id", "" + newsModel.news_list.get(position - 1).id);
					intent.putExtra("showtype", 1);
					intent.putExtra("title", newsModel.news_list.get(position - 1).title);
				}
				startActivity(intent);
			}
		});
		
		txt_cate_1.setOnClickListener(this);
		txt_cate_2.setOnClickListener(this);
		
		if (tab_cate.cate_name.equals("书法欣赏")) {
			txt_cate_1.setText("书法名家");
			txt_cate_2.setText("书法欣赏");
		}
		if (tab_cate.cate_name.equals("美术欣赏")) {
			txt_cate_1.setText("美术名家");
			txt_cate_2.setText("美术欣赏");
		}
		if (tab_cate.cate_name.equals("摄影欣赏")) {
			txt_cate_1.setText("摄影名家");
			txt_cate_2.setText("摄影欣赏");
		}
	}
	
	private void setAdapter() {
		// The adapter is built once over newsModel.news_list. After that only its mode is updated
		// and the view notified, so a tab switch redraws existing rows in the new mode.
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.setMode(type);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new NewsListAdapter2(getActivity(), type, newsModel.news_list);
			lv_content.setAdapter(adapter);
		}
	}
	
	private void showDesc() {
		 
		// State 2 is shown before each load; the success callback replaces it with 4 for an empty
		// list or 5 otherwise.
		loadingPager.showState(2);
		
		if (is_human) {
			id = tab_cate.childList.get(0).app_news_class_id;
			type = 2;
			
			txt_cate_1.setSelected(true);
			txt_cate_2.setSelected(false);
			getData(false);
		} else {
			id = tab_cate.childList.get(1).app_news_class_id;
			type = 5;
			
			txt_cate_1.setSelected(false);
			txt_cate_2.setSelected(true);
			getData(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_cate_1:
			is_human = true;
			showDesc();
			break;
			
		case R.id.txt_cate_2:
			is_human = false;
			showDesc();
			break;

		default:
			break;
		}
	}

	public LiteratureItemFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_literature_item, null);
		initView(view);
		initModel();
		return view;
	}

	@Override
	public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> mGoodsList) {
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		// hasNext is read after this load, so pull-to-load stays on only while the model says more
		// pages exist.
		lv_content.setPullLoadEnable(newsModel.hasNext);
		if (news_list == null || news_list.size() <= 0) {
			loadingPager.showState(4);
		} else {
			loadingPager.showState(5);
		}
		setAdapter();
	}

	@Override
	public void net4getAboutNewsSuccess(ArrayList<NEWS> news_list) {
		
	}

	@Override
	public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {
		
	}

	@Override
	public void net4getNewsDetailsSuccess(NEWS_DETAIL news_detail) {
		
	}
}
