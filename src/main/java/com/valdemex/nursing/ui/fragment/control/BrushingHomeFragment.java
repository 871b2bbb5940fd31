/*
 * Runs the home screen for one brushing device. It connects through a chain of GPS, location
 * permission and Bluetooth checks, then talks to the device through BleManager and copies the
 * reported mode, battery, remaining head life and records into the views and the shared
 * DeviceInfo. Connection changes arrive as local broadcasts and adapter-state broadcasts. After a
 * connect, syncInfoFromDevice attaches CommandCallback, where onNotify answers short hex
 * notifications and onReceive2 dispatches data frames by their second byte. Mode frames go to
 * handleModel, which starts the guide or countdown on power on and ends the session on power off,
 * and history packets collect in historyBeanList until handleBrushingResult uploads them through
 * DeviceHomePresenter. The flags isBrushing, isActiveObtainRecord and isActiveObtainModel are
 * shared by these paths and choose the branch each incoming frame takes.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.Manifest;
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.device.brush.BrushTimer;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.dornemex.base.date.DateUtils;
import com.valdemex.nursing.util.HexUtils;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.util.ListViewHelper;
import com.valdemex.nursing.util.ViewVisibilityHelper;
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
import com.valdemex.nursing.ui.dialog.ModelSelectDialog;
import com.valdemex.nursing.ui.dialog.RecordDialog;
import com.valdemex.nursing.ui.dialog.UnconnectedDialog;
import com.valdemex.nursing.ui.fragment.control.history.BrushingHistoryFragment;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.BrushingSettingFragment;
import com.valdemex.nursing.ui.fragment.score.MyScoreFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildGuideActivity;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.valdemex.nursing.ui.widget.BatteryView;
import com.valdemex.nursing.ui.widget.RemainTimeCircle;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.BluetoothUtils;
import com.dornemex.bluetooth.DataListener;
import com.dornemex.utilcode.location.LocationUtils;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.ConvertUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.PermissionUtils;
import com.dornemex.utilcode.util.ScreenUtils;
import com.dornemex.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as a BrushTimer listener. The timer listener is added only in
 * showNoneBrushingMode and is removed in closeCountDownView and onDestroy, so timer callbacks
 * reach this fragment only while the countdown layout is up.
 */
