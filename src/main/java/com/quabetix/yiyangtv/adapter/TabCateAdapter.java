/*
 * Lists TAB_CATE entries as rows from yy_listitem_famous_item_cate showing image, category name
 * and contact. Tapping a row's container opens FamousDetailCateActivity. The tap passes two
 * entries of the category's childList to that activity as serializable extras. Rows are recycled
 * through a TabCateHolder in the view tag.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.famous.FamousDetailCateActivity;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class TabCateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TAB_CATE> cates;

    public TabCateAdapter(Context context, ArrayList<TAB_CATE> cates) {

        this.context = context;
        this.cates = cates;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cates.size();
    }

    @Override
    public Object getItem(int i) {
        return cates.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class TabCateHolder {
        TextView titleText;
        TextView contentText;
        WebImageView image;
        RelativeLayout container;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TabCateHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.yy_listitem_famous_item_cate, null);
            holder = new TabCateHolder();
            holder.titleText = (TextView) view.findViewById(R.id.txt_title);
            holder.contentText = (TextView) view.findViewById(R.id.txt_content);
            holder.image = (WebImageView) view.findViewById(R.id.img_thumb);
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_view);
            view.setTag(holder);
        } else {
            holder = (TabCateHolder) view.getTag();
        }
        // Declared final so the click listener can capture the category bound to this row.
        final TAB_CATE tabCate = cates.get(i);
        holder.image.loadImageWithDefault(context, tabCate.position_img, R.mipmap.yy_img_news_default);
        holder.titleText.setText(tabCate.cate_name);
        holder.contentText.setText("联系人:" + tabCate.contact);
        // A new listener is set on each bind and replaces the old one, so a recycled row opens the
        // category it now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FamousDetailCateActivity.class);
                Bundle bundle = new Bundle();
                // childList needs at least two entries: entry 1 goes under "dataLeftNew" and entry
                // 0 under "dataRightInit".
                bundle.putSerializable("dataLeftNew",tabCate.childList.get(1));
                bundle.putSerializable("dataRightInit",tabCate.childList.get(0));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
