package com.quabetix.yiyangtv.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabetix.BeeFramework.FrameworkApp;
import com.quabetix.yiyangtv.protocol.USER;

/**
 * The local session and a few settings, kept in the app's SharedPreferences: the logged-in user's
 * id and mobile, the remembered password, the server config values and the first-run flag.
 */
public class LoginUtils {
    private static final String PREFS = "login";

    private static SharedPreferences prefs() {
        return FrameworkApp.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The logged-in user's id as a string, or "" when nobody is logged in. */
    public static String getUID() {
        return prefs().getString("uid", "");
    }

    public static boolean isLogin() {
        return getUID().length() > 0;
    }

    public static void addLoginer(USER user) {
        SharedPreferences.Editor editor = prefs().edit().putString("uid", String.valueOf(user.getUserid()));
        if (user.getMobile() != null) {
            editor.putString("mobile", user.getMobile());
        }
        editor.apply();
    }

    public static void exitLogin() {
        prefs().edit().remove("uid").apply();
    }

    public static void addMobile(String mobile) {
        prefs().edit().putString("mobile", mobile).apply();
    }

    public static String getMoblie() {
        return prefs().getString("mobile", "");
    }

    public static void addRemember(boolean remember, String password) {
        prefs().edit().putBoolean("remember", remember).putString("password", password).apply();
    }

    public static boolean getRemember() {
        return prefs().getBoolean("remember", false);
    }

    public static String getPassword() {
        return prefs().getString("password", "");
    }

    /** The customer-service phone from the app config. */
    public static void addConfigMob(String mobile) {
        prefs().edit().putString("config_mob", mobile).apply();
    }

    public static String getConfigMob() {
        return prefs().getString("config_mob", "");
    }

    public static void addConfigVersion(String version) {
        prefs().edit().putString("config_version", version).apply();
    }

    public static void addFromStart(boolean fromStart) {
        prefs().edit().putBoolean("from_start", fromStart).apply();
    }

    public static boolean getFromStart() {
        return prefs().getBoolean("from_start", false);
    }

    public static boolean isFirstRun() {
        return prefs().getBoolean("first_run", true);
    }

    public static void addFirstRunState(boolean firstRun) {
        prefs().edit().putBoolean("first_run", firstRun).apply();
    }

    /** Points for an accepted invite, from the app config (0 until the config arrives). */
    public static void addInviteIntegral(int integral) {
        prefs().edit().putInt("invite_integral", integral).apply();
    }

    public static int getInviteIntegral() {
        return prefs().getInt("invite_integral", 0);
    }
}
