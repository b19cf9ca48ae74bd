/*
 * Checks the loading pager on two list screens by controlling the network beneath them. The first
 * test points ServerConfig at a bare socket that accepts the request and never replies, so the
 * spinner page can be seen. It then hangs up to reach the error page, and finally points back at
 * the server and refreshes. The second test stops the server and clears the active network before
 * the screen opens, then restores both and taps the error page to retry. Each pager state is
 * recognised by the text of its visible page, read by shownTexts.
 */
package com.quabetix.yiyangtv.widgets;

import com.quabetix.yiyangtv.ServerTestBase;
import java.io.File;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.goods.GoodsCommentActivity;
import com.quabetix.yiyangtv.activity.profile.MyRecommendLogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** The loading pager on list screens: the spinner, the error page with its retry, then the list. */
@RunWith(RobolectricTestRunner.class)
public class LoadingPagerScreenTest extends ServerTestBase {
    @Override
    protected File data() {
        return tmp.getRoot();
    }

    /** The texts of the page the pager shows now (its one visible child). */
    private static String shownTexts(ViewGroup pager) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only VISIBLE children count, and each one is cast to ViewGroup. Only its direct
            // TextView children are read, so text nested deeper is not included.
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                ViewGroup page = (ViewGroup) pager.getChildAt(i);
                for (int j = 0; j < page.getChildCount(); j++) {
                    if (page.getChildAt(j) instanceof TextView) {
                        b.append(((TextView) page.getChildAt(j)).getText());
                    }
                }
            }
        }
        return b.toString();
    }

    @Test
    public void reviewsLoadWithSpinnerFailToTheErrorPageAndShowOnRefresh() throws Exception {
        // goods_id 12 should reach the server as db_goods_id, which is checked after the refresh.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsCommentActivity.class).putExtra("goods_id", 12);
        GoodsCommentActivity activity;
        ViewGroup pager;
        // A server that takes the request and never answers: the spinner stays until it hangs up.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system choose a free port, and the URL uses the port actually bound.
            // A backlog of 1 is enough for the one request.
            ServerConfig.setBaseUrl("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/");
            activity = Robolectric.buildActivity(GoodsCommentActivity.class, intent).setup().get();
            pager = (ViewGroup) activity.findViewById(R.id.loadingPager);
            // accept blocks this thread until the screen connects. If no connection comes within
            // 10 seconds it throws, failing the test.
            silent.setSoTimeout(10000);
            Socket request = silent.accept();
            // The request is in flight with no answer, so after the looper idles the pager must
            // still show the loading text.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("加载中...", shownTexts(pager));
            // Closing the accepted socket ends the connection with no response. The try block then
            // closes the listening socket too.
            request.close();
        }
        // pager is assigned inside the try block and so is not effectively final. This copy lets
        // the lambdas below capture it.
        ViewGroup shown = pager;
        await(() -> shownTexts(shown).contains("网络连接失败"));

        ServerConfig.setBaseUrl(server.getBaseUrl());
        server.put("news/comment_list", "{\"comment_list\":[{\"id\":1,\"content\":\"很好用\",\"nickname\":\"小王\"}],\"app_comment_sum\":1}");
        // Reloads against the real server; once the list arrives the whole pager is hidden.
        activity.onRefresh(0);
        await(() -> shown.getVisibility() == View.GONE);
        // This is the server's first request, because the earlier one went to the silent socket.
        assertEquals("12", server.requests().get(0).params.get("db_goods_id"));
        ListView list = (ListView) activity.findViewById(R.id.lv_comment);
        // Header and footer views are subtracted so that only the single comment row is counted.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** Offline, the invite records open on the error page; back online, its tap loads them. */
    @Test
    public void offlineRecordsOfferRetryWhichLoadsThemOnceOnline() throws Exception {
        // The answer is set before the server stops; the test relies on it still being served
        // after the restart.
        server.put("user/invite_list", "{\"invite_list\":[{\"mobile\":13800001111,\"regdate\":1500000000}],\"count\":1,\"mobile\":13900002222}");
        ServerConfig.setBaseUrl(server.getBaseUrl());
        // With the server down and no active network, the screen opens straight on the error page,
        // which is checked without waiting.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MyRecommendLogActivity activity = Robolectric.buildActivity(MyRecommendLogActivity.class).setup().get();
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.loadingPager);
        assertTrue(shownTexts(pager).contains("网络连接失败"));

        server.start();
        // Set again from the restarted server, so the retry goes to wherever it now listens.
        ServerConfig.setBaseUrl(server.getBaseUrl());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Taps whichever page is visible now, the error page, whose tap starts the retry.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                tap(pager.getChildAt(i));
                break;
            }
        }
        // Right after the tap, before any answer, the loading text shows.
        assertEquals("加载中...", shownTexts(pager));
        await(() -> pager.getVisibility() == View.GONE);
        // invite_list being the first request shows that nothing reached the server while offline.
        assertEquals("user/invite_list", server.requests().get(0).path);
        // txt_count shows the answer's count field, 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
