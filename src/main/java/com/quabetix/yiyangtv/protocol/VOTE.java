/*
 * Holds one vote subject read from a JSON object. fromJson copies each known key with optInt or
 * optString, so a missing key becomes 0 or an empty string instead of throwing. fromJson does not
 * set is_vote, sum_vote, sum_vote_person or option_list, so they keep their defaults of false, 0,
 * 0 and an empty list.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class VOTE implements Serializable {
	public int subjectid;
	public int ismultiple;
	public int ischeckbox;
	public int credit;
	public String addtime;
	public String fromdate;
	public String subject;
	public String setting;
	public String todate;
	public int interval;
	public int enabled;
	public String template;
	public String description;
	public int listorder;
	public int allowguest;
	public int maxval;
	public int minval;
	public int allowview;
	public int optionnumber;
	public int votenumber;
	public String thumb;
	public int app_pc;
	public boolean is_vote;//是否投票
	public int user_id;
	
	public int is_join;
	public String nickname;
	public String userpic;
	public int sum_vote;
	public int sum_vote_person;
	/**
	 * Starts empty for every instance, and fromJson adds nothing to it.
	 */
	public ArrayList<VOTE_OPTION> option_list=new ArrayList<VOTE_OPTION>();
	public static VOTE fromJson(JSONObject jsonObject) {
		VOTE vote=new VOTE();
		vote.subjectid=jsonObject.optInt("subjectid");
		vote.ismultiple=jsonObject.optInt("ismultiple");
		vote.ischeckbox=jsonObject.optInt("ischeckbox");
		vote.credit=jsonObject.optInt("credit");
		vote.addtime=jsonObject.optString("addtime");
		vote.fromdate=jsonObject.optString("fromdate");
		try {
			// URLDecoder turns '+' into a space and %XX sequences into UTF-8 bytes, so "a+b%21"
			// becomes "a b!". A malformed % sequence throws, the catch prints it, and subject
			// stays null.
			vote.subject=URLDecoder.decode(jsonObject.optString("subject"),"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		vote.setting=jsonObject.optString("setting");
		vote.todate=jsonObject.optString("todate");
		vote.interval=jsonObject.optInt("interval");
		vote.enabled=jsonObject.optInt("enabled");
		vote.template=jsonObject.optString("template");
		vote.description=jsonObject.optString("description");
		vote.listorder=jsonObject.optInt("listorder");
		vote.allowguest=jsonObject.optInt("allowguest");
		vote.maxval=jsonObject.optInt("maxval");
		vote.minval=jsonObject.optInt("minval");
		vote.allowview=jsonObject.optInt("allowview");
		vote.optionnumber=jsonObject.optInt("optionnumber");
		vote.votenumber=jsonObject.optInt("votenumber");
		vote.thumb=jsonObject.optString("thumb");
		vote.app_pc=jsonObject.optInt("app_pc");
		vote.user_id=jsonObject.optInt("user_id");
		vote.nickname=jsonObject.optString("nickname");
		vote.userpic=jsonObject.optString("userpic");
		vote.is_join=jsonObject.optInt("is_join");
		return vote;
	}
	

}
