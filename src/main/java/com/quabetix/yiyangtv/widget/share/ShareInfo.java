/*
 * A plain holder filled through setters. Fields stay null until set. Title and image address can
 * be read back, while text and link have setters only.
 */
package com.quabetix.yiyangtv.widget.share;

/**
 * What a share sends: title, text, link and image.
 */
public class ShareInfo {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
