/*
 * App settings read from JSON, plus three helpers that format display strings for the view count,
 * customer contact and legal adviser.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class CONFIG implements Serializable {
    public String version;
    public String url;
    /**
     * app_views is the int set by fromJson and shown by getAppViews; appViews is a separate string
     * that fromJson leaves at its initial value.
     */
    public int app_views=0;
    public String user_count="";
    public String qq;
    public String phone;
    public String barrister;
    public String barrister_phone;
    public String invite_rule;
    public String appViews="";
    public int invite_integral;
    public String getAppViews(){
        String viewStr="总点击量:"+app_views;
        return viewStr;
    }
    public String getContactDesc(){
        // On an instance not built by fromJson, such as the one NewsHomeModel creates, phone and
        // qq are null and concatenate as the text null.
        String contactDesc="客服热线:"+phone+"\t\t\t\t\t\t"+"客服QQ:"+qq;
        return contactDesc;
    }

    public String getBarristerDesc() {

        String barrDesc = "法律顾问:" + barrister + "\t\t\t\t\t\t" + "电话:" + barrister_phone;
        return barrDesc;
    }

    public static CONFIG fromJson(JSONObject json){
        CONFIG c=new CONFIG();
        c.version=json.optString("version");
        c.url=json.optString("url");
        c.qq=json.optString("qq");
        c.phone=json.optString("phone");
        c.barrister=json.optString("barrister");
        c.barrister_phone=json.optString("barrister_phone");
        c.invite_rule=json.optString("invite_rule");
        c.app_views=json.optInt("app_views");
        c.invite_integral=json.optInt("invite_integral");
        return c;
    }
}
