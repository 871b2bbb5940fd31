/*
 * Runs scans through the shared client and collects named results, one per address. With a target
 * address set, the first named result for it stops the scan; if that device is not already
 * connected, it is added and handed to ConnectionManager.connect. Every other named device is
 * collected. stopScan clears the target and startScan clears earlier results, so findDevice only
 * sees the latest scan plus any device added by addDevice.
 */
package com.dornemex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.dornemex.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceScanner {
    private boolean scanning = false;
    private SearchResponse searchResponse;
    private List<SearchResult> results = new ArrayList<>();
    private String targetAddress;

    public DeviceScanner() {
    }

    /**
     * Matches on address only, so a device found again under another name is not added twice.
     */
    private boolean containsResult(SearchResult result) {
        for (SearchResult e : results) {
            if (e.getAddress().equals(result.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps one entry per address, so a device already listed is not wrapped again.
     */
    public void addDevice(BluetoothDevice device) {
        for (SearchResult item : results) {
            if (item.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        results.add(new SearchResult(device));
    }

    public BluetoothDevice findDevice(String address) {
        for (SearchResult item : results) {
            if (item.getAddress().equals(address)) {
                return item.device;
            }
        }
        return null;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void scan() {
        // Keeps whatever targetAddress is set; after stopScan it is null, so every named device is
        // collected.
        startScan(1);
    }

    public void startScan(int timeoutSeconds) {
        this.results.clear();
        SearchRequest searchRequest = BleManager.getInstance()
                .getScanOptions()
                .toSearchRequest(timeoutSeconds);
        // The response is built once and reused by later scans. If one was supplied through
        // setScanListener, that one is used, and the targeting below never runs.
        if (this.searchResponse == null) {

            this.searchResponse = new SearchResponse() {
                @Override
                public void onSearchStarted() {
                    LogUtils.d("开始扫描");
                    DeviceScanner.this.scanning = true;
                }

                @Override
                public void onDeviceFounded(SearchResult deviceInfo) {
                    // A result with an empty name is ignored entirely.
                    if (TextUtils.isEmpty(deviceInfo.getName())) {
                        return;
                    }
                    // Copied before stopScan, which sets targetAddress to null.
                    String target = targetAddress;
                    // With no target set this never matches, because equals(null) is false, so the
                    // result falls through to collection.
                    if (deviceInfo.getAddress().equals(target)) {
                        if (DeviceScanner.this.containsResult(deviceInfo)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(target) && !BleManager.getInstance().getConnectionManager().isConnected(target)) {
                            stopScan();
                            DeviceScanner.this.results.add(deviceInfo);

                            LogUtils.d("扫描到" + deviceInfo.getAddress() + "，去连接");
                            BleManager.getInstance().getConnectionManager().connect(deviceInfo.device);
                            return;
                        }
                        // The target was found but is already connected, so scanning stops without
                        // adding or connecting it.
                        stopScan();
                    } else if (!DeviceScanner.this.containsResult(deviceInfo)) {
                        DeviceScanner.this.results.add(deviceInfo);
                    }
                }

                @Override
                public void onSearchStopped() {
                    LogUtils.d("停止扫描");
                    DeviceScanner.this.scanning = false;
                    // Carries the target at the moment the search stops, which is null if stopScan
                    // ran first.
                    LocalBroadcaster.sendBroadcast(BleActions.ACTION_SCANNING_STOPPED, targetAddress);
                }

                @Override
                public void onSearchCanceled() {
                    LogUtils.d("取消扫描");
                    DeviceScanner.this.scanning = false;
                }
            };
        }
        BleManager.getInstance().getClient().search(searchRequest, this.searchResponse);
    }

    public void scanForAddress(String address) {
        this.targetAddress = address;
        startScan(1);
    }

    /**
     * DeviceConnector calls this with 3 after a failed connect that allows the scan fallback.
     */
    public void scanForAddressWithTimeout(String address, int timeoutSeconds) {
        this.targetAddress = address;
        startScan(timeoutSeconds);
    }

    public void setScanListener(SearchResponse listener) {
        this.searchResponse = listener;
    }

    public void stopScan() {
        this.targetAddress = null;
        BleManager.getInstance().getClient().stopSearch();
    }
}
