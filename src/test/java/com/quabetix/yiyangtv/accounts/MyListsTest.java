/*
 * Drives the collections and my-comments screens against the local server, checking which list
 * request each tab sends and which screen a tapped row opens. page switches the pager to a tab and
 * settles, so the tab's fragment exists and its first load has been answered before its view is
 * read. tap chains tapRow with the base's started lookup and returns the opened intent. Each test
 * logs a user in before building the screen, puts answers on the server for the paths it reads,
 * and waits on a request count before asserting.
 */
package com.quabetix.yiyangtv.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.quabetix.pulltorefresh.PullToRefreshGridView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.discount.ShopDetailActivity;
import com.quabetix.yiyangtv.activity.goods.GoodsDetailActivity;
import com.quabetix.yiyangtv.activity.interaction.InteractionCommentActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.profile.MyCollectActivity;
import com.quabetix.yiyangtv.activity.profile.MyCommentActivity;
import com.quabetix.yiyangtv.activity.video.TvpalyerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** My collections (news, goods, video, posts) and my comments: lists, and a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest extends AccountsTestBase {

    /** The tab as the user sees it on opening it (a tab out of reach is built again and loads again). */
    private static View page(MyCollectActivity a, int index) throws Exception {
        // The tabs live in a ViewPager; the adapter is cast to FragmentPagerAdapter to reach the
        // tab's fragment.
        ViewPager pager = a.findViewById(R.id.order_viewpager);
        // Passing false skips the smooth scroll, so the tab becomes current at once, without any
        // animation frames to run first.
        pager.setCurrentItem(index, false);
        // settle idles the main looper until AjaxQuery's worker pool has been idle for five turns
        // in a row, so the tab's load and anything its answer sends have been applied.
        settle();
        // The fragment's root view is what callers search for the tab's list or its empty text.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /**
     * Unlike the base's last, this matches the path exactly, case included, and returns the first
     * request, which is the first load a tab sent.
     */
    private StandInServer.Request request(String path) {
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Returns the intent of the activity the tap started, or null if the tap started none.
     */
    private Intent tap(android.app.Activity a, AbsListView list, int position) {
        tapRow(list, position);
        return started(a);
    }

    @Test
    public void myCollections() throws Exception {
        // The session is set before setup, so the tabs' first loads already run as user 1.
        logIn(1, "13800000000");
        // One news item (id 31), an empty goods list, one video (id 8) and one image post (id 9);
        // the empty goods answer is what makes that tab show its empty text.
        server.put("news/news_list", "{\"news_list\":[{\"id\":31,\"title\":\"收藏的新闻\",\"app_news_class_id\":4}],\"count\":1}");
        server.put("shop/goods_list", "{\"goods_list\":[],\"goods_sum\":0}");
        server.put("live/video_collect", "{\"collect_list\":[{\"id\":8,\"title\":\"新闻联播\"}],\"count\":1}");
        server.put("relsease/relsease_list", "{\"relsease_list\":[{\"relsease_id\":9,\"relsease_title\":\"路灯\",\"is_video_or_img\":1}],\"count\":1}");
        MyCollectActivity a = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        View news = page(a, 0);
        View goods = page(a, 1);
        page(a, 2);
        page(a, 3);
        // Four tabs were visited, so the test waits for one load from each.
        awaitRequests(4);
        // These are the type values the news tab and the posts tab put on their shared list paths.
        assertEquals("3", request("news/news_list").params.get("type"));
        assertEquals("7", request("relsease/relsease_list").params.get("type"));
        assertTrue(request("shop/goods_list") != null && request("live/video_collect") != null);

        // Row 1 is the single news item; news_id arrives as the string "31", not as an int.
        Intent opened = tap(a, page(a, 0).findViewById(R.id.lv_content), 1);
        assertEquals(NewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("31", opened.getStringExtra("news_id"));
        // find only matches text that is visible up to the tab's root, so the empty text must be
        // showing on goods and hidden on news.
        assertNotNull(find(goods, "暂无收藏"));
        assertNull(find(news, "暂无收藏"));
        // The video tab's grid sits inside PullToRefreshGridView; its refreshable view is the
        // AbsListView, and the first video is at position 0 there, with id 8 passed as an int
        // extra.
        opened = tap(a, ((PullToRefreshGridView) page(a, 2).findViewById(R.id.listView)).getRefreshableView(), 0);
        assertEquals(TvpalyerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(8, opened.getIntExtra("id", 0));
        opened = tap(a, page(a, 3).findViewById(R.id.lv_content), 1);
        assertEquals(InteractionCommentActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** Re-created by the system (rotation, process restore), the news tab asks for the news again, not the goods. */
    @Test
    public void recreatedCollectionsKeepTheNewsTab() throws Exception {
        logIn(1, "13800000000");
        // The controller is kept so the same screen can be re-created by the system later.
        ActivityController<MyCollectActivity> collections = Robolectric.buildActivity(MyCollectActivity.class).setup();
        // At setup only two tabs load, the current one and its neighbour within ViewPager's
        // default off-screen limit of one.
        awaitRequests(2);
        collections.recreate();
        // Re-creation builds both tabs again, so two more loads arrive.
        awaitRequests(4);
        // Two news loads and two goods loads show the restored first tab still asks for news
        // rather than a second goods list.
        assertEquals(2, count("news/news_list"));
        assertEquals(2, count("shop/goods_list"));
    }

    @Test
    public void myComments() throws Exception {
        logIn(1, "13800000000");
        // Each of the four comments names a different target (article_id, db_live_id, db_goods_id,
        // dis_id), and the tapped row picks its screen from whichever key is present.
        server.put("news/me_comment_list", "{\"comment_list\":[{\"app_comments_id\":1,\"article_id\":5,\"content\":\"好\"},"
                + "{\"app_comments_id\":2,\"db_live_id\":6,\"content\":\"赞\"},{\"app_comments_id\":3,\"db_goods_id\":7,\"content\":\"值\"},"
                + "{\"app_comments_id\":4,\"dis_id\":8,\"content\":\"实惠\"}],\"app_comment_sum\":4}");
        MyCommentActivity a = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        // The screen sends exactly one request on opening, the comment list checked next.
        awaitRequests(1);
        AbsListView list = a.findViewById(R.id.lv_content);
        assertEquals("news/me_comment_list", server.requests().get(0).path);

        // Rows 1 to 4 are the four comments in order: article 5 opens the news detail with "5" as
        // a string, the live comment sets is_live, and goods 7 and discount 8 pass int extras.
        tapRow(list, 1);
        assertEquals("5", started(a, NewsDetailActivity.class).getStringExtra("news_id"));
        tapRow(list, 2);
        assertTrue(started(a, TvpalyerActivity.class).getBooleanExtra("is_live", false));
        tapRow(list, 3);
        assertEquals(7, started(a, GoodsDetailActivity.class).getIntExtra("goods_id", 0));
        tapRow(list, 4);
        assertEquals(8, started(a, ShopDetailActivity.class).getIntExtra("dis_id", 0));
    }
}
