/*
 * A daily sign-in record read from JSON, with the user, the timestamp and a month string.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class SIGN implements Serializable {


    /**
     * sign_id : 1
     * user_id : 33
     * time : 1481633125
     */

    public int sign_id;
    public int user_id;
    public String time;
    public String month;

    public static SIGN fromJson(JSONObject obj) {
        SIGN sign = new SIGN();

        sign.sign_id = obj.optInt("sign_id");
        sign.user_id = obj.optInt("user_id");
        // Kept as a string even though the sample above shows a seconds-since-epoch number, so
        // callers must parse it before doing any date math.
        sign.time = obj.optString("time");
        sign.month = obj.optString("month");

        return sign;
    }

}
