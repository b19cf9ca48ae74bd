/*
 * Holds one points record parsed by fromJson, which copies each of the seven fields from the key
 * with the same name.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class INTEGRAL implements Serializable {
    public int integral_id;
    public int user_id;
    public String whereabouts;
    public int quantity;
    public String integral_addtime;
    public String order_sn;
    public String order_amount;
    /**
     * order_amount and integral_addtime are kept as raw text, so nothing is rounded or parsed
     * here; a missing key leaves 0 for the ints and an empty string for the text.
     */
    public static INTEGRAL fromJson(JSONObject object) {
        INTEGRAL mm = new INTEGRAL();
        mm.integral_id = object.optInt("integral_id");
        mm.user_id = object.optInt("user_id");
        mm.whereabouts = object.optString("whereabouts");
        mm.quantity = object.optInt("quantity");
        mm.integral_addtime = object.optString("integral_addtime");
        mm.order_sn = object.optString("order_sn");
        mm.order_amount = object.optString("order_amount");
        return mm;
    }

}
