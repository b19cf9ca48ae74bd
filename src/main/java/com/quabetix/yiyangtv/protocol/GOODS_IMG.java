/*
 * Holds one goods image record that fromJson builds from five keys of the same names; a missing
 * key gives 0 or an empty string.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class GOODS_IMG implements Serializable {

    public int img_id;
    public int goods_id;
    public String img_url;
    public String thumb_url;
    public String img_desc;
    /**
     * Not read by fromJson, so isLocal starts false and local_path starts null until code assigns
     * them directly.
     */
    public boolean isLocal;
    public String local_path;

    public static GOODS_IMG fromJson(JSONObject object){
        GOODS_IMG mm=new GOODS_IMG();
        mm.img_id=object.optInt("img_id");
        mm.goods_id=object.optInt("goods_id");
        mm.img_url=object.optString("img_url");
        mm.thumb_url=object.optString("thumb_url");
        mm.img_desc=object.optString("img_desc");
        return mm;
    }
}
