/*
 * Fills in the base tab fragment's layout as a single, non-refreshable list of five fixed leader
 * categories, with search and the tab row hidden. configView sets appclassId and the view options,
 * and fillView shows the list. Tapping a category collects the entries of the inherited tab_cates
 * whose leader_type matches it. It then opens the category screen with those entries and passes
 * the category name under navname.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.adapter.CateAdapter;
import com.quabetix.yiyangtv.activity.lead.LeadCateActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class LeadFragment extends BaseTabFragment{
	public static final String TAG = "com.quabetix.yiyangtv.fragment.LeadFragment";
	
	private CateAdapter adapter;
	
	@Override
	protected void configView() {
		appclassId = "4";
		
		navigationBar.setNaviTitle("领导去哪");
		navigationBar.refresh();
		navigationBar.hideLeftLayout();
		la_search.setVisibility(View.GONE);
		ll_tab.setVisibility(View.GONE);
		loadingPager.showState(2);
		// The list comes from fixed local data, so pull-to-refresh is turned off.
		lv_content.setPullRefreshEnable(false);//设置下拉刷新关闭
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
				// Rows start at position 1, so the category index is pos minus one.
				TAB_CATE model = adapter.getCate(pos-1);
				Intent intent = new Intent(getActivity(), LeadCateActivity.class);
				intent.putExtra("tab_cates", makeCates(model.leader_type));
				intent.putExtra("navname", model.cate_name);
				startActivity(intent);
			}
		});
	}
	
	private ArrayList<TAB_CATE> getCates(){
		ArrayList<TAB_CATE> list = new  ArrayList<TAB_CATE>();
		TAB_CATE model1 = new TAB_CATE(1,"市委");
		TAB_CATE model2 = new TAB_CATE(2,"市人大");
		TAB_CATE model3 = new TAB_CATE(3,"市政府");
		TAB_CATE model4 = new TAB_CATE(4,"市政协");
		TAB_CATE model5 = new TAB_CATE(5,"军分区");
		list.add(model1);
		list.add(model2);
		list.add(model3);
		list.add(model4);
		list.add(model5);
		return list;
	}
	
	/**
	 * Scans tab_cates in order and keeps entries whose leader_type equals the argument. For
	 * example, leader_type 2 keeps only entries with leader_type 2. If none match, the result is
	 * an empty list.
	 */
	private ArrayList<TAB_CATE> makeCates(int leader_type){
		ArrayList<TAB_CATE> list = new ArrayList<TAB_CATE>();
		for (int i = 0; i < tab_cates.size(); i++) {
			TAB_CATE cate = tab_cates.get(i);
			if (cate.leader_type == leader_type) {
				list.add(cate);
			}
		}
		return list;
	}
	
	@Override
	public void fillView() {
		// Shows state 5 directly, since getCates always supplies five entries.
		loadingPager.showState(5);
		setAdapter();
	}
	
	
	private void setAdapter(){
		if (adapter != null && lv_content.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		}else{
			// The adapter is built once from getCates, so later calls only notify it.
			adapter = new CateAdapter(getActivity(), getCates());
			lv_content.setAdapter(adapter);
		}
	}

	@Override
	protected boolean isNeedCreateAllCate() {
		return false;
	}

	@Override
	public void search(String key) {
		
	}
	
	@Override
	public ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> list) {
		return null;
	}
}
