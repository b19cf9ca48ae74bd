/*
 * Lists NEWS entries as one-line rows showing each title. getView inflates a row only when no
 * recycled view is supplied and caches its TextView in a NewsViewHolder stored as the view's tag,
 * so reused rows skip the lookup. The adapter holds the caller's list by reference.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<NEWS> newsList;
	
	public NewsAdapter(Context context,ArrayList<NEWS> newsList) {
		this.context = context;
		this.newsList = newsList;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if(convertView == null){
			holder = new NewsViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_about_news, null);
			
			// The title is written into the view with id txt_content, not a title id.
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_content);
			
			convertView.setTag(holder);
		}else{
			holder = (NewsViewHolder) convertView.getTag();
		}
		
		// Only the title field of each NEWS is used by this adapter.
		holder.titleView.setText(newsList.get(position).title);
		
		return convertView;
	}

	class NewsViewHolder{
		TextView titleView;
	}
	
}
