/*
 * Order record for a credits item, parsed by fromJson from flat keys; the nested goods,
 * shipaddress and logistics objects are not read here and stay null until a caller assigns them.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class CREDIT_ORDER implements Serializable {
    public int order_id;
    public String goods_name;
    public int user_id;
    public int order_status;
    public String add_time;
    public String thumb;
    public String credits;
    public CREDIT goods;
    public SHIPADDRESS shipaddress;
    public LOGISTICS logistics;
    public static CREDIT_ORDER fromJson(JSONObject json) {
        CREDIT_ORDER credit_order = new CREDIT_ORDER();
        credit_order.order_id = json.optInt("order_id");
        credit_order.goods_name = json.optString("goods_name");
        credit_order.user_id = json.optInt("user_id");
        credit_order.order_status = json.optInt("order_status");
        credit_order.add_time = json.optString("add_time");
        credit_order.thumb = json.optString("thumb");
        // credits stays a string, matching CREDIT.credits, so no numeric parsing happens here.
        credit_order.credits=json.optString("credits");
        return credit_order;
    }
}
