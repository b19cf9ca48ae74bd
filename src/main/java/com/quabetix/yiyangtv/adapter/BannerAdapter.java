/*
 * Feeds a ViewPager from prebuilt views and keeps a parallel list of indicator icons for a page
 * indicator. addViews fills both lists before the pager asks for pages. The stored views
 * themselves are attached and detached, and isViewFromObject matches a page to its view by
 * identity.
 */
package com.quabetix.yiyangtv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belraria.framework.ui.view.viewpagerindicator.IconPagerAdapter;
import com.quabetix.yiyangtv.R;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter implements IconPagerAdapter {

	private ArrayList<Integer> indicatorIcons = new ArrayList<Integer>();

	/**
	 * Appends one icon per page, so after a single addViews call the icon index matches the page
	 * index. The two end pages get R.drawable.indicator, so a size of 5 gives indicator, icon,
	 * icon, icon, indicator.
	 */
	private void fillIndicators(int size, int indicatorIcon) {
		for (int i = 0; i < size; i++) {
			if (i == 0 || i == size - 1) {
				indicatorIcons.add(R.drawable.indicator);
			} else {
				indicatorIcons.add(indicatorIcon);
			}
		}
	}

	@Override
	public int getIconResId(int index) {
		return indicatorIcons.get(index);
	}

	private ArrayList<View> views = new ArrayList<View>();

	public void addViews(ArrayList<View> views, View lastView,
			View firstView, int indicatorIcon) {
		// firstView goes to index 0 and lastView to the end, framing the middle views.
		this.views.add(firstView);
		this.views.addAll(views);
		this.views.add(lastView);
		fillIndicators(this.views.size(), indicatorIcon);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
