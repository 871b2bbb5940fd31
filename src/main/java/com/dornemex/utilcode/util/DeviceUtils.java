/*
 * Reads device identity straight from android.os.Build fields; only the model is cleaned, trimmed,
 * and a null model becomes an empty string.
 */
package com.dornemex.utilcode.util;

import android.os.Build;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The Android release, e.g. "10". */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }
}
