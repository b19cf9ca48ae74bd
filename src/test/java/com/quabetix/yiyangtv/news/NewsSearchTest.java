/*
 * Drives the news column screen and the app-wide search screen as real activities under
 * Robolectric. Each test builds an activity, waits with await until a request or an adapter shows
 * up, then reads list rows, taps them, and checks the requests logged by the test server and the
 * intents or toasts that result. The news tests tell column loads (type "1", a class param) from
 * searches (type "2", a tag param, no class). The search test follows a history list through
 * repeat keywords, single deletes and clearing everything.
 */
package com.quabetix.yiyangtv.news;

import com.quabetix.yiyangtv.ServerTestBase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.HomeSearchActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.fragment.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Reading the news by column and searching it, and the app-wide search with its history. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest extends ServerTestBase {
    /**
     * Casts the found view to TextView, so id must name a TextView inside the row at that list
     * position.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The tabs 益阳 / 全部 / 热点 list their news; a search replaces the tabs, an empty keyword sends nothing, clearing brings them back. */
    @Test
    public void newsColumnTabsListNewsAndSearchReplacesThem() throws Exception {
        // The container activity is told which fragment to show by the fragment's class name in
        // the "tag" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class)
                .putExtra("tag", NewsFragment.class.getName());
        Activity host = Robolectric.buildActivity(YytvContainerAcitivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null && last("news/news_list") != null);
        assertEquals("益阳", pager.getAdapter().getPageTitle(0));
        assertEquals("全部", pager.getAdapter().getPageTitle(1));
        assertEquals("热点", pager.getAdapter().getPageTitle(2));
        // the first tab (益阳, area 2) and its neighbour (全部, area 1) load
        await(() -> first("news/news_list", "class", "2") != null && first("news/news_list", "class", "1") != null);
        // Area 2 is sent as app_news_class_id 4 and area 1 as 2, and type "1" marks a column
        // listing, not a search.
        assertEquals("4", first("news/news_list", "class", "2").params.get("app_news_class_id"));
        assertEquals("1", first("news/news_list", "class", "2").params.get("type"));
        assertEquals("2", first("news/news_list", "class", "1").params.get("app_news_class_id"));
        final ListView news = (ListView) host.findViewById(R.id.lv_news);
        // More than three rows means news items are present; row 2 is the first news item, after
        // the row at 0 and the banner row at 1.
        await(() -> news.getAdapter() != null && news.getAdapter().getCount() > 3);
        assertEquals("资江两岸新添十公里滨江步道", rowText(news, 2, R.id.txt_news_title));
        tapRow(news, 2);
        assertEquals("101", started(host).getStringExtra("news_id"));

        View tabs = host.findViewById(R.id.ll_tab);
        EditText search = (EditText) host.findViewById(R.id.edit_search);
        int before = count("news/news_list");
        // The main looper is run to idle so that any request the empty search posts would be
        // logged before the counts are compared.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an empty keyword sends nothing", before, count("news/news_list"));
        assertEquals(View.VISIBLE, tabs.getVisibility());

        search.setText("黑茶");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Type "2" marks a search, so this waits until the newest list request is the search and
        // not a column load.
        await(() -> "2".equals(last("news/news_list").params.get("type")));
        StandInServer.Request list = last("news/news_list");
        assertEquals("黑茶", list.params.get("tag"));
        assertEquals("the empty keyword was never sent", null, first("news/news_list", "tag", ""));
        // A search covers ids 2, 3 and 4 together and sends no class, unlike the per-column loads
        // above.
        assertEquals("2,3,4", list.params.get("app_news_class_id"));
        assertEquals(null, list.params.get("class"));
        assertEquals(View.GONE, tabs.getVisibility());
        // Clearing the text alone brings the tabs back, with no search action.
        search.setText("");
        assertEquals(View.VISIBLE, tabs.getVisibility());
    }

    private static void enter(EditText edit) {
        // Only the key-down event is sent, and the search screen acts on it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Enter searches the whole app and keeps the keyword once, newest first; rows open their screens; a row and all history can be deleted. */
    @Test
    public void appSearchListsResultsAndKeepsHistory() throws Exception {
        HomeSearchActivity screen = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.edit_search);
        ListView history = (ListView) screen.findViewById(R.id.listView);
        final ListView results = (ListView) screen.findViewById(R.id.lv_goods);
        // Focus is set on the view and also recorded on the activity's shadow, so code asking the
        // activity for its focused view finds this field.
        edit.requestFocus();
        shadowOf(screen).setCurrentFocus(edit);

        enter(edit);
        assertEquals("an empty keyword sends nothing", null, last("index/search"));

        edit.setText("资江");
        enter(edit);
        await(() -> results.getAdapter() != null && results.getAdapter().getCount() > 4);
        assertEquals("资江", last("index/search").params.get("keyword"));
        assertEquals(View.VISIBLE, results.getVisibility());
        edit.setText("黑茶");
        enter(edit);
        edit.setText("资江");
        enter(edit);
        // After the searches 资江, 黑茶 and 资江, the list holds three rows, with 黑茶 at row 0 and 资江 at
        // row 1.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("资江", rowText(history, 1, R.id.txt_content));
        assertEquals("黑茶", rowText(history, 0, R.id.txt_content));

        tapRow(results, 1);
        Intent open = started(screen);
        assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("101", open.getStringExtra("news_id"));
        // Row 3 is a result whose live channel cannot be found, so it only shows a toast.
        tapRow(results, 3);
        assertEquals("没有该直播频道", toast());

        // Row 0 is tapped first, then its own delete area removes it, which leaves 资江 at row 0.
        tapRow(history, 0);
        tap(row(history, 0).findViewById(R.id.rl_delete_one));
        assertEquals("资江", rowText(history, 0, R.id.txt_content));
        // a row never tapped is deleted by its own delete area, without a search
        int searches = count("index/search");
        tap(row(history, 1).findViewById(R.id.rl_delete_one));
        settle();
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("资江", rowText(history, 0, R.id.txt_content));
        // An unchanged search count shows the delete did not start a search.
        assertEquals(searches, count("index/search"));
        tap(screen.findViewById(R.id.tv_clear));
        assertEquals(0, history.getAdapter().getCount());
    }

    /** A pull to refresh reloads the column, and its banner still shows each ad once. */
    @Test
    public void refreshShowsEachBannerAdOnce() throws Exception {
        // Opens the news fragment by class name, like the container intent in the first test.
        Activity host = host(NewsFragment.class.getName());
        await(() -> first("news/news_list", "class", "2") != null);
        ListView news = (ListView) host.findViewById(R.id.lv_news);
        await(() -> news.getAdapter() != null && news.getAdapter().getCount() > 3);
        // the banner row pages through the one ad between its two wrap-around pages
        assertEquals(3, ((ViewPager) row(news, 1).findViewById(R.id.viewpager)).getAdapter().getCount());
        // the 益阳 tab's (class 2) list requests
        java.util.function.IntSupplier lists = () -> count("news/news_list", "class", "2");
        int before = lists.getAsInt();
        // Scrolls to the top, since a pull only refreshes from the top of the list.
        news.setSelection(0);
        // a finger pulls down from the first news row
        int y = shown(news.getChildAt(2)).getTop() + 10;
        long t = SystemClock.uptimeMillis();
        // Down, then eight moves 50 px and 20 ms apart, then up 400 px below the start after 200
        // ms: a slow drag long enough to pass the refresh threshold.
        news.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 8; i++) {
            news.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y + 50 * i, 0));
        }
        news.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, y + 400, 0));
        // A new class-2 list request shows the pull reloaded the column.
        await(() -> lists.getAsInt() > before);
        settle();
        // Still 3 pages, one ad between two wrap-around pages, so the reload did not add the ad a
        // second time.
        assertEquals(3, ((ViewPager) row(news, 1).findViewById(R.id.viewpager)).getAdapter().getCount());
    }
}
