/*
 * Lists the people the user has invited, with the user's account id and invite count, in a paged
 * list backed by ShareCreditModel. initModel sends the first page request during onCreate, and
 * each page result lands in net4delCommentSuccess, which updates the pager state, the load-more
 * switch, the header texts and the adapter. The retry and pull callbacks go through
 * loadRecommendList, which chooses between the first-page and next-page requests.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.os.Bundle;
import android.widget.TextView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.RecommendAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.CommentModel.IReCommendDelegate;
import com.quabetix.yiyangtv.model.ShareModel.ShareCreditModel;
import com.quabetix.yiyangtv.protocol.INVITE_DATA;

import java.util.ArrayList;

public class MyRecommendLogActivity extends BaseActivity implements NavigationBar.NavigationBarListener, IReCommendDelegate {

	private NavigationBar navigationBar;
	private LoadingPager loadingPager;
	private XListView listView;

	private TextView myMobileText;
	private TextView countText;

	private ShareCreditModel shareCreditModel;

	private RecommendAdapter logAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommend_log);

		initNavigation();
		// The first request is sent before initViews binds listView and loadingPager, both of
		// which net4delCommentSuccess uses, so its result must not arrive until onCreate has
		// finished.
		initModel();
		initViews();

	}

	/**
	 * false reloads from the first page; true asks for the next page.
	 */
	private void loadRecommendList(boolean isLoadMore) {
		if (isLoadMore) {
			shareCreditModel.getMoreMyRecommendList(this);
		} else {
			shareCreditModel.getMyRecommendList(this);
		}
	}

	private void initModel() {
		shareCreditModel = new ShareCreditModel();
		shareCreditModel.getMyRecommendList(this);
	}

	private void initNavigation() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	private void initViews() {
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {

			@Override
			public void onRetry() {
				loadRecommendList(false);
			}
		});

		myMobileText = (TextView) findViewById(R.id.txt_my_mobile);
		countText = (TextView) findViewById(R.id.txt_count);

		listView = (XListView) findViewById(R.id.list_view);

		// Refresh stays disabled throughout; load-more starts disabled and is turned on by
		// net4delCommentSuccess whenever the model reports hasNext.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(int id) {
				loadRecommendList(false);
			}

			@Override
			public void onLoadMore(int id) {
				loadRecommendList(true);
			}
		}, 0);

	}

	private void updateAdapter() {
		// After the first result the adapter is reused and only notified, which relies on the
		// model updating the same invite_list instance it was given on creation.
		if (logAdapter != null && listView.getAdapter() != null) {
			logAdapter.notifyDataSetChanged();
		} else {
			logAdapter = new RecommendAdapter(this, shareCreditModel.invite_list);
			listView.setAdapter(logAdapter);
		}
	}

	@Override
	public void net4delCommentSuccess(ArrayList<INVITE_DATA> invite_list, int invite_count, long account_id) {

		listView.stopRefresh();
		listView.stopLoadMore();

		if (invite_list != null && invite_list.size() > 0) {
			loadingPager.setState(5);
		} else {
			loadingPager.setState(4);
		}
		if (shareCreditModel.hasNext) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}

		myMobileText.setText("我的账号：" + String.valueOf(account_id));
		countText.setText(String.valueOf(invite_count));

		updateAdapter();
	}

}
