package com.quabetix.yiyangtv.Utils;

/**
 * Time left as days and hours.
 */
public class TimerFormatUtils {
    public static String getFormatdh(long millisLeft) {
        long hours = millisLeft / (60 * 60 * 1000L);
        return hours / 24 + "天" + hours % 24 + "小时";
    }
}
