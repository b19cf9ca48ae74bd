// Stand-in for the push SDK: what a shown, a tapped and a text message share (title, content and
// custom content).
package com.tencent.android.tpush;

abstract class XGPushMessage {
    private final String title, content, customContent;

    XGPushMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    String fields() {
        return "title=" + title + ", content=" + content + ", customContent=" + customContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [" + fields() + "]";
    }
}