public class BrushingHomeFragment extends ValdemexBaseFragment<DeviceHomePresenter> implements DeviceHomePresenter.DeviceHomeView, BrushTimer.BrushTimerListener {
    @BindView(R.id.fl_connect)
    FlexLayout flConnect;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_conn_device)
    TextView tvConnDevice;
    @BindView(R.id.ll_running)
    FrameLayout llRunning;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.bv_power)
    BatteryView bv_power;
    @BindView(R.id.tv_power_value)
    TextView tv_power_value;
    @BindView(R.id.tv_battery_alert)
    TextView tvBatteryAlert;
    @BindView(R.id.tv_remain_day)
    TextView tv_remain_day;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_remain)
    TextView tvRemain;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.fl_brushing_model)
    FrameLayout fl_brushing_model;
    @BindView(R.id.fl_brushing_duration)
    FrameLayout fl_brushing_duration;
    @BindView(R.id.fl_more_setting)
    FlexLayout flMoreSetting;
    @BindView(R.id.fl_bushing_guide)
    FlexLayout flBrushingGuide;
    @BindView(R.id.tv_brushing_model)
    TextView tv_brushing_model;
    @BindView(R.id.tv_brushing_duration)
    TextView tv_brushing_duration;
    @BindView(R.id.iv_device_main_tooth)
    ImageView ivDeviceMainTooth;
    @BindView(R.id.iv_device_main_setting)
    ImageView ivDeviceMainSetting;
    @BindView(R.id.iv_device_main_model)
    ImageView ivDeviceMainModel;
    @BindView(R.id.iv_device_main_duration)
    ImageView ivDeviceMainDuration;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.tv_brushing_score)
    TextView tvBrushingScore;
    @BindView(R.id.tv_mode_type)
    TextView tvModeType;
    @BindView(R.id.tv_time_type)
    TextView tvTimeType;
    @BindView(R.id.tv_remain_min)
    TextView tvRemainMin;
    @BindView(R.id.tv_remain_sec)
    TextView tvRemainSec;
    @BindView(R.id.tv_work_mode)
    TextView tvWorkMode;
    @BindView(R.id.tv_countdown_min)
    TextView tvCountdownMin;
    @BindView(R.id.tv_countdown_sec)
    TextView tvCountdownSec;
    @BindView(R.id.rtc_remaining_time)
    RemainTimeCircle rtcRemainingTime;
    /**
     * Counts the history packets (frame type 0x06) received in the current batch.
     * syncInfoFromDevice and handleBrushingResult reset it, and onReceive2 compares it with 30 or
     * 4 to decide when the batch is complete.
     */
    private int count;
    /**
     * isActiveObtainModel makes the next mode frame skip the strength-only shortcut after a
     * history batch. isActiveObtainRecord marks a record fetch started by the "0b" notification.
     * isBrushing is true between power on and closeBrushingGuide. isCharging comes from the
     * 240/241 battery readings. The two isShowed flags limit alerts to once per fragment instance.
     */
    private boolean isActiveObtainModel, isActiveObtainRecord, isBrushing, isCharging, isDeviceStatisticsBrushingCount, isShowedLowPower, isShowedRemainTime;
    private int batteryValue;
    /**
     * Remaining head life in days, shown in tv_remain_day. It starts at 90, and
     * showRemainTimeAlert returns early at 8 or more, so no alert appears until showRemainValue or
     * updateRemainDays supplies a real value.
     */
    private float brushingRemainingTime = 90f;
    private CommandCallback myCommandCallback;
    private DeviceInfo deviceInfo;
    private String mDeviceType;
    private BrushingRecordAdapter brushingRecordAdapter;
    public float containerHeight;
    private BrushingGuideFragment brushingGuideFragment;
    private BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;
    /**
     * Records parsed from the history packets of the current batch, gathered across packets.
     * handleBrushingResult uploads them and clears the list. The 14 is only the list's initial
     * capacity.
     */
    private List<BrushingRecord> historyBeanList = new ArrayList<>(14);
    /**
     * isClosePage is set by onBackPressed and onTitleLeftClick so that closeBrushingGuide skips
     * scheduling the screen-on release. isAnotherPage is true while a screen opened from here is
     * in front; onResume clears it and startGuide reads it.
     */
    private boolean isClosePage, isAnotherPage = false;
    /**
     * Handles the local connection broadcasts registered in initEvent. Each action carries a MAC
     * in the "data" extra, and every branch acts only when that MAC is this fragment's device, so
     * events for other devices leave this screen alone.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            final String device = intent.getStringExtra("data");
            if ("BLE_DEVICE_CONNECTED".equals(action)) {
                if (deviceInfo.getDeviceMac().equals(device)) {
                    handleDeviceConnected();
                }
            } else if ("BLE_DEVICE_DISCONNECTED".equals(action)) {
                // A disconnect shows the reconnect text together with tvConnDevice. Tapping either
                // one goes through onClick back into checkPermissionState.
                if (deviceInfo.getDeviceMac().equals(device)) {
                    handleDeviceDisconnected(false);
                    tvBatteryAlert.setAlpha(1f);
                    tvBatteryAlert.setVisibility(View.VISIBLE);
                    tvConnDevice.setVisibility(View.VISIBLE);
                    if (deviceInfo.getDeviceType().equals("Hi-RMST202105-121IU000001")) {
                        EventBus.getDefault().post(new BusEvent(EventType.LOW_BATTERY));
                    }
                    tvBatteryAlert.setText(R.string.device_disconnect_to_conn);
                }
            } else if ("BLE_SCANNING_STOPPED".equals(action)) {
                // A stopped scan for this device is treated like a failed connection. The dialog's
                // callback restarts the whole permission and connect flow.
                if (deviceInfo.getDeviceMac().equals(device)) {
                    handleDeviceDisconnected(false);
                    new UnconnectedDialog(mActivity, () -> BrushingHomeFragment.this.checkPermissionState()).show();
                }
            }
        }
    };

    /**
     * Connect flow: GPS on, then location permission, then Bluetooth enabled, then connect. The
     * connect tile is disabled up front so the flow can't be re-entered. It is re-enabled by
     * handleDeviceDisconnected, when location permission is denied, when the GPS alert is
     * cancelled, or when enabling Bluetooth is refused.
     */
    private void checkPermissionState() {
        flConnect.setEnabled(false);
        if (!LocationUtils.isGpsEnabled()) {
            showOpenGpsAlert();
        } else {
            PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    // Request code 2 returns to onActivityResult. If Bluetooth came on, the flow
                    // reruns after 500 ms; otherwise the connect tile is enabled again.
                    if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 2);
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
     * Returns the screen to idle when brushing ends or the view goes away. With auto shutdown on
     * and the device still connected, the duration tile is enabled unless ignoreAutomaticShutdown
     * is true; initView passes true through handleDeviceDisconnected. Clearing isBrushing here
     * sends the next mode frames down the idle path in handleModel.
     */
    private void closeBrushingGuide(boolean ignoreAutomaticShutdown) {
        if (!ignoreAutomaticShutdown && deviceInfo.isAutomaticShutdown() && BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
            handleBrushingDuration(true);
        }
        handleMoreSetting(true);
        handleBrushingGuideSetting(deviceInfo.isBrushingGuide());
        isBrushing = false;

        // For the "Hi-RMST202105-121IU000001" type, the guide is not embedded in this fragment, so
        // the close is only posted on EventBus with the charging flag. Other types remove the
        // embedded guide and countdown here.
        if (mDeviceType.equals("Hi-RMST202105-121IU000001")) {
            EventBus.getDefault().post(new BusEvent(EventType.CLOSE_BRUSHING, isCharging));
        } else {
            if (brushingGuideFragment != null || llRunning.getVisibility() == View.VISIBLE) {
                closeGuideView();
                closeCountDownView();
                // When the page itself is closing, the delayed release of the keep-screen-on flag
                // is not scheduled.
                if (isClosePage) return;
                closeScreenOn();
            }
        }


    }

    /**
     * Reverses showNoneBrushingMode. It restores the device image, background and margin, detaches
     * from BrushTimer and resets the timer. The visibility guard makes a second call do nothing,
     * and both closeBrushingGuide and startGuide rely on that.
     */
    private void closeCountDownView() {
        if (llRunning.getVisibility() == View.VISIBLE) {
            llRunning.setVisibility(View.GONE);
            ivDevice.setVisibility(View.VISIBLE);
            flContainer.setBackgroundResource(0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flContainer.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2px(0f);
            flContainer.setLayoutParams(layoutParams);
            BrushTimer.getInstance().removeListener(this);
            BrushTimer.getInstance().reset();
        }
    }

    /**
     * Releases and removes the embedded guide fragment. commitAllowingStateLoss lets the removal
     * run even after the activity has saved its state, as can happen from onDestroyView. Nulling
     * the field lets startGuide build a new guide later and lets readDeviceInfo write again.
     */
    private void closeGuideView() {
        if (brushingGuideFragment != null) {
            brushingGuideFragment.release();
            mActivity.getSupportFragmentManager().beginTransaction().remove(brushingGuideFragment).commitAllowingStateLoss();
            brushingGuideFragment = null;
            flFloating.setVisibility(View.GONE);
        }
    }

    private Runnable screenOnRunnable;

    /**
     * Clears FLAG_KEEP_SCREEN_ON after a 30-second delay instead of at once. openScreenOn removes
     * this pending runnable if brushing starts again within that time. The runnable is created
     * only once so that the same instance can be removed.
     */
    private void closeScreenOn() {
        if (screenOnRunnable == null) screenOnRunnable = () -> mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ThreadUtils.getMainHandler().postDelayed(screenOnRunnable, 30 * 1000);
    }

    /**
     * Runs on the "04100101" notification (msgWhat 3). The presenter receives the setting first.
     * Then, with auto shutdown on, the current mode's duration becomes toDeviceCode(0) minutes
     * times 60 seconds, and showBrushingModel redraws the mode and duration text from that value.
     */
    private void handleAutoShutdown() {
        mvpPresenter.updateBrushingSetting(deviceInfo);
        if (deviceInfo.isAutomaticShutdown()) {
            for (int i = 0; i < deviceInfo.getDeviceModes().size(); i++) {
                if (deviceInfo.getDeviceModes().get(i).getMode() == deviceInfo.getNowDeviceMode()) {
                    deviceInfo.getDeviceModes().get(i).setDuration(BrushingUtils.toDeviceCode(0) * 60);
                    break;
                }
            }
        }
        showBrushingModel();
    }

    /**
     * The duration tile can be clicked only while auto shutdown is on. In both cases the icon gets
     * the active tint and the duration text is made visible.
     */
    private void handleBrushingDuration(boolean isAutomaticShutdown) {
        if (isAutomaticShutdown) {
            fl_brushing_duration.setBackgroundResource(R.drawable.dialog_bg_shape10);
        } else {
            fl_brushing_duration.setBackgroundResource(R.drawable.dialog_bg_unconnect);
        }
        fl_brushing_duration.setEnabled(isAutomaticShutdown);
        tv_brushing_duration.setVisibility(View.VISIBLE);
        ivDeviceMainDuration.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_1387ff));
    }

    /**
     * The guide tile is enabled only when three things hold: the device is connected, the flag
     * passed in is true, and BrushUtils says the current mode is not facial. updateBrushingGuide
     * passes false to lock the tile while brushing runs.
     */
    private void handleBrushingGuideSetting(boolean isTeethInfoState) {
        if (BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac()) && isTeethInfoState && !BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            flBrushingGuide.setEnabled(true);
            flBrushingGuide.setBackgroundResource(R.drawable.dialog_bg_shape10);
            ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_000000));
        } else {
            flBrushingGuide.setEnabled(false);
            flBrushingGuide.setBackgroundResource(R.drawable.dialog_bg_unconnect);
            ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        }
    }

    /**
     * Ends a session. The brushing and countdown states are read before closeBrushingGuide clears
     * them, because the branch for no records still needs both values.
     */
    private void handleBrushingResult() {
        boolean isBrushinged = isBrushing;
        boolean isCountdown = llRunning.getVisibility() == View.VISIBLE;
        closeBrushingGuide(false);
        if (historyBeanList.size() > 0) {
            for (BrushingRecord record : historyBeanList) {
                // Records fetched after the "0b" notification are marked 0, and records from the
                // connect-time sync are marked 1. The presenter receives the inverse of
                // isActiveObtainRecord as its flag.
                record.setIsOnline(isActiveObtainRecord ? 0 : 1);
            }
            mvpPresenter.postBrushHistory(deviceInfo, historyBeanList, !isActiveObtainRecord);
        } else {
            // With no new records, the reminder plays only if all of these hold: brushing had been
            // running, the useTime read by handleModel is under 30, no countdown (facial) view was
            // showing, and the device is not charging.
            if (isBrushinged && deviceInfo.getUseTime() < 30 && !isCountdown && !isCharging) {
                com.valdemex.nursing.media.BrushTimer.getInstance().playAudioWithReminder(R.raw.brushing_not_enough_30, true);
                if (deviceInfo.getDeviceType().equals("Hi-RMST202105-121IU000001")) { //儿童刷
                    EventBus.getDefault().post(new BusEvent(EventType.PAUSE_BRUSH));
                }
            }
        }
        // These resets give the next batch an empty list, a zero packet count and the 4-packet
        // threshold.
        historyBeanList.clear();
        isActiveObtainRecord = false;
        count = 0;
    }

    /**
     * Enables the model and settings tiles, then starts the sync. With versionKg 1, the presenter
     * syncs the mode first and then calls syncDeviceInfoCompleted, which reaches the same
     * syncInfoFromDevice. The duration and guide tiles are left for later mode frames to set.
     */
    private void handleDeviceConnected() {
        ViewVisibilityHelper.hideOnlyIdsInGroup(flConnect, R.id.tv_day, R.id.bv_power, R.id.tv_power_value);
        fl_brushing_model.setEnabled(true);
        fl_brushing_model.setBackgroundResource(R.drawable.dialog_bg_shape10);
        flMoreSetting.setEnabled(true);
        flMoreSetting.setBackgroundResource(R.drawable.dialog_bg_shape10);
        ivDeviceMainModel.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_1387ff));
        ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_000000));
        ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_000000));
        tvState.setText(mActivity.getString(R.string.connected));
        if (deviceInfo.getVersionKg() == 1) {
            mvpPresenter.syncDeviceMode(deviceInfo);
        } else
            syncInfoFromDevice();
    }

    /**
     * Puts every tile in the disabled look and shows only the state text. isFirst is passed to
     * closeBrushingGuide as ignoreAutomaticShutdown. Removing the notification listener stops late
     * frames from updating this screen after the disconnect.
     */
    private void handleDeviceDisconnected(boolean isFirst) {
        ViewVisibilityHelper.showOnlyIdsInGroup(flConnect, R.id.tv_state);
        flConnect.setEnabled(true);
        fl_brushing_model.setEnabled(false);
        fl_brushing_model.setBackgroundResource(R.drawable.dialog_bg_unconnect);
        fl_brushing_duration.setEnabled(false);
        flBrushingGuide.setEnabled(false);
        flMoreSetting.setEnabled(false);
        flMoreSetting.setBackgroundResource(R.drawable.dialog_bg_unconnect);
        flBrushingGuide.setBackgroundResource(R.drawable.dialog_bg_unconnect);
        fl_brushing_duration.setBackgroundResource(R.drawable.dialog_bg_unconnect);
        ivDeviceMainModel.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        ivDeviceMainDuration.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        tv_brushing_model.setVisibility(View.GONE);
        tv_brushing_duration.setVisibility(View.GONE);
        tvState.setText(mActivity.getString(R.string.unconnect));
        tv_remain_day.setText("--");
        closeBrushingGuide(isFirst);
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);
    }

    /**
     * Reads a mode frame field by field. Byte 2 is the on/off command, logged as off when 0. Byte
     * 3 is the mode and byte 4 the strength. Bytes 5-6 hold the duration and bytes 7-8 the speed,
     * both little-endian. Bytes 9-10 hold the total use time, but only when the frame is longer
     * than 9 bytes.
     */
    private void handleModel(byte[] bytes) {
        int command = ByteUtils.readUnsignedByte(bytes, 2);
        int model = ByteUtils.readUnsignedByte(bytes, 3);
        int strength = ByteUtils.readUnsignedByte(bytes, 4);
        int duration = ByteUtils.readUnsignedShortLE(bytes, 5);
        int speed = ByteUtils.readUnsignedShortLE(bytes, 7);
        int seconds = 0;
        // A 9-byte frame leaves seconds at 0, and that 0 is still written to useTime further down.
        if (bytes.length > 9) {
            seconds = ByteUtils.readUnsignedShortLE(bytes, 9);
        }
        if (bytes[1] == 0x04 || bytes[1] == 0x13) {
            Log.i(TAG, (command == 0x00 ? "关机" : "开机") + "\nmodel:" + model + "\nstrength:" + strength + "\ntime:" + duration + "\nspeed:" + speed + "\nuseTime:" + seconds);
        } else {
            Log.i(TAG, "设置模式:\nmodel:" + model + "\nstrength:" + strength + "\ntime:" + duration + "\nspeed:" + speed + "\nuseTime:" + seconds);
        }
        // Shortcut for frames that change nothing but strength: the setting is saved and listeners
        // are notified without restarting the guide or countdown. isActiveObtainModel disables the
        // shortcut, so the first mode frame after a history batch always takes the full path.
        if (!isActiveObtainModel && isOnlyChangedStrength(bytes[1], command, model, strength, speed, duration)) {
            mvpPresenter.updateBrushingSetting(deviceInfo);
            EventBus.getDefault().post(new BusEvent(EventType.UPDATE_BRUSHING_MODE));
            return;
        }
        // Only status frames (0x04 and 0x13) update the stored on/off status. A 0x03 frame keeps
        // the previous status.
        if (bytes[1] == 0x04 || bytes[1] == 0x13) {
            deviceInfo.setStatus(command);
        }
        deviceInfo.setNowDeviceMode(model);
        deviceInfo.setUseTime(seconds); //总时间
        // Only the first stored DeviceModel with this mode number is updated. If no model matches,
        // only the current mode number and use time change.
        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (deviceModel.getMode() == model) {
                deviceModel.setStrength(strength);
                deviceModel.setRevolution(speed);
                deviceModel.setDuration(duration);
                break;
            }
        }
        Log.e("LGS", "time1=" + duration);
        updateModeTime(model, duration);
        updateRemainDays(false);

        // For status frames, power on starts the guide or countdown, and any other value ends the
        // session and uploads the records. A 0x03 frame restarts the guide only while brushing is
        // already running; otherwise it just refreshes the guide tile.
        if (bytes[1] == 0x04 || bytes[1] == 0x13) {
            Log.e("charBe", ConvertUtils.bytesToHexString(bytes).toLowerCase());
            if (command == 1) updateBrushingGuide();
            else handleBrushingResult();
        } else if (bytes[1] == 0x03) {
            if (command == 1 && isBrushing) updateBrushingGuide();
            else handleBrushingGuideSetting(deviceInfo.isBrushingGuide());
        }

        mvpPresenter.updateBrushingSetting(deviceInfo);
        EventBus.getDefault().post(new BusEvent(EventType.UPDATE_BRUSHING_MODE));
    }

    /**
     * The settings tile is enabled only when the flag is true and the device is connected.
     * updateBrushingGuide passes false to lock the tile during brushing, and closeBrushingGuide
     * passes true to restore it.
     */
    private void handleMoreSetting(boolean isTeethInfoState) {
        if (isTeethInfoState && BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
            flMoreSetting.setEnabled(true);
            flMoreSetting.setBackgroundResource(R.drawable.dialog_bg_shape10);
            ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_000000));
        } else {
            flMoreSetting.setEnabled(false);
            flMoreSetting.setBackgroundResource(R.drawable.dialog_bg_unconnect);
            ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        }
    }

    private void handlePermissionOpened() {
        refreshDeviceInfo();
    }

    /**
     * 240 and 241 are special readings, shown as charging and full. Any other value is shown as a
     * percentage, in red below 20. isCharging is derived here, and handleBrushingResult and
     * closeBrushingGuide read it later.
     */
    private void initBatteryValue(int mBatteryValue) {
        if (mBatteryValue == 240) {
            tv_power_value.setText(mActivity.getString(R.string.charging));
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (mBatteryValue == 241) {
            tv_power_value.setText(mActivity.getString(R.string.dain_is_full));
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (mBatteryValue < 20) {
            tv_power_value.setText(mBatteryValue + "%");
            tv_power_value.setTextColor(Color.RED);
            bv_power.setBatteryColor(Color.RED);
        } else if (mBatteryValue < 25) {
            tv_power_value.setText(mBatteryValue + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (mBatteryValue < 50) {
            tv_power_value.setText(mBatteryValue + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (mBatteryValue < 75) {
            tv_power_value.setText(mBatteryValue + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else {
            tv_power_value.setText(mBatteryValue + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        }
        isCharging = (mBatteryValue == 240 || mBatteryValue == 241);
        bv_power.setPowerState(mBatteryValue, isCharging);
        bv_power.setVisibility(View.VISIBLE);
        tv_power_value.setVisibility(View.VISIBLE);
        batteryValue = mBatteryValue;
        deviceInfo.setBattery(batteryValue);
        // For readings 11-19, the low-battery text appears once per fragment instance. At 10 or
        // less it appears on every reading. Each time, the presenter fades it 5 s later, and any
        // pending fade is removed first so repeated readings restart the 5 s window. 240 and 241
        // fall through to the last branch and hide the alert.
        if (mBatteryValue > 10 && mBatteryValue < 20 && !isShowedLowPower) {
            isShowedLowPower = true;
            tvBatteryAlert.setAlpha(1f);
            tvBatteryAlert.setVisibility(View.VISIBLE);
            tvBatteryAlert.setText(R.string.battery_insufficient_please_charge);
            if (hiddenRunnable == null)
                hiddenRunnable = () -> mvpPresenter.startAlpha(tvBatteryAlert);
            ThreadUtils.getMainHandler().removeCallbacks(hiddenRunnable);
            ThreadUtils.getMainHandler().postDelayed(hiddenRunnable, 5 * 1000);
        } else if (mBatteryValue <= 10) {
            isShowedLowPower = true;
            tvBatteryAlert.setAlpha(1f);
            tvBatteryAlert.setVisibility(View.VISIBLE);
            tvBatteryAlert.setText(R.string.battery_low_please_charge);
            if (hiddenRunnable == null)
                hiddenRunnable = () -> mvpPresenter.startAlpha(tvBatteryAlert);
            // The "Hi-RMST202105-121IU000001" type hands low battery to its EventBus subscriber.
            // Other types cancel the presenter's animator before the delayed fade is queued.
            if (mDeviceType.equals("Hi-RMST202105-121IU000001"))
                EventBus.getDefault().post(new BusEvent(EventType.LOW_BATTERY));
            else {
                mvpPresenter.cancelAnimator();
            }
            ThreadUtils.getMainHandler().removeCallbacks(hiddenRunnable);
            ThreadUtils.getMainHandler().postDelayed(hiddenRunnable, 5 * 1000);
        } else {
            tvBatteryAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Reports whether a mode frame differs from the stored state only in strength. The first
     * argument is the frame type (bytes[1]) and the second is the on/off byte. A match needs the
     * same mode, the same status for 0x04/0x13 frames, the guide enabled, the same speed, and,
     * with auto shutdown on, the same duration. Example: stored mode 2 with speed 300, guide on,
     * auto shutdown off, and a frame with mode 2, speed 300 and strength 3 gives true and stores
     * strength 3 as a side effect.
     */
    private boolean isOnlyChangedStrength(int command, int status, int model, int strength, int speed, int duration) {
        if (command == 0x04 || command == 0x13) {
            if (deviceInfo.getNowDeviceMode() != model || deviceInfo.getStatus() != status || !deviceInfo.isBrushingGuide()) {
                return false;
            }
        } else {
            if (deviceInfo.getNowDeviceMode() != model || !deviceInfo.isBrushingGuide()) {
                return false;
            }
        }
        for (DeviceModel mode : deviceInfo.getDeviceModes()) {
            if (mode.getMode() == model) {
                if (mode.getRevolution() != speed || (deviceInfo.isAutomaticShutdown() && mode.getDuration() != duration)) {
                    return false;
                }
                mode.setStrength(strength);
                return true;
            }
        }
        return false;
    }

    /**
     * Works on the newest record; showHistory sorts by completion time descending, so that is
     * index 0. Under 30 s of brushing plays the not-enough clip. Otherwise the BrushingUtils
     * percent picks the clip: 60 or less is bad, 61 to 80 is normal, above 80 is good. Example: 75
     * plays brushing_norml.
     */
    private void jump2BrushingDetail(String deviceType) {
        if (brushingRecordAdapter.dataList.size() > 0) {
            BrushingRecord brushingRecord = brushingRecordAdapter.dataList.get(0);
            if (brushingRecord.getBrushingTime() < 30) {
                com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_not_enough_30);
            } else {
                int brushingPercent = BrushingUtils.getBrushingPercent(brushingRecord);
                if (brushingPercent <= 60) {
                    com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_bad);
                } else if (brushingPercent <= 80) {
                    com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_norml);
                } else {
                    com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_good);
                }
            }
            // The "Hi-RMST202105-121IU000001" type shows the score through an EventBus subscriber
            // instead of opening RecordDetailActivity.
            if (deviceType.equals("Hi-RMST202105-121IU000001")) {
                EventBus.getDefault().post(new BusEvent(EventType.SHOW_BRUSH_SCORE, brushingRecord));
            } else {
                ActivityJumper.from(mActivity)
                        .setTargetClass(RecordDetailActivity.class)
                        .withString("type", "1")
                        .withParcelable("brushRecordBean", brushingRecord)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
            }
        }
    }

    /**
     * Cancels any pending delayed release from closeScreenOn before setting the flag; without
     * that, the flag would be cleared in the middle of a new session.
     */
    private void openScreenOn() {
        if (screenOnRunnable != null) ThreadUtils.getMainHandler().removeCallbacks(screenOnRunnable);
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Called on the "04020101" notification. While the embedded guide fragment exists, nothing is
     * written.
     */
    private void readDeviceInfo() {
        if (brushingGuideFragment != null) {
            return;
        }
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("030101"));
    }

    /**
     * If Bluetooth is off at this point, BluetoothUtils opens it. When the adapter then reports
     * STATE_ON, BluetoothStateBroadcastReceiver runs checkPermissionState again.
     */
    private void refreshDeviceInfo() {
        if (BleManager.getInstance().getClient().isBluetoothOpened()) {
            tvState.setText(mActivity.getString(R.string.connecting));
            BleManager.getInstance().getConnectionManager().reconnect(deviceInfo.getDeviceMac());
        } else {
            BluetoothUtils.openBluetooth(mActivity);
        }
    }

    /**
     * Registered on the activity rather than LocalBroadcastManager, because adapter state changes
     * are system broadcasts. The receiver acts only on ACTION_STATE_CHANGED.
     */
    private void registerBluetoothReceiver() {
        if (mBluetoothStateBroadcastReceiver == null) {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
        }
        IntentFilter stateChangeFilter = new IntentFilter();
        stateChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateChangeFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        stateChangeFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        mActivity.registerReceiver(mBluetoothStateBroadcastReceiver, stateChangeFilter);
    }

    /**
     * Only a device with bindingState 4 may change its duration; any other device gets the
     * not-belonging dialog. The chosen index goes through toDeviceCode to minutes, then times 60
     * to seconds, and is sent as a copy of the current mode, so deviceInfo is not changed here.
     */
    private void setBrushingDuration() {
        if (deviceInfo.getBindingState() != 4) {
            BrushingUtils.showNoBelongDialog(mActivity);
            return;
        }
        List options = AppState.getInstance().getTimeOptions();
        ModelSelectDialog dialog = new ModelSelectDialog(mActivity, mActivity.getString(R.string.brushing_duration4), deviceInfo.getBrushingDurationIndex(), options);
        dialog.setOnModelSelectListener(position -> {
            for (DeviceModel mode : deviceInfo.getDeviceModes()) {
                if (mode.getMode() == deviceInfo.getNowDeviceMode()) {
                    DeviceModel model = new DeviceModel();
                    model.setDuration(BrushingUtils.toDeviceCode(position) * 60);
                    model.setMode(mode.getMode());
                    model.setRevolution(mode.getRevolution());
                    model.setStrength(mode.getStrength());
                    model.setDesc(mode.getDesc());
                    BrushUtils.sendModeCommand(deviceInfo, model);
                    break;
                }
            }
        }).show();
    }

    /**
     * Refreshes the guide tile, then redraws the mode name and duration from the stored
     * DeviceModel of the current mode. If no stored model matches, the text is left as it was.
     */
    private void showBrushingModel() {
        handleBrushingGuideSetting(deviceInfo.isBrushingGuide());
        for (DeviceModel mode : deviceInfo.getDeviceModes()) {
            if (mode.getMode() == deviceInfo.getNowDeviceMode()) {
                Log.e("LGS", "time2=" + mode.getDuration());
                updateModeTime(deviceInfo.getNowDeviceMode(), mode.getDuration());
                break;
            }
        }
    }

    /**
     * Shown after location permission is denied; the tile has already been enabled again. The
     * positive button opens the app settings, and the dialog cannot be dismissed by tapping
     * outside or by back.
     */
    private void showGpsPermissionAlert() {
        SafeDialogClickListener li = SafeDialogClickListener.wrap((dialog, which) -> BrushingUtils.openAppSettings());
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                .setNegativeButton(mActivity.getString(R.string.cancel), null)
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), li).setCancelable(false).create();
        li.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * Countdown layout for facial modes. The first call switches the layout, keeps the screen on,
     * zeroes the elapsed clock and binds BrushTimer to the device. A call while the layout is
     * already visible only updates the mode text and resumes the timer.
     */
    private void showNoneBrushingMode(DeviceModel model) {
        if (llRunning.getVisibility() == View.GONE) {
            openScreenOn();
            llRunning.setVisibility(View.VISIBLE);
            ivDevice.setVisibility(View.GONE);
            flContainer.setBackgroundResource(R.drawable.bg_shape_rectify);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) flContainer.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2px(20f);
            flContainer.setLayoutParams(layoutParams);
            tvWorkMode.setText(model.getDesc());
            tvRemainMin.setText(R.string.zero_zero);
            tvRemainSec.setText(R.string.zero_zero);
            BrushTimer.getInstance().addListener(this);
            BrushTimer.getInstance().bindDevice(deviceInfo);
        } else {
            tvWorkMode.setText(model.getDesc());
            BrushTimer.getInstance().resumeDevice(deviceInfo);
        }
    }

    /**
     * Request code 3 returns to onActivityResult, which reruns checkPermissionState after 500 ms
     * whatever the result, so the GPS check repeats. Cancel enables the connect tile again.
     */
    private void showOpenGpsAlert() {
        SafeDialogClickListener li = SafeDialogClickListener.wrap((dialog, which) -> {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3);
            dialog.dismiss();
        });
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.open_gps_alert))
                .setNegativeButton(mActivity.getString(R.string.cancel), (dialog1, which) -> {
                    flConnect.setEnabled(true);
                })
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), li).setCancelable(false).create();
        li.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * Shared fade-out task for tvBatteryAlert. Whichever alert needs it first creates it, and
     * using one instance lets a pending fade be removed before a new one is posted.
     */
    private Runnable hiddenRunnable;

    private void showRemainTimeAlert() {
        // Goes on only while isShowedRemainTime is false and either the low-battery alert was
        // shown or the battery is above 20. The flag is set before the threshold test, so only the
        // first call that passes this point gets to test the days.
        if ((!(isShowedLowPower && !isShowedRemainTime)) && !(batteryValue > 20 && !isShowedRemainTime))
            return;
        isShowedRemainTime = true;
        // Goes on only when fewer than 8 days remain and the current mode is not facial. Example:
        // 7.5 goes on, 8 returns.
        if (brushingRemainingTime >= 8 || BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) return;
        if (hiddenRunnable == null)
            hiddenRunnable = () -> mvpPresenter.startAlpha(tvBatteryAlert);
        ThreadUtils.getMainHandler().removeCallbacks(hiddenRunnable);
        // After 2 s, any running fade is cancelled, the alert shows the text currently in
        // tv_remain_day, and the shared fade is queued 5 s later.
        ThreadUtils.getMainHandler().postDelayed(() -> {
            mvpPresenter.cancelAnimator();
            tvBatteryAlert.setAlpha(1f);
            tvBatteryAlert.setVisibility(View.VISIBLE);
            tvBatteryAlert.setText(mActivity.getString(R.string.brushing_remain_time_alert, tv_remain_day.getText().toString()));
            ThreadUtils.getMainHandler().postDelayed(hiddenRunnable, 5 * 1000);
        }, 2000);
    }

    /**
     * value is a time in the device time base: seconds minus 946656000, the same base
     * syncInfoFromDevice writes. Remaining seconds are 7776000 (90 × 86400) minus the time elapsed
     * since value; dividing by 86400 gives days, clamped to 0..89. Example: value set 10 days ago
     * gives 7776000 − 864000 = 6912000 seconds, which is 80 days.
     */
    private void showRemainValue(String value, boolean isNet) {
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        int remainDays = (int) (7776000L - (currentTime - 946656000 - Long.parseLong(value)));
        remainDays = remainDays / 86400;
        if (remainDays >= 90) remainDays = 89;
        else if (remainDays < 0) remainDays = 0;
        brushingRemainingTime = remainDays;
        tv_remain_day.setText(String.valueOf(remainDays));
        tv_day.setVisibility(View.VISIBLE);
        showRemainTimeAlert();
        if (remainDays <= 7) { //剩余时间不超过7天时，字体颜色设置成红色
            tv_remain_day.setTextColor(Color.RED);
            tv_day.setTextColor(Color.RED);
        } else {
            tv_remain_day.setTextColor(Color.BLACK);
            tv_day.setTextColor(Color.BLACK);
        }
        // With isNet, the presenter receives the value with false; updateRemainDays makes the same
        // call with true.
        if (isNet) mvpPresenter.updateRemainTime(deviceInfo, false);
    }

    private void startGuide(String deviceType) {
        if (deviceType.equals("Hi-RMST202105-121IU000001")) {
            // ChildrenActivity opens only when no other screen opened from here is in front. The
            // guide event is posted in both cases.
            if (!isAnotherPage) {
                ActivityJumper.from(mActivity)
                        .setTargetClass(ChildrenActivity.class)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
                EventBus.getDefault().post(new BusEvent(EventType.OPEN_BRUSHING_GUIDE));
            } else {
                EventBus.getDefault().post(new BusEvent(EventType.OPEN_BRUSHING_GUIDE));
            }
        } else {
            // The embedded guide is created only once. Later power-on frames only pass the new
            // mode to the existing fragment.
            if (brushingGuideFragment == null) {
                flFloating.setVisibility(View.VISIBLE);
                tvBrushingScore.setVisibility(View.GONE);
                closeCountDownView();
                Bundle bundle = new Bundle();
                bundle.putString("macAddress", deviceInfo.getDeviceMac());
                bundle.putBoolean("isPlayGuide", true);
                brushingGuideFragment = new BrushingGuideFragment();
                brushingGuideFragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_floating, brushingGuideFragment).commitAllowingStateLoss();
                EventBus.getDefault().post(new BusEvent(EventType.OPEN_BRUSHING_GUIDE));
                openScreenOn();
            } else {
                brushingGuideFragment.updateBrushingModel(deviceInfo);
            }
        }

    }

    /**
     * Starts a device sync. The notification listener is attached (created once, then reused), the
     * history batch is reset, and a 7-byte frame ending in the current time is written. That time
     * is seconds since 946656000, split into 4 little-endian bytes. The firmware check runs only
     * for bindingState 4.
     */
    private void syncInfoFromDevice() {
        if (myCommandCallback == null) myCommandCallback = new CommandCallback();
        BleManager.getInstance().getNotifyRegistry().addListener(deviceInfo.getDeviceMac(), myCommandCallback);
        count = 0;
        historyBeanList.clear();
        int timestamp = (int) (System.currentTimeMillis() / 1000L - 946656000L);
        byte[] timespans = ByteUtils.intToBytesLE(timestamp);
        byte[] data = {0x07, 0x02, 0x01, timespans[0], timespans[1], timespans[2], timespans[3]};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), data);
        if (deviceInfo.getBindingState() == 4) {
            mvpPresenter.loadFirmwareVersion(deviceInfo);
        }
    }

    /**
     * Reverses both registrations: the local receiver from initEvent and the adapter receiver from
     * registerBluetoothReceiver. Nulling the field makes registerBluetoothReceiver create a new
     * receiver next time.
     */
    private void unregisterBluetoothReceiver() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiver);
        if (mBluetoothStateBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            mBluetoothStateBroadcastReceiver = null;
        }
    }

    /**
     * Called when a status frame reports power on. It sets isBrushing and locks the settings and
     * guide tiles, while the duration tile follows the auto-shutdown flag. With the guide disabled
     * nothing more happens; facial modes get the countdown layout instead of the guide.
     */
    private void updateBrushingGuide() {
        isBrushing = true;
        handleBrushingDuration(deviceInfo.isAutomaticShutdown());
        handleMoreSetting(false);
        handleBrushingGuideSetting(false);
        if (!deviceInfo.isBrushingGuide()) {
            return;
        }
        if (BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            for (DeviceModel mode : deviceInfo.getDeviceModes()) {
                if (mode.getMode() == deviceInfo.getNowDeviceMode()) {
                    closeGuideView();
                    showNoneBrushingMode(mode);
                    EventBus.getDefault().post(new BusEvent(EventType.OPEN_BRUSHING_GUIDE));
                    break;
                }
            }
        } else {
            startGuide(mDeviceType);
        }
    }

    /**
     * The mode name is clean_mode unless a stored DeviceModel has this mode number, in which case
     * BrushUtils supplies the name.
     */
    private void updateModeTime(int model, int duration) {
        String mode = mActivity.getString(R.string.clean_mode);
        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (model == deviceModel.getMode()) {
                mode = BrushUtils.getModeName(mActivity, model);
            }
        }
        tv_brushing_model.setText(mode);
        tv_brushing_model.setVisibility(View.VISIBLE);
        // 0xffff leaves the previous duration text in place. Example: 150 splits into 2 and 30 and
        // uses brush_teeth_time; 120 splits into 2 and 0 and uses how_minutes.
        if (duration != 0xffff) {
            int minutes = duration / 60;
            int seconds = duration % 60;
            if (seconds == 0) {
                tv_brushing_duration.setText(mActivity.getString(R.string.how_minutes, String.valueOf(minutes)));
            } else {
                tv_brushing_duration.setText(mActivity.getString(R.string.brush_teeth_time, String.valueOf(minutes), String.valueOf(seconds)));
            }
        }
        // While brushing runs, the duration tile keeps the state updateBrushingGuide set.
        if (!isBrushing) {
            handleBrushingDuration(deviceInfo.isAutomaticShutdown());
        }
        if (BrushUtils.supportsFacialMode(deviceInfo, model)) {
            tvModeType.setText(R.string.wash_mode);
            tvTimeType.setText(R.string.washing_duration);
        } else {
            tvModeType.setText(R.string.brushing_mode2);
            tvTimeType.setText(R.string.brushing_duration4);
        }
    }

    /**
     * 处理 EventBus 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        // Event types not listed are ignored. BRUSHING_GUIDE_SETTING must carry a Boolean payload,
        // because it is unboxed without a check.
        switch (event.getEventType()) {
            case BRUSHING_GUIDE_SETTING:
                boolean isBrushingGuide = (Boolean) event.getPayload();
                handleBrushingGuideSetting(isBrushingGuide);
                break;
            case UPDATE_BRUSHING_AREA:
                mvpPresenter.updateBrushingSetting(deviceInfo);
                break;
            case UPDATE_DEVICE_INFO:
                tvTitle.setText(deviceInfo.getDeviceName());
                break;
            case RESET_BRUSHING_COUNT:
                updateRemainDays(true);
                break;
        }
    }

    @Override
    protected void initData() {
        registerBluetoothReceiver();
        checkPermissionState();
        showHistory(false);
        mvpPresenter.loadDeviceHistory(deviceInfo, DateUtils.getTodayStartMillis(), DateUtils.getEndOfDayMillisAgo(0),false);
    }

    @Override
    public void initEvent() {
        // Facial-mode records open nothing. Any other record opens RecordDetailActivity with the
        // adapter's record at the tapped position.
        lvRecord.setOnItemClickListener((parent, view, position, id) -> {
            BrushingRecord brushingRecord = brushingRecordAdapter.dataList.get(position);
            if (!BrushUtils.supportsFacialMode(deviceInfo, brushingRecord.getBrushingMode()) && deviceInfo.getDeviceType().equals("RMST202101")) {
                ActivityJumper.from(mActivity)
                        .setTargetClass(RecordDetailActivity.class)
                        .withParcelable("brushRecordBean", brushingRecordAdapter.dataList.get(position))
                        .withString("type", "1")
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
            } else {
                if (!BrushUtils.supportsFacialMode(deviceInfo, brushingRecord.getBrushingMode()))
                    ActivityJumper.from(mActivity)
                            .setTargetClass(RecordDetailActivity.class)
                            .withParcelable("brushRecordBean", brushingRecordAdapter.dataList.get(position))
                            .withString("type", "1")
                            .withString("macAddress", deviceInfo.getDeviceMac())
                            .start();
            }
        });
        // These three actions are the ones myBroadcastReceiver handles.
        // unregisterBluetoothReceiver removes this registration together with the adapter
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLE_DEVICE_CONNECTED");
        filter.addAction("BLE_DEVICE_DISCONNECTED");
        filter.addAction("BLE_SCANNING_STOPPED");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    protected void initParam() {
        // All other methods read deviceInfo and mDeviceType, so the arguments must carry a
        // macAddress that AppState can resolve to a device.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            mDeviceType = deviceInfo.getDeviceType();
        }
    }

    @Override
    protected void initView() {
        // An empty big-image URL falls back to a local image chosen by device type.
        if (TextUtils.isEmpty(deviceInfo.getBigImg())) {
            BrushingUtils.loadBigDeviceImage(mActivity, deviceInfo.getDeviceType(), ivDevice);
        } else {
            ImageLoader.loadDefaultNoPlaceholder(mActivity, ivDevice, deviceInfo.getBigImg());
        }
        tvTitle.setText(deviceInfo.getDeviceName());
        handleBrushingGuideSetting(deviceInfo.isBrushingGuide());
        // The screen starts in the disconnected state. Passing true skips the auto-shutdown branch
        // of closeBrushingGuide.
        handleDeviceDisconnected(true);
        // A bound device (state 4) with teethInfoState 0 goes straight to BrushingSettingFragment.
        if (deviceInfo.getBindingState() == 4&&deviceInfo.getTeethInfoState()==0) {
            ActivityJumper.from(mActivity)
                    .setTargetClassWithExtra(BrushingSettingFragment.class)
                    .withString("macAddress", deviceInfo.getDeviceMac())
                    .start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the Bluetooth enable request from checkPermissionState, and code 3 the
        // location settings screen from showOpenGpsAlert. The 500 ms delay comes before the checks
        // are rerun.
        switch (requestCode) {
            case 2:
                if (BleManager.getInstance().getClient().isBluetoothOpened()) {
                    mRootView.postDelayed(() -> checkPermissionState(), 500);
                } else {
                    flConnect.setEnabled(true);
                }
                break;
            case 3:
                mRootView.postDelayed(() -> checkPermissionState(), 500);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Sets isClosePage before the base class handles back, so the teardown in onDestroyView
        // skips scheduling the screen-on release.
        isClosePage = true;
        return super.onBackPressed();
    }

    @OnClick({R.id.fl_brushing_model, R.id.fl_bushing_guide, R.id.fl_brushing_duration, R.id.fl_more_setting, R.id.fl_connect, R.id.device_home_tv_history, R.id.tv_brushing_score, R.id.tv_record, R.id.tv_remain, R.id.tv_conn_device})
    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils rejects are dropped before any navigation.
        if (!ClickUtils.isValidClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_brushing_model:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(BrushingModelFragment.class)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
                // isAnotherPage stays true until onResume runs, which keeps startGuide from
                // opening ChildrenActivity on top of this screen.
                isAnotherPage = true;
                break;
            case R.id.fl_brushing_duration:
                setBrushingDuration();
                break;
            case R.id.fl_bushing_guide:
                if (mDeviceType.equals("Hi-RMST202105-121IU000001")) {
                    ActivityJumper.from(mActivity)
                            .setTargetClass(ChildGuideActivity.class)
                            .withString("macAddress", deviceInfo.getDeviceMac())
                            .start();
                } else {
                    ActivityJumper.from(mActivity)
                            .setTargetClassWithExtra(BrushingGuideFragment.class)
                            .withString("macAddress", deviceInfo.getDeviceMac())
                            .withBoolean("isPlayGuide", false)
                            .start();
                }
                isAnotherPage = true;
                break;
            case R.id.fl_more_setting:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(MoreSettingFragment.class)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
                isAnotherPage = true;
                break;
            case R.id.fl_connect:
            case R.id.tv_conn_device:
                // Hides the reconnect alert and restarts the whole connect flow.
                // checkPermissionState disables the tile first, so repeated taps can't start the
                // flow twice.
                tvBatteryAlert.setVisibility(View.GONE);
                tvConnDevice.setVisibility(View.GONE);
                checkPermissionState();
                break;
            case R.id.tv_brushing_score:
                ActivityJumper.from(getActivity())
                        .setTargetClassWithExtra(MyScoreFragment.class)
                        .withInt("type", 0)
                        .start();
                break;
            case R.id.tv_record:
                new RecordDialog(mActivity, deviceInfo).show();
                break;
            case R.id.tv_remain:
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(ResetRemainTimeFragment.class)
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
                isAnotherPage = true;
                break;
            case R.id.device_home_tv_history: //刷牙的历史详情页面
                ActivityJumper.from(mActivity)
                        .setTargetClassWithExtra(BrushingHistoryFragment.class)
                        .withString("type", "1")
                        .withString("macAddress", deviceInfo.getDeviceMac())
                        .start();
                isAnotherPage = true;
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: detach from BrushTimer, drop every callback on the main handler (alert
        // fades, screen-on release), unregister both receivers, stop scanning, detach the
        // notification listener, then disconnect the device.
        super.onDestroy();
        BrushTimer.getInstance().removeListener(this);
        ThreadUtils.getMainHandler().removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        BleManager.getInstance().getScanner().stopScan();
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);
        BleManager.getInstance().getConnectionManager().disconnect(deviceInfo.getDeviceMac());
    }

    @Override
    public void onDestroyView() {
        // Closes the guide and countdown while their views still exist. If isClosePage is set,
        // closeBrushingGuide skips scheduling the screen-on release.
        closeBrushingGuide(false);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back here means no screen opened from this fragment is in front any more.
        isAnotherPage = false;
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    @Override
    public void onTitleLeftClick(View view) {
        isClosePage = true;
        mActivity.finish();
    }

    @Override
    public void onTitleRightClick(View v) {
        ActivityJumper.from(mActivity)
                .setTargetClassWithExtra(DeviceSettingFragment.class)
                .withString("macAddress", deviceInfo.getDeviceMac())
                .start();
        isAnotherPage = true;
    }

    @Override
    public void showFirmwareVersion(FirmwareBean firmwareBean) {
        deviceInfo.setFirmwareBean(firmwareBean);
        // The upgrade dialog appears only when a download path exists and the server version
        // compares higher than the device's, part by part with numeric parts compared as numbers.
        if (!TextUtils.isEmpty(firmwareBean.getPath())) {
            if (BrushingUtils.compareVersion(firmwareBean.getVersion(), deviceInfo.getVersion()) > 0) {
                mvpPresenter.showFirmwareUpgradeDialog(mActivity, deviceInfo);
            }
        }
    }

    @Override
    public void showHistory(boolean gotoDetail) {
        long start = DateUtils.getTodayStartMillis();
        long end =  DateUtils.getEndOfDayMillisAgo(0);
        // Loads today's two newest records for this device, newest first; jump2BrushingDetail
        // relies on index 0 being the newest.
        List<BrushingRecord> list = SessionHelper.getDaoSession().queryBrushingRecords("DeviceMac =? and CompletionTime>? and CompletionTime<? order by CompletionTime desc limit 2 ", deviceInfo.getDeviceMac(), start, end);
        // The adapter is created on the first call, and later calls replace its data in place.
        if (brushingRecordAdapter == null) {
            brushingRecordAdapter = new BrushingRecordAdapter(mActivity, deviceInfo);
            brushingRecordAdapter.dataList.addAll(list);
            lvRecord.setAdapter(brushingRecordAdapter);
            lvRecord.setEmptyView(llEmpty);
        } else {
            brushingRecordAdapter.dataList.clear();
            brushingRecordAdapter.dataList.addAll(list);
            brushingRecordAdapter.notifyDataSetChanged();
        }
        // The height fix runs after the data changes, so the list's height matches the new rows.
        ListViewHelper.fixListViewHeight(lvRecord);
        showLastBrushingScore();
        if (gotoDetail && !BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            jump2BrushingDetail(mDeviceType);
        }
        // The one-shot listener removes itself on the first pre-draw and records the container's
        // height after layout.
        flContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        flContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                        containerHeight = flContainer.getHeight();
                        return true;
                    }
                });
    }

    @Override
    public void showLastBrushingScore() {
        // A score of 0 or less leaves tvBrushingScore as it is; the score is never hidden here.
        if (deviceInfo.getLastBrushingScore() > 0) {
            tvBrushingScore.setText(getString(R.string.current_brushing_score, String.valueOf(deviceInfo.getLastBrushingScore())));
            tvBrushingScore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void syncDeviceInfoCompleted() {
        // The presenter calls this after syncDeviceMode when versionKg is 1, and the sync then
        // goes on as on the direct path.
        syncInfoFromDevice();
    }

    @Override
    public void updateCountdown(int runTime, int totalTime) {
        // Elapsed time is the total runTime. The ring and the countdown use runTime modulo
        // totalTime, so the countdown restarts each round. Example: runTime 150 with totalTime 120
        // shows formatClock(150) as elapsed, 30 into the round, and formatClock(90) remaining.
        String elapsedTime = BrushingUtils.formatClock(runTime);
        Log.e("runTimeeee", runTime + "---" + elapsedTime);
        String[] elapsedTimeStr = elapsedTime.split(":");
        tvRemainMin.setText(elapsedTimeStr[0]);
        tvRemainSec.setText(elapsedTimeStr[1]);
        // 总耗时对设定时长取模，得到本轮已刷时间
        runTime = runTime % totalTime;
        String[] remainTimeStr = BrushingUtils.formatClock(totalTime - runTime).split(":");
        tvCountdownMin.setText(remainTimeStr[0]);
        tvCountdownSec.setText(remainTimeStr[1]);
        rtcRemainingTime.setRemainTime(runTime, totalTime);
    }
    @Override
    public void updateRemainDays(boolean isNet) {
        // Skipped while disconnected or while no brushing count has been received (-1).
        if (!BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac()) || deviceInfo.getRecordTotalCount() == -1) 
            return;
        // Facial modes show an infinity sign and hide the day unit.
        if (BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            tv_remain_day.setText("∞");
            tv_remain_day.setVisibility(View.VISIBLE);
            tvRemain.setText(R.string.washing_remain_time);
            tv_day.setVisibility(View.GONE);
        } else { //刷牙档
            // Remaining days are (180 − count) / 2, floored at 0, so 180 recorded brushings reach
            // zero. Example: 40 gives 70, and 200 gives −10, clamped to 0. The value is stored in
            // deviceInfo as text, and 7 or less turns the numbers red.
            float remainValue = ((180 - deviceInfo.getRecordTotalCount()) / 2f);
            if (remainValue < 0) remainValue = 0;
            deviceInfo.setRemainTime(String.valueOf(remainValue));
            brushingRemainingTime = remainValue;
            showRemainTimeAlert();
            tv_remain_day.setText(BrushingUtils.formatFloat(remainValue));
            tv_remain_day.setVisibility(View.VISIBLE);
            tvRemain.setText(R.string.brush_head_surplus);
            tv_day.setVisibility(View.VISIBLE);
            if (remainValue <= 7) {//剩余时间不超过7天时，字体颜色设置成红色
                tv_remain_day.setTextColor(Color.RED);
                tv_day.setTextColor(Color.RED);
            } else {
                tv_remain_day.setTextColor(Color.BLACK);
                tv_day.setTextColor(Color.BLACK);
            }
            if (isNet) mvpPresenter.updateRemainTime(deviceInfo, true);
        }
    }

    @Override
    public DeviceHomePresenter createPresenter() {
        return new DeviceHomePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_home2;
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
    public int getTitleType() {
        return 6;
    }

    /**
     * Tracks the adapter itself. STATE_ON hides the reconnect alert and restarts the connect flow.
     * STATE_OFF stops scanning and switches the screen to disconnected. Other states and actions
     * are ignored.
     */
    public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_ON:
                        tvBatteryAlert.setVisibility(View.GONE);
                        tvConnDevice.setVisibility(View.GONE);
                        checkPermissionState();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        BleManager.getInstance().getScanner().stopScan();
                        handleDeviceDisconnected(false);
                        break;
                }
            }
        }
    }

    /**
     * Attached by syncInfoFromDevice and detached on disconnect or destroy. onNotify matches
     * notifications by their hex text, and onReceive2 dispatches data frames by their second byte.
     */
    private class CommandCallback implements DataListener {

        @Override
        public void onNotify(byte[] bytes, final String value) {
            // Characters 2-3 of the hex text are the second byte. A "0b" there sets
            // isActiveObtainRecord, so the batch that follows uses the 30-packet threshold, and
            // then writes the "030601" request.
            String cmdStr = value.substring(2, 4);
            if ("0b".equals(cmdStr)) {
                isActiveObtainRecord = true;
                BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("030601"));
                return;
            }
            int msgWhat;
            // Exact hex strings are first mapped to a code and then acted on. Anything not listed
            // maps to −1 and is ignored.
            switch (value) {
                case "04010101":
                    msgWhat = 2;
                    break;
                case "04090100":
                    msgWhat = 6;
                    break;
                case "04100100":
                    msgWhat = 7;
                    break;
                case "04110100":
                    msgWhat = 8;
                    break;
                case "04030100":
                    msgWhat = 5;
                    break;
                case "04110101":
                    msgWhat = 4;
                    break;
                case "040a0101":
                    msgWhat =  0;
                    break;
                case "04100101":
                    msgWhat =  3;
                    break;
                case "04020101":
                    msgWhat =  1;
                    break;
                default:
                    msgWhat = -1;
                    break;
            }
            switch (msgWhat) {
                case 0:
                    // Stores the current time in the device time base as text; showRemainValue
                    // later parses it back as a whole number of seconds.
                    deviceInfo.setRemainTime(String.valueOf(System.currentTimeMillis() / 1000L - 946656000L));
                    break;
                case 1:
                    readDeviceInfo();
                    break;
                case 2:
                    BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("030B01"));
                    break;
                case 4:
                    mvpPresenter.updateBrushingSetting(deviceInfo);
                    break;
                case 3:
                    handleAutoShutdown();
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    // Codes 5 to 8 come from four different notifications but all show the same
                    // failure toast.
                    Toast.makeText(mActivity, getString(R.string.setting_failure), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onReceive2(byte[] bytes, String value) {
            byte command = bytes[1];
            switch (command) {
                case 0x01: //通知设备信息
                    // Long frames hold marker-delimited fields that are located by searching the
                    // hex text for "0101" to "0107". Shorter frames carry only the battery.
                    if (bytes.length >= 10) {
                        String vendor = ByteUtils.hexToUtf8String(value.substring(value.indexOf("0101") + 4, value.indexOf("0102") - 1));  //厂商
                        String model = ByteUtils.hexToUtf8String(value.substring(value.indexOf("0102") + 4, value.indexOf("0103") - 1));  //产品型号
                        String macAddress = ByteUtils.hexToUtf8String(value.substring(value.indexOf("0103") + 4, value.indexOf("0104") - 1));  //MAC地址
                        String hardwareVersion = ByteUtils.hexToUtf8String(value.substring(value.indexOf("0104") + 4, value.indexOf("0105") - 1));  //硬件版本
                        String firmwareVersion = ByteUtils.hexToUtf8String(value.substring(value.indexOf("0105") + 4, value.indexOf("0106") - 1));  //固件版本
                        // Dividing the hex index by 2 gives a byte index, and +2 skips the two
                        // marker bytes. Example: "0107" at hex index 40 reads the battery from
                        // byte 22. The date has 946656000 added back so it can be logged as a
                        // normal time.
                        int date = ByteUtils.readIntLE(bytes, value.indexOf("0106") / 2 + 2) + 946656000;  //日期
                        int battery = ByteUtils.readUnsignedByte(bytes, value.indexOf("0107") / 2 + 2);  //电量
                        initBatteryValue(battery);
                        showBrushingModel();
                        String state = getString(R.string.uncharged);
                        if (battery == 240 || battery == 241) {
                            state = battery == 240 ? getString(R.string.charging) : getString(R.string.dain_is_full);
                        }
                        Log.i(TAG, "设备信息:" + value + "\n设备制造:" + vendor + "\n产品型号:" + model + "\nMAC地址:" + macAddress + "\n硬件版本:" + hardwareVersion + "\n固件版本:" + firmwareVersion + "\n设备当前时间:" + DateUtils.formatMillis(date * 1000L, "yyyy-MM-dd HH:mm") + "\n电量:" + battery + "\n状态:" + state);
                    } else {
                        // Short frames update only the battery and save the setting; the mode text
                        // is not redrawn.
                        batteryValue = ByteUtils.readUnsignedByte(bytes, value.indexOf("0107") / 2 + 2);  //电量
                        initBatteryValue(batteryValue);
                        mvpPresenter.updateBrushingSetting(deviceInfo);
                    }
                    break;
                case 0x04:
                case 0x13:
                    handleModel(bytes); //处理当前模式
                    // The flag set after a history batch is used up by the first mode frame, which
                    // then writes one more command.
                    if (isActiveObtainModel) {
                        isActiveObtainModel = false;
                        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("04120101"));
                    }
                    break;
                case 0x03:
                    handleModel(bytes);
                    break;
                case 100:
                    Log.e("LLL", "value=" + value);
                    break;
                case 0x0b:  //刷牙总次数
                    Log.e("-->", "data=" + bytes + "value" +value);
                    // Frames of 8 or more bytes carry a brushing count in byte 7, which drives
                    // updateRemainDays. Shorter frames fall back to the timestamp stored in
                    // remainTime.
                    if (bytes.length >= 8){
                        isDeviceStatisticsBrushingCount = true;
                        int totalCount = ByteUtils.readUnsignedByte(bytes, 7);
                        deviceInfo.setRecordTotalCount(totalCount);
                        updateRemainDays(true);
                    }else {
                       showRemainValue(deviceInfo.getRemainTime(), true);
                    }
                    break;
                case 0x06:  //历史记录
                    // Each packet holds 8 slots of 19 bytes at offsets 0, 19, …, 133, so it must
                    // be at least 152 bytes long.
                    count++;
                    int offset = 0;
                    for (int i = 0; i < 8; i++) {
                        byte[] da = new byte[19];
                        System.arraycopy(bytes, offset, da, 0, 19);
                        // Slot layout: completion time is a little-endian int at byte 3 with 28800
                        // subtracted, mode is byte 7 (hex characters 14-15), brush and set times
                        // are shorts at bytes 8 and 10, high-pressure count is byte 12, strength
                        // is byte 13, and a marker int is at byte 15.
                        long completionTime = ByteUtils.readIntLE(da, 3) - 28800;
                        String temp = HexUtils.bytesToHex(da);
                        String model = temp.substring(14, 16);
                        int brushTime = ByteUtils.readUnsignedShortLE(da, 8);
                        int settingTime = ByteUtils.readUnsignedShortLE(da, 10);
                        int highPressureTimes = ByteUtils.readUnsignedByte(da, 12);
                        int cleanStrength = ByteUtils.readUnsignedByte(da, 13);
                        int markId = ByteUtils.readIntLE(da, 15);
                        // Only slots whose marker equals this value become records; the rest are
                        // skipped.
                        if (markId == 878082192) { //有效记录
                            BrushingRecord record = new BrushingRecord(Integer.valueOf(model, 16), completionTime * 1000L, brushTime, settingTime);
                            record.setDate(DateUtils.formatMillis(record.getCompletionTime(), "yyyy-MM-dd"));
                            record.setDeviceMac(deviceInfo.getDeviceMac());
                            record.setHighPressureNum(highPressureTimes);
                            // Strength values above 2 are stored as 1.
                            record.setStrength(cleanStrength > 2 ? 1 : cleanStrength);
                            historyBeanList.add(record);
                            Log.i(TAG, "刷牙历史数据:" + temp + "\n模式:" + model + "\n刷牙用时秒:" + brushTime + "\n刷牙设置用时秒:" + settingTime + "\n刷牙过压次数:" + highPressureTimes + "\n刷牙力度:" + cleanStrength + "\n有效记录标记:" + markId + "\n刷牙完成时间:" + completionTime);
                        }
                        offset += 19;
                    }
                    LogUtils.d("count------>" + count);
                    // A batch ends after 30 packets when fetched after the "0b" notification,
                    // otherwise after 4. At the end, the records are handled and
                    // isActiveObtainModel is set so the next mode frame takes the full path.
                    if (isActiveObtainRecord) {
                        if (count >= 30) {
                            handleBrushingResult();
                            isActiveObtainModel = true;
                            // The second command is written only from the first write's callback,
                            // so the two go out in that order.
                            BleManager.getInstance().getNotifyRegistry().writeWithCallback(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("041301FF"), characteristic -> BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("040401FF")));
                            isActiveObtainRecord = false;
                        }
                    }else{
                        if (count >= 4) {
                            handleBrushingResult();
                            isActiveObtainModel = true;
                            BleManager.getInstance().getNotifyRegistry().writeWithCallback(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("041301FF"), characteristic -> BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("040401FF")));
                        }
                    }
                    break;
                case 0x09:  //防飞溅
                    // Byte 3 is stored as it is and saved through the presenter.
                    deviceInfo.setIsPreventSplashing(bytes[3]);
                    mvpPresenter.updateBrushingSetting(deviceInfo);
                    break;
                case 18:
					int autoShutdown = ByteUtils.readUnsignedByte(bytes, 3);     //定时关机开关
					int preventSplashing = ByteUtils.readUnsignedByte(bytes, 4);     //防飞溅开关
					int partitionReminder = ByteUtils.readUnsignedByte(bytes, 5);     //是否分区提醒
					int pressLevel = ByteUtils.readUnsignedByte(bytes, 6);     //压力等级
					// Byte 3 turns on the duration tile only when not brushing. For
					// "Hi-RMST202102-121IE000001" while brushing, level 2 shows a pressure toast
					// and the embedded guide gets the level. The three switches are copied into
					// deviceInfo and saved through the DAO session.
					if (autoShutdown == 1 && !isBrushing)
						handleBrushingDuration(true);
					if (deviceInfo.getDeviceType().equals("Hi-RMST202102-121IE000001") && isBrushing) {
						if (pressLevel == 2) Toast.makeText(mActivity, "压力过大", Toast.LENGTH_SHORT).show();
						if (brushingGuideFragment != null) brushingGuideFragment.setOverPressColor(pressLevel);
					}
					deviceInfo.setIsPartitionReminder(partitionReminder);
					deviceInfo.setIsPreventSplashing(preventSplashing);
					deviceInfo.setIsAutomaticShutdown(autoShutdown);
					SessionHelper.getDaoSession().save(deviceInfo);
					break;
            }
        }

    }
}
