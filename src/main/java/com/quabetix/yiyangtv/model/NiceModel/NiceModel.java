/*
 * Sends collect and nice add/delete requests for an item id and reports success back through the
 * caller's delegate. Each public method builds a ModelCallback, fills a HashMap of parameters,
 * sets the endpoint on the callback and hands it to aq.ajax, so the result arrives later in
 * callback rather than as a return value. In every callback the base class callback runs first
 * with the raw response and the delegate. The success method is called only if responStatus.code
 * is 0 after that, so on any other code the delegate hears nothing from this class.
 */
package com.quabetix.yiyangtv.model.NiceModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.ADD_NICE;

import java.util.HashMap;

import org.json.JSONObject;

public class NiceModel extends BaseModel {
	/**
	 * Only the id is sent, and nothing is read from a successful reply.
	 */
	public void addCollect(final String id,final ICollectDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				NiceModel.this.callback(url, object, delegate);
				if (NiceModel.this.responStatus.code == 0) {					
					delegate.net4addCollectSuccess();
				}
			}
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		request.url("relsease/add_collect").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	public void delCollect(final String id,final ICollectDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				NiceModel.this.callback(url, object, delegate);
				if (NiceModel.this.responStatus.code == 0) {					
					delegate.net4DelCollectSuccess();
				}
			}
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		request.url("relsease/del_collect").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	/**
	 * userId is optional: -1 leaves "userid" out, so addNice("5", 2, -1, d) sends only id and
	 * type, while a userId of 8 also sends userid=8.
	 */
	public void addNice(final String id,final int type,final int userId,final INiceModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				NiceModel.this.callback(url, object, delegate);
				if (NiceModel.this.responStatus.code == 0) {					
					// The reply's dataJson is mapped by mGson into ADD_NICE; this is the only
					// success path here that hands data to the delegate.
					ADD_NICE add_nice = mGson.fromJson(dataJson.toString(), ADD_NICE.class);
					delegate.net4addNiceSuccess(add_nice);
				}
			}
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		
		params.put("id", id);
		params.put("type", type);
		if (userId!=-1) {
			params.put("userid", userId);
		}
		request.url("nice/add_nice").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	public void delNice(final String id,final int type,final INiceModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					RequestStatus result) {
				NiceModel.this.callback(url, object, delegate);
				if (NiceModel.this.responStatus.code == 0) {					
					delegate.net4DelNiceSuccess();
				}
			}
		};
		HashMap<String,Object> params = new HashMap<String,Object>();
		params.put("id", id);
		params.put("type", type);
		request.url("nice/del_nice").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
}
