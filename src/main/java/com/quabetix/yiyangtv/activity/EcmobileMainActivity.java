package com.quabetix.yiyangtv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.ad.BannerViewFactory;
import com.quabetix.yiyangtv.fragment.TabsFragment;
import com.quabetix.yiyangtv.fragment.TabsFragmentNew;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

/**
 * The tab host: a tab bar over the fragment container. A "tabfragmet_select" extra naming a
 * fragment class puts the tab strip (TabsFragment) and shows that fragment; none, or a tab key
 * ("tab_one".."tab_five"), puts the news-style home with its bottom bar (TabsFragmentNew), as the
 * login and register screens open it. The extra is read in onCreate and onNewIntent alike.
 */
public class EcmobileMainActivity extends BaseActivity {

	public static final String TAB_SELECT = "tabfragmet_select";

	private TabsFragment tabsFragment;
	private TabsFragmentNew tabsFragmentNew;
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
		// After a recreation the fragment manager restores the bar, so a second one is not added.
		Fragment bar = getSupportFragmentManager().findFragmentById(R.id.tabs_fragment);
		if (bar == null) {
			bar = isNewsHome(getIntent()) ? new TabsFragmentNew() : new TabsFragment();
			// commitNow adds the bar at once, so it is in the manager before onCreate returns.
			getSupportFragmentManager().beginTransaction().add(R.id.tabs_fragment, bar).commitNow();
		}
		if (bar instanceof TabsFragmentNew) {
			tabsFragmentNew = (TabsFragmentNew) bar;
		} else {
			tabsFragment = (TabsFragment) bar;
		}
	}

	/** The bar's view exists from onStart on, so the first intent is read after it. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		readIntent(getIntent());
	}

	private static boolean isNewsHome(Intent intent) {
		String tag = intent.getStringExtra(TAB_SELECT);
		// A missing extra counts as the news home, as does any key starting with "tab_",
		// "tab_five" included.
		return tag == null || tag.startsWith("tab_");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The host keeps the bar it was created with. An intent for the other kind restarts the
		// host rather than swapping bars.
		if (isNewsHome(intent) != (tabsFragmentNew != null)) {
			// The other bar is asked for: it comes in a new host of its own.
			finish();
			startActivity(intent);
			return;
		}
		setIntent(intent);
		readIntent(intent);
	}

	private void readIntent(Intent intent) {
		// Read anew for every intent: an intent without "from_start" sets it back to false.
		fromStart = intent.getBooleanExtra("from_start", false);
		String tag = intent.getStringExtra(TAB_SELECT);
		if (tag != null) {
			selectTab(TAB_SELECT, tag);
		}
	}

	/**
	 * key is the extra the tag would come in ("tabfragmet_select"); tag a tab key or a class name.
	 * The news-style home's bar takes its own keys.
	 */
	public void selectTab(String key, String tag) {
		// Stored in the current intent so a later getIntent, as after recreation, gives the same
		// tab.
		getIntent().putExtra(key, tag);
		if (tabsFragmentNew != null) {
			tabsFragmentNew.onItemSelectByTag(tag);
			return;
		}
		// Tab keys become class names for the tab strip; other tags pass unchanged.
		for (String[] tab : TAB_KEYS) {
			if (tab[0].equals(tag)) {
				tag = tab[1];
			}
		}
		tabsFragment.onItemSelectByTag(tag);
	}

	/** Opens an ad by its type, as the banners do. */
	public void openAd(GOODS_AD ad) {
		BannerViewFactory.openAd(this, ad);
	}
}
