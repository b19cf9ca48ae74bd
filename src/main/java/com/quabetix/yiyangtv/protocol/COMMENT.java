/*
 * Comment record mapped from JSON, plus a second factory that builds a separate instance carrying
 * only collect and nices counters. fromJson URL-decodes the content as UTF-8 and copies the other
 * keys directly. Equality is by app_comments_id, so list lookups such as contains or remove match
 * a comment by id alone.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class COMMENT implements Serializable {

	public int app_comments_id;
	public int article_id;
	public int relsease_id;
	public int db_video_id;
	public int db_live_id;
	public int dis_id;
	public int comment_type;
	public int db_goods_id;
	public int db_tv_id;
	public int user_id;
	public int parent_id;
	public int parent_user_id;
	public int is_del;
	public int approved;
	public String content;
	public String date;
	
	public static final int REPLY_NEWS = 0;
	public static final int REPLY_COMMENT = 1;
	public static final int REPLY_REPLY = 2;
	public static final int REPLY_DEL = 3;
	public static final int COMMENT_DEL = 4;
	
	
	public String author;
	public String author_ip;
	public String userpic;
	public String title;
	public String author_email;
	public int is_collect;
	public int collect_count;
	public int is_nices;
	public int nices_count;

	/**
	 * fromJson fills neither replyList nor by_nickname, so both keep their initial values.
	 */
	public ArrayList<COMMENT> replyList = new ArrayList<COMMENT>();
	public String by_nickname="";

	public static COMMENT fromJson(JSONObject json) {
		COMMENT c = new COMMENT();
		c.app_comments_id = json.optInt("app_comments_id");
		c.article_id = json.optInt("article_id");
		c.relsease_id = json.optInt("relsease_id");
		c.db_video_id = json.optInt("db_video_id");
		c.db_live_id = json.optInt("db_live_id");
		c.dis_id = json.optInt("dis_id");
		c.comment_type = json.optInt("comment_type");
		c.db_goods_id = json.optInt("db_goods_id");
		c.db_tv_id = json.optInt("db_tv_id");
		c.user_id = json.optInt("user_id");
		c.parent_id = json.optInt("parent_id");
		c.parent_user_id = json.optInt("parent_user_id");

		c.is_del = json.optInt("is_del");
		c.approved = json.optInt("approved"); 
		c.userpic = json.optString("userpic");
		c.author_email = json.optString("author_email");

		// For example "a+b%21" decodes to "a b!". If decoding throws, the trace is printed,
		// content stays null and the remaining fields are still read.
		try {

			c.content = URLDecoder.decode(json.optString("content"), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}


		c.author_ip = json.optString("author_ip");
		c.author = json.optString("author");

		c.date = json.optString("date");
		
		c.title = json.optString("title");
		
		return c;
	}

	/**
	 * Returns a fresh COMMENT with only the four counters set; its ids stay 0, so equals matches
	 * it with any other comment whose app_comments_id is also 0.
	 */
	public static COMMENT fromJson2BottomData(JSONObject json) {
		COMMENT c = new COMMENT();
		c.is_collect = json.optInt("is_collect");
		c.collect_count = json.optInt("collect_count");
		c.is_nices = json.optInt("is_nices");
		c.nices_count = json.optInt("nices_count");
		return c;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof COMMENT){
			if(((COMMENT)o).app_comments_id == this.app_comments_id){
				return true;
			}
		}
		// Different ids or a non-COMMENT argument fall back to Object identity.
		return super.equals(o);
	}
}
