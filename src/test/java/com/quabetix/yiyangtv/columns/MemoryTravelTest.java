/*
 * Checks the memory, corridor and travel columns against the requests the server records. Each
 * screen is hosted by fragment class name, and its first news_list request is matched on
 * app_news_class_id and class. Rows, searches and detail screens are then driven by taps. The
 * numeric argument of awaitRequest grows with each request to the same path in a test, as
 * sent(...).get(2) reading the third shows. The last test makes news/index fail to show that the
 * tour bar's share needs a loaded tour.
 */
package com.quabetix.yiyangtv.columns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.travel.TravelDetailActivity;
import com.quabetix.yiyangtv.fragment.BenefitFragment;
import com.quabetix.yiyangtv.fragment.MemoryFragment;
import com.quabetix.yiyangtv.fragment.TravelFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.sharesdk.framework.Platform;
import server.StandInServer;

/** Yiyang memories and the public-welfare corridor; tours and calling to book. */
@RunWith(RobolectricTestRunner.class)
public class MemoryTravelTest extends ColumnsTestBase {

    @Test
    public void memoriesSearchAndClearAndTheCorridor() throws Exception {
        FragmentActivity memory = host(MemoryFragment.class.getName());
        // The memory column asks for id 47 with class 7; its list has two header views, and a
        // click at position 2 opens news 101.
        StandInServer.Request first = awaitRequest("news/news_list", 1);
        assertEquals("47", first.params.get("app_news_class_id"));
        assertEquals("7", first.params.get("class"));
        assertEquals("益阳记忆", ((TextView) memory.findViewById(R.id.navigationbar_title)).getText().toString());
        ListView list = memory.findViewById(R.id.lv_content);
        await(() -> rowCount(list) == 2);
        assertEquals(2, list.getHeaderViewsCount());
        clickRow(list, 2);
        Intent article = started(memory);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("news_id"));

        EditText search = memory.findViewById(R.id.edit_search);
        search.setText("黑茶");
        // The search action sends a news_list with type 2 and the typed tag. Results fill
        // lv_content1 and hide lv_content; clearing the text swaps their visibility back.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInServer.Request found = awaitRequest("news/news_list", 2);
        assertEquals("2", found.params.get("type"));
        assertEquals("黑茶", found.params.get("tag"));
        ListView results = memory.findViewById(R.id.lv_content1);
        await(() -> rowCount(results) == 2);
        assertEquals(View.GONE, list.getVisibility());
        search.setText("");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        FragmentActivity corridor = host(BenefitFragment.class.getName());
        // The corridor's request is the third of the test, so sent(...).get(2) reads it; it
        // carries id 95 and class 6.
        assertEquals("95", awaitRequest("news/news_list", 3).params.get("app_news_class_id"));
        assertEquals("6", sent("news/news_list").get(2).params.get("class"));
        assertEquals("公益长廊", ((TextView) corridor.findViewById(R.id.navigationbar_title)).getText().toString());
    }

    @Test
    public void tourDetailCallAndShare() throws Exception {
        FragmentActivity tours = host(TravelFragment.class.getName());
        StandInServer.Request first = awaitRequest("news/news_list", 1);
        assertEquals("33", first.params.get("app_news_class_id"));
        // The tour column uses id 33 and class 8; each row's text joins title, price and departure
        // point, as the row 2 check shows.
        assertEquals("8", first.params.get("class"));
        ListView list = tours.findViewById(R.id.lv_content);
        await(() -> rowCount(list) == 2);
        assertEquals("资江两岸新添十公里滨江步道 ¥1280 出发地：益阳", rowText(list, 2));

        EditText search = tours.findViewById(R.id.edit_search);
        search.setText("桃花江");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("桃花江", awaitRequest("news/news_list", 2).params.get("tag"));
        idle();

        clickRow(list, 2);
        TravelDetailActivity detail = follow(tours, TravelDetailActivity.class);
        // The detail screen fetches news/index with type 1 for news 101. The title, price, address
        // and tour URL come from that answer, whose tour id is 301.
        StandInServer.Request index = awaitRequest("news/index", 1);
        assertEquals("101", index.params.get("news_id"));
        assertEquals("1", index.params.get("type"));
        TextView price = detail.findViewById(R.id.txt_price);
        await(() -> "¥1280".equals(price.getText().toString()));
        assertEquals("桃花江三日游", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("出发地：益阳市区", ((TextView) detail.findViewById(R.id.txt_address)).getText().toString());
        WebView web = detail.findViewById(R.id.web);
        assertEquals(server.getBaseUrl() + "news/tour?news_id=301", shadowOf(web).getLastLoadedUrl());

        // The booking button shows a popup whose txt_delete view starts ACTION_DIAL with the
        // tour's phone number, so the dialer opens rather than a call being placed.
        tap(detail.findViewById(R.id.btn_submit));
        assertTrue(popup().isShowing());
        tap(popup().getContentView().findViewById(R.id.txt_delete));
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:07374200300", dial.getDataString());

        tap(detail.findViewById(R.id.ll_weixin));
        // The platform and the tour_share URL are awaited together, since the share finishes after
        // the tap returns.
        await(() -> "Wechat".equals(Platform.getLastSharedTo())
                && (server.getBaseUrl() + "news/tour_share?news_id=301").equals(Platform.getLastShared().getUrl()));

        // A tour push (model_type 6) opens the same screen for its tour.
        open(TravelDetailActivity.class, pushed(6, 301));
        assertEquals("301", awaitRequest("news/index", 2).params.get("news_id"));
    }

    /** The bar's share before the tour has come (its request failed) shares nothing and keeps the screen. */
    @Test
    public void shareBeforeTheTourCameDoesNothing() throws Exception {
        // Status 1 with a message makes news/index fail, so no tour loads. Settling and idling let
        // that failure be handled before the share tap, which must then show no dialog and keep
        // the screen open.
        server.put("news/index", "{\"status\":1,\"msg\":\"不存在\"}");
        TravelDetailActivity detail = open(TravelDetailActivity.class, new Intent().putExtra("news_id", "301"));
        awaitRequest("news/index", 1);
        settle();
        tap(detail.findViewById(R.id.topview_right_layout));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(detail.isFinishing());
    }
}
