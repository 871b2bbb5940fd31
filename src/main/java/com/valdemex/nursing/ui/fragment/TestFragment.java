/*
 * Runs a Bluetooth connect/disconnect stress test against four fixed device addresses through
 * BleManager's connection manager. Buttons connect or disconnect a single device directly. The
 * settings button opens two input dialogs, for hold time and round count, then starts TestThread.
 * Each round connects a random one of the four devices, waits, disconnects it, and posts a
 * per-device round count to the matching text view on the UI thread. reset() and the isInterrupt
 * flag, shared by the UI and the thread, stop a run, and reset() must run before a thread starts
 * because it fills the counts map the thread reads.
 */
package com.valdemex.nursing.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.base.common.callback.BooleanCallback;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestFragment extends ValdemexBaseFragment {
    @BindView(R.id.btn_connect_A)
    Button btnConnectA;
    @BindView(R.id.btn_connect_B)
    Button btnConnectB;
    @BindView(R.id.btn_disconnect)
    Button btnDisconnect;
    /**
     * The four test devices added in initData. Indexes 0 to 3 match buttons A to D and the
     * thread's random pick.
     */
    private List<DeviceInfo> list = new ArrayList<>();
    /**
     * Seconds each device is held connected per round, converted to milliseconds for Thread.sleep;
     * for example, 0.5 gives 500 ms.
     */
    private double time = 1;
    /**
     * Device chosen by the current round. The thread writes it, and it is copied before the UI
     * thread reads it.
     */
    private int index = 0;
    /**
     * Total rounds a run performs; currentCount counts the completed rounds toward it.
     */
    private int count = 20;
    private int currentCount;
    /**
     * Stop flag checked at the top of each round. reset() clears it, while disconnect() and
     * onDestroy() set it.
     */
    private boolean isInterrupt = false;
    private TestThread myThread;
    /**
     * Rounds completed per device, keyed by the index as the strings "0" to "3". The thread's UI
     * update unboxes the stored value, so reset() must have put all four keys first.
     */
    private Map<String, Integer> info = new HashMap<>();
    @BindView(R.id.btn_test_A)
    TextView btn_test_A;
    @BindView(R.id.btn_test_B)
    TextView btn_test_B;
    @BindView(R.id.btn_test_C)
    TextView btn_test_C;
    @BindView(R.id.btn_test_D)
    TextView btn_test_D;

    /**
     * reconnect is given only the device's MAC address.
     */
    private void connect(DeviceInfo device) {
        BleManager.getInstance().getConnectionManager()
                .reconnect(device.getDeviceMac());
    }

    private void disconnect() {
        reset();
        // Set after reset(), which clears the flag, so a thread still finishing its round stops at
        // its next loop check.
        isInterrupt = true;
        BleManager.getInstance().getConnectionManager()
                .disconnectAll();
    }

    private void reset() {
        currentCount = 0;
        // An interrupt cuts the thread's current sleep short and ends its loop after that round's
        // disconnect; the loop also ends through isInterrupt or the count.
        if (myThread != null && !myThread.isInterrupted()) {
            myThread.interrupt();
            myThread = null;
        }
        // Sets every per-device count back to zero. This is also where the keys are first put,
        // before any thread starts.
        for (int i = 0; i < 4; i++) {
            info.put(String.valueOf(i), 0);
        }
        isInterrupt = false;
    }

    @Override
    protected void initData() {
        // These fixed addresses are in an order that defines which devices A, B, C and D mean
        // everywhere in this class.
        list.add(new DeviceInfo("E2:01:F1:5F:D1:E1"));
        list.add(new DeviceInfo("FD:CC:4F:98:1C:31"));
        list.add(new DeviceInfo("C2:F2:36:C9:D4:9A"));
        list.add(new DeviceInfo("F7:68:54:93:39:2C"));
    }

    @Override
    @OnClick({R.id.btn_stop_A, R.id.btn_stop_B, R.id.btn_stop_C, R.id.btn_stop_D, R.id.btn_setting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_stop_A:
                // Stop buttons disconnect one device directly and leave a running TestThread
                // alone, so that thread may connect the device again in a later round.
                BleManager.getInstance().getConnectionManager().disconnect(list.get(0).getDeviceMac());
                break;
            case R.id.btn_stop_B:
                BleManager.getInstance().getConnectionManager().disconnect(list.get(1).getDeviceMac());
                break;
            case R.id.btn_stop_C:
                BleManager.getInstance().getConnectionManager().disconnect(list.get(2).getDeviceMac());
                break;
            case R.id.btn_stop_D:
                BleManager.getInstance().getConnectionManager().disconnect(list.get(3).getDeviceMac());
                break;
            case R.id.btn_setting:
                // The settings button starts the chain step(), then step2(), then a new run.
                step();
                break;
        }
    }

    private void step() {
        new MessageDialog(mActivity)
                .setTitleText("请输入间隔时间")
                .showInput()
                .showInputText(String.valueOf(time))
                .setCallback((BooleanCallback<String>) s -> {
                    if (!TextUtils.isEmpty(s)) {
                        // Empty input keeps the old time and ends the chain without opening the
                        // count dialog. Non-empty input goes straight to Double.parseDouble.
                        time = Double.parseDouble(s);
                        step2();
                    }
                })
                .show();
    }

    private void step2() {
        new MessageDialog(mActivity)
                .setTitleText("请输入测试次数")
                .showInput()
                .showInputText(String.valueOf(count))
                .setCallback((BooleanCallback<String>) s -> {
                    if (!TextUtils.isEmpty(s)) {
                        count = Integer.parseInt(s);
                        // reset() interrupts a thread that is still running and zeroes the
                        // counters before the new run begins.
                        reset();
                        myThread = new TestThread();
                        myThread.start();
                    }
                })
                .show();
    }

    @OnClick({R.id.btn_connect_A, R.id.btn_connect_B, R.id.btn_connect_C, R.id.btn_connect_D, R.id.btn_disconnect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_connect_A:
                // setTest(true) yields the DeviceInfo that connect() then reconnects by address.
                connect(list.get(0).setTest(true));
                break;
            case R.id.btn_connect_B:
                connect(list.get(1).setTest(true));
                break;
            case R.id.btn_connect_C:
                connect(list.get(2).setTest(true));
                break;
            case R.id.btn_connect_D:
                connect(list.get(3).setTest(true));
                break;
            case R.id.btn_disconnect:
                disconnect();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_test;
    }

    @Override
    public void onDestroy() {
        // The flag and the interrupt end the thread's loop after its current round. A UI update
        // posted later returns early once getView() is null.
        isInterrupt = true;
        if (myThread != null) {
            myThread.interrupt();
            myThread = null;
        }
        super.onDestroy();
    }

    /**
     * Reads time, count and the stop flags from the fragment on every round instead of copying
     * them when it starts.
     */
    private class TestThread extends Thread {
        @Override
        public void run() {
            // One round per pass. For example, time 1 and count 20 take at least 20 × (1000 + 500)
            // ms = 30 s before currentCount ends the loop.
            while (!isInterrupt && !isInterrupted() && currentCount < count) {
                //随机连接算法,连接四个设备中任意一个
                index = (int) (Math.random() * 4);

                // index is the truncation of a value in [0, 4), so exactly one of these four cases
                // runs.
                switch (index) {
                    case 0:
                        connect(list.get(0).setTest(true));
                        break;
                    case 1:
                        connect(list.get(1).setTest(true));
                        break;
                    case 2:
                        connect(list.get(2).setTest(true));
                        break;
                    case 3:
                        connect(list.get(3).setTest(true));
                        break;
                }
                try {
                    // Hold time: the device stays connected for time seconds before the matching
                    // disconnect below.
                    Thread.sleep((long) (time * 1000));
                } catch (InterruptedException e) {
                    // Logged; the round goes on to the disconnect and the restored flag ends the loop.
                    LogUtils.e(e);
                    interrupt();
                }
                // Disconnects the same device this round connected, using the index chosen above.
                switch (index) {
                    case 0:
                        BleManager.getInstance().getConnectionManager().disconnect(list.get(0).getDeviceMac());
                        break;
                    case 1:
                        BleManager.getInstance().getConnectionManager().disconnect(list.get(1).getDeviceMac());
                        break;
                    case 2:
                        BleManager.getInstance().getConnectionManager().disconnect(list.get(2).getDeviceMac());
                        break;
                    case 3:
                        BleManager.getInstance().getConnectionManager().disconnect(list.get(3).getDeviceMac());
                        break;
                }
                try {
                    // Fixed half-second gap after the disconnect, before the next round's connect.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.e(e);
                    interrupt();
                }
                // A round is counted even when an interrupt cut it short.
                currentCount++;
                // Copied because the next round may overwrite index before the posted runnable
                // runs.
                final int round = index;
                mActivity.runOnUiThread(() -> {
                    // The fragment's view may be gone by the time this runs, for example after
                    // onDestroy, so the text update is skipped.
                    if (getView() == null) {
                        return;
                    }
                    // Incremented on the UI thread, which is also where reset() writes the map.
                    int c = info.get(round + "") + 1;
                    info.put(round + "", c);
                    switch (round) {
                        case 0:
                            btn_test_A.setText("已测试" + c + "次");
                            break;
                        case 1:
                            btn_test_B.setText("已测试" + c + "次");
                            break;
                        case 2:
                            btn_test_C.setText("已测试" + c + "次");
                            break;
                        case 3:
                            btn_test_D.setText("已测试" + c + "次");
                            break;
                    }
                });
            }
        }
    }


}
