/*
 * Shows one paged list of releases of a single type, loaded through ReleaseModel. onCreateView
 * re-reads the type from the arguments and registers for events. It then wires the list and the
 * loading pager, and last creates the model, which at once requests the first page.
 * Pull-to-refresh, the retry action and the initial load all request page one, while load-more
 * requests the next page. Both results come back through net4getReleaseListSuccess, which ends the
 * list's refresh state, allows load-more only while the model reports more pages, and rebinds the
 * adapter. A views-count event updates one row in place.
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
import com.quabetix.BeeFramework.view.MyListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ReleaseAdapter;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyViews;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.component.loadingView.NetworkRetryListener;
import com.quabetix.yiyangtv.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.ReleaseModel;
import com.quabetix.yiyangtv.protocol.RELEASE;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The non-default constructor carries the list type and keeps it in the arguments; the framework
 * recreates fragments through the empty constructor, which takes it from there.
 */
@SuppressLint("ValidFragment")
public class InteractionItemFragment extends BaseFragment implements IReleaseModelDelegate{
	/**
	 * List type sent with every request. The constructor sets it, and onCreateView reads it again
	 * from the arguments.
	 */
	private int type;
	private LoadingPager loadingPager;
	private MyListView lv_content;
	private ReleaseAdapter adapter;
	
	private ReleaseModel releaseModel;
	
	public InteractionItemFragment() {
	}
	
	public InteractionItemFragment(int type) {
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_interaction_item, null);
		if (getArguments() != null) {
			// Reading the arguments covers instances rebuilt through the empty constructor, where
			// the field would otherwise stay 0.
			type = getArguments().getInt("type");
		}
		setRegister(true);
		initView(view);
		initLoad(view);
		initModel();
		return view;
	}
	
	private void initView(View view){
		lv_content = (MyListView)view.findViewById(R.id.lv_content);
		// Load-more stays off until the first response reports that more pages exist.
		lv_content.setPullLoadEnable(false);
		lv_content.setXListViewListener(new XListView.OnXListViewListener() {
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list index is position minus one, so the first data row arrives as position
				// 1.
				RELEASE model = releaseModel.release_list.get(position-1);
				Intent intent = null;
				// A release whose is_video_or_img equals 2 opens the video screen; any other value
				// opens the comment screen.
				if (model.is_video_or_img == 2) {
					intent = new Intent(getActivity(), InteractionVideoActivity.class);
				}else{
					intent = new Intent(getActivity(), InteractionCommentActivity.class);
				}
				intent.putExtra("release", model);
				intent.putExtra("position", position-1);
				startActivity(intent);
			}
		});
	}
	
	private void setAdapter(){
		// Only the first successful load creates the adapter; later loads just notify it.
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		}else{
			adapter = new ReleaseAdapter(getActivity(), releaseModel.release_list);
			lv_content.setAdapter(adapter);
		}
	}
	
	private void initLoad(View view){
		loadingPager = (LoadingPager)view.findViewById(R.id.loadingPager);
		loadingPager.setNetworkRetryListenner(new NetworkRetryListener() {
			@Override
			public void onRetry() {
				getData(false);
			}
		});
		// State 2 shows until the first response arrives. The success callback then switches to 5
		// when rows came back, or to 4 when the batch was null or empty.
		loadingPager.showState(2);
	}
	private void getData(boolean loadMore){
		if (loadMore) {
			releaseModel.getMoreReleaseList(type,this);
		}else{
			releaseModel.getReleaseList(type,this);
		}
	}
	
	private void initModel(){
		releaseModel = new ReleaseModel();
		getData(false);
	}
	@Override
	public void net4getReleaseListSuccess(ArrayList<RELEASE> model) {
		lv_content.stopRefresh();
		lv_content.stopLoadMore();
		// Uses the hasNext flag from this response, so load-more turns off once the last page has
		// arrived.
		lv_content.setPullLoadEnable(releaseModel.hasNext);
		if (null != model && model.size() > 0) {
			loadingPager.showState(5);
		}else{
			loadingPager.showState(4);
		}
		setAdapter();
	}

	@Override
	public void net4addReleaseSuccess() {
		
	}
	
	@Override
	public void net4uploadSuccess(JSONArray result) {
		
	}

	@Subscribe(threadMode = ThreadMode.MainThread,priority = 100)
	public void onEventMainThread(EventNotifyViews notify) {
		// A position of -1 means there is no row to update. Otherwise the row at that adapter
		// index takes the new views count and the list redraws.
		if (notify.position != -1) {
			try {
				RELEASE model = adapter.getRelease(notify.position);
				model.views = notify.views;
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the setRegister(true) made in onCreateView.
		setRegister(false);
	}
}
