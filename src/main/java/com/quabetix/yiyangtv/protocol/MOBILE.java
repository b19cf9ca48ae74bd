/*
 * Holds one entry with a number, a name and ordering flags, parsed by fromJson from seven keys
 * that match the field names.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class MOBILE implements Serializable{
    public int mobile_id;
    public String mobile_num;
    public String m_name;
    public int sort;
    public int is_hot;
    public String begins;
    public String add_time;

    /**
     * sort and is_hot come through optInt, so a missing or non-numeric value becomes 0; begins and
     * add_time are left as raw text.
     */
    public static MOBILE fromJson(JSONObject object) {
        MOBILE me = new MOBILE();
        me.mobile_id = object.optInt("mobile_id");
        me.mobile_num = object.optString("mobile_num");
        me.m_name = object.optString("m_name");
        me.sort = object.optInt("sort");
        me.is_hot=object.optInt("is_hot");
        me.begins=object.optString("begins");
        me.add_time=object.optString("add_time");
        return me;
    }

}
