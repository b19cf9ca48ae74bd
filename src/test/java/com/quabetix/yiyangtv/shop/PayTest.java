/*
 * Drives PayActivity for one unpaid order of 50 holding a single goods entry with order_id 101.
 * Each test picks a pay way by tapping its icon and then the pay button. It then checks three
 * things: what the server received, which screen was started for a result, and what was posted on
 * the EventBus. Each payment screen is built from the exact intent PayActivity started, and its
 * result is fed back through the shadow, so the test follows the same result round trip the app
 * uses.
 */
package com.quabetix.yiyangtv.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.pay.ALiPayActivity;
import com.quabetix.yiyangtv.activity.pay.PayActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventCloseClass;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyOrder;
import com.quabetix.yiyangtv.protocol.GOODS;
import com.quabetix.yiyangtv.protocol.ORDER;
import com.quabetix.yiyangtv.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Paying an unpaid order from PayActivity (order list "付款"). */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ShopServerTest {

    /** What the payment screens tell the rest of the app. */
    public static class Events {
        /**
         * Both event types go into one list in arrival order, so a test can check their order as
         * well as their kinds.
         */
        final ArrayList<Object> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(EventCloseClass e) { seen.add(e); }

        @Subscribe
        public void onEvent(EventNotifyOrder e) { seen.add(e); }
    }

    /**
     * JUnit builds a new test object for each test method, so this list starts empty in every
     * test.
     */
    private final Events events = new Events();

    @Before
    public void listen() {
        // Registering before any activity is built means events posted during setup are not
        // missed. Unregistering afterwards keeps the default bus from holding this subscriber into
        // the next test.
        EventBus.getDefault().register(events);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Builds a resumed PayActivity for a one-item order. The tests expect the goods entry's
     * order_id to come back as the "101" order_id parameter of each pay request.
     */
    private static PayActivity open() {
        ORDER order = new ORDER();
        order.goods_amount = 50;
        GOODS goods = new GOODS();
        goods.order_id = 101;
        order.goods_list.add(goods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("order", order);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** WeChat and Alipay: the payment stand-in answers unpaid, so the user stays and nothing is told paid. */
    @Test
    public void paymentLeftUnpaidLeavesOrderUnpaid() throws Exception {
        // Each row holds the icon to tap, the server path that way calls, the screen it must
        // start, and the request code it must use. The rows are Object[], so every value is cast
        // when read.
        Object[][] ways = {{R.id.img_select_wx, "weixin/req", WXPayEntryActivity.class, 1009},
                {R.id.img_select_alipay, "alipay/req", ALiPayActivity.class, 1008}};
        // A new PayActivity for each way, so the first way's selection and started intents cannot
        // carry over to the second.
        for (Object[] way : ways) {
            PayActivity pay = open();
            tap(pay.findViewById((Integer) way[0]));
            tap(pay.findViewById(R.id.txt_pay));
            assertEquals("101", awaitRequest((String) way[1]).get("order_id"));
            // The payment screen may be started only after the request is handled, so the test
            // waits instead of reading the start at once.
            await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
            // get, unlike peek, takes the intent off the list, so later checks on this activity
            // see only newer starts.
            ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
            assertEquals(((Class<?>) way[2]).getName(), started.intent.getComponent().getClassName());
            assertEquals(way[3], started.requestCode);

            // asSubclass turns the row's Class into the Class<? extends Activity> that
            // buildActivity needs. The payment screen then runs on the very intent PayActivity
            // sent.
            Activity service = Robolectric.buildActivity(((Class<?>) way[2]).asSubclass(Activity.class), started.intent).setup().get();
            await(service::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(service).getResultCode());
            // Hands the payment screen's cancelled result back to PayActivity together with the
            // original request intent.
            shadowOf(pay).receiveResult(started.intent, shadowOf(service).getResultCode(), shadowOf(service).getResultIntent());

            // A cancelled payment must leave the pay screen open and post neither a close event
            // nor an order event.
            assertFalse(pay.isFinishing());
            assertTrue(events.seen.isEmpty());
        }
        // Neither way may have fallen through to the cash-on-delivery call.
        assertNull(last("shop/cash_on_delivery"));
    }

    /** Alipay cancelled once, then refused by the server: the pay screen stays and Alipay is not opened again. */
    @Test
    public void refusedAlipayRequestOpensNoAlipay() throws Exception {
        // First attempt: the default answer starts Alipay. A RESULT_CANCELED with no data is fed
        // back so the pay button can be tapped again.
        PayActivity pay = open();
        tap(pay.findViewById(R.id.img_select_alipay));
        tap(pay.findViewById(R.id.txt_pay));
        await(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult first = shadowOf(pay).getNextStartedActivityForResult();
        shadowOf(pay).receiveResult(first.intent, Activity.RESULT_CANCELED, null);

        // From here on alipay/req answers status 1 with a message, which the screen must take as a
        // refusal.
        server.put("alipay/req", "{\"status\":1,\"msg\":\"订单已关闭\"}");
        tap(pay.findViewById(R.id.txt_pay));
        // A count of 2 shows the second tap reached the server. settle lets its answer be handled
        // before the check.
        await(() -> count("alipay/req") == 2);
        settle();
        // The first start was already taken off the list, so null here means the refused request
        // started nothing.
        assertNull(shadowOf(pay).getNextStartedActivityForResult());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cashOnDeliveryGoesToTheServer() throws Exception {
        // Cash on delivery starts no payment screen. The server call alone closes the pay screen,
        // EventCloseClass is posted before EventNotifyOrder, and the latter carries obj 1.
        PayActivity pay = open();
        tap(pay.findViewById(R.id.img_select_cod));
        tap(pay.findViewById(R.id.txt_pay));
        assertEquals("101", awaitRequest("shop/cash_on_delivery").get("order_id"));
        await(pay::isFinishing);
        assertTrue(events.seen.get(0) instanceof EventCloseClass);
        assertEquals(1, ((EventNotifyOrder) events.seen.get(1)).obj);
    }

    /** No way chosen: nothing happens; bank card only shows the loading dialog. */
    @Test
    public void noPayTypeOrBankCardSendsNothing() throws Exception {
        // First pay is tapped with no way chosen; then bank card is chosen and pay is tapped
        // again. Neither tap may reach the server, start an activity or close the screen.
        PayActivity pay = open();
        tap(pay.findViewById(R.id.txt_pay));
        tap(pay.findViewById(R.id.img_select_bank));
        tap(pay.findViewById(R.id.txt_pay));
        settle();
        // Checked after settle, so a request sent late would still show up here.
        assertTrue(server.requests().isEmpty());
        assertNull(started(pay));
        assertFalse(pay.isFinishing());
    }
}
