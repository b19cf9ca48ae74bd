package com.quabetix.yiyangtv.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.accounts.AccountsTestBase;
import com.quabetix.yiyangtv.activity.AllCateAcitivity;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.GovernCateAcitivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.account.LoginActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.fragment.NewsFragment;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The news-style home with its bottom bar, as the main screen the login opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest extends AccountsTestBase {

    private static Intent loginResult() {
        // Feeds a login a what-0 message with an empty USER and returns the intent it starts, the
        // main screen a finished login opens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.handleMessage(Message.obtain(null, 0, new USER()));
        return started(login);
    }

    /** The main screen the way a finished login opens it. */
    private EcmobileMainActivity openFromLogin(int unread) throws Exception {
        // The stub file is read as UTF-8 so the Chinese titles survive.
        server.put("index/new_index", new String(Files.readAllBytes(Paths.get("stubs/server/data/index/new_index.json")), "UTF-8"));
        server.put("index/app_config", "{\"version\":\"1.0\",\"phone\":\"0737-1234567\"}");
        server.put("user/center", "{\"userid\":1,\"mobile\":\"13812345678\",\"message_count\":" + unread + "}");
        EcmobileMainActivity host = Robolectric.buildActivity(EcmobileMainActivity.class, loginResult()).setup().get();
        awaitRequests(2);
        return host;
    }

    private static void idle() {
        // Runs the main-looper tasks already queued, for example the fragment switch after a tab
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Me (the tab strip on the profile) -> login: the login's answer brings the news-style home in a new host. */
    @Test
    public void loginFromTheTabStripOpensTheNewsHome() {
        // Both the action and the extra are "tabfragmet_select", and the extra selects the profile
        // fragment.
        Intent me = new Intent().setAction("tabfragmet_select").putExtra("tabfragmet_select", "com.quabetix.yiyangtv.fragment.ProfileFragment");
        ActivityController<EcmobileMainActivity> strip = Robolectric.buildActivity(EcmobileMainActivity.class, me).setup();
        Intent main = loginResult();
        // The strip host finishes on the login's intent and starts it again. filterEquals compares
        // action, data, type, component and categories, not extras.
        strip.newIntent(main);
        assertTrue(strip.get().isFinishing());
        assertTrue(main.filterEquals(shadowOf(strip.get()).getNextStartedActivity()));
    }

    /** News and ads come mixed in one list under the visit and user counts; an ad row opens its goods. */
    @Test
    public void showsNewsAndAdsMixedWithCounts() throws Exception {
        EcmobileMainActivity host = openFromLogin(0);
        assertTrue(TabHostTest.shown(host, "tab_three"));
        assertEquals("总访问量:1024", ((TextView) host.findViewById(R.id.txt_views)).getText().toString());
        assertEquals("注册用户:256", ((TextView) host.findViewById(R.id.txt_users)).getText().toString());
        ListView list = (ListView) host.findViewById(R.id.list_news);
        int headers = list.getHeaderViewsCount();
        // The stub list holds six rows between headers and footers, news and ads mixed.
        assertEquals(6, list.getCount() - headers - list.getFooterViewsCount());
        assertTrue(HomeScreenTest.texts(row(list, headers)).contains("益阳市召开全市经济工作会议"));
        View ad = row(list, headers + 4).findViewById(R.id.rl_ad);
        // Row 4 after the headers is an ad item, a GOODS_AD, not a news item.
        assertEquals("乡村淘", ((GOODS_AD) list.getItemAtPosition(headers + 4)).ad_name);
        tap(ad);
        Intent started = started(host);
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A tile opens its column: the news tile switches the bar's tab, the others open their screens. */
    @Test
    public void tilesOpenTheirColumns() throws Exception {
        EcmobileMainActivity host = openFromLogin(0);
        GridView tiles = (GridView) host.findViewById(R.id.grid_view1);
        assertEquals(10, tiles.getAdapter().getCount());
        // Tile positions and the screens they start: 2 opens GovernCateAcitivity, 7 opens
        // YytvContainerAcitivity, 9 opens AllCateAcitivity.
        Object[][] cases = {{2, GovernCateAcitivity.class}, {7, YytvContainerAcitivity.class}, {9, AllCateAcitivity.class}};
        for (Object[] c : cases) {
            tapRow(tiles, (Integer) c[0]);
            assertEquals(((Class<?>) c[1]).getName(), started(host).getComponent().getClassName());
        }
        // Tile 0 starts nothing; it switches the bar to tab_one with a NewsFragment.
        tapRow(tiles, 0);
        idle();
        assertTrue(TabHostTest.shown(host, "tab_one"));
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("tab_one") instanceof NewsFragment);
        assertFalse(TabHostTest.shown(host, "tab_three"));
    }

    /** The message and profile tabs ask for a login first; logged in they open, and the avatar opens the profile. */
    @Test
    public void messageAndProfileTabsNeedALogin() throws Exception {
        EcmobileMainActivity host = openFromLogin(0);
        // Logged out, both taps start the login in tap order and add no tab fragment.
        tap(host.findViewById(R.id.toolbar_tabthree_layout));
        tap(host.findViewById(R.id.toolbar_tabfour_layout));
        idle();
        assertEquals(LoginActivity.class.getName(), started(host).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), started(host).getComponent().getClassName());
        // The tabthree button belongs to tab_five and the avatar to tab_four.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("tab_five"));
        assertNull(host.getSupportFragmentManager().findFragmentByTag("tab_four"));

        logIn(1, "13812345678");
        tap(host.findViewById(R.id.img_avatar));
        idle();
        assertTrue(TabHostTest.shown(host, "tab_four"));
        tap(host.findViewById(R.id.toolbar_tabthree_layout));
        idle();
        assertTrue(TabHostTest.shown(host, "tab_five"));
        assertFalse(TabHostTest.shown(host, "tab_four"));
    }

    /** The unread count of the user's messages shows on the bar, capped at 99. */
    @Test
    public void unreadBadgeIsCappedAt99() throws Exception {
        logIn(1, "13812345678");
        EcmobileMainActivity host = openFromLogin(150);
        // Logged in, the screen makes a third request before the badge is read.
        awaitRequests(3);
        TextView badge = (TextView) host.findViewById(R.id.txt_read_status_four);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // 150 unread shows as "99".
        assertEquals("99", badge.getText().toString());
    }

    /** Five news with two cut ads: only the ad after the fourth news has its slot, and every news row is listed. */
    @Test
    public void fiveNewsWithTwoAdsListEveryNews() throws Exception {
        ListView list = (ListView) newsWithTwoCutAds(5).findViewById(R.id.list_news);
        int headers = list.getHeaderViewsCount();
        StringBuilder rows = new StringBuilder();
        for (int i = headers; i < list.getCount() - list.getFooterViewsCount(); i++) {
            rows.append(HomeScreenTest.texts(row(list, i))).append('|');
        }
        // Five news and two ads give six rows: news 1 to 4, the first ad, then news 5. The second
        // ad has no slot.
        assertEquals(6, list.getCount() - headers - list.getFooterViewsCount());
        assertTrue(rows.toString(), rows.toString().contains("新闻5"));
    }

    /** The news-style home answering n news and two cut ads: a goods ad (goods 3) and a live ad (channel 9). */
    private EcmobileMainActivity newsWithTwoCutAds(int n) throws Exception {
        StringBuilder news = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Every item but the first is preceded by a comma, giving ids 1..n with titles
            // 新闻1..新闻n.
            news.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"新闻").append(i).append("\"}");
        }
        server.put("index/new_index", "{\"news_list\":[" + news + "],\"count\":" + n + ",\"cut_ad\":["
                + "{\"ad_id\":21,\"ad_type\":2,\"data\":\"3\"},{\"ad_id\":23,\"ad_type\":5,\"data\":\"9\"}]}");
        EcmobileMainActivity host = Robolectric.buildActivity(EcmobileMainActivity.class, loginResult()).setup().get();
        awaitRequests(1);
        return host;
    }

    /** The compact ad rows among the news open their goods and their live channel by int id. */
    @Test
    public void compactAdRowsOpenTheirGoodsAndChannel() throws Exception {
        // With ten news the ads land at rows 4 and 10 after the headers, that is after the fourth
        // and after the ninth news.
        EcmobileMainActivity host = newsWithTwoCutAds(10);
        ListView list = (ListView) host.findViewById(R.id.list_news);
        tap(row(list, list.getHeaderViewsCount() + 4).findViewById(R.id.rl_ad));
        // The ids arrive as int extras. A default of 0 would mean the string was not turned into
        // an int.
        assertEquals(3, started(host, GoodsDetailActivity.class).getIntExtra("goods_id", 0));
        tap(row(list, list.getHeaderViewsCount() + 10).findViewById(R.id.rl_ad));
        Intent live = started(host, TvpalyerActivity.class);
        assertEquals(9, live.getIntExtra("id", 0));
        assertTrue(live.getBooleanExtra("is_live", false));
    }
}
