package com.quabetix.yiyangtv.model.LifeModel;

import com.belraria.framework.b.a.c_2;
import com.belraria.framework.b.a.d;
import com.quabetix.yiyangtv.protocol.LIFE;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeModel extends c_2{
	public ArrayList<LIFE> life_list = new ArrayList<LIFE>();
	
	public void getLifeList(final ILifeModelDelegate delegate) {
		d mRequest = new d<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.c.a.b.c_2 status) {
				LifeModel.this.callback(url, jo, delegate);
				// Only status 0 replaces the list; on other statuses the previous contents are
				// kept.
				if(LifeModel.this.responStatus.a == 0){
					// Cleared before parsing, so an empty or missing "game_list" still reports
					// success with an empty list.
					LifeModel.this.life_list.clear();
					JSONArray jsonArray = dataJson.optJSONArray("game_list");
					if(jsonArray !=null && jsonArray.length()>0){
						for(int i=0;i<jsonArray.length();i++){
							LIFE life = LIFE.fromJson(jsonArray.optJSONObject(i));
							LifeModel.this.life_list.add(life);
						}
					
						
					}
					// Passes the shared field itself, not a copy; a later call clears the same
					// list the delegate holds.
					delegate.net4getLifeListSuccess(LifeModel.this.life_list);
				}
			}
		};
		mRequest.url("life/life_list");
		mRequest.type(JSONObject.class);
		mRequest.method(1);
		aq.a(mRequest);
	}
}
