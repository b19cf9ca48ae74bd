/*
 * Reply-capable record with a parent id and answer_list, parsed by fromJson from flat JSON keys.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class BRIDGE_HEART implements Serializable {
	public int id;
	public int user_id;
	public String content;
	public String time;
	public String username;
	public int parent_id;
	public String userpic;
	/**
	 * fromJson never fills answer_list; it starts empty for callers to populate.
	 */
	public ArrayList<BRIDGE_HEART> answer_list=new ArrayList<>();

	public static BRIDGE_HEART fromJson(JSONObject json) {
		BRIDGE_HEART bridge = new BRIDGE_HEART();
		bridge.id = json.optInt("id");
		bridge.user_id = json.optInt("user_id");
		bridge.content = json.optString("content");
		bridge.time = json.optString("time");
		bridge.username = json.optString("username");
		bridge.parent_id = json.optInt("parent_id");
		bridge.app_news_class_id = json.optInt("app_news_class_id");
		bridge.userpic = json.optString("userpic");
		return bridge;
	}
	/**
	 * Declared after fromJson yet still set by it, since field order in the class has no effect.
	 */
	public int app_news_class_id;

}
