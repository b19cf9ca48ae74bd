package com.quabetix.yiyangtv.messages;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.message.MessageCommentActivity;
import com.quabetix.yiyangtv.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre (the tab host's MessageFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends ServerTestBase {
    /** Four rows with the latest text and a red dot where unread; the user's count goes to the badge; a row opens its kind. */
    @Test
    public void rowsShowLatestAndCountsAndOpenTheirKind() throws Exception {
        // Each count feeds its row's dot: comments_count 0 leaves the third row without a dot and
        // with 暂无最新评论.
        server.put("notice/notice_list", "{\"system_notice\":{\"titile\":\"系统通知\",\"c_time\":\"1765600000\"},\"system_count\":2,"
                + "\"nice_count\":1,\"comments_count\":0,\"return_count\":1}");
        // message_count is what reaches the badge.
        server.put("user/center", "{\"userid\":1,\"message_count\":4}");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment fragment = new MessageFragment();
        // An array so the callback can write it; -1 means the callback has not run yet.
        final int[] badge = {-1};
        fragment.setRefreshRedStatus(count -> badge[0] = count);
        // commitNow so the fragment's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_msg);
        await(() -> badge[0] == 4 && list.getAdapter().getCount() > 0);
        settle();
        String[] texts = {"系统通知", "点击查看别人给你的点赞哦", "暂无最新评论", "你的提现消息已到账，请注意查收哦"};
        int[] dots = {View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 4; i++) {
            // Rows are counted after the list's headers.
            View row = row(list, list.getHeaderViewsCount() + i);
            assertEquals(texts[i], ((TextView) row.findViewById(R.id.message_txt_item_content)).getText().toString());
            assertEquals(dots[i], row.findViewById(R.id.message_img_item_tip).getVisibility());
        }
        tapRow(list, 3);
        // The kind's list opens as the row starts it (no extras) and shows its notices, those without a post too.
        server.put("notice/notice_list", "{\"notice_list\":[{\"m_id\":41,\"content\":\"有人回复了您的评论\",\"c_time\":\"1765600200\"}],\"count\":1}");
        ListView comments = follow(activity, MessageCommentActivity.class).findViewById(R.id.listview);
        // The list holds more rows than the notice, and row 1 is the notice.
        await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 2);
        assertEquals("有人回复了您的评论", ((TextView) row(comments, 1).findViewById(R.id.txt_content)).getText().toString());
    }
}
