/*
 * Requests news lists, news and travel details, related news, and collect or uncollect actions
 * from the server, and hands the results to an INewsModelDelegate or ICollectDelegate. Every
 * method builds a ModelCallback with a relative URL, JSON type and parameters and sends it through
 * aq.ajax. Its callback runs the inherited callback first and, only when responStatus.code is 0,
 * parses dataJson where there is a result and calls the delegate. getNewsList and getMoreNewsList
 * share news_list, ad_list, pageIndex and hasNext: the first call clears and restarts them, and
 * each later call appends the next page.
 */
package com.quabetix.yiyangtv.model.NewsModel;

import com.belraria.framework.model.base.BaseModel;
import com.belraria.framework.model.base.ModelCallback;
import com.belraria.framework.net.http.callback.RequestStatus;
import com.belraria.framework.network.ajax.callback.BaseAjaxCallback;
import com.quabetix.yiyangtv.protocol.GOODS_AD;
import com.quabetix.yiyangtv.protocol.NEWS;
import com.quabetix.yiyangtv.protocol.NEWS_DETAIL;
import com.quabetix.yiyangtv.protocol.TRAVEL_DETAIL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻
 */
public class NewsModel extends BaseModel {

    /**
     * Page number sent as p. getNewsList sets it to 0, and each getMoreNewsList call adds 1 before
     * sending, so pages go 0, 1, 2 and the count advances even if a request fails.
     */
    private int pageIndex;
    private int pageSize = 10;
    public boolean hasNext;
    /**
     * Values for class_type: TYPE_CLASS sends app_news_class_id, TYPE_SEARCH sends it plus tag,
     * and TYPE_COLLECT or any other value sends neither. class_type is also sent as type unless
     * newsClass is "3".
     */
    public static final int TYPE_CLASS = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_COLLECT = 3;

    /**
     * Grows across getNewsList and the getMoreNewsList calls that follow it. The delegate receives
     * this instance, not a copy, so a later getNewsList success clears what it holds.
     */
    public ArrayList<NEWS> news_list = new ArrayList<NEWS>();

    /**
     * Filled from newsfirst only by getNewsList; getMoreNewsList passes it on unchanged.
     */
    public ArrayList<GOODS_AD> ad_list = new ArrayList<GOODS_AD>();

