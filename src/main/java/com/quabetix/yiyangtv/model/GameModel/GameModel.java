/*
 * Loads the game list in pages of 10, with an optional title search. getGameList clears game_list
 * and sends page 0, while getMoreGameList sends the next page number and appends to the same list.
 * After each code-0 reply, hasNext is recomputed against the server count and the delegate
 * receives the whole accumulated list, so getGameList must run before getMoreGameList.
 */
package com.quabetix.yiyangtv.model.GameModel;

import android.text.TextUtils;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.quabetix.yiyangtv.protocol.GAME;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameModel extends BaseModel {
	
	/**
	 * True while game_list holds fewer games than the reply's count; a missing count reads as 0,
	 * which gives false.
	 */
	public boolean hasNext;
	private int pageSize=10,pageIndex;
	
	public ArrayList<GAME> game_list = new ArrayList<GAME>();
	
	// 游戏列表
	public void getGameList(String gameTitle,final IGameModelDelegate delegate) {
		
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject imgData, com.belraria.framework.net.http.callback.RequestStatus errMsg) {
				GameModel.this.callback(url, imgData, delegate);
				if (responStatus.code == 0) {
					// Cleared only on a code-0 reply, so a failed refresh keeps the old games.
					game_list.clear();
					JSONArray array = dataJson.optJSONArray("game_list");
					if (array !=null && array.length()>0) {
						for (int i =0; i< array.length(); i++) {
							GAME game = GAME.fromJson(array.optJSONObject(i));
							game_list.add(game);
						}
					}
					int total_num = dataJson.optInt("count");
					if (game_list.size() < total_num) {
						hasNext = true;
					} else {
						hasNext = false;
					}

					delegate.net4getGameListSuccess(game_list);
					
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Resets the counter so the next getMoreGameList sends p=1.
		pageIndex= 0;
		params.put("p", pageIndex);
		params.put("ps", pageSize);
		// TextUtils.isEmpty treats null and empty alike, so either one omits search_name and lists
		// all games.
		if (!TextUtils.isEmpty(gameTitle)) {
			params.put("search_name", gameTitle);
		}
		request.url("game/game_list").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
	// 更多游戏列表
	public void getMoreGameList(String gameTitle,final IGameModelDelegate delegate) {
		
		ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject imgData, com.belraria.framework.net.http.callback.RequestStatus errMsg) {
				GameModel.this.callback(url, imgData, delegate);
				if (responStatus.code == 0) {
					// Appends without clearing, so pages should be requested with the same
					// gameTitle as the getGameList call that started the list.
					JSONArray array = dataJson.optJSONArray("game_list");
					if (array !=null && array.length()>0) {
						for (int i =0; i< array.length(); i++) {
							GAME game = GAME.fromJson(array.optJSONObject(i));
							game_list.add(game);
						}
					}
					int total_num = dataJson.optInt("count");
					if (game_list.size() < total_num) {
						hasNext = true;
					} else {
						hasNext = false;
					}

					delegate.net4getGameListSuccess(game_list);
					
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		// Pre-increment: the first call after getGameList sends 1, then 2.
		params.put("p", ++pageIndex);
		params.put("ps", pageSize);
		if (!TextUtils.isEmpty(gameTitle)) {
			params.put("search_name", gameTitle);
		}
		request.url("game/game_list").type(JSONObject.class).params(params).method(1);
		aq.ajax(request);
	}
	
}
