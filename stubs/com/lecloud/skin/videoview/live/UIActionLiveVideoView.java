// Stand-in for the video player SDK: the live player view (see BaseMediaDataVideoView).
package com.lecloud.skin.videoview.live;

import android.content.Context;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class UIActionLiveVideoView extends BaseMediaDataVideoView {
    public UIActionLiveVideoView(Context context) {
        super(context);
    }
}
