// Stand-in for the push SDK (no push server, no network). registerPush makes a device token and
// reports it to the app's push receiver; deliverTextMessage, deliverNotificationShowed and
// deliverNotificationClick hand a pushed message to that receiver (an XGPushBaseReceiver declared
// in the manifest for XGPushBaseReceiver.ACTION_PUSH_MESSAGE / ACTION_FEEDBACK) as a broadcast
// within the app, as the push service would.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {

    /** Nothing to track locally; gives no clicked result. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    /** Registers this device: keeps a token (kept across calls) and reports it to the receiver. */
    public static void registerPush(Context context) {
        String token = XGPushConfig.getToken(context);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(XGPushConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString("token", token).commit();
        }
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
        intent.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0);
        context.sendBroadcast(intent);
    }

    /** A pushed text (pass-through) message; content is the message body. */
    public static void deliverTextMessage(Context context, String title, String content, String customContent) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName());
        putMessage(intent, title, content, customContent);
        context.sendBroadcast(intent);
    }

    /** A pushed notification was shown in the status bar. */
    public static void deliverNotificationShowed(Context context, String title, String content, String customContent) {
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_SHOWED);
        putMessage(intent, title, content, customContent);
        context.sendBroadcast(intent);
    }

    /** A pushed notification was tapped (actionType 0) or cleared (actionType 2). */
    public static void deliverNotificationClick(Context context, String title, String content, String customContent,
                                                long actionType) {
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_CLICKED);
        putMessage(intent, title, content, customContent);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, actionType);
        context.sendBroadcast(intent);
    }

    private static Intent feedback(Context context, int type) {
        return new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
    }

    private static void putMessage(Intent intent, String title, String content, String customContent) {
        intent.putExtra(XGPushBaseReceiver.EXTRA_TITLE, title);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
        intent.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent);
    }
}
