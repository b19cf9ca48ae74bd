/*
 * Checks the government column: the department list and its local filter, a department's three
 * tabs, the empty-news notice, and the 连心桥 question-and-answer tab. Requests are matched by path
 * and by count. The logged-in user is switched through LoginUtils to show that a reply popup opens
 * for one user id and not for another.
 */
package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.pulltorefresh.PullToRefreshExpandableListView;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.LoginUtils;
import com.quabetix.yiyangtv.activity.goverment.AboutMeActivity;
import com.quabetix.yiyangtv.activity.goverment.GovermentActivity;
import com.quabetix.yiyangtv.fragment.goverment.GovernmentFragment;
import com.quabetix.yiyangtv.fragment.goverment.WorkNewsItemFragment;
import com.quabetix.yiyangtv.protocol.USER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Government info by department; ask a department a question (连心桥) and follow my questions. */
@RunWith(RobolectricTestRunner.class)
public class GovernmentTest extends ColumnsTestBase {

    /**
     * Row is a list position counted with headers, as clickRow takes it; row 1 is 市教育局, and row 2
     * is a department with no news.
     */
    private GovermentActivity openDepartment(int row) throws Exception {
        FragmentActivity home = host(GovernmentFragment.class.getName());
        ListView departments = awaitView(home, R.id.listView);
        await(() -> rowCount(departments) == 2);
        clickRow(departments, row);
        return follow(home, GovermentActivity.class);
    }

    @Test
    public void departmentsFilterAndDepartmentTabs() throws Exception {
        FragmentActivity home = host(GovernmentFragment.class.getName());
        ListView departments = awaitView(home, R.id.listView);
        await(() -> rowCount(departments) == 2);
        assertEquals("掌上政务", ((TextView) home.findViewById(R.id.navigationbar_title)).getText().toString());
        EditText search = home.findViewById(R.id.edit_search);
        search.setText("交通");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count is asserted right after the search action with no wait, so the filter runs
        // locally on the loaded departments.
        assertEquals(1, rowCount(departments));
        assertTrue(rowText(departments, 1).contains("市交通运输局"));
        search.setText("");
        // Clearing the text alone, without another search action, restores both rows.
        assertEquals(2, rowCount(departments));

        clickRow(departments, 1);
        GovermentActivity dept = follow(home, GovermentActivity.class);
        assertEquals("市教育局", ((TextView) dept.findViewById(R.id.navigationbar_title)).getText().toString());
        ViewPager pager = dept.findViewById(R.id.viewPager);
        assertEquals("新闻列表", pager.getAdapter().getPageTitle(0));
        assertEquals("单位介绍", pager.getAdapter().getPageTitle(1));
        assertEquals("连心桥", pager.getAdapter().getPageTitle(2));
        // The news tab asks with class 14112, while the question tab below uses 1411 for the same
        // department.
        awaitRequest("news/news_list", "app_news_class_id", "14112");
        ListView news = fragmentView(dept, WorkNewsItemFragment.class).findViewById(R.id.lv_content);
        await(() -> rowCount(news) == 2);
        WebView unit = dept.findViewById(R.id.web);
        // The unit tab loads news/unit, not the news/index page the article screens use.
        await(() -> (server.getBaseUrl() + "news/unit?news_id=101").equals(shadowOf(unit).getLastLoadedUrl()));
    }

    @Test
    public void departmentWithoutNewsShowsNone() throws Exception {
        GovermentActivity dept = openDepartment(2);
        // Lets queued main-thread work run before the notice is checked.
        idle();
        assertEquals(View.VISIBLE, dept.findViewById(R.id.txt_none).getVisibility());
        assertEquals("暂无", ((TextView) dept.findViewById(R.id.txt_none)).getText().toString());
    }

    @Test
    public void askAQuestionAndAnswerOnlyMyOwn() throws Exception {
        USER me = logIn(8, null);
        GovermentActivity dept = openDepartment(1);
        ((ViewPager) dept.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        StandInServer.Request list = awaitRequest("heart/heart_list", 1);
        // The tab lists with type 0; the my-questions screen below sends 1 for the same
        // department.
        assertEquals("0", list.params.get("type"));
        assertEquals("1411", list.params.get("app_news_class_id"));
        ExpandableListView questions = ((PullToRefreshExpandableListView) dept.findViewById(R.id.lv_bridge)).getRefreshableView();
        await(() -> questions.getExpandableListAdapter() != null);
        assertEquals(1, questions.getExpandableListAdapter().getGroupCount());
        assertEquals(2, questions.getExpandableListAdapter().getChildrenCount(0));

        tap(dept.findViewById(R.id.txt_write));
        tap(popup().getContentView().findViewById(R.id.txt_send));
        // Sending with an empty box only shows a toast, so the first ask_question request is
        // awaited only after text is entered.
        assertEquals("内容不能为空", toast());
        ((EditText) popup().getContentView().findViewById(R.id.edit_comment)).setText("学校门口能否增设斑马线？");
        tap(popup().getContentView().findViewById(R.id.txt_send));
        StandInServer.Request ask = awaitRequest("heart/ask_question", 1);
        // parent_id 0 marks a new question rather than a reply.
        assertEquals("0", ask.params.get("parent_id"));
        assertEquals("学校门口能否增设斑马线？", ask.params.get("content"));
        await(() -> "发布成功，正在审核".equals(toast()));

        me.setUserid(9);
        LoginUtils.addLoginer(me);
        // The packed group and child position is turned into the flat row the list view takes;
        // with user id 9 logged in, tapping the first answer opens no reply popup.
        tapRow(questions, questions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        assertFalse(popup().isShowing());
        me.setUserid(8);
        LoginUtils.addLoginer(me);
        // Back as user 8, the same tap opens the reply popup.
        tapRow(questions, questions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)));
        assertTrue(popup().isShowing());
        ((EditText) popup().getContentView().findViewById(R.id.edit_comment)).setText("具体哪天装？");
        tap(popup().getContentView().findViewById(R.id.txt_send));
        // The reply names question 51 as its parent, and the list then grows from two children to
        // three.
        assertEquals("51", awaitRequest("heart/ask_question", 2).params.get("parent_id"));
        await(() -> questions.getExpandableListAdapter().getChildrenCount(0) == 3);

        tap(dept.findViewById(R.id.btn_about_me));
        AboutMeActivity mine = follow(dept, AboutMeActivity.class);
        StandInServer.Request my = awaitRequest("heart/heart_list", 2);
        assertEquals("1", my.params.get("type"));
        assertEquals("1411", my.params.get("app_news_class_id"));
        // The my-questions screen stays open after its request.
        assertFalse(mine.isFinishing());
    }
}
