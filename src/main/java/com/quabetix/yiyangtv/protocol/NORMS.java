/*
 * Holds one product spec row parsed by fromJson from six keys that match the field names.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class NORMS implements Serializable{
    public int norms_id;
    public int goods_id;
    public double norms_price;
    public String n_name;//商品名称
    public int goods_number;//商品库存
    public double market_price;//商品原价

    /**
     * The two prices come from optDouble, which gives NaN rather than 0 when the key is missing or
     * not numeric; the int fields fall back to 0.
     */
    public static NORMS fromJson(JSONObject object){
        NORMS ms=new NORMS();
        ms.norms_id=object.optInt("norms_id");
        ms.goods_id=object.optInt("goods_id");
        ms.norms_price=object.optDouble("norms_price");
        ms.n_name=object.optString("n_name");
        ms.goods_number=object.optInt("goods_number");
        ms.market_price=object.optDouble("market_price");
        return ms;
    }
}
