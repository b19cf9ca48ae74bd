/*
 * Configures the literature tab screen on top of BaseTabFragment. It sets the class id and the
 * title, hides search, and builds one child fragment for each category whose name it recognizes.
 * Tapping the release image opens LiteratureReleaseActivity with every category. A listener on
 * tab_indicator shows or hides the release control as pages change.
 */
package com.quabetix.yiyangtv.fragment.literature;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.activity.literature.LiteratureReleaseActivity;
import com.quabetix.yiyangtv.fragment.BaseTabFragment;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class LiteratureFragment extends BaseTabFragment {
	
	public static final String TAG = LiteratureFragment.class.getName();

	@Override
	protected void configView() {
		// appclassId is not declared in this class, so it is inherited; it is fixed to "48" here.
		appclassId = "48";
		navigationBar.setNaviTitle("文艺圈");
		la_search.setVisibility(View.GONE);
		navigationBar.hideLeftLayout();
		
		tab_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Indexes count from 0, so only the fifth page hides the release control and every
				// other page shows it.
				if (position == 4) {
					setRelaseShowSate(View.GONE);
				} else {
					setRelaseShowSate(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	protected boolean isNeedCreateAllCate() {
		return false;
	}

	@Override
	public ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> tab_cates) {
		ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();
		// Names are matched by exact string equality, and a category whose name matches none of
		// the five strings adds no fragment to the returned list. The three image categories share
		// LiteratureItemFragment, which picks its tab labels from the same name.
		for (TAB_CATE tab_CATE : tab_cates) {
			if (tab_CATE.cate_name.equals("书法欣赏") || tab_CATE.cate_name.equals("美术欣赏") || tab_CATE.cate_name.equals("摄影欣赏")) {
				list.add(new LiteratureItemFragment(tab_CATE));
			} else if (tab_CATE.cate_name.equals("阅读欣赏")) {
				list.add(new LiteratureReadFragment(tab_CATE));
			} else if (tab_CATE.cate_name.equals("为你读诗")) {
				list.add(new LiteraturePoemFragment(tab_CATE));
			}
		}
		return list;
	}

	@Override
	protected void onClickReleaseImg() {
		Intent literatureReleaseActivity = new Intent(getActivity(), LiteratureReleaseActivity.class);
		// A new TAB_CATE wraps the inherited tab_cates as its childList, so the release activity
		// gets all categories in a single extra.
		TAB_CATE tab_cate = new TAB_CATE();
		tab_cate.childList = new ArrayList<TAB_CATE>();
		tab_cate.childList.addAll(tab_cates);
		literatureReleaseActivity.putExtra("tab_cate", tab_cate);
		startActivity(literatureReleaseActivity);
	}

	@Override
	public boolean isNeedReleaseImg() {
		return true;
	}

	@Override
	public void search(String content) {
		
	}

}
