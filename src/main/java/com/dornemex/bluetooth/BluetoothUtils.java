package com.dornemex.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * Asks the user to turn Bluetooth on. The answer comes back to the activity under request code 2,
 * the code the screens use for this prompt.
 */
public class BluetoothUtils {
    private static final int REQUEST_ENABLE_BLUETOOTH = 2;

    public static void openBluetooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
    }
}
