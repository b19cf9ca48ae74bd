package com.quabetix.yiyangtv.Utils.string;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.Utils.RegularUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Text helpers: prices, coloured text, credits, the masked mobile, MD5 and a few checks.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /** Two decimals. */
    public static String double2(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** "¥x.xx" in the price colour, the sign smaller. */
    public static CharSequence getMoneyText(Context context, String money) {
        SpannableString s = new SpannableString(money);
        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_price)), 0, s.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (s.length() > 0) {
            s.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /** s1 in color1 followed by s2 in color2. */
    public static CharSequence getColorText(int color1, String s1, int color2, String s2) {
        SpannableStringBuilder b = new SpannableStringBuilder();
        append(b, s1, new ForegroundColorSpan(color1));
        append(b, s2, new ForegroundColorSpan(color2));
        return b;
    }

    /** The text in the app's theme colour. */
    public static CharSequence getColorText(Context context, String text) {
        SpannableStringBuilder b = new SpannableStringBuilder();
        append(b, text, new ForegroundColorSpan(context.getResources().getColor(R.color.color_app_theme)));
        return b;
    }

    /** A credit amount ("N积分") in the price colour. */
    public static CharSequence getCreditText(Context context, String credit) {
        SpannableStringBuilder b = new SpannableStringBuilder();
        append(b, credit, new ForegroundColorSpan(context.getResources().getColor(R.color.txt_price)));
        return b;
    }

    /** Like getCreditText, in smaller type. */
    public static CharSequence getCreditLowText(Context context, String credit) {
        SpannableStringBuilder b = (SpannableStringBuilder) getCreditText(context, credit);
        b.setSpan(new RelativeSizeSpan(0.85f), 0, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return b;
    }

    private static void append(SpannableStringBuilder b, String text, Object span) {
        int start = b.length();
        b.append(text == null ? "" : text);
        b.setSpan(span, start, b.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** A mobile number for display: the middle four digits masked, "138****5678". */
    public static String getEncryptText(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return RegularUtils.isMobileNum(mobile);
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
