package com.quabetix.yiyangtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.fragment.TabsFragment;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

/**
 * The tab host: the tab strip (TabsFragment, in the layout) over the fragment container. The
 * "tabfragmet_select" extra names the fragment class to show, in onCreate and onNewIntent alike.
 */
public class EcmobileMainActivity extends BaseActivity {

	public static final String TAB_SELECT = "tabfragmet_select";

	private TabsFragment tabsFragment;
	/** Set when the home screen was reached from the launch path (HomeActivity forwards it). */
	private boolean fromStart;

	/**
	 * The tab keys of the home screens ("tab_one".."tab_four") and the fragments they stand for:
	 * news, video, mall and profile.
	 */
	private static final String[][] TAB_KEYS = {
			{"tab_one", "com.quabetix.yiyangtv.fragment.NewsFragment"},
			{"tab_two", "com.quabetix.yiyangtv.fragment.livevideo.VideoFragment"},
			{"tab_three", "com.quabetix.yiyangtv.fragment.MallFragment"},
			{"tab_four", "com.quabetix.yiyangtv.fragment.ProfileFragment"}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_activity_main);
		tabsFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		readIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntent(intent);
	}

	private void readIntent(Intent intent) {
		fromStart = intent.getBooleanExtra("from_start", false);
		String tag = intent.getStringExtra(TAB_SELECT);
		if (tag != null) {
			tabsFragment.onItemSelectByTag(tag);
		}
	}

	/** key is the extra the tag would come in ("tabfragmet_select"); tag a tab key or a class name. */
	public void selectTab(String key, String tag) {
		getIntent().putExtra(key, tag);
		for (String[] tab : TAB_KEYS) {
			if (tab[0].equals(tag)) {
				tag = tab[1];
			}
		}
		tabsFragment.onItemSelectByTag(tag);
	}

	/**
	 * Opens an ad by its type, as the player's ad row does: news, goods, on-demand (4) or live (5)
	 * video, m3u8 and H5 streams (only with a url), the prize page (8), else its web page.
	 */
	public void openAd(GOODS_AD ad) {
		Intent intent = null;
		switch (ad.ad_type) {
			case GOODS_AD.TYPE_NEWS:
				intent = screen("news.NewsDetailActivity");
				intent.putExtra("news_id", ad.data);
				break;
			case GOODS_AD.TYPE_GOODS:
				intent = screen("goods.GoodsDetailActivity");
				intent.putExtra("goods_id", toId(ad.data));
				break;
			case 4:
			case 5:
				intent = screen("video.TvpalyerActivity");
				intent.putExtra("id", toId(ad.data));
				intent.putExtra("is_live", ad.ad_type == 5);
				break;
			case GOODS_AD.TYPE_MU38:
			case GOODS_AD.TYPE_H5:
				if (!TextUtils.isEmpty(ad.url)) {
					intent = screen(ad.ad_type == GOODS_AD.TYPE_H5 ? "video.H5videoActivity" : "video.M3u8Activity");
					intent.putExtra("url", ad.url);
					intent.putExtra("id", toId(ad.data));
				}
				break;
			case 8:
				YytvContainerAcitivity.start(this, "com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
				break;
			default:
				if (!TextUtils.isEmpty(ad.url)) {
					intent = screen("WebViewActivity");
					intent.putExtra("webtitle", ad.ad_name);
					intent.putExtra("weburl", ad.url.startsWith("http") ? ad.url : "http://" + ad.url);
				}
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/** The target screens are named like the tab fragments: by class name, under activity/. */
	private Intent screen(String name) {
		return new Intent().setClassName(this, "com.quabetix.yiyangtv.activity." + name);
	}

	private static int toId(String data) {
		try {
			return Integer.parseInt(data.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
