/*
 * Opens HomeActivity with server answers set for ads, config and the user, then checks what the
 * screen shows and where its entries lead. open builds the activity and waits for four requests,
 * so each test starts once those answers are in; its version argument decides whether the update
 * prompt appears. texts flattens the TextViews under a view into one string for the content
 * checks. The last test copies the app.apk fixture into the temp folder's download directory and
 * compares it with the file the download service writes.
 */
package com.quabetix.yiyangtv.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.accounts.AccountsTestBase;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.HomeActivity;
import com.quabetix.yiyangtv.activity.HomeSearchActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.Utils.download.DownloadService;
import com.quabetix.yiyangtv.fragment.ProfileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The home screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AccountsTestBase {

    /**
     * One ad as JSON: %d fills ad_id and %s fills ad_content; ad_type 1 with data "1" is the case
     * the banner test expects to open news_id 1.
     */
    private static final String AD = "{\"ad_id\":%d,\"ad_name\":\"n\",\"ad_content\":\"%s\",\"ad_img\":\"\",\"ad_type\":1,\"data\":\"1\",\"url\":\"\"}";

    private HomeActivity open(String version) throws Exception {
        // The head, hand and foot slots get ads 1, 2 and 3 with distinct texts, so each can be
        // found by text.
        server.put("index/home_ad", "{\"head\":[" + String.format(AD, 1, "头条广告") + "],\"hand\":["
                + String.format(AD, 2, "中间广告") + "],\"foot\":[" + String.format(AD, 3, "底部广告") + "]}");
        // The tests pass 1.0 for no prompt and 2.0 for the prompt; the url points at the download
        // path the last test fills.
        server.put("index/app_config", "{\"version\":\"" + version + "\",\"url\":\"" + server.getBaseUrl()
                + "download/app.apk\",\"qq\":\"10000\",\"phone\":\"0737-1234567\",\"app_views\":1024}");
        server.put("user/center", "{\"userid\":1,\"mobile\":\"13812345678\",\"nickname\":\"u\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("from_start", true)).setup().get();
        // Waiting for four requests lets the answers above reach the screen before any assertion.
        awaitRequests(4);
        return home;
    }

    /** The texts under a view, each followed by |. */
    static String texts(View v) {
        // Walks depth-first, appending a TextView's text and a bar before its children, so a
        // layout holding TextViews "a" then "b" yields "a|b|"; other views add nothing themselves.
        StringBuilder all = new StringBuilder();
        if (v instanceof TextView) {
            all.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** Banner titles, hotline, QQ, views and the masked user name come from the server; equal version: no prompt. */
    @Test
    public void showsWhatTheServerSent() throws Exception {
        logIn(1, "13812345678");
        // With mobile 13812345678 logged in, the greeting masks the middle four digits to
        // 138****5678.
        HomeActivity home = open("1.0");
        String shown = texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("头条广告") && shown.contains("中间广告") && shown.contains("底部广告"));
        assertEquals("客服热线:0737-1234567\t\t\t\t\t\t客服QQ:10000", ((TextView) home.findViewById(R.id.txt_config)).getText().toString());
        assertTrue(shown, shown.contains("1024"));
        assertEquals("欢迎138****5678", ((TextView) home.findViewById(R.id.txt_name)).getText().toString());
        assertNull(popup());
    }

    /** Another version on the server shows the update prompt. */
    @Test
    public void versionMismatchShowsUpdatePrompt() throws Exception {
        open("2.0");
        assertTrue(popup() != null && popup().isShowing());
    }

    /** The first back press shows again_exit and keeps the screen; the second within 3 s finishes it. */
    @Test
    public void secondBackWithinThreeSecondsFinishes() throws Exception {
        HomeActivity home = open("1.0");
        // The same event is sent twice with no time passing, so the second press falls inside the
        // 3 s window.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.again_exit), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    /** A grid item, scrolled into view, opens the tab host with its fragment's class name. */
    @Test
    public void gridItemOpensTheTabHost() throws Exception {
        HomeActivity home = open("1.0");
        GridView grid = (GridView) home.findViewById(R.id.grid_view2);
        View tile = grid.getChildAt(6);
        // With immediate true, tile 6 is scrolled on screen before the tap; it leads to the
        // literature fragment's class name in tabfragmet_select.
        tile.requestRectangleOnScreen(new Rect(0, 0, tile.getWidth(), tile.getHeight()), true);
        tapRow(grid, 6);
        Intent started = started(home);
        assertEquals(EcmobileMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.quabetix.yiyangtv.fragment.literature.LiteratureFragment", started.getStringExtra("tabfragmet_select"));
    }

    /** A banner tap opens its target; the search bar opens the search; the share button offers the share menu; the top-left user area opens the profile tab. */
    @Test
    public void entriesOpenTheirScreens() throws Exception {
        HomeActivity home = open("1.0");
        View banner = find(home.getWindow().getDecorView(), "头条广告");
        // Climbs from the banner's text to the first ancestor holding a click listener, because
        // the tap must reach that view.
        while (!banner.hasOnClickListeners()) {
            banner = (View) banner.getParent();
        }
        tap(banner);
        Intent started = started(home);
        assertEquals(NewsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("news_id"));
        tap(home.findViewById(R.id.search_layout));
        assertEquals(HomeSearchActivity.class.getName(), started(home).getComponent().getClassName());
        tap(home.findViewById(R.id.img_share));
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(home.findViewById(R.id.rl_top_left));
        // Replays the rl_top_left intent into a real EcmobileMainActivity to check that the
        // profile fragment, tagged by its class name, is attached and visible.
        EcmobileMainActivity host = Robolectric.buildActivity(EcmobileMainActivity.class, started(home)).setup().get();
        Fragment profile = host.getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
        assertTrue(profile instanceof ProfileFragment && profile.isAdded() && !profile.isHidden());
    }

    /** Confirming the update prompt starts the download service, which fetches the file from the configured url. */
    @Test
    public void confirmingTheUpdateDownloadsTheFile() throws Exception {
        // Writes a copy of the fixture under the temp folder's download directory, matching the
        // download/app.apk path in the config url.
        byte[] apk = Files.readAllBytes(Paths.get("stubs/server/data/download/app.apk"));
        Files.createDirectories(tmp.getRoot().toPath().resolve("download"));
        Files.write(tmp.getRoot().toPath().resolve("download/app.apk"), apk);
        HomeActivity home = open("2.0");
        tap(popup().getContentView().findViewById(R.id.txt_sure));
        Intent service = shadowOf(home).getNextStartedService();
        // Drains started services until the DownloadService intent appears, skipping any others
        // the screen started.
        while (!DownloadService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(home).getNextStartedService();
        }
        // Runs the service with no flags and start id 1. Its file lands under the intent's
        // fileName in the external downloads dir, or in the files dir when that is null.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        File dir = home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir != null ? dir : home.getFilesDir(), service.getStringExtra("fileName"));
        await(file::exists);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
