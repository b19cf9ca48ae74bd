/*
 * Shows a list of EXPRESS tracking entries, one row per entry with its datetime and remark.
 * getView inflates a row once, caches its subviews in a LogisticsViewHolder stored as the view's
 * tag, and reuses that holder for recycled rows. The row at position 0 is drawn in a highlighted
 * style and every other row in a plain one.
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
import com.quabetix.yiyangtv.protocol.EXPRESS;

import java.util.ArrayList;

public class ExpressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<EXPRESS> expresses;

	public ExpressAdapter(Context context, ArrayList<EXPRESS> expresses) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.expresses = expresses;
	}

	@Override
	public int getCount() {
		return expresses.size();
	}

	@Override
	public Object getItem(int position) {
		return expresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsViewHolder holder;
		// A row is inflated only when the list has no recycled row to offer. The arrow icon is
		// hidden here once and nothing shows it again, so every row keeps it invisible.
		if (convertView == null) {
			holder = new LogisticsViewHolder();
			convertView = inflater
					.inflate(R.layout.yy_listitem_logistics, null);
			holder.topLine = convertView.findViewById(R.id.line_top);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.img_arrow_right);
			holder.arrowIcon.setVisibility(View.INVISIBLE);
			holder.logisticsIcon = (ImageView) convertView
					.findViewById(R.id.img_logistics);
			holder.defaultIcon = (ImageView) convertView
					.findViewById(R.id.img_logistics_default);
			holder.logisticsText = (TextView) convertView
					.findViewById(R.id.txt_logistics);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txt_logistics_time);

			convertView.setTag(holder);
		} else {
			holder = (LogisticsViewHolder) convertView.getTag();
		}
		// Both branches set the same five properties, so a recycled row keeps none of its old
		// styling when it moves to or from position 0. The first row gets red text, a visible
		// logistics icon and no top line; the other rows get gray text, the default icon and a top
		// line.
		if (position != 0) {
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.gray_999));
			holder.logisticsText.setTextColor(context.getResources().getColor(
					R.color.gray_999));
			holder.topLine.setVisibility(View.VISIBLE);
			holder.defaultIcon.setVisibility(View.VISIBLE);
			holder.logisticsIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.logistic_txt_red));
			holder.logisticsText.setTextColor(context.getResources().getColor(
					R.color.logistic_txt_red));
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.defaultIcon.setVisibility(View.INVISIBLE);
			holder.logisticsIcon.setVisibility(View.VISIBLE);
		}

		EXPRESS express = expresses.get(position);

		holder.timeText.setText(express.datetime);
		holder.logisticsText.setText(express.remark);

		return convertView;
	}

	class LogisticsViewHolder {
		private View topLine;
		private ImageView defaultIcon;
		private ImageView logisticsIcon;
		private TextView logisticsText;
		private TextView timeText;
		private ImageView arrowIcon;
	}

}
