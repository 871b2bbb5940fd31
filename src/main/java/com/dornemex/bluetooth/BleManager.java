/*
 * Holds the single shared BluetoothClient and the connection, notify and scan components that the
 * other classes reach through getInstance(). The holder class builds the instance on first access,
 * and the constructor creates the client at that point, so every caller shares one client. Connect
 * and scan options are read lazily and fall back to builder defaults when unset. The UUID
 * configuration has no default, so it must be set before any GattSession is created, because that
 * constructor parses its strings.
 */
package com.dornemex.bluetooth;

import com.inuker.bluetooth.library.BluetoothClient;
import com.dornemex.utilcode.util.Utils;

public class BleManager {
    private ConnectionManager connectionManager = new ConnectionManager();
    private ConnectOptions connectOptions;


    public static BleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private BluetoothClient client = null;

    private UuidConfig uuidConfig;
    private CharacteristicRegistry notifyRegistry = new CharacteristicRegistry();
    private DeviceScanner scanner = new DeviceScanner();
    private ScanOptions scanOptions;

    public BluetoothClient getClient() {
        return this.client;
    }

    public CharacteristicRegistry getNotifyRegistry() {
        return this.notifyRegistry;
    }

    public ConnectOptions getConnectOptions() {
        if (this.connectOptions == null) {
            this.connectOptions = ConnectOptions.builder().build();
        }
        return this.connectOptions;
    }

    public ConnectionManager getConnectionManager() {
        return this.connectionManager;
    }

    /**
     * Returns null until setUuidConfig is called, and GattSession's constructor dereferences the
     * result.
     */
    public UuidConfig getUuidConfig() {
        return this.uuidConfig;
    }

    public ScanOptions getScanOptions() {
        if (this.scanOptions == null) {
            this.scanOptions = ScanOptions.builder().build();
        }
        return this.scanOptions;
    }

    public DeviceScanner getScanner() {
        return this.scanner;
    }

    /**
     * Replacing a component here changes what every getInstance() caller uses from then on; the
     * setter only assigns, so state in the old object is dropped.
     */
    public void setNotifyRegistry(CharacteristicRegistry l) {
        this.notifyRegistry = l;
    }

    public void setConnectOptions(ConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }

    public void setConnectionManager(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    public void setUuidConfig(UuidConfig uuidConfig) {
        this.uuidConfig = uuidConfig;
    }

    public void setScanOptions(ScanOptions scanOptions) {
        this.scanOptions = scanOptions;
    }

    private BleManager() {
        this.client = new BluetoothClient(Utils.getApp());
    }

    /**
     * Initialization-on-demand holder: the JVM runs INSTANCE's initializer once, when
     * getInstance() first touches this class, with no explicit locking.
     */
    private static class SingletonHolder {
        static final BleManager INSTANCE = new BleManager();

        private SingletonHolder() {
        }
    }
}
