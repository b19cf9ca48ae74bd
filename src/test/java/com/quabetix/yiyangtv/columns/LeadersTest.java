/*
 * Follows the leaders column from a list of five bodies to a body's leaders, then a leader's news
 * list, one article and its share action. A separate test opens a leader's résumé page and feeds
 * it a load failure. Each step is reached by tapping a row and following the started screen.
 */
package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.lead.LeadCateActivity;
import com.quabetix.yiyangtv.activity.lead.LeadDetailActivity;
import com.quabetix.yiyangtv.activity.lead.LeadListActivity;
import com.quabetix.yiyangtv.activity.lead.ResumeActivity;
import com.quabetix.yiyangtv.fragment.LeadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.Platform;
import server.StandInServer;

/** Where the leaders went. */
@RunWith(RobolectricTestRunner.class)
public class LeadersTest extends ColumnsTestBase {

    @Test
    public void bodyLeaderNewsDetailAndShare() throws Exception {
        FragmentActivity home = host(LeadFragment.class.getName());
        // The body list comes from the first news/cate request.
        awaitRequest("news/cate", 1);
        ListView bodies = home.findViewById(R.id.lv_content);
        await(() -> rowCount(bodies) == 5);
        assertEquals("领导去哪", ((TextView) home.findViewById(R.id.navigationbar_title)).getText().toString());
        assertTrue(rowText(bodies, 1).contains("市委"));

        clickRow(bodies, 1);
        LeadCateActivity cate = follow(home, LeadCateActivity.class);
        ListView leaders = cate.findViewById(R.id.lv_content);
        // The leader rows are asserted without waiting, so they are already there once the screen
        // opens.
        assertEquals(2, rowCount(leaders));
        assertEquals("张建国 市委书记 简历", rowText(leaders, 1));

        clickRow(leaders, 1);
        LeadListActivity list = follow(cate, LeadListActivity.class);
        StandInServer.Request first = awaitRequest("news/news_list", 1);
        assertEquals("2", first.params.get("type"));
        // The leader news list is asked with type 2, class 5 and the leader's class id 401.
        assertEquals("5", first.params.get("class"));
        assertEquals("401", first.params.get("app_news_class_id"));
        // The title puts the post before the name, the reverse of the leader row.
        assertEquals("市委书记张建国", ((TextView) list.findViewById(R.id.navigationbar_title)).getText().toString());
        ListView news = list.findViewById(R.id.lv_content);
        await(() -> rowCount(news) == 2);

        EditText search = list.findViewById(R.id.edit_search);
        search.setText("公路");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key is sent as tag on a second list request.
        assertEquals("公路", awaitRequest("news/news_list", 2).params.get("tag"));
        // Idling lets the searched list settle before a row is tapped.
        idle();

        // Position 2 counts header rows, like every rowText or clickRow position.
        clickRow(news, 2);
        LeadDetailActivity detail = follow(list, LeadDetailActivity.class);
        assertEquals("101", awaitRequest("news/news", 1).params.get("news_id"));
        WebView web = detail.findViewById(R.id.web);
        String page = server.getBaseUrl() + "news/index?news_id=101";
        // The detail screen fetches article 101 and then loads its page in the web view.
        await(() -> page.equals(shadowOf(web).getLastLoadedUrl()));

        tap(detail.findViewById(R.id.topview_right_layout));
        // The share action opens a dialog whose first item shares the page URL to the platform
        // checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> Platform.getLastShared() != null && page.equals(Platform.getLastShared().getUrl()));
        assertEquals("Wechat", Platform.getLastSharedTo());
    }

    @Test
    public void resumePageAndItsLoadError() throws Exception {
        FragmentActivity home = host(LeadFragment.class.getName());
        ListView bodies = home.findViewById(R.id.lv_content);
        await(() -> rowCount(bodies) == 5);
        clickRow(bodies, 3);
        LeadCateActivity cate = follow(home, LeadCateActivity.class);
        ListView leaders = cate.findViewById(R.id.lv_content);
        assertEquals("刘强 市长 简历", rowText(leaders, 1));

        tap(row(leaders, 1).findViewById(R.id.txt_resume));
        ResumeActivity resume = follow(cate, ResumeActivity.class);
        WebView web = resume.findViewById(R.id.webview_webView);
        // The résumé URL is already loaded when the screen is built, with no wait.
        assertEquals(server.getBaseUrl() + "news/resume?id=404", shadowOf(web).getLastLoadedUrl());

        // The error is fed straight to the web view's client, which answers with the
        // network-failure toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
        assertEquals("网络连接失败 ,请连接网络。", toast());
    }
}
