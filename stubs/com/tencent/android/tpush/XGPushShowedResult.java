// Stand-in for the push SDK: a notification that was shown (see XGPushManager.deliverNotificationShowed).
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushMessage {
    public XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
