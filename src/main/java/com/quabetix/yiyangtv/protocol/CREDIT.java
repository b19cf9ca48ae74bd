/*
 * Goods record with a credits value kept as text, parsed from flat JSON by fromJson.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CREDIT implements Serializable {
    public int credits_id;
    public String goods_name;
    public String goods_sn;
    public String thumb;
    public String add_time;
    public String credits;
    public int goods_count;
    public String content;


    /**
     * Starts empty and fromJson leaves it so; image_url and thumb are the image fields it does
     * read.
     */
    public ArrayList<GOODS_IMG> goods_img_list = new ArrayList<GOODS_IMG>();
    public String image_url;

    /**
     * Each key maps to the field of the same name, and missing numeric keys read as 0.
     */
    public static CREDIT fromJson(JSONObject json) {
        CREDIT credit = new CREDIT();
        credit.credits_id = json.optInt("credits_id");
        credit.goods_sn = json.optString("goods_sn");
        credit.thumb = json.optString("thumb");
        credit.image_url=json.optString("image_url");
        credit.credits = json.optString("credits");
        credit.goods_name = json.optString("goods_name");
        credit.add_time = json.optString("add_time");
        credit.goods_count = json.optInt("goods_count");
        credit.content = json.optString("content");
        return credit;
    }

}
