/*
 * Shows a news page in a WebView. loadNews builds a URL from the server base URL and the item's id
 * and loads it. Links clicked inside the page load in the same WebView, and the close image
 * dismisses the popup.
 */
package com.quabetix.yiyangtv.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.NEWS;

public class ReadPopup extends BasePopup {

	private NEWS news;
	private ImageView closeImage;
	private WebView webView;

	@Override
	protected View createView(LayoutInflater inflate) {
		View view = inflate.inflate(R.layout.popview_read, null);
		closeImage = (ImageView) view.findViewById(R.id.img_close);
		webView = (WebView) view.findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}

	public ReadPopup(Activity activity) {
		super(activity);
	}

	public void loadNews(NEWS news) {
		this.news = news;
		// For an item with id 42, the loaded URL is the base URL followed by
		// news/literary?news_id=42. webView is set only in createView, so createView must have run
		// first.
		webView.loadUrl(ServerConfig.getBaseUrl() + "news/literary?news_id=" + news.id);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
