package com.quabetix.yiyangtv.messages;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.message.MessageDrawMoneyActivity;
import com.quabetix.yiyangtv.activity.message.MessageMyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One kind of message (the withdrawal list) against the stand-in server's notice answers. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest extends ServerTestBase {

    /** The list of kind 5 shows its items and the kind is then marked read. */
    @Test
    public void listShowsItemsAndMarksTheKindRead() throws Exception {
        MessageDrawMoneyActivity activity = Robolectric.buildActivity(MessageDrawMoneyActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        await(() -> asked("notice/notice_read", "type", "5"));
        assertTrue(asked("notice/notice_list", "type", "5"));
        assertEquals("提现消息", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TextView title = (TextView) row(list, list.getHeaderViewsCount()).findViewById(R.id.txt_title);
        assertEquals("您的提现已到账(20.00元)，请注意查收哦！", title.getText().toString());
    }

    /** With more notices than one page, the type-1 list's footer loads the next page. */
    @Test
    public void myMessagesLoadTheNextPage() throws Exception {
        server.put("notice/notice_list", "{\"notice_list\":[{\"m_id\":1,\"titile\":\"通知\",\"c_time\":\"1765600000\"}],\"count\":5}");
        MessageMyActivity activity = Robolectric.buildActivity(MessageMyActivity.class).setup().get();
        await(() -> asked("notice/notice_list", "type", "1"));
        settle();
        tap((View) find(activity.findViewById(R.id.listview), "查看更多").getParent());
        await(() -> count("notice/notice_list", "type", "1") == 2);
        assertEquals("1", last("notice/notice_list").params.get("p"));
    }

    /** The bar's 清空 asks first and clears kind 5 on the answer; with no messages it only says so. */
    @Test
    public void clearAsksThenClearsAndSaysWhenThereIsNothing() throws Exception {
        MessageDrawMoneyActivity activity = Robolectric.buildActivity(MessageDrawMoneyActivity.class).setup().get();
        await(() -> asked("notice/notice_read", "type", "5"));
        tap(activity.findViewById(R.id.topview_right_layout));
        PopupWindow confirm = popup();
        assertTrue(confirm.isShowing());
        assertEquals("确定清空所有消息？", ((TextView) confirm.getContentView().findViewById(R.id.txt_title)).getText().toString());
        server.put("notice/notice_list", "{\"notice_list\":[],\"count\":0}");
        tap(confirm.getContentView().findViewById(R.id.txt_sure));
        await(() -> asked("notice/notice_clear", "type", "5") && count("notice/notice_read", "type", "5") == 2);
        // the cleared list is asked for again and shows its (now empty) answer
        assertEquals(2, count("notice/notice_list", "type", "5"));
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        int reads = count("notice/notice_read", "type", "5");
        MessageDrawMoneyActivity empty = Robolectric.buildActivity(MessageDrawMoneyActivity.class).setup().get();
        await(() -> count("notice/notice_read", "type", "5") > reads);
        tap(empty.findViewById(R.id.topview_right_layout));
        assertEquals("您当前无消息", toast());
    }
}
