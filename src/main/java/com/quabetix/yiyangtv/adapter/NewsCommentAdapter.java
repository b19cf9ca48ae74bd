/*
 * Binds up to five comments, each with its own nested list of replies, and shows a single
 * placeholder row when there are none. Each bound comment gets a fresh CommentAdapter3 for its
 * replies, and the nested list's height is set from its children. Taps go to
 * OnCommentActionListener with an action code: 1 for the comment itself, 2 for a reply by someone
 * else, 3 for the signed-in user's own reply. The holder field is shared between getView and
 * bindReplies, so bindReplies works on whichever row getView is binding at that moment.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ListViewUtils;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.component.RegularListView;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

public class NewsCommentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private OnCommentActionListener listener;
    private ArrayList<COMMENT> comments;

    public NewsCommentAdapter(Context context, ArrayList<COMMENT> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public interface OnCommentActionListener {
        void onCommentAction(COMMENT comment, COMMENT reply, int actionType);
    }

    @Override
    public int getCount() {
        // Returns 1 for an empty list so the placeholder row appears, and otherwise the size
        // capped at 5: 0 gives 1, 3 gives 3, 8 gives 5.
        return comments.size() == 0 ? 1 : comments.size() <= 5 ? comments.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Set by getView for the row being bound and read by bindReplies; it is not kept per row.
     */
    private CommentViewHolder holder;
    /**
     * Holds only the replies adapter of the most recently bound row.
     */
    public CommentAdapter3 replyAdapter;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new CommentViewHolder();

            convertView = inflater.inflate(R.layout.yy_listitem_news_comment, null);

            holder.replyList = (RegularListView) convertView.findViewById(R.id.lv_comment_child);
            holder.avatarView = (CircleImageView) convertView
                    .findViewById(R.id.img_comment_user);
            holder.userNameView = (TextView) convertView
                    .findViewById(R.id.txt_comment_user_name);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.txt_comment_time);
            holder.floorView = (TextView) convertView
                    .findViewById(R.id.txt_comment_floor);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.txt_content);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.img_comment_icon);
            holder.commentLayout = (View) convertView.findViewById(R.id.rl_comment);
            holder.emptyLayout = (View) convertView.findViewById(R.id.layout_empty);
            holder.itemLayout= (View) convertView.findViewById(R.id.layout_item);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // Both layouts get their visibility set in each branch because a reused view may come from
        // the other case.
        if(comments.size()==0){
            holder.itemLayout.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
        }else{
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);
            final COMMENT comment = comments.get(position);

            holder.avatarView.loadImageOrDefault(context, comment.userpic, R.mipmap.yy_img_comment_avatar);

            holder.userNameView.setText(comment.author);

            holder.timeView.setText(DateUtil.formatDate(comment.date));

            holder.contentView.setText(comment.content);

            // A comment_type of 2 picks one source icon; any other value picks the other.
            if (comment.comment_type == 2) {
                holder.iconView.setImageResource(R.mipmap.yy_img_pc);
            } else {
                holder.iconView.setImageResource(R.mipmap.yy_img_phone);
            }

            // The label comes from the position: 0 and 1 get fixed words, and from position 2 on
            // it uses position + 1, so position 4 gives 5 plus the suffix. The view is hidden
            // right after.
            String floor = position == 0 ? "沙发" : position == 1 ? "板凳" : (position + 1) + "楼";
            holder.floorView.setText(floor);
            holder.floorView.setVisibility(View.GONE);

            // This must come before the height call, which measures the rows of the reply adapter
            // just attached.
            bindReplies(comment);
            ListViewUtils.setListViewHeightBasedOnChildren(holder.replyList);

            holder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the comment body sends code 1 with no reply.
                    listener.onCommentAction(comment, null, 1);
                }
            });

            holder.replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {

                    // The reply's user_id is turned into a string and compared with the signed-in
                    // id; a match gives code 3, anything else gives code 2.
                    if (LoginUtils.getUID().equals(comment.replyList.get(pos).user_id + "")) {
                        listener.onCommentAction(comment, comment.replyList.get(pos), 3);
                    } else {
                        listener.onCommentAction(comment, comment.replyList.get(pos), 2);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Builds a new replies adapter from the comment's reply list and author and attaches it to the
     * nested list in the shared holder field.
     */
    private void bindReplies(COMMENT comment){
        replyAdapter = new CommentAdapter3(context, comment.replyList,comment.author);
        holder.replyList.setAdapter(replyAdapter);
    }

    class CommentViewHolder {

        RegularListView replyList;
        CircleImageView avatarView;
        TextView userNameView;
        TextView timeView;
        TextView floorView;
        TextView contentView;
        ImageView iconView;
        View commentLayout;

        View emptyLayout;
        View itemLayout;
    }

}
