/*
 * Models one video or live item, with an optional embedded advertisement. There are three parsers
 * for three JSON shapes. from2Json reads the full set including ad, fromJson reads the same fields
 * minus video_type, ord_id and ad, and fromJsonCollect reads the collection list shape. Fields no
 * parser sets, such as is_collect, is_live and video_duration, are for callers to fill.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class VIDEO implements Serializable {

    public int id;
    public int catid;
    public String title;
    public String thumb;
    public String description;
    public String braroto;
    public String inputtime;
    public String updatetime;
    /**
     * Kept as a string, which getViewsDesc joins to a suffix directly without parsing it.
     */
    public String views;
    public String liveid;
    public String video_unique;
    public int live_type;
    public String mu_url;//播放url
    public String url;   //视频url
    public int status;

    public int video_type;  //3讲座 5其他分类

    /**
     * A string flag, so compare it with "1" rather than testing it as a boolean; none of the
     * parsers here set it.
     */
    public String is_collect;  //是否收藏,1收藏,0未收藏
    public boolean is_live;  //是否处于直播
    public String video_duration;

    /**
     * Neither this nor initial_size is read by any parser here.
     */
    public int listorder;
    public String ord_id;
    public String initial_size;
    public AdBean ad;

    /**
     * Reads everything fromJson reads, plus video_type and ord_id, and builds an AdBean only when
     * "ad" is a JSON object. If "ad" is missing, null or not an object, ad stays null, so callers
     * must null-check it.
     */
    public static VIDEO from2Json(JSONObject obj) {
        VIDEO video = new VIDEO();

        video.id = obj.optInt("id");
        video.catid = obj.optInt("catid");
        video.title = obj.optString("title");
        video.thumb = obj.optString("thumb");
        video.description = obj.optString("description");
        video.liveid = obj.optString("liveid");
        video.video_unique = obj.optString("video_unique");
        video.inputtime = obj.optString("inputtime");
        video.updatetime = obj.optString("updatetime");
        video.live_type = obj.optInt("live_type");
        video.mu_url = obj.optString("mu_url");
        video.url = obj.optString("url");
        video.views = obj.optString("views");
        video.status = obj.optInt("status");
        video.video_type = obj.optInt("video_type");
        video.ord_id = obj.optString("ord_id");

        JSONObject adjson = obj.optJSONObject("ad");
        if (adjson != null) {
            AdBean ad_obj = new AdBean();
            // Each ad field is read with optString, so missing keys become "" while the AdBean
            // itself is still created.
            ad_obj.ad_content = adjson.optString("ad_content");
            ad_obj.ad_id = adjson.optString("ad_id");
            ad_obj.ad_img = adjson.optString("ad_img");
            ad_obj.ad_name = adjson.optString("ad_name");
            ad_obj.addtime = adjson.optString("addtime");
            ad_obj.sort = adjson.optString("sort");
            ad_obj.type = adjson.optString("type");
            ad_obj.url = adjson.optString("url");
            ad_obj.data = adjson.optString("data");
            ad_obj.start_time = adjson.optString("start_time");
            ad_obj.end_time = adjson.optString("end_time");
            ad_obj.ad_type = adjson.optString("ad_type");
            video.ad = ad_obj;
        }
        return video;
    }

    /**
     * This parser leaves video_type, ord_id and ad at their defaults, and braroto stays null.
     */
    public static VIDEO fromJson(JSONObject obj) {
        // Use this for payloads that have no ad block; callers that need video_type must use
        // from2Json instead.
        VIDEO video = new VIDEO();

        video.id = obj.optInt("id");
        video.catid = obj.optInt("catid");
        video.title = obj.optString("title");
        video.thumb = obj.optString("thumb");
        video.description = obj.optString("description");
        video.liveid = obj.optString("liveid");
        video.video_unique = obj.optString("video_unique");
        video.inputtime = obj.optString("inputtime");
        video.updatetime = obj.optString("updatetime");
        video.live_type = obj.optInt("live_type");
        video.mu_url = obj.optString("mu_url");
        video.url = obj.optString("url");
        video.views = obj.optString("views");
        video.status = obj.optInt("status");
        return video;
    }

    /**
     * Collection entries carry braroto and video_type but no URLs, so mu_url and url stay null
     * and live_type is 0.
     */
    public static VIDEO fromJsonCollect(JSONObject obj) {
        // Sets braroto, which the other two parsers leave null.
        VIDEO video = new VIDEO();

        video.id = obj.optInt("id");
        video.catid = obj.optInt("catid");
        video.title = obj.optString("title");
        video.thumb = obj.optString("thumb");
        video.description = obj.optString("description");
        video.braroto = obj.optString("braroto");
        video.inputtime = obj.optString("inputtime");
        video.updatetime = obj.optString("updatetime");
        video.views = obj.optString("views");
        video.video_type = obj.optInt("video_type");

        return video;
    }

    /**
     * Appends the suffix to the raw views string, so "120" becomes "120次播放", and a missing count
     * becomes just "次播放" because optString gives "".
     */
    public String getViewsDesc() {
        return views + "次播放";
    }

    //广告
    public static class AdBean implements Serializable {
        /**
         * All ad fields are strings, including the ids, sort and the type codes, so compare type
         * and ad_type with "2" or "1" rather than ints.
         */
        public String ad_content;
        public String ad_id;
        public String ad_img;
        public String ad_name;
        public String type; //广告类型 2电脑端,3手机端
        public String addtime;
        public String sort;
        public String url;   //跳转地址
        public String data;  //关联id
        public String start_time;
        public String end_time;
        public String ad_type;  //"1直播,2视频"
    }
}
