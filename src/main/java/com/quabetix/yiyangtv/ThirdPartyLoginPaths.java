package com.quabetix.yiyangtv;

/**
 * The API paths of the third-party login flow (LoginModel.thirdLogin, thirdLogin2, 3 and 4),
 * relative to the server base URL like "login/login".
 */
public class ThirdPartyLoginPaths {
    /** Log in with a WeChat, QQ or Weibo id; a null data object means the id is not bound yet. */
    public static String thirdPartyLoginPath = "login/third_login";
    /** Send the SMS code for binding a mobile to the third-party id. */
    public static String thirdPartyLoginPath2 = "login/third_getcode";
    /** Bind the mobile with its code and log in; "is_register" set means the mobile is new. */
    public static String thirdPartyLoginPath3 = "login/third_bind";
    /** Register the new mobile with a password and the third-party profile. */
    public static String thirdPartyLoginPath4 = "login/third_register";
}
