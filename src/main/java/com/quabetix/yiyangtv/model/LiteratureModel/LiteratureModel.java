/*
 * Sends the caller's map as request parameters to Literary/add. Once the base class callback has
 * parsed the reply, the delegate's success method runs only when the response code is 0.
 */
package com.quabetix.yiyangtv.model.LiteratureModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LiteratureModel extends BaseModel{
	public void addRelease(HashMap<String, Object>hashMap,final ILiteratureModelDelegate delegate) {
		ModelCallback mRequest = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject jo, com.belraria.framework.net.http.callback.RequestStatus status) {
				LiteratureModel.this.callback(url, jo, delegate);
				if(LiteratureModel.this.responStatus.code == 0){
					
					delegate.net4releaseSuccess();
				}
			}
		};
		mRequest.url("Literary/add");
		mRequest.type(JSONObject.class);
		// The map is sent exactly as given; no keys are added here.
		mRequest.params(hashMap);
		mRequest.method(1);
		aq.ajax(mRequest);
	}
}
