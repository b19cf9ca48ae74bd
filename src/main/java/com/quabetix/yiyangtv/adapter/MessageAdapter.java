/*
 * Binds Message objects to list rows showing a title, a description, a formatted time and an
 * unread dot. getView inflates a row once, keeps its views in a MessageHolder stored as the tag,
 * and refills it for each position. It also hides the divider under the last row.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.Message;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Message> messages;
    private LayoutInflater inflater;

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Set in both branches below, so the null start value is never used.
        MessageHolder holder = null;
        if (null == convertView) {
            holder = new MessageHolder();
            convertView = inflater.inflate(R.layout.yy_listitem_message, null);
            holder.title = (TextView) convertView.findViewById(R.id.txt_title);
            holder.time = (TextView) convertView.findViewById(R.id.txt_time);
            holder.content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.unreadDot = convertView.findViewById(R.id.unread);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        // INVISIBLE keeps the divider's space but hides it, so the last row keeps the same height
        // as the others; with 4 messages this happens at position 3.
        if (position == messages.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        Message message = messages.get(position);
        holder.title.setText(message.titile);
        holder.content.setText(message.description);
        // Formatting of c_time is left to DateUtil.formatMessageTime.
        holder.time.setText(DateUtil.formatMessageTime(message.c_time));
        // Only is_read == 1 hides the dot; 0 or any other value shows it.
        if (message.is_read == 1) {
            holder.unreadDot.setVisibility(View.GONE);
        } else {
            holder.unreadDot.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's views so recycled rows skip findViewById.
     */
    class MessageHolder {
        TextView title;
        TextView time;
        TextView content;
        View unreadDot;
        View divider;
    }
}
