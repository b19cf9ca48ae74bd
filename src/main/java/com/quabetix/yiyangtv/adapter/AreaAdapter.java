/*
 * Feeds a list of AREA entries into a list view, with one row per area built from
 * op_listitem_city. Each row shows the area name. The expand arrow shows only when the area has at
 * least one entry in citys, and the bottom divider is hidden on the last row. Rows are recycled
 * through an AreaHolder kept in the view's tag, so each getView call sets every changing property
 * again.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.AREA;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {
    private ArrayList<AREA> areas;
    private Context context;
    private LayoutInflater inflater;

    public AreaAdapter(Context context, ArrayList<AREA> array) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        areas = array;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views; arrow and expandIcon both look up img_arrow, so they refer to
     * the same ImageView.
     */
    class AreaHolder {
        public ImageView arrow;
        public TextView nameText;
        public ImageView expandIcon;
        View divider;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AreaHolder holder = null;
        if (view==null){
            holder = new AreaHolder();
            view = inflater.inflate(R.layout.op_listitem_city, null);
            holder.arrow = (ImageView) view.findViewById(R.id.img_arrow);
            holder.nameText = (TextView) view.findViewById(R.id.txt_name);
            holder.expandIcon = (ImageView) view.findViewById(R.id.img_arrow);
            holder.divider = view.findViewById(R.id.line);
            view.setTag(holder);
        }else {
            holder = (AreaHolder) view.getTag();
        }
        AREA area = areas.get(i);
        holder.nameText.setText(area.name);
        if (area.citys==null || area.citys.size()<1){  //没二级不要展开按钮
            // GONE also removes the arrow's space from the row layout.
            holder.expandIcon.setVisibility(View.GONE);
        }else {
            holder.expandIcon.setVisibility(View.VISIBLE);
        }
        // With 5 areas only position 4 hides the divider; the else branch restores it on a
        // recycled row that was last before.
        if (i==areas.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }


        return view;
    }
}
