/*
 * Region tree node; formJson recurses into the city array, so each child is itself an AREA that
 * can hold further children.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AREA implements Serializable {
    public int id;
    public int parent_id;
    public String name;

	public ArrayList<AREA> citys = new ArrayList<>();

	public static AREA formJson(JSONObject json) {
		AREA area = new AREA();
		area.id = json.optInt("id");
		area.parent_id=json.optInt("parent_id");
		area.name = json.optString("name");

		JSONArray citys=json.optJSONArray("city");
		// Without a city array the node stays a leaf with an empty citys list.
		if(citys!=null){
			for(int i=0;i<citys.length();i++){
				AREA city=formJson(citys.optJSONObject(i));
				area.citys.add(city);
			}
		}

		return area;
	}
}
