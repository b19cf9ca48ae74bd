/*
 * Lists the user's releases for one review type in a pull-to-refresh XListView. ReleaseModel
 * fetches the first page or the next page and answers in net4getReleaseListSuccess, which sets the
 * LoadingPager state, turns load-more on or off and binds the adapter. The fragment is registered
 * with EventBus between onCreate and onDestroy. Any EventNotifyOrder post reloads the first page.
 */
package com.quabetix.yiyangtv.fragment;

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
import com.quabetix.yiyangtv.adapter.ReleaseAdapter;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.ReleaseModel;
import com.quabetix.yiyangtv.protocol.RELEASE;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 发布列表
 */
@SuppressLint("ValidFragment")
public class ReleaseListFragment extends BaseFragment implements IReleaseModelDelegate {

	private ReleaseModel releaseModel;

	private XListView lv_order;
	// 加载视图
	private LoadingPager loadingPager;

	private int type;// 类型（4审核中，5通过审核，6未通过审核）
	private ReleaseAdapter adapter;

	/**
	 * A fragment recreated by the system through the no-argument constructor takes type from the
	 * arguments.
	 */
	public ReleaseListFragment() {}

	/**
	 * type is stored both in the field and in the arguments bundle under "type", so a copy the
	 * system re-creates can read it back in onCreateView.
	 */
	public ReleaseListFragment(int type) {
		super();
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_order_list, null);
		// The arguments win over the field, which covers copies re-created through the no-argument
		// constructor.
		if (getArguments() != null) {
			type = getArguments().getInt("type");
		}
		initView(view);
		initLoad(view);
		initModel();
		return view;
	}

	@Override
	@Subscribe
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void initModel() {
		releaseModel = new ReleaseModel();
		// The first page is requested as soon as the view is built, and the pager stays in its
		// initial state until the reply arrives.
		getData(false);
	}

	private void initView(View view) {
		lv_order = (XListView) view.findViewById(R.id.lv_order);
		lv_order.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only when a reply reports releaseModel.hasNext.
		lv_order.setPullLoadEnable(false);
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only type 5 opens a detail page; types 4 and 6 just show a toast, and any other
				// type ignores the tap.
				switch (type) {
					case 4:
						showToast("正在审核中");
						break;
					case 5:
						// The release is read at position - 1, so list position 1 maps to the
						// first entry of release_list.
						RELEASE release = releaseModel.release_list.get(position - 1);
						Intent intent;
						// is_video_or_img equal to 2 opens the video page; any other value opens
						// the image and comment page.
						if (release.is_video_or_img == 2) {
							// 视频
							intent = new Intent(getActivity(), InteractionVideoActivity.class);
						} else {
							// 图片
							intent = new Intent(getActivity(), InteractionCommentActivity.class);
						}
						intent.putExtra("release", release);
						startActivity(intent);
						break;
					case 6:
						showToast("未通过审核");
						break;
				}
			}
		});
		lv_order.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(int id) {
				// Pull-to-refresh reloads the first page, and load-more asks the model for the
				// next one; both replies arrive in net4getReleaseListSuccess.
				getData(false);
			}

			@Override
			public void onLoadMore(int id) {
				getData(true);
			}
		}, 0);
	}

	private void getData(boolean isMore) {
		if (isMore) {
			releaseModel.getMoreReleaseList(type, this);
		} else {
			releaseModel.getReleaseList(type, this);
		}
	}

	private void initLoad(View view) {
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		// The pager starts in state 2, the same state the EventNotifyOrder handler sets again
		// before reloading.
		loadingPager.setState(2);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				getData(false);
			}
		});
		loadingPager.setEmptyImage(R.mipmap.yy_img_none_order);
		loadingPager.setEmptyDesc("暂无发布内容");
	}

	@Override
	public void net4addReleaseSuccess() {

	}

	@Override
	public void net4getReleaseListSuccess(ArrayList<RELEASE> releases) {
		// Both indicators are stopped because the same callback answers both refresh and load-more
		// requests.
		lv_order.stopRefresh();
		lv_order.stopLoadMore();
		// releases is the model's release_list, which holds every page loaded so far, so an empty
		// later page keeps the items shown.
		if (releases != null && releases.size() > 0) {
			// State 5 is set when the list has items and state 4 when it is empty or null.
			loadingPager.setState(5);
		} else {
			loadingPager.setState(4);
		}
		if (releaseModel.hasNext) {
			lv_order.setPullLoadEnable(true);
		} else {
			lv_order.setPullLoadEnable(false);
		}
		setAdapter();
	}

	@Override
	public void net4uploadSuccess(JSONArray responseJSONObj) {

	}

	private void setAdapter() {

		// An adapter is built only the first time, or when the list has lost its adapter. After
		// that, later replies only redraw the adapter over the list it was built with.
		if (adapter == null || lv_order.getAdapter() == null) {
			adapter = new ReleaseAdapter(getActivity(), releaseModel.release_list);
			// Only type 6 gets a disabled adapter; types 4 and 5 get an enabled one.
			if(type==6){
				adapter.setEnabled(false);
			}else{
				adapter.setEnabled(true);
			}
			lv_order.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 状态变化
	@Subscribe
	public void onEventMainThread(EventNotifyOrder event) {
		// Any EventNotifyOrder post, whatever its content and whatever this fragment's type, puts
		// the pager back in state 2 and reloads the first page.
		loadingPager.setState(2);
		getData(false);
	}
}
