package com.quabetix.yiyangtv.Utils.location;

/**
 * The current location, read by the address and life screens. Nothing in the app looks it up yet,
 * so the fields keep their empty defaults.
 */
public class LocationUtil {
    public static String province = "";
    public static String city = "";
    public static String addr = "";
    public static double latitude;
    public static double longitude;
}
