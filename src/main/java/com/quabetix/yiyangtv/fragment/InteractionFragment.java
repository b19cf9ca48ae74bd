/*
 * Builds the interaction screen: a navigation bar with its left part hidden, a tab indicator over
 * a view pager of three list fragments, and a release button. onCreateView inflates the layout,
 * then initTop and initView bind the views. initView has to create the pager adapter before the
 * indicator is attached to the pager. The titles in CONTENT and the fragments from getFragmentList
 * are matched by position, so both must keep the same length and order. The release button opens
 * the release screen only for a logged-in user and sends anyone else to the login screen.
 */
package com.quabetix.yiyangtv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.adapter.CategoryPagerAdapter;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.interaction.ReleaseActivity;
import com.quabetix.yiyangtv.component.NavigationBar;

import java.util.ArrayList;

public class InteractionFragment extends BaseFragment implements NavigationBar.NavigationBarListener{
	public static final String TAG = "com.quabetix.yiyangtv.fragment.InteractionFragment";
	/**
	 * Tab titles, matched by index with the fragments returned by getFragmentList.
	 */
	private static String[] CONTENT = new String[] {"最新回复","最新发布","本周热帖" };
	
	private NavigationBar navigationBar;
	private LinearLayout ll_release;
	private TabPageIndicator tab_indicator;
	private ViewPager viewpager;
	private CategoryPagerAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yy_fragment_interaction, null);
		initTop(view);
		initView(view);
		return view;
	}
	
	private void initTop(View view){
		navigationBar = (NavigationBar)view.findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		navigationBar.hideLeftLayout();
	}
	
	private void initView(View view){
		ll_release = (LinearLayout)view.findViewById(R.id.ll_release);
		tab_indicator = (TabPageIndicator)view.findViewById(R.id.tab_indicator);
		viewpager = (ViewPager)view.findViewById(R.id.viewpager);
		setAdapter();
		// The indicator reads its tabs from the pager's adapter, so setAdapter has to run before
		// this call.
		tab_indicator.setViewPager(viewpager);
		tab_indicator.setLinePaintColor(getResources().getColor(R.color.navibar_color));
		ll_release.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断是否登录
				if (loginAssert(getActivity())) {
					Intent intent = new Intent(getActivity(), ReleaseActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * Returns true when LoginUtils reports a logged-in user. Otherwise it starts the login
	 * activity from the given context and returns false, and the caller then does nothing.
	 */
	private boolean loginAssert(Context context){
    	boolean result = false;
    	if (LoginUtils.isLogin()) {
			result = true;
		}else{
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
		}
    	return result;
    }
	
	private void setAdapter(){
		// The existing adapter is reused only when both it and the pager's adapter exist.
		// Otherwise a new one is built on the child fragment manager, so the pages live inside
		// this fragment.
		if (null != adapter && viewpager.getAdapter() != null) {
			adapter.notifyDataSetChanged();
		}else{
			adapter = new CategoryPagerAdapter(getChildFragmentManager(), getFragmentList(), CONTENT);
			viewpager.setAdapter(adapter);
		}
	}
	private ArrayList<BaseFragment> getFragmentList() {
        ArrayList<BaseFragment> list = new ArrayList<BaseFragment>();
        // Each tab fragment gets a list type (9, 8, 3) that it later passes to the release model.
        // Keep the order in line with CONTENT.
        InteractionItemFragment transferFragment1 = new InteractionItemFragment(9);        //最新回复
        InteractionItemFragment transferFragment2 = new InteractionItemFragment(8);       //最新发布
        InteractionItemFragment transferFragment3 = new InteractionItemFragment(3);       //本周热帖
        list.add(transferFragment1);
        list.add(transferFragment2);
        list.add(transferFragment3);
        return list;
    }
}
