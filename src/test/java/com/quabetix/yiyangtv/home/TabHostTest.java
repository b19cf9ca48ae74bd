/*
 * Tests EcmobileMainActivity as a host showing one fragment at a time, and AllCateAcitivity as a
 * grid leading to it. open builds the tabfragmet_select intent naming a fragment class, shown
 * checks that a tag is attached and not hidden, and ad builds GOODS_AD objects for openAd. The ad
 * test pops one started activity per call, so a call that starts nothing leaves the queue empty
 * for the final null check.
 */
package com.quabetix.yiyangtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.quabetix.yiyangtv.ServerTestBase;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.AllCateAcitivity;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The tab host and the all-columns screen. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest extends ServerTestBase {

    /**
     * Only type, data and url vary between ads; the name is fixed because no case reads it.
     */
    private static GOODS_AD ad(int type, String data, String url) {
        GOODS_AD ad = new GOODS_AD();
        ad.ad_type = type;
        ad.ad_name = "广告";
        ad.data = data;
        ad.url = url;
        return ad;
    }

    private static final String LIFE = "com.quabetix.yiyangtv.fragment.LifeFragment";
    private static final String GAME = "com.quabetix.yiyangtv.fragment.GameFragment";

    /**
     * The action and the extra share the name tabfragmet_select. The extra holds the fragment's
     * full class name, which shown(host, LIFE) also uses as the tag.
     */
    private static Intent open(String fragment) {
        return new Intent(RuntimeEnvironment.getApplication(), EcmobileMainActivity.class)
                .setAction("tabfragmet_select").putExtra("tabfragmet_select", fragment);
    }

    /** The fragment of this tag is in the host and not hidden. */
    static boolean shown(EcmobileMainActivity host, String tag) {
        // A fragment counts only when it is found, added and not hidden, so a switch that merely
        // hides the old one still reads as not shown.
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /** The host shows the fragment its intent names; selectTab and a new intent switch the shown one. */
    @Test
    public void hostShowsTheNamedFragmentAndSwitches() throws Exception {
        ActivityController<EcmobileMainActivity> controller = Robolectric.buildActivity(EcmobileMainActivity.class, open(LIFE)).setup();
        EcmobileMainActivity host = controller.get();
        assertTrue(shown(host, LIFE));
        host.selectTab("tabfragmet_select", GAME);
        // Idling after selectTab and after newIntent lets pending fragment changes finish before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(host, GAME));
        assertFalse(shown(host, LIFE));
        controller.newIntent(open(LIFE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(host, LIFE));
        assertFalse(shown(host, GAME));
    }

    /** Each ad kind opens its screen with the ad's target; a stream ad without a url opens nothing. */
    @Test
    public void openAdOpensEachKind() {
        EcmobileMainActivity host = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);
        Object[][] cases = {
                {ad(1, "101", ""), "news.NewsDetailActivity", "news_id", "101"},
                {ad(2, "7", ""), "goods.GoodsDetailActivity", "goods_id", 7},
                {ad(4, "3", ""), "video.TvpalyerActivity", "is_live", false},
                {ad(5, "3", ""), "video.TvpalyerActivity", "is_live", true},
                {ad(6, "3", "http://stream/a.m3u8"), "video.M3u8Activity", "url", "http://stream/a.m3u8"},
                {ad(7, "3", "http://h5/page"), "video.H5videoActivity", "url", "http://h5/page"},
                {ad(3, "", "example.org/ad"), "WebViewActivity", "weburl", "http://example.org/ad"},
                {ad(8, "", ""), "YytvContainerAcitivity", "tag", "com.quabetix.yiyangtv.fragment.prize.PrizeFragment"}};
        for (Object[] c : cases) {
            host.openAd((GOODS_AD) c[0]);
            Intent started = shadow.getNextStartedActivity();
            assertEquals("com.quabetix.yiyangtv.activity." + c[1], started.getComponent().getClassName());
            assertEquals(c[3], started.getExtras().get((String) c[2]));
        }
        // Type 6 with an empty url starts nothing, so the next started activity is null.
        host.openAd(ad(6, "3", ""));
        assertNull(shadow.getNextStartedActivity());
    }

    /** A column of the all-columns grid opens the tab host on that column's fragment. */
    @Test
    public void allColumnsOpenInTheTabHost() {
        AllCateAcitivity activity = Robolectric.buildActivity(AllCateAcitivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view1);
        // The grid holds 17 columns; position 15 is the literature column.
        assertEquals(17, grid.getAdapter().getCount());
        tapRow(grid, 15);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EcmobileMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.quabetix.yiyangtv.fragment.literature.LiteratureFragment", started.getStringExtra("tabfragmet_select"));
    }
}
