/*
 * Loads the home feed from index/new_index in pages of ps items and keeps the news, cut_ad and
 * home_ad entries in three public lists. getHomenewsList restarts at page 0 and replaces each
 * list, while getMorehomenewsList moves page forward and appends to them, so page carries over
 * between calls. On a response with status code 0, news entries are parsed with Gson and ads with
 * the two GOODS_AD factories. hasNext is then set from the server's count, and the delegate
 * receives the lists plus a CONFIG. Other status codes skip the parsing and the delegate call.
 */
package com.quabetix.yiyangtv.model.newhomemodel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsHomeModel extends BaseModel {
    /**
     * The delegate is handed these same list objects on every success, so later clears and appends
     * change what it already holds.
     */
    public ArrayList<NEWS> news_list = new ArrayList<>();
    public ArrayList<GOODS_AD> home_list = new ArrayList<>();
    public ArrayList<GOODS_AD> cut_list = new ArrayList<>();
    /**
     * Zero-based page index; getHomenewsList resets it to 0 and getMorehomenewsList bumps it
     * before each request.
     */
    private int page;
    private int ps = 10;
    /**
     * True while fewer news items are held than the server's count reports, e.g. 10 loaded of 25.
     */
    public boolean hasNext;

    public void getHomenewsList(final IHomeNewsModelDelegate delegate) {
        ModelCallback<JSONObject> mRequest = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, RequestStatus responseInfo) {
                // Runs the inherited callback with the delegate before the inherited responStatus
                // and dataJson are read here.
                NewsHomeModel.this.callback(url, response, delegate);
                if (responStatus.code == 0) {
                    // Clearing only after a status-0 reply keeps the previous items in place when
                    // the reply carries another code.
                    news_list.clear();
                    JSONArray newsArray = dataJson.optJSONArray("news_list");
                    // A missing news_list array makes this loop run zero times, leaving the list
                    // empty.
                    for (int i = 0; newsArray != null && i < newsArray.length(); i++) {
                        NEWS h = mGson.fromJson(newsArray.optJSONObject(i).toString(), NEWS.class);
                        news_list.add(h);
                    }
                    cut_list.clear();
                    JSONArray cutJsonArray = dataJson.optJSONArray("cut_ad");
                    if (cutJsonArray != null && cutJsonArray.length() > 0) {
                        for (int i = 0; i < cutJsonArray.length(); i++) {
                            // Cut entries go through fromJsonCut, which also reads addtime and
                            // copies url into url_cut.
                            GOODS_AD h = GOODS_AD.fromJsonCut(cutJsonArray.optJSONObject(i));
                            cut_list.add(h);
                        }
                    }
                    home_list.clear();
                    JSONArray homeJsonArray = dataJson.optJSONArray("home_ad");
                    if (homeJsonArray != null && homeJsonArray.length() > 0) {
                        for (int i = 0; i < homeJsonArray.length(); i++) {
                            GOODS_AD h = GOODS_AD.fromJson(homeJsonArray.optJSONObject(i));
                            home_list.add(h);
                        }
                    }
                    int count = dataJson.optInt("count");
                    CONFIG configdata=new CONFIG();
                    // Only the string appViews is set, not the int app_views, so getAppViews on
                    // this object reports 0.
                    configdata.appViews=dataJson.optString("app_views");
                    configdata.user_count=dataJson.optString("user_count");
                    // A missing count reads as 0 and gives false. With count 25, 10 items give
                    // true; after three pages (10+10+5) all 25 are held and it turns false.
                    if (news_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getNewsListSuccess(news_list, cut_list, home_list, configdata);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        page = 0;
        params.put("p", page);
        params.put("ps", ps);
        mRequest.url("index/new_index").type(JSONObject.class).params(params).method(1);
        aq.execute(mRequest);
    }

    public void getMorehomenewsList(final IHomeNewsModelDelegate delegate) {
        ModelCallback<JSONObject> mRequest = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject response, RequestStatus responseInfo) {
                NewsHomeModel.this.callback(url, response, delegate);
                if (responStatus.code == 0) {
                    // Unlike the first load nothing is cleared, so news, cut and home entries from
                    // this page are appended after those already held.
                    JSONArray newsArray = dataJson.optJSONArray("news_list");
                    for (int i = 0; newsArray != null && i < newsArray.length(); i++) {
                        NEWS h = mGson.fromJson(newsArray.optJSONObject(i).toString(), NEWS.class);
                        news_list.add(h);
                    }
                    JSONArray cutJsonArray = dataJson.optJSONArray("cut_ad");
                    if (cutJsonArray != null && cutJsonArray.length() > 0) {
                        for (int i = 0; i < cutJsonArray.length(); i++) {
                            GOODS_AD h = GOODS_AD.fromJsonCut(cutJsonArray.optJSONObject(i));
                            cut_list.add(h);
                        }
                    }
                    JSONArray homeJsonArray = dataJson.optJSONArray("home_ad");
                    if (homeJsonArray != null && homeJsonArray.length() > 0) {
                        for (int i = 0; i < homeJsonArray.length(); i++) {
                            GOODS_AD h = GOODS_AD.fromJson(homeJsonArray.optJSONObject(i));
                            home_list.add(h);
                        }
                    }
                    int count = dataJson.optInt("count");
                    CONFIG configdata=new CONFIG();
                    configdata.appViews=dataJson.optString("app_views");
                    configdata.user_count=dataJson.optString("user_count");
                    if (news_list.size() < count) {
                        hasNext = true;
                    } else {
                        hasNext = false;
                    }
                    delegate.net4getNewsListSuccess(news_list, cut_list, home_list, configdata);
                }

            }
        };
        HashMap<String, Object> params = new HashMap<>();
        // Advanced before sending, so the first call after getHomenewsList asks for p=1.
        page++;
        params.put("p", page);
        params.put("ps", ps);
        mRequest.url("index/new_index").type(JSONObject.class).params(params).method(1);
        aq.execute(mRequest);
    }
}
