/*
 * Shows PRIZE records as rows of thumbnail, nickname and formatted time. getView inflates a row
 * once and keeps its subviews in a PrizeViewHolder set as the view's tag. It refills all three on
 * every bind, so recycled rows show current data.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.PRIZE;

import java.util.ArrayList;

/**
 * Keeps the caller's list by reference, so the count and rows follow changes to it once the
 * adapter is notified.
 */
public class PrizeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<PRIZE> prizes;
	
	public PrizeAdapter(Context context, ArrayList<PRIZE> prizes){
		this.context = context;
		this.prizes = prizes;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return prizes.size();
	}

	@Override
	public Object getItem(int position) {
		return prizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrizeViewHolder holder;
		if (convertView == null) {
			holder = new PrizeViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_me_prize, null);
			holder.image = (WebImageView) convertView.findViewById(R.id.img_goods);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			convertView.setTag(holder);
		} else {
			holder = (PrizeViewHolder) convertView.getTag();
		}
		
		PRIZE prize = prizes.get(position);
		
		holder.nameText.setText(prize.nickname);
		// DateUtil.formatTime turns c_time into display text. The thumbnail falls back to
		// yy_img_news_default, the same placeholder OrderGoodsAdapter uses.
		holder.timeText.setText(DateUtil.formatTime(prize.c_time));
		holder.image.loadImage(context, prize.thumb, R.mipmap.yy_img_news_default);
		
		return convertView;
	}
	
	class PrizeViewHolder {
		WebImageView image;
		TextView nameText;
		TextView timeText;
	}

}
