/*
 * Ad entry parsed by one of two factories: fromJson reads tv_id and goods_id, while fromJsonCut
 * reads addtime and also stores url in url_cut. Both read type, ad_type, data and sort. The TYPE_
 * constants name codes 1 to 7, and neither factory checks values against them.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class GOODS_AD implements Serializable {


	public int ad_id;
	public int tv_id;
	public long addtime;
	public String url;
	public String ad_name;
	public int goods_id;


	public int ad_type;


	public static final int TYPE_NEWS = 1;
	public static final int TYPE_GOODS = 2;
	public static final int TYPE_WEB = 3;
	public static final int TYPE_LIVE = 4;
	public static final int TYPE_VIDEO = 5;
	public static final int TYPE_MU38 = 6;
	public static final int TYPE_H5 = 7;

	

	public String ad_content;
	public String ad_img;


	/**
	 * type and ad_type are separate keys, each read by both factories.
	 */
	public int type;
	public String url_cut;
	public String data;
	public int sort;

	/**
	 * Leaves url_cut and addtime unset, so url_cut is null and addtime is 0 for ads built here.
	 */
	public static GOODS_AD fromJson(JSONObject json) {
		GOODS_AD a = new GOODS_AD();
		a.ad_id = json.optInt("ad_id");
		a.tv_id = json.optInt("tv_id");
		a.ad_name = json.optString("ad_name");
		a.ad_content = json.optString("ad_content");
		a.goods_id = json.optInt("goods_id");
		a.ad_img = json.optString("ad_img");
		a.ad_type = json.optInt("ad_type");
		a.sort = json.optInt("sort");
		a.type=json.optInt("type");
		a.data=json.optString("data");
		a.url=json.optString("url");
		return a;
	}
    public static GOODS_AD fromJsonCut(JSONObject json) {
        GOODS_AD a = new GOODS_AD();
        a.ad_id = json.optInt("ad_id");
        // Cut ads keep "url" in url_cut as well as url.
        a.url=a.url_cut=json.optString("url");
        a.data=json.optString("data");
        a.ad_name = json.optString("ad_name");
        a.ad_content = json.optString("ad_content");
        a.type=json.optInt("type");
        a.ad_img = json.optString("ad_img");
        a.sort = json.optInt("sort");
        // Only this factory fills addtime; tv_id and goods_id stay 0 here.
        a.addtime = json.optLong("addtime");
        a.ad_type = json.optInt("ad_type");
        return a;
    }
}
