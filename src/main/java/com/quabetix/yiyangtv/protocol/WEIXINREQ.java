/*
 * Copies the signed payment request parameters from the response's data.info object into string
 * fields. If info is absent, every field stays null and an empty item is returned.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class WEIXINREQ implements Serializable {
	public String sign;
	public String timeStamp;
	public String nonceStr;
	public String prepayId;
	public String packageValue;
	public String appId;
	public String partnerId;

	public static WEIXINREQ formJson(JSONObject jsonObject) {
		WEIXINREQ item = new WEIXINREQ();
		JSONObject data = jsonObject.optJSONObject("data");
		JSONObject info = data.optJSONObject("info");
		if (info != null) {
			item.sign = info.optString("sign");
			// JSON keys are all lowercase ("timestamp", "noncestr", and so on), while the fields
			// use camel case.
			item.timeStamp = info.optString("timestamp");
			item.nonceStr = info.optString("noncestr");
			item.prepayId = info.optString("prepayid");
			// The key "package" is stored as packageValue because package is a reserved word in
			// Java.
			item.packageValue = info.optString("package");
			item.appId = info.optString("appid");
			item.partnerId = info.optString("partnerid");
		}
		return item;
	}
}
