package com.quabetix.yiyangtv.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * The list is held as given. Callers change it in place and then call notifyDataSetChanged.
	 */
	public List<View> views;
	private int lastCount = 0;

	public ImagePagerAdapter(List<View> l) {
		views = l;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is taken from the page object, so the list need not still hold it at that index
		// when the page is destroyed.
		container.removeView((View) object);
	}

	@Override
	public void notifyDataSetChanged() {
		lastCount = views.size();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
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
