/*
 * Holds one vote option read from JSON, where a missing key reads as 0 or an empty string. The
 * option text is URL-decoded as UTF-8 and stays null if decoding throws. is_select is not read
 * from JSON and starts false.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class VOTE_OPTION implements Serializable {
	public int optionid;
	public int subjectid;
	public String option;
	public String image;
	public int listorder;
	public int stat;
	public boolean is_select;

	public static VOTE_OPTION fromJson(JSONObject jsonObject) {
		VOTE_OPTION option = new VOTE_OPTION();
		option.optionid = jsonObject.optInt("optionid");
		option.subjectid = jsonObject.optInt("subjectid");
		try {
			option.option = URLDecoder.decode(jsonObject.optString("option"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		option.image = jsonObject.optString("image");
		option.listorder = jsonObject.optInt("listorder");
		option.stat = jsonObject.optInt("stat");
		return option;
	}
}
