/*
 * Adapts a list of COMMENT records to ListView rows that show the commented item's title behind a
 * fixed label and the comment text as two-colored styled text. getView inflates the row layout
 * only when no recycled view is supplied, and caches the three child views in a CommentViewHolder
 * stored as the view's tag, so later calls only rebind data. The list is held by reference, so the
 * owner's changes to it appear after notifyDataSetChanged.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<COMMENT> commentList;
	
	public CommentAdapter(Context context,ArrayList<COMMENT> commentList) {
		this.context = context;
		this.commentList = commentList;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Returns the element at that index without a copy; getItem delegates here, and an index
	 * outside 0..getCount()-1 throws IndexOutOfBoundsException.
	 */
	public COMMENT getComment(int position){
		return commentList.get(position);
	}
	
	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		if(convertView == null){
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_me_comment, null);
			
			holder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_content);
			holder.divider = convertView.findViewById(R.id.line);
			
			convertView.setTag(holder);
		}else{
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Both branches set visibility because a recycled row may still carry the state of its
		// previous position; with 3 comments only position 2 hides the divider.
		if(position == commentList.size()-1){
			holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}
		COMMENT comment = commentList.get(position);
		holder.titleView.setText("原文：" + comment.title);
		// StringUtils.getColorText receives the theme color for the label and the text color for
		// the content, so the two parts are colored separately.
		holder.contentView.setText(StringUtils.getColorText(context.getResources().getColor(R.color.color_app_theme),"评论内容：",context.getResources().getColor(R.color.txt_app_color),comment.content));
		
		return convertView;
	}

	class CommentViewHolder{
		TextView titleView;
		TextView contentView;
		View divider;
	}
	
}
