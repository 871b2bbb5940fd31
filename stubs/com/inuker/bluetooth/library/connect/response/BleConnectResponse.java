// Stands in for BluetoothKit's com.inuker.bluetooth.library.connect.response.BleConnectResponse
// (BluetoothKit is not served by Maven Central): the result of a connect, with the device's services.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    void onResponse(int code, BleGattProfile profile);
}
