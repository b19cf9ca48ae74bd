/*
 * One image attached to a post, parsed from JSON or set up locally for upload, and exposed to the
 * multi-image view through ImageItem.
 */
package com.quabetix.yiyangtv.protocol;

import com.quabetix.yiyangtv.widget.multiImageView.ImageItem;

import java.io.Serializable;

import org.json.JSONObject;

public class RELEASE_IMG implements ImageItem, Serializable {


    public int img_id;
    public int user_id;
    public int relsease_id;
    public String img_url;

    /**
     * Not read from JSON; set on the client for an image picked from the device, which
     * RELEASE.getUploadParams then wraps in a File.
     */
    public String local_path;

    public static RELEASE_IMG fromJson(JSONObject obj) {
        RELEASE_IMG release = new RELEASE_IMG();

        release.img_id = obj.optInt("img_id");
        release.user_id = obj.optInt("user_id");
        release.relsease_id = obj.optInt("relsease_id");
        release.img_url = obj.optString("img_url");

        return release;
    }

    /**
     * Returns the remote URL only, so an image that has only local_path set yields null here.
     */
    @Override
    public String getImageUrl() {
        return img_url;
    }
}
