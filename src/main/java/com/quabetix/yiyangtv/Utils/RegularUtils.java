package com.quabetix.yiyangtv.Utils;

import java.util.regex.Pattern;

/**
 * Input checks by regular expression. MOBILE is the one mobile-number rule of the app; the other
 * mobile checks (StringUtils.isMobileNO, CheckInputUtils.isLegalMobile) use it too.
 */
public class RegularUtils {
    /** 11 digits starting 13-19. */
    public static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGIT = Pattern.compile("\\d");
    private static final Pattern ZIP = Pattern.compile("^\\d{6}$");

    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** Whether the text holds a digit (a name must not). */
    public static boolean hasDigit(String text) {
        return text != null && DIGIT.matcher(text).find();
    }

    /** A 6-digit postcode. */
    public static boolean isZipNO(String zip) {
        return zip != null && ZIP.matcher(zip).matches();
    }
}
