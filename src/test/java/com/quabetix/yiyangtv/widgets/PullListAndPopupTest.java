/*
 * Exercises the pull-to-refresh expandable list on AboutMeActivity and the two popups on
 * LaunchVoteActivity. Before each drag, hearts builds the server's heart_list answer from a total
 * and some ids, so each step can change what comes back. drag sends a down, ten moves and an up
 * through the list, so the list receives the whole gesture. The server's request count shows which
 * drags loaded, with p as the page number. The popup test taps each form button, picks in its
 * popup, and reads the button's descText before and after.
 */
package com.quabetix.yiyangtv.widgets;

import com.quabetix.yiyangtv.ServerTestBase;
import java.io.File;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import com.quabetix.pulltorefresh.PullToRefreshExpandableListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.goverment.AboutMeActivity;
import com.quabetix.yiyangtv.activity.prize.LaunchVoteActivity;
import com.quabetix.yiyangtv.component.Custom_ProfileClickBtn;
import com.quabetix.yiyangtv.protocol.TAB_CATE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pull-to-refresh list and the popups as the app's screens use them. */
@RunWith(RobolectricTestRunner.class)
public class PullListAndPopupTest extends ServerTestBase {
    @Override
    protected File data() {
        return tmp.getRoot();
    }

    /**
     * hearts(3, 1, 2) gives
     * {"heart_list":[{"id":1,"content":"问1"},{"id":2,"content":"问2"}],"heart_sum":3}. A comma goes
     * before every entry except the first.
     */
    private static String hearts(int total, int... ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) {
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"id\":").append(id).append(",\"content\":\"问").append(id).append("\"}");
        }
        return "{\"heart_list\":[" + list + "],\"heart_sum\":" + total + "}";
    }

    /** Drags a finger down (dy > 0) or up over the view. */
    private static void drag(View view, float dy) {
        shown(view);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the view's centre.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves split the drag evenly and 10 ms apart. For dy 400, y grows by 40 each step up
        // to y + 400, and the up lands there at 120 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets work posted by the release run before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bridge list ("about me"): pulling down reloads page 0, pulling up appends the next page. */
    @Test
    public void bridgeListRefreshesAndLoadsMore() throws Exception {
        server.put("Heart/heart_list", hearts(3, 1, 2));
        TAB_CATE cate = new TAB_CATE();
        // This class id is expected with every load as app_news_class_id.
        cate.app_news_class_id = "47";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutMeActivity.class).putExtra("tab_cate", cate);
        AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class, intent).setup().get();
        PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) activity.findViewById(R.id.lv_bridge);
        ExpandableListView inner = list.getRefreshableView();
        // The adapter is only set once the first page has loaded.
        await(() -> inner.getExpandableListAdapter() != null);
        // Two groups, for ids 1 and 2, while heart_sum is 3, so one more remains to load.
        assertEquals(2, inner.getExpandableListAdapter().getGroupCount());

        server.put("Heart/heart_list", hearts(3, 1, 5));
        // Pull down with a changed first page. A second request with p 0 and the list scrolled
        // back to 0 are awaited. Group 1 then being id 5 shows the list was replaced, not appended
        // to.
        drag(list, 400);
        await(() -> server.requests().size() == 2 && list.getScrollY() == 0);
        assertEquals("0", server.requests().get(1).params.get("p"));
        assertEquals(5, ((com.quabetix.yiyangtv.protocol.BRIDGE_HEART) inner.getExpandableListAdapter().getGroup(1)).id);

        server.put("Heart/heart_list", hearts(3, 9));
        // Pull up: page p 1 brings id 9, giving three groups, which equals heart_sum.
        drag(list, -400);
        await(() -> server.requests().size() == 3 && inner.getExpandableListAdapter().getGroupCount() == 3);
        assertEquals("1", server.requests().get(2).params.get("p"));
        assertEquals("47", server.requests().get(2).params.get("app_news_class_id"));

        // All three are loaded now, so a pull up sends nothing more.
        drag(list, -400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.requests().size());
        assertFalse(activity.isFinishing());
    }

    /** Launching a vote: the type popup and the end-date popup each report the choice to the form. */
    @Test
    public void voteFormPopupsReportTheirChoice() {
        // The type button starts at 单选 and the time button starts empty.
        LaunchVoteActivity activity = Robolectric.buildActivity(LaunchVoteActivity.class).setup().get();
        Custom_ProfileClickBtn typeButton = (Custom_ProfileClickBtn) activity.findViewById(R.id.btn_vote);
        Custom_ProfileClickBtn timeButton = (Custom_ProfileClickBtn) activity.findViewById(R.id.btn_time);
        assertEquals("单选", typeButton.descText.getText().toString());

        tap(typeButton);
        PopupWindow typePopup = popup();
        assertTrue(typePopup.isShowing());
        // Picking the txt_women item closes the type popup and sets the button to 多选.
        tap(typePopup.getContentView().findViewById(R.id.txt_women));
        assertFalse(typePopup.isShowing());
        assertEquals("多选", typeButton.descText.getText().toString());

        assertEquals("", timeButton.descText.getText().toString());
        tap(timeButton);
        PopupWindow datePopup = popup();
        assertTrue(datePopup.isShowing());
        // Submitting the date popup without choosing first still closes it and fills the time
        // button. Only the fact that some text appears is checked, not what it says.
        tap(datePopup.getContentView().findViewById(R.id.btnSubmit));
        assertFalse(datePopup.isShowing());
        assertFalse(timeButton.descText.getText().toString().isEmpty());
    }
}
