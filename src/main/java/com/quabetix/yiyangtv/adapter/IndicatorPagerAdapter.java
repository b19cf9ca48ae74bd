/*
 * Pages a list of prebuilt views and answers indicator icon lookups from a parallel list of icon
 * resource ids.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belraria.framework.ui.view.viewpagerindicator.IconProvider;

import java.util.ArrayList;

public class IndicatorPagerAdapter extends PagerAdapter implements IconProvider {

    Context context;
    LayoutInflater inflater;
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Kept the same length as views: entry i is the icon for page i, as long as views are added
     * only through addViews.
     */
    private ArrayList<Integer> icons = new ArrayList<Integer>();

    public IndicatorPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getIcon(int index) {
        return icons.get(index);
    }

    private void addIcons(int num, int icon) {
        for (int i = 0; i < num; i++) {
            icons.add(icon);
        }
    }

    /**
     * Adding three views with one icon id appends that id three times, which keeps both lists
     * aligned.
     */
    public void addViews(ArrayList<View> names, int icon) {
        views.addAll(names);
        addIcons(names.size(), icon);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        (container).addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough here.
        return arg0 == arg1;
    }

}
