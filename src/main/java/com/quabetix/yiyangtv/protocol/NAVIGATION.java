/*
 * Holds one navigation entry; fromJson copies its id, name, image and url from keys of the same
 * names.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class NAVIGATION implements Serializable {
	public int nav_id;
	public String nav_name;
	public String nav_image;
	public String url;

	/**
	 * fromJson does not fill this, so it stays empty unless child entries are added to it after
	 * parsing.
	 */
	public ArrayList<NAVIGATION> navigation_child = new ArrayList<NAVIGATION>();

	public static NAVIGATION fromJson(JSONObject object) {
		NAVIGATION nav = new NAVIGATION();
		nav.nav_id = object.optInt("nav_id");
		nav.nav_name = object.optString("nav_name");
		nav.nav_image = object.optString("nav_image");
		nav.url = object.optString("url");
		return nav;
	}

}
