/*
 * Shows QUESTION entries as rows with a thumbnail, title, participant count, a countdown to
 * end_time and a joined badge. getView reuses a cached QuestionViewHolder from the row tag. It
 * sets every visibility on each bind, so a recycled row carries nothing over.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.QUESTION;

import java.util.ArrayList;

public class QuestionListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<QUESTION> questions;

	public QuestionListAdapter(Context context, ArrayList<QUESTION> questions) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_prize, null);
			holder.image = (WebImageView) convertView.findViewById(R.id.img_thumb);
			holder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
			holder.clockIcon = (ImageView) convertView.findViewById(R.id.img_clock);
			holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.stateText = (TextView) convertView.findViewById(R.id.txt_state);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		// Hides the separator under the last row only.
		if (position == questions.size() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		QUESTION question = questions.get(position);
		// Loaded without a fallback resource, unlike the other list adapters here.
		holder.image.loadImage(context, question.thumb);
		holder.titleText.setText(question.title);
		holder.contentText.setText("参与人数：" + question.number);
		// Appending three zeros scales end_time by 1000 as text, so 1234 becomes "1234000", before
		// DateUtil.getCountdownText turns it into a label.
		holder.timeText.setText(DateUtil.getCountdownText(question.end_time + "000"));
		// The clock icon is hidden when the countdown label reads 已结束 (ended) and shown for any
		// other label.
		if (holder.timeText.getText().equals("已结束")) {
			holder.clockIcon.setVisibility(View.GONE);
		} else {
			holder.clockIcon.setVisibility(View.VISIBLE);
		}
		// The joined marker shows only when is_join is exactly 1.
		if (question.is_join == 1) {
			holder.stateText.setVisibility(View.VISIBLE);
		} else {
			holder.stateText.setVisibility(View.GONE);
		}
		return convertView;
	}

	class QuestionViewHolder {
		WebImageView image;
		TextView titleText;

		ImageView clockIcon;
		TextView timeText;
		TextView contentText;
		TextView stateText;

		View line;
	}
}
