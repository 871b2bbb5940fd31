/*
 * Action strings for the local broadcasts sent on connection, on disconnection, and when a scan
 * stops or a connect fails.
 */
package com.dornemex.bluetooth;

public class BleActions {
    public static final String ACTION_DEVICE_CONNECTED = "BLE_DEVICE_CONNECTED";
    public static final String ACTION_DEVICE_DISCONNECTED = "BLE_DEVICE_DISCONNECTED";
    public static final String ACTION_SCANNING_STOPPED = "BLE_SCANNING_STOPPED";
}
