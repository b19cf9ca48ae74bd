/*
 * Feeds push payloads straight into XGPushManager's delivery methods and checks what the app does
 * with them through Robolectric's NotificationManager and Application shadows. Text messages
 * should post notifications whose tap Intents target the screen named by model_type and
 * message_type. The checks read each notification under the number of its model_type. Notification
 * clicks should start the named screen directly. No server is used, so the test does not extend
 * ServerTestBase.
 */
package com.quabetix.yiyangtv.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes reach the app's receiver through the push stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {
    /**
     * Prefix of the app's class names, so target components are compared as strings.
     */
    private static final String APP = "com.quabetix.yiyangtv.";

    /** A pushed text becomes the local notification 智慧益阳 opening what its type names (none for an unknown
     * type); a tapped notification opens the screen its model_type / message_type names. */
    @Test
    public void textPushNotifiesAndTapOpensByType() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        XGPushManager.deliverTextMessage(app, "", "{\"model_type\":1,\"article_id\":9,\"content\":\"益阳新闻\"}", null);
        XGPushManager.deliverTextMessage(app, "", "{\"model_type\":0,\"message_type\":5,\"content\":\"提现到账\"}", null);
        XGPushManager.deliverTextMessage(app, "", "{\"model_type\":9,\"content\":\"未知\"}", null);
        // Idling the main looper runs the work the deliveries posted; without it, the
        // notifications may not be there yet.
        shadowOf(Looper.getMainLooper()).idle();
        Notification news = shadowOf(manager).getNotification(1);
        assertEquals("智慧益阳", news.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("益阳新闻", news.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The PendingIntent's saved Intent is what a tap on the notification would send.
        Intent opens = shadowOf(news.contentIntent).getSavedIntent();
        assertEquals(APP + "activity.news.NewsDetailActivity", opens.getComponent().getClassName());
        assertEquals("9", opens.getStringExtra("news_id"));
        assertEquals(APP + "activity.message.MessageDrawMoneyActivity",
                shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Type 9 names no screen, so nothing is posted under that id.
        assertNull(shadowOf(manager).getNotification(9));

        XGPushManager.deliverNotificationClick(app, "", "{\"model_type\":6,\"article_id\":4}", null, 0);
        XGPushManager.deliverNotificationClick(app, "", "{\"model_type\":0,\"message_type\":4}", null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives the latest start first
        assertEquals(APP + "activity.message.MessageCommentActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The second call gives the earlier start, the travel detail for model_type 6, which
        // carries article_id 4 as its news_id extra.
        Intent travel = shadowOf(app).getNextStartedActivity();
        assertEquals(APP + "activity.travel.TravelDetailActivity", travel.getComponent().getClassName());
        assertEquals("4", travel.getStringExtra("news_id"));
    }
}
