/*
 * Pages a caller-supplied list of FamousNewFragment instances under two fixed titles.
 */
package com.quabetix.yiyangtv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quabetix.yiyangtv.fragment.famous.FamousNewFragment;

import java.util.ArrayList;

public class FamousPagerAdapter extends FragmentPagerAdapter {

    private final String[] TITLES = { "新闻资讯", "单位介绍" };
    private ArrayList<FamousNewFragment> fragments;

    public FamousPagerAdapter(FragmentManager fm, ArrayList<FamousNewFragment> fragments) {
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
        // The modulo keeps any page count within the two titles: pages 0 and 1 get their own
        // titles, page 2 reuses the first and page 3 the second.
        return TITLES[position % TITLES.length];
    }

}
