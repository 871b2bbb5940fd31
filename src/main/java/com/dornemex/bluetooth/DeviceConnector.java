/*
 * Drives connections through the shared client and tracks each address in three sets: connecting,
 * connected and cancelled. connectInternal starts a connect, and its callback either registers a
 * status listener, enables notifications and broadcasts success, or falls back to a targeted scan,
 * or broadcasts a stop. cancelConnection marks an address so that a late success is undone.
 * reconnect treats a live recorded link as connected and starts a background check for a stale
 * link; otherwise it waits for the old link to drop and reconnects with the scan fallback. Only
 * one background task is held in reconnectTask, and reconnect cancels the previous one before
 * starting another.
 */
package com.dornemex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

public class DeviceConnector {
    /**
     * Rebuilt on every connectInternal call, so it always reflects the most recent attempt.
     */
    private BleConnectOptions connectOptions;
    /**
     * Incremented each time startConnectionCheck finds the link gone; it appears in that log line.
     */
    private int reconnectCount;
    private Set<String> connectedAddresses = new HashSet<>();
    private Set<String> connectingAddresses = new HashSet<>();
    /**
     * Addresses cancelled by cancelConnection; a connect callback for one of these disconnects
     * instead of completing, and connectInternal clears the mark when a new attempt starts.
     */
    private Set<String> cancelledAddresses = new HashSet<>();
    /**
     * Holds the pending stale-link check or reconnect wait from the cached thread pool;
     * cancelReconnect interrupts it.
     */
    private Future reconnectTask;
    /**
     * One listener per address, reused across registrations, so unregister passes the same object
     * the client received.
     */
    private Map<String, StatusListener> stateListeners = new HashMap<>();

    //注册监听器
    private void registerStateListener(String address) {
        StatusListener listener = this.stateListeners.get(address);
        if (listener == null) {
            listener = new StatusListener();
            this.stateListeners.put(address, listener);
        }
        // Called again on each successful connect or fast-path reconnect with the same listener
        // object.
        BleManager.getInstance()
                .getClient()
                .registerConnectStatusListener(address, listener);
    }

    //取消重连任务
    private void cancelReconnect() {
        Future future = this.reconnectTask;
        // Nothing to do when no task exists or it is already cancelled and finished; a finished
        // but uncancelled task still goes through cancel, which then has no effect.
        if (future == null || (future.isCancelled() && this.reconnectTask.isDone())) {
            return;
        }
        //取消任务
        this.reconnectTask.cancel(true);
        this.reconnectTask = null;
    }

