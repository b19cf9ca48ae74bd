/*
 * Holds one notification; fromJson copies the two type fields and article_id, and URL-decodes the
 * content as UTF-8.
 */
package com.quabetix.yiyangtv.protocol;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONObject;

public class NOTIFICATION implements Serializable {
    public int model_type;
    public int article_id;
    public String content;
    public int message_type;

    public static NOTIFICATION fromJson(JSONObject object) {
        NOTIFICATION mm = new NOTIFICATION();
        mm.model_type = object.optInt("model_type");
        mm.article_id = object.optInt("article_id");
        // A decoding error is only logged, leaving content null while message_type is still read
        // afterwards.
        try {
            mm.content = URLDecoder.decode(object.optString("content"),
                    "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mm.message_type = object.optInt("message_type");
        return mm;
    }
}
