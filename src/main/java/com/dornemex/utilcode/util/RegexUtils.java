/*
 * Checks email addresses and mobile numbers against precompiled, fully anchored patterns; null
 * input gives false.
 */
package com.dornemex.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** Mainland-China mobile number: 11 digits starting with 1. */
    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    private RegexUtils() {
    }

    public static boolean isEmail(String input) {
        return input != null && EMAIL.matcher(input).matches();
    }

    public static boolean isMobile(String input) {
        return input != null && MOBILE.matcher(input).matches();
    }
}
