/*
 * Maps a shipping address between the server's JSON and request parameters: fromJson fills each
 * field from one object, and the two param builders turn the fields back into the maps sent when
 * adding or editing an address.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A shipping address: an address_list item, the "address" object, or the address keys of an order.
 */
public class SHIPADDRESS implements Serializable {
    public int address_id;
    public int is_default;//1 = default
    public String consignee;//收货人
    public String mobile;
    public int zipcode;//0 = none
    public String province;
    public String city;
    public String street;

    /**
     * Missing keys do not throw: optInt gives 0 and optString gives an empty string, so an absent
     * zipcode reads as 0, the no-zipcode value.
     */
    public static SHIPADDRESS fromJson(JSONObject json) {
        SHIPADDRESS a = new SHIPADDRESS();
        a.address_id = json.optInt("address_id");
        a.is_default = json.optInt("is_default");
        a.consignee = json.optString("consignee");
        a.mobile = json.optString("mobile");
        a.zipcode = json.optInt("zipcode");
        a.province = json.optString("province");
        a.city = json.optString("city");
        a.street = json.optString("street");
        return a;
    }

    /**
     * Params of user/add_address.
     */
    public HashMap<String, Object> getAddParams() {
        // Neither address_id nor is_default goes into these params; int fields go in boxed as
        // Integer. Since getEditParams starts from this map, a key added here is sent on edits
        // too.
        HashMap<String, Object> params = new HashMap<>();
        params.put("consignee", consignee);
        params.put("mobile", mobile);
        params.put("zipcode", zipcode);
        params.put("province", province);
        params.put("city", city);
        params.put("street", street);
        return params;
    }

    /**
     * Params of user/edit_address: the add params and the address_id.
     */
    public HashMap<String, Object> getEditParams() {
        HashMap<String, Object> params = getAddParams();
        params.put("address_id", address_id);
        return params;
    }
}