    /**
     * 获取文章详情
     */
    public void getNewsDetails(String newsId, final INewsModelDelegate delegate) {
        // Detail request for one news item; the callback converts the whole data object into a
        // NEWS_DETAIL.
        ModelCallback<JSONObject> geolocationGetCityRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                // Runs first, as in every method here; responStatus and dataJson are read only
                // after it, and a nonzero code skips parsing and the delegate.
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {

                    // The whole data object is turned into a string and parsed by Gson into
                    // NEWS_DETAIL.
                    NEWS_DETAIL news_detail= mGson.fromJson(dataJson.toString(), NEWS_DETAIL.class);

                    delegate.net4getNewsDetailsSuccess(news_detail);

                }
            }

        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("news_id",newsId);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) geolocationGetCityRequest
                .url("news/news")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(geolocationGetCityRequest);

    }

    /**
     * 获取有关文章详情
     */
    public void getAboutNews(String newsId, final INewsModelDelegate delegate) {
        ModelCallback<JSONObject> getAboutNewsRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {
                    // Builds a new list on each call instead of using news_list, so related news
                    // never disturbs the paged list; a missing news_list key gives an empty
                    // result.
                    ArrayList<NEWS> newslist=new ArrayList<NEWS>();
                    JSONArray arr=dataJson.optJSONArray("news_list");
                    if (arr != null) {
                        for(int i=0;i<arr.length();i++){
                            NEWS news=mGson.fromJson(arr.optJSONObject(i).toString(), NEWS.class);
                            newslist.add(news);
                        }
                    }

                    delegate.net4getAboutNewsSuccess(newslist);


                }
            }

        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("news_id",newsId);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) getAboutNewsRequest
                .url("news/news_brother")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(getAboutNewsRequest);

    }

    /**
     * 获取新闻列表
     */
    public void getNewsList(int class_type, String theme, String app_news_class_id, String newsClass, final INewsModelDelegate delegate) {
        // First page of news: the callback replaces news_list and ad_list, then sets hasNext by
        // comparing the list size with count.
        ModelCallback<JSONObject> geolocationGetCityRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {

                    // A fresh list request replaces earlier news and ads.
                    NewsModel.this.news_list.clear();
                    NewsModel.this.ad_list.clear();
                    JSONArray newsListArray = dataJson.optJSONArray("news_list");
                    if (newsListArray != null && newsListArray.length() > 0) {
                        for (int i = 0; i < newsListArray.length(); i++) {
                            NEWS news = mGson.fromJson(newsListArray.optJSONObject(i).toString(), NEWS.class);
                            NewsModel.this.news_list.add(news);
                        }
                    }

                    // Entries under newsfirst are parsed as GOODS_AD into ad_list, which the
                    // delegate receives together with the news.
                    JSONArray newsFirstListArray = dataJson.optJSONArray("newsfirst");
                    if (newsFirstListArray != null && newsFirstListArray.length() > 0) {
                        for (int i = 0; i < newsFirstListArray.length(); i++) {
                            GOODS_AD ad = GOODS_AD.fromJson(newsFirstListArray.optJSONObject(i));
                            NewsModel.this.ad_list.add(ad);
                        }
                    }

                    // Example: count 23 and a first page of 10 gives hasNext true; after two more
                    // pages of 10 and 3 the list holds 23 and hasNext turns false. A missing count
                    // reads as 0, so hasNext is false.
                    int count = dataJson.optInt("count");
                    if (NewsModel.this.news_list.size() >= count) {
                        hasNext = false;
                    } else {
                        hasNext = true;
                    }

                    delegate.net4getNewsListSuccess(NewsModel.this.news_list, NewsModel.this.ad_list);



                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Resetting here makes this request page 0 and the next getMoreNewsList request page 1.
        pageIndex=0;
        params.put("p", pageIndex);
        params.put("ps", pageSize);
        // Other class_type values, TYPE_COLLECT included, add no class id or tag parameter but are
        // still sent as type below.
        switch (class_type){

            case TYPE_CLASS:

                params.put("app_news_class_id", app_news_class_id);

                break;
            case TYPE_SEARCH:

                params.put("app_news_class_id", app_news_class_id);
                params.put("tag",theme);

                break;
        }

        // newsClass must not be null, since equals is called on it; an empty string leaves out the
        // class parameter.
        if(!newsClass.equals("")){

            params.put("class", newsClass);
        }

        // A newsClass of "3" forces type 3 whatever class_type was passed; getMoreNewsList applies
        // the same override.
        if(newsClass.equals("3")){

            params.put("type",3);
        }else {

            params.put("type",class_type);
        }

        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) geolocationGetCityRequest
                .url("news/news_list")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(geolocationGetCityRequest);

    }

    /**
     * Next page for the same filters. The caller passes the arguments it used for getNewsList
     * again, since only pageIndex carries over between calls.
     */
    public void getMoreNewsList(int class_type, String theme, String app_news_class_id,String newsClass, final INewsModelDelegate delegate){
        ModelCallback<JSONObject> geolocationGetCityRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {

                    // Appends to news_list without clearing it, and leaves ad_list as the first
                    // page filled it.
                    JSONArray newsListArray = dataJson.optJSONArray("news_list");
                    if (newsListArray != null && newsListArray.length() > 0) {
                        for (int i = 0; i < newsListArray.length(); i++) {
                            NEWS news = mGson.fromJson(newsListArray.optJSONObject(i).toString(), NEWS.class);
                            NewsModel.this.news_list.add(news);
                        }
                    }

                    // Compares the whole accumulated list, not only this page, with count, so
                    // hasNext stays true until every item has arrived.
                    int count = dataJson.optInt("count");
                    if (NewsModel.this.news_list.size() >= count) {
                        hasNext = false;
                    } else {
                        hasNext = true;
                    }

                    delegate.net4getNewsListSuccess(NewsModel.this.news_list,NewsModel.this.ad_list);



                }
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Pre-increment: after getNewsList sent p 0, this call sends 1, then the next sends 2.
        params.put("p", ++pageIndex);
        params.put("ps", pageSize);
        switch (class_type){

            case TYPE_CLASS:

                params.put("app_news_class_id", app_news_class_id);

                break;
            case TYPE_SEARCH:

                params.put("app_news_class_id", app_news_class_id);
                params.put("tag",theme);
                break;
        }

        if(!newsClass.equals("")){

            params.put("class", newsClass);
        }

        // Sends type 3 when newsClass is "3", matching the first load; otherwise class_type.
        if(newsClass.equals("3")){

            params.put("type",3);
        }else {

            params.put("type", class_type);
        }
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) geolocationGetCityRequest
                .url("news/news_list")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(geolocationGetCityRequest);

    }


    /**
     * 收藏文章
     */
    public void addCollect(String news_id, final ICollectDelegate delegate) {
        // Marks the article as collected; the id goes out as article_id and the delegate gets no
        // data back.
        ModelCallback<JSONObject> geolocationGetCityRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {

                    delegate.net4collectSuccess();

                }
            }

        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("article_id",news_id);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) geolocationGetCityRequest
                .url("news/add_collect")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(geolocationGetCityRequest);

    }

    /**
     * 取消收藏文章
     */
    public void cancelollect(String news_id, final ICollectDelegate delegate) {
        // Removes the collect mark using the same article_id parameter, sent to news/del_collect.
        ModelCallback<JSONObject> geolocationGetCityRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {

                    delegate.net4cancelCollectSuccess();
                }
            }

        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("article_id",news_id);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) geolocationGetCityRequest
                .url("news/del_collect")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(geolocationGetCityRequest);

    }

    /**
     * 获取旅游详情
     */
    public void getTravelDetails(String map_id, final INewsModelDelegate delegate) {
        ModelCallback<JSONObject> geolocationGetCityRequest = new ModelCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, RequestStatus info) {
                NewsModel.this.callback(url, jo, delegate);

                if (NewsModel.this.responStatus.code == 0) {

                    // Uses TRAVEL_DETAIL.fromJson on the whole data object rather than Gson.
                    TRAVEL_DETAIL travel=TRAVEL_DETAIL.fromJson(dataJson);
                    delegate.net4getTravelDetailSuccess(travel);
                }
            }

        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // map_id is sent under the news_id key together with type 1, to news/index.
        params.put("news_id",map_id);
        params.put("type",1);
        BaseAjaxCallback requestJob = (BaseAjaxCallback) ((BaseAjaxCallback) ((BaseAjaxCallback) geolocationGetCityRequest
                .url("news/index")).type(JSONObject.class)).params(params);
        requestJob.method(1);
        aq.ajax(geolocationGetCityRequest);

    }
}
