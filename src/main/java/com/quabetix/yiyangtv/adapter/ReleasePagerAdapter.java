/*
 * Serves a fixed list of ReleaseListFragment pages to a ViewPager and labels the tabs as
 * submitted, published and rejected.
 */
package com.quabetix.yiyangtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabetix.yiyangtv.fragment.ReleaseListFragment;

import java.util.ArrayList;

public class ReleasePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<ReleaseListFragment> fragments;
	private final String[] titles = {"已提交","已发布","未通过"};
	public ReleasePagerAdapter(FragmentManager fm, ArrayList<ReleaseListFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int i) {
		return fragments.get(i);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles repeat every three pages, so a fourth fragment would be labelled like the first.
		return titles[position % titles.length];
	}
}
