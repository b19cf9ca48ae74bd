/*
 * Pages a list of fragments that the caller supplies, with the page count taken from that list and
 * the titles taken from a separate array.
 */
package com.quabetix.yiyangtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabetix.BeeFramework.fragment.BaseFragment;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;
    private String[] titles;

    public CategoryPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // The modulo wraps the titles when there are more pages than titles: with three pages and
        // two titles, page 2 shows titles[0]. An empty array makes this divide by zero.
        return titles[position % titles.length];
    }

}
