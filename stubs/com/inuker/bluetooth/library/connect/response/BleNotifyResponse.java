// Stands in for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleNotifyResponse
// (BluetoothKit is not served by Maven Central): the result of subscribing, then each notified value.
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
