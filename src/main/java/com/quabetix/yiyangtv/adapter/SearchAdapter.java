/*
 * Lists search results of mixed kinds. Each row shows a kind label from getdesc and a text field
 * chosen by the result's type, with dividers between rows. Rows are recycled through a
 * SearchHolder tag.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.SEARCH;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SEARCH> searches;

    public SearchAdapter(Context context, ArrayList<SEARCH> searches) {
        this.context = context;
        this.searches = searches;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public Object getItem(int i) {
        return searches.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        SearchHolder holder;
        if (null == view) {
            holder = new SearchHolder();
            view = inflater.inflate(R.layout.yy_listitem_home_search, null);
            holder.content = (TextView) view.findViewById(R.id.txt_content);
            holder.type = (TextView) view.findViewById(R.id.txt_type);
            holder.line=view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (SearchHolder) view.getTag();
        }
        // Hides the divider under the final row only. Every other bind restores it, because a
        // recycled view can come from the row that used to be last.
        if(i==searches.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        SEARCH search = searches.get(i);
        // The label comes from the entry itself through getdesc, whatever branch the switch below
        // takes.
        holder.type.setText(search.getdesc());
        // Type 2 shows goods_name, while types 1, 3 and 4 show title; any other type sets no text
        // here.
        switch (search.type) {
            case 1:
                holder.content.setText(search.title);
                break;
            case 2:
                holder.content.setText(search.goods_name);
                break;
            case 3:
                holder.content.setText(search.title);
                break;
            case 4:
                holder.content.setText(search.title);
                break;
        }
        return view;
    }

    class SearchHolder {
        View line;
        TextView type;
        TextView content;
    }
}
