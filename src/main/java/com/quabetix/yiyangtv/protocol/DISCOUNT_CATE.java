/*
 * Category entry with a sort value and parent link, read by fromJson; a missing parent_id reads as
 * 0.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class DISCOUNT_CATE implements Serializable {
	public int discount_id;
	public String class_name;
	public int sort;
	public int parent_id;
	public String img_url;
	
	public static DISCOUNT_CATE fromJson(JSONObject json) {
		DISCOUNT_CATE d = new DISCOUNT_CATE();
		d.discount_id = json.optInt("discount_id");
		d.class_name = json.optString("class_name");
		d.img_url=json.optString("img_url");
		// sort is copied as given; no ordering is applied here.
		d.sort = json.optInt("sort");
		d.parent_id = json.optInt("parent_id");
		return d;
	}
}
