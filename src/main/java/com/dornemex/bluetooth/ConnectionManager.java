/*
 * Keeps one DeviceConnector per address, created on first lookup, and forwards each call to it.
 * connect always uses connect type 2 with no scan fallback, while connectWithRetry lets the caller
 * choose both.
 */
package com.dornemex.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.HashMap;
import java.util.Map;

public class ConnectionManager {
    private Map<String, DeviceConnector> connectors = new HashMap<>();

    public void connect(BluetoothDevice result) {
        getConnector(result.getAddress()).connect(result);
    }

    public void connectWithRetry(final boolean fallbackScan, final BluetoothDevice device, final int connectionType) {
        getConnector(device.getAddress()).connectInternal(fallbackScan, device, connectionType);
    }

    /**
     * Each address goes through its own connector's cancelConnection, so each is marked cancelled,
     * rather than through DeviceConnector.disconnectAll.
     */
    public void disconnectAll() {
        for (String address : connectors.keySet()) {
            getConnector(address).cancelConnection(address);
        }
    }

    public void disconnect(String address) {
        getConnector(address).cancelConnection(address);
    }

    public DeviceConnector getConnector(String address) {
        DeviceConnector connector = connectors.get(address);
        if (connector == null) {
            connector = new DeviceConnector();
        }
        //连接进行缓存
        connectors.put(address, connector);
        return connector;
    }

    /**
     * Creates a connector for an address not seen before; the answer comes from the client's
     * status, not from connector state.
     */
    public boolean isConnected(String address) {
        return getConnector(address).isConnected(address);
    }

    public void reconnect(String address) {
        getConnector(address).reconnect(address);
    }

}
