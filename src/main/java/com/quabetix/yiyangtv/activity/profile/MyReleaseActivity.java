/*
 * Shows three ReleaseListFragment pages, built with the values 4, 5 and 6, in a ViewPager with a
 * TabPageIndicator tab strip above it. The navigation bar closes the screen on the left and opens
 * ReleaseActivity on the right.
 */
package com.quabetix.yiyangtv.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belraria.framework.ui.view.viewpagerindicator.TabPageIndicator;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.ReleasePagerAdapter;
import com.quabetix.yiyangtv.activity.interaction.ReleaseActivity;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.fragment.ReleaseListFragment;

import java.util.ArrayList;

public class MyReleaseActivity extends BaseActivity implements NavigationBar.NavigationBarListener {

	private NavigationBar navigationBar;
	private TabPageIndicator tabIndicator;
	private ViewPager orderViewPager;

	private ReleasePagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_my_release);
		
		
		initNavigation();
		initViews();
	}

	private void initViews() {
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);
		orderViewPager = (ViewPager) findViewById(R.id.order_viewpager);

		// The adapter is set before setViewPager, so the indicator already has the pages when it
		// is attached.
		initAdapter();

		tabIndicator.setViewPager(orderViewPager);
		tabIndicator.setLinePaintColor(getResources().getColor(R.color.navibar_color));

	}

	private void initNavigation() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
	}

	@Override
	public void navigationLeft() {
		this.finish();
	}

	@Override
	public void navigationRight() {
		startActivity(new Intent(this,ReleaseActivity.class));
	}

	private void initAdapter() {
		// From onCreate the else branch runs and creates the adapter with a fresh set of
		// fragments; the notify branch is reached only on a later call once an adapter is set.
		if (pagerAdapter != null && orderViewPager.getAdapter() != null) {
			pagerAdapter.notifyDataSetChanged();
		} else {
			pagerAdapter = new ReleasePagerAdapter(getSupportFragmentManager(), createFragments());

			orderViewPager.setAdapter(pagerAdapter);
		}
	}

	private ArrayList<ReleaseListFragment> createFragments() {
		ArrayList<ReleaseListFragment> fragmentList = new ArrayList<ReleaseListFragment>();
		// Tab order follows list order: 4 first, then 5, then 6.
		ReleaseListFragment fragment1 = new ReleaseListFragment(4);
		ReleaseListFragment fragment2 = new ReleaseListFragment(5);
		ReleaseListFragment fragment3 = new ReleaseListFragment(6);

		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		return fragmentList;
	}

}
