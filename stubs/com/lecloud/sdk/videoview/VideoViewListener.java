// Stand-in for the video player SDK: what a player view reports its state changes to
// (state: one of BaseMediaDataVideoView's STATE_ values; info: the play parameters).
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface VideoViewListener {
    void onStateResult(int state, Bundle info);
}
