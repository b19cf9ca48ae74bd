/*
 * A video category with its id and name, parsed from JSON. fromJson sets only those two fields, so
 * video and video_list must be filled by the caller.
 */
package com.quabetix.yiyangtv.protocol;

import com.belraria.framework.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class VIDEO_CATE extends Model implements Serializable {


    public int catid;  //分类id

    public String catname;   //分类
    public VIDEO video;     //视频
    /**
     * Starts empty and is never filled by fromJson, so it stays empty until the caller adds
     * videos.
     */
    public ArrayList<VIDEO> video_list = new ArrayList<>();


    public static VIDEO_CATE fromJson(JSONObject obj) {

        VIDEO_CATE owner = new VIDEO_CATE();
        owner.catid = obj.optInt("catid");
        owner.catname = obj.optString("catname");

        return owner;
    }

}
