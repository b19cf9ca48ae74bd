/*
 * Exercises the news article screen and the screens it opens: detail, full-screen album, comment
 * writer, reply popup and the all-comments list. Each test checks what a screen shows and the
 * params of each request the server recorded, looked up by path with last and count. openDetail
 * builds the detail for article 101 and waits for its first loads, so tests start from a filled
 * screen. inView scrolls a row of a list nested in the screen's scroll view into the window before
 * it is read. clickErrorPage finds the loading pager's visible clickable child.
 */
package com.quabetix.yiyangtv.news;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.AblumsAcitivity;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.news.NewsCommentActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.news.NewsWriteCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;

import server.StandInServer;

/** The article jobs through the app's own screens against the stand-in server and its data. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticleTest extends ServerTestBase {
    /**
     * This helper waits on two signals, because the like count and the related-news request come
     * from separate loads. settle then drains what their answers posted, so callers get a finished
     * screen.
     */
    private NewsDetailActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "101");
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        await(() -> text(detail, R.id.txt_like).length() > 0 && last("news/news_brother") != null);
        settle();
        return detail;
    }

    /** The article loads its web body, QR code, related news and first comments; images open full screen, links open the web screen. */
    @Test
    public void articleShowsBodyRelatedNewsCommentsAndOpensImagesAndLinks() throws Exception {
        final NewsDetailActivity detail = openDetail();
        // The same id goes out as news_id for the article and as article_id for its comments.
        assertEquals("101", last("news/news").params.get("news_id"));
        assertEquals("101", last("news/comment_list").params.get("article_id"));
        WebView web = (WebView) detail.findViewById(R.id.web);
        // The body is not inlined: the WebView loads the server's news/index page with the id as a
        // query parameter.
        assertEquals(server.getBaseUrl() + "news/index?news_id=101", shadowOf(web).getLastLoadedUrl());
        assertEquals("1", text(detail, R.id.txt_comment_sum));
        assertEquals("4", text(detail, R.id.txt_like));
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        View first = inView(comments, 0);
        assertEquals("步道很漂亮", ((TextView) first.findViewById(R.id.txt_content)).getText().toString());

        // the page finishes: the section under the body (share, related news) and the article show
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // idleFor runs tasks scheduled up to a second ahead, which a plain idle would leave
        // pending; the rim section and the pager change only after that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_rim).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.loadingPager).getVisibility());
        ListView related = (ListView) detail.findViewById(R.id.lv_content);
        // The related row is scrolled into the window before the tap.
        inView(related, 0);
        tapRow(related, 0);
        Intent next = started(detail);
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Related item 0 is article 102, passed on as a String news_id like the one that opened
        // this screen.
        assertEquals("102", next.getStringExtra("news_id"));

        Object images = shadowOf(web).getJavascriptInterface("imagelistner");
        // The interface object registered as imagelistner is reached by reflection and called as
        // the page's script would call it.
        Method open = images.getClass().getMethod("openImage", String.class, String.class);
        String img = server.getBaseUrl() + "news/img/";
        // The first argument is every image URL joined by commas and the second is the tapped one;
        // walk2 is the third of three, so the album opens on 3/3.
        open.invoke(images, img + "logo.png," + img + "walk1.jpg," + img + "walk2.jpg", img + "walk2.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        Intent album = started(detail);
        assertEquals(AblumsAcitivity.class.getName(), album.getComponent().getClassName());
        Activity albums = Robolectric.buildActivity(AblumsAcitivity.class, album).setup().get();
        assertEquals("3/3", text(albums, R.id.page_text));

        // true means the WebView does not load the link itself, and the app starts its web screen
        // instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.org/yiyang"));
        assertEquals(WebViewActivity.class.getName(), started(detail).getComponent().getClassName());
    }

    /** A failed detail shows the error page, whose tap asks again. */
    @Test
    public void failedArticleShowsErrorPageThatRetries() throws Exception {
        // A status of 1 makes the detail load fail.
        server.put("news/news", "{\"status\":1,\"msg\":\"新闻不存在\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("news_id", "101");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        await(() -> count("news/news") == 1 && last("news/comment_list") != null);
        settle();
        // The file data is put back before the retry, so the second news/news request gets a
        // normal answer.
        server.put("news/news", new String(java.nio.file.Files.readAllBytes(new File("stubs/server/data/news/news.json").toPath()), "UTF-8"));
        View pager = detail.findViewById(R.id.loadingPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // the error page is the pager's only clickable child
        clickErrorPage((android.view.ViewGroup) pager);
        // A second news/news request shows the tap asked again.
        await(() -> count("news/news") == 2);
    }

    /**
     * Taps the first child that is VISIBLE and has a click listener, then stops. A pager with no
     * such child fails with an AssertionError rather than passing silently.
     */
    private static void clickErrorPage(android.view.ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.hasOnClickListeners()) {
                tap(child);
                return;
            }
        }
        throw new AssertionError("no error page");
    }

    /** Write a comment (empty and Back checks), reply in the popup (empty check), delete my own reply, page all comments. */
    @Test
    public void commentReplyAndDeleteMyReply() throws Exception {
        NewsDetailActivity detail = openDetail();
        tap(detail.findViewById(R.id.ll_write));
        Intent write = started(detail);
        assertEquals(NewsWriteCommentActivity.class.getName(), write.getComponent().getClassName());
        final NewsWriteCommentActivity writer = Robolectric.buildActivity(NewsWriteCommentActivity.class, write).setup().get();
        tap(writer.findViewById(R.id.topview_right_layout));
        assertEquals("请输入评论内容", toast());
        // An empty send shows only the toast; no news/comment request is made.
        assertNull(last("news/comment"));
        EditText text = (EditText) writer.findViewById(R.id.edit_feedback);
        text.setText("步道修得真好");
        // Back on the bar with text typed shows a confirm popup. Dismissing it keeps the writer
        // open, so the send below still runs.
        tap(writer.findViewById(R.id.topview_left_layout));
        PopupWindow confirm = popup();
        assertTrue(confirm.isShowing());
        confirm.dismiss();
        tap(writer.findViewById(R.id.topview_right_layout));
        await(writer::isFinishing);
        assertEquals("101", last("news/comment").params.get("article_id"));
        // The content param arrives URL-encoded, so it is decoded as UTF-8 before the compare.
        assertEquals("步道修得真好", java.net.URLDecoder.decode(last("news/comment").params.get("content"), "UTF-8"));

        // reply to the first comment in the popup
        ListView comments = (ListView) detail.findViewById(R.id.lv_comment);
        View row = inView(comments, 0);
        tap(row.findViewById(R.id.rl_comment));
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.txt_send));
        // An empty reply is refused with a toast before any request.
        assertEquals("内容不能为空", toast());
        ((EditText) popup.getContentView().findViewById(R.id.edit_comment)).setText("同去");
        tap(popup.getContentView().findViewById(R.id.txt_send));
        await(() -> "回复成功，正在审核中".equals(toast()));
        StandInServer.Request reply = last("news/comment");
        // The reply names the comment it answers and that comment's author: comment 501 by user 7
        // in the canned list.
        assertEquals("501", reply.params.get("parent_id"));
        assertEquals("7", reply.params.get("parent_user_id"));

        // my own reply (user 8) offers deletion; it disappears
        logIn(8, null);
        ListView replies = (ListView) row.findViewById(R.id.lv_comment_child);
        tapRow(replies, 0);
        popup = popup();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(R.id.txt_delete));
        // repliesOfFirst reads the first comment's child list again after the delete; the wait
        // holds once it is empty and the request has gone out.
        await(() -> last("news/del_comment") != null && repliesOfFirst(comments) == 0);
        assertEquals("502", last("news/del_comment").params.get("id"));

        // the comment count opens all comments, a page at a time
        server.put("news/comment_list", "{\"comment_list\":[{\"app_comments_id\":504,\"content\":\"x\"}],\"app_comment_sum\":15}");
        // The server now reports 15 comments but returns one per answer, so more pages remain.
        // Tapping the list's last row then asks for page p=1.
        tap(detail.findViewById(R.id.ll_comment_sum));
        Intent all = started(detail);
        // comment_type 2 is what the comment-count tap puts in the Intent.
        assertEquals(2, all.getIntExtra("comment_type", 0));
        NewsCommentActivity list = Robolectric.buildActivity(NewsCommentActivity.class, all).setup().get();
        final ListView allComments = (ListView) list.findViewById(R.id.lv_comment);
        await(() -> allComments.getAdapter() != null && allComments.getAdapter().getCount() > 1);
        int rows = allComments.getAdapter().getCount();
        tap(row(allComments, rows - 1));
        await(() -> "1".equals(last("news/comment_list").params.get("p")));
    }

    /** The laid-out row of a list that lies in the screen's scroll view, scrolled into the window as a user does. */
    private static View inView(ListView list, int position) {
        // position is used both as a child index and as an adapter position. The row must be laid
        // out, and no header may come before it. With immediate set to true, the parents scroll at
        // once.
        View row = list.getChildAt(position);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        return row(list, position);
    }

    private static int repliesOfFirst(ListView comments) {
        // The first comment's row is fetched again each call, so the count reflects the current
        // child adapter.
        return ((ListView) inView(comments, 0).findViewById(R.id.lv_comment_child)).getAdapter().getCount();
    }

    /** Like counts up and down; the bar's collect button collects and uncollects. */
    @Test
    public void likeAndCollectArticle() throws Exception {
        final NewsDetailActivity detail = openDetail();
        tap(detail.findViewById(R.id.ll_like));
        // The like count goes from 4 to 5 on the first tap and back to 4 on the second, each from
        // the server's answer.
        await(() -> "5".equals(text(detail, R.id.txt_like)));
        assertEquals("101", last("nice/add_nice").params.get("id"));
        // type 1 marks the like as being on an article.
        assertEquals("1", last("nice/add_nice").params.get("type"));
        // This toast uses a custom view, so its text is read from that view, not from the shadow's
        // text.
        assertEquals("已点赞，积分+1", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        tap(detail.findViewById(R.id.ll_like));
        await(() -> "4".equals(text(detail, R.id.txt_like)));
        assertEquals("101", last("nice/del_nice").params.get("id"));

        // The same bar button toggles: the first tap collects and the second uncollects.
        tap(detail.findViewById(R.id.topview_right_layout_1));
        await(() -> "收藏成功".equals(toast()));
        assertEquals("101", last("news/add_collect").params.get("article_id"));
        tap(detail.findViewById(R.id.topview_right_layout_1));
        await(() -> "取消收藏成功".equals(toast()));
        assertEquals("101", last("news/del_collect").params.get("article_id"));
    }

    /** With text typed, the hardware Back asks 您已编辑，确定要退出吗？ and the screen stays open until that is confirmed. */
    @Test
    public void backWithTextTypedAsksBeforeLeaving() throws Exception {
        NewsDetailActivity detail = openDetail();
        tap(detail.findViewById(R.id.ll_write));
        NewsWriteCommentActivity writer = follow(detail, NewsWriteCommentActivity.class);
        ((EditText) writer.findViewById(R.id.edit_feedback)).setText("步道修得真好");
        // Both the down and the up event are sent, as a real key press would send them.
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        View ask = popup().getContentView();
        assertEquals("您已编辑，确定要退出吗？", ((TextView) shown(ask.findViewById(R.id.txt_title))).getText().toString());
        // The confirm is showing, but the writer is not finishing yet.
        assertFalse(writer.isFinishing());
        tap(ask.findViewById(R.id.txt_sure));
        // Only the sure button ends the writer.
        assertTrue(writer.isFinishing());
    }
}
