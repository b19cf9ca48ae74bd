/*
 * Loads navigation categories and ads from the server and parses them into NAVIGATION and GOODS_AD
 * objects for an INavigationModelDelegate. Each request method builds a ModelCallback, sets its
 * relative URL, JSON type and parameters, and sends it through aq.ajax. The callback first runs
 * the inherited callback, then, only when responStatus.code is 0, parses dataJson and calls the
 * delegate. All three requests write the same navigation_list field. The two list requests also
 * share pageIndex and hasNext: getPrizeList resets pageIndex, which getMorePrizeList then
 * advances.
 */
package com.quabetix.yiyangtv.model.NavigationModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.belraria.framework.network.ajax.callback.BaseAjaxCallback;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NAVIGATION;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigationModel extends BaseModel {

    /**
     * Page number last sent by getMorePrizeList. getPrizeList sets it to 0, and each
     * getMorePrizeList call adds 1 before sending, so it advances even when that request later
     * fails.
     */
    private int pageIndex;
    private int pageSize = 10;
    /**
     * Set only by the list callbacks after a code 0 response; it stays false, its default, until
     * the first such response arrives.
     */
    public boolean hasNext;

    /**
     * Shared by all three requests: each successful response clears and refills it, and the
     * delegate receives this same instance rather than a copy.
     */
    public ArrayList<NAVIGATION> navigation_list=new ArrayList<NAVIGATION>();

    public void getIndex(final INavigationModelDelegate delegate) {

        ModelCallback<JSONObject> navigationIndexRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {

                // Runs first; the status check and parsing below read responStatus and dataJson
                // only after it. On a nonzero code nothing is parsed and no success method of the
                // delegate is called.
                NavigationModel.this.callback(url, jo, delegate);

                if (NavigationModel.this.responStatus.code == 0) {

                    ArrayList<GOODS_AD> ad_list=new ArrayList<GOODS_AD>();
                    // optJSONArray gives null when ad_list is missing or not an array, so the
                    // delegate then gets an empty ad list.
                    JSONArray ad_list_array = dataJson.optJSONArray("ad_list");
                    if (ad_list_array != null && ad_list_array.length() > 0) {
                        for (int i = 0; i < ad_list_array.length(); i++) {
                            GOODS_AD ad=GOODS_AD.fromJson(ad_list_array.optJSONObject(i));
                            ad_list.add(ad);
                        }
                    }
                    NavigationModel.this.navigation_list.clear();
                    JSONArray navigation_list_array = dataJson.optJSONArray("cate_list");
                    if (navigation_list_array != null && navigation_list_array.length() > 0) {
                        for (int i = 0; i < navigation_list_array.length(); i++) {
                            JSONObject navigationObject = navigation_list_array.optJSONObject(i);
                            NAVIGATION navigation_parent = NAVIGATION.fromJson(navigationObject);
                            // Entries from each category's childlist are appended to that parent's
                            // navigation_child; a missing or empty childlist adds none.
                            JSONArray navigation_list_child = navigationObject.optJSONArray("childlist");
                            if(navigation_list_child != null && navigation_list_child.length()>0){
                                for(int j=0;j<navigation_list_child.length();j++){
                                    NAVIGATION navigation_child=NAVIGATION.fromJson(navigation_list_child.optJSONObject(j));
                                    navigation_parent.navigation_child.add(navigation_child);
                                }
                            }
                            // navigation_list is cleared before parsing, so calling getIndex
                            // again replaces the categories.
                            NavigationModel.this.navigation_list.add(navigation_parent);
                        }

                    }

                    // Passes the field itself, so a later successful getIndex, getPrizeList or
                    // getMorePrizeList clears the list the delegate is holding.
                    delegate.net4getIndexSuccess(ad_list, NavigationModel.this.navigation_list);

                }
            }

        };
        // The index request carries no parameters, only the relative URL and the JSON response
        // type.
        BaseAjaxCallback requestJob = (BaseAjaxCallback) navigationIndexRequest.url("Navigation/index").type(JSONObject.class);
        requestJob.method(1);
        aq.ajax(navigationIndexRequest);
    }

    /**
     * Fetches the next page of entries for navigation_id; the callback replaces navigation_list
     * with just that page before calling net4getListSuccess.
     */
    public void getMorePrizeList(int navigation_id, final INavigationModelDelegate delegate) {

        ModelCallback<JSONObject> mdianinglistRequest = new ModelCallback<JSONObject>() {


            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {

                NavigationModel.this.callback(url, jo, delegate);

                if (NavigationModel.this.responStatus.code == 0) {

                    navigation_list.clear();
                    JSONArray newsListArray = dataJson.optJSONArray("navigation_list");
                    if (newsListArray != null && newsListArray.length() > 0) {
                        for (int i = 0; i < newsListArray.length(); i++) {
                            NAVIGATION navigations_list = NAVIGATION.fromJson(newsListArray.optJSONObject(i));
                            navigation_list.add(navigations_list);
                        }
                    }

                    // optInt gives 0 when count is missing, and any list size is at least 0, so
                    // hasNext is then false.
                    int count = dataJson.optInt("count");
                    if (navigation_list.size() >= count) {
                        hasNext = false;
                    } else {
                        hasNext = true;
                    }

                    delegate.net4getListSuccess(navigation_list);
                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Pre-increment: the first call after getPrizeList sends page 1, the next page 2.
        params.put("p", ++pageIndex);
        // Page size is fixed at 10 by the pageSize field; nav_id picks the category.
        params.put("ps", pageSize);
        params.put("nav_id", navigation_id);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) mdianinglistRequest.url("Navigation/navigation_list")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(mdianinglistRequest);
    }

    /**
     * Loads the first list for navigation_id and restarts paging; the callback parses entries the
     * same way as getMorePrizeList.
     */
    public void getPrizeList(int navigation_id,final INavigationModelDelegate delegate){
        ModelCallback<JSONObject> mdianinglistRequest = new ModelCallback<JSONObject>() {


            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {

                NavigationModel.this.callback(url, jo, delegate);

                if (NavigationModel.this.responStatus.code == 0) {

                    navigation_list.clear();
                    JSONArray newsListArray = dataJson.optJSONArray("navigation_list");
                    if (newsListArray != null && newsListArray.length() > 0) {
                        for (int i = 0; i < newsListArray.length(); i++) {
                            NAVIGATION navigation = NAVIGATION.fromJson(newsListArray.optJSONObject(i));
                            navigation_list.add(navigation);
                        }
                    }

                    // Example: count 25 with 10 entries received gives 10 < 25, so hasNext is
                    // true; count 10 with 10 entries gives false.
                    int count = dataJson.optInt("count");
                    if (navigation_list.size() >= count) {
                        hasNext = false;
                    } else {
                        hasNext = true;
                    }

                    delegate.net4getListSuccess(navigation_list);
                }
            }
        };
        // No page parameters are sent, so the server's defaults decide which page comes back;
        // pageIndex starts again, so the next getMorePrizeList asks for page 1.
        pageIndex = 0;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("nav_id", navigation_id);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) mdianinglistRequest.url("Navigation/navigation_list")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(mdianinglistRequest);
    }


}
