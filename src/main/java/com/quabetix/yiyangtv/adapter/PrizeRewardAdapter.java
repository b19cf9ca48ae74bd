/*
 * Lists prize records as non-clickable rows, each with a masked phone number and a prize name, on
 * alternating background colours. isEnabled returns false for every row. getView recycles rows
 * through a holder that tags itself onto the view, and the holder's bind masks the number and
 * fills in default texts for empty fields.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.PRIZE;

import java.util.ArrayList;

public class PrizeRewardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PRIZE> prizes;
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int i) {
		return false;
	}

	public PrizeRewardAdapter(Context context, ArrayList<PRIZE> prizes){
		this.context = context;
		this.prizes = prizes;
	}

	@Override
	public int getCount() {
		// A null list yields no rows.
		return prizes == null ? 0 : prizes.size();
	}

	@Override
	public Object getItem(int i) {
		return prizes.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		PrizeRecordHolder holder;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.yy_item_user_reward, null);
			holder = new PrizeRecordHolder(view);
		}else{
			holder = (PrizeRecordHolder) view.getTag();
		}
		if(prizes != null && prizes.size() > 0) {
			holder.bind(prizes.get(i));
			// Even positions use prize_bg_one and odd ones prize_bg_two, which stripes the rows.
			if(i % 2 == 0) view.setBackgroundColor(context.getResources().getColor(R.color.prize_bg_one));
			else view.setBackgroundColor(context.getResources().getColor(R.color.prize_bg_two));
		}
		return view;
	}


	class PrizeRecordHolder {
		private TextView phoneView;
		private TextView rewardView;
		public PrizeRecordHolder(View view){
			phoneView = (TextView) view.findViewById(R.id.txt_user_phone);
			rewardView = (TextView) view.findViewById(R.id.txt_reward_content);
			view.setTag(this);
		}

		public void bind(PRIZE prize){
			// Keeps characters 0 to 3 and everything from index 7 on, so 13812345678 shows as
			// 1381****5678; the number needs at least 7 characters. An empty value shows the text
			// for an unknown number instead.
			if(!TextUtils.isEmpty(prize.mobile)) phoneView.setText(prize.mobile.substring(0, 4) + "****" + prize.mobile.substring(7, prize.mobile.length()));
			else phoneView.setText("未知号码");
			// An empty prize name falls back to the text meaning "other".
			if(!TextUtils.isEmpty(prize.prize_name)) rewardView.setText(prize.prize_name);
			else rewardView.setText("其他");
		}
	}
}
