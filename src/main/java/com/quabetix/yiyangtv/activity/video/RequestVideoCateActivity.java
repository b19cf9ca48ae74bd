/*
 * Lists the videos of one category, passed as the serialized "video_cate" extra, in a
 * pull-to-refresh grid whose header shows the first result. onCreate needs videoCate before
 * initNavigation takes the title from catname, and runs initGrid before loadInitialData because
 * the reply callback uses the grid, pager and header. Pull-down and the retry button reload the
 * first page, while pull-up asks for more. Each reply goes to ner4getCateVideoSuccess, which
 * updates the pager, allows pull-up only while the model reports more pages, and rebinds the
 * adapter. Item taps open TvpalyerActivity with the chosen video's id and status.
 */
package com.quabetix.yiyangtv.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.pulltorefresh.InternalGridView;
import com.quabetix.pulltorefresh.PullToRefreshBase;
import com.quabetix.pulltorefresh.PullToRefreshHeaderGridView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.CateVideoAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.header.RequestVideoCateHeader;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

public class RequestVideoCateActivity extends BaseActivity implements
		NavigationBar.NavigationBarListener, IVideoModelDelegate {
	private NavigationBar navigationBar;
	private InternalGridView listView;
	private PullToRefreshHeaderGridView videoGrid;
	private VideoModel videoModel;
	private VIDEO_CATE videoCate;
	private CateVideoAdapter adapter;
	private RequestVideoCateHeader headerView;
	private LoadingPager loadingPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_request_video_cate);
		videoCate = (VIDEO_CATE) this.getIntent().getSerializableExtra(
				"video_cate");
		initNavigation();
		initGrid();
		loadInitialData();
	}

	/**
	 * Both calls pass the category id, an empty string and this activity as delegate; the adapter
	 * shows the model's video_list.
	 */
	private void loadVideos(boolean loadMore) {
		if (loadMore)
			videoModel.getMoreCateVideoList(videoCate.catid, "", this);
		else
			videoModel.getCateVideoList(videoCate.catid, "", this);
	}

	private void loadInitialData() {
		// The model must exist before loadVideos, which calls it directly.
		videoModel = new VideoModel();
		loadVideos(false);
	}

	private void initGrid() {
		// 缺省Grid
		loadingPager = (LoadingPager) findViewById(R.id.loadingPager);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				loadVideos(false);
			}
		});
		// The pager starts in state 2 until the first reply sets 4 or 5.
		loadingPager.setState(2);

		// Grid
		videoGrid = (PullToRefreshHeaderGridView) findViewById(R.id.grid_content);
		listView = videoGrid.getRefreshableView();
		headerView = new RequestVideoCateHeader(this);
		// The header takes grid position 0, so data items start at position 1.
		listView.addHeaderView(headerView.view);
		videoGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<InternalGridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<InternalGridView> refreshView) {
				loadVideos(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<InternalGridView> refreshView) {
				loadVideos(true);
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RequestVideoCateActivity.this,
						TvpalyerActivity.class);
				// Tapping the header opens the first video, if any, the same one the header is bound to;
				// other positions subtract one to skip the header.
				if (position == 0) {
					if (videoModel.video_list == null || videoModel.video_list.isEmpty())
						return;
					intent.putExtra("id", videoModel.video_list.get(0).id);
					intent.putExtra("status", videoModel.video_list.get(0).status);
				} else {
					// For example, position 3 maps to video_list index 2.
					intent.putExtra("id", videoModel.video_list.get(position-1).id);
					intent.putExtra("status", videoModel.video_list.get(position-1).status);
				}
				
				startActivity(intent);
			}
		});
	}

	private void initNavigation() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.hideRightLayout();
		navigationBar.setNaviTitle(videoCate.catname);
	}

	private void refreshAdapter() {
		// The first reply creates the adapter over videoModel.video_list; later replies only call
		// notifyDataSetChanged on it.
		if (adapter != null && listView.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new CateVideoAdapter(this, videoModel.video_list);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> video_cate_list) {

	}

	@Override
	public void net4getVideoDetailSuccess(VIDEO result) {

	}

	@Override
	public void ner4getCateVideoSuccess(ArrayList<VIDEO> result) {
		// The pull animation is ended first, so even a null or empty reply stops it.
		videoGrid.onRefreshComplete();
		// A null or empty result sets state 4, and any items set state 5.
		if (result != null && result.size() > 0) {
			loadingPager.setState(5);
		} else {
			loadingPager.setState(4);
		}
		// While hasNext is true both pull directions work; otherwise only pull-down refresh
		// remains, so reaching the end no longer asks for more.
		if (videoModel.hasNext) {
			videoGrid.setMode(PullToRefreshBase.Mode.BOTH);
		} else {
			videoGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		refreshAdapter();
		if (result != null && result.size() > 0) {
			// The header is rebound only when the reply has items, so an empty reply leaves its
			// previous content.
			headerView.bind(result.get(0), videoCate);
		}
	}

}
