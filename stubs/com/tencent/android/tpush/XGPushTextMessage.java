// Stand-in for the push SDK: a pushed text message (see XGPushManager.deliverTextMessage).
package com.tencent.android.tpush;

public class XGPushTextMessage extends XGPushMessage {
    public XGPushTextMessage(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
