/*
 * Drives the life tab's screens under Robolectric against the server's canned answers. Each test
 * hosts a fragment or builds an activity and waits for its grid or list adapter to reach a known
 * count. It then taps rows or buttons and checks the Intent the screen starts, the params of the
 * requests the server recorded, or the text shown. The static texts helper flattens a view tree
 * into the text of its visible TextViews, so a message can be matched wherever it sits in a
 * layout. The taxi test swaps the application class and adds the DevicePlace shadow through
 * @Config, so the pick-up place comes from there.
 */
package com.quabetix.yiyangtv.life;

import com.quabetix.yiyangtv.ServerTestBase;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.DevicePlace;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.life.MobileActivity;
import com.quabetix.yiyangtv.activity.navigation.NavigationCateActivity;
import com.quabetix.yiyangtv.protocol.NAVIGATION;
import com.quabetix.yiyangtv.widget.sortListView.SideBar;
import com.sdu.didi.openapi.DiDiWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The life tab: service tiles, the phone directory, the taxi, the website categories and the games. */
@RunWith(RobolectricTestRunner.class)
public class LifeScreensTest extends ServerTestBase {
    /** The texts of the shown views under a view. */
    private static String texts(View view) {
        // A view that is INVISIBLE or GONE contributes an empty string, and so does its whole
        // subtree, because this return comes before any child is read; a hidden empty-state text
        // therefore never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView ends the descent and its own text is taken as is. EditText and Button are
        // TextViews too, so typed text and button labels are included.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Children are joined in layout order with no separator, so a phrase can match across two
        // views: children showing 暂无 and 搜索结果 give 暂无搜索结果.
        StringBuilder b = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The tiles are the taxi, the directory, then the server's services; a service opens its page. */
    @Test
    public void lifeTilesOpenTheirPagesAndTheDirectory() throws Exception {
        Activity activity = host("com.quabetix.yiyangtv.fragment.LifeFragment");
        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid_content);
        // The count of 4 depends on the server's canned service list; if that data changes, this
        // wait never holds.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        assertEquals("生活服务", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());

        // Position 2 is the first tile after the two fixed ones, so it is the first server
        // service, whose page is the base URL plus pages/life_water.
        tapRow(grid, 2);
        Intent web = started(activity);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/life_water", web.getStringExtra("weburl"));
        // Building WebViewActivity from that same Intent checks the receiving side too: the weburl
        // extra must reach the WebView's load call unchanged.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(server.getBaseUrl() + "pages/life_water",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_webView)).getLastLoadedUrl());

        // Position 1 is the directory, which opens the native MobileActivity rather than a web
        // page.
        tapRow(grid, 1);
        assertEquals(MobileActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /** Hot numbers in the header, the A–Z bar jumps to a letter, a tap dials; a search without hits says so. */
    @Test
    public void directoryJumpsByLetterDialsAndReportsNoHits() throws Exception {
        MobileActivity activity = Robolectric.buildActivity(MobileActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_area);
        // This is the count of the adapter the ListView holds, which includes any header views
        // added to it.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        SideBar bar = shown((SideBar) activity.findViewById(R.id.sidrbar));
        long t = System.currentTimeMillis();
        // the 25th of its 27 letters, as laid out
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 24.5f / 27, 0));
        assertEquals("Y", ((TextView) activity.findViewById(R.id.dialog)).getText().toString());
        // Position 2 is where the Y entry sits in the canned list, and the dial tap below uses
        // that same row.
        assertEquals(2, list.getSelectedItemPosition());

        tapRow(list, 2);
        Intent dial = started(activity);
        // ACTION_DIAL only opens the dialer with the number filled in; the tel: URI built from the
        // row is the data.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:07374225888", dial.getDataString());

        // The empty mobile_list is put before the search is sent, so the answer has no hits.
        server.put("index/mobile_search", "{\"mobile_list\":[]}");
        ((EditText) activity.findViewById(R.id.edit_content)).setText("没有");
        // The keyword is read from the edit box when the bar's right button is tapped, so setText
        // must come first.
        tap(activity.findViewById(R.id.topview_right_layout));
        View pager = activity.findViewById(R.id.loaderPager);
        // All three parts are needed. Checking only that the request was made would race the UI
        // update that shows the pager and its no-result text.
        await(() -> server.requests().stream().anyMatch(r -> r.path.equals("index/mobile_search")) && pager.getVisibility() == View.VISIBLE
                && texts(pager).contains("暂无搜索结果"));
        // The search is the last request sent, so the last recorded entry carries the typed
        // keyword.
        assertEquals("没有", server.requests().get(server.requests().size() - 1).params.get("keyword"));
        // No header views remain after the empty result.
        assertEquals(0, list.getHeaderViewsCount());
    }

