/*
 * Sends an app-local broadcast whose action is the event name and whose "data" string extra holds
 * the message, such as an address.
 */
package com.dornemex.bluetooth;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dornemex.utilcode.util.Utils;

public class LocalBroadcaster {
    public static void sendBroadcast(String action, String message) {
        LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(new Intent(action).putExtra("data", message));
    }
}
