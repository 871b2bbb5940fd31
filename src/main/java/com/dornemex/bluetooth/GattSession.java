/*
 * Handles one device's GATT traffic on a fixed service with a write characteristic and a notify
 * characteristic, both taken from BleManager's UUID configuration at construction. enableNotify
 * subscribes to both. Frames on the write characteristic go to every listener's onNotify; frames
 * on the notify characteristic pass a 100 ms repeat filter and then go to onReceive2.
 * writeWithCallback arms a 200 ms main-thread timer keyed by the command's second byte. A received
 * frame with the same second byte cancels the timer; otherwise the callback receives the key.
 */
package com.dornemex.bluetooth;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Code;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ConvertUtils;
import com.dornemex.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

//服务特征值--一个服务对应两个特征值，一个发送一个接收
public class GattSession {
    private BluetoothClient client;
    private List<DataListener> listeners = new ArrayList(3);
    /**
     * Maps a received frame's hex string to the time it last arrived; cleared by disableNotify.
     */
    private Map<String, Long> lastValues = new HashMap<>();
    /**
     * Holds one pending timeout per key. The key is String.valueOf of a frame's second byte as a
     * signed Java byte, so 0x05 gives "5" and 0x85 gives "-123".
     */
    private Map<String, Runnable> pendingTimeouts = new HashMap<>();
    private UUID notifyUuid;
    private UUID serviceUuid;
    private UUID writeUuid;

    public GattSession() {
        UuidConfig uuidConfig = BleManager.getInstance()
                .getUuidConfig();
        this.client = BleManager.getInstance()
                .getClient();
        // UUID.fromString throws on a null or malformed string, so the configuration must hold all
        // three UUIDs in canonical form.
        this.serviceUuid = UUID.fromString(uuidConfig.getServiceUuid());
        this.writeUuid = UUID.fromString(uuidConfig.getWriteUuid());
        this.notifyUuid = UUID.fromString(uuidConfig.getNotifyUuid());
    }

    private void scheduleTimeout(String key, ValueCallback valueCallback) {
        Runnable runnable = () -> {
            //检测发送的指令超时没有回复
            if (valueCallback != null) {
                valueCallback.onValue(key);
            }
            // After firing, the entry is removed, so a later frame with this key finds nothing to
            // cancel; a null callback only triggers this cleanup.
            cancelTimeout(key);
        };
        pendingTimeouts.put(key, runnable);
        ThreadUtils.getMainHandler()
                .postDelayed(runnable, 200);
    }

    private void cancelTimeout(String key) {
        Runnable runnable = pendingTimeouts.get(key);
        if (runnable != null) {
            ThreadUtils.getMainHandler()
                    .removeCallbacks(runnable);
            pendingTimeouts.remove(key);
        }
    }

    //添加监听
    public void addListener(DataListener dataListener) {
        // Duplicate adds are ignored, so each listener gets each frame once.
        if (!this.listeners.contains(dataListener)) {
            this.listeners.add(dataListener);
        }
    }

    public void disableNotify(String address) {
        this.lastValues.clear();
        BluetoothClient bluetoothClient = this.client;
        bluetoothClient.unnotify(address, this.serviceUuid, this.writeUuid, code -> LogUtils.d("unNotify--send-->" + Code.toString(code)));
        bluetoothClient.unnotify(address, this.serviceUuid, this.notifyUuid, code -> LogUtils.d("unNotify--receive-->" + Code.toString(code)));
    }

    public void enableNotify(String address) {
        // Unsubscribing first also clears the repeat filter, so each enable starts with an empty
        // timing map.
        disableNotify(address);
        this.client.notify(address, this.serviceUuid, this.writeUuid, new BleNotifyResponse() {
            //数据回调
            @Override
            public void onNotify(UUID service, UUID characteristic, byte[] value) {
                String hex = ConvertUtils.bytesToHexString(value)
                        .toLowerCase();
                LogUtils.d("SEND_返回结果：" + hex);
                for (DataListener dataListener : listeners) {
                    dataListener.onNotify(value, hex);
                }
            }

            @Override
            public void onResponse(int code) {
                LogUtils.d("notify--send-->" + Code.toString(code));
            }
        });
        this.client.notify(address, this.serviceUuid, this.notifyUuid, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID characteristic, byte[] value) {
                String hex = ConvertUtils.bytesToHexString(value)
                        .toLowerCase();
                LogUtils.d("RECEIVER_返回结果：" + hex);
                Long lastTime = lastValues.get(hex);
                if (lastTime == null) {
                    lastValues.put(hex, System.currentTimeMillis());
                } else if (System.currentTimeMillis() - lastTime < 100 && value[1] != 6) {
                    lastValues.put(hex, System.currentTimeMillis());
                    return;
                }
                // Only frames that pass the filter cancel the pending timeout for their second
                // byte; the frame needs at least two bytes.
                cancelTimeout(String.valueOf(value[1]));
                lastValues.put(hex, System.currentTimeMillis());
                for (DataListener dataListener : listeners) {
                    dataListener.onReceive2(value, hex);
                }
            }

            @Override
            public void onResponse(int code) {
                LogUtils.d("notify--receive-->" + Code.toString(code));
            }
        });
    }

    //移除监听
    public void removeListener(DataListener dataListener) {
        if (this.listeners.contains(dataListener)) {
            this.listeners.remove(dataListener);
        }
    }

    //发送指令
    public void write(String address, byte[] data) {
        Log.e("-->", "发送指令：" + ConvertUtils.bytesToHexString(data));
        this.client.write(address, this.serviceUuid, this.writeUuid, data, code -> {
            if (code == 0) {
                LogUtils.d("发送成功！");
            }
        });
    }

    public void writeWithCallback(String address, byte[] data, ValueCallback valueCallback) {
        //取消一个超时任务
        cancelTimeout(String.valueOf(data[1]));
        //延时200毫秒后检测是否收到回复
        scheduleTimeout(String.valueOf(data[1]), valueCallback);
        Log.e("-->", "发送指令：" + ConvertUtils.bytesToHexString(data));
        this.client.write(address, this.serviceUuid, this.writeUuid, data, code -> {
            if (code == 0) {
                LogUtils.d("发送成功！");
            }
        });
    }
}
