/*
 * Turns a list of COMMENT objects into list rows, each showing the author's avatar, name, time,
 * content, a device icon and a nested reply list backed by CommentAdapter3. getView inflates or
 * reuses a row, caches its views in a CommentHolder, and then fills it. bindReplies works on the
 * holder field that getView has just set, so it only reaches the right row when called from inside
 * getView. Taps on a row or on one of its replies go to the registered CommentListener with an
 * action code. When the list is empty, a single row shows the empty layout instead of a comment.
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

public class CommentAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<COMMENT> comments;
    private CommentListener listener;
    /**
     * Replaced on every bound row, so it holds the reply adapter of whichever row getView filled
     * last.
     */
    public CommentAdapter3 replyAdapter;
    private boolean showAll;

    public interface CommentListener {
        void onCommentAction(COMMENT comment, COMMENT reply, int action);
    }

    public CommentAdapter2(Context context, ArrayList<COMMENT> comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    /**
     * Shared between getView and bindReplies and overwritten on every getView call; it only points
     * at the row being bound while that call runs.
     */
    private CommentHolder holder;

    /**
     * A new CommentAdapter3 is built on each call from the comment's replies and its author, so
     * reused rows never keep replies from an earlier comment.
     */
    private void bindReplies(COMMENT comment) {
        replyAdapter = new CommentAdapter3(context, comment.replyList, comment.author);
        holder.replyList.setAdapter(replyAdapter);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Only read by getCount, so it affects the next time the list asks for its count.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    // one row for the empty view; at most 5 unless showAll
    @Override
    public int getCount() {
        // Worked cases: 0 comments gives 1, 3 comments gives 3, 8 comments gives 5, or 8 when
        // showAll is true.
        return comments.size() == 0 ? 1 : showAll ? comments.size() : comments.size() > 5 ? 5 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row, so views are looked up once and kept in the tag;
        // recycled rows read the holder back from the tag.
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = inflater.inflate(R.layout.yy_listitem_news_comment, null);
            holder.replyList = (RegularListView) convertView.findViewById(R.id.lv_comment_child);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.img_comment_user);
            holder.userName = (TextView) convertView.findViewById(R.id.txt_comment_user_name);
            holder.time = (TextView) convertView.findViewById(R.id.txt_comment_time);
            holder.floor = (TextView) convertView.findViewById(R.id.txt_comment_floor);
            holder.content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_comment_icon);
            holder.row = convertView.findViewById(R.id.rl_comment);
            holder.emptyLayout = convertView.findViewById(R.id.layout_empty);
            holder.itemLayout = convertView.findViewById(R.id.layout_item);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // Checks the list size rather than the position, because the single row that getCount
        // reports for an empty list has no comment behind it.
        if (comments.size() == 0) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.emptyLayout.setVisibility(View.GONE);
            final COMMENT comment = comments.get(position);
            holder.avatar.setImageWithDefault(context, comment.userpic, R.mipmap.yy_img_comment_avatar);
            holder.userName.setText(comment.author);
            holder.time.setText(DateUtil.formatCommentTime(comment.date));
            holder.content.setText(comment.content);
            // comment_type 2 gets one icon and every other value gets the other.
            if (comment.comment_type == 2) {
                holder.icon.setImageResource(R.mipmap.yy_img_pc);
            } else {
                holder.icon.setImageResource(R.mipmap.yy_img_phone);
            }
            // Positions 0 and 1 get fixed labels; later ones are position + 1 plus a suffix, so
            // position 4 gives "5楼". The label is then hidden on the next line either way.
            String floorText = position == 0 ? "沙发" : position == 1 ? "板凳" : (position + 1) + "楼";
            holder.floor.setText(floorText);
            holder.floor.setVisibility(View.GONE);
            bindReplies(comment);
            // Runs after the reply adapter is set, so it measures against the replies of this
            // comment.
            ListViewUtils.setListViewHeightBasedOnChildren(holder.replyList);
            // Listeners are re-created on every bind and capture this row's comment, so a recycled
            // row never reports the comment it showed before. setListener must have been called
            // before a tap, because the listener is read at click time.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentAction(comment, null, 1);
                }
            });
            holder.replyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position here is the reply index inside the nested list. Code 3 is sent
                    // when the reply's user_id, turned into a string, equals the logged-in UID;
                    // code 2 is sent otherwise.
                    if (LoginUtils.getUID().equals("" + comment.replyList.get(position).user_id)) {
                        listener.onCommentAction(comment, comment.replyList.get(position), 3);
                    } else {
                        listener.onCommentAction(comment, comment.replyList.get(position), 2);
                    }
                }
            });
        }
        return convertView;
    }

    class CommentHolder {
        RegularListView replyList;
        CircleImageView avatar;
        TextView userName;
        TextView time;
        TextView floor;
        TextView content;
        ImageView icon;
        View row;
        View emptyLayout;
        View itemLayout;
    }
}
