package com.quabetix.yiyangtv.prizes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraria.framework.network.config.ServerConfig;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.YytvContainerAcitivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Prizes, votes and surveys (jobs P1-P5) through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PrizesTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0, new File("stubs/server/data")).start();
        ServerConfig.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        ServerConfig.setBaseUrl(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer came", done.getAsBoolean());
    }

    private int requests(String path) {
        int n = 0;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equalsIgnoreCase(path)) n++;
        }
        return n;
    }

    private StandInServer.Request last(String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.equalsIgnoreCase(path)) found = r;
        }
        return found;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Confirms a draw in the confirm popup and lets the dial spin its 3 s. */
    private void draw(Activity activity, int drawsBefore) throws InterruptedException {
        View dialButton = activity.findViewById(R.id.img_prize);
        dialButton.performClick();
        popup().getContentView().findViewById(R.id.txt_sure).performClick();
        assertFalse("the dial is disabled while it spins", dialButton.isEnabled());
        await(() -> requests("lottery/lottery") > drawsBefore);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return dialButton.isEnabled();
        });
    }

    /** P1: the dial tab shows the event, confirms the cost, spins and shows the prize; the server's codes. */
    @Test
    public void spinThePrizeDial() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YytvContainerAcitivity.class)
                .putExtra("tag", "com.quabetix.yiyangtv.fragment.prize.PrizeFragment");
        Activity activity = Robolectric.buildActivity(YytvContainerAcitivity.class, intent).setup().get();
        await(() -> text(activity.getWindow().getDecorView(), R.id.txt_title).equals("幸运大转盘"));
        assertEquals("已有128人参与本次活动", text(activity.getWindow().getDecorView(), R.id.txt_sum));
        assertEquals(2, ((android.widget.ListView) activity.findViewById(R.id.view_reward_list)).getAdapter().getCount());

        activity.findViewById(R.id.img_prize).performClick();
        assertEquals("参与本次抽奖，一次将会消耗10积分，是否继续？", text(popup().getContentView(), R.id.txt_title));
        popup().getContentView().findViewById(R.id.txt_cancel).performClick();
        assertEquals(0, requests("lottery/lottery"));

        draw(activity, 0);
        assertEquals("7", last("lottery/lottery").params.get("event_id"));
        assertTrue(popup().isShowing());
        assertEquals("5元", text(popup().getContentView(), R.id.txt_content_top));
        assertEquals("获得大红包一个", text(popup().getContentView(), R.id.txt_top));
        popup().dismiss();

        // The rules page of the event.
        activity.findViewById(R.id.txt_rules).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());

        // 178888: the server's message in the tip.
        server.put("lottery/lottery", "{\"status\":178888,\"msg\":\"今日抽奖次数已用完\"}");
        draw(activity, 1);
        assertEquals("今日抽奖次数已用完", text(popup().getContentView(), R.id.txt_title));
        popup().dismiss();

        // 179999: the events changed; the list is reloaded and the draw sent again for the new event.
        server.put("lottery/lottery", "{\"status\":179999,\"msg\":\"\",\"data\":{\"prize_list\":[{\"event_id\":8,\"title\":\"新一轮转盘\",\"mun\":3,"
                + "\"start_time\":\"1700000000\",\"end_time\":\"2000000000\",\"type\":2}]}}");
        activity.findViewById(R.id.img_prize).performClick();
        popup().getContentView().findViewById(R.id.txt_sure).performClick();
        while (requests("lottery/lottery") < 3) Thread.sleep(10);
        server.put("lottery/lottery", "{\"event_type\":1,\"prize_name\":\"电影票一张\",\"desc\":\"凭短信到台领取\"}");
        await(() -> requests("lottery/lottery") == 4);
        assertEquals("8", last("lottery/lottery").params.get("event_id"));
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity.findViewById(R.id.img_prize).isEnabled();
        });
        assertEquals("电影票一张", text(popup().getContentView(), R.id.txt_content_top));
        assertEquals("凭短信到台领取", text(popup().getContentView(), R.id.txt_desc));
        popup().dismiss();

        // Any other failure: no prize.
        server.put("lottery/lottery", "{\"status\":1,\"msg\":\"没有中奖\"}");
        draw(activity, 4);
        assertTrue(popup().isShowing());
        assertTrue(popup().getContentView().findViewById(R.id.txt_content_top) == null);
    }
}
