package com.dornemex.bluetooth;

public class BleDemo {

    /**
     * Configures the singleton before use. UuidConfig must be in place before any GattSession is
     * built. Zero scan durations leave only searchBluetoothLeDevice in each search request.
     */
    public static void main(String[] args) {
        BleManager bleManager = BleManager.getInstance();
        bleManager.setScanOptions(ScanOptions.builder()
                .searchTimeout(10000)
                .classicDuration(0)
                .bleDuration(0)
                .build());
        bleManager.setConnectOptions(ConnectOptions.builder()
                .shortTimeout(10000)
                .longTimeout(15000)
                .retryCount(1)
                .retryDelay(5000)
                .build());
        bleManager.setUuidConfig(UuidConfig.builder()
                .deviceName("valdemex")
                .serviceUuid("0000ffb0-0000-1000-8000-00805f9b34fb")
                .writeUuid("0000ffb1-0000-1000-8000-00805f9b34fb")
                .notifyUuid("0000ffb2-0000-1000-8000-00805f9b34fb")
                .build());
    }
}
