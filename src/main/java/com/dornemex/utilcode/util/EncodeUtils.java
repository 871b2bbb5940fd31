package com.dornemex.utilcode.util;

import android.util.Base64;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    /** Base64 without line breaks; "" for null or empty input. */
    public static String base64EncodeToString(byte[] input) {
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
