/*
 * Carries a merchant or shop record parsed from JSON. Prices, discount and times are kept as raw
 * strings, exactly as sent. The three lists start empty and are not filled by fromJson, so their
 * contents must be added by the caller.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class SHOP implements Serializable {

    public String add_time;
    public String content;
    public String dis_name;
    public String dis_price;
    public String dis_img;
    public String dis_address;
    public String img;
    public String mobile;
    public String username;
    public String operating_time;
    public String business_scope;
    public String discount;
    public int dis_id;
    public int is_show;
    public String phone;
    public int category_id;

    public ArrayList<TIME> time_list = new ArrayList<>();
    public ArrayList<DISCOUNT> discount_list = new ArrayList<>();
    public ArrayList<GOODS_IMG> img_list = new ArrayList<>();


    /**
     * Only the scalar fields are read; any arrays in the JSON are ignored here, which leaves
     * time_list, discount_list and img_list empty.
     */
    public static SHOP fromJson(JSONObject obj) {
        SHOP shop = new SHOP();

        shop.dis_id = obj.optInt("dis_id");
        shop.dis_name = obj.optString("dis_name");
        // Stored as text, so any arithmetic needs a parse first, and that parse can fail on an
        // empty string.
        shop.dis_price = obj.optString("dis_price");
        shop.dis_img = obj.optString("dis_img");
        shop.business_scope = obj.optString("business_scope");
        shop.operating_time = obj.optString("operating_time");
        shop.dis_address = obj.optString("dis_address");
        shop.phone = obj.optString("phone");
        shop.discount = obj.optString("discount");
        shop.category_id = obj.optInt("category_id");
        shop.add_time = obj.optString("add_time");
        shop.username = obj.optString("username");
        shop.is_show = obj.optInt("is_show");
        shop.mobile = obj.optString("mobile");
        shop.content = obj.optString("content");
        shop.img = obj.optString("img");

        return shop;
    }


    /**
     * Non-static inner class, so every instance is tied to an enclosing SHOP and has to be created
     * through one.
     */
    public class TIME {
        /**
         * time : 0123123
         */

        public String time;
    }

    /**
     * Also a non-static inner class, holding one discount value as text.
     */
    public class DISCOUNT {
        /**
         * discount : 0
         */

        public String discount;
    }
}
