// Replacement for the outside framework's request description and callback (com.belraria.framework
// is not served anywhere). Holds url, result type, params, method (0 = GET, 1 = POST) and an upload
// progress listener; AjaxQuery sends it and calls callback on the UI thread. Its state is private or
// package-private on purpose: anonymous subclasses inside models read the models' own fields.
package com.belraria.framework.network.ajax.callback;

import com.belraria.framework.net.http.callback.RequestStatus;
import com.belraria.framework.network.query.util.ProgressListener;

import java.util.Map;

public class BaseAjaxCallback<T> {
    String requestUrl;
    Class<T> resultType;
    Map<String, ?> requestParams;
    int requestMethod;
    ProgressListener progressListener;

    public BaseAjaxCallback<T> url(String url) {
        requestUrl = url;
        return this;
    }

    public BaseAjaxCallback<T> type(Class<T> type) {
        resultType = type;
        return this;
    }

    public BaseAjaxCallback<T> params(Map<String, ?> params) {
        requestParams = params;
        return this;
    }

    public BaseAjaxCallback<T> method(int method) {
        requestMethod = method;
        return this;
    }

    public BaseAjaxCallback<T> progress(ProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /** Gets the absolute url without query, the parsed body (null when none came) and the status. */
    public void callback(String url, T object, RequestStatus status) {
    }
}
