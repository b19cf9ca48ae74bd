/*
 * Shows QUESTION_OPTION choices as rows whose select layout reflects each option's is_select flag,
 * and reports taps through OptionSelectListener.select with the row position. The adapter never
 * changes is_select itself, so the display changes only after the options are updated and the
 * adapter is notified. In readOnly mode the rows are disabled and report no taps.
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
import com.quabetix.yiyangtv.protocol.QUESTION_OPTION;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {

	public interface OptionSelectListener {
		public void select(int position);
	}

	/**
	 * Set at construction; when it is true, every row's select layout is disabled.
	 */
	private boolean readOnly;
	private Context context;
	private OptionSelectListener listener;
	private LayoutInflater inflater;
	private ArrayList<QUESTION_OPTION> options;

	public OptionAdapter(Context context, ArrayList<QUESTION_OPTION> options,
			boolean readOnly) {
		this.context = context;
		this.options = options;
		this.readOnly = readOnly;
		inflater = LayoutInflater.from(context);
	}

	public void setOnSelectListener(OptionSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		VoteOptionViewHolder holder;
		if (convertView == null) {
			holder = new VoteOptionViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_vote_option,
					null);
			holder.selectLayout = convertView.findViewById(R.id.rl_select);
			holder.divider = convertView.findViewById(R.id.line);
			holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_select);
			holder.voteNumText = (TextView) convertView
					.findViewById(R.id.txt_vote_num);
			convertView.setTag(holder);
		} else {
			holder = (VoteOptionViewHolder) convertView.getTag();
		}

		// Hides the divider under the last option only; with 4 options, only position 3 has none.
		if (position == options.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.voteNumText.setVisibility(View.GONE);
		QUESTION_OPTION option = options.get(position);

		holder.contentText.setText(option.options_content);
		if (option.is_select) {
			holder.selectLayout.setSelected(true);
		} else {
			holder.selectLayout.setSelected(false);
		}

		// Disabling the layout stops it firing any click listener a recycled row may still carry.
		// When the row is enabled, the listener is rebound on each bind so it reports this row's
		// position. setOnSelectListener must be called before the first tap.
		if (readOnly) {
			holder.selectLayout.setEnabled(false);
		} else {
			holder.selectLayout.setEnabled(true);
			holder.selectLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.select(position);
				}
			});
		}

		return convertView;
	}

	class VoteOptionViewHolder {
		View selectLayout;
		View divider;
		TextView contentText;
		TextView voteNumText;
		ImageView selectIcon;
	}
}
