/*
 * Runs the home screen for one paired irrigator, picked by the "macAddress" argument. It walks
 * through the GPS, location permission and Bluetooth checks, then asks the BLE layer to reconnect.
 * It reacts to local connect, disconnect and scan-stopped broadcasts for that address. On
 * connection, initSyncTime registers DeviceResponseCallback and writes a time command. Device
 * notifications then chain further requests (device info, stored records, current mode), and their
 * replies update the battery, mode and guide views and the shared DeviceInfo. Parsed records
 * collect in historyBeanList until handleBrushingResult posts them through the presenter and
 * resets the flags and counter that the callback, handleMode and handleBrushingResult all share.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.media.BrushTimer;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.util.HexUtils;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.util.ListViewHelper;
import com.valdemex.nursing.model.adapter.BrushingRecordAdapter;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.presenter.DeviceHomePresenter;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.dialog.UnconnectedDialog;
import com.valdemex.nursing.ui.fragment.control.DeviceSettingFragment;
import com.valdemex.nursing.ui.fragment.control.history.BrushingHistoryFragment;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.BrushingSettingFragment;
import com.valdemex.nursing.ui.widget.BatteryView;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.BluetoothUtils;
import com.dornemex.bluetooth.DataListener;
import com.dornemex.utilcode.location.LocationUtils;
import com.dornemex.utilcode.util.PermissionUtils;
import com.dornemex.utilcode.util.ThreadUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IrrigatorFragment extends ValdemexBaseFragment<DeviceHomePresenter> implements DeviceHomePresenter.DeviceHomeView {

    @BindView(R.id.tv_conn_device)
    TextView tvConnectState;
    @BindView(R.id.tv_battery_alert)
    TextView tvBattery;
    /**
     * 设备大图
     */
    @BindView(R.id.iv_irrigator)
    ImageView ivRrigatoor;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.bv_power)
    BatteryView batteryPower;
    @BindView(R.id.tv_power_value)
    TextView tvPowerValue;

    @BindView(R.id.iv_device_main_tooth)
    ImageView ivMainTooth;
    @BindView(R.id.iv_device_main_setting)
    ImageView ivMainSetting;
    @BindView(R.id.fl_bushing_guide)
    FlexLayout flBrushingGuide;
    @BindView(R.id.fl_more_setting)
    FlexLayout flMoreSetting;

    @BindView(R.id.tv_mode_select)
    TextView tvModeSelect;
    @BindView(R.id.tv_irrigator_mode)
    TextView tvIrrigatorMode;
    @BindView(R.id.ll_mode_select)
    LinearLayout llModeSelect;
    @BindView(R.id.ll_running)
    FrameLayout llRunning;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.fl_connect)
    FlexLayout flConnect;
    @BindView(R.id.device_home_tv_history)
    TextView tvHistory;

    /**
     * Set in initParam from AppState. initView, every receiver and every callback dereference it
     * without a null check, so the fragment needs a macAddress argument that matches a known
     * device.
     */
    private DeviceInfo mDeviceInfo;
    private BrushingRecordAdapter brushingRecordAdapter;
    /**
     * 是否关闭页面
     */
    private boolean isClosePage;
    /**
     * Makes the low-battery banner appear once per fragment instance. Once set, later readings go
     * to the branch that hides the banner.
     */
    private boolean isShowedLowPower;
    private BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;
    /**
     * Created lazily in initSyncTime. The same instance is added on each connection and removed in
     * handleDeviceDisconnected and onDestroy.
     */
    private DeviceResponseCallback mCallBack;
    /**
     * Built once and reused, so removeCallbacks can cancel a pending fade before a new one is
     * posted.
     */
    private Runnable hiddenRunnable;
    /**
     * Set after 30 record packets have been handled. The next 0x04 or 0x13 reply clears it and
     * sends one follow-up command.
     */
    private boolean isActiveObtainModel;
    /**
     * Clears FLAG_KEEP_SCREEN_ON. closeScreenOn posts it with a delay, and openScreenOn removes it
     * if a guide starts again first.
     */
    private Runnable screenOnRunnable;
    private int batteryValue;
    private PunchingGuideFragment punchingGuideFragment;
    /**
     * True when the raw battery value is 240 or 241. handleBrushingResult checks it to skip the
     * short-use reminder.
     */
    private boolean isCharging;
    /**
     * Measured once per showHistory call by a one-shot pre-draw listener. It is public so other
     * code can read it.
     */
    public int containerHeight;
    /**
     * Set by updateBrushingGuide and cleared by closeBrushingGuide. handleMode uses it to decide
     * whether a 0x03 reply with status 1 reopens the guide.
     */
    private boolean isBrushing;
    /**
     * Counts 0x06 record packets since the last reset. It is reset in initSyncTime and
     * handleBrushingResult, and reaching 30 ends the record batch.
     */
    private int count;
    /**
     * True after the "04010101" notification requests stored records. Records handled while it is
     * set are marked with isOnline 0.
     */
    private boolean isActiveObtainRecord;
    /**
     * Collects valid records parsed from 0x06 packets until handleBrushingResult posts and clears
     * them. The 14 is only the initial capacity.
     */
    private List<BrushingRecord> historyBeanList = new ArrayList<>(14);
    /**
     * Each local broadcast carries a device MAC in the "data" extra. Events for other devices are
     * ignored, so several device screens can share one broadcast stream.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String macAddress = intent.getStringExtra("data");
            if ("BLE_DEVICE_CONNECTED".equals(action)) {
                if (mDeviceInfo.getDeviceMac().equals(macAddress))
                    handleDeviceConnected();
            } else if ("BLE_DEVICE_DISCONNECTED".equals(action)) {
                if (mDeviceInfo.getDeviceMac().equals(macAddress)) {
                    handleDeviceDisconnected(false);
                    // The alpha is forced back to 1 and the view shown again, because the
                    // low-battery path can hide tvBattery and hand it to the presenter's alpha
                    // animation.
                    tvBattery.setAlpha(1.0F);
                    tvBattery.setVisibility(View.VISIBLE);
                    tvConnectState.setVisibility(View.VISIBLE);
                    tvBattery.setText(R.string.device_disconnect_to_conn);
                }
            } else if ("BLE_SCANNING_STOPPED".equals(action) && mDeviceInfo.getDeviceMac().equals(macAddress)) {
                handleDeviceDisconnected(false);
                UnconnectedDialog addDialog = new UnconnectedDialog(mActivity, () -> {
                    checkPermissionState();
                });
                addDialog.show();
            }
        }
    };

    @Override
    public DeviceHomePresenter createPresenter() {
        return new DeviceHomePresenter(this);
    }

    @Override
    public void syncDeviceInfoCompleted() {
        // The presenter calls this after syncing device info. It reruns initSyncTime, which
        // re-adds the listener and writes a fresh time command.
        initSyncTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_irrigator;
    }

    @Override
    public int getTitleType() {
        return 6;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getRightImg() {
        return R.mipmap.icon_more_black;
    }

    @Override
    public void updateRemainDays(boolean unBrushingTooth) {
    }

    @Override
    protected void initData() {
        super.initData();
        //开始广播
        registerBluetoothReceiver();
        //检测授权处理
        checkPermissionState();
        //显示历史
        showHistory(false);
    }

    @Override
    public void initEvent() {
        //最后一次刷牙打分界面历史详情
        lvRecord.setOnItemClickListener((parent, view, position, id) -> {
            //跳转历史刷牙详情页
            ActivityJumper.from(mActivity)
                    .setTargetClass(RecordDetailActivity.class)
                    .withParcelable("brushRecordBean", brushingRecordAdapter.dataList.get(position))
                    .withString("type", "2")
                    .withString("macAddress", mDeviceInfo.getDeviceMac())
                    .start();
        });
        //注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLE_DEVICE_CONNECTED");
        intentFilter.addAction("BLE_DEVICE_DISCONNECTED");
        intentFilter.addAction("BLE_SCANNING_STOPPED");
        // This registration is undone in unregisterBluetoothReceiver, which onDestroy calls.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String macAddress = bundle.getString("macAddress");
            mDeviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The per-type bundled image is used when the device has no big image URL; otherwise the
        // URL is loaded.
        if (TextUtils.isEmpty(mDeviceInfo.getBigImg())) {
            BrushingUtils.loadBigDeviceImage(mActivity, mDeviceInfo.getDeviceType(), ivRrigatoor);
        } else {
            ImageLoader.loadDefault(mActivity, ivRrigatoor, mDeviceInfo.getBigImg());
        }
        tvTitle.setText(mDeviceInfo.getDeviceName());
        //开关刷牙指导模式
        openGuide(mDeviceInfo.isBrushingGuide());
        // Puts the screen in its disconnected layout before any connection exists.
        // punchingGuideFragment is still null here, so only the buttons and mode labels are reset.
        handleDeviceDisconnected(true);
        //设备完成了绑定，但是没有设置过牙齿信息的
        if (mDeviceInfo.getBindingState() == 4 && mDeviceInfo.getTeethInfoState() == 0) {
            //跳转牙齿信息设置界面
            ActivityJumper.from(mActivity)
                    .withString("macAddress", mDeviceInfo.getDeviceMac())
                    .setTargetClassWithExtra(BrushingSettingFragment.class)
                    .start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the location settings screen from showOpenGpsAlert, and code 2 is the
        // Bluetooth enable request from checkPermissionState. Either way the whole chain is
        // rechecked half a second later.
        if (requestCode == 3) {
            mRootView.postDelayed(() -> checkPermissionState(), 500);
        }
        if (requestCode == 2) {
            if (BleManager.getInstance().getClient().isBluetoothOpened()) {
                mRootView.postDelayed(() -> checkPermissionState(), 500);
            } else {
                // If the user declined to turn Bluetooth on, the connect button is enabled again
                // so the chain can be retried.
                flConnect.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        isClosePage = true;
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: both receivers, scanning, the data listener, and finally
        // the connection for this MAC.
        unregisterBluetoothReceiver();
        BleManager.getInstance().getScanner().stopScan();
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(mCallBack);
        BleManager.getInstance().getConnectionManager().disconnect(mDeviceInfo.getDeviceMac());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTitleLeftClick(View v) {
        isClosePage = true;
        mActivity.finish();
    }

    @Override
    public void onTitleRightClick(View v) {
        super.onTitleRightClick(v);
        ActivityJumper.from(mActivity)
                .setTargetClassWithExtra(DeviceSettingFragment.class)
                .withString("macAddress", mDeviceInfo.getDeviceMac())
                .start();
    }

    @OnClick({R.id.device_home_tv_history, R.id.fl_bushing_guide, R.id.fl_more_setting, R.id.ll_mode_select, R.id.tv_conn_device})
    public void onclick(View view) {
        switch (view.getId()) {
            //历史记录
            case R.id.device_home_tv_history:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(BrushingHistoryFragment.class)
                        .withString("type", "2")
                        .withString("macAddress", mDeviceInfo.getDeviceMac())
                        .start();
                break;
            //进入刷牙指导
            case R.id.fl_bushing_guide:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(PunchingGuideFragment.class)
                        .withString("macAddress", mDeviceInfo.getDeviceMac())
                        .withBoolean("isPlayGuide", false)
                        .start();
                break;
            //进入设备设置
            case R.id.fl_more_setting:
                ActivityJumper.from(mActivity)
                        .withString("macAddress", mDeviceInfo.getDeviceMac())
                        .setTargetClassWithExtra(IrrigatorSettingFragment.class)
                        .start();
                break;
            case R.id.ll_mode_select:
                ActivityJumper.from(mActivity)
                        .withString("macAddress", mDeviceInfo.getDeviceMac())
                        .setTargetClassWithExtra(IrrigatorModelFragment.class)
                        .start();
                break;
            //蓝牙未连接
            case R.id.tv_conn_device:
                // Hides the disconnected or low-battery text before retrying, so old messages
                // don't show during the new attempt.
                tvBattery.setVisibility(View.GONE);
                tvConnectState.setVisibility(View.GONE);
                checkPermissionState();
                break;
        }
    }

    @Override
    public void showFirmwareVersion(FirmwareBean firmwareBean) {
        mDeviceInfo.setFirmwareBean(firmwareBean);
        //判断是否需要升级固件
        if (!TextUtils.isEmpty(firmwareBean.getPath()) && (BrushingUtils.compareVersion(firmwareBean.getVersion(), mDeviceInfo.getVersion()) > 0)) {
            mvpPresenter.showFirmwareUpgradeDialog(mActivity, mDeviceInfo);
        }
    }

    /**
     * 检测授权状态
     */
    private void checkPermissionState() {
        // The connect button is disabled while the chain runs: GPS on, then fine and coarse
        // location granted, then Bluetooth on, then reconnect. The GPS cancel, permission denial
        // and Bluetooth refusal paths enable it again.
        flConnect.setEnabled(false);
        //先检测是否打开Gps定位
        if (!LocationUtils.isGpsEnabled()) {
            showOpenGpsAlert();
        } else {
            //先检测是否打开了位置权限
            PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                // Request code 2 is answered in onActivityResult. There the chain
                                // restarts only if Bluetooth came on.
                                startActivityForResult(enableBtIntent, 2);
                            } else {
                                handlePermissionOpened();
                            }
                        }

                        @Override
                        public void onDenied() {
                            flConnect.setEnabled(true);
                            showGpsPermissionAlert();
                        }
                    }).request();
        }
    }

    /**
     * 连接上设备
     */
    private void handleDeviceConnected() {
        tvState.setText(getString(R.string.connected));
        // The time sync on connection starts the chain of device requests that the callback
        // continues.
        initSyncTime();
    }

    /**
     * @param isShowContent 设备断开操作
     */
    private void handleDeviceDisconnected(boolean isShowContent) {
        // Hides both mode labels, closes any guide and detaches the shared callback. initSyncTime
        // attaches it again on the next connection.
        tvModeSelect.setVisibility(View.GONE);
        tvIrrigatorMode.setVisibility(View.GONE);
        closeBrushingGuide(isShowContent);
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(mCallBack);
    }

    /**
     * 打开蓝牙
     */
    private void handlePermissionOpened() {
        refreshDeviceInfo();
    }

    /**
     * 设置连接状态
     */
    private void refreshDeviceInfo() {
        // No connection result is handled here. The screen reacts later through the local
        // broadcasts in myBroadcastReceiver.
        if (BleManager.getInstance().getClient().isBluetoothOpened()) {
            tvState.setText(mActivity.getString(R.string.connecting));
            BleManager.getInstance().getConnectionManager().reconnect(mDeviceInfo.getDeviceMac());
        } else {
            BluetoothUtils.openBluetooth(mActivity);
        }
    }

    /**
     * 注册蓝牙状态广播
     */
    private void registerBluetoothReceiver() {
        if (mBluetoothStateBroadcastReceiver == null) {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        mActivity.registerReceiver(mBluetoothStateBroadcastReceiver, intentFilter);
    }

    /**
     * 显示定位权限提示
     */
    private void showGpsPermissionAlert() {
        // The positive button opens the app's settings page without a request code, so returning
        // from it does not recheck permissions. onDenied has already enabled flConnect again.
        SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog1, which) -> BrushingUtils.openAppSettings());
        Dialog permissionDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                .setNegativeButton(mActivity.getString(R.string.cancel), null)
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), listener)
                .setCancelable(false)
                .create();

        listener.bindToDialog(permissionDialog);
        permissionDialog.show();
    }

    /**
     * 显示绑定成功后的数据
     */
    private void showIrrigatorModel() {
        // The mode labels are filled only when the current mode appears in the device's mode list.
        // Otherwise they stay as they were.
        openGuide(mDeviceInfo.isBrushingGuide());
        for (DeviceModel deviceModel : mDeviceInfo.getDeviceModes()) {
            if (deviceModel.getMode() == mDeviceInfo.getNowDeviceMode()) {
                updateModeTime(mDeviceInfo.getNowDeviceMode());
                break;
            }
        }
    }

    /**
     * 更新模式显示
     */
    private void updateModeTime(int nowDeviceMode) {
        // Starts with the clean_mode label and replaces it with the device mode name when the
        // number matches an entry. For example, with modes 1 and 2 and a current mode of 3,
        // clean_mode is shown. The mode views are made visible in both cases.
        String modeTip = mActivity.getString(R.string.clean_mode);
        for (DeviceModel deviceModel : mDeviceInfo.getDeviceModes()) {
            //找到对应的模式
            if (nowDeviceMode == deviceModel.getMode()) {
                modeTip = BrushUtils.getModeName(mActivity, nowDeviceMode);
            }
        }
        tvIrrigatorMode.setText(modeTip);
        tvIrrigatorMode.setVisibility(View.VISIBLE);
        tvModeSelect.setVisibility(View.VISIBLE);
        llModeSelect.setVisibility(View.VISIBLE);
    }

    /**
     * 打开GPS定位弹框
     */
    private void showOpenGpsAlert() {
        SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog12, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Request code 3 sends onActivityResult back into checkPermissionState when the user
            // returns.
            startActivityForResult(intent, 3);
            dialog12.dismiss();
        });
        Dialog gpsDialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.open_gps_alert))
                .setNegativeButton(mActivity.getString(R.string.cancel), (dialog1, which) -> {
                    // Cancelling leaves GPS off, so the connect button is enabled again for a
                    // later retry.
                    flConnect.setEnabled(true);
                })
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), listener)
                .setCancelable(false)
                .create();
        listener.bindToDialog(gpsDialog);
        gpsDialog.show();
    }

    /**
     * 取消蓝牙广播接收
     */
    private void unregisterBluetoothReceiver() {
        // The local receiver is unregistered on every call. The system receiver is nulled after
        // unregistering, so a second call skips it.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiver);
        if (mBluetoothStateBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            mBluetoothStateBroadcastReceiver = null;
        }
    }

    /**
     * EventBus delivers these on the main thread, so the views can be touched directly. A
     * BRUSHING_GUIDE_SETTING payload must be a Boolean or the cast fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        switch (event.getEventType()) {
            case BRUSHING_GUIDE_SETTING:
                openGuide((Boolean) event.getPayload());
                break;
            case UPDATE_DEVICE_INFO:
                tvTitle.setText(mDeviceInfo.getDeviceName());
                break;
            case UPDATE_BRUSHING_AREA:
                mvpPresenter.updateBrushingSetting(mDeviceInfo);
                break;
        }
    }

    /**
     * 设备连上的操作
     */
    private void initSyncTime() {
        if (mCallBack == null) {
            mCallBack = new DeviceResponseCallback();
        }
        // The listener is added before the command is written, so the device's reply is not
        // missed.
        BleManager.getInstance().getNotifyRegistry().addListener(mDeviceInfo.getDeviceMac(), mCallBack);
        //2000-1-1 00:00:00
        long timestamp = System.currentTimeMillis() / 1000 - 946656000;
        //小端模式
        count = 0;
        byte[] timestampBytes = ByteUtils.intToBytesLE((int) timestamp);
        // The offset timestamp is cut to an int and placed as 4 little-endian bytes after the
        // 3-byte header 0x07 0x02 0x01, making a 7-byte command.
        byte[] timestampCmd = new byte[]{0x07, 0x2, 0x01, timestampBytes[0], timestampBytes[1], timestampBytes[2], timestampBytes[3]};
        BleManager.getInstance().getNotifyRegistry().write(mDeviceInfo.getDeviceMac(), timestampCmd);
        //检测固件版本
        if (mDeviceInfo.getBindingState() == 4) {
            mvpPresenter.loadFirmwareVersion(mDeviceInfo);
        }
    }

    @Override
    public void showLastBrushingScore() {

    }

    /**
     * Only ACTION_STATE_CHANGED is acted on. A missing EXTRA_STATE defaults to 0, which does not
     * match STATE_OFF, so nothing happens.
     */
    public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_OFF) {
                    BleManager.getInstance().getScanner().stopScan();
                    handleDeviceDisconnected(false);
                }
            }
        }
    }

    /**
     * Parsed packets are sent to onReceive2, keyed on their second byte. Short status replies go
     * to onNotify as a hex string that must match exactly. Unknown keys fall through both switches
     * and are ignored.
     */
    private class DeviceResponseCallback implements DataListener {
        @Override
        public void onReceive2(byte[] data, String response) {
            switch (data[1]) {
                case 0x01:
                    //设备设备信息
                    if (data.length < 10) {
                        batteryValue = ByteUtils.readUnsignedByte(data, response.indexOf("0107") / 2 + 2);
                        initBatteryValue(batteryValue);
                        mvpPresenter.updateBrushingSetting(mDeviceInfo);
                        break;
                    }
                    // Long 0x01 packets hold tagged fields 0101 to 0107. Each text field is the
                    // hex following its tag, up to the next tag, decoded as UTF-8. These strings
                    // are only logged.
                    String deVice = ByteUtils.hexToUtf8String(response.substring(response.indexOf("0101") + 4, response.indexOf("0102") - 1));
                    String product = ByteUtils.hexToUtf8String(response.substring(response.indexOf("0102") + 4, response.indexOf("0103") - 1));
                    String mac = ByteUtils.hexToUtf8String(response.substring(response.indexOf("0103") + 4, response.indexOf("0104") - 1));
                    String hardware = ByteUtils.hexToUtf8String(response.substring(response.indexOf("0104") + 4, response.indexOf("0105") - 1));
                    String firmware = ByteUtils.hexToUtf8String(response.substring(response.indexOf("0105") + 4, response.indexOf("0106") - 1));
                    // The device clock is read little-endian after tag "0106". Adding the same
                    // offset that initSyncTime subtracts turns it back into Unix seconds.
                    int timestamp = ByteUtils.readIntLE(data, response.indexOf("0106") / 2 + 2) + 946656000;
                    int battery = ByteUtils.readUnsignedByte(data, response.indexOf("0107") / 2 + 2);
                    //更新界面数据
                    showIrrigatorModel();
                    initBatteryValue(battery);
                    String state = getString(R.string.uncharged);
                    // Raw battery 240 means charging and 241 means full. Any other value is logged
                    // as uncharged.
                    if (battery == 240 || battery == 241) {
                        state = getString(battery == 240 ? R.string.charging : R.string.dain_is_full);
                    }
                    Log.i(TAG, "设备信息:" + response
                            + "\n设备制造:" + deVice
                            + "\n产品型号:" + product
                            + "\nMAC地址:" + mac
                            + "\n硬件版本:" + hardware
                            + "\n固件版本:" + firmware
                            + "\n设备当前时间:" + com.dornemex.base.date.DateUtils.formatMillis((long) timestamp * 1000, "yyyy-MM-dd HH:mm")
                            + "\n电量:" + battery
                            + "\n状态:" + state);
                    break;
                case 0x03:
                    //设置模式监听回调
                    handleMode(data);
                    break;
                case 0x04:
                case 0x13:
                    //设置模式会调
                    handleMode(data);
                    // The flag is cleared before the write, so the follow-up command goes out once
                    // per record batch even if more mode replies arrive.
                    if (isActiveObtainModel) {
                        isActiveObtainModel = false;
                        BleManager.getInstance().getNotifyRegistry().write(mDeviceInfo.getDeviceMac(), HexUtils.hexToBytes("04120101"));
                    }
                    break;
                // Each 0x06 packet must hold 8 records of 19 bytes (152 bytes), or arraycopy
                // throws. Record k starts at byte 19·k; for example, record 3 starts at byte 57.
                case 0x06:
                    //解析设备刷牙记录
                    count++;
                    int changePos = 0;
                    for (int i = 0; i < 8; i++) {
                        byte[] recordBytes = new byte[19];
                        System.arraycopy(data, changePos, recordBytes, 0, recordBytes.length);
                        int dataTime = ByteUtils.readIntLE(recordBytes, 3);
                        long recordTime = dataTime - 28800;
                        String modelStr = HexUtils.bytesToHex(recordBytes);
                        // Hex characters 14–16 are record byte 7, parsed base 16. For example,
                        // "0a" gives mode 10.
                        String recordModel = modelStr.substring(14, 16);
                        int brushTime = ByteUtils.readUnsignedShortLE(recordBytes, 8);
                        int setTime = ByteUtils.readUnsignedShortLE(recordBytes, 10);
                        int highPress = ByteUtils.readUnsignedByte(recordBytes, 12);
                        int strength = ByteUtils.readUnsignedByte(recordBytes, 13);
                        int validSign = ByteUtils.readIntLE(recordBytes, 15);
                        //只保存带有效标记的记录
                        if (validSign == 878082192) {
                            // recordTime is in seconds and is multiplied by 1000 for the
                            // millisecond completion time. The day string is derived from that
                            // value.
                            BrushingRecord historyBean = new BrushingRecord(Integer.valueOf(recordModel, 16), recordTime * 1000, brushTime, setTime);
                            historyBean.setDate(com.dornemex.base.date.DateUtils.formatMillis(historyBean.getCompletionTime(), "yyyy-MM-dd"));
                            historyBean.setDeviceMac(mDeviceInfo.getDeviceMac());
                            historyBean.setHighPressureNum(highPress);
                            historyBean.setStrength(strength);
                            historyBeanList.add(historyBean);
                            Log.i(TAG, "刷牙历史数据:"
                                    + modelStr
                                    + "\n模式:" + recordModel
                                    + "\n刷牙用时秒:" + brushTime
                                    + "\n刷牙设置用时秒:" + setTime
                                    + "\n刷牙过压次数:" + highPress
                                    + "\n刷牙力度:" + strength
                                    + "\n有效记录标记:" + validSign
                                    + "\n刷牙完成时间:" + recordTime
                            );
                        }
                        changePos += 19;
                    }
                    LogUtils.d("count------>" + count);
                    // After 30 packets (up to 240 records), the batch is posted and counters are
                    // reset. The two follow-up writes are chained, so the second is sent only from
                    // the first one's callback.
                    if (count >= 30) {
                        handleBrushingResult();
                        // Set after handleBrushingResult so that its reset does not clear it. The
                        // next 0x04 or 0x13 reply consumes it.
                        isActiveObtainModel = true;
                        BleManager.getInstance().getNotifyRegistry().writeWithCallback(mDeviceInfo.getDeviceMac(), HexUtils.hexToBytes("041301FF"), m -> {
                            BleManager.getInstance().getNotifyRegistry().write(mDeviceInfo.getDeviceMac(), HexUtils.hexToBytes("040401FF"));
                        });
                    }
                    break;
            }
        }

        @Override
        public void onNotify(byte[] bytes, String response) {
            switch (response) {
                case "04020101": // 0x04 0x2 0x01 0x01：同步结束
                    // After the time-sync acknowledgement, device info and mode data are
                    // requested, unless a guide is showing.
                    readInfoFromDevice(); //获取设备信息,模式数据信息
                    break;
                case "04010101": // 0x04 0x1 0x01 0x01：同步刷牙时间数据结束
                    // Set before requesting stored records, so that handleBrushingResult flags
                    // them isOnline 0 and passes false as the third post argument.
                    isActiveObtainRecord = true;
                    BleManager.getInstance().getNotifyRegistry().write(mDeviceInfo.getDeviceMac(), HexUtils.hexToBytes("030601"));
                    break;
                case "04030100"://设置失败
                    Toast.makeText(mActivity, getString(R.string.setting_failure), Toast.LENGTH_LONG).show();
                    break;
                case "04110101":
                    // This reply only refreshes the presenter's stored brushing settings.
                    mvpPresenter.updateBrushingSetting(mDeviceInfo);
                    break;
            }
        }
    }

    /**
     * Byte layout: [2] status, [3] mode, [4] strength, [5–6] standard LE, [7–8] water frequency
     * LE. A usage time LE at [9–10] is read only when the packet is longer than 9 bytes; otherwise
     * it is 0.
     */
    private void handleMode(byte[] data) {
        int status = ByteUtils.readUnsignedByte(data, 2);
        int deviceMode = ByteUtils.readUnsignedByte(data, 3);
        int strength = ByteUtils.readUnsignedByte(data, 4);
        int standard = ByteUtils.readUnsignedShortLE(data, 5);
        int waterFrequency = ByteUtils.readUnsignedShortLE(data, 7);
        int seconds = data.length > 9 ? ByteUtils.readUnsignedShortLE(data, 9) : 0;
        // Status is stored only for 0x04 and 0x13 replies, so a 0x03 reply keeps the previous
        // status.
        if (data[1] == 0x04 || data[1] == 0x13) {
            mDeviceInfo.setStatus(status);
        }
        mDeviceInfo.setNowDeviceMode(deviceMode);
        mDeviceInfo.setUseTime(seconds);
        // Updates the first mode entry whose number matches. Water frequency goes into revolution
        // and standard into duration. If no entry matches, only the top-level fields change.
        for (DeviceModel deviceModel : mDeviceInfo.getDeviceModes()) {
            //找到对应的模式
            if (deviceModel.getMode() == deviceMode) {
                deviceModel.setStrength(strength);
                deviceModel.setRevolution(waterFrequency);
                deviceModel.setDuration(standard);
                break;
            }
        }
        //模式显示时间
        updateModeTime(deviceMode);
        if (data[1] == 0x04 || data[1] == 0x13) {
            Log.e("charBe", ConvertUtils.bytesToHexString(data).toLowerCase());
            //刷牙过程中收到刷牙时间和次数,模式，力度，功效答复
            //开始刷牙了
            if (status == 1) {
                //开始刷牙
                updateBrushingGuide();
            } else {
                handleBrushingResult();
            }
        } else if (data[1] == 0x03) {
            // For a 0x03 reply, status 1 re-enters the guide only while a session is already
            // running. Otherwise the guide button is reset from the device setting.
            if (status == 1 && isBrushing) {
                //开始刷牙
                updateBrushingGuide();
            } else {
                openGuide(mDeviceInfo.isBrushingGuide());
            }
        }
        // Every mode reply saves the settings and tells other screens through EventBus, whichever
        // branch ran above.
        mvpPresenter.updateBrushingSetting(mDeviceInfo);
        //通知模式更新
        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_MODE));
    }

    private void handleBrushingResult() {
        // Both values are captured before closeBrushingGuide, because that call clears isBrushing.
        boolean isBrushing = this.isBrushing;
        boolean isRunning = llRunning.getVisibility() == View.VISIBLE;
        closeBrushingGuide(false);
        // With records waiting, they are marked and posted. With none, a live session that ended
        // with under 30 seconds of use, no running view shown and no charging plays the short-use
        // reminder. For example, useTime 12 plays it, but 30 does not.
        if (historyBeanList.size() > 0) {
            for (BrushingRecord brushingRecord : historyBeanList) {
                boolean isOnline = !isActiveObtainRecord;
                brushingRecord.setIsOnline(isOnline ? 1 : 0);
            }
            mvpPresenter.postBrushHistory(mDeviceInfo, historyBeanList, !isActiveObtainRecord);
        } else if (isBrushing && mDeviceInfo.getUseTime() < 30 && !isRunning && !isCharging) {
            BrushTimer.getInstance().playAudioWithReminder(R.raw.brushing_not_enough_30, true);
        }
        // The list, the active-fetch flag and the packet counter are reset after every call,
        // whichever branch ran.
        historyBeanList.clear();
        isActiveObtainRecord = false;
        count = 0;
    }

    /**
     * 更新刷牙指导显示区域
     */
    private void updateBrushingGuide() {
        // The guide and settings buttons are disabled for every session, even when the guided view
        // is turned off in the device settings.
        isBrushing = true;
        openGuide(false);
        openSetting(false);
        if (!mDeviceInfo.isBrushingGuide()) return;
        // The first call adds the guide fragment, announces it and keeps the screen on. Later
        // calls during the same session only push the updated DeviceInfo into it.
        if (punchingGuideFragment == null) {
            flFloating.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("macAddress", mDeviceInfo.getDeviceMac());
            bundle.putBoolean("isPlayGuide", true);
            punchingGuideFragment = new PunchingGuideFragment();
            punchingGuideFragment.setArguments(bundle);
            mActivity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_floating, punchingGuideFragment)
                    .commit();
            EventBus.getDefault().post(new BusEvent<>(EventType.OPEN_BRUSHING_GUIDE));
            openScreenOn();
        } else {
            punchingGuideFragment.updateBrushingModel(mDeviceInfo);
        }
    }

    private void openScreenOn() {
        // Cancels a pending flag clear from an earlier session, so the screen does not turn off
        // mid-session.
        if (screenOnRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(screenOnRunnable);
        }
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void closeBrushingGuide(boolean isInit) {
        // Buttons are re-enabled first. The screen flag clear is scheduled only when a guide was
        // actually showing and the page is not closing.
        openSetting(true);
        openGuide(mDeviceInfo.isBrushingGuide());
        isBrushing = false;
        if (punchingGuideFragment != null) {
            closeGuideView();
            if (isClosePage)
                return;
            closeScreenOn();
        }
    }

    private void closeGuideView() {
        if (punchingGuideFragment != null) {
            punchingGuideFragment.release();
            // The fragment is released and removed, then the field is nulled so the next session
            // creates a fresh one.
            mActivity.getSupportFragmentManager().beginTransaction().remove(punchingGuideFragment).commit();
            punchingGuideFragment = null;
            flFloating.setVisibility(View.GONE);
        }
    }

    private void closeScreenOn() {
        if (screenOnRunnable == null) {
            screenOnRunnable = () -> {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            };
        }
        // The screen stays on for 30 000 ms after a guided session ends, unless openScreenOn
        // cancels the clear first.
        ThreadUtils.getMainHandler().postDelayed(screenOnRunnable, 30 * 1000);
    }

    private void readInfoFromDevice() {
        // Device info is not requested while a guide fragment is showing.
        if (punchingGuideFragment != null) {
            return;
        }
        BleManager.getInstance().getNotifyRegistry().write(mDeviceInfo.getDeviceMac(), HexUtils.hexToBytes("030101"));
    }

    private void initBatteryValue(int battery) {
        // 240 shows charging and 241 shows full. Under 20 shows the percentage in red. Any other
        // value shows the percentage in black.
        if (battery == 240) {
            tvPowerValue.setText(mActivity.getString(R.string.charging));
            tvPowerValue.setTextColor(getResources().getColor(R.color.black));
            batteryPower.setBatteryColor(getResources().getColor(R.color.black));
        } else if (battery == 241) {
            tvPowerValue.setText(mActivity.getString(R.string.dain_is_full));
            tvPowerValue.setTextColor(getResources().getColor(R.color.black));
            batteryPower.setBatteryColor(getResources().getColor(R.color.black));
        } else if (battery < 20) {
            tvPowerValue.setText(battery + "%");
            tvPowerValue.setTextColor(Color.RED);
            batteryPower.setBatteryColor(Color.RED);
        } else if (battery < 25) {
            tvPowerValue.setText(battery + "%");
            tvPowerValue.setTextColor(getResources().getColor(R.color.black));
            batteryPower.setBatteryColor(getResources().getColor(R.color.black));
        } else if (battery < 50) {
            tvPowerValue.setText(battery + "%");
            tvPowerValue.setTextColor(getResources().getColor(R.color.black));
            batteryPower.setBatteryColor(getResources().getColor(R.color.black));
        } else if (battery < 75) {
            tvPowerValue.setText(battery + "%");
            tvPowerValue.setTextColor(getResources().getColor(R.color.black));
            batteryPower.setBatteryColor(getResources().getColor(R.color.black));
        } else {
            tvPowerValue.setText(battery + "%");
            tvPowerValue.setTextColor(getResources().getColor(R.color.black));
            batteryPower.setBatteryColor(getResources().getColor(R.color.black));
        }
        isCharging = battery == 240 || battery == 241;
        batteryPower.setPowerState(battery, isCharging);
        batteryPower.setVisibility(View.VISIBLE);
        tvPowerValue.setVisibility(View.VISIBLE);
        this.batteryValue = battery;
        mDeviceInfo.setBattery(battery);
        // The first reading under 20 shows the banner and fades it after 5000 ms. Cancelling the
        // animator and the pending runnable first leaves a single fade queued. For example, 15
        // shows the banner, and a later 15 hides it.
        if (battery < 20 && !isShowedLowPower) {
            isShowedLowPower = true;
            tvBattery.setAlpha(1.0F);
            tvBattery.setVisibility(View.VISIBLE);
            tvBattery.setText(R.string.battery_insufficient_please_charge);
            if (hiddenRunnable == null) {
                hiddenRunnable = () -> {
                    mvpPresenter.startAlpha(tvBattery);
                };
            }
            mvpPresenter.cancelAnimator();
            ThreadUtils.getMainHandler().removeCallbacks(hiddenRunnable);
            ThreadUtils.getMainHandler().postDelayed(hiddenRunnable, 5000);
        } else {
            tvBattery.setVisibility(View.GONE);
        }
    }

    /**
     * Shows up to two of this device's records from the current week, newest first. The adapter is
     * created once, and later calls replace its data in place.
     */
    @Override
    public void showHistory(boolean jumpHistory) {
        //获取刷牙记录(最后一次历史刷牙打分详情)
        long startTime = DateUtils.getCurrentWeekStart();
        long endTime = DateUtils.getWeekEndOffset(0);
        List<BrushingRecord> historyList = SessionHelper.getDaoSession()
                .queryBrushingRecords("DeviceMac =? and CompletionTime>? and CompletionTime<? order by CompletionTime desc limit 2 ",
                        mDeviceInfo.getDeviceMac(), startTime, endTime);
        if (brushingRecordAdapter == null) {
            brushingRecordAdapter = new BrushingRecordAdapter(mActivity, mDeviceInfo);
            brushingRecordAdapter.dataList.addAll(historyList);
            lvRecord.setAdapter(brushingRecordAdapter);
            lvRecord.setEmptyView(llEmpty);
        } else {
            brushingRecordAdapter.dataList.clear();
            brushingRecordAdapter.dataList.addAll(historyList);
            brushingRecordAdapter.notifyDataSetChanged();
        }
        // Adjusts the list height so the scrolling parent shows both rows.
        ListViewHelper.fixListViewHeight(lvRecord);
        showLastBrushingScore();
        if (jumpHistory) {
            jump2BrushingDetail();
        }
        // The one-shot pre-draw listener removes itself and then records the container height once
        // layout is done.
        flContainer.getViewTreeObserver().addOnPreDrawListener(
                new android.view.ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        flContainer.getViewTreeObserver().removeOnPreDrawListener(
                                this);
                        containerHeight = flContainer.getHeight();
                        return true;
                    }
                });
    }

    /**
     * Uses the newest record. Under 30 seconds plays the not-enough clip. Otherwise percent ≤60
     * plays bad, ≤80 plays normal, and above that plays good; for example, 75 plays normal. The
     * detail screen then opens.
     */
    private void jump2BrushingDetail() {
        if (brushingRecordAdapter.dataList.size() > 0) {
            BrushingRecord record = brushingRecordAdapter.dataList.get(0);
            if (record.getBrushingTime() < 30) {
                BrushTimer.getInstance().playAudio(R.raw.brushing_not_enough_30);
            } else {
                int percent = BrushingUtils.getBrushingPercent(record);
                if (percent <= 60) {
                    BrushTimer.getInstance().playAudio(R.raw.brushing_bad);
                } else if (percent <= 80) {
                    BrushTimer.getInstance().playAudio(R.raw.brushing_norml);
                } else {
                    BrushTimer.getInstance().playAudio(R.raw.brushing_good);
                }
            }
            //跳转历史刷牙详情页
            ActivityJumper.from(mActivity)
                    .setTargetClass(RecordDetailActivity.class)
                    .withString("type", "2")
                    .withParcelable("brushRecordBean", record)
                    .withString("macAddress", mDeviceInfo.getDeviceMac())
                    .start();
        }
    }

    /**
     * Enables the guide button with a black tint, or disables it with a grey tint.
     */
    private void openGuide(boolean open) {
        if (open) {
            flBrushingGuide.setEnabled(true);
            ivMainTooth.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_000000));
        } else {
            flBrushingGuide.setEnabled(false);
            ivMainTooth.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        }
    }

    /**
     * Same enabled/tint switch as openGuide, applied to the more-settings button.
     */
    private void openSetting(boolean open) {
        if (open) {
            flMoreSetting.setEnabled(true);
            ivMainSetting.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_000000));
        } else {
            flMoreSetting.setEnabled(false);
            ivMainSetting.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        }
    }

    /**
     * Returns true only when the mode matches (and the status too, for 0x04 and 0x13), the guide
     * is on, the matching entry's revolution is unchanged, and either auto shutdown is off or the
     * duration also matches. The true cases also store the new strength. For example, same mode
     * and revolution with auto shutdown off gives true.
     */
    private boolean isOnlyChangedStrength(int itemNumber, int status, int mode, int strength, int revolution, int standard) {
        if (itemNumber == 0x04 || itemNumber == 0x13) {
            if (mDeviceInfo.getNowDeviceMode() == mode && mDeviceInfo.getStatus() == status && mDeviceInfo.isBrushingGuide()) {

            } else {
                return false;
            }
        } else {
            if (mDeviceInfo.getNowDeviceMode() == mode && mDeviceInfo.isBrushingGuide()) {

            } else {
                return false;
            }
        }
        for (DeviceModel deviceModel : mDeviceInfo.getDeviceModes()) {
            //找到对应的模式
            if (deviceModel.getMode() == mode) {
                if ((deviceModel.getRevolution() == revolution)) {
                    if (!mDeviceInfo.isAutomaticShutdown()) {
                        deviceModel.setStrength(strength);
                        return true;
                    } if (deviceModel.getDuration() == standard) {
                        deviceModel.setStrength(strength);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
