// Stands in for BluetoothKit's com.inuker.bluetooth.library.BluetoothClient (BluetoothKit is not
// served by Maven Central): a Bluetooth LE central whose radio reaches the stand-in devices put in
// place with standin.BrushDeviceStandIn.register (scan, connect, notify, write, disconnect). Every
// result and notification is delivered on the main looper.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.BrushDeviceStandIn;

public class BluetoothClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new ConcurrentHashMap<>();
    private SearchResponse searchResponse;
    private Object searchToken;

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public boolean isBluetoothOpened() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Runs the request's steps one after another; each Bluetooth LE step reports every stand-in that
     * is advertising. A new search ends the one still running.
     */
    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searchResponse = response;
        final Object token = new Object();
        searchToken = token;
        long start = SystemClock.uptimeMillis();
        handler.postAtTime(response::onSearchStarted, token, start);
        long at = start;
        for (final SearchRequest.Task task : request.getTasks()) {
            // Classic Bluetooth tasks only wait out their duration here and report no device,
            // while the library runs a classic discovery for them.
            if (task.bluetoothLe) {
                handler.postAtTime(() -> {
                    if (!isBluetoothOpened()) {
                        return;
                    }
                    for (BrushDeviceStandIn device : BrushDeviceStandIn.registered()) {
                        if (device.isAdvertising()) {
                            response.onDeviceFounded(new SearchResult(BluetoothUtils.getRemoteDevice(device.getMac()),
                                    device.getRssi(), device.scanRecord()));
                        }
                    }
                }, token, at);
            }
            at += task.duration;
        }
        handler.postAtTime(() -> {
            searchResponse = null;
            searchToken = null;
            response.onSearchStopped();
        }, token, at);
    }

    public void stopSearch() {
        final SearchResponse response = searchResponse;
        if (response == null) {
            return;
        }
        handler.removeCallbacksAndMessages(searchToken);
        searchResponse = null;
        searchToken = null;
        handler.post(response::onSearchCanceled);
    }

    /**
     * Links to the stand-in with that address; when none answers, fails after every try has timed
     * out.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        Connection existing = connections.get(mac);
        if (existing != null && existing.state == BluetoothProfile.STATE_CONNECTED) {
            handler.post(() -> response.onResponse(Code.REQUEST_SUCCESS, existing.profile));
            return;
        }
        // An attempt still under way gives way to this one.
        disconnect(mac);
        final Connection connection = new Connection(mac, response);
        connections.put(mac, connection);
        BrushDeviceStandIn device = BrushDeviceStandIn.find(mac);
        if (isBluetoothOpened() && device != null && device.connect(connection)) {
            connection.device = device;
            connection.profile = new BleGattProfile(device.getServices());
            handler.postAtTime(() -> {
                connection.state = BluetoothProfile.STATE_CONNECTED;
                response.onResponse(Code.REQUEST_SUCCESS, connection.profile);
                reportStatus(mac, BleConnectStatusListener.STATUS_CONNECTED);
            }, connection, SystemClock.uptimeMillis());
        } else {
            long wait = (long) (options.getConnectRetry() + 1) * options.getConnectTimeout();
            handler.postAtTime(() -> {
                connections.remove(mac, connection);
                connection.state = BluetoothProfile.STATE_DISCONNECTED;
                response.onResponse(Code.REQUEST_FAILED, null);
            }, connection, SystemClock.uptimeMillis() + wait);
        }
    }

    public void disconnect(String mac) {
        Connection connection = connections.remove(mac);
        if (connection == null) {
            return;
        }
        if (connection.device != null) {
            connection.device.disconnect();
        }
        connection.end();
    }

    public int getConnectStatus(String mac) {
        Connection connection = connections.get(mac);
        return connection != null ? connection.state : BluetoothProfile.STATE_DISCONNECTED;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            statusListeners.put(mac, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        Connection connection = linked(mac, service, character);
        if (connection != null) {
            // Success here only records the callback, while the library first writes the
            // characteristic's client configuration descriptor to switch notifications on.
            connection.notifications.put(character, response);
        }
        int code = connection != null ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED;
        handler.post(() -> response.onResponse(code));
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        Connection connection = linked(mac, service, character);
        if (connection != null) {
            connection.notifications.remove(character);
        }
        int code = connection != null ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED;
        handler.post(() -> response.onResponse(code));
    }

    /**
     * The write is confirmed first; then the device reads the frame and its answers follow.
     */
    public void write(String mac, final UUID service, final UUID character, byte[] value, BleWriteResponse response) {
        final Connection connection = linked(mac, service, character);
        int code = connection != null ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED;
        // The write is confirmed here before the device has read the frame, while the library
        // answers only from Android's GATT write callback.
        handler.post(() -> response.onResponse(code));
        if (connection != null) {
            final byte[] frame = value.clone();
            handler.post(() -> connection.device.receive(service, character, frame));
        }
    }

    private Connection linked(String mac, UUID service, UUID character) {
        Connection connection = connections.get(mac);
        if (connection == null || connection.state != BluetoothProfile.STATE_CONNECTED
                || !connection.profile.containsCharacter(service, character)) {
            return null;
        }
        return connection;
    }

    private void reportStatus(String mac, int status) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /**
     * One link to a stand-in; the device speaks through it.
     */
    private class Connection implements BrushDeviceStandIn.Link {
        final String mac;
        final BleConnectResponse response;
        final Map<UUID, BleNotifyResponse> notifications = new ConcurrentHashMap<>();
        volatile int state = BluetoothProfile.STATE_CONNECTING;
        BrushDeviceStandIn device;
        BleGattProfile profile;

        Connection(String mac, BleConnectResponse response) {
            this.mac = mac;
            this.response = response;
        }

        @Override
        public void onNotify(final UUID service, final UUID character, byte[] value) {
            final byte[] copy = value.clone();
            handler.post(() -> {
                BleNotifyResponse response = notifications.get(character);
                if (response != null && connections.get(mac) == this) {
                    response.onNotify(service, character, copy);
                }
            });
        }

        @Override
        public void onLinkLost() {
            connections.remove(mac, this);
            end();
        }

        /**
         * A link that was up is reported down; an attempt still under way fails.
         */
        void end() {
            handler.removeCallbacksAndMessages(this);
            int was = state;
            state = BluetoothProfile.STATE_DISCONNECTED;
            if (was == BluetoothProfile.STATE_CONNECTED) {
                handler.post(() -> reportStatus(mac, BleConnectStatusListener.STATUS_DISCONNECTED));
            } else if (was == BluetoothProfile.STATE_CONNECTING) {
                handler.post(() -> response.onResponse(Code.REQUEST_FAILED, null));
            }
        }
    }
}
