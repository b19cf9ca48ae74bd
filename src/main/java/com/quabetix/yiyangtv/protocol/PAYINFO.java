/*
 * Holds the payment info text and a require_pay flag read by fromJson from keys of the same names;
 * a missing key gives an empty string or 0.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class PAYINFO implements Serializable {
    public String info;
    public int require_pay;

    public static PAYINFO fromJson(JSONObject object) {
        PAYINFO mm = new PAYINFO();
        mm.info = object.optString("info");
        mm.require_pay = object.optInt("require_pay");
        return mm;
    }

}
