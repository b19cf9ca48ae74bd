/*
 * Shows NOTICE_MESSAGE entries as rows announcing that a withdrawal of message.money has arrived,
 * each with a formatted timestamp. getView inflates a row only when no recycled view is supplied.
 * The DrawMoneyViewHolder constructor looks up the child views and stores itself as the view's
 * tag, which the else branch reads back on reuse. bind then converts the string c_time from
 * seconds into display text through formatTime.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import java.util.ArrayList;

public class DrawMoneyAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<NOTICE_MESSAGE> messageList;

    public DrawMoneyAdapter(Context context, ArrayList<NOTICE_MESSAGE> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    // time is in seconds
    private String formatTime(long time) {
        String showTime = DateUtil.format(time * 1000, "yyyy-MM-dd  HH:mm");

        return showTime;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawMoneyViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yy_listitem_message_draw_money,
                    null);
            // Row inflation and holder creation go together: the holder constructor sets the tag
            // that later reuse depends on.
            holder = new DrawMoneyViewHolder(convertView);
        } else {
            holder = (DrawMoneyViewHolder) convertView.getTag();
        }

        if (messageList != null)
            holder.bind(messageList.get(position));


        return convertView;
    }

    class DrawMoneyViewHolder {
        private TextView titleView;
        private TextView timeView;
        private LinearLayout infoLayout;

        public DrawMoneyViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.txt_title);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            infoLayout = (LinearLayout) view.findViewById(R.id.ll_info);
            // Without this tag, the cast of convertView.getTag() in getView would fail on the
            // first recycled row.
            view.setTag(this);
        }

        public void bind(NOTICE_MESSAGE message) {

            titleView.setText("您的提现已到账(" + message.money+"元)，请注意查收哦！");
            // Long.valueOf throws NumberFormatException if c_time is null or not a whole number,
            // and that exception propagates out of getView.
            timeView.setText(formatTime(Long.valueOf(message.c_time)));
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }


}
