/*
 * Holds one goods category read from JSON by from(), which copies four keys of the same names; a
 * missing key leaves 0 for the ints and an empty string for the text fields.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class GOODS_CATE implements Serializable{
	public int cate_id;
	public String cate_img;
	public int parent_id;
	public String cate_name;

	public static GOODS_CATE from(JSONObject obj){
		GOODS_CATE item = new GOODS_CATE();
		item.cate_img = obj.optString("cate_img");
		item.parent_id = obj.optInt("parent_id");
		item.cate_id = obj.optInt("cate_id");
		item.cate_name=obj.optString("cate_name");
		return item;
	}

}
