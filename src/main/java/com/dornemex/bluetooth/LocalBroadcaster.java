package com.dornemex.bluetooth;

import android.content.Intent;

import b.g.b.a_2;

import com.dornemex.utilcode.util.Utils;

public class LocalBroadcaster {
    /**
     * The message goes in the "data" extra and may be null.
     */
    public static void sendBroadcast(String action, String message) {
        a_2.b(Utils.g()).d(new Intent(action).putExtra("data", message));
    }
}
