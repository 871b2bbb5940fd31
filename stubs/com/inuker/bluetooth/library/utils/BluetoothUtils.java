// Stands in for BluetoothKit's com.inuker.bluetooth.library.utils.BluetoothUtils (BluetoothKit is
// not served by Maven Central): the device object for an address, from the phone's adapter.
package com.inuker.bluetooth.library.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class BluetoothUtils {

    public static BluetoothDevice getRemoteDevice(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || TextUtils.isEmpty(mac)) {
            return null;
        }
        return adapter.getRemoteDevice(mac);
    }
}
