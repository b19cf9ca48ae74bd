/*
 * Fetches the ad list from index/yidao for a delegate. On a zero response code each entry of the
 * yidao array becomes a GOODS_AD, ad_list is replaced and success is reported. Any other code
 * reports failure.
 */
package com.quabetix.yiyangtv.model.AdModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.GOODS_AD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdModel extends BaseModel {
	/**
	 * Holds the last successful result; the delegate receives this same list object.
	 */
	public ArrayList<GOODS_AD> ad_list = new ArrayList<GOODS_AD>();
	
	public void getAdList(final IAdModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,	com.belraria.framework.net.http.callback.RequestStatus status) {
				// The base callback runs first; the checks below read responStatus and dataJson
				// after it.
				AdModel.this.callback(url, object, delegate);
				if(AdModel.this.responStatus.code == 0)
				{
					ad_list.clear();
					JSONArray tmpJArray = AdModel.this.dataJson.optJSONArray("yidao");
					for (int i = 0; tmpJArray != null && i < tmpJArray.length(); i++) {
						GOODS_AD info = GOODS_AD.fromJson(tmpJArray.optJSONObject(i));
						ad_list.add(info);
					}
					delegate.net4getAdListSuccess(ad_list);
				}else
				{
					delegate.net4getAdListFailed();
				}
			}
		};
		request.url("index/yidao").type(JSONObject.class).method(0);
		aq.ajax(request);
	}
}
