/*
 * Inflates the header for the requested video category screen, which shows the category name, a
 * video thumbnail and the video title, all filled by one bind call from a VIDEO and its
 * VIDEO_CATE.
 */
package com.quabetix.yiyangtv.header;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.framework.ui.view.image.WebImageView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.video.RequestVideoCateActivity;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

public class RequestVideoCateHeader {
    public View view;
    /**
     * The activity is public and is also the context used to load the thumbnail.
     */
    public RequestVideoCateActivity activity;

    private TextView cateNameView;
    private WebImageView thumbView;
    private TextView titleView;

    public RequestVideoCateHeader(RequestVideoCateActivity activity) {
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.yy_activity_request_video_cate_header, null);
        cateNameView = (TextView) view.findViewById(R.id.txt_cate_name);
        thumbView = (WebImageView) view.findViewById(R.id.img_video);
        titleView = (TextView) view.findViewById(R.id.txt_title);
    }

    /**
     * Both arguments must be non-null, since fields are read from each directly: the name comes
     * from videoCate, and the thumbnail and title come from video.
     */
    public void bind(VIDEO video, VIDEO_CATE videoCate) {
        cateNameView.setText(videoCate.catname);
        thumbView.loadImage(activity, video.thumb);
        titleView.setText(video.title);
    }
}
