// Stand-in for the analytics SDK: records nothing and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    /**
     * Ignores track; the real SDK toggles automatic activity page tracking.
     */
    public static void openActivityDurationTrack(boolean track) {
    }
}
