// Stands in for BluetoothKit's com.inuker.bluetooth.library.search.SearchResult (BluetoothKit is
// not served by Maven Central): one device seen by a scan, with its signal strength and the
// advertising data it sent.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

import java.nio.charset.Charset;

public class SearchResult {
    /** Advertising data types that carry the device name (shortened, complete). */
    private static final int AD_SHORT_NAME = 0x08;
    private static final int AD_COMPLETE_NAME = 0x09;

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public SearchResult(BluetoothDevice device) {
        this(device, 0, null);
    }

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * The name the device advertises; without one in the scan record, the name the phone knows.
     */
    public String getName() {
        if (scanRecord != null) {
            // Advertising data is a run of [length][type][data...] structures; length 0 ends it.
            int i = 0;
            while (i < scanRecord.length && scanRecord[i] != 0) {
                int length = scanRecord[i] & 0xff;
                int type = i + 1 < scanRecord.length ? scanRecord[i + 1] & 0xff : 0;
                if ((type == AD_COMPLETE_NAME || type == AD_SHORT_NAME) && i + 1 + length <= scanRecord.length) {
                    return new String(scanRecord, i + 2, length - 1, Charset.forName("UTF-8"));
                }
                i += length + 1;
            }
        }
        String name = device.getName();
        return name != null ? name : "";
    }
}
