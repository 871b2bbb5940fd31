// Stands in for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleWriteResponse
// (BluetoothKit is not served by Maven Central): the result of a characteristic write.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
