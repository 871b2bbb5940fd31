package com.dornemex.bluetooth;

/**
 * onNotify receives frames from the write UUID and onReceive2 from the notify UUID, each with a
 * lowercased string from ConvertUtils.bytesToHexString.
 */
public interface DataListener {

    void onNotify(byte[] bArr, String str);

    void onReceive2(byte[] bArr, String str);
}
