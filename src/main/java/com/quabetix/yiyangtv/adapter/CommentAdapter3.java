/*
 * Renders a list of comments as single-line rich-text rows. getView reuses a row and its
 * CommentHolder through the view tag. It then picks one of three HTML templates, chosen by the
 * adapter's type and by whether the comment's author matches the name given to the constructor.
 * Html.fromHtml turns the template into text with the names shown in blue. The caller's list is
 * held by reference, so changes to it appear once the list is redrawn.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.COMMENT;

import java.util.ArrayList;

public class CommentAdapter3 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared with each comment's author to choose a template; it must be non-null whenever type
     * is not 6, because equals is called on it.
     */
    private String userName;
    /**
     * Starts at 0; only the value 6 switches every row to the merchant-reply template.
     */
    private int type;
    private ArrayList<COMMENT> comments = new ArrayList<>();

    public CommentAdapter3(Context context, ArrayList<COMMENT> comments, String name) {
        this.context = context;
        this.userName = name;
        this.inflater = LayoutInflater.from(this.context);
        this.comments = comments;
    }

    /**
     * Does not refresh the list; rows already drawn keep their old template until getView runs for
     * them again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return comments.size();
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
        CommentHolder holder;
        // A new row is inflated and its TextView looked up once; a recycled row gets the same
        // holder back from its tag.
        if (convertView == null) {
            holder = new CommentHolder();
            convertView = inflater.inflate(R.layout.yy_activity_news_comment_child, null);
            holder.contentText = (TextView) convertView.findViewById(R.id.txt_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        COMMENT comment = comments.get(position);

        String commentStr;

        // Type 6 ignores the author and writes the fixed label 商家 (merchant) replying to
        // by_nickname.
        if (type == 6) {
            commentStr = "<font color = '#0c77f9'>" + "商家" + "</font>" + "<font>" + "\t回复\t" + "</font>"
                    + "<font color='#0c77f9'>" + comment.by_nickname + "</font>" + "<font>" + ":\t"
                    + comment.content + "</font>";
        }else{

            //根据userName 来判断 是否是用户自己发表的评论
            if (this.userName.equals(comment.author)) {
                // An own comment drops the reply target, leaving just the author name, a colon and
                // the content.
                commentStr = "<font color = '#0c77f9'>" + comment.author + "</font>"
                        + "<font>" + ":\t" + comment.content + "</font>";
            } else {
                commentStr = "<font color = '#0c77f9'>" + comment.author + "</font>" + "<font>" + "\t回复\t"
                        + "</font>" + "<font color='#0c77f9'>" + comment.by_nickname + "</font>"
                        + "<font>" + ":\t" + comment.content + "</font>";
            }
        }
        holder.contentText.setText(Html.fromHtml(commentStr));
        return convertView;
    }

    class CommentHolder {
        TextView contentText;
    }
}
