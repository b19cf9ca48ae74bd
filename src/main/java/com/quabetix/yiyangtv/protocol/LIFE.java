/*
 * Holds one entry with a name, an image and a url; fromJson copies four keys of the same names,
 * with a missing key giving 0 or an empty string.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class LIFE implements Serializable {
    public int img_id;
    public int life_id;
    public String life_name;
    public String life_image;
    public String url;

    /**
     * img_id is not read here, so it stays 0 on every object this returns.
     */
    public static LIFE fromJson(JSONObject object) {
        LIFE mm = new LIFE();
        mm.life_id = object.optInt("life_id");
        mm.life_name = object.optString("life_name");
        mm.life_image = object.optString("life_image");
        mm.url = object.optString("url");
        return mm;
    }

}
