/*
 * Shows one news item's web page in a WebView that can play video fullscreen. The URL, title and
 * numeric id come from the launching intent. onCreate reads the extras and finds the views.
 * initWebView then configures the WebView, attaches a chrome client built over the content layout
 * and video container, and loads the URL. Fullscreen video switches the screen to landscape and
 * back, Back walks the page history before closing, and the right navigation button shares a link
 * built from the news id.
 */
package com.quabetix.yiyangtv.activity.famous;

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

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.ShareUtils;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.videowebview.FullscreenChromeClient;
import com.quabetix.yiyangtv.component.videowebview.VideoEnabledWebView;

public class FamousDetailActivity extends BaseActivity implements NavigationBar.NavigationBarListener{

	private VideoEnabledWebView webView;
	private NavigationBar navigationBar;
	
	private LinearLayout contentLayout;
	private FrameLayout videoView;
	private FullscreenChromeClient webChromeClient;

	private String title;
	private String webUrl;
	private int newsId;
	private boolean isLiterature;
	
	private void initWebView(){
		// Every link the page follows is loaded into this same WebView. Returning true tells the
		// WebView the host has handled the URL, so no separate browser is opened.
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			}
			
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setAllowFileAccess(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		// The chrome client is handed contentLayout and videoView, so onCreate has to look both up
		// before initWebView runs or the client receives null containers.
		webChromeClient = new FullscreenChromeClient(contentLayout,videoView){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {}
			
			@Override
			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				Log.i("webview", "onShowCustomView");
				// Entering fullscreen video asks for landscape, so the video always plays in
				// landscape; onHideCustomView flips it back.
				FamousDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				Log.i("webview", "onHideCustomView");
				toggleOrientation();
			}
		};
		webView.setWebChromeClient(webChromeClient);
		// With no "url" extra nothing is loaded and the WebView stays empty.
		if(webUrl != null){
			webView.loadUrl(webUrl);
		}
		
	}
	
	/**
	 * Requests the opposite of the current configuration orientation: portrait requests landscape,
	 * and any other value, including landscape, requests portrait. After onShowCustomView has
	 * forced landscape, a call here returns the screen to portrait.
	 */
	public void toggleOrientation(){
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	@Override
	public void navigationLeft() {
		finish();
	}

	@Override
	public void navigationRight() {
		// The shared link is the server base URL followed by the share path and the news id, so id
		// 42 gives a link ending in "news/index_share?news_id=42". A launch without an "id" extra
		// shares id 0.
		ShareUtils.showMyShare(this, title, ServerConfig.getBaseUrl() + "news/index_share?news_id="+newsId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_famous_detail);
		
		videoView = (FrameLayout) findViewById(R.id.video_view);
		contentLayout = (LinearLayout) findViewById(R.id.layout_content);

		// All extras are read before initWebView, which loads webUrl as its last step.
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		newsId = intent.getIntExtra("id", 0);
		isLiterature = intent.getBooleanExtra("is_literature", false);
		
		webView = (VideoEnabledWebView) findViewById(R.id.webview_webView);
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		initWebView();

	}
	
	@Override
	protected void onDestroy() {
		// The WebView is passed to the utility before super.onDestroy runs.
		WebViewUtils.destoryWebView(webView);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first and only closes the screen when there is
		// none left; super runs unless a history step consumed the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(webView.canGoBack()){
				webView.goBack();
				return true;
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The WebView is paused after the activity, so its extra page processing stops while the
		// screen is hidden. onResume resumes it in the same order.
		webView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
}
