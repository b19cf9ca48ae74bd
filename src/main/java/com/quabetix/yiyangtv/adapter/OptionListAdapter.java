/*
 * Shows one editable row per vote option from the constructor's list, each with a delete button.
 * The adapter never edits the list: delete clicks and text edits go to the OptionListListener by
 * row position, so setListener must be called before the user touches a row.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.VOTE_OPTION;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Kept by reference, so getCount and getView read the caller's list as it currently stands.
	 */
	private ArrayList<VOTE_OPTION> options;
	private OptionListListener listener;

	public void setListener(OptionListListener listener) {
		this.listener = listener;
	}

	/**
	 * Cached on the row view's tag so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView deleteButton;
		EditText contentEdit;
	}

	public OptionListAdapter(Context context, ArrayList<VOTE_OPTION> options) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.options = options;
	}

	@Override
	public int getCount() {
		return this.options.size();
	}

	@Override
	public Object getItem(final int position) {
		return this.options.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift when an earlier option is removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_launch_vote, null);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_add);//删除按钮
			holder.contentEdit = (EditText) convertView.findViewById(R.id.edit_content);//选项内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.deleteButton.setImageResource(R.mipmap.yy_img_launch_del);
		// Hints count from one, so position 0 shows 选项1.
		holder.contentEdit.setHint("选项" + (position + 1));
		// The position is stored on the field so afterTextChanged reports the row this view
		// currently shows, even after recycling.
		holder.contentEdit.setTag(position);
		holder.contentEdit.setText(options.get(position).option);
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position from the latest bind, since each getView call replaces this
				// click listener.
				listener.removeOption(position);
			}
		});
		holder.contentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				listener.updateOption((Integer) holder.contentEdit.getTag(), s.toString());
			}
		});
		return convertView;
	}

	public interface OptionListListener {
		public void removeOption(int index);
		public void updateOption(int postion, String content);
	}
}
