/*
 * Shows a grid of life services loaded through LifeModel, with two locally built entries placed
 * before the loaded ones. onCreate registers DIOpenSDK and sets its map location type before any
 * view exists. onCreateView then binds the views and starts the request. When the list arrives,
 * net4getLifeListSuccess inserts the local entries at the front of the model's list, picks the
 * loading state from the loaded batch alone, and binds the adapter. Tapping the DIOpenSDK entry
 * opens its page with the current location. Other entries open a web page by url, or
 * MobileActivity for the 常用电话 entry.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sdu.didi.openapi.DIOpenSDK;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.location.LocationUtil;
import com.quabetix.yiyangtv.adapter.LifeAdapter;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.life.MobileActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.model.LifeModel.ILifeModelDelegate;
import com.quabetix.yiyangtv.model.LifeModel.LifeModel;
import com.quabetix.yiyangtv.protocol.LIFE;

import java.util.ArrayList;
import java.util.HashMap;

public class LifeFragment extends BaseFragment implements NavigationBar.NavigationBarListener,ILifeModelDelegate{
	public static final String TAG = "com.quabetix.yiyangtv.fragment.LifeFragment";
	
	private NavigationBar navigationBar;
	private LoadingPager loadingPager;
	private GridView grid_content;
	private LifeAdapter adapter;
	
	private LifeModel lifeModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_life, null);
		initView(view);
		initModel();
		return view;
	}
	
	private void initView(View view){
		navigationBar = (NavigationBar)view.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.hideLeftLayout();
		
		loadingPager = (LoadingPager)view.findViewById(R.id.loadingPager);
		loadingPager.showState(2);
		loadingPager.setEmptyDesc("暂无生活服务");
		grid_content = (GridView)view.findViewById(R.id.grid_content);
		grid_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = null;
				// Grid positions map straight to list indexes, with no header offset as in the
				// release lists.
				LIFE model = lifeModel.life_list.get(position);
				if (model.life_name.equals("滴滴打车")) {
					HashMap<String, String> params = new HashMap<String, String>();
					// The location values are built by string concatenation, so a null addr is
					// sent as the text "null".
					params.put("fromlng", ""+LocationUtil.longitude);
					params.put("fromlat", ""+LocationUtil.latitude);
					params.put("fromaddr", ""+LocationUtil.addr);
					DIOpenSDK.showDDPage(getActivity(), params);
				}else{
					// A nonzero life_id opens WebViewActivity with the entry's url. The locally
					// built entries don't set life_id, so they go on to the name check.
					if (model.life_id != 0) {
						intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("weburl", model.url);
					}else{
						if (model.life_name.equals("常用电话")) {
							intent = new Intent(getActivity(),MobileActivity.class);
						}
					}
					startActivity(intent);
				}
			}
		});
	}
	
	private void setAdapter(){
		if (adapter != null && grid_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		}else{
			adapter = new LifeAdapter(getActivity(), lifeModel.life_list);
			grid_content.setAdapter(adapter);
		}
	}
	
	private void initModel(){
		lifeModel = new LifeModel();
		lifeModel.getLifeList(this);
	}
	
	@Override
	public void net4getLifeListSuccess(ArrayList<LIFE> model) {
		LIFE life = new LIFE();
		life.life_name = "常用电话";
		life.img_id = R.mipmap.yy_img_life_mobile;
		// Both inserts use index 0, so the second one ends up first. The final order is the
		// DIOpenSDK entry, then 常用电话, then the loaded items.
		lifeModel.life_list.add(0, life);
		
		LIFE life1 = new LIFE();
		life1.life_name = "滴滴打车";
		life1.img_id = R.mipmap.yy_img_life_didi;
		lifeModel.life_list.add(0, life1);
		
		// The state depends only on the loaded batch. When that batch is empty, the grid still
		// gets the two local entries.
		if (null != model && model.size() > 0) {
			loadingPager.showState(5);
		}else{
			loadingPager.showState(4);
		}
		setAdapter();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens in onCreate, so the SDK is set up before any grid tap calls
		// showDDPage.
		DIOpenSDK.registerApp(getActivity(),"YOUR_DIDI_APP_ID", "YOUR_DIDI_SECRET");
		DIOpenSDK.setMapSdkType(DIOpenSDK.MapLocationType.BAIDU);
	}
}
