/*
 * Parses one notice into a flat set of fields plus an optional nested RELEASE. fromJson copies
 * most scalar fields by key, URL-decodes the content as UTF-8, and, when a "data" object is
 * present, builds a RELEASE from it, including its decoded content and an image list made with
 * RELEASE_IMG.fromJson. A decoding failure is only logged, so parsing always goes on to the later
 * fields. Two static nested classes give further JSON-shaped holders; of them, only the image one
 * has its own parser.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NOTICE_MESSAGE implements Serializable {
    public int m_id;
    public String titile;
    public String description;
    public String content;
    public String c_time;
    public int is_push;
    public int is_show;
    public int is_read;
    public int article_id;
    public String money;
    public int type;
    public int nice_id;
    public int review;
    public int comment_id;
    /**
     * Read with optLong, so a missing key gives 0.
     */
    public long comment_time;
    public String userpic;
    public String nickname;
    public int message_type;//1:点赞，2，留言，3，回复，4，赞赏， 5，审核，6，回复删除，7，审核

    public String mobile;
    public int data_id;
    public int data_type;//1：投稿，2评论，3：回复，6，赞赏
    public int user_is_show;

    /**
     * Stays null when the JSON has no "data" object.
     */
    public RELEASE data;

    public int userid;

    /**
     * nice_id and review are never read here, so they stay 0 on every returned object.
     */
    public static NOTICE_MESSAGE fromJson(JSONObject object) {
        NOTICE_MESSAGE mm = new NOTICE_MESSAGE();
        mm.m_id = object.optInt("m_id");
        mm.titile = object.optString("titile");
        mm.description = object.optString("description");
        // URL decoding turns "%20" and "+" into spaces, so "a%20b+c" becomes "a b c"; if decoding
        // throws, the catch only logs it and content is left null.
        try {
            mm.content = URLDecoder.decode(object.optString("content"),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mm.c_time = object.optString("c_time");
        mm.is_push = object.optInt("is_push");
        mm.is_show = object.optInt("is_show");
        mm.is_read = object.optInt("is_read");
        mm.article_id = object.optInt("article_id");
        mm.type = object.optInt("type");
        mm.message_type = object.optInt("message_type");

        mm.mobile = object.optString("mobile");
        mm.userid = object.optInt("userid");
        mm.data_id = object.optInt("data_id");
        mm.data_type = object.optInt("data_type");
        mm.user_is_show = object.optInt("user_is_show");
        mm.comment_id = object.optInt("comment_id");
        mm.comment_time = object.optLong("comment_time");
        mm.userpic = object.optString("userpic");
        mm.nickname = object.optString("nickname");

        // money is copied as text, so its format is whatever the JSON holds.
        mm.money=object.optString("money");

        // optJSONObject returns null when the key is missing or is not an object, which skips the
        // whole nested block.
        JSONObject obj = object.optJSONObject("data");
        if (obj != null) {
            RELEASE mj = new RELEASE();
            mj.userpic = obj.optString("userpic");

            // Same decoding as the outer content; on failure the nested content stays null and the
            // remaining nested fields are still read.
            try {
                mj.content = URLDecoder.decode(obj.optString("content"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mj.braroto = obj.optString("braroto");
            mj.nickname = obj.optString("nickname");
            mj.relsease_title = obj.optString("relsease_title");
            mj.username = obj.optString("username");
            mj.userpic = obj.optString("userpic");
            mj.relse_class = obj.optInt("relse_class");

            mj.app_nice = obj.optInt("app_nice");
            mj.is_video_or_img = obj.optInt("is_video_or_img");
            mj.relsease_id = obj.optInt("relsease_id");
            mj.user_id = obj.optInt("user_id");
            mj.relse_time = obj.optString("relse_time");
            mj.views = obj.optInt("views");

            // A missing key or a value that is not an array gives null here, and then no images
            // are added.
            JSONArray imglist = obj.optJSONArray("img_url");

            // The list is cleared before filling, so it holds only the entries from this JSON
            // array, in array order.
            mj.img_list.clear();
            if (imglist != null && imglist.length() > 0) {
                for (int j = 0; j < imglist.length(); ++j) {
                    JSONObject item = imglist.optJSONObject(j);
                    RELEASE_IMG ml = RELEASE_IMG.fromJson(item);
                    mj.img_list.add(ml);
                }
            }
            mm.data = mj;
        }

        return mm;
    }

    /**
     * Holds one image row with its ids and url; fromJson copies four keys of the same names, with
     * a missing key giving 0 or an empty string.
     */
    public static class NOTICE_MESSAGE_DATA_GOOD_IMG implements Serializable {
        public int img_id;
        public int relsease_id;
        public int user_id;
        public String img_url;

        public static NOTICE_MESSAGE_DATA_GOOD_IMG fromJson(JSONObject object) {
            NOTICE_MESSAGE_DATA_GOOD_IMG mm = new NOTICE_MESSAGE_DATA_GOOD_IMG();
            mm.img_id = object.optInt("img_id");
            mm.relsease_id = object.optInt("relsease_id");
            mm.user_id = object.optInt("user_id");
            mm.img_url = object.optString("img_url");
            return mm;
        }
    }

    /**
     * Holds the fields of a posted item with its images in img_url, which starts empty; it has no
     * parser of its own.
     */
    public static class NOTICE_MESSAGE_DATA implements Serializable {
        public int relsease_id;
        public int is_video_or_img;
        public String relsease_title;
        public String content;
        public int user_id;
        public int relse_class;
        public String braroto;
        public String userpic;
        public String nickname;
        public int app_nice;
        public String username;
        public long relse_time;
        public long views;
        public int type;

        public ArrayList<NOTICE_MESSAGE_DATA_GOOD_IMG> img_url = new ArrayList<NOTICE_MESSAGE_DATA_GOOD_IMG>();
    }
}
