package com.dornemex.base.common.app;

import android.provider.Settings;

import com.dornemex.utilcode.util.Utils;

/**
 * Identifies this device to the web service.
 */
public class ClientInfo {
    public static String getClientId() {
        return Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
