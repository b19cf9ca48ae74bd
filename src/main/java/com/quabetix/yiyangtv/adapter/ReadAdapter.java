/*
 * Adapts NEWS entries to article rows showing the title, description, display time and a read
 * count after a fixed label. getView inflates a row only when no recycled view is supplied and
 * caches five child views in a ReadViewHolder kept as the view's tag. It then sets the divider for
 * the row's position and fills the text fields inside a try block.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

public class ReadAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<NEWS> newsList;
	
	public ReadAdapter(Context context,ArrayList<NEWS> newsList) {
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
		ReadViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yy_listitem_literature_read, null);
			holder = new ReadViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.readCountView = (TextView) convertView.findViewById(R.id.txt_read_sum);
			holder.divider = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else{
			holder = (ReadViewHolder) convertView.getTag();
		}
		NEWS news = newsList.get(position);
		// Only the last position hides the divider; both branches are needed because recycled rows
		// keep their earlier visibility.
		if(position == newsList.size() - 1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		// An exception thrown while filling the fields is printed and the row is still returned,
		// with only the fields set before the failure updated and the rest holding stale or empty
		// text.
		try{
			holder.titleView.setText(news.title);
			holder.contentView.setText(news.description);
			holder.timeView.setText(DateUtil.toDisplayTime(news.inputtime));
			// The views value is joined to the label by string concatenation, whatever its type.
			holder.readCountView.setText("阅读：" + news.views);
		}catch(Exception exception){
			exception.printStackTrace();
		}
		return convertView;
	}

	class ReadViewHolder{
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView readCountView;
		View divider;
	}
	
}
