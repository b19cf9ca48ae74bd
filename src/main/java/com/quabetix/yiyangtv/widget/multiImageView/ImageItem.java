package com.quabetix.yiyangtv.widget.multiImageView;

/**
 * Anything a MultiImageView can show: it has an image address.
 */
public interface ImageItem {

    /**
     * Read once per item, when setImgList builds the thumbnails.
     */
    String getImageUrl();
}
