/*
 * Shows top-level NAVIGATION entries as rows, each with an icon, a name and a grid of its child
 * entries backed by NavigationChildAdapter. getView reuses rows through a NavigationHolder tag,
 * then binds the entry and installs fresh click listeners. Tapping the row background calls
 * goToCate with the top-level entry, and tapping a grid cell calls goToWeb with the child at that
 * index. setListener must be called before any tap, because the listener is read when the tap
 * happens.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.component.RegularGridView;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

import java.util.ArrayList;

public class NavigationAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NAVIGATION> navigations;
    private NavigationListener listener;
    /**
     * Replaced on each getView, so it holds the child adapter of the row bound most recently.
     */
    private NavigationChildAdapter childAdapter;

    public interface NavigationListener {
        void goToCate(NAVIGATION navigation);

        void goToWeb(NAVIGATION navigation);
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    public NavigationAdapter(Context context, ArrayList<NAVIGATION> navigations) {
        this.context = context;
        this.navigations = navigations;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return navigations.size();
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
        NavigationHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yy_listitem_navigation, null);
            holder = new NavigationHolder();
            holder.grid = (RegularGridView) convertView.findViewById(R.id.grid_content);
            holder.icon = (WebImageView) convertView.findViewById(R.id.img_icon);
            holder.name = (TextView) convertView.findViewById(R.id.txt_name);
            holder.background = convertView.findViewById(R.id.rl_bg);
            convertView.setTag(holder);
        } else {
            holder = (NavigationHolder) convertView.getTag();
        }

        final NAVIGATION navigation = navigations.get(position);
        ArrayList<NAVIGATION> arr = new ArrayList<>();
        if (navigation.navigation_child.size() > 6) {
            for (int i = 0; i < 6; i++) {
                arr.add(navigation.navigation_child.get(i));
            }
        } else {
            arr.addAll(navigation.navigation_child);
        }
        // The grid gets the full child list, and NavigationChildAdapter's own getCount limits how
        // many cells appear, 6 unless showAll is set.
        childAdapter = new NavigationChildAdapter(context, navigation.navigation_child);
        holder.grid.setAdapter(childAdapter);
        holder.icon.setImageUrl(context, navigation.nav_image);
        holder.name.setText(navigation.nav_name);
        // The listeners are created anew on each bind and capture this row's navigation, so a
        // recycled row reports its current entry.
        holder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goToCate(navigation);
            }
        });
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes navigation_child directly; the child adapter shows
                // items in list order from index 0, so cell n maps to child n.
                listener.goToWeb(navigation.navigation_child.get(position));
            }
        });
        return convertView;
    }

    class NavigationHolder {
        RegularGridView grid;
        WebImageView icon;
        TextView name;
        View background;
    }
}
