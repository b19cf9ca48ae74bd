/*
 * Holds one questionnaire question parsed from JSON. fromJson fills the scalar fields, with
 * missing keys giving 0 or an empty string under org.json's opt* rules.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class QUESTION_TITLE implements Serializable {


    public int title_id;
    public int questionnaire_id;
    public String title;
    public int is_radio;

    /**
     * fromJson never fills this list, so whoever builds the question must add its options
     * afterwards.
     */
    public ArrayList<QUESTION_OPTION> option_list = new ArrayList<>();

    public static QUESTION_TITLE fromJson(JSONObject obj) {
        QUESTION_TITLE question_title = new QUESTION_TITLE();

        question_title.title_id = obj.optInt("title_id");
        question_title.questionnaire_id = obj.optInt("questionnaire_id");
        question_title.title = obj.optString("title");
        question_title.is_radio = obj.optInt("is_radio");

        return question_title;
    }
}
