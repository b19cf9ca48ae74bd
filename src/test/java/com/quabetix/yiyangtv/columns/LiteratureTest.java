/*
 * Drives the literature column on Robolectric. Each test opens the column through openCircle and
 * waits for the requests the server records. It then taps rows and buttons and checks the
 * activities, URLs, shares and toasts that follow. One test walks the tab pages and their two
 * category filters; one plays, pauses and reads a poem through the poem page's private player; one
 * steps a submission through each missing-field check before a complete one is posted. The
 * TemporaryFolder rule gives the submission test a real image file.
 */
package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.famous.FamousDetailActivity;
import com.quabetix.yiyangtv.activity.literature.LiteratureReleaseActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.fragment.literature.LiteratureFragment;
import com.quabetix.yiyangtv.fragment.literature.LiteratureItemFragment;
import com.quabetix.yiyangtv.fragment.literature.LiteraturePoemFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import io.valuesfeng.picker.ImageSelectActivity;
import server.StandInServer;

/** The literature circle, poems read aloud, submitting a work. */
@RunWith(RobolectricTestRunner.class)
public class LiteratureTest extends ColumnsTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the host only after R.id.txt_cate_1 exists, so callers can look up the category tabs
     * and lists without running ahead of the first layout.
     */
    private FragmentActivity openCircle() throws Exception {
        FragmentActivity home = host(LiteratureFragment.class.getName());
        awaitView(home, R.id.txt_cate_1);
        return home;
    }

    @Test
    public void mastersAndWorksOfATab() throws Exception {
        FragmentActivity home = openCircle();
        assertEquals("文艺圈", ((TextView) home.findViewById(R.id.navigationbar_title)).getText().toString());
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Five pages; index 4, the last, is the poem page that the second test switches to.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("为你读诗", pager.getAdapter().getPageTitle(4));

        // On the first page, the first category sends app_news_class_id 4811 and the second
        // category sends 4812; the two awaitRequest calls tell the filters apart by that value.
        View page = fragmentView(home, LiteratureItemFragment.class);
        assertEquals("书法名家", ((TextView) page.findViewById(R.id.txt_cate_1)).getText().toString());
        awaitRequest("news/news_list", "app_news_class_id", "4811");
        ListView list = page.findViewById(R.id.lv_content);
        // Waits for both rows so the click at position 1 lands on loaded data; that row leads to
        // news 101, as the web view URL below shows.
        await(() -> rowCount(list) == 2);
        clickRow(list, 1);
        FamousDetailActivity master = follow(home, FamousDetailActivity.class);
        WebView web = master.findViewById(R.id.webview_webView);
        assertEquals(server.getBaseUrl() + "news/index?news_id=101", shadowOf(web).getLastLoadedUrl());
        tap(master.findViewById(R.id.topview_right_layout));
        // Item 1 of the share dialog is the moments choice, as the platform name awaited next
        // confirms; the shared link uses the index_share path, not the index path the page loaded.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "WechatMoments".equals(Platform.getLastSharedTo()));
        assertEquals(server.getBaseUrl() + "news/index_share?news_id=101", Platform.getLastShared().getUrl());

        tap(page.findViewById(R.id.txt_cate_2));
        awaitRequest("news/news_list", "app_news_class_id", "4812");
        // The category switch reloads the list, and idling lets the new rows arrive. The click at
        // row 2 then opens NewsDetailActivity with news_id 102 and showtype 1 instead of the
        // master screen.
        idle();
        clickRow(list, 2);
        Intent work = started(home);
        assertEquals(NewsDetailActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("102", work.getStringExtra("news_id"));
        assertEquals(1, work.getIntExtra("showtype", 0));
    }

    @Test
    public void listenToAPoemPauseItAndReadIt() throws Exception {
        String audio = server.getBaseUrl() + "audio/poem101.mp3";
        // Registers a 60000 ms clip with zero preparation delay for the first poem's audio URL, so
        // the shadow player can prepare and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        FragmentActivity home = openCircle();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(4, false);
        View page = fragmentView(home, LiteraturePoemFragment.class);
        awaitRequest("news/news_list", "app_news_class_id", "4851");
        ListView poems = page.findViewById(R.id.lv_content);
        await(() -> rowCount(poems) == 2);
        MediaPlayer player = player(home);

        // Row 2's play button must leave the player stopped. Row 1 toggles it: the first tap
        // starts it (awaited, since starting may lag the tap), the second pauses it and the third
        // resumes it at once.
        tap(row(poems, 2).findViewById(R.id.img_play));
        idle();
        assertFalse(player.isPlaying());
        tap(row(poems, 1).findViewById(R.id.img_play));
        await(player::isPlaying);
        tap(row(poems, 1).findViewById(R.id.img_play));
        assertFalse(player.isPlaying());
        tap(row(poems, 1).findViewById(R.id.img_play));
        assertTrue(player.isPlaying());

        tap(row(poems, 1).findViewById(R.id.img_read));
        assertTrue(popup().isShowing());
        WebView poem = popup().getContentView().findViewById(R.id.web);
        assertEquals(server.getBaseUrl() + "news/literary?news_id=101", shadowOf(poem).getLastLoadedUrl());
    }

    /**
     * Looks through the child fragments of the host's first fragment for the poem page and reads
     * its private mediaPlayer field by reflection, so the test checks the player the page itself
     * drives; with no poem page attached it fails with an AssertionError.
     */
    private static MediaPlayer player(FragmentActivity home) throws Exception {
        for (Fragment f : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof LiteraturePoemFragment) {
                Field field = LiteraturePoemFragment.class.getDeclaredField("mediaPlayer");
                field.setAccessible(true);
                return (MediaPlayer) field.get(f);
            }
        }
        throw new AssertionError("no poem page");
    }

    @Test
    public void submitAWorkAndItsChecks() throws Exception {
        FragmentActivity home = openCircle();
        tap(home.findViewById(R.id.img_release));
        LiteratureReleaseActivity release = follow(home, LiteratureReleaseActivity.class);
        View submit = release.findViewById(R.id.btn_submit);

        // Checks run in the order title, type, image, and each submit with the earlier fields
        // filled shows the next message. None of these failures sends literary/add, which is
        // checked after the third.
        tap(submit);
        assertEquals("请输入标题", toast());
        ((EditText) release.findViewById(R.id.edit_title)).setText("资江晨雾");
        ((EditText) release.findViewById(R.id.edit_content)).setText("行书，四尺整张");
        tap(submit);
        assertEquals("请选择类型", toast());
        tap(release.findViewById(R.id.rl_select));
        // Choosing type 2 sets the category label, and the final request carries app_news_class_id
        // 4812, the same id as the circle's second category.
        tap(popup().getContentView().findViewById(R.id.img_type_2));
        assertEquals("书法欣赏", ((TextView) release.findViewById(R.id.txt_cate)).getText().toString());
        tap(submit);
        assertEquals("请添加图片", toast());
        assertTrue(sent("literary/add").isEmpty());

        GridView grid = release.findViewById(R.id.grid_goods_img);
        // Cell 0 opens ImageSelectActivity; its result is fed back with one picked path, after
        // which the grid holds 2 cells.
        tap(row(grid, 0).findViewById(R.id.img_goods));
        Intent pick = started(release);
        assertEquals(ImageSelectActivity.class.getName(), pick.getComponent().getClassName());
        File photo = tmp.newFile("work.jpg");
        // 2048 zero bytes give a known size, which reappears in the img0 value the server records.
        Files.write(photo.toPath(), new byte[2048]);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectActivity.a, picked));
        assertEquals(2, grid.getAdapter().getCount());

        tap(submit);
        // Awaits the first literary/add request; after the success toast the release screen must
        // be finishing.
        StandInServer.Request add = awaitRequest("literary/add", 1);
        assertEquals("资江晨雾", add.params.get("title"));
        assertEquals("行书，四尺整张", add.params.get("content"));
        assertEquals("4812", add.params.get("app_news_class_id"));
        assertEquals("work.jpg (2048 bytes)", add.params.get("img0"));
        await(() -> "发布成功".equals(toast()));
        assertTrue(release.isFinishing());
    }
}
