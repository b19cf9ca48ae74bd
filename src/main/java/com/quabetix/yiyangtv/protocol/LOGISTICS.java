/*
 * Holds shipping details for one item; fromJson copies the seven scalar fields from keys of the
 * same names and returns them.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class LOGISTICS implements Serializable {
    public String com;
    public String no;
    public String logistics_name;
    public String logistics_sn;
    public String express_sn;
    public String logistics_phone;
    public int shipping_id;

    public CREDIT credit;
    public CREDIT_ORDER credit_order;

    public ORDER order;

    public ArrayList<EXPRESS> exp_list = new ArrayList<EXPRESS>();

    /**
     * Only the scalar fields are filled; credit, credit_order and order stay null and exp_list
     * stays empty, so anything that needs them must set them after this returns.
     */
    public static LOGISTICS fromJson(JSONObject object) {
        LOGISTICS mm = new LOGISTICS();
        mm.com = object.optString("com");
        mm.no = object.optString("no");
        mm.logistics_name = object.optString("logistics_name");
        mm.logistics_sn = object.optString("logistics_sn");
        mm.express_sn = object.optString("express_sn");
        mm.logistics_phone = object.optString("logistics_phone");
        mm.shipping_id = object.optInt("shipping_id");
        return mm;
    }

}
