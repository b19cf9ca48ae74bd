// Stand-in for the video player SDK: its set-up; the stand-in player needs none.
package com.lecloud.sdk.config;

import android.content.Context;

public class LeCloudPlayerConfig {
    public static void init(Context context) {
    }
}
