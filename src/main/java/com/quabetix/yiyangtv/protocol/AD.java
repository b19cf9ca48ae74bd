/*
 * Image ad record built by fromJson, whose ad_img doubles as the ImageItem URL; list holds
 * ImageItem entries that fromJson never fills.
 */
package com.quabetix.yiyangtv.protocol;

import com.quabetix.yiyangtv.widget.multiImageView.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class AD implements ImageItem, Serializable {

	public int ad_id;
	public int ad_type;
	public int ad_sort;
	public String ad_img;
	public String ad_url;

	public static final int INDEX_AD = 1;

	public ArrayList<ImageItem> list = new ArrayList<>();

	/**
	 * optInt yields 0 for any missing numeric key.
	 */
	public static AD fromJson(JSONObject json) {
		AD ad = new AD();
		ad.ad_id = json.optInt("ad_id");
		ad.ad_type = json.optInt("ad_type");
		ad.ad_sort = json.optInt("ad_sort");
		ad.ad_img = json.optString("ad_img");
		ad.ad_url = json.optString("ad_url");
		return ad;
	}

	@Override
	public String getImageUrl() {
		return ad_img;
	}
}
