/*
 * Single tracking event of time, remark and zone strings, each read with optString so absent keys
 * still yield a non-null string.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class EXPRESS implements Serializable {
    public String datetime;
    public String remark;
    public String zone;

    public static EXPRESS fromJson(JSONObject json) {
        EXPRESS e = new EXPRESS();
        e.datetime = json.optString("datetime");
        e.remark = json.optString("remark");
        e.zone = json.optString("zone");
        return e;
    }
}
