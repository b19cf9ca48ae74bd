/*
 * Holds one search hit, which can be a news item, goods item, live stream or video. fromJson reads
 * the fields of every kind from the same JSON object, so fields that belong to another kind come
 * out as 0 or "". getdesc builds a subtitle from the category name and the formatted input time.
 */
package com.quabetix.yiyangtv.protocol;

import com.quabetix.BeeFramework.util.DateUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SEARCH implements Serializable {
    /**
     * fromJson does not set this, so the caller assigns one of the TYPE_ constants below to tell
     * which kind of hit this is.
     */
    public int type;

    public int id;
    public String title;
    public int catid;
    public int model_type; //"1头条 内部 2头条外部"
    public int app_news_class_id;
    public String class_name;
    public int live_type; //"1明示 2隐藏"
    public String url;
    public String mu_url;
    public String inputtime;

    public int goods_id;
    public int cate_id;
    public String goods_name;

    /**
     * Values meant for the type field; each kind of hit reads a different subset of the fields.
     */
    public final static int TYPE_NEWS = 1;
    public final static int TYPE_GOODS = 2;
    public final static int TYPE_LIVE = 3;
    public final static int TYPE_VIDEO = 4;

    public static SEARCH fromJson(JSONObject obj) {
        SEARCH search = new SEARCH();
        search.id = obj.optInt("id");
        search.title = obj.optString("title");
        search.model_type = obj.optInt("model_type");
        search.app_news_class_id = obj.optInt("app_news_class_id");
        search.goods_id = obj.optInt("goods_id");
        search.cate_id = obj.optInt("cate_id");
        search.goods_name = obj.optString("goods_name");
        search.class_name = obj.optString("class_name");
        search.catid = obj.optInt("catid");
        search.live_type = obj.optInt("live_type");
        search.inputtime = obj.optString("inputtime");
        search.mu_url = obj.optString("mu_url");
        search.url = obj.optString("url");
        return search;
    }

    /**
     * Joins the category name and the time as formatted by DateUtil, with two tab characters
     * between them.
     */
    public String getdesc() {
        return class_name + "\t\t" + DateUtil.formatTime(inputtime);
    }
}
