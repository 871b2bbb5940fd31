// Stands in for BluetoothKit's com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener
// (BluetoothKit is not served by Maven Central): told when a link to an address comes up (0x10) or
// goes down (0x20).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    public abstract void onConnectStatusChanged(String mac, int status);
}
