/*
 * Renders NOTICE_MESSAGE entries as comment-notice rows with an avatar, nickname, time, text and
 * an optional media preview. getView inflates a row only when no recycled view is supplied. The
 * NoticeViewHolder constructor finds all child views and stores itself as the tag that later reuse
 * reads back. bind then sets every field from the message. After binding, getView hides the
 * divider on the last row and shows it on all other rows.
 */
package com.quabetix.yiyangtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.CircleImageView;
import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NOTICE_MESSAGE;

import java.util.ArrayList;

public class NoticeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NOTICE_MESSAGE> messageList;

    public NoticeAdapter(Context context, ArrayList<NOTICE_MESSAGE> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    // time is in seconds
    private String formatTime(long time) {
        String showTime = DateUtil.format(time * 1000, "yyyy-MM-dd  HH:mm");

        return showTime;
    }

    /**
     * Returns the message without copying it, and getItem delegates here; indexes run from 0 to
     * getCount()-1.
     */
    public NOTICE_MESSAGE getMessage(int position) {
        return messageList.get(position);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yy_listitem_message_comment,
                    null);
            holder = new NoticeViewHolder(convertView);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        if (messageList != null)
            holder.bind(messageList.get(position));

        if (messageList != null) {
            // Position plus one equal to the size marks the last row; with 4 messages, only
            // position 3 hides the divider.
            if (position + 1 == messageList.size()) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }


        return convertView;
    }

    class NoticeViewHolder {
        private CircleImageView avatarView;
        private WebImageView pictureView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private ImageView playIcon;
        private RelativeLayout videoLayout;
        private View divider;

        public NoticeViewHolder(View view) {
            avatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
            pictureView = (WebImageView) view.findViewById(R.id.img_picture);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            contentView = (TextView) view.findViewById(R.id.txt_content);
            timeView = (TextView) view.findViewById(R.id.txt_time);
            playIcon = (ImageView) view.findViewById(R.id.img_player_icon);
            videoLayout = (RelativeLayout) view.findViewById(R.id.rl_video);
            divider = view.findViewById(R.id.view_line);
            // getView depends on this tag when it casts convertView.getTag() for a recycled row.
            view.setTag(this);
        }

        public void bind(NOTICE_MESSAGE message) {
            // The default avatar resource is passed so the circle view shows an image when userpic
            // is missing or still loading.
            avatarView.loadCircleImage(context, message.userpic, R.mipmap.yy_home_default_avatar);

            titleView.setText(message.nickname);
            // Long.parseLong throws NumberFormatException for a null or non-numeric c_time, which
            // stops the bind.
            timeView.setText(formatTime(Long.parseLong(message.c_time)));
            contentView.setText(message.content);
            // The media area has three cases: type 2 shows the preview with the play icon and
            // loads the first image if one exists; any other type with at least one image shows
            // the preview without the icon; otherwise the media area, preview and icon are all
            // hidden. Every branch sets visibility explicitly because a recycled holder keeps
            // whatever its previous message left.
            if(message.data != null && message.data.is_video_or_img ==2){
                videoLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                if(message.data.img_list!=null&&message.data.img_list.size()>0){
                    // If a type-2 message has no images, the preview stays visible but keeps its
                    // previous image, because no load happens here.
                    pictureView.loadImageWithDefault(context, message.data.img_list.get(0).img_url, R.mipmap.yy_img_news_default);
                }
            }else{
                if(message.data != null && message.data.img_list!=null&&message.data.img_list.size()>0){
                    videoLayout.setVisibility(View.VISIBLE);
                    pictureView.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    pictureView.loadImageWithDefault(context, message.data.img_list.get(0).img_url, R.mipmap.yy_img_news_default);
                }else{
                    videoLayout.setVisibility(View.GONE);
                    pictureView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                }

            }
        }
    }

}
