/*
 * Holds one questionnaire; fromJson copies ten scalar fields from keys of the same names.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class QUESTION implements Serializable {
    public int questionnaire_id;
    public String title;
    public String start_time;
    public String end_time;
    /**
     * fromJson never sets this, so it starts false and changes only when code assigns it.
     */
    public boolean is_select=false;
    public int number;
    public String thumb;
    public int is_show;
    public String time;
    public String username;
    public int is_join;
    public ArrayList<QUESTION_TITLE> title_list=new ArrayList<QUESTION_TITLE>();

    /**
     * title_list is not filled here and stays empty, while a missing number or is_join becomes 0.
     */
    public static QUESTION fromJson(JSONObject object){
        QUESTION mm=new QUESTION();
        mm.questionnaire_id=object.optInt("questionnaire_id");
        mm.title=object.optString("title");
        mm.start_time=object.optString("start_time");
        mm.end_time=object.optString("end_time");
        mm.thumb=object.optString("thumb");
        mm.number=object.optInt("number");
        mm.time=object.optString("time");
        mm.is_show=object.optInt("is_show");
        mm.username=object.optString("username");
        mm.is_join=object.optInt("is_join");
        return mm;
    }

}
