// Replacement for the outside framework's server address (com.belraria.framework is not served
// anywhere). A setting: this machine's stand-in server (stubs/server) by default, overridden by the
// system property yiyangtv.server.url or by setBaseUrl (tests). Always ends with '/'.
package com.belraria.framework.network.config;

public class ServerConfig {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";
    private static String baseUrl;

    public static String getBaseUrl() {
        String url = baseUrl != null ? baseUrl : System.getProperty("yiyangtv.server.url", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** Points every later request at another server; null returns to the property or default. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
