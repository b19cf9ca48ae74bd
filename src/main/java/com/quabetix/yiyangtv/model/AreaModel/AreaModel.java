/*
 * Loads the city list either from the user/city_list endpoint or from the bundled city_list.json
 * asset. Each entry becomes an AREA, and areaList is passed to the delegate. Both paths add into
 * the same areaList field and call only net4AreaListSuccess; neither has a failure callback.
 */
package com.quabetix.yiyangtv.model.AreaModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.Utils.AssetUtils;
import com.quabetix.yiyangtv.protocol.AREA;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaModel extends BaseModel{

	private ArrayList<AREA> areaList = new ArrayList<AREA>();
	
	public void getAreaList(final IAreadModeDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				AreaModel.this.callback(url, object, delegate);
				if (AreaModel.this.responStatus.code == 0) {
					try {
						// getJSONArray throws when city_list is absent; the catch below then only
						// prints the trace, so the delegate hears nothing.
						JSONArray tmpJArray = AreaModel.this.dataJson.getJSONArray("city_list");
						if(tmpJArray != null){
							if (tmpJArray.length() > 0){
								for (int i = 0; i < tmpJArray.length(); i++) {
									AREA area =AREA.formJson(tmpJArray.optJSONObject(i));
									areaList.add(area);
								}
							}
						}
						delegate.net4AreaListSuccess(areaList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		request.url("user/city_list").type(JSONObject.class).method(0);
		aq.ajax(request);
	}
	
	public void getLocalAreaList(final IAreadModeDelegate delegate){
		// The asset is expected to nest the array under data, then city_list.
		JSONObject object = AssetUtils.getJson("city_list.json");
		// With no readable asset the method returns without calling the delegate.
		if(object != null){
			JSONObject dataJson = object.optJSONObject("data");
			JSONArray tmpJArray = dataJson.optJSONArray("city_list");
			if(tmpJArray != null){
				if (tmpJArray.length() > 0){
					for (int i = 0; i < tmpJArray.length(); i++) {
						AREA area =AREA.formJson(tmpJArray.optJSONObject(i));
						areaList.add(area);
					}
				}
			}
			delegate.net4AreaListSuccess(areaList);
		}
	}
	
	
}
