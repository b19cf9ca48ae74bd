/*
 * Game listing entry read by fromJson; game_id is numeric, and name, image URL, add time and link
 * are strings taken as given.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class GAME implements Serializable {
	public int game_id;
	public String game_name;
	public String image_url;
	public String add_time;
	public String url;

	public static GAME fromJson(JSONObject json) {
		GAME g = new GAME();
		g.game_id = json.optInt("game_id");
		g.game_name = json.optString("game_name");
		g.image_url = json.optString("image_url");
		g.add_time = json.optString("add_time");
		g.url=json.optString("url");
		return g;
	}

}
