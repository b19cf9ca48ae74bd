/*
 * Shows a web page whose URL and title come from the extras set by start. Links and full-screen
 * video are handled inside the activity. Web page links stay in this WebView, and mail, map and
 * phone links go to other apps. A full-screen video switches the screen to landscape and its exit
 * toggles the orientation. Back, from the key or from the bar, walks the page history before
 * closing. Pause, resume and destroy are passed on to the WebView.
 */
package com.quabetix.yiyangtv.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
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
import android.widget.Toast;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.WebViewUtils;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.videowebview.FullscreenChromeClient;
import com.quabetix.yiyangtv.component.videowebview.VideoEnabledWebView;

public class WebViewActivity extends BaseActivity{
	private NavigationBar navigationBar;
	private String webUrl;
	private String webTitle;
	private VideoEnabledWebView webView;
	private FullscreenChromeClient chromeClient;
	private FrameLayout videoContainer;
	private LinearLayout contentLayout;
	private void initViews() {
		webView= (VideoEnabledWebView) findViewById(R.id.webview_webView);
		navigationBar= (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setNavigationBarListener(this);
		videoContainer= (FrameLayout) findViewById(R.id.video_view);
		contentLayout= (LinearLayout) findViewById(R.id.layout_content);
	}

	private void initWebView() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				Toast.makeText(getApplicationContext(), "网络连接失败 ,请连接网络。", Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load in this same WebView.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				if (url != null && url.startsWith("mailto:")
						|| url.startsWith("geo:") || url.startsWith("tel:")) {
					// mail, map and phone links are handed to the system as ACTION_VIEW. When no
					// app can take them, a warning is logged instead of crashing.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.w("webview", "No activity for " + url, e);
					}
				}
				// Returning true means the WebView never loads a URL by itself, so links of any
				// other scheme are dropped.
				return true;
			}

		});
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT >= 17) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		// contentLayout and videoContainer are given to the client for switching between the page
		// and full-screen video, so initViews must run before this.
		chromeClient=new FullscreenChromeClient(contentLayout, videoContainer) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
			@Override
			public void onShowCustomView(View view,
										 WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
				Log.i("webview", "onShowCustomView");
				// Full-screen video forces landscape.
				WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			@Override
			public void onHideCustomView() {
				super.onHideCustomView();
				Log.i("webview", "onHideCustomView");
				// Toggling from landscape returns the screen to portrait.
				toggleOrientation();
			}
		};
		webView.setWebChromeClient(chromeClient);

		// webUrl is read in onCreate before this runs. With no "weburl" extra, the view stays
		// blank.
		if (webUrl != null) {
			webView.loadUrl(webUrl);
		}
	}
	public void toggleOrientation() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	@Override
	public void navigationLeft() {
		// Same rule as the Back key: go back in page history while possible, otherwise close.
		if (webView.canGoBack()) {
			webView.goBack();
		}else {
			finish();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		Intent intent = getIntent();
		// Both extras must be read before initWebView, which loads webUrl.
		webUrl = intent.getStringExtra("weburl");
		webTitle=intent.getStringExtra("webtitle");
		initViews();
		initWebView();
	}
	//开启网页
	public static void start(Context context, String webtitle,String weburl) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("weburl", weburl);
		intent.putExtra("webtitle",webtitle);
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// The WebView is released before super.onDestroy.
		WebViewUtils.destoryWebView(webView);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here; other keys go to default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			}else {
				finish();
			}
			// Back is always consumed here, whether it moved back in history or closed the screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes lifecycle pauses to the WebView.
		webView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
		
	}

}
