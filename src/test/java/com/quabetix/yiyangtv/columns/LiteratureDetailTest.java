/*
 * Opens a literature piece the way a push does: pushed posts a model type 5 message for article
 * 201 and returns the intent its notification would start. On the opened screen the test posts a
 * comment and replies to the first comment. It then deletes a reply through that reply's popup and
 * toggles the collect button twice, checking each request's parameters and toast.
 */
package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.literature.LiteratureDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A literature piece opened from a push (model_type 5): comment, reply, delete my reply, collect. */
@RunWith(RobolectricTestRunner.class)
public class LiteratureDetailTest extends ColumnsTestBase {

    @Test
    public void commentReplyDeleteAndCollect() throws Exception {
        logIn(8, null);
        Intent push = pushed(5, 201);
        // Model type 5 must route to the literature detail screen.
        assertEquals(LiteratureDetailActivity.class.getName(), push.getComponent().getClassName());
        LiteratureDetailActivity detail = open(LiteratureDetailActivity.class, push);
        StandInServer.Request list = awaitRequest("news/comment_list", 1);
        assertEquals("201", list.params.get("article_id"));
        WebView page = detail.findViewById(R.id.web);
        // The article page is loaded at once from the pushed article id.
        assertEquals(server.getBaseUrl() + "news/index?news_id=201", shadowOf(page).getLastLoadedUrl());
        ListView comments = detail.findViewById(R.id.lv_content);
        await(() -> rowCount(comments) == 1);

        EditText edit = detail.findViewById(R.id.edit_comment);
        edit.setText("好字");
        // The input box's send action posts the comment; no button is involved.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandInServer.Request sentComment = awaitRequest("news/comment", 1);
        // The screen sends the text URL-encoded, as the comment rows decode it.
        assertEquals(java.net.URLEncoder.encode("好字", "UTF-8"), sentComment.params.get("content"));
        assertEquals("201", sentComment.params.get("article_id"));
        await(() -> "回复成功，正在审核中".equals(toast()));

        // Passing the header count picks the first comment row itself.
        View row = row(comments, comments.getHeaderViewsCount());
        tap(row.findViewById(R.id.rl_comment));
        tap(popup().getContentView().findViewById(R.id.txt_send));
        // An empty reply is refused with a toast before any second comment request goes out.
        assertEquals("内容不能为空", toast());
        ((EditText) popup().getContentView().findViewById(R.id.edit_comment)).setText("谢谢");
        tap(popup().getContentView().findViewById(R.id.txt_send));
        StandInServer.Request reply = awaitRequest("news/comment", 2);
        assertEquals("501", reply.params.get("parent_id"));
        // The reply names comment 501 and its author 7 from the listed comment.
        assertEquals("7", reply.params.get("parent_user_id"));

        ListView replies = row.findViewById(R.id.lv_comment_child);
        // Tapping the first nested reply opens a popup that offers deletion.
        tapRow(replies, 0);
        tap(popup().getContentView().findViewById(R.id.txt_delete));
        // The delete request carries the reply's id 502.
        assertEquals("502", awaitRequest("news/del_comment", 1).params.get("id"));
        settle();

        tap(detail.findViewById(R.id.topview_right_layout_1));
        assertEquals("201", awaitRequest("news/add_collect", 1).params.get("article_id"));
        await(() -> "收藏成功".equals(toast()));
        // The same button toggles, so the second tap removes the collection.
        tap(detail.findViewById(R.id.topview_right_layout_1));
        awaitRequest("news/del_collect", 1);
        await(() -> "取消收藏成功".equals(toast()));
    }
}
