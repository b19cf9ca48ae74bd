/*
 * Shows the header of a post's comment page: the author's avatar, nickname and time, the body, a
 * derived title, and either a video area or an image grid. bindRelease chooses the media area from
 * is_video_or_img and fills the remaining fields from the RELEASE. Tapping an image opens
 * ImageActivity with the whole post and the tapped position. lookNumText and videoLayout are
 * public so the owning activity can fill them or wire them up.
 */
package com.quabetix.yiyangtv.header;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.CircleImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.ImageActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.protocol.RELEASE;
import com.quabetix.yiyangtv.widget.multiImageView.MultiImageView;
import com.quabetix.yiyangtv.widget.multiImageView.OnImageItemClickListener;

public class InteractionCommentHeaderView implements View.OnClickListener {

    private InteractionCommentActivity activity;

    public View view;

    private MultiImageView imagesView;
    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView timeText;
    private TextView contentText;
    private TextView titleText;
    private TextView titleTimeText;
    public TextView lookNumText;
    public RelativeLayout videoLayout;

    public InteractionCommentHeaderView(InteractionCommentActivity activity) {
        this.activity = activity;

        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_interaction_comment_header, null);

        imagesView = (MultiImageView) view.findViewById(R.id.grid_content);
        avatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
        nicknameText = (TextView) view.findViewById(R.id.txt_nickname);
        timeText = (TextView) view.findViewById(R.id.txt_time);
        contentText = (TextView) view.findViewById(R.id.txt_content);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        titleTimeText = (TextView) view.findViewById(R.id.txt_title_time);
        lookNumText = (TextView) view.findViewById(R.id.txt_look_num);
        videoLayout= (RelativeLayout) view.findViewById(R.id.rl_video);

    }

    public void bindRelease(final RELEASE release) {
        // A value of 2 shows the video area and hides the images. Any other value hides the video
        // area and shows the grid only when img_list is non-null and non-empty.
        if (release.is_video_or_img==2){
            imagesView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);

        }else {
            videoLayout.setVisibility(View.GONE);
            if (release.img_list != null && release.img_list.size() > 0) {
                imagesView.setVisibility(View.VISIBLE);
                imagesView.setImgList(release.img_list);
                // The listener captures release, which is why it is final, and sends it as an
                // intent extra so ImageActivity can page through all its images starting at
                // position.
                imagesView.setOnItemClickListener(new OnImageItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(activity, ImageActivity.class);
                        intent.putExtra("release", release);
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                    }
                });
            } else {
                imagesView.setVisibility(View.GONE);
            }
        }

        avatarView.setImageUrl(activity, release.userpic);
        nicknameText.setText(release.nickname);
        contentText.setText(release.content);
        // The release time is rendered through DateUtil.formatTime and not shown raw.
        timeText.setText(DateUtil.formatTime(release.relse_time));

        // Title precedence: first relsease_title if it is non-empty, with blank characters
        // stripped by replaceBlank. Otherwise content, but only when it is longer than 25
        // characters after stripping. Otherwise the fallback "来自<nickname>的帖子". For example, a
        // 10-character body gives the fallback, while a 30-character body becomes the title.
        if (!TextUtils.isEmpty(release.relsease_title)) {
            titleText.setText(StringUtils.replaceBlank(release.relsease_title));
        } else if (!TextUtils.isEmpty(release.content)) {
            if (StringUtils.replaceBlank(release.content).length() <= 25) {
                titleText.setText("来自" + release.nickname + "的帖子");
            } else {
                titleText.setText(StringUtils.replaceBlank(release.content));
            }
        } else {
            titleText.setText("来自" + release.nickname + "的帖子");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
