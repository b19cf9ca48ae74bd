/*
 * Wraps the request for the life list: it posts to life/life_list and waits for the response.
 * After the base class callback has parsed that response into responStatus and dataJson, a code of
 * 0 rebuilds life_list from the game_list array and passes it to the delegate.
 */
package com.quabetix.yiyangtv.model.LifeModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.LIFE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeModel extends BaseModel{
	public ArrayList<LIFE> life_list = new ArrayList<LIFE>();
	
	public void getLifeList(final ILifeModelDelegate delegate) {
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LifeModel.this.callback(url, jo, delegate);
				if(LifeModel.this.responStatus.code == 0){
					// The list is cleared before parsing, so a missing or empty game_list still
					// reaches the delegate, as an empty list.
					LifeModel.this.life_list.clear();
					JSONArray jsonArray = dataJson.optJSONArray("game_list");
					if(jsonArray !=null && jsonArray.length()>0){
						for(int i=0;i<jsonArray.length();i++){
							LIFE life = LIFE.fromJson(jsonArray.optJSONObject(i));
							LifeModel.this.life_list.add(life);
						}
					
						
					}
					// The delegate receives this same list object, so the next successful call
					// clears and refills what it holds.
					delegate.net4getLifeListSuccess(LifeModel.this.life_list);
				}
			}
		};
		mRequest.url("life/life_list");
		mRequest.type(JSONObject.class);
		mRequest.method(1);
		aq.ajax(mRequest);
	}
}
