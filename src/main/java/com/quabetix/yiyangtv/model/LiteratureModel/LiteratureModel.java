package com.quabetix.yiyangtv.model.LiteratureModel;

import com.belraria.framework.b.a.c_2;
import com.belraria.framework.b.a.d;

import java.util.HashMap;

import org.json.JSONObject;

public class LiteratureModel extends c_2{
	public void addRelease(HashMap<String, Object>hashMap,final ILiteratureModelDelegate delegate) {
		d mRequest = new d<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.c.a.b.c_2 status) {
				LiteratureModel.this.callback(url, jo, delegate);
				// The base callback fills responStatus first; success is reported only when its
				// status is 0, with no data read.
				if(LiteratureModel.this.responStatus.a == 0){
					
					delegate.net4releaseSuccess();
				}
			}
		};
		mRequest.url("Literary/add");
		mRequest.type(JSONObject.class);
		// The caller's map is sent as is, so it must already hold every field the endpoint needs.
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.a(mRequest);
	}
}
