package com.dornemex.utilcode.util;

/** The same checks as {@link RegexUtils}. */
public final class ValidateUtils {

    private ValidateUtils() {
    }

    public static boolean isEmail(String input) {
        return RegexUtils.isEmail(input);
    }

    public static boolean isMobile(String input) {
        return RegexUtils.isMobile(input);
    }
}