    private void startConnectionCheck(String address) {
        this.reconnectTask = ThreadUtils.getCachedThreadPool()
                .submit(() -> {
                    int i = 0;
                    while (true) {
                        int nextPass = i + 1;
                        // Each pass that finds state 2 sleeps 500 ms. After ten such passes, about
                        // 5 s, the link is taken as real and the task ends.
                        if (i == 10) {
                            LogUtils.d(address + "-->状态：判断是真连接！不用重连");
                            return;
                        }
                        try {
                            int state = BleManager.getInstance()
                                    .getClient()
                                    .getConnectStatus(address);
                            if (state == 2) {
                                Thread.sleep(500);
                                i = nextPass;
                            } else {
                                // The reconnect runs on the main thread, where reconnect()
                                // replaces reconnectTask; this task returns at once.
                                ThreadUtils.getMainHandler()
                                        .post(() -> {
                                            this.reconnectCount++;
                                            LogUtils.d(address + "-->状态：假连接！去重新去连-->" + this.reconnectCount);
                                            reconnect(address);
                                        });
                                return;
                            }
                        } catch (InterruptedException e) {
                            LogUtils.e(e);
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }

                );
    }

    //移除监听器
    private void unregisterStateListener(String address) {
        StatusListener listener = this.stateListeners.get(address);
        // Does nothing for an address that never registered; the listener stays in the map for
        // reuse.
        if (listener != null) {
            BleManager.getInstance()
                    .getClient()
                    .unregisterConnectStatusListener(address, listener);
        }
    }

    public void connect(BluetoothDevice result) {
        // Type 2 gives two connect retries with longTimeout and no scan fallback on failure.
        connectInternal(false, result, 2);
    }

    public void connectInternal(final boolean fallbackScan, final BluetoothDevice device, int connectType) {
        String address = device.getAddress();
        // Starting an attempt clears any earlier cancel or connected mark, so the callback judges
        // this attempt alone.
        this.cancelledAddresses.remove(address);
        this.connectedAddresses.remove(address);
        this.connectingAddresses.add(address);
        ConnectOptions connectOptions = BleManager.getInstance()
                .getConnectOptions();
        // connectType is both the retry count and the timeout selector. With default options, type
        // 0 gives 0 retries and 10000, and type 2 gives 2 retries and 15000.
        int connectTimeout = connectType == 0 ? connectOptions.shortTimeout : connectOptions.longTimeout;
        this.connectOptions = new BleConnectOptions.Builder().setConnectRetry(connectType)
                .setConnectTimeout(connectTimeout)
                .setServiceDiscoverRetry(connectOptions.retryCount)
                .setServiceDiscoverTimeout(connectOptions.retryDelay)
                .build();
        BleManager.getInstance()
                .getClient()
                .connect(address, this.connectOptions, (code, profile) -> {
                    // Runs for every outcome, so the address leaves the connecting set whenever
                    // the callback arrives.
                    this.connectingAddresses.remove(address);
                    // A cancel that arrived during the attempt wins over the result: the link is
                    // dropped and its listener unregistered even on success.
                    if (this.cancelledAddresses.contains(address)) {
                        this.connectedAddresses.remove(address);
                        BleManager.getInstance()
                                .getClient()
                                .disconnect(address);
                        unregisterStateListener(address);
                        return;
                    }
                    if (code == 0) {
                        LogUtils.d("BleManager.getInstance().getClient().connect--->连接成功！");
                        // A success for an address already in the connected set is ignored, so the
                        // listener, notify and broadcast happen once per recorded connection.
                        if (!this.connectedAddresses.contains(address)) {
                            //放置以后连接共用使用
                            this.connectedAddresses.add(address);
                            registerStateListener(address);
                            BleManager.getInstance()
                                    .getNotifyRegistry()
                                    .enableNotify(address);
                            //连接成功的操作
                            LocalBroadcaster.sendBroadcast(BleActions.ACTION_DEVICE_CONNECTED, address);
                            return;
                        }
                        return;
                    } else if (fallbackScan) {
                        LogUtils.d("BleManager.getInstance().getClient().connect--->连接失败，去扫描");
                        // With fallback, a failed connect starts a scan for this address, with 3
                        // as the second argument of the first LE search step. If the scanner finds
                        // the device unconnected, it calls ConnectionManager.connect, which has no
                        // fallback, so the chain ends there.
                        BleManager.getInstance()
                                .getScanner()
                                .scanForAddressWithTimeout(address, 3);
                        return;
                    } else {
                        // Without fallback, the failure is reported as ACTION_SCANNING_STOPPED
                        // carrying the address.
                        LocalBroadcaster.sendBroadcast(BleActions.ACTION_SCANNING_STOPPED, address);
                        LogUtils.d("BleManager.getInstance().getClient().connect--->连接失败,终止连接！");
                        return;
                    }
                });
    }

    //断开所有的连接
    public void disconnectAll() {
        cancelReconnect();
        BleManager.getInstance()
                .getScanner()
                .stopScan();
        ArrayList<String> addresses = new ArrayList<>();
        addresses.addAll(this.connectedAddresses);
        addresses.addAll(this.connectingAddresses);
        // An address in both sets would appear twice in the list; the HashSet gives one unregister
        // and one disconnect per address.
        for (String address : new HashSet<>(addresses)) {
            unregisterStateListener(address);
            BleManager.getInstance()
                    .getNotifyRegistry()
                    .unregisterNotify(address);
            BleManager.getInstance()
                    .getClient()
                    .disconnect(address);
        }
        this.connectedAddresses.clear();
        this.connectingAddresses.clear();
    }

    //取消连接
    public void cancelConnection(String address) {
        cancelReconnect();
        BleManager.getInstance()
                .getScanner()
                .stopScan();
        BleManager.getInstance()
                .getNotifyRegistry()
                .unregisterNotify(address);
        // The mark stops a still-pending connect, because its callback sees the mark and
        // disconnects. Only an address already in the connected set is disconnected right away.
        this.cancelledAddresses.add(address);
        if (this.connectedAddresses.contains(address)) {
            this.connectedAddresses.remove(address);
            BleManager.getInstance()
                    .getClient()
                    .disconnect(address);
            unregisterStateListener(address);
        }
    }

    public boolean isConnected(String address) {
        // A null or empty address returns false without querying the client.
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return BleManager.getInstance()
                .getClient()
                .getConnectStatus(address) == 2;
    }

    public void reconnect(String address) {
        BleManager.getInstance()
                .getScanner()
                .stopScan();
        cancelReconnect();
        // On the fast path below this mark is removed at once; on the wait path, connectInternal
        // adds it again and its callback removes it.
        this.connectingAddresses.add(address);
        // The fast path runs only when this connector already recorded the link and the client
        // still reports state 2. enableNotify re-subscribes from scratch, because it unsubscribes
        // first.
        if (this.connectedAddresses.contains(address) && BleManager.getInstance()
                .getClient()
                .getConnectStatus(address) == 2) {
            LogUtils.d(address + "-->状态：已连接！按正常连接状态处理，并定时检查连接状态，以防假连接");
            this.connectingAddresses.remove(address);
            registerStateListener(address);
            BleManager.getInstance()
                    .getNotifyRegistry()
                    .enableNotify(address);
            LocalBroadcaster.sendBroadcast(BleActions.ACTION_DEVICE_CONNECTED, address);
            startConnectionCheck(address);
            return;
        }
        // Otherwise waits up to ten 500 ms passes (about 5 s) for the 2 to clear, then connects
        // via ThreadUtils.getMainHandler() with the scan fallback enabled.
        this.reconnectTask = ThreadUtils.getCachedThreadPool()
                .submit(() -> {
                    int i = 0;
                    try {
                        // 等待旧连接断开，最多约5秒
                        while (BleManager.getInstance()
                                .getClient()
                                .getConnectStatus(address) == 2) {
                            Thread.sleep(500);
                            if (++i == 10) {
                                LogUtils.d("断开超时，直接去连！");
                                break;
                            }
                        }
                        ThreadUtils.getMainHandler()
                                .post(() -> {
                                    // Runs on the main thread; a null device skips the connect and
                                    // leaves the address marked connecting.
                                    BluetoothDevice device = com.inuker.bluetooth.library.utils.BluetoothUtils.getRemoteDevice(address);
                                    if (device != null) {
                                        // Adding the device lets the scanner's findDevice return
                                        // it, and stopScan also clears any target address left
                                        // from an earlier scan.
                                        BleManager.getInstance()
                                                .getScanner()
                                                .addDevice(device);
                                        BleManager.getInstance()
                                                .getScanner()
                                                .stopScan();
                                        // Type 0 means no connect retries and shortTimeout, with a
                                        // scan fallback if it fails.
                                        connectInternal(true, device, 0);
                                    }
                                });
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                }

                );
    }


    private class StatusListener extends BleConnectStatusListener {

        public StatusListener() {
        }

        @Override
        public void onConnectStatusChanged(String address, int status) {
            // Only statuses 16 and 32 are handled; they are logged as connected and disconnected.
            if (status == 16) {
                LogUtils.d("mac-->" + address + " 连接成功");
            } else if (status == 32) {
                LogUtils.d("mac-->" + address + " 连接断开");
                // The connected-set check makes the disconnect broadcast fire once per recorded
                // connection; a repeated 32, or one for an address already removed by a cancel,
                // sends nothing.
                if (DeviceConnector.this.connectedAddresses.contains(address)) {
                    DeviceConnector.this.connectedAddresses.remove(address);
                    LocalBroadcaster.sendBroadcast(BleActions.ACTION_DEVICE_DISCONNECTED, address);
                }
            }
        }
    }
}
