/*
 * Models one user post (release) with text, media and author data, and carries the images for an
 * upload. fromJson turns a server JSON object into an instance, reading missing ints as 0 and
 * missing strings as "". img_list is filled separately with local files, and getUploadParams then
 * turns those files into multipart form entries.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RELEASE implements Serializable {

    public int relsease_id;      //发布ID
    public int relse_class;    //内容标签
    public String relse_time;   //时间
    public String content;      //内容
    public int user_id;        //用户id
    public int approved;      //审核通过
    public int is_show;        //是否展示
    public String video_path;  //视频url
    public String video_unique;//视频乐视云的id
    public String img;         //多张图片的url
    public String init_pic;  //视频封面url
    public int is_video_or_img;//图片或者视频
    public String remark;       //备注
    public String braroto;
    public String username;

    /**
     * fromJson reads video_url, not video_path, so video_path stays null after parsing.
     */
    public String relsease_title;
    public int app_nice;
    public String video_url;
    public int views;
    public int is_nices;

    public String userpic = "";
    public String nickname;

    /**
     * fromJson does not touch this list; it starts empty and is filled with images that have
     * local_path set before getUploadParams runs.
     */
    public ArrayList<RELEASE_IMG> img_list = new ArrayList<>();

    /**
     * Each field takes the JSON key of the same name; absent ints become 0 and absent strings "".
     */
    public static RELEASE fromJson(JSONObject obj) {
        RELEASE release = new RELEASE();
        release.relsease_id = obj.optInt("relsease_id");
        release.relse_class = obj.optInt("relse_class");
        release.relse_time = obj.optString("relse_time");
        try {
            // Content arrives URL-encoded, so "a%20b+c" decodes to "a b c". If decoding fails, the
            // exception is only printed and content stays null while the other fields are still
            // read.
            release.content = URLDecoder.decode(obj.optString("content"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        release.user_id = obj.optInt("user_id");
        release.approved = obj.optInt("approved");
        release.is_show = obj.optInt("is_show");
        release.video_url = obj.optString("video_url");
        release.userpic = obj.optString("userpic");
        release.nickname = obj.optString("nickname");
        release.video_unique = obj.optString("video_unique");
        release.img = obj.optString("img");
        release.init_pic = obj.optString("init_pic");
        release.is_video_or_img = obj.optInt("is_video_or_img");
        release.remark = obj.optString("remark");
        release.braroto = obj.optString("braroto");
        release.username = obj.optString("username");
        release.relsease_title = obj.optString("relsease_title");
        release.app_nice = obj.optInt("app_nice");
        release.views = obj.optInt("views");
        release.is_nices=obj.optInt("is_nices");
        return release;
    }


    /**
     * Builds one entry per image, keyed by list position: "img0", "img1", and so on, each a File
     * made from that image's local_path. An empty img_list gives an empty map, and a null
     * local_path makes the File constructor throw.
     */
    public HashMap<String, Object> getUploadParams() {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < img_list.size(); i++) {
            RELEASE_IMG image = img_list.get(i);
            params.put("img" + i, new File(image.local_path));
        }
        return params;
    }
}