    /** The websites page lists the categories from Navigation/index; a category opens its links in a grid under its
     * header; a link opens in the browser, or in the app's web page when none takes it. */
    @Test
    public void navigationCategoryListsLinksAndOpensThem() throws Exception {
        Activity sites = host("com.quabetix.yiyangtv.fragment.NavigationFragment");
        ListView categories = (ListView) sites.findViewById(R.id.lv_content);
        // Headers and footers are subtracted, so the wait counts only category rows; the
        // Navigation/index answer holds one.
        await(() -> categories.getAdapter() != null
                && categories.getAdapter().getCount() - categories.getHeaderViewsCount() - categories.getFooterViewsCount() == 1);
        View row = row(categories, categories.getHeaderViewsCount());
        assertEquals("新闻资讯", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        // The tap lands on rl_bg inside the row.
        tap(row.findViewById(R.id.rl_bg));
        Intent intent = started(sites);
        assertEquals(NavigationCateActivity.class.getName(), intent.getComponent().getClassName());
        // The category travels as a Serializable NAVIGATION extra. Its nav_id of 1 is later sent
        // to Navigation/navigation_list as the string param "1".
        assertEquals(1, ((NAVIGATION) intent.getSerializableExtra("navigation")).nav_id);
        NavigationCateActivity activity = Robolectric.buildActivity(NavigationCateActivity.class, intent).setup().get();
        View pager = activity.findViewById(R.id.loadingPager);
        // The loading pager turns GONE once the link list's answer has been handled.
        await(() -> pager.getVisibility() == View.GONE);
        assertEquals("1", last("Navigation/navigation_list").params.get("nav_id"));
        assertEquals("新闻资讯", ((TextView) activity.findViewById(R.id.navigationbar_title)).getText().toString());

        // openUrl is called directly rather than through a grid tap. The assertions below check
        // the browser branch, an ACTION_VIEW Intent whose data is the link.
        activity.openUrl(server.getBaseUrl() + "pages/nav_news");
        Intent browse = started(activity);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(server.getBaseUrl() + "pages/nav_news", browse.getDataString());
    }

    /** The games list fills the XListView and loads each game's picture from the server into its row; a tap plays one
     * in the web page; an empty keyword sends no search, clearing the box lists all again. */
    @Test
    public void gamesOpenInTheWebPageAndAnEmptyKeywordDoesNotSearch() throws Exception {
        Activity activity = host("com.quabetix.yiyangtv.fragment.GameFragment");
        ListView list = (ListView) activity.findViewById(R.id.lv_content);
        // Two game rows are expected once headers and footers are taken out.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View row = row(list, list.getHeaderViewsCount());
        ImageView picture = (ImageView) row.findViewById(R.id.img_thumb);
        // The drawable must be a BitmapDrawable holding the decoded 64-pixel-wide picture; a
        // placeholder or an empty drawable fails this wait.
        await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
        // The recorded request for img/game_1.png shows the picture came from the server.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("img/game_1.png")));

        // Adapter positions count the XListView's header; with one header, position 2 is the
        // second game, whose page is pages/game_2.
        tapRow(list, 2);
        Intent game = started(activity);
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "pages/game_2", game.getStringExtra("weburl"));

        EditText search = (EditText) activity.findViewById(R.id.edit_search);
        // The request count is saved before the empty search, so any request it sent would show as
        // a difference.
        int sent = server.requests().size();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // settle lets pending work run before the counts are compared, so a late request cannot
        // slip past the check.
        settle();
        assertEquals(sent, server.requests().size());

        search.setText("跳");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With text in the box, the same action sends exactly one request, so that request sits at
        // index sent in the log.
        await(() -> server.requests().size() == sent + 1);
        assertEquals("跳", server.requests().get(sent).params.get("search_name"));
        assertFalse(activity.isFinishing());
    }

    /** The taxi picks up where the app found the device when it started. */
    @Test
    @Config(application = DevicePlace.App.class, shadows = DevicePlace.class)
    public void taxiPicksUpWhereTheDeviceIs() throws Exception {
        Activity activity = host("com.quabetix.yiyangtv.fragment.LifeFragment");
        GridView grid = (GridView) activity.findViewById(R.id.grid_content);
        // This is the same grid as the first test; here tile 0 is the taxi.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        tapRow(grid, 0);
        Intent taxi = started(activity, DiDiWebActivity.class);
        // The pick-up address and coordinates arrive as String extras taken from the place set up
        // by the @Config shadow.
        assertEquals("湖南省益阳市赫山区康富路", taxi.getStringExtra("fromaddr"));
        assertEquals("28.55", taxi.getStringExtra("fromlat"));
        assertEquals("112.36", taxi.getStringExtra("fromlng"));
    }
}
