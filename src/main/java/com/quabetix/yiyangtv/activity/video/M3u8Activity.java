/*
 * Plays the stream at the intent's "url" extra through a player view held by a layout that
 * switches between a small frame and full screen on rotation. onCreate builds the player view,
 * then passes the path to the layout in a bundle, so initVideoView must run before
 * configurePlayer. Lifecycle calls are forwarded to the player, and a video detail request is sent
 * for the "id" extra.
 */
package com.quabetix.yiyangtv.activity.video;

import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.lecloud.skin.videoview.vod.UIVodVideoView;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.leshi.EglevideoLayout;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

public class M3u8Activity extends BaseActivity implements
		IVideoModelDelegate {

	private EglevideoLayout videoLayout;
	/**
	 * Created in initVideoView; onResume and onPause call it without a null check, so it must
	 * exist before they run.
	 */
	private BaseMediaDataVideoView videoView;
	private String videoPath;
	private int videoId;
	private VideoModel videoModel;
	private void loadVideoDetail() {
		videoModel = new VideoModel();
		videoModel.getVideoDetail(true, videoId, this);
	}

	/**
	 * 初始化乐视播放界面
	 */
	private void initVideoView() {
		videoLayout = (EglevideoLayout) findViewById(R.id.small_video);
		videoView = new UIVodVideoView(this);
		videoLayout.addVideoPlayView(videoView);
	}

	private void configurePlayer() {
		Bundle bundle = new Bundle();
		// The "playMode" and "videopath" keys are handed to the layout through setPlayParams.
		bundle.putInt("playMode", 10000);
		bundle.putString("videopath", videoPath);
		videoLayout.setPlayParams(bundle);
	}

	/**
	 * 适配横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait restores the small layout and any other orientation goes full screen; the
		// player hears of the change only after the layout is resized.
		if (videoView != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				videoLayout.restoreSape();
			} else {
				videoLayout.setFullScreen();
			}
			videoView.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent pixel format is set before setContentView, and keep-screen-on stops the
		// display from dimming during playback.
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// 保持屏幕高亮
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.yy_activity_m3u8_video);
		videoPath = getIntent().getStringExtra("url");
		videoId = getIntent().getIntExtra("id", 0);
		initVideoView();
		configurePlayer();
		loadVideoDetail();
	}

	@Override
	protected void onDestroy() {
		// After the base teardown, the player is destroyed and then released from the layout.
		super.onDestroy();
        if (videoView != null) {
            videoView.onDestroy();
            videoLayout.releaseVideoPalyView();
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		videoView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.onPause();
	}


	@Override
	public void net4getVideoListSuccess(ArrayList<VIDEO_CATE> video_cate_list) {
		
	}

	@Override
	public void net4getVideoDetailSuccess(VIDEO result) {
		
	}

	@Override
	public void ner4getCateVideoSuccess(ArrayList<VIDEO> result) {
		
	}
	
}
