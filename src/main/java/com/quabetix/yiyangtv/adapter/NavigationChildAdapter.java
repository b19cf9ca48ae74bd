/*
 * Fills a grid with the nav_name of each NAVIGATION entry, one text cell per item. The cell count
 * is capped at six unless setShowAll(true) is used; getView reuses cells through a holder stored
 * in the view tag.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

import java.util.ArrayList;

public class NavigationChildAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NAVIGATION> navigations;
    /**
     * Defaults to false, so the cap applies until setShowAll(true) is called.
     */
    private boolean showAll;

    public NavigationChildAdapter(Context context, ArrayList<NAVIGATION> navigations) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.navigations = navigations;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public int getCount() {
        // Worked cases: 9 entries give 6, or 9 with showAll; 4 entries give 4 either way.
        return showAll ? navigations.size() : navigations.size() > 6 ? 6 : navigations.size();
    }

    @Override
    public Object getItem(int position) {
        return navigations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationChildHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yy_griditem_navigation_child, null);
            holder = new NavigationChildHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(holder);
        } else {
            holder = (NavigationChildHolder) convertView.getTag();
        }
        // Positions stay below getCount, so they never pass the end of the list.
        holder.label.setText(navigations.get(position).nav_name);
        return convertView;
    }

    class NavigationChildHolder {
        TextView label;
    }
}
