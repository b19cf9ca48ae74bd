/*
 * Shows NOTICE_MESSAGE items as system-message rows with a title, a formatted time, content and an
 * unread point. getView binds each row through a SystemMessageHolder stored in the view tag, then
 * attaches a click listener. The listener opens a news detail screen for message_type 1, or a
 * message-info screen with the message's fields for any other type. formatTime serves both the row
 * and the extras passed on tap.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.message.MessageSystemInfoActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NOTICE_MESSAGE> messages;

    public SystemMessageAdapter(Context context, ArrayList<NOTICE_MESSAGE> messages) {
        this.mContext = context;
        this.messages = messages;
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
        SystemMessageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yy_listitem_message_system, null);
            holder = new SystemMessageHolder(convertView);
        } else {
            holder = (SystemMessageHolder) convertView.getTag();
        }
        // Binding and the click listener are set only when the list is non-null.
        if (messages != null) {
            holder.bind(messages.get(position));
            final NOTICE_MESSAGE message = messages.get(position);
            // The listener is re-created on each bind and captures this position's message, so a
            // recycled row opens the right item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens NewsDetailActivity and passes article_id, turned into a string,
                    // under "news_id"; every other type opens the info screen.
                    if (message.message_type == 1) {
                        Intent intent = new Intent(mContext, NewsDetailActivity.class);
                        intent.putExtra("news_id", "" + message.article_id);
                        mContext.startActivity(intent);
                    } else {
                        // The intent is built with the application context but started through
                        // mContext.
                        Intent intent = new Intent(mContext.getApplicationContext(), MessageSystemInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("m_id", message.m_id);
                        bundle.putString("title", message.titile);
                        // The time is formatted again here with the same pattern as the row, so
                        // the detail screen gets the same text; a non-numeric c_time makes
                        // parseLong throw at tap time.
                        bundle.putString("time", formatTime(Long.parseLong(message.c_time)));
                        bundle.putString("content", message.content);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }

                }
            });
        }
        return convertView;
    }

    // time is in seconds
    private String formatTime(long time) {
        long mTime = time * 1000;
        return DateUtil.format(mTime, "yyyy-MM-dd  HH:mm");
    }

    class SystemMessageHolder {
        private ImageView pointIcon;
        private TextView title;
        private TextView time;
        private TextView content;

        public SystemMessageHolder(View convertView) {
            pointIcon = (ImageView) convertView.findViewById(R.id.img_point);
            title = (TextView) convertView.findViewById(R.id.txt_title);
            time = (TextView) convertView.findViewById(R.id.txt_time);
            content = (TextView) convertView.findViewById(R.id.txt_content);
            convertView.setTag(this);
        }

        public void bind(NOTICE_MESSAGE message) {
            title.setText(message.titile);
            // c_time must parse as a decimal number of seconds, or Long.parseLong throws while the
            // row is bound.
            time.setText(formatTime(Long.parseLong(message.c_time)));
            content.setText(message.content);
            // Only is_read == 0 shows the point; any other value hides it.
            if (message.is_read == 0) {
                pointIcon.setVisibility(View.VISIBLE);
            } else {
                pointIcon.setVisibility(View.GONE);
            }
        }
    }

}
