// Stands in for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse
// (BluetoothKit is not served by Maven Central): the result of ending a subscription.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
