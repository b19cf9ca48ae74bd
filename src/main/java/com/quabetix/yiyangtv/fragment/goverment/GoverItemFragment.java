/*
 * Lists a category's child categories, lets the user narrow them by name, and opens
 * GovermentActivity for a tapped one. The constructor copies childList into tempList, which is the
 * list the adapter shows. Search can then rebuild and filter tempList from the full list without
 * changing it.
 */
package com.quabetix.yiyangtv.fragment.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belraria.framework.ui.view.listview.XListView;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.goverment.GovermentActivity;
import com.quabetix.yiyangtv.adapter.CateAdapter;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class GoverItemFragment extends BaseFragment {
	private XListView listView;
	private LoadingPager loadingPager;
	private CateAdapter adapter;

	/**
	 * tempList stays null when the category has no child list, and initView then shows state 4.
	 */
	public GoverItemFragment(TAB_CATE tab) {
		this.tab_cate = tab;
		if (this.tab_cate.childList != null) {
			tempList = new ArrayList<TAB_CATE>();
			tempList.addAll(this.tab_cate.childList);
		}
	}

	// 当前显示的子分类列表（检索时过滤）
	ArrayList<TAB_CATE> tempList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_goveritem, null);
		initView(view);
		initModel();
		setAdapter();
		return view;
	}

	private void initModel() {

	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.listView);
		// 禁用加载和刷新
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		loadingPager = (LoadingPager) view.findViewById(R.id.loadingPager);
		loadingPager.setState(5);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						GovermentActivity.class);
				// The row position is shifted down by one before lookup, so the row at position 1
				// opens the first category.
				intent.putExtra("cate", adapter.getCate(position - 1));
				getActivity().startActivity(intent);
			}
		});
		if (tempList == null || tempList.size() == 0)
			loadingPager.setState(4);
		else {
			loadingPager.setState(5);
			setAdapter();
		}
	}

	private void setAdapter() {
		if (adapter == null || listView.getAdapter() == null) {
			adapter = new CateAdapter(getActivity(), tempList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void search(String content) {
		super.search(content);
		if (content.isEmpty()) {
			tempList.clear();
			tempList.addAll(tab_cate.childList);
		} else {
			// 每次检索都从完整列表重新过滤
			tempList.clear();
			tempList.addAll(tab_cate.childList);
			// Names that don't match are removed, and i steps back so the item shifted into slot i
			// is checked next. For ["C","A"] and "A", "C" is removed at i=0, i returns to 0 and
			// "A" is kept. Matching uses case-sensitive contains.
			for (int i = 0; i < tempList.size(); i++) {
				if (tempList.get(i).cate_name.contains(content)) {

				} else {
					tempList.remove(i);
					i--;
				}
			}
		}
		setAdapter();
	}
}
