/*
 * Lists TAB_CATE entries as rows with an avatar, category name and position text, each with a
 * resume button that opens ResumeActivity for that entry's app_news_class_id. Child views are
 * looked up once per inflated row and kept in a ViewHolder set as the view's tag, so recycled rows
 * only need rebinding.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.lead.ResumeActivity;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import java.util.ArrayList;

public class TabCateAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<TAB_CATE> tabs;

    public TabCateAdapter2(Context context, ArrayList<TAB_CATE> tabs) {
        this.context = context;
        this.inflater =  LayoutInflater.from(context);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return this.tabs.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
    	ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.yy_listitem_lead, null);
            holder = new ViewHolder();
            holder.avatar = (WebImageView) view.findViewById(R.id.img_avatar);
            holder.name = (TextView) view.findViewById(R.id.txt_name);
            holder.content = (TextView) view.findViewById(R.id.txt_content);
            holder.line = view.findViewById(R.id.line);
            holder.resume = (TextView) view.findViewById(R.id.txt_resume);
            view.setTag(holder);
        } else {
        	holder = (ViewHolder) view.getTag();
        }
        // The divider is hidden only under the last row; it is set visible otherwise because a
        // recycled view may come from the last position. With 4 tabs, only position 3 hides it.
        if (position == this.tabs.size() - 1) {
        	holder.line.setVisibility(View.GONE);
        } else {
        	holder.line.setVisibility(View.VISIBLE);
        }
        final TAB_CATE tab = this.tabs.get(position);
        holder.avatar.loadImage(context, tab.position_img);
        holder.name.setText(tab.cate_name);
        holder.content.setText(tab.position);
        // A new listener is set on every bind so the click opens the tab at this position, not the
        // one the recycled view showed before.
        holder.resume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ResumeActivity.class);
				intent.putExtra("id", tab.app_news_class_id);
				context.startActivity(intent);
			}
		});
        return view;
    }

    class ViewHolder {
    	WebImageView avatar;
    	TextView name;
    	TextView content;
    	View line;
    	TextView resume;
    }
}
