// Stand-in for the WeChat payment service (a billing service): gives the API object (see IWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    static volatile boolean testPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }
}
