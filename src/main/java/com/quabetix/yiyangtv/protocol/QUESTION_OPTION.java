/*
 * Holds one answer option; fromJson copies its ids, its count and its text from keys of the same
 * names.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;

import org.json.JSONObject;

public class QUESTION_OPTION implements Serializable {

    public int options_id;
    public int title_id;
    public int number;
    public String options_content;
    /**
     * Not read from JSON, so it starts false on every parsed option.
     */
    public boolean is_select;
    public static QUESTION_OPTION fromJson(JSONObject object){
        QUESTION_OPTION me=new QUESTION_OPTION();
        me.options_id=object.optInt("options_id");
        me.title_id=object.optInt("title_id");
        me.number=object.optInt("number");
        me.options_content=object.optString("options_content");
        return me;
    }
}
