/*
 * Shows the header of a video post: the author's avatar, nickname and time, and a title derived
 * with the same rules as the comment header. It also shows a thumbnail that opens ViedoActivity
 * for the post's video. bindRelease fills every field from a single RELEASE and rewires the
 * thumbnail's click target on each call.
 */
package com.quabetix.yiyangtv.header;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.CircleImageView;
import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.BeeFramework.util.DateUtil;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.string.StringUtils;
import com.quabetix.yiyangtv.activity.interaction.InteractionVideoActivity;
import com.quabetix.yiyangtv.activity.video.ViedoActivity;
import com.quabetix.yiyangtv.protocol.RELEASE;

public class InteractionVideoHeaderView {

    private InteractionVideoActivity activity;

    public View view;

    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView timeText;
    private TextView titleText;
    private TextView titleTimeText;
    public TextView lookNumText;

    private WebImageView videoImage;


    public InteractionVideoHeaderView(InteractionVideoActivity activity) {
        this.activity = activity;

        // Uses a video-specific header layout, which has no image grid or body text view.
        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_interaction_comment_header_viedo_my, null);

        avatarView = (CircleImageView) view.findViewById(R.id.img_avatar);
        nicknameText = (TextView) view.findViewById(R.id.txt_nickname);
        timeText = (TextView) view.findViewById(R.id.txt_time);
        titleText = (TextView) view.findViewById(R.id.txt_title);
        titleTimeText = (TextView) view.findViewById(R.id.txt_title_time);
        lookNumText = (TextView) view.findViewById(R.id.txt_look_num);
        videoImage = (WebImageView) view.findViewById(R.id.img_video);

    }

    public void bindRelease(final RELEASE release) {
        avatarView.setImageUrl(activity, release.userpic);
        nicknameText.setText(release.nickname);
        timeText.setText(DateUtil.formatTime(release.relse_time));

        // If relsease_title is non-empty, it is used after blank characters are stripped.
        // Otherwise the content is used only when it is longer than 25 characters after stripping.
        // Otherwise the title is "来自<nickname>的帖子"; for example, a 20-character body falls back to
        // that label.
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

        // R.mipmap.yy_img_news_default is passed to loadImage as the fallback image for the
        // thumbnail loaded from release.img.
        videoImage.loadImage(activity, release.img, R.mipmap.yy_img_news_default);
        // The listener captures the release being bound, so each bind replaces the click target
        // with the new post's video.
        videoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ViedoActivity.class);
                // Only video_unique is passed, so ViedoActivity identifies the video from that key
                // alone.
                intent.putExtra("video_unique", release.video_unique);
                activity.startActivity(intent);
            }
        });

    }
}
