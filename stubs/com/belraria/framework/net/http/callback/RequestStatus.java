// Replacement for the outside framework's request status (com.belraria.framework is not served
// anywhere). Handed to each request callback (code = HTTP status, or -101 when no answer came);
// BaseModel.responStatus uses it for the envelope's status (0 = success) and message.
package com.belraria.framework.net.http.callback;

public class RequestStatus {
    public int code;
    public String message;
    public String error;
}
