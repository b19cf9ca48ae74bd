/*
 * Shows one page for a tab: it requests the tab's news list, takes the first item's id and loads a
 * server page for that id into a WebView. A tab without a class id gets state 4 and no request.
 * Only the news-list callback does any work; the other delegate callbacks are empty because no
 * other request is made here.
 */
package com.quabetix.yiyangtv.fragment.goverment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.NewsModel.INewsModelDelegate;
import com.quabetix.yiyangtv.model.NewsModel.NewsModel;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TAB_CATE;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;

public class DepartmentItemFragment extends BaseFragment implements INewsModelDelegate {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_department, null);
		initView(view);
		initModel();
		return view;
	}

	/**
	 * Leaves tab_cate null, which initModel treats like a missing class id.
	 */
	public DepartmentItemFragment() {
	}

	public DepartmentItemFragment(TAB_CATE tab) {
		this.tab_cate = tab;
	}

	private WebView web;
	private LoadingPager loadingPager;
	private NewsModel newsModel;

	private TextView txt_none;

	private void initModel() {
		newsModel = new NewsModel();
		if (tab_cate == null || TextUtils.isEmpty(tab_cate.app_news_class_id)) {
			loadingPager.setState(4);
		} else {
			newsModel.getNewsList(1, "", tab_cate.app_news_class_id, "", this);
			loadingPager.setState(2);
		}
	}

	private void initView(View view) {
		web = (WebView) view.findViewById(R.id.web);
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
	}

	/**
	 * Builds the page URL from the server base and the news id, so id 7 gives base +
	 * "news/unit?news_id=7". JavaScript and zoom controls are switched on for the page.
	 */
	public void fillData(NEWS news) {
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		web.loadUrl(ServerConfig.getBaseUrl() + "news/unit?news_id="
				+ news.id);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The state is set again here once the page has finished loading.
				loadingPager.setState(5);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links are loaded in this same WebView, and returning true tells it the load is
				// already handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
		});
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
		// Only the first item is used: a list of three shows just index 0. An empty or null list
		// gives state 4 and loads nothing.
		if (news_list != null && news_list.size() > 0) {
			fillData(news_list.get(0));
			loadingPager.setState(5);
		} else
			loadingPager.setState(4);
	}

	@Override
	public void net4getTravelDetailSuccess(TRAVEL_DETAIL travel_detail) {

	}

}
