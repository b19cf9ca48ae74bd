// Stand-in for the push SDK: a notification that was tapped (action type 0) or cleared (2)
// (see XGPushManager.deliverNotificationClick).
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushMessage {
    private final long actionType;

    public XGPushClickedResult(String title, String content, String customContent, long actionType) {
        super(title, content, customContent);
        this.actionType = actionType;
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    String fields() {
        return super.fields() + ", actionType=" + actionType;
    }
}
