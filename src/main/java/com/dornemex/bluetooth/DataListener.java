package com.dornemex.bluetooth;

/**
 * onNotify receives frames from the write UUID and onReceive2 from the notify UUID, each with a
 * lowercased string from ConvertUtils.bytesToHexString.
 */
public interface DataListener {

    void onNotify(byte[] value, String hex);

    void onReceive2(byte[] value, String hex);
}
