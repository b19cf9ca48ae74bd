package com.quabetix.yiyangtv.fragment.goverment;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.fragment.BaseTabFragment;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class GovernmentFragment extends BaseTabFragment {
	
	private ArrayList<BaseFragment> list;
	public final static String TAG = "com.quabetix.yiyangtv.fragment.goverment.GovernmentFragment";

	@Override
	protected void configView() {
		// Class id for this section, passed to the base tab page.
		appclassId = "14";
		navigationBar.setNaviTitle("掌上政务");
		navigationBar.hideLeftLayout();//隐藏返回按钮
	}

	@Override
	public ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> tab) {
		list = new ArrayList<BaseFragment>();
		// One child page per tab, in the same order, so getCurentPosition() indexes this list.
		for (int i = 0; i < tab.size(); i++) {
			GoverItemFragment fragment = new GoverItemFragment(tab.get(i));
			list.add(fragment);
		}
		return list;
	}

	@Override
	protected boolean isNeedCreateAllCate() {
		return false;
	}
	@Override
	public void search(String content) {
		// Search goes only to the visible page; nothing is searched before getFragmentList has
		// run, or when the current position has no built fragment, as with an empty category list.
		int position = getCurentPosition();
		if (list != null && position < list.size()) {
			list.get(position).search(content);
		}
	}
}
