/*
 * Serves a fixed list of OrderListFragment pages to a ViewPager and gives each page a title for
 * the tab strip.
 */
package com.quabetix.yiyangtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabetix.yiyangtv.fragment.OrderListFragment;

import java.util.ArrayList;

public class OrderPagerAdapter extends FragmentPagerAdapter {
	
	private final String[] titles = {"全部", "待付款", "待发货", "待收货" , "退换货"};
	private ArrayList<OrderListFragment> fragments;

	public OrderPagerAdapter(FragmentManager fm,
			ArrayList<OrderListFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles repeat every five pages by modulo, so position 6 gets 待付款, like position 1. The
        // fragment list, not the titles, sets the page count.
        return titles[position % titles.length];
    } 

}
