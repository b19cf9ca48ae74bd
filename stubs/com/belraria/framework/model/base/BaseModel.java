// Replacement for the outside framework's base model (com.belraria.framework is not served anywhere).
// callback(url, jo, delegate) reads the server's envelope {"status":0,"msg":"","data":{...}} into
// responStatus and dataJson and tells the delegate of a failure, or of a success before the model's
// own handling.
package com.belraria.framework.model.base;

import com.belraria.framework.net.http.callback.RequestStatus;
import com.belraria.framework.network.ajax.callback.AjaxQuery;
import com.google.gson.Gson;

import org.json.JSONObject;

public class BaseModel {
    private static final String[] STATUS_KEYS = {"status", "code", "errno", "error_code"};
    private static final String[] MESSAGE_KEYS = {"msg", "message", "error"};

    protected AjaxQuery aq = new AjaxQuery();
    public RequestStatus responStatus = new RequestStatus();
    public JSONObject dataJson;
    protected Gson mGson = new Gson();

    public void callback(String url, JSONObject jo, ModelDelegate delegate) {
        dataJson = null;
        if (jo == null) {
            responStatus.code = -1;
            responStatus.message = "网络连接失败，请稍后再试";
            if (delegate != null) {
                delegate.onMessageResponseFail(new JSONObject(), url, responStatus.message, responStatus.code);
            }
            return;
        }
        responStatus.code = 0;
        for (String key : STATUS_KEYS) {
            if (jo.has(key)) {
                responStatus.code = jo.optInt(key, -1);
                break;
            }
        }
        responStatus.message = "";
        for (String key : MESSAGE_KEYS) {
            if (jo.has(key)) {
                responStatus.message = jo.optString(key);
                break;
            }
        }
        dataJson = jo.optJSONObject("data");
        if (delegate == null) {
            return;
        }
        if (responStatus.code != 0) {
            delegate.onMessageResponseFail(jo, url, responStatus.message, responStatus.code);
        } else {
            delegate.onMessageResponseSuccess(url, jo);
        }
    }
}
