/*
 * Holds one message with a title, body text and push, show and read flags; fromJson copies each of
 * the eight fields from the key of the same name.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class Message implements Serializable {
    public int m_id;
    public String titile;
    public String description;
    public String content;
    public String c_time;
    public int is_push;
    public int is_show;
    public int is_read;
    /**
     * The title key is read as "titile", the same spelling as the field; a missing key leaves the
     * text fields empty and the flags 0.
     */
    public static Message fromJson(JSONObject object){
        Message ms=new Message();
        ms.m_id=object.optInt("m_id");
        ms.titile=object.optString("titile");
        ms.description=object.optString("description");
        ms.content=object.optString("content");
        ms.c_time=object.optString("c_time");
        ms.is_push=object.optInt("is_push");
        ms.is_show=object.optInt("is_show");
        ms.is_read=object.optInt("is_read");
        return ms;
    }

}
