/*
 * Loads the lottery prize catalogue and winners, pages through the user's own prizes, and performs
 * a draw. Responses are parsed into public lists that are handed to the delegate by reference, so
 * later appends show up in a list the delegate already holds. getPrizeList and getMePrizeList both
 * clear prize_list, so the catalogue and personal results share and replace each other.
 * getMoreMePrizeList appends the next page and depends on the page counter that getMePrizeList
 * resets, so it must follow a getMePrizeList call.
 */
package com.quabetix.yiyangtv.model.PrizeModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.PRIZE;
import com.quabetix.yiyangtv.protocol.PRIZE_BUTTON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 抽奖
 * 
 * 
 */
public class PrizeModel extends BaseModel {

	/**
	 * Shared by the catalogue and personal queries. Each fresh load clears it when its response
	 * arrives, not when the request is sent.
	 */
	public ArrayList<PRIZE> prize_list=new ArrayList<PRIZE>();		
	public ArrayList<PRIZE> win_lsit=new ArrayList<PRIZE>();
	public int count;
	/**
	 * Zero-based page index. getMePrizeList sets it to 0, and getMoreMePrizeList increments it
	 * before sending.
	 */
	private int p;//页码
	private int ps=10;//每页数量
	/**
	 * Set only by the personal-prize calls, by comparing the number of items held with the server
	 * count. getPrizeList leaves it unchanged.
	 */
	public boolean hasNext;//是否有下一页


	/**
	 * 获取抽奖列表
	 * @param delegate 
	 * @return void
	 */
	public void getPrizeList(final IPrizeModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PrizeModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					prize_list.clear();
					win_lsit.clear();
					
					// A missing key leaves its list empty.
					JSONArray ja=dataJson.optJSONArray("prize_list");
					for(int i=0;ja!=null&&i<ja.length();i++){
						PRIZE prize=PRIZE.fromJson(ja.optJSONObject(i));
						prize_list.add(prize);
					}
					
					JSONArray jaw=dataJson.optJSONArray("win_lsit");
					for(int i=0;jaw!=null&&i<jaw.length();i++){
						PRIZE prize=PRIZE.fromJson(jaw.optJSONObject(i));
						win_lsit.add(prize);
					}
					// optInt yields 0 when "count" is absent.
					count=dataJson.optInt("count");

					delegate.net4getPrizeListSuccess(prize_list,win_lsit,count);
				}
			}
		};
		// This request carries no parameters, unlike the personal-prize and draw requests.
		request.url("lottery/prize_list").type(JSONObject.class).method(1);
		aq.execute(request);

	}

	/**
	 * 获取我的奖品列表
	 * @param delegate 
	 * @return void
	 */
	public void getMePrizeList(final IPrizeModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PrizeModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					prize_list.clear();
					win_lsit.clear();
					
					JSONArray ja=dataJson.optJSONArray("prize_list");
					for(int i=0;ja!=null&&i<ja.length();i++){
						PRIZE prize=PRIZE.fromJson(ja.optJSONObject(i));
						prize_list.add(prize);
					}

					count=dataJson.optInt("count");
					
					// Example: with ps=10 and a count of 23, the first page holds 10, so hasNext
					// is true. After two more pages the list holds 23, so hasNext becomes false.
					if(prize_list.size()<count){
						hasNext=true;
					}else{
						hasNext=false;
					}
					
					// The personal query has no winners list, so null is passed in its place.
					delegate.net4getPrizeListSuccess(prize_list,null,count);
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		// Resetting here makes the next getMoreMePrizeList send page 1.
		p=0;
		vl.put("p", p);
		vl.put("ps", ps);
		request.url("Lottery/me_prize").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);

	}

	public void getMoreMePrizeList(final IPrizeModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PrizeModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0) {
					// Appends to the existing list without clearing, building on the pages already
					// loaded.
					JSONArray ja=dataJson.optJSONArray("prize_list");
					for(int i=0;ja!=null&&i<ja.length();i++){
						PRIZE prize=PRIZE.fromJson(ja.optJSONObject(i));
						prize_list.add(prize);
					}
					count=dataJson.optInt("count");
					
					if(prize_list.size()<count){
						hasNext=true;
					}else{
						hasNext=false;
					}
					
					delegate.net4getPrizeListSuccess(prize_list,null,count);
				}
			}
		};
		Map<String, Object> vl = new HashMap<String, Object>();
		// The pre-increment moves p forward when the request is sent, whether or not the response
		// later succeeds.
		vl.put("p", ++p);
		vl.put("ps", ps);
		request.url("Lottery/me_prize").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);

	}

	/**
	 * 抽奖
	 * @param event_id 赛程ID
	 * @param delegate
	 */
	public void prizing(int event_id, final IPrizeModelDelegate delegate) {
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, RequestStatus e) {
				PrizeModel.this.callback(url, jo, delegate);
				if (responStatus.code == 0){
					// The whole data object is mapped through the inherited Gson instance instead
					// of a fromJson method.
					PRIZE_BUTTON prize_button=mGson.fromJson(dataJson.toString(), PRIZE_BUTTON.class);
					delegate.net4prizingSuccess(prize_button);
				}
			}
		};
        Map<String, Object> vl = new HashMap<String, Object>();
        vl.put("event_id", event_id);
		request.url("lottery/lottery").type(JSONObject.class).params(vl).method(1);
		aq.execute(request);
	}
}
