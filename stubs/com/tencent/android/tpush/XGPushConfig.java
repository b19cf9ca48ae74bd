// Stand-in for the push SDK: the device token, which XGPushManager.registerPush makes (locally,
// no network) and keeps in the app's preferences. null until the device has registered.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    static final String PREFS = "xg_push_standin";

    public static String getToken(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("token", null);
    }
}
