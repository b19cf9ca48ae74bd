/*
 * Requests ad sections, a keyword search, mobile lists and the app configuration, handing each
 * request to aq.ajax and reporting to an IHomeModelDelegate. Every callback hands the response to
 * the inherited callback before reading the inherited responStatus and dataJson, and acts only on
 * code 0. Ad and search results are kept in public list fields that each successful response
 * clears and refills. As a result, getAdList only signals the delegate and the caller reads the
 * three ad lists itself, while search_list is both stored and passed. Mobile lists and the config
 * are built fresh for each response and are not kept on the model.
 */
package com.quabetix.yiyangtv.model.HomeModel;

import android.text.TextUtils;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.quabetix.yiyangtv.protocol.CONFIG;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.MOBILE;
import com.quabetix.yiyangtv.protocol.SEARCH;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeModel extends BaseModel {

    /**
     * Filled from the response's "head" array by getAdList, and public so the delegate can read it
     * after net4getAdListSuccess.
     */
    public ArrayList<GOODS_AD> head_ad_list = new ArrayList<>();

    /**
     * Filled from the "hand" array in the same way.
     */
    public ArrayList<GOODS_AD> hand_ad_list = new ArrayList<>();

    /**
     * Filled from the "foot" array in the same way.
     */
    public ArrayList<GOODS_AD> foot_ad_list = new ArrayList<>();

  public void getNewHomeList() {
    }

    public void getAdList(final IHomeModelDelegate delegate) {

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HomeModel.this.callback(url, jsonObject, delegate);
                // The three ad lists are cleared on each successful response, so calling
                // getAdList again replaces the existing entries.
                if (responStatus.code == 0) {
                    head_ad_list.clear();
                    hand_ad_list.clear();
                    foot_ad_list.clear();

                    JSONArray head = dataJson.optJSONArray("head");

                    // A missing or empty section is skipped and leaves its list empty.
                    if (null != head && head.length() > 0)

                        for (int i = 0; i < head.length(); i++) {

                            // Elements are parsed in array order, so each list keeps the order in
                            // which the server sent the items.
                            GOODS_AD ad = GOODS_AD.fromJson(head.optJSONObject(i));

                            head_ad_list.add(ad);

                        }


                    JSONArray hand = dataJson.optJSONArray("hand");

                    if (null != hand && hand.length() > 0)

                        for (int i = 0; i < hand.length(); i++) {

                            GOODS_AD ad = GOODS_AD.fromJson(hand.optJSONObject(i));

                            hand_ad_list.add(ad);

                        }


                    JSONArray foot = dataJson.optJSONArray("foot");

                    if (null != foot && foot.length() > 0)

                        for (int i = 0; i < foot.length(); i++) {

                            GOODS_AD ad = GOODS_AD.fromJson(foot.optJSONObject(i));

                            foot_ad_list.add(ad);

                        }

                    // The delegate gets no arguments; it must read head_ad_list, hand_ad_list and
                    // foot_ad_list, which are already refilled at this point.
                    delegate.net4getAdListSuccess();
                }
            }
        };

        // No parameters are set for this request.
        request.url("index/home_ad").type(JSONObject.class).method(1);

        aq.ajax(request);


    }


    /**
     * Results of the latest searchHome call, merged from four response arrays and tagged by type.
     */
    public ArrayList<SEARCH> search_list = new ArrayList<>();//search

    public void searchHome(String content, final IHomeModelDelegate delegate) {


        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HomeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // Cleared first so that each search replaces the previous results instead of
                    // extending them.
                    search_list.clear();

                    JSONArray news_list = dataJson.optJSONArray("news_list");

                    if (null != news_list && news_list.length() > 0)

                        for (int i = 0; i < news_list.length(); i++) {

                            SEARCH search = SEARCH.fromJson(news_list.optJSONObject(i));
                            // Sections are appended in a fixed order, and each item gets a type
                            // tag after parsing: news 1, goods 2, live 3, video 4. For example, a
                            // response with two news items and one video item yields a list whose
                            // types read 1, 1, 4, with the video last.
                            search.type = 1;
                            search_list.add(search);

                        }


                    JSONArray goods_list = dataJson.optJSONArray("goods_list");

                    if (null != goods_list && goods_list.length() > 0)

                        for (int i = 0; i < goods_list.length(); i++) {

                            SEARCH search = SEARCH.fromJson(goods_list.optJSONObject(i));

                            search.type = 2;

                            search_list.add(search);

                        }


                    JSONArray live_list = dataJson.optJSONArray("live_list");

                    if (null != live_list && live_list.length() > 0)

                        for (int i = 0; i < live_list.length(); i++) {

                            SEARCH search = SEARCH.fromJson(live_list.optJSONObject(i));
                            search.type = 3;
                            search_list.add(search);

                        }

                    JSONArray video_list = dataJson.optJSONArray("video_list");

                    if (null != video_list && video_list.length() > 0)

                        for (int i = 0; i < video_list.length(); i++) {

                            SEARCH search = SEARCH.fromJson(video_list.optJSONObject(i));

                            search.type = 4;

                            search_list.add(search);

                        }

                    // The delegate receives the same search_list instance that is stored on the
                    // model.
                    delegate.net4getSearchListSuccess(search_list);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("keyword", content);
        request.url("index/search").type(JSONObject.class).params(params).method(1);
        aq.ajax(request);

    }


    /**
     * 获取热门列表
     *
     * @param delegate
     */
    public void getHotMobile(String keyword, final IHomeModelDelegate delegate) {

        // TextUtils.isEmpty treats both null and "" as empty, so either one sends the request to
        // "index/mobile_list" with no parameters. Any other keyword selects "index/mobile_search".
        String _url = !TextUtils.isEmpty(keyword) ? "index/mobile_search" : "index/mobile_list";

        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HomeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // Both lists are created per response, so earlier results are never mixed in
                    // and nothing is kept on the model.
                    ArrayList<MOBILE> hot_mobile_list = new ArrayList<>();
                    ArrayList<MOBILE> mobile_list = new ArrayList<>();
                    // The same two keys, "is_hot" and "mobile_list", are parsed whichever endpoint
                    // was called.
                    JSONArray hot_list = dataJson.optJSONArray("is_hot");
                    if (hot_list != null && hot_list.length() > 0) {
                        for (int i = 0; i < hot_list.length(); i++) {
                            MOBILE mobile = MOBILE.fromJson(hot_list.optJSONObject(i));
                            hot_mobile_list.add(mobile);
                        }
                    }

                    JSONArray mobile_arry = dataJson.optJSONArray("mobile_list");
                    if (mobile_arry != null && mobile_arry.length() > 0) {
                        for (int i = 0; i < mobile_arry.length(); i++) {
                            MOBILE mobile = MOBILE.fromJson(mobile_arry.optJSONObject(i));
                            mobile_list.add(mobile);
                        }
                    }
                    delegate.net4getMobileListSuccess(hot_mobile_list, mobile_list);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();

        // Uses the same emptiness test as the URL choice, so the keyword is sent exactly when the
        // search endpoint is used.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }


        request.url(_url).type(JSONObject.class).params(params).method(1);
        aq.ajax(request);

    }

    /**
     * 获取APP配置
     *
     * @param delegate
     */
    public void getAppConfig(final IHomeModelDelegate delegate) {
        ModelCallback<JSONObject> request = new ModelCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jsonObject, RequestStatus errMessage) {
                HomeModel.this.callback(url, jsonObject, delegate);
                if (responStatus.code == 0) {
                    // The whole data object is parsed as one CONFIG and passed straight to the
                    // delegate.
                    CONFIG mobile = CONFIG.fromJson(dataJson);
                    delegate.net4getAppConfigSuccess(mobile);
                }
            }
        };
        request.url("index/app_config").type(JSONObject.class).method(1);
        aq.ajax(request);
    }

}
