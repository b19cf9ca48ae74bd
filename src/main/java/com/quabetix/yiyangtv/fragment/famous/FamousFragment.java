/*
 * Builds the tab pages for a category screen whose id is fixed at "595" and whose title is set in
 * configView. getFragmentList turns the fetched category list into a single FamousItemFragment
 * built from the first category, or no page at all, and sets the loading pager to content or
 * empty. The built list is kept in a field so that search can pass the text to the page at the
 * current tab position.
 */
package com.quabetix.yiyangtv.fragment.famous;

import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.fragment.BaseTabFragment;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class FamousFragment extends BaseTabFragment {
	public static final String TAG = "com.quabetix.yiyangtv.fragment.famous.FamousFragment";
    
	/**
	 * Null until getFragmentList first runs; it then holds at most one page.
	 */
	private ArrayList<BaseFragment>fragments;

    @Override
	protected boolean isShowIndicator() {
		return false;
	}

	@Override
	protected boolean isNeedCreateAllCate() {
		return false;
	}

	@Override
    protected void configView() {
        appclassId = "595";
        navigationBar.setNaviTitle("商界标杆");
        navigationBar.refresh();
    }


    @Override
    public ArrayList<BaseFragment> getFragmentList(ArrayList<TAB_CATE> cateList) {
        // A new list is made on each call, so search always goes to the pages from the latest
        // call.
        fragments = new ArrayList<BaseFragment>();
        if (cateList != null&&cateList.size()>0) {
            // 5: content shown, 4: empty
            loadingPager.setState(5);
        	// Only the first category gets a page; any further entries in cateList are ignored.
        	FamousItemFragment indexFragment = new FamousItemFragment(cateList.get(0));
            fragments.add(indexFragment);
        } else {
            loadingPager.setState(4);
        }
        return fragments;
    }


	@Override
	public void search(String text) {
		// Does nothing before getFragmentList has run, or when the current position has no
		// built fragment, as with an empty category list.
		int position = getCurentPosition();
		if (fragments != null && position < fragments.size()) {
			fragments.get(position).search(text);
		}
	}
}
