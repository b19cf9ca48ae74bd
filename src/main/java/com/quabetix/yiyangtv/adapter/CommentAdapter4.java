/*
 * Binds COMMENT rows, each with a nested RegularListView of replies driven by a fresh
 * CommentAdapter3. An empty list still yields one row, in which the item layout is hidden and the
 * empty layout is shown. The holder field carries the current row's holder from getView into
 * bindReplies, so bindReplies only works after getView has set it.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ListViewUtils;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

public class CommentAdapter4 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<COMMENT> comments;
	private CommentHolder holder;
	/**
	 * Holds the reply adapter of the row bound most recently; every getView call on a non-empty
	 * list replaces it.
	 */
	public CommentAdapter3 replyAdapter;
	
	public CommentAdapter4(Context context, ArrayList<COMMENT> references) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.comments = references;
	}

	// An empty list still shows one row holding the empty placeholder
	@Override
	public int getCount() {
		return comments.size()==0?1:comments.size();
	}

	@Override
	public Object getItem(int arg0) {
		return comments.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			holder = new CommentHolder();
			convertView = inflater.inflate(R.layout.yy_listitem_goods_comment, null);
			holder.replyList = (RegularListView) convertView.findViewById(R.id.lv_comment_child);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_comment_user);
			holder.userName = (TextView) convertView.findViewById(R.id.txt_comment_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.txt_comment_time);
			holder.floor = (TextView) convertView.findViewById(R.id.txt_comment_floor);
			holder.content = (TextView) convertView.findViewById(R.id.txt_content);
			holder.commentLayout = convertView.findViewById(R.id.rl_comment);
			holder.emptyLayout = convertView.findViewById(R.id.layout_empty);
			holder.itemLayout = convertView.findViewById(R.id.layout_item);
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}
		// With no comments, position 0 is the single placeholder row, so comments is never indexed
		// on this branch.
		if(comments.size()==0){
			holder.itemLayout.setVisibility(View.GONE);
			holder.emptyLayout.setVisibility(View.VISIBLE);
		}else{
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.emptyLayout.setVisibility(View.GONE);
			final COMMENT comment=comments.get(arg0);
			holder.avatar.loadImage(context, comment.userpic, R.mipmap.yy_img_comment_avatar);
			holder.userName.setText(comment.author);
			holder.time.setText(DateUtil.formatCommentTime(comment.date));
			holder.content.setText(comment.content);
			bindReplies(comment);
			// Runs after bindReplies attaches the new adapter, so the nested list is sized from
			// this comment's replies rather than from those of the comment the row showed before.
			ListViewUtils.setListViewHeightBasedOnChildren(holder.replyList);
		}
		// Applied on both branches, so the nested list stays disabled whether the row shows a
		// comment or the placeholder.
		holder.replyList.setEnabled(false);
		return convertView;
	}

	class CommentHolder {
		private CircleImageView avatar;
		private TextView userName;
		private TextView content;
		private TextView time;
		private TextView floor;
		private RegularListView replyList;
		private View commentLayout;
		private View emptyLayout;
		private View itemLayout;
	}
	private void bindReplies(final COMMENT comment) {
		// Builds a new adapter on each bind from the comment's reply list and the parent comment's
		// author, with the type fixed at 6.
		replyAdapter = new CommentAdapter3(context, comment.replyList,comment.author);
		replyAdapter.setType(6);
		holder.replyList.setAdapter(replyAdapter);
	}
}
