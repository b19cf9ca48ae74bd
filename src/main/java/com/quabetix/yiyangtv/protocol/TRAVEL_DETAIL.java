/*
 * Holds one travel product detail parsed from JSON. Scalar fields come straight from their keys.
 * The "banner_img" array holds plain URL strings, and each one is wrapped in a GOODS_IMG so the
 * banner list shares the image type used for goods.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TRAVEL_DETAIL implements Serializable {


    public int id;
    public String title;
    public String description;
    public String thumb;
    public String tags;
    /**
     * Read with optInt, so a fractional or non-numeric price in the JSON turns into an integer or
     * 0.
     */
    public int tourist_price;
    public String departure;
    public String content;
    public String tourist_mobile;

    /**
     * Starts empty and only gains entries in fromJson, so a detail whose JSON has no banner array
     * keeps an empty, never null, list.
     */
    public ArrayList<GOODS_IMG> banner_img = new ArrayList<>();

    public String qr_code; //二维码
    public String jump_url;

    public static TRAVEL_DETAIL fromJson(JSONObject obj) {
        TRAVEL_DETAIL detail = new TRAVEL_DETAIL();
        detail.id = obj.optInt("id");
        detail.title = obj.optString("title");
        detail.description = obj.optString("description");
        detail.thumb = obj.optString("thumb");
        detail.tags = obj.optString("tags");
        detail.tourist_price = obj.optInt("tourist_price");
        detail.departure = obj.optString("departure");
        detail.content = obj.optString("content");
        detail.tourist_mobile = obj.optString("tourist_mobile");

        // Each element is read as a string rather than an object. For example, ["a.jpg","b.jpg"]
        // becomes two GOODS_IMG with img_url "a.jpg" and "b.jpg"; a non-string element gives its
        // string form or "".
        JSONArray array = obj.optJSONArray("banner_img");

        detail.qr_code = obj.optString("qr_code");
        detail.jump_url = obj.optString("jump_url");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                GOODS_IMG image = new GOODS_IMG();
                image.img_url = array.optString(i);
                detail.banner_img.add(image);
            }
        }
        return detail;
    }
}
