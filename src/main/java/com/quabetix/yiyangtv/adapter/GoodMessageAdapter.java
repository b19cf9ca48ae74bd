/*
 * Shows NOTICE_MESSAGE items as rows with the sender's avatar, nickname, a formatted time and an
 * optional media preview. getView inflates or reuses a row, gets its GoodMessageHolder from the
 * view tag, and calls bind. It then hides the divider under the last row. bind picks one of three
 * media states: video with a play icon, image only, or no media.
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

public class GoodMessageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NOTICE_MESSAGE> messages;

    public GoodMessageAdapter(Context context, ArrayList<NOTICE_MESSAGE> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Reads the backing list directly, so an index outside 0..size-1 throws.
     */
    public NOTICE_MESSAGE getMessage(int i) {
        return messages.get(i);
    }

    @Override
    public int getCount() {
        return messages.size();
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
        GoodMessageHolder holder;
        // The GoodMessageHolder constructor stores itself as the view's tag, which is what the
        // else branch reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yy_listitem_message_good, null);
            holder = new GoodMessageHolder(convertView);
        } else {
            holder = (GoodMessageHolder) convertView.getTag();
        }
        if (messages != null) {
            holder.bind(messages.get(position));
        }
        if (messages != null) {
            // With 3 messages, position 2 gives 3 == size, so only the last row loses its divider.
            if ((position + 1) == messages.size()) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    // time is in seconds
    private String formatTime(long time) {
        long mTime = time * 1000;
        return DateUtil.format(mTime, "yyyy-MM-dd  HH:mm");
    }

    class GoodMessageHolder {
        private CircleImageView avatar;
        private WebImageView picture;
        private TextView title;
        private TextView time;
        private ImageView playIcon;
        private RelativeLayout videoLayout;

        private View line;

        public GoodMessageHolder(View convertView) {
            avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
            picture = (WebImageView) convertView.findViewById(R.id.img_picture);
            title = (TextView) convertView.findViewById(R.id.txt_title);
            time = (TextView) convertView.findViewById(R.id.txt_time);
            playIcon = (ImageView) convertView.findViewById(R.id.img_player_icon);
            videoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_video);
            line = convertView.findViewById(R.id.view_line);
            convertView.setTag(this);
        }

        public void bind(final NOTICE_MESSAGE message) {
            avatar.setImageWithDefault(context, message.userpic, R.mipmap.yy_home_default_avatar);
            title.setText(message.nickname);
            // c_time must hold a decimal number of seconds; Long.parseLong throws
            // NumberFormatException for null or non-numeric text.
            time.setText(formatTime(Long.parseLong(message.c_time)));
            // is_video_or_img == 2 marks a video, which shows the play icon; the preview image is
            // loaded only when img_list has at least one entry, and only the first entry is used.
            if (message.data != null && message.data.is_video_or_img == 2) {
                videoLayout.setVisibility(View.VISIBLE);
                picture.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
                if (message.data.img_list != null && message.data.img_list.size() > 0) {
                    picture.setImageWithDefault(context, message.data.img_list.get(0).img_url, R.mipmap.yy_img_news_default);
                }
            } else {
                // Every branch sets all three visibilities, because a reused row may still carry
                // the state of the message it showed before.
                if (message.data != null && message.data.img_list != null && message.data.img_list.size() > 0) {
                    videoLayout.setVisibility(View.VISIBLE);
                    picture.setVisibility(View.VISIBLE);
                    playIcon.setVisibility(View.GONE);
                    picture.setImageWithDefault(context, message.data.img_list.get(0).img_url, R.mipmap.yy_img_news_default);
                } else {
                    // No media data, or an empty image list: the whole preview area is hidden.
                    videoLayout.setVisibility(View.GONE);
                    picture.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
