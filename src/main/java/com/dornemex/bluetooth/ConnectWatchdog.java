/*
 * Polls one device's connection state once per second after a connect attempt. The first time the
 * client reports state 2, it stops polling and asks ConnectionManager to run the normal connect
 * path for that address. startMonitoring replaces any running timer, so one instance watches one
 * address at a time. The connected flag is set by onConnected and cleared only by stopMonitoring.
 */
package com.dornemex.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class ConnectWatchdog {
    private Disposable timer;
    private boolean connected;

    public void startMonitoring(final String address, BleConnectOptions bleConnectOptions) {
        Disposable disposable = this.timer;
        if (disposable != null && !disposable.isDisposed()) {
            this.timer.dispose();
            this.timer = null;
        }
        // Uses integer division. For example, a connect timeout of 15000 and a retry of 1 give
        // 15000 * 2 / 1000 = 30.
        int attempts = bleConnectOptions.getConnectRetry() + 1;
        // Emits ticks 0 to n-1, starting at once and one second apart, observed on the main
        // thread. If state 2 never appears, the timer ends after n ticks with no callback. A
        // product under 1000 gives a count of 0, so no tick runs.
        this.timer = Flowable.intervalRange(0L, (bleConnectOptions.getConnectTimeout() * attempts) / 1000, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(tick -> {
                    int state = BleManager.getInstance()
                            .getClient()
                            .getConnectStatus(address);
                    // States 0 to 3 are only logged; only state 2 triggers any action.
                    if (state == 0) {
                        LogUtils.d("checkState-->" + address + "-->STATE_DISCONNECTED " + tick);
                    } else if (state == 1) {
                        LogUtils.d("checkState-->" + address + "-->STATE_CONNECTING " + tick);
                    } else if (state == 2) {
                        LogUtils.d("checkState-->" + address + "-->STATE_CONNECTED " + tick);
                    } else if (state == 3) {
                        LogUtils.d("checkState-->" + address + "-->STATE_DISCONNECTING " + tick);
                    }
                    if (state == 2) {
                        onConnected(address);
                    }
                })
                .subscribe();
    }

    /**
     * Can also be called directly; it disposes the timer first, so later ticks cannot start a
     * second connect.
     */
    public void onConnected(String address) {
        this.connected = true;
        Disposable disposable = this.timer;
        if (disposable != null && !disposable.isDisposed()) {
            this.timer.dispose();
            this.timer = null;
        }
        BluetoothDevice device = BluetoothUtils.getRemoteDevice(address);
        BleManager.getInstance()
                .getConnectionManager()
                .connect(device);
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void stopMonitoring() {
        this.connected = false;
        Disposable disposable = this.timer;
        if (disposable == null || disposable.isDisposed()) {
            return;
        }
        this.timer.dispose();
        this.timer = null;
    }
}
