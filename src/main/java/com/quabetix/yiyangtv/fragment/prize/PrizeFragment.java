/*
 * Hosts the prize area: a navigation bar on top and a ViewPager of three child fragments for the
 * dial, votes and surveys, with a TabPageIndicator drawing one tab per page from CONTENT. initView
 * gives the pager its adapter before binding the indicator to it.
 */
package com.quabetix.yiyangtv.fragment.prize;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.CategoryPagerAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;

import java.util.ArrayList;

/**
 *
 * 抽奖页面Fragment
 *
 */
public class PrizeFragment extends BaseFragment implements NavigationBar.NavigationBarListener {
    public static final String TAG = "com.quabetix.yiyangtv.fragment.prize.PrizeFragment";
    private NavigationBar navigationBar;
    private TabPageIndicator tab_indicator;
    private ViewPager viewpager;
    private CategoryPagerAdapter adapter;
    /**
     * Tab titles by index; entry i labels fragment i of getFragmentList, so both must keep the
     * same order and count.
     */
    private static String[] CONTENT = {"抽奖", "投票", "调查问卷"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yy_fragment_prize, null);
        initTop(view);
        initView(view);

        return view;
    }


    private void initTop(View view) {
        navigationBar = (NavigationBar) view.findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        // The listener is set before refresh so any callbacks raised while the bar is set up reach
        // this fragment.
        navigationBar.refresh();
    }

    // tabitem
    private ArrayList<BaseFragment> getFragmentList() {
        // Builds new child fragments on each call; setAdapter calls it only when no adapter is
        // attached yet.
        ArrayList<BaseFragment> fragmentList = new ArrayList<BaseFragment>();
        PrizeDialFragment dialFragment = new PrizeDialFragment();
        PrizeItemFragment itemFragment = new PrizeItemFragment();
	    SurveyFragment surveyFragment = new SurveyFragment();
        fragmentList.add(dialFragment);
        fragmentList.add(itemFragment);
	    fragmentList.add(surveyFragment);
        return fragmentList;
    }
    private void initView(View view) {
        tab_indicator = (TabPageIndicator) view.findViewById(R.id.tab_indicator);
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        // The pager gets its adapter before setViewPager, so the indicator already has the pages
        // to make its tabs from.
        setAdapter();
        tab_indicator.setViewPager(viewpager);
        tab_indicator.setLinePaintColor(getResources().getColor(R.color.navibar_color));
    }

    private void setAdapter() {
        if (adapter != null && viewpager.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            // getChildFragmentManager nests the pages under this fragment, so they follow its
            // lifecycle.
            adapter = new CategoryPagerAdapter(getChildFragmentManager(), getFragmentList(), CONTENT);
            viewpager.setAdapter(adapter);
        }
    }

}
