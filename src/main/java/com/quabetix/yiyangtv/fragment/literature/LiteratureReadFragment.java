/*
 * Shows a pull-to-refresh list of reading articles for one category and opens each tapped article
 * in NewsDetailActivity. onCreateView builds the views, then creates NewsModel and starts the
 * first load. net4getNewsListSuccess stops both spinners, sets the loading state, and builds or
 * refreshes the ReadAdapter over the model's news_list. It inflates the same layout as the poem
 * page.
 */
package com.quabetix.yiyangtv.fragment.literature;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ReadAdapter;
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
public class LiteratureReadFragment extends BaseFragment implements View.OnClickListener,INewsModelDelegate{
	
	private LoadingPager loadingPager;
	private XListView lv_content;
	
	private NewsModel newsModel;
	private ReadAdapter adapter;

	/**
	 * The category itself is kept, and its own app_news_class_id is loaded, unlike the poem page,
	 * which takes its first child.
	 */
	public LiteratureReadFragment(TAB_CATE tab_cate) {
		super();
		this.tab_cate = tab_cate;
	}

	// 获取数据
	private void getData(boolean isMore) {
		// Refresh and load-more differ only in the model call; both report back to
		// net4getNewsListSuccess.
		if (isMore) {
			newsModel.getMoreNewsList(1, "", tab_cate.app_news_class_id, "", this);
		} else {
			newsModel.getNewsList(1, "", tab_cate.app_news_class_id, "", this);
		}
	}
	
	private void initModel() {
		newsModel = new NewsModel();
		getData(false);
	}
	
	private void initView(View view) {
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		// State 2 shows until the first result; after that, 4 marks an empty list and 5 a filled
		// one.
		loadingPager.showState(2);
		
		lv_content = (XListView) view.findViewById(R.id.lv_content);
		lv_content.setPullRefreshEnable(true);
		// Load-more stays off until a result reports hasNext.
		lv_content.setPullLoadEnable(false);
		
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
		
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				// Positions are offset by one against news_list, so the row at position 1 reads
				// index 0; the id is passed as a string.
				intent.putExtra("news_id", "" + newsModel.news_list.get(position - 1).id);
				intent.putExtra("showtype", 1);
				intent.putExtra("title", newsModel.news_list.get(position - 1).title);
				startActivity(intent);
			}
		});
	}
	
	private void setAdapter() {
		// The adapter is built on the first result; later results only notify it.
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ReadAdapter(getActivity(), newsModel.news_list);
			lv_content.setAdapter(adapter);
		}
	}

	public LiteratureReadFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_literature_poem, null);
		initView(view);
		initModel();
		return view;
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void net4getNewsListSuccess(ArrayList<NEWS> news_list, ArrayList<GOODS_AD> mGoodsList) {
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		lv_content.setPullLoadEnable(newsModel.hasNext);
		// Null and empty results both show state 4, and the adapter is set either way.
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
