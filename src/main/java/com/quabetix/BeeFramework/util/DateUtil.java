package com.quabetix.BeeFramework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date labels for the app's lists and screens. The server sends times as Unix seconds in strings
 * ("secs"); a value that is not a number is shown as it came.
 */
public class DateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String format(long ms, String pattern) {
        // A new SimpleDateFormat per call, because one instance is not thread-safe. The device's
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    public static String format(long ms) {
        return format(ms, DATE_TIME);
    }

    private static String formatSecs(String secs, String pattern) {
        if (secs == null) {
            return "";
        }
        try {
            // Seconds to milliseconds: "1500000000" becomes 1500000000000 ms. trim() allows spaces
            // around the number.
            return format(Long.parseLong(secs.trim()) * 1000L, pattern);
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged, so a label the server already
            // formatted passes through.
            return secs;
        }
    }

    /** Date and time of a time in seconds; toDate reads it back. */
    public static String formatTime(String secs) {
        return formatSecs(secs, DATE_TIME);
    }

    public static String formatTime(long secs) {
        return format(secs * 1000L, DATE_TIME);
    }

    /** The inverse of formatTime; null when the text is not such a label. */
    public static Date toDate(String label) {
        try {
            // parse reads only the leading part of the text, so characters after the minutes are
            // ignored.
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(label);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Milliseconds of a server date: seconds (10 digits) or milliseconds as a number, or a
     * "yyyy-MM-dd[ HH:mm[:ss]]" text; 0 when it is none of these.
     */
    public static long toTime(String date) {
        if (date == null) {
            return 0;
        }
        String s = date.trim();
        // Ten digits or fewer count as seconds: "1500000000" gives 1500000000000 ms, while
        // "1500000000000" is kept as milliseconds.
        if (s.matches("\\d+")) {
            long n = Long.parseLong(s);
            return s.length() <= 10 ? n * 1000L : n;
        }
        // Longest pattern first, since a shorter pattern would also parse a longer text and drop
        // its time.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", DATE_TIME, DATE}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(s).getTime();
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return 0;
    }

    public static Date parse(String date) {
        return new Date(toTime(date));
    }

    /** Time left until ms, or exactly "已结束" once it has passed. */
    public static String formatCountdown(long ms) {
        long left = ms - System.currentTimeMillis();
        if (left <= 0) {
            return "已结束";
        }
        // Seconds are dropped: 90061000 ms left (1 day + 1 h + 1 min + 1 s) gives "剩1天1小时1分".
        return "剩" + left / DAY + "天" + left % DAY / HOUR + "小时" + left % HOUR / MINUTE + "分";
    }

    public static String getCountdownText(String ms) {
        return formatCountdown(toTime(ms));
    }

    public static String formatDate(String secs) {
        return formatSecs(secs, DATE);
    }

    /** How long ago: 刚刚, x分钟前, x小时前, x天前, then the date. */
    public static String getTimeText(String secs) {
        long ms;
        try {
            // RuntimeException covers both a null secs and text that is not a number.
            ms = Long.parseLong(secs.trim()) * 1000L;
        } catch (RuntimeException e) {
            return secs == null ? "" : secs;
        }
        long ago = System.currentTimeMillis() - ms;
        // A time in the future gives a negative ago, which also reads 刚刚.
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 7 * DAY) {
            return ago / DAY + "天前";
        }
        return format(ms, DATE);
    }

    public static String toDisplayTime(String secs) {
        return formatSecs(secs, DATE);
    }

    public static String formatCommentTime(String secs) {
        return formatSecs(secs, "MM-dd HH:mm");
    }

    public static String formatMessageTime(String secs) {
        return formatSecs(secs, DATE_TIME);
    }

    public static String formatOrderTime(String secs) {
        return formatSecs(secs, DATE_TIME);
    }

    public static String formatIntegralTime(String secs) {
        return formatSecs(secs, DATE_TIME);
    }

    public static String getCurrentDate(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    /** Whole calendar days from the date of a to the date of b (both begin "yyyy-MM-dd"). */
    public static int daysBetween(String a, String b) {
        // Only the first 10 characters are used, so the time of day is ignored. A shorter string
        // throws.
        long from = toTime(a.substring(0, DATE.length()));
        long to = toTime(b.substring(0, DATE.length()));
        // Rounded, not truncated, so a 23- or 25-hour day across a daylight-saving change still
        // counts as one.
        return (int) Math.round((to - from) / (double) DAY);
    }
}
