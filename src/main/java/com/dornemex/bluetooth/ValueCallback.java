/*
 * Receives the timed-out command key when no matching reply arrives within 200 ms.
 */
package com.dornemex.bluetooth;

public interface ValueCallback {
    void onValue(String value);
}
