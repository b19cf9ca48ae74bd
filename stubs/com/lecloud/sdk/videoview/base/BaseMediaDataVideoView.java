// Stand-in for the video player SDK: a player view that decodes nothing. It takes the play
// parameters (setDataSource: "playMode" 10000 on demand with "uuid"/"vuid", 10002 live with
// "actionId", or a direct "videopath"), shows what it would play, and keeps its state: PREPARED once
// it has a source (ERROR when the source lacks its id), PLAYING while resumed, PAUSED, and STOPPED
// when destroyed.
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseMediaDataVideoView extends FrameLayout {
    public static final int STATE_IDLE = 0, STATE_PREPARED = 1, STATE_PLAYING = 2, STATE_PAUSED = 3,
            STATE_STOPPED = 4, STATE_ERROR = -1;

    private final TextView screen;
    private Bundle dataSource;
    private int state = STATE_IDLE;
    private boolean resumed;

    public BaseMediaDataVideoView(Context context) {
        super(context);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(Bundle bundle) {
        dataSource = bundle;
        String what = describe(bundle);
        if (what == null) {
            screen.setText("无法播放");
            setState(STATE_ERROR);
            return;
        }
        screen.setText(what);
        setState(STATE_PREPARED);
        if (resumed) {
            setState(STATE_PLAYING);
        }
    }

    private static String describe(Bundle b) {
        if (b == null) {
            return null;
        }
        if (!TextUtils.isEmpty(b.getString("videopath"))) {
            return b.getString("videopath");
        }
        int mode = b.getInt("playMode");
        if (mode == 10002 && !TextUtils.isEmpty(b.getString("actionId"))) {
            return "live " + b.getString("actionId");
        }
        if (mode == 10000 && !TextUtils.isEmpty(b.getString("uuid")) && !TextUtils.isEmpty(b.getString("vuid"))) {
            return "vod " + b.getString("uuid") + "/" + b.getString("vuid");
        }
        return null;
    }

    public void setMaxDelayTime(int maxDelayTime) {
        // Nothing is streamed, so there is no delay to bound.
    }

    public void onResume() {
        resumed = true;
        if (state == STATE_PREPARED || state == STATE_PAUSED) {
            setState(STATE_PLAYING);
        }
    }

    public void onPause() {
        resumed = false;
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSED);
        }
    }

    public void onDestroy() {
        resumed = false;
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            setState(STATE_STOPPED);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setState(int newState) {
        state = newState;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public Bundle getDataSource() {
        return dataSource;
    }
}
