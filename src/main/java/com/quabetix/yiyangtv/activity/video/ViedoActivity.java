/*
 * Plays a single on-demand video whose id comes from the "video_unique" string extra. It puts a
 * VOD player view into the layout, passes lifecycle events on to it, and switches the layout
 * between normal and full screen when the device rotates. initViews must run before playVod,
 * because playVod passes its parameters through videoLayout.
 */
package com.quabetix.yiyangtv.activity.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.leshi.EglevideoLayout;

public class ViedoActivity extends BaseActivity {
    private EglevideoLayout videoLayout;
    private UIVodVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viedo);
        Intent i = getIntent();
        String video_unique= i.getStringExtra("video_unique");
        initViews();
        playVod(video_unique);
    }


    private void initViews() {
        videoLayout = (EglevideoLayout) findViewById(R.id.small_video);
        videoView = new UIVodVideoView(this);
        videoLayout.addVideoPlayView(videoView);
    }

    //  屏幕切换隐藏
    @Override
    public void onConfigurationChanged(Configuration arg0) {
        super.onConfigurationChanged(arg0);
        if (videoView != null) {
            if (arg0.orientation == Configuration.ORIENTATION_PORTRAIT) {
//                视频界面恢复状态
                videoLayout.restoreSape();
            } else {
                videoLayout.setFullScreen();
            }
            // The layout is resized first and the player gets the new configuration after that.
            videoView.onConfigurationChanged(arg0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
            videoLayout.releaseVideoPalyView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    /**
     * The video id goes into "vuid". The "uuid" and "pu" keys get fixed strings.
     */
    private void playVod(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putInt("playMode", 10000);
        bundle.putString("uuid", "YOUR_LECLOUD_UUID");
        bundle.putString("vuid", uuid);
        bundle.putString("pu", "YOUR_LECLOUD_PU");
        videoLayout.setPlayParams(bundle);
    }
}
