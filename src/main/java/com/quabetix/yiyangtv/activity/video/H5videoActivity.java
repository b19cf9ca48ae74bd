/*
 * Shows the page named by the intent's "url" extra in a video-capable WebView whose embedded
 * players can go fullscreen, with the fullscreen chrome client given the content layout and the
 * video container. onCreate looks up webView, contentLayout and videoContainer before initWebView,
 * because the client is built from them and the page load starts there. Entering fullscreen
 * requests landscape and leaving it calls toggleOrientation, which picks the opposite of the
 * current configuration. Back walks the WebView history first, the navigation bar's right button
 * shares the same url, and a video detail request is sent for the "id" extra.
 */
package com.quabetix.yiyangtv.activity.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.videowebview.FullscreenChromeClient;
import com.quabetix.yiyangtv.component.videowebview.VideoEnabledWebView;
import com.quabetix.yiyangtv.model.VideoModel.IVideoModelDelegate;
import com.quabetix.yiyangtv.model.VideoModel.VideoModel;
import com.quabetix.yiyangtv.protocol.VIDEO;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import java.util.ArrayList;

public class H5videoActivity extends BaseActivity implements
		NavigationBar.NavigationBarListener, IVideoModelDelegate {
	private NavigationBar navigationBar;
	private VideoEnabledWebView webView;
	private String url;
	private VideoModel videoModel;
	private LinearLayout contentLayout;
	private FrameLayout videoContainer;
	/**
	 * Falls back to 0 when the intent has no "id" extra.
	 */
	private int videoId;
	private FullscreenChromeClient webChromeClient;

	private void loadVideoDetail() {
		videoModel = new VideoModel();
		// This activity is the delegate, so replies arrive in the net4/ner4 callbacks at the end
		// of the class.
		videoModel.getVideoDetail(true, videoId, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_act_h5video);
		videoContainer = (FrameLayout) findViewById(R.id.video_view);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		videoId = intent.getIntExtra("id", 0);
		webView = (VideoEnabledWebView) findViewById(R.id.webview_webView);
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		initWebView();
		loadVideoDetail();
	}

	@Override
	protected void onDestroy() {
		// The WebView is torn down before the base activity's own destruction runs.
		WebViewUtils.destoryWebView(webView);
		super.onDestroy();
	}

	private void initWebView() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView instead of being handed to another
				// app, and returning true marks the URL as handled here.
				view.loadUrl(url);
				return true;
			}

		});

		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  //允许使用js
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);

		// Both overrides call super first so the base class's fullscreen handling runs before the
		// orientation is changed.
		webChromeClient = new FullscreenChromeClient(contentLayout,
				videoContainer) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}

			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				Log.i("webview", "onHideCustomView");
				// Leaving fullscreen flips from the current configuration: after onShowCustomView
				// locked landscape, this normally requests portrait.
				toggleOrientation();
			}

			@Override
			public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				Log.i("webview", "onShowCustomView");
				// Entering fullscreen asks for landscape, so the video always plays in landscape.
				H5videoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}

		};
		webView.setWebChromeClient(webChromeClient);

		// With no "url" extra nothing is loaded and the page stays blank; the share button also
		// does nothing in that case.
		if (url != null)
			webView.loadUrl(url);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses whatever processing the WebView can pause while the activity is not in front, and
		// onResume restarts it.
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	/**
	 * 横竖屏幕调整
	 */
	public void toggleOrientation() {
		// No orientation state is kept; the live configuration decides. A portrait device gets
		// SCREEN_ORIENTATION_LANDSCAPE, and any other value, landscape or undefined, gets
		// portrait. The request stays locked afterwards.
		int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_PORTRAIT) { // 切换横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else { // 切换竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has history, Back steps back a page and consumes the key; otherwise the
		// activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void navigationLeft() {
		this.finish();
	}

	@Override
	public void navigationRight() {
		// Shares the page URL with an empty string as the second argument.
		if (url != null)
			ShareUtils.showMyShare(this, "", url);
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
