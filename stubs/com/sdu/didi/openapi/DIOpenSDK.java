// Stand-in for the ride-hailing SDK (no network): registerApp and setMapSdkType keep their
// arguments; showDDPage opens the ride page, DiDiWebActivity, with the pick-up params as string
// extras.
package com.sdu.didi.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class DIOpenSDK {
    public enum MapLocationType {
        BAIDU
    }

    static String appId;
    static MapLocationType mapType;

    public static void registerApp(Context context, String appId, String secret) {
        DIOpenSDK.appId = appId;
    }

    public static void setMapSdkType(MapLocationType type) {
        mapType = type;
    }

    public static void showDDPage(Context context, HashMap<String, String> params) {
        Intent intent = new Intent(context, DiDiWebActivity.class);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
