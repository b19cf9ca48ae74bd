/*
 * Shows the release list of the fixed type 4, with a navigation bar and a release button, using
 * the same load flow as the interaction tabs. onCreateView binds the views and then creates the
 * model, which requests the first page. Refresh asks for page one again, load-more asks for the
 * next page, and both results arrive in net4getReleaseListSuccess. That callback ends the list's
 * refresh state, enables load-more from the model's hasNext flag, picks the loading-pager state
 * and rebinds the adapter. Tapping a row opens the video or the comment screen. The release button
 * opens the release screen flagged with is_laugh, with no login check.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ReleaseAdapter;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.activity.interaction.ReleaseActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.ReleaseModel.IReleaseModelDelegate;
import com.quabetix.yiyangtv.model.ReleaseModel.ReleaseModel;
import com.quabetix.yiyangtv.protocol.RELEASE;

import java.util.ArrayList;

import org.json.JSONArray;

public class LaughFragment extends BaseFragment implements NavigationBar.NavigationBarListener,IReleaseModelDelegate{
	public static final String TAG = "com.quabetix.yiyangtv.fragment.LaughFragment";
	/**
	 * List type sent with every model request. It is fixed here, unlike InteractionItemFragment,
	 * which takes its type from the arguments.
	 */
	private int type = 4;
	
	private NavigationBar navigationBar;
	private LoadingPager loadingPager;
	private ImageView img_release;
	private XListView lv_content;
	private ReleaseAdapter adapter;
	
	private ReleaseModel releaseModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_laugh, null);
		initView(view);
		initModel();
		return view;
	}
	
	private void initView(View view){
		navigationBar = (NavigationBar)view.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.hideLeftLayout();
		
		loadingPager = (LoadingPager)view.findViewById(R.id.loadingPager);
		// State 2 stays until the first response replaces it with 5 or 4.
		loadingPager.showState(2);
		img_release = (ImageView)view.findViewById(R.id.img_release);
		lv_content = (XListView)view.findViewById(R.id.lv_content);
		// Load-more is enabled later, and only when a response reports more pages.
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
				Intent intent = null;
				// The screen is chosen by video_unique rather than a type flag: an empty or null
				// value opens the comment screen, and anything else opens the video screen. The
				// row index is position minus one, because data rows start at position 1.
				if (TextUtils.isEmpty(releaseModel.release_list.get(position-1).video_unique)) {
					intent = new Intent(getActivity(), InteractionCommentActivity.class);
				}else{
					intent = new Intent(getActivity(), InteractionVideoActivity.class);
				}
				intent.putExtra("release", releaseModel.release_list.get(position-1));
				startActivity(intent);
			}
		});
		
		img_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ReleaseActivity.class);
				// Passes is_laugh as true to the release screen; no login check is made before
				// opening it.
				intent.putExtra("is_laugh",true);
				startActivity(intent);
			}
		});
	}
	
	private void setAdapter(){
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		}else{
			adapter = new ReleaseAdapter(getActivity(), releaseModel.release_list);
			// Only this screen marks its adapter clickable; InteractionItemFragment does not.
			adapter.setClickable(true);
			lv_content.setAdapter(adapter);
		}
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
		lv_content.setPullLoadEnable(releaseModel.hasNext);
		// A null or empty batch shows state 4, otherwise state 5. The adapter is rebound in both
		// cases.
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
}
