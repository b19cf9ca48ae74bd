/*
 * Lists NEWS entries as poem rows, each with a title, a display time, a play button and a read
 * button. A tap on either button calls the PoemListener set through setListener with the row's
 * position. A play tap also records selectedPosition, which controls the selected state of the
 * play button on each row drawn after that. The last row hides its divider and shows a bottom
 * layout, while every other row does the reverse.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;

public class PoemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<NEWS> poemList;
	private PoemListener listener;
	/**
	 * -1 means no row is selected. A play tap updates this value, but the adapter does not refresh
	 * itself, so rows show the new state only when they are redrawn.
	 */
	public int selectedPosition = -1;
	
	public PoemAdapter(Context context, ArrayList<NEWS> poemList) {
		this.context = context;
		this.poemList = poemList;
		this.inflater = LayoutInflater.from(context);
	}

	public void setListener(PoemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return poemList.size();
	}

	@Override
	public Object getItem(int position) {
		return poemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PoemViewHolder holder;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yy_listitem_literature_poem, null);
			holder = new PoemViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.txt_time);
			holder.playButton = (ImageView) convertView.findViewById(R.id.img_play);
			holder.readButton = (ImageView) convertView.findViewById(R.id.img_read);
			holder.divider = convertView.findViewById(R.id.line);
			holder.bottomLayout = convertView.findViewById(R.id.ll_bottom);
			convertView.setTag(holder);
		}else{
			holder = (PoemViewHolder) convertView.getTag();
		}
		NEWS news = poemList.get(position);
		// Both views are toggled in each branch so a recycled row loses the last-row layout when
		// it moves to another position.
		if(position == poemList.size() - 1){
			holder.divider.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
			holder.bottomLayout.setVisibility(View.GONE);
		}
		if(position == selectedPosition){
			holder.playButton.setSelected(true);
		}else{
			holder.playButton.setSelected(false);
		}
		// New listeners are attached on every bind because they capture the final position
		// argument, and a recycled row must report its current position.
		holder.readButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.read(position);
			}
		});
		holder.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is stored before the callback, so a redraw started from
				// listener.play already sees the new selected row.
				selectedPosition = position;
				listener.play(position);
			}
		});
		holder.titleView.setText(news.title);
		// inputtime is turned into display text by DateUtil.toDisplayTime.
		holder.timeView.setText(DateUtil.toDisplayTime(news.inputtime));
		return convertView;
	}

	class PoemViewHolder{
		TextView titleView;
		TextView timeView;
		ImageView playButton;
		ImageView readButton;
		View divider;
		View bottomLayout;
	}
	
	public interface PoemListener {

		void play(int position);
		void read(int position);
	}
}
