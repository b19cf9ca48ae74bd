/*
 * Drives the live channel tabs, the on-demand programme tabs and category screen, and the TV
 * player's comments, likes, collections and ad under Robolectric, with server answers set by
 * server.put. Each test opens a screen and waits, by polling, for text or for recorded requests.
 * It then follows the intent that was started into the next activity to check its extras and the
 * player's data source. Helpers find text visible in the window, click a view the way a user
 * reaches it, scroll rows into view and count requests carrying a given parameter.
 */
package com.quabetix.yiyangtv.video;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.protocol.COMMENT;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.video.H5videoActivity;
import com.quabetix.yiyangtv.activity.video.M3u8Activity;
import com.quabetix.yiyangtv.activity.video.RequestVideoCateActivity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;
import com.quabetix.yiyangtv.fragment.livevideo.VideoFragment;
import com.quabetix.yiyangtv.fragment.requestvideo.RequestVideoFragment;
import com.quabetix.yiyangtv.protocol.VIDEO_CATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The video jobs through the app's screens, against the server and player stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends ServerTestBase {
    @Override
    protected Duration awaitStep() {
        // This class's waits poll in 50 ms steps.
        return Duration.ofMillis(50);
    }

    /** The live tabs list channels; each kind opens its player; the live player rotates; search. */
    @Test
    public void liveChannelsPlayByKindAndSearchFindsThem() throws Exception {
        Activity host = host(VideoFragment.TAG);
        awaitText(host, "益阳公共频道");
        // Letting the list settle before clicking avoids tapping a row that a later rebind
        // replaces.
        settle();
        click(awaitText(host, "益阳公共频道"));
        Intent m3u8 = started(host, M3u8Activity.class);
        // The stream url is the server's base url joined to the channel's relative path.
        assertEquals(server.getBaseUrl() + "live/stream_2.m3u8", m3u8.getStringExtra("url"));
        M3u8Activity stream = Robolectric.buildActivity(M3u8Activity.class, m3u8).setup().get();
        // The url reaches the player's data source under "videopath".
        assertEquals(m3u8.getStringExtra("url"), playerView(stream).getDataSource().getString("videopath"));
        click(awaitText(host, "益阳广播网页直播"));
        Intent h5 = started(host, H5videoActivity.class);
        H5videoActivity page = Robolectric.buildActivity(H5videoActivity.class, h5).setup().get();
        assertEquals(server.getBaseUrl() + "live/h5_live.html",
                shadowOf((WebView) page.findViewById(R.id.webview_webView)).getLastLoadedUrl());
        click(awaitText(host, "益阳新闻综合频道"));
        // A TV channel opens the live player with the channel id and is_live set to true.
        Intent live = started(host, TvpalyerActivity.class);
        assertEquals(1, live.getIntExtra("id", 0));
        assertTrue(live.getBooleanExtra("is_live", false));

        ActivityController<TvpalyerActivity> c = Robolectric.buildActivity(TvpalyerActivity.class, live).setup();
        TvpalyerActivity player = c.get();
        awaitText(player, "益阳新闻综合频道");
        assertEquals("1024次播放", text(player, R.id.txt_views));
        BaseMediaDataVideoView video = playerView(player);
        // Live playback uses playMode 10002, while on demand (below) uses 10000.
        assertEquals(10002, video.getDataSource().getInt("playMode"));
        assertEquals("A20170001", video.getDataSource().getString("actionId"));
        assertTrue(video.isPlaying());
        // The qualifier switch plus configurationChange deliver a landscape configuration to the
        // same player instance. In landscape the navigation bar hides and the video fills the
        // height.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(View.GONE, player.findViewById(R.id.navigationBar).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.findViewById(R.id.small_video).getLayoutParams().height);
        // In landscape, Back is consumed: the player asks for portrait instead of finishing.
        assertTrue(player.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(View.VISIBLE, player.findViewById(R.id.navigationBar).getVisibility());
        assertTrue(player.findViewById(R.id.small_video).getLayoutParams().height > 0);

        // Search: an empty keyword sends nothing; a channel without its stream says so.
        EditText search = host.findViewById(R.id.edit_search);
        // With an empty keyword nothing is sent, so only the later search counts below.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.put("live/live_list", "{\"live_list\":[{\"id\":4,\"title\":\"无源频道\",\"live_type\":2,\"mu_url\":\"\"}],\"count\":1}");
        search.setText("频道");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> asked("live/live_list", "keyword", "频道"));
        // count(path, key) counts only requests carrying "keyword", so a request from the empty
        // search would have made this 2.
        assertEquals(1, count("live/live_list", "keyword"));
        awaitText(host, "无源频道");
        // The only channel has an empty mu_url, so tapping it shows a toast and starts nothing.
        clickItem(gridOf(host), 0);
        assertEquals("没有该直播频道", toast());
        assertNull(started(host));
    }

    /** A programme tab's "more" opens the category, a programme plays on demand; search finds programmes. */
    @Test
    public void onDemandProgrammesPlayFromCategoryAndSearch() {
        Activity host = host(RequestVideoFragment.TAG);
        // The programme tabs ask for categories with type 4.
        await(() -> asked("live/video_cate_list", "type", "4"));
        click(awaitText(host, "<<点击查看更多益阳新闻>>"));
        Intent more = started(host, RequestVideoCateActivity.class);
        // The category reaches the category screen as a serialized VIDEO_CATE, here catid 11.
        assertEquals(11, ((VIDEO_CATE) more.getSerializableExtra("video_cate")).catid);

        RequestVideoCateActivity cate = Robolectric.buildActivity(RequestVideoCateActivity.class, more).setup().get();
        await(() -> asked("live/video_list", "catid", "11"));
        View yesterday = awaitText(cate, "益阳新闻 昨日回看");
        assertEquals("益阳新闻", text(cate, R.id.navigationbar_title));
        click(yesterday);
        Intent vod = started(cate, TvpalyerActivity.class);
        assertEquals(22, vod.getIntExtra("id", 0));

        TvpalyerActivity player = Robolectric.buildActivity(TvpalyerActivity.class, vod).setup().get();
        awaitText(player, "益阳新闻 今日播报");
        Bundle source = playerView(player).getDataSource();
        // On-demand playback is keyed by the video's vuid instead of an actionId.
        assertEquals(10000, source.getInt("playMode"));
        assertEquals("vu0021", source.getString("vuid"));
        assertEquals("YOUR_LECLOUD_UUID", source.getString("uuid"));
        // The player asks for comments by db_video_id.
        assertTrue(asked("news/comment_list", "db_video_id", "22"));

        EditText search = host.findViewById(R.id.edit_search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.setText("新闻");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> asked("live/video_list", "keyword", "新闻"));
        assertEquals(1, count("live/video_list", "keyword"));
        awaitText(host, "今日新闻");
        clickItem(gridOf(host), 0);
        Intent found = started(host, TvpalyerActivity.class);
        assertEquals(21, found.getIntExtra("id", 0));
        // The default of true makes this assert prove that is_live was put as false.
        assertFalse(found.getBooleanExtra("is_live", true));
    }

    /** Re-created by the system (rotation, process restore), the live and on-demand tabs ask for their lists again. */
    @Test
    public void recreatedVideoTabsAskForTheirListsAgain() throws Exception {
        ActivityController<YytvContainerAcitivity> live = hostScreen(VideoFragment.TAG);
        await(() -> asked("live/live_list", "catid", "1"));
        ((ViewPager) live.get().findViewById(R.id.viewPager)).setCurrentItem(2, false);
        await(() -> asked("live/live_list", "catid", "96"));
        settle();
        live.recreate();
        // the restored tabs (and those of the screen's new copy) ask again
        await(() -> count("live/live_list", "catid", "2") >= 3
                && count("live/live_list", "catid", "96") >= 2);

        // The on-demand tabs are checked the same way: one recreate must bring a second category
        // request.
        ActivityController<YytvContainerAcitivity> vod = hostScreen(RequestVideoFragment.TAG);
        await(() -> asked("live/video_cate_list", "type", "4"));
        settle();
        vod.recreate();
        await(() -> count("live/video_cate_list", "type", "4") >= 2);
    }

    /** Write a comment (not an empty one); only my own comment offers the delete menu; my reply deletes itself. */
    @Test
    public void commentOnVideoAndDeleteMyOwn() {
        // Logs in as user 7, the author of comment 301 and reply 305, so only those offer the
        // delete menu.
        logIn(7, null);
        server.put("news/comment_list", "{\"comment_list\":["
                + "{\"app_comments_id\":301,\"user_id\":7,\"author\":\"我\",\"content\":\"mine\"},"
                + "{\"app_comments_id\":303,\"user_id\":8,\"author\":\"路人\",\"content\":\"theirs\","
                + "\"reply_list\":[{\"app_comments_id\":305,\"user_id\":7,\"author\":\"我\",\"content\":\"my reply\"}]}],"
                + "\"app_comment_sum\":2,\"is_nices\":0,\"nices_count\":5,\"is_collect\":0}");
        server.put("news/comment", "{\"app_comments_id\":304}");
        server.put("news/del_comment", "{}");
        TvpalyerActivity player = vodPlayer();
        awaitText(player, "theirs");
        assertEquals("2", text(player, R.id.txt_comment_sum));

        tap(player.findViewById(R.id.ll_write));
        PopupWindow write = popup();
        tap(write.getContentView().findViewById(R.id.txt_send));
        // An empty comment shows a toast and sends nothing, which the count of 1 below confirms.
        assertEquals("内容不能为空", toast());
        ((EditText) write.getContentView().findViewById(R.id.edit_comment)).setText("好节目");
        tap(write.getContentView().findViewById(R.id.txt_send));
        await(() -> asked("news/comment", "content", "好节目"));
        assertEquals(1, count("news/comment", "content"));
        assertTrue(asked("news/comment", "db_video_id", "21"));
        await(() -> "回复成功，正在审核中".equals(toast()));
        // A top-level comment carries no parent_id.
        assertNull(last("news/comment").params.get("parent_id"));

        ListView list = player.findViewById(R.id.list_commit);
        // Clicking another user's comment opens no menu, so the newest popup is still the write
        // popup.
        clickItem(list, 1);
        assertEquals(write, popup());
        // A reply on another's comment goes under it, to its author.
        tap(scrolledRow(list, 1).findViewById(R.id.rl_comment));
        ((EditText) popup().getContentView().findViewById(R.id.edit_comment)).setText("同意");
        tap(popup().getContentView().findViewById(R.id.txt_send));
        await(() -> asked("news/comment", "content", "同意"));
        assertEquals("303", last("news/comment").params.get("parent_id"));
        assertEquals("8", last("news/comment").params.get("parent_user_id"));
        // a finger on my comment's commenter line (outside its text, which replies) is the list's item click
        View mine = scrolledRow(list, 0);
        long t = SystemClock.uptimeMillis();
        // The down and up come 50 ms apart at the same point 20 px inside the row, which the list
        // reads as a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mine.getLeft() + 20, mine.getTop() + 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, mine.getLeft() + 20, mine.getTop() + 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow menu = popup();
        assertTrue(menu != write && menu.isShowing());
        tap(menu.getContentView().findViewById(R.id.txt_delete));
        await(() -> asked("news/del_comment", "id", "301"));
        // After deleting 301, one comment row remains besides the footer.
        await(() -> list.getAdapter().getCount() == 1 + list.getFooterViewsCount());

        // The remaining row holds its own reply list, and tapping my reply there offers delete.
        ListView replies = scrolledRow(list, 0).findViewById(R.id.lv_comment_child);
        tapRow(replies, 0);
        tap(popup().getContentView().findViewById(R.id.txt_delete));
        await(() -> asked("news/del_comment", "id", "305"));
        // Deleting reply 305 leaves the comment in place with an empty replyList.
        await(() -> list.getAdapter().getCount() == 1 + list.getFooterViewsCount()
                && ((COMMENT) list.getAdapter().getItem(0)).replyList.isEmpty());
    }

    /** Like (count +1, points toast) and unlike; collect and uncollect. */
    @Test
    public void likeAndCollectVideo() {
        // The integral in the like answer is shown in the like toast's points.
        server.put("nice/add_nice", "{\"integral\":1}");
        server.put("nice/del_nice", "{}");
        server.put("news/comment_list", "{\"comment_list\":[],\"app_comment_sum\":0,\"is_nices\":0,\"nices_count\":5,\"is_collect\":0}");
        TvpalyerActivity player = vodPlayer();
        await(() -> "5".equals(text(player, R.id.txt_like)) && "益阳新闻 今日播报".equals(text(player, R.id.txt_title)));
        tap(player.findViewById(R.id.ll_like));
        await(() -> "6".equals(text(player, R.id.txt_like)));
        // Video likes are sent with type 3.
        assertTrue(asked("nice/add_nice", "type", "3"));
        assertTrue(player.findViewById(R.id.img_like).isSelected());
        assertEquals("已点赞，积分+1", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        tap(player.findViewById(R.id.ll_like));
        await(() -> "5".equals(text(player, R.id.txt_like)));
        // Unliking sends del_nice with the video id 21.
        assertTrue(asked("nice/del_nice", "id", "21"));

        tap(player.findViewById(R.id.topview_right_layout_1));
        await(() -> "收藏成功".equals(toast()));
        // Collecting a video sends type 2, and the second tap removes it by id.
        assertTrue(asked("live/add_collect", "type", "2"));
        tap(player.findViewById(R.id.topview_right_layout_1));
        await(() -> "取消收藏成功".equals(toast()));
        assertTrue(asked("live/del_collect", "id", "21"));
    }

    /** A like before the comments have answered (their request failed) sends nothing and keeps the player. */
    @Test
    public void likeBeforeTheCommentsCameDoesNothing() throws Exception {
        server.put("news/comment_list", "{\"status\":1,\"msg\":\"加载失败\"}");
        TvpalyerActivity player = vodPlayer();
        awaitText(player, "益阳新闻 今日播报");
        await(() -> asked("news/comment_list", "db_video_id", "21"));
        settle();
        tap(player.findViewById(R.id.ll_like));
        settle();
        // Neither a like nor an unlike is sent, because the failed comment answer never gave the
        // current like state.
        assertEquals(0, count("nice/add_nice") + count("nice/del_nice"));
        assertFalse(player.isFinishing());
    }

    /** The ad under the player opens by its type; m3u8, H5 and web ads without a url open nothing. */
    @Test
    public void adUnderPlayerOpensByType() {
        // The ad's data field, 5, becomes the id extra of the news, goods and player screens.
        assertEquals("5", adOpens("1", "", NewsDetailActivity.class).getStringExtra("news_id"));
        assertEquals("5", adOpens("2", "", GoodsDetailActivity.class).getStringExtra("goods_id"));
        Intent vod = adOpens("4", "", TvpalyerActivity.class);
        assertEquals(5, vod.getIntExtra("id", 0));
        assertFalse(vod.getBooleanExtra("is_live", true));
        Intent live = adOpens("5", "", TvpalyerActivity.class);
        assertEquals(5, live.getIntExtra("id", 0));
        assertTrue(live.getBooleanExtra("is_live", false));
        assertEquals("s.m3u8", adOpens("6", "s.m3u8", M3u8Activity.class).getStringExtra("url"));
        assertEquals("com.quabetix.yiyangtv.fragment.prize.PrizeFragment",
                adOpens("8", "", YytvContainerAcitivity.class).getStringExtra("tag"));
        assertEquals("http://page.html", adOpens("3", "page.html", null).getStringExtra("weburl"));
        assertEquals("https://page.html", adOpens("3", "https://page.html", null).getStringExtra("weburl"));
        // Types 6, 7 and 3 with an empty url start nothing, so adOpens returns null.
        assertNull(adOpens("6", "", null));
        assertNull(adOpens("7", "", null));
        assertNull(adOpens("3", "", null));
    }

    /** Opens the player with an ad of the type and url, taps it, and returns what it started. */
    private Intent adOpens(String type, String url, Class<?> expected) {
        // Each call puts a new video answer with the ad, so the player built next shows this ad.
        server.put("live/video", "{\"id\":21,\"title\":\"广告测试\",\"video_unique\":\"vu0021\",\"video_type\":2,\"ord_id\":\"21\","
                + "\"ad\":{\"ad_name\":\"广告\",\"ad_img\":\"\",\"ad_type\":\"" + type + "\",\"data\":\"5\",\"url\":\"" + url + "\"}}");
        TvpalyerActivity player = vodPlayer();
        awaitText(player, "广告测试");
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_ad).getVisibility());
        tap(player.findViewById(R.id.rl_ad));
        Intent next = started(player);
        // When expected is null, the intent's target class is left unchecked.
        if (expected != null) {
            assertEquals(expected.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /**
     * Opens the on-demand player for video 21.
     */
    private TvpalyerActivity vodPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TvpalyerActivity.class)
                .putExtra("id", 21).putExtra("is_live", false);
        return Robolectric.buildActivity(TvpalyerActivity.class, intent).setup().get();
    }

    private static BaseMediaDataVideoView playerView(Activity player) {
        // The SDK video view is the first child of the small_video container.
        return (BaseMediaDataVideoView) ((ViewGroup) player.findViewById(R.id.small_video)).getChildAt(0);
    }

    /**
     * Counts requests to path, matched case-insensitively, that carry key whatever its value.
     * Requests without the key, such as an empty search's, are left out.
     */
    private int count(String path, String key) {
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equalsIgnoreCase(path) && r.params.containsKey(key)) {
                n++;
            }
        }
        return n;
    }

    /** The first view reading text, preferring one in the window to one on a tab's neighbouring page. */
    private static View awaitText(Activity a, String text) {
        // The array lets the lambda hand the found view back out.
        View[] found = new View[1];
        await(() -> (found[0] = findInWindow(a.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static View findInWindow(View v, String text) {
        View f = find(v, text);
        // When the first match is not visible in the window (e.g. it sits on a pager's off-screen
        // page), each child is searched in turn and a child's match replaces it. The loop stops
        // once the current match is visible, so an earlier visible match wins. If none is visible,
        // the last child's match is kept.
        for (int i = 0; f != null && !f.getGlobalVisibleRect(new Rect()) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View inChild = findInWindow(((ViewGroup) v).getChildAt(i), text);
            f = inChild != null ? inChild : f;
        }
        return f;
    }

    /** Taps the view, or the nearest clickable view holding it, or its row in a list. */
    private static void click(View v) {
        // Walks from the view up through its parents. At each level a click listener takes
        // priority; otherwise, if the parent is an AdapterView, the row is item-clicked at its
        // position. It fails if the root is reached with neither found.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners()) {
                tap(p);
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(shown(p), pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        throw new AssertionError("not clickable");
    }

    private static void clickItem(AdapterView<?> list, int position) {
        // Scrolls the row into the window first, so the tap lands on a row a user could see.
        scrolledRow(list, position);
        tapRow((AbsListView) list, position);
    }

    /** The laid-out row, scrolled into the window (also within the screen's scroll view) as a user does. */
    private static View scrolledRow(AdapterView<?> list, int position) {
        // Idling first lets the list lay out. The row must then be a laid-out child, or getChildAt
        // gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // With immediate set to true, every scrolling parent, the screen's scroll view included,
        // moves at once to show the whole row.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        return row((AbsListView) list, position);
    }

    private static AdapterView<?> gridOf(Activity a) {
        return findGrid(a.getWindow().getDecorView());
    }

    private static AdapterView<?> findGrid(View v) {
        // Depth-first, the first GridView that is shown wins, so a grid on a hidden tab page is
        // skipped.
        if (v instanceof android.widget.GridView && v.isShown()) {
            return (AdapterView<?>) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> f = findGrid(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Once the comments have come, the player's comment footer no longer says 评论加载中... */
    @Test
    public void commentFooterStopsLoadingOnceCommentsCame() {
        server.put("news/comment_list", "{\"comment_list\":[{\"app_comments_id\":301,\"user_id\":8,\"author\":\"路人\",\"content\":\"好看\"}],"
                + "\"app_comment_sum\":1,\"is_nices\":0,\"nices_count\":0,\"is_collect\":0}");
        TvpalyerActivity player = vodPlayer();
        // The comment must reach the screen before the footer text is checked, so the check
        // follows the comments' arrival.
        shown(awaitText(player, "好看"));
        assertNull(find(player.getWindow().getDecorView(), "评论加载中..."));
    }
}
