/*
 * Carries the routing fields of a pushed text message: model and message type choose the screen,
 * and article id chooses the item. Missing keys read as 0. Content is URL-decoded as UTF-8 and
 * stays null if decoding throws.
 */
package com.quabetix.yiyangtv.receiver;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class PushMessage implements Serializable {
	public int modelType;
	public int articleId;
	public int messageType;
	public String content;

	public static PushMessage fromJson(JSONObject jsonObject) {
		PushMessage item = new PushMessage();
		item.modelType = jsonObject.optInt("model_type");
		item.articleId = jsonObject.optInt("article_id");
		item.messageType = jsonObject.optInt("message_type");
		try {
			item.content = URLDecoder.decode(jsonObject.optString("content"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

}
