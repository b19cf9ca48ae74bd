package com.quabetix.yiyangtv.Utils.string;

import android.text.TextUtils;

import com.quabetix.yiyangtv.Utils.RegularUtils;

/**
 * Account input checks. A failed check leaves the reason in errorMsg for the caller to show.
 */
public class CheckInputUtils {
    public static String errorMsg = "";

    public static boolean isLegalMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            errorMsg = "请输入手机号";
            return false;
        }
        if (!RegularUtils.isMobileNum(mobile)) {
            errorMsg = "请输入正确的手机号";
            return false;
        }
        return true;
    }

    /** The new password and its repetition: both given, at least 6 characters, the same. */
    public static boolean isLegalPwd(String pwd, String again) {
        if (TextUtils.isEmpty(pwd)) {
            errorMsg = "请输入密码";
            return false;
        }
        if (pwd.length() < 6) {
            errorMsg = "密码不能少于6位";
            return false;
        }
        if (!pwd.equals(again)) {
            errorMsg = "两次输入的密码不一致";
            return false;
        }
        return true;
    }
}
