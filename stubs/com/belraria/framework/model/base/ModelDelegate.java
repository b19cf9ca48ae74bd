// Replacement for the outside framework's model delegate (com.belraria.framework is not served anywhere):
// every model reports a failed or non-zero response, and (before its own success call) a good one, here.
package com.belraria.framework.model.base;

import org.json.JSONObject;

public interface ModelDelegate {
    void onMessageResponseFail(JSONObject response, String url, String message, int code);

    void onMessageResponseSuccess(String url, JSONObject jo);
}
