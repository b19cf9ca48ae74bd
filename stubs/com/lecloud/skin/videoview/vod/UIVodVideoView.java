// Stand-in for the video player SDK: the on-demand player view (see BaseMediaDataVideoView).
package com.lecloud.skin.videoview.vod;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class UIVodVideoView extends BaseMediaDataVideoView {
    public UIVodVideoView(Context context) {
        super(context);
    }
}
