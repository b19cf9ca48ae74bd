/*
 * Pages through a heart list from Heart/heart_list and posts new entries to Heart/ask_question.
 * getBridgeList restarts at page 0 and replaces bridge_list; getMoreBridgeList advances pageIndex
 * and appends, so it follows a getBridgeList call with the same type and class id. Each reply
 * entry becomes a BRIDGE_HEART whose answer array is parsed into its answer_list. hasNext is
 * recomputed from the heart_sum total. Results reach the delegate only when the response code is
 * zero.
 */
package com.quabetix.yiyangtv.model.BridgeModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.BRIDGE_HEART;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeModel extends BaseModel{

	/**
	 * Entries requested per page, sent as ps.
	 */
	private int pageSize = 10;
	/**
	 * Zero-based page last requested; getBridgeList resets it to 0, and each getMoreBridgeList
	 * increments it before sending.
	 */
	private int pageIndex;
	/**
	 * True while fewer entries are loaded than heart_sum reports. For example, with heart_sum 25
	 * and 10 per page it is true after pages 0 and 1, and false once page 2 brings the count to
	 * 25.
	 */
	public boolean hasNext;
	public ArrayList<BRIDGE_HEART> bridge_list = new ArrayList<BRIDGE_HEART>();
	
	public void getBridgeList(int _type,String classId,final IBridgeModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				BridgeModel.this.callback(url, object, delegate);
				if(BridgeModel.this.responStatus.code == 0)
				{
					// A fresh first page replaces whatever earlier pages had loaded.
					bridge_list.clear();
					JSONArray tmpJArray = BridgeModel.this.dataJson.optJSONArray("heart_list");
					for (int i = 0; tmpJArray != null && i < tmpJArray.length(); i++) {
						BRIDGE_HEART item = BRIDGE_HEART.fromJson(tmpJArray.optJSONObject(i));
						// The same entry is read again for its answer array; each answer is parsed
						// as another BRIDGE_HEART and added to the parent's answer_list.
						JSONObject tmpObject = tmpJArray.optJSONObject(i);
						JSONArray answerArray = tmpObject.optJSONArray("answer");
						if(answerArray != null && answerArray.length() > 0){
							for (int j = 0; j < answerArray.length(); j++) {
								BRIDGE_HEART item_child = BRIDGE_HEART.fromJson(answerArray.optJSONObject(j));
								item.answer_list.add(item_child);
							}
						}
						bridge_list.add(item);
					}
					// optInt yields 0 when heart_sum is missing, which makes hasNext false.
					int totalSize = BridgeModel.this.dataJson.optInt("heart_sum");
					if(bridge_list.size() < totalSize)
					{
						hasNext = true;
					}else
					{
						hasNext = false;
					}
					delegate.net4getBridgeListSuccess(bridge_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		pageIndex = 0;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		params.put("type", _type);
		params.put("app_news_class_id", classId);
		request.url("Heart/heart_list").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	public void getMoreBridgeList(int _type,String classId,final IBridgeModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				BridgeModel.this.callback(url, object, delegate);
				if(BridgeModel.this.responStatus.code == 0)
				{
					JSONArray tmpJArray = BridgeModel.this.dataJson.optJSONArray("heart_list");
					for (int i = 0; tmpJArray != null && i < tmpJArray.length(); i++) {
						BRIDGE_HEART item = BRIDGE_HEART.fromJson(tmpJArray.optJSONObject(i));
						JSONObject tmpObject = tmpJArray.optJSONObject(i);
						JSONArray answerArray = tmpObject.optJSONArray("answer");
						if(answerArray != null && answerArray.length() > 0){
							for (int j = 0; j < answerArray.length(); j++) {
								BRIDGE_HEART item_child = BRIDGE_HEART.fromJson(answerArray.optJSONObject(j));
								item.answer_list.add(item_child);
							}
						}
						// Appends to the pages already loaded, so the delegate gets the whole
						// accumulated list each time.
						bridge_list.add(item);
					}
					int totalSize = BridgeModel.this.dataJson.optInt("heart_sum");
					if(bridge_list.size() < totalSize)
					{
						hasNext = true;
					}else
					{
						hasNext = false;
					}
					delegate.net4getBridgeListSuccess(bridge_list);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		pageIndex++;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		params.put("type", _type);
		params.put("app_news_class_id", classId);
		request.url("Heart/heart_list").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	public void addBridge(int _parent_id,String _content, String _app_news_class_id,final IBridgeModelDelegate delegate){
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object,
					com.belraria.framework.net.http.callback.RequestStatus status) {
				BridgeModel.this.callback(url, object, delegate);
				if(BridgeModel.this.responStatus.code == 0)
				{
					// The whole data object of the reply is parsed as the new entry; its answer
					// array is not read here.
					BRIDGE_HEART item = BRIDGE_HEART.fromJson(BridgeModel.this.dataJson);
					delegate.net4addHeartSuccess(item);
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parent_id", _parent_id);
		params.put("content", _content);
		params.put("app_news_class_id", _app_news_class_id);
		request.url("Heart/ask_question").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
}
