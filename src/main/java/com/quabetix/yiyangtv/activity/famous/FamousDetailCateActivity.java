/*
 * Shows two news categories as swipeable tabs under a navigation bar. onCreate reads both
 * categories from the intent extras and builds one fragment from each category's class id. It sets
 * the fragments on a ViewPager through a pager adapter and binds the tab indicator to that pager.
 * The left navigation button closes the screen and the right one does nothing.
 */
package com.quabetix.yiyangtv.activity.famous;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.FamousPagerAdapter;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.fragment.famous.FamousNewFragment;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class FamousDetailCateActivity extends BaseActivity implements NavigationBar.NavigationBarListener{

	private NavigationBar navigationBar;
	private TabPageIndicator tabIndicator;	
	private ViewPager viewPager;
	
	/**
	 * Both categories have to be in the extras, because createFragments reads app_news_class_id
	 * from each one. readIntentData leaves them null when the intent has no extras.
	 */
	private TAB_CATE leftTabCate;
	private TAB_CATE rightTabCate;
	
	private FamousPagerAdapter pagerAdapter;

	private void readIntentData(){
		if(getIntent().getExtras()!=null){
			leftTabCate = (TAB_CATE) getIntent().getExtras().getSerializable("dataLeftNew");
			rightTabCate = (TAB_CATE) getIntent().getExtras().getSerializable("dataRightInit");
		}
	}
	
	private void initNavigation(){
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}
	
	private void initViewPager(){
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// The adapter is set before the indicator is bound, because the indicator builds its tabs
		// from the pager's adapter.
		setupAdapter();
		
		tabIndicator.setViewPager(viewPager);
		tabIndicator.setLinePaintColor(getResources().getColor(R.color.navibar_color));
	}
	
	private void setupAdapter(){
		// Once an adapter exists and is attached, it is only notified. Otherwise a new adapter is
		// created over a fresh fragment list and set on the pager.
		if(pagerAdapter!=null && viewPager.getAdapter()!=null){
			pagerAdapter.notifyDataSetChanged();
		}else{
			pagerAdapter = new FamousPagerAdapter(getSupportFragmentManager(),createFragments());
			viewPager.setAdapter(pagerAdapter);
		}
	}
	
	/**
	 * Two pages: the news list of the left category, then the unit page of the right one. Order
	 * is page order.
	 */
	private ArrayList<FamousNewFragment> createFragments(){
		ArrayList<FamousNewFragment> fragments = new ArrayList<FamousNewFragment>();
		FamousNewFragment tradFrag = new FamousNewFragment(1);
		FamousNewFragment authorFrag = new FamousNewFragment(2);
		
		// The left fragment receives its class id through setNewData and the right one through
		// setInitData.
		tradFrag.setNewData(leftTabCate.app_news_class_id);
		authorFrag.setInitData(rightTabCate.app_news_class_id);
		fragments.add(tradFrag);
		fragments.add(authorFrag);
		return fragments;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_famous_detail_cate);
		readIntentData();
		initNavigation();
		initViewPager();
	}

	@Override
	public void navigationLeft() {
		finish();
	}

	@Override
	public void navigationRight() {
	}
}
