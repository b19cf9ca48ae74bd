/*
 * Follows the enterprise column from its list, through a search, to one enterprise's two-page
 * detail screen. Mid-test the list's category answer is replaced with one holding a single
 * enterprise. That enterprise's children give the detail pages and the class ids those pages
 * request news with.
 */
package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.famous.FamousDetailCateActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.fragment.famous.FamousFragment;
import com.quabetix.yiyangtv.fragment.famous.FamousItemFragment;
import com.quabetix.yiyangtv.fragment.famous.FamousNewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Famous people and enterprises. */
@RunWith(RobolectricTestRunner.class)
public class FamousTest extends ColumnsTestBase {

    @Test
    public void enterprisesTheirNewsAndUnitPage() throws Exception {
        FragmentActivity home = host(FamousFragment.class.getName());
        ListView enterprises = fragmentView(home, FamousItemFragment.class).findViewById(R.id.lv_news);
        // rowCount leaves out header and footer rows, while rowText positions include them.
        await(() -> rowCount(enterprises) == 2);
        assertEquals("商界标杆", ((TextView) home.findViewById(R.id.navigationbar_title)).getText().toString());
        assertEquals("益阳黑茶有限公司 联系人:周经理 0737-4200001", rowText(enterprises, 1));

        // the search sends its key with the list request, and its answer's rows are shown
        server.put("news/cate", "{\"cate_list\":[{\"app_news_class_id\":\"595\",\"cate_name\":\"商界标杆\",\"parent_id\":0,\"childlist\":["
                + "{\"app_news_class_id\":\"5951\",\"cate_name\":\"益阳黑茶有限公司\",\"contact\":\"周经理 0737-4200001\",\"parent_id\":595,\"childlist\":["
                + "{\"app_news_class_id\":\"59511\",\"cate_name\":\"单位介绍\",\"parent_id\":5951},{\"app_news_class_id\":\"59512\",\"cate_name\":\"新闻资讯\",\"parent_id\":5951}]}]}]}");
        EditText search = shown((EditText) home.findViewById(R.id.edit_search));
        search.setText("黑茶");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search key goes to the server as the tag parameter of a new category request instead
        // of filtering locally.
        await(() -> asked("news/cate", "tag", "黑茶"));
        await(() -> rowCount(enterprises) == 1);
        assertEquals("益阳黑茶有限公司 联系人:周经理 0737-4200001", rowText(enterprises, 1));

        tap(row(enterprises, 1).findViewById(R.id.rl_view));
        FamousDetailCateActivity detail = follow(home, FamousDetailCateActivity.class);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The pager puts 新闻资讯 first even though the category answer lists 单位介绍 first.
        assertEquals("新闻资讯", pager.getAdapter().getPageTitle(0));
        assertEquals("单位介绍", pager.getAdapter().getPageTitle(1));
        ListView news = fragmentView(detail, FamousNewFragment.class).findViewById(R.id.listview);
        await(() -> rowCount(news) == 2);
        // The news page asks for the list of child class 59512, the 新闻资讯 entry.
        awaitRequest("news/news_list", "app_news_class_id", "59512");
        clickRow(news, 1);
        Intent article = started(detail);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article id travels as a string extra.
        assertEquals("101", article.getStringExtra("news_id"));

        // Switching to the unit page without animation starts its own list request for class
        // 59511.
        pager.setCurrentItem(1, false);
        awaitRequest("news/news_list", "app_news_class_id", "59511");
        // The unit page then fetches article 101 and loads that article's page URL in the web
        // view.
        assertEquals("101", awaitRequest("news/news", 1).params.get("news_id"));
        WebView unit = detail.findViewById(R.id.webview_webView);
        await(() -> (server.getBaseUrl() + "news/index?news_id=101").equals(shadowOf(unit).getLastLoadedUrl()));
    }
}
