/*
 * Lists LOGISTICS entries as one-line rows that show each entry's com text. getView inflates the
 * row only when no recycled view is supplied and caches its single TextView in a
 * LogisticsViewHolder kept as the view's tag. The list is held by reference, so items the owner
 * adds appear after notifyDataSetChanged.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.LOGISTICS;

import java.util.ArrayList;

public class LogisticsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<LOGISTICS> logisticsList;
	
	public LogisticsAdapter(Context context,ArrayList<LOGISTICS> logisticsList) {
		this.context = context;
		this.logisticsList = logisticsList;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return logisticsList.size();
	}

	@Override
	public Object getItem(int position) {
		return logisticsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsViewHolder holder;
		if(convertView == null){
			holder = new LogisticsViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_logistics_name, null);
			
			// The company text goes into the view with id txt_content.
			holder.companyView = (TextView) convertView.findViewById(R.id.txt_content);
			
			convertView.setTag(holder);
		}else{
			holder = (LogisticsViewHolder) convertView.getTag();
		}
		
		// Only the com field is shown; a position outside the list throws
		// IndexOutOfBoundsException.
		holder.companyView.setText(logisticsList.get(position).com);
		
		return convertView;
	}

	class LogisticsViewHolder{
		TextView companyView;
	}
	
}
