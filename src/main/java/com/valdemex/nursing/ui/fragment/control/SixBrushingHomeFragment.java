/*
 * Runs the home screen for one Bluetooth brushing device, picked by the "macAddress" argument.
 * Before connecting, it checks GPS, location permission and Bluetooth, and it follows local
 * connect and disconnect broadcasts for that MAC only. Once connected, it writes the current time
 * to the device and registers a DataListener. Acknowledgement packets then trigger follow-up
 * requests, and data packets update the shared DeviceInfo, which the presenter saves. Mode reports
 * move the screen between idle, a guide child fragment and a BrushTimer-driven countdown;
 * switching off posts the collected history. The flags isBrushing, isActiveObtainRecord and
 * isActiveObtainModel, the historyPackets counter and the historyBeanList buffer carry state
 * between notifications, so where each is reset matters.
 */
package com.valdemex.nursing.ui.fragment.control;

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
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.device.brush.BrushTimer;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.common.util.FileUtils;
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
import com.valdemex.nursing.ui.widget.BatteryView;
import com.valdemex.nursing.ui.widget.RemainTimeCircle;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.BluetoothUtils;
import com.dornemex.bluetooth.DataListener;
import com.dornemex.utilcode.location.LocationUtils;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.PermissionUtils;
import com.dornemex.utilcode.util.ScreenUtils;
import com.dornemex.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, receiving history, firmware and remaining-day callbacks, and as a
 * BrushTimer listener that gets updateCountdown ticks while the countdown panel is attached.
 */
public class SixBrushingHomeFragment extends ValdemexBaseFragment<DeviceHomePresenter> implements DeviceHomePresenter.DeviceHomeView, BrushTimer.BrushTimerListener {

    @BindView(R.id.fl_connect)
    FlexLayout flConnect;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_remain_day)
    TextView tv_remain_day;
    @BindView(R.id.tv_remain)
    TextView tvRemain;
    @BindView(R.id.tv_brushing_score)
    TextView tvBrushingScore;
    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.fl_brushing_duration)
    FrameLayout fl_brushing_duration;
    @BindView(R.id.fl_brushing_model)
    FrameLayout fl_brushing_model;
    @BindView(R.id.fl_bushing_guide)
    FlexLayout flBrushingGuide;
    @BindView(R.id.tv_brushing_model)
    TextView tv_brushing_model;
    @BindView(R.id.tv_brushing_duration)
    TextView tv_brushing_duration;
    @BindView(R.id.fl_more_setting)
    FlexLayout flMoreSetting;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.bv_power)
    BatteryView bv_power;
    @BindView(R.id.tv_power_value)
    TextView tv_power_value;
    @BindView(R.id.ll_running)
    FrameLayout llRunning;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.tv_battery_alert)
    TextView tvBatteryAlert;
    @BindView(R.id.tv_conn_device)
    TextView tvConnDevice;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    /**
     * Resolved from AppState in initParam and read without null checks by initView and nearly
     * every handler, so the fragment needs a "macAddress" argument that AppState can resolve.
     */
    private DeviceInfo deviceInfo;
    @BindView(R.id.tv_work_mode)
    TextView tvWorkMode;
    @BindView(R.id.tv_countdown_min)
    TextView tvCountdownMin;
    @BindView(R.id.tv_countdown_sec)
    TextView tvCountdownSec;
    @BindView(R.id.tv_remain_min)
    TextView tvRemainMin;
    @BindView(R.id.tv_remain_sec)
    TextView tvRemainSec;
    @BindView(R.id.rtc_remaining_time)
    RemainTimeCircle rtcRemainingTime;
    @BindView(R.id.iv_device_main_model)
    ImageView ivDeviceMainModel;

    private boolean isDeviceStatisticsBrushingCount;
    /**
     * Remaining brush-head days, starting at 90 and overwritten by showRemainValue or
     * updateRemainDays; showRemainTimeAlert warns only while it is below 8.
     */
    private float brushingRemainingTime = 90;
    /**
     * Set by back press or the title back button so that closeBrushingGuide skips scheduling the
     * keep-screen-on release while the page is leaving.
     */
    private boolean isClosePage;
    /**
     * Number of history packets received since the last sync or result; when it reaches 30, the
     * history read is treated as finished.
     */
    private int historyPackets;
    /**
     * True once onNotify has requested history itself. handleBrushingResult marks records online 0
     * when it is true and 1 when false, passes the negation to postBrushHistory, and then clears
     * it.
     */
    private boolean isActiveObtainRecord;
    /**
     * Set after a finished history read sends its mode request. While it is true, handleModel
     * skips the strength-only shortcut, and the next 0x04 or 0x13 report clears it and writes one
     * extra command.
     */
    private boolean isActiveObtainModel;  //是否主动获取模式
    /**
     * Height of flContainer in pixels, captured by a one-shot pre-draw listener after each
     * showHistory call.
     */
    public float containerHeight;
    private BrushingRecordAdapter brushingRecordAdapter;
    /**
     * Holds parsed records across several history packets until handleBrushingResult posts them;
     * syncInfoFromDevice and handleBrushingResult both clear it.
     */
    private List<BrushingRecord> historyBeanList = new ArrayList<>(14);
    private boolean isShowedLowPower;  //是否展示低电亮提示
    private boolean isShowedRemainTime;  //是否展示剩余刷牙天数不足8天的提示
    /**
     * Created once in syncInfoFromDevice, so the instance removed on disconnect and destroy is the
     * same one that was added; a fresh instance per sync would leave earlier ones registered.
     */
    private CommandCallback myCommandCallback;
    /**
     * Registered on the activity in initData; unregisterBluetoothReceiver nulls it, so a later
     * registration builds a new instance.
     */
    private BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;
    /**
     * True from updateBrushingGuide until closeBrushingGuide. While it is set, updateModeTime and
     * the 0x12 system-settings packet leave the duration button locked.
     */
    private boolean isBrushing;
    /**
     * Non-null only between its creation in updateBrushingGuide and closeGuideView. readDeviceInfo
     * skips reads while it is set, and onReceive2 forwards 33-byte 0x21 0x88 packets to it.
     */
    private SixBrushingGuideFragment2 brushingGuideFragment;  //刷牙引导模式页面
    /**
     * Built once and reused so openScreenOn can cancel the pending release with removeCallbacks,
     * which matches by instance.
     */
    private Runnable screenOnRunnable; //取消屏幕常亮
    /**
     * Shared by the low-battery and remaining-days alerts so that each can cancel the fade the
     * other scheduled.
     */
    private Runnable hiddenRunnable; //隐藏提示
    /**
     * Last battery byte received; showRemainTimeAlert tests it against 20.
     */
    private int batteryValue;
    /**
     * True only when the battery byte is 240 or 241; handleBrushingResult then suppresses the
     * too-short audio.
     */
    private boolean isCharging;
    @BindView(R.id.tv_time_type)
    TextView tvTimeType;
    @BindView(R.id.tv_mode_type)
    TextView tvModeType;
    @BindView(R.id.iv_device_main_duration)
    ImageView ivDeviceMainDuration;
    @BindView(R.id.iv_device_main_tooth)
    ImageView ivDeviceMainTooth;
    @BindView(R.id.iv_device_main_setting)
    ImageView ivDeviceMainSetting;

    //设备连接状态广播
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        // Registered with LocalBroadcastManager in initEvent. The "data" extra carries a MAC, and
        // each action is ignored unless that MAC is this fragment's device, so broadcasts about
        // other devices never touch this screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mac = intent.getStringExtra("data");
            if ("BLE_DEVICE_CONNECTED".equals(action)) {
                if (deviceInfo.getDeviceMac().equals(mac)) {
                    handleDeviceConnected();
                }
            } else if ("BLE_DEVICE_DISCONNECTED".equals(action)) {
                if (deviceInfo.getDeviceMac().equals(mac)) {
                    handleDeviceDisconnected(false);
                    // After the controls reset, the battery alert view becomes the disconnect
                    // notice with the reconnect button. Alpha is forced to 1 so the notice shows
                    // fully, whatever alpha an earlier alert left.
                    tvBatteryAlert.setAlpha(1f);
                    tvBatteryAlert.setVisibility(View.VISIBLE);
                    tvConnDevice.setVisibility(View.VISIBLE);
                    tvBatteryAlert.setText(R.string.device_disconnect_to_conn);
                }
            } else if ("BLE_SCANNING_STOPPED".equals(action) && deviceInfo.getDeviceMac().equals(mac)) {
                // A stopped scan for this device counts as a failed connection: the controls
                // reset, and the dialog's action reruns the whole GPS, permission and Bluetooth
                // chain.
                handleDeviceDisconnected(false);
                new UnconnectedDialog(mActivity, () -> checkPermissionState()).show();
            }
        }
    };

    //检查GPS、定位权限和蓝牙状态
    private void checkPermissionState() {
        // Disabled for the length of the check chain. It is re-enabled on permission denial, on
        // GPS-dialog cancel, or when the Bluetooth enable request returns with Bluetooth still
        // off; a connect or disconnect re-enables it through handleDeviceDisconnected.
        flConnect.setEnabled(false);
        if (!LocationUtils.isGpsEnabled()) {
            showOpenGpsAlert();
        } else {
            // Reached only with GPS on; both location permissions are requested together, and a
            // grant continues to the Bluetooth check.
            PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
                                // Request code 2 comes back to onActivityResult, which reruns the
                                // whole chain after 500 ms if Bluetooth is now on.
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
     * Returns the screen to idle after a session, a disconnect or view destruction. isDisconnected
     * true, as passed from initView, skips re-enabling the duration picker; other paths still need
     * auto shutdown on and a live connection for it to return.
     */
    private void closeBrushingGuide(boolean isDisconnected) {
        if (!isDisconnected && deviceInfo.isAutomaticShutdown()) {
            if (BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
                //恢复时长选择功能
                handleBrushingDuration(true);
            }
        }

        //恢复“更多设置”功能
        handleMoreSetting(true);

        //恢复“刷牙引导”功能
        handleBrushingGuideSetting(deviceInfo.isBrushingGuide());

        // Cleared before teardown so that later updateModeTime calls may set the duration button
        // from the auto-shutdown flag again.
        isBrushing = false;

        // Teardown and the delayed screen-on release run only if a guide or countdown was actually
        // showing; a closing page skips the release because the window is leaving anyway.
        if (brushingGuideFragment != null || llRunning.getVisibility() == View.VISIBLE) {
            closeGuideView();
            closeCountDownView();
            if (isClosePage) return;

            closeScreenOn();
        }
    }

    /**
     * Reverses showNoneBrushingMode: hides the countdown, restores the device image, clears the
     * background and bottom margin, and detaches from and resets BrushTimer. The next countdown
     * takes its first-entry branch only if llRunning is GONE again, so both methods must stay in
     * step.
     */
    private void closeCountDownView() {
        if (llRunning.getVisibility() == View.VISIBLE) {
            llRunning.setVisibility(View.GONE);
            ivDevice.setVisibility(View.VISIBLE);
            flContainer.setBackgroundResource(0);
            ((LinearLayout.LayoutParams) flContainer.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(0);
            // Reassigning the layout params makes the changed margin trigger a relayout; editing
            // the object alone would not.
            flContainer.setLayoutParams((LinearLayout.LayoutParams) flContainer.getLayoutParams());
            BrushTimer.getInstance().removeListener(this);
            BrushTimer.getInstance().reset();
        }
    }

    private void closeGuideView() {
        //关闭当前的指导
        if (brushingGuideFragment != null) {
            // The guide is released before removal, and commitAllowingStateLoss lets the removal
            // go through even after state was saved, as when called from onDestroyView. Nulling
            // the field lets later checks treat the guide as closed.
            brushingGuideFragment.release();
            mActivity.getSupportFragmentManager().beginTransaction().remove(brushingGuideFragment).commitAllowingStateLoss();
            brushingGuideFragment = null;
            flFloating.setVisibility(View.GONE);
        }
    }

    /**
     * Keep-screen-on is not cleared at once: the release runs 30000 ms later on the main handler,
     * and openScreenOn cancels it if a new session starts within that window.
     */
    private void closeScreenOn() {
        if (screenOnRunnable == null) {
            screenOnRunnable = () -> mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        ThreadUtils.getMainHandler().postDelayed(screenOnRunnable, 30000);
    }

    /**
     * Runs when the "04100101" acknowledgement arrives. It saves settings first, then, with auto
     * shutdown on, sets the current mode's duration to toDeviceCode(0) * 60 seconds and refreshes
     * the labels through showBrushingModel.
     */
    private void handleAutoShutdown() {
        mvpPresenter.updateBrushingSetting(deviceInfo);
        if (deviceInfo.isAutomaticShutdown()) {
            for (int i = 0; i < deviceInfo.getDeviceModes().size(); i++) {
                if (deviceInfo.getDeviceModes().get(i).getMode() == deviceInfo.getNowDeviceMode()) {
                    // Only the first mode entry matching the current mode is changed; with no
                    // match the durations stay as they were.
                    deviceInfo.getDeviceModes().get(i).setDuration(BrushingUtils.toDeviceCode(0) * 60);
                    break;
                }
            }
        }
        showBrushingModel();
    }

    /**
     * Enabled and disabled states differ in clickability, label visibility and icon tint, so
     * callers toggle all three through this method.
     */
    private void handleBrushingDuration(boolean show) {
        if (show) {
            fl_brushing_duration.setEnabled(true);
            tv_brushing_duration.setVisibility(View.VISIBLE);
            ivDeviceMainDuration.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_1387ff));

        } else {
            fl_brushing_duration.setEnabled(false);
            tv_brushing_duration.setVisibility(View.GONE);
            ivDeviceMainDuration.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        }
    }

    //处理刷牙引导按钮显示或隐藏、
    private void handleBrushingGuideSetting(boolean show) {
        // The guide button is enabled only when the guide is requested and the current mode does
        // not support facial mode; every other case shows it disabled and gray.
        if (show && !BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            flBrushingGuide.setEnabled(true);
            ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_000000));
        } else {
            flBrushingGuide.setEnabled(false);
            ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        }
    }

    //刷牙完成后的处理
    private void handleBrushingResult() {
        // Both values are read before closeBrushingGuide, because that call clears isBrushing and
        // hides the countdown panel.
        boolean deviceTooth = isBrushing;
        boolean isRunning = llRunning.getVisibility() == View.VISIBLE;
        closeBrushingGuide(false);
        // With records, each is marked online 0 or 1 from isActiveObtainRecord and posted. Without
        // records, the not-enough audio plays only if a session was running with use time under 30
        // s, no countdown was showing and the device was not charging; for example, a use time of
        // 25 with a battery byte of 45 plays it.
        if (historyBeanList.size() > 0) {
            for (BrushingRecord bean : historyBeanList) {
                bean.setIsOnline(isActiveObtainRecord ? 0 : 1);
            }
            //存储到服务器
            mvpPresenter.postBrushHistory(deviceInfo, historyBeanList, !isActiveObtainRecord);
        } else {
            boolean lessThan30s = deviceTooth && deviceInfo.getUseTime() < 30;
            if (lessThan30s && !isRunning && !isCharging) {  //非倒计时界面且未充电时提示时长不够
                com.valdemex.nursing.media.BrushTimer.getInstance().playAudioWithReminder(R.raw.brushing_not_enough_30, true);
            }
        }
        // Resets history state so the next read starts from zero packets and an empty buffer.
        historyBeanList.clear();
        isActiveObtainRecord = false;
        historyPackets = 0;
    }

    private void handleDeviceConnected() {
        // Only the connection-area children whose IDs are given are hidden. Model and more-setting
        // buttons are enabled now; duration and guide buttons wait for the device's settings and
        // mode packets.
        ViewVisibilityHelper.hideOnlyIdsInGroup(flConnect, R.id.tv_day, R.id.bv_power, R.id.tv_power_value);
        fl_brushing_model.setEnabled(true);
        flMoreSetting.setEnabled(true);
        ivDeviceMainModel.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_1387ff));
        ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_000000));
        ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_000000));

        tvState.setText(mActivity.getString(R.string.connected));
        // With versionKg 1 the presenter syncs the mode first, and its syncDeviceInfoCompleted
        // callback then runs syncInfoFromDevice; any other value syncs immediately.
        if (deviceInfo.getVersionKg() == 1) {
            mvpPresenter.syncDeviceMode(deviceInfo);
        } else {
            syncInfoFromDevice();
        }
    }

    private void handleDeviceDisconnected(boolean isDisconnected) {
        // Shows only the state text in the connection area and re-enables it for reconnecting,
        // while every setting button becomes gray and disabled.
        ViewVisibilityHelper.showOnlyIdsInGroup(flConnect, R.id.tv_state);
        flConnect.setEnabled(true);
        //失能模式
        fl_brushing_model.setEnabled(false);

        fl_brushing_duration.setEnabled(false);
        //失能刷牙引导
        flBrushingGuide.setEnabled(false);
        //失能更多
        flMoreSetting.setEnabled(false);

        ivDeviceMainModel.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        ivDeviceMainDuration.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        ivDeviceMainTooth.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        tv_brushing_model.setVisibility(View.GONE);
        tv_brushing_duration.setVisibility(View.GONE);
        tvState.setText(mActivity.getString(R.string.unconnect));
        // The remaining days read "--" until a count or reset-time packet arrives after
        // reconnecting.
        tv_remain_day.setText("--");

        //关闭指导功能
        closeBrushingGuide(isDisconnected);

        // Removing the listener stops packets for this callback from being parsed after a
        // disconnect; syncInfoFromDevice adds it again on the next connection.
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);
    }

    private void handleModel(byte[] data) {

        // Packet layout: byte 1 is the type, byte 2 on/off, byte 3 mode, byte 4 strength, bytes
        // 5-6 time and 7-8 speed as little-endian shorts, and bytes 9-10 use time only on packets
        // longer than 9 bytes; otherwise use time stays 0.
        int onOffStatus = ByteUtils.readUnsignedByte(data, 2); //开关机状态
        int model = ByteUtils.readUnsignedByte(data, 3); //模式
        int strength = ByteUtils.readUnsignedByte(data, 4); //强度
        int time = ByteUtils.readUnsignedShortLE(data, 5); //时间
        int speed = ByteUtils.readUnsignedShortLE(data, 7); //转速
        int useTime = 0;
        if (data.length > 9) {
            useTime = ByteUtils.readUnsignedShortLE(data, 9); //使用时间
        }
        // Types 4 and 19 (0x13) are logged with power status; any other type is logged as a
        // set-mode report.
        if (data[1] == 4 || data[1] == 19) {
            Log.i(TAG, (onOffStatus == 0 ? "关机" : "开机") + "\nmodel:" + model
                    + "\nstrength:" + strength + "\ntime:" + time
                    + "\nspeed:" + speed + "\nuseTime:" + useTime);
        } else {
            Log.i(TAG, "设置模式:\nmodel:" + model + "\nstrength:" + strength
                    + "\ntime:" + time + "\nspeed:" + speed + "\nuseTime:" + useTime);
        }

        // Outside an active mode request, a report that changes only strength is saved and
        // broadcast without touching status, session or guide state. For example, with the guide
        // on, mode and status unchanged, equal speed and auto shutdown off, strength 2→3 returns
        // here, and isOnlyChangedStrength has already stored 3.
        if (!isActiveObtainModel && isOnlyChangedStrength(data[1], onOffStatus, model, strength, speed, time)) {
            mvpPresenter.updateBrushingSetting(deviceInfo);  //更新模式
            EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_MODE));
            return;
        }

        // Only types 4 and 19 carry a meaningful on/off status, so other types leave the stored
        // status as it was.
        if (data[1] == 4 || data[1] == 19) {
            deviceInfo.setStatus(onOffStatus);
        }

        deviceInfo.setNowDeviceMode(model);

        deviceInfo.setUseTime(useTime);

        // Only the first matching mode entry gets the reported strength, speed and duration; if
        // none matches, just the current mode number and use time change.
        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (deviceModel.getMode() == model) {
                deviceModel.setStrength(strength);
                deviceModel.setRevolution(speed);
                deviceModel.setDuration(time);
                break;
            }
        }

        updateModeTime(model, time);

        // Passing false refreshes the remaining days without pushing them to the server.
        updateRemainDays(false);

        // Type 4 or 19: on starts a session (a log file path built from the current time is stored
        // in SessionHelper, then the guide or countdown opens), and off handles the result. Type 3
        // refreshes a running guide, or else just restores the guide button.
        if (data[1] == 4 || data[1] == 19) {
            if (onOffStatus == 1) {
                Date date = new Date();
                String dateString = FileUtils.dateFormat.format(date);
                String sessionKey = FileUtils.dateFormat + dateString;
                String logFileName = "/sdcard/valdemex/" + sessionKey + ".txt";
                SessionHelper.setSessionKey(logFileName);
                updateBrushingGuide();
            } else {
                handleBrushingResult();
            }
        } else if (data[1] == 3) {
            if (onOffStatus == 1 && isBrushing) {
                updateBrushingGuide();
            } else {
                //恢复“刷牙引导”功能
                handleBrushingGuideSetting(deviceInfo.isBrushingGuide());
            }
        }


        // Runs for every report that passed the shortcut, so the device state is saved and
        // broadcast even when no session changed.
        mvpPresenter.updateBrushingSetting(deviceInfo);

        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_MODE));
    }

    //处理是否显示：更多设置
    private void handleMoreSetting(boolean show) {
        if (show) {
            flMoreSetting.setEnabled(true);
            ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_000000));
        } else {
            flMoreSetting.setEnabled(false);
            ivDeviceMainSetting.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        }
    }

    private void handlePermissionOpened() {
        refreshDeviceInfo();
    }

    /**
     * Battery byte rules: 240 shows charging, 241 shows full, under 20 shows the percentage in
     * red, and any other value shows the percentage in black. For example, 15 gives red "15%", 240
     * gives black charging text with isCharging true.
     */
    private void initBatteryValue(int value) {
        if (value == 240) {
            tv_power_value.setText(mActivity.getString(R.string.charging));
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (value == 241) {
            tv_power_value.setText(mActivity.getString(R.string.dain_is_full));
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (value < 20) {
            tv_power_value.setText(value + "%");
            tv_power_value.setTextColor(Color.RED);
            bv_power.setBatteryColor(Color.RED);
        } else if (value < 25) {
            tv_power_value.setText(value + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (value < 50) {
            tv_power_value.setText(value + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (value < 75) {
            tv_power_value.setText(value + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else {
            tv_power_value.setText(value + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        }
        if (value == 240 || value == 241)
            isCharging = true;
        else
            isCharging = false;

        // The charge state is passed along with the value so the battery view can draw the
        // charging form for 240 and 241.
        bv_power.setPowerState(value, isCharging);
        bv_power.setVisibility(View.VISIBLE);
        tv_power_value.setVisibility(View.VISIBLE);
        batteryValue = value;
        deviceInfo.setBattery(value);

        // The low-battery alert shows once per fragment instance. It cancels any running fade and
        // any pending hide, then schedules a fade 5000 ms later. Any later reading, including a
        // second low one, takes the else branch and hides the alert.
        if (value < 20 && !isShowedLowPower) {  //首次提醒
            isShowedLowPower = true;
            tvBatteryAlert.setAlpha(1f);
            tvBatteryAlert.setVisibility(View.VISIBLE);
            tvBatteryAlert.setText(R.string.battery_insufficient_please_charge);

            if (hiddenRunnable == null) {
                hiddenRunnable = () -> mvpPresenter.startAlpha(tvBatteryAlert);
            }

            mvpPresenter.cancelAnimator();
            ThreadUtils.getMainHandler().removeCallbacks(hiddenRunnable);
            ThreadUtils.getMainHandler().postDelayed(hiddenRunnable, 5000);
        } else {
            tvBatteryAlert.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the guide is enabled, the mode is unchanged, on/off is unchanged for
     * types 4 and 19, the stored speed matches, and the duration matches unless auto shutdown is
     * off. On true it stores the new strength as a side effect. The loop stops at the first
     * matching mode, and no match returns false.
     */
    private boolean isOnlyChangedStrength(int dataType, int onOffStatus, int model, int strength, int speed, int time) {
        if (dataType == 4 || dataType == 19) {
            if (deviceInfo.getNowDeviceMode() == model && deviceInfo.getStatus() == onOffStatus && deviceInfo.isBrushingGuide()) {
                for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
                    if (deviceModel.getMode() == model) {
                        if (deviceModel.getRevolution() == speed && (!deviceInfo.isAutomaticShutdown() || deviceModel.getDuration() == time)) {
                            deviceModel.setStrength(strength);
                            return true;
                        }
                        break;
                    }
                }
            }
        } else if (deviceInfo.getNowDeviceMode() == model && deviceInfo.isBrushingGuide()) {
            for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
                if (deviceModel.getMode() == model) {
                    if (deviceModel.getRevolution() == speed && (!deviceInfo.isAutomaticShutdown() || deviceModel.getDuration() == time)) {
                        deviceModel.setStrength(strength);
                        return true;
                    }
                    break;
                }
            }
        }

        return false;
    }

    /**
     * Uses the first adapter row, which is the newest because showHistory sorts by completion time
     * descending; an empty list does nothing.
     */
    private void jump2BrushingDetail() {
        if (brushingRecordAdapter.dataList.size() > 0) {
            BrushingRecord brushingRecord = brushingRecordAdapter.dataList.get(0);
            // Audio by record: under 30 s brushing plays not-enough, a score of 60 or less plays
            // bad, 61-80 normal, and above 80 good. For example, 120 s with score 75 plays normal,
            // then the detail screen opens.
            if (brushingRecord.getBrushingTime() < 30) {
                com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_not_enough_30);
            } else {
                int score = BrushingUtils.getBrushingPercent(brushingRecord);
                if (score <= 60) {
                    com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_bad);
                } else if (score <= 80) {
                    com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_norml);
                } else {
                    com.valdemex.nursing.media.BrushTimer.getInstance().playAudio(R.raw.brushing_good);
                }
            }
            ActivityJumper.from(mActivity).setTargetClass(RecordDetailActivity.class).withString("type", "1").withParcelable("brushRecordBean", brushingRecord).withString("macAddress", deviceInfo.getDeviceMac()).start();
        }
    }

    private void openScreenOn() {
        // Cancels a pending delayed release so a session started within 30 s of the last one keeps
        // the screen on.
        if (screenOnRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(screenOnRunnable);
        }
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void readDeviceInfo() {
        //刷牙引导中不读取设备信息
        if (brushingGuideFragment != null) return;
        // Sent when the "04020101" acknowledgement arrives; the reply comes back to onReceive2 as
        // a 0x01 packet.
        String commandData = "030101";
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes(commandData));
    }

    private void refreshDeviceInfo() {
        // Starts a reconnect when Bluetooth is on; the result arrives as a BLE_DEVICE_CONNECTED or
        // BLE_SCANNING_STOPPED local broadcast. With Bluetooth off it asks to turn it on instead.
        if (BleManager.getInstance().getClient().isBluetoothOpened()) {
            tvState.setText(mActivity.getString(R.string.connecting));
            BleManager.getInstance().getConnectionManager().reconnect(deviceInfo.getDeviceMac());
        } else {
            BluetoothUtils.openBluetooth(mActivity);
        }
    }

    private void registerBluetoothReceiver() {
        if (mBluetoothStateBroadcastReceiver == null) {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        // The receiver acts only on ACTION_STATE_CHANGED with STATE_OFF in EXTRA_STATE.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 只有STATE_CHANGED时才去获取变化后的值
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");

        // 注册蓝牙监听的广播
        mActivity.registerReceiver(mBluetoothStateBroadcastReceiver, filter);
    }

    private void setBrushingDuration() {
        // Only binding state 4 may change the duration; any other state shows the no-belong
        // dialog.
        if (deviceInfo.getBindingState() != 4) {
            BrushingUtils.showNoBelongDialog(mActivity);
            return;
        }

        List deviceModels = AppState.getInstance().getTimeOptions();

        // The dialog preselects the stored duration index from the options AppState provides.
        ModelSelectDialog dialog = new ModelSelectDialog(mActivity, mActivity.getString(R.string.brushing_duration4), deviceInfo.getBrushingDurationIndex(), deviceModels);

        dialog.setOnModelSelectListener(pos -> {
            // Sends a copy of the current mode with the new duration toDeviceCode(pos) * 60
            // seconds and the other fields unchanged. The local mode entry is not edited here;
            // stored values change when handleModel processes the device's next mode report.
            for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
                if (deviceModel.getMode() != deviceInfo.getNowDeviceMode())
                    continue;
                DeviceModel brushingSettingBean = new DeviceModel();
                brushingSettingBean.setDuration(BrushingUtils.toDeviceCode(pos) * 60);
                brushingSettingBean.setMode(deviceModel.getMode());
                brushingSettingBean.setRevolution(deviceModel.getRevolution());
                brushingSettingBean.setStrength(deviceModel.getStrength());
                brushingSettingBean.setDesc(deviceModel.getDesc());
                BrushUtils.sendModeCommand(deviceInfo, brushingSettingBean);
                break;
            }
        }).show();
    }

    private void showBrushingModel() {
        // Refreshes the guide button and then the labels from the stored duration of the current
        // mode; if no mode entry matches, the labels are left as they were.
        handleBrushingGuideSetting(deviceInfo.isBrushingGuide());

        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (deviceModel.getMode() == deviceInfo.getNowDeviceMode()) {
                updateModeTime(deviceInfo.getNowDeviceMode(), deviceModel.getDuration());
                break;
            }
        }
    }

    //提示打开定位权限设置
    private void showGpsPermissionAlert() {
        // Not cancelable; the positive button opens the app's settings page. No result comes back
        // from that page, so the connect button stays as onDenied left it, enabled.
        Dialog dialog;
        SafeDialogClickListener clickListener = SafeDialogClickListener.wrap((d, which) -> BrushingUtils.openAppSettings());
        dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                .setNegativeButton(mActivity.getString(R.string.cancel), null)
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), clickListener)
                .setCancelable(false)
                .create();
        clickListener.bindToDialog(dialog);
        dialog.show();
    }

    private void showNoneBrushingMode(DeviceModel deviceModel) {
        // First entry (panel GONE) keeps the screen on, swaps the device image for the countdown
        // panel with a 20 dp margin, zeroes the min/sec texts, and subscribes to and binds
        // BrushTimer. While the panel is already showing, only the mode text updates and the timer
        // resumes with the current device info.
        if (llRunning.getVisibility() == View.GONE) {  //首次倒计时
            openScreenOn();

            llRunning.setVisibility(View.VISIBLE);
            ivDevice.setVisibility(View.GONE);
            flContainer.setBackgroundResource(R.drawable.bg_shape_rectify);
            ((LinearLayout.LayoutParams) flContainer.getLayoutParams()).bottomMargin = ScreenUtils.dp2px(20);
            flContainer.setLayoutParams((LinearLayout.LayoutParams) flContainer.getLayoutParams());

            tvWorkMode.setText(deviceModel.getDesc());
            tvRemainMin.setText(R.string.zero_zero);
            tvRemainSec.setText(R.string.zero_zero);
            BrushTimer.getInstance().addListener(this);
            BrushTimer.getInstance().bindDevice(deviceInfo);
        } else {
            tvWorkMode.setText(deviceModel.getDesc());
            BrushTimer.getInstance().resumeDevice(deviceInfo);
        }
    }

    //提示打开GPS
    private void showOpenGpsAlert() {
        Dialog dialog;
        // Request code 3 returns to onActivityResult, which reruns checkPermissionState after 500
        // ms whatever the result, so GPS is checked again; cancel only re-enables the connect
        // button.
        SafeDialogClickListener clickListener = SafeDialogClickListener.wrap((d, which) -> {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  //打开GPS
            startActivityForResult(intent, 3);
            d.dismiss();
        });
        dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.open_gps_alert))
                .setNegativeButton(mActivity.getString(R.string.cancel), (d0, which) -> {
                    flConnect.setEnabled(true);
                })
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), clickListener)
                .setCancelable(false)
                .create();
        clickListener.bindToDialog(dialog);
        dialog.show();
    }

    private void showRemainTimeAlert() {
        // Because && binds tighter than ||, this reads as not shown yet and (low-battery alert
        // shown, or battery above 20). A battery byte of exactly 20 with no low alert fails, so
        // the alert can still come later.
        if (isShowedLowPower && !isShowedRemainTime || batteryValue > 20 && !isShowedRemainTime) {
            // The flag is set before the day check, so a reading of 8 or more days, or a facial
            // mode, uses up the single chance for this fragment instance.
            isShowedRemainTime = true;
            if (brushingRemainingTime >= 8 || BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode()))
                return;

            if (hiddenRunnable == null) {
                hiddenRunnable = () -> mvpPresenter.startAlpha(tvBatteryAlert);
            }

            // Cancels a pending fade so the alert shown below is not hidden early.
            ThreadUtils.getMainHandler().removeCallbacks(hiddenRunnable);

            // Shows after 2000 ms, for example "5" days in the message when tv_remain_day reads 5,
            // then fades after another 5000 ms; the delayed lambda is separate from
            // hiddenRunnable, so removeCallbacks above does not cancel it.
            ThreadUtils.getMainHandler().postDelayed(() -> {
                mvpPresenter.cancelAnimator();
                tvBatteryAlert.setAlpha(1f);
                tvBatteryAlert.setVisibility(View.VISIBLE);
                tvBatteryAlert.setText(mActivity.getString(R.string.brushing_remain_time_alert, tv_remain_day.getText().toString()));

                ThreadUtils.getMainHandler().postDelayed(hiddenRunnable, 5000);
            }, 2000);
        }
    }

    private void showRemainValue(String remainTime, boolean isUpdateRemote) {
        // Ninety days in seconds, the full span for a reset brush head.
        long duration = 90 * 24 * 3600;
        long currentTime = (int) (System.currentTimeMillis() / 1000) - 946656000; //转成2000年的

        //剩余刷牙天数
        long pastTime = currentTime - Long.parseLong(remainTime);

        // For example, a reset 10 days ago gives pastTime 864000 and (7776000 - 864000) / 86400 =
        // 80. The result is clamped to 0..89, so a reset at this moment shows 89, not 90.
        int value = (int) (duration - pastTime) / 86400;
        if (value >= 90) {
            value = 89;
        } else if (value < 0) {
            value = 0;
        }
        brushingRemainingTime = value;
        tv_remain_day.setText(String.valueOf(value));

        showRemainTimeAlert();

        tv_day.setVisibility(View.VISIBLE);
        // Seven days or fewer turns both labels red; higher values turn them back to black.
        if (value <= 7) {
            tv_remain_day.setTextColor(Color.RED);
            tv_day.setTextColor(Color.RED);
        } else {
            tv_remain_day.setTextColor(Color.BLACK);
            tv_day.setTextColor(Color.BLACK);
        }
        // Only the count-less 0x0b path passes true here, pushing the recomputed days to the
        // server with false as its flag.
        if (isUpdateRemote) {
            mvpPresenter.updateRemainTime(deviceInfo, false);
        }
    }

    private void syncInfoFromDevice() {
        // Adds the callback for this MAC and clears history state before writing anything, so no
        // reply to the sync can arrive before the listener exists.
        if (myCommandCallback == null)
            myCommandCallback = new CommandCallback();

        BleManager.getInstance().getNotifyRegistry().addListener(deviceInfo.getDeviceMac(), myCommandCallback);

        historyPackets = 0;
        historyBeanList.clear();

        //同步设备时间
        int currentTime = (int) (System.currentTimeMillis() / 1000 - 946656000L); //转成2000年的

        byte[] bytes = ByteUtils.intToBytesLE(currentTime);

        // Seven-byte packet: a fixed three-byte header, then the four bytes intToBytesLE returns
        // for the offset time; for example 0x12345678 fills bytes 3-6 as 78 56 34 12.
        byte[] data = new byte[7];
        data[0] = 0x07;
        data[1] = 0x02;
        data[2] = 0x01;
        data[3] = bytes[0];
        data[4] = bytes[1];
        data[5] = bytes[2];
        data[6] = bytes[3];

        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), data);

        // Firmware lookup, and the upgrade check in showFirmwareVersion, run only for binding
        // state 4.
        if (deviceInfo.getBindingState() == 4) {  //属于自己的设备才获取版本信息
            mvpPresenter.loadFirmwareVersion(deviceInfo);
        }
    }

    private void unregisterBluetoothReceiver() {
        // The local receiver is unregistered unconditionally because initEvent always registers
        // it; the system receiver only when present.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiver);

        if (mBluetoothStateBroadcastReceiver != null) {
            mActivity.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            mBluetoothStateBroadcastReceiver = null;
        }
    }

    private void updateBrushingGuide() {
        // Locks the duration, more-setting and guide buttons for the session before checking
        // whether the guide is on, so a session with the guide off still locks them.
        isBrushing = true;
        //处理时长选择的显示和隐藏管理
        handleBrushingDuration(false);

        //处理是否显示：更多设置
        handleMoreSetting(false);

        //禁用“刷牙引导”按钮
        handleBrushingGuideSetting(false);

        if (!deviceInfo.isBrushingGuide()) return;

        // A facial mode closes any guide and shows the countdown for the first matching mode; if
        // no entry matches, nothing opens.
        if (BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
                if (deviceModel.getMode() == deviceInfo.getNowDeviceMode()) {
                    closeGuideView();
                    showNoneBrushingMode(deviceModel);

                    EventBus.getDefault().post(new BusEvent<>(EventType.OPEN_BRUSHING_GUIDE));
                    return;
                }
            }
        } else {

            //开启刷牙指导
            if (brushingGuideFragment == null) {
                flFloating.setVisibility(View.VISIBLE);
                tvBrushingScore.setVisibility(View.GONE);
                closeCountDownView();

                Bundle bundle = new Bundle();
                bundle.putString("macAddress", deviceInfo.getDeviceMac());
                bundle.putBoolean("isPlayGuide", true);
                brushingGuideFragment = new SixBrushingGuideFragment2();
                brushingGuideFragment.setArguments(bundle);
                mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_floating, brushingGuideFragment).commitAllowingStateLoss();

                EventBus.getDefault().post(new BusEvent<>(EventType.OPEN_BRUSHING_GUIDE));

                openScreenOn();
            } else {
                brushingGuideFragment.updateBrushingModel(this.deviceInfo);
            }
        }
    }

    private void updateModeTime(int model, int time) {
        // The label defaults to clean_mode; the loop has no break, so the last entry with a
        // matching mode supplies the description.
        String desc = mActivity.getString(R.string.clean_mode);
        for (DeviceModel deviceModel1 : deviceInfo.getDeviceModes()) {
            if (model == deviceModel1.getMode()) {
                desc = deviceModel1.getDesc();
            }
        }

        tv_brushing_model.setText(desc);
        tv_brushing_model.setVisibility(View.VISIBLE);
        // A time of 65535 leaves the previous duration text. Otherwise 120 gives m 2, s 0 and the
        // how_minutes text with "2"; 150 gives the brush_teeth_time text with "2" and "30".
        if (time != 65535) {
            int m = time / 60;
            int s = time % 60;
            if (s == 0) {
                tv_brushing_duration.setText(mActivity.getString(R.string.how_minutes, String.valueOf(m)));
            } else {
                tv_brushing_duration.setText(mActivity.getString(R.string.brush_teeth_time, String.valueOf(m), String.valueOf(s)));
            }
        }

        // While a session runs, the duration button stays locked as updateBrushingGuide left it.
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
     * EventBus delivers on the main thread, so the handlers may touch views directly. Event types
     * not listed, including the UPDATE_BRUSHING_MODE and OPEN_BRUSHING_GUIDE events this class
     * posts, do nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        switch (event.getEventType()) {
            case BRUSHING_GUIDE_SETTING:  //刷牙指导设置
                boolean isBrushingGuide = (Boolean) event.getPayload();
                handleBrushingGuideSetting(isBrushingGuide);
                break;
            case UPDATE_DEVICE_INFO:  //更新设备信息
                tvTitle.setText(deviceInfo.getDeviceName());
                break;
            case RESET_BRUSHING_COUNT:  //重置剩余天数
                // true makes updateRemainDays push the recomputed days to the server.
                updateRemainDays(true);
                break;
            case UPDATE_BRUSHING_AREA:  //更新刷牙分区
                mvpPresenter.updateBrushingSetting(deviceInfo);
                break;
        }
    }

    @Override
    protected void initData() {
        // Order: the system Bluetooth receiver first, then the permission chain that starts
        // connecting, then the locally stored records, then a presenter load of the current week.
        registerBluetoothReceiver();

        checkPermissionState();

        showHistory(false);

        mvpPresenter.loadDeviceHistory(deviceInfo, DateUtils.getCurrentWeekStart(), DateUtils.getWeekEndOffset(0), false);
    }

    @Override
    public void initEvent() {
        // Rows for facial-mode records have no detail screen, so their clicks are ignored.
        lvRecord.setOnItemClickListener((parent, view, position, id) -> {
            BrushingRecord brushingRecord = brushingRecordAdapter.dataList.get(position);
            if (!BrushUtils.supportsFacialMode(deviceInfo, brushingRecord.getBrushingMode())) {
                ActivityJumper.from(mActivity).setTargetClass(RecordDetailActivity.class).withString("type", "1").withParcelable("brushRecordBean", brushingRecordAdapter.dataList.get(position)).withString("macAddress", deviceInfo.getDeviceMac()).start();
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("BLE_DEVICE_CONNECTED");
        filter.addAction("BLE_DEVICE_DISCONNECTED");
        filter.addAction("BLE_SCANNING_STOPPED");

        // Unregistered in unregisterBluetoothReceiver from onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiver, filter);
    }

    @Override
    protected void initParam() {
        // Without arguments deviceInfo stays null, and initView would fail on it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String mac = bundle.getString("macAddress");
            deviceInfo = AppState.getInstance().findDeviceByMac(mac);
        }
    }

    @Override
    protected void initView() {
        // An empty big-image URL falls back to the stock image for the device type.
        if (TextUtils.isEmpty(deviceInfo.getBigImg())) {
            BrushingUtils.loadBigDeviceImage(mActivity, deviceInfo.getDeviceType(), ivDevice);
        } else {
            ImageLoader.loadDefaultNoPlaceholder(mActivity, ivDevice, deviceInfo.getBigImg());
        }

        tvTitle.setText(deviceInfo.getDeviceName());
        handleBrushingGuideSetting(deviceInfo.isBrushingGuide());

        // Starts in the disconnected layout; true keeps the duration picker off until the device
        // reports its settings.
        handleDeviceDisconnected(true);

        // A binding state of 4 with teethInfoState 0 opens the brushing settings screen straight
        // away.
        if (deviceInfo.getBindingState() == 4 && deviceInfo.getTeethInfoState() == 0) {
            ActivityJumper.from(mActivity).setTargetClassWithExtra(BrushingSettingFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
        }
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 answers the Bluetooth enable request and code 3 the GPS settings screen; both
        // recheck after 500 ms, and code 2 with Bluetooth still off only re-enables the connect
        // button.
        if (requestCode == 2) {
            if (BleManager.getInstance().getClient().isBluetoothOpened()) {
                mRootView.postDelayed(() -> checkPermissionState(), 500);
            } else {
                flConnect.setEnabled(true);
            }
        } else if (requestCode == 3) {
            mRootView.postDelayed(() -> checkPermissionState(), 500);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Set before super so any teardown triggered by the back press skips the delayed screen-on
        // release.
        isClosePage = true;
        return super.onBackPressed();
    }

    @Override
    @OnClick({R.id.device_home_tv_history, R.id.fl_bushing_guide, R.id.fl_connect, R.id.fl_more_setting, R.id.fl_brushing_model,
            R.id.tv_remain, R.id.tv_conn_device, R.id.tv_record, R.id.fl_brushing_duration, R.id.tv_brushing_score})
    public void onClick(View target) {
        // Clicks that ClickUtils rejects as invalid are dropped before any case runs.
        if (!ClickUtils.isValidClick(target)) return;

        // Most cases open another screen keyed by this device's MAC; connect hides the alert and
        // button and restarts the permission chain; IDs not listed go to the base class.
        switch (target.getId()) {
            case R.id.device_home_tv_history:  //历史记录
                ActivityJumper.from(mActivity).setTargetClassWithExtra(BrushingHistoryFragment.class).withString("type", "1").withString("macAddress", deviceInfo.getDeviceMac()).start();
                break;
            case R.id.fl_bushing_guide:  //刷牙指导
                ActivityJumper.from(mActivity).setTargetClassWithExtra(SixBrushingGuideFragment2.class).withString("macAddress", deviceInfo.getDeviceMac()).withBoolean("isPlayGuide", false).start();
                break;
            case R.id.fl_connect: //连接
            case R.id.tv_conn_device:
                tvBatteryAlert.setVisibility(View.GONE);
                tvConnDevice.setVisibility(View.GONE);
                checkPermissionState();
                break;
            case R.id.fl_more_setting: //更多设置
                ActivityJumper.from(mActivity).setTargetClassWithExtra(MoreSettingFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
                break;
            case R.id.fl_brushing_model:
                ActivityJumper.from(mActivity).setTargetClassWithExtra(BrushingModelFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
                break;
            case R.id.tv_remain:
                ActivityJumper.from(mActivity).setTargetClassWithExtra(ResetRemainTimeFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
                break;
            case R.id.fl_brushing_duration:
                setBrushingDuration();
                break;
            case R.id.tv_brushing_score:
                ActivityJumper.from(getActivity()).setTargetClassWithExtra(MyScoreFragment.class).withInt("type", 0).start();
                break;
            case R.id.tv_record:
                new RecordDialog(mActivity, deviceInfo).show();
                break;
            default:
                super.onClick(target);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching from the timer singleton stops updateCountdown calls into a destroyed
        // fragment.
        BrushTimer.getInstance().removeListener(this);
        // Removes every pending callback and message on the shared main handler, including the
        // screen-on release and alert fades posted here.
        ThreadUtils.getMainHandler().removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        BleManager.getInstance().getScanner().stopScan();
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);

        // Leaving the screen also drops the device link and stops scanning.
        BleManager.getInstance().getConnectionManager().disconnect(deviceInfo.getDeviceMac());
    }

    @Override
    public void onDestroyView() {
        // Runs before super so the guide fragment and countdown are torn down while their views
        // still exist.
        closeBrushingGuide(false);
        super.onDestroyView();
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
        ActivityJumper.from(mActivity).setTargetClassWithExtra(DeviceSettingFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
    }

    @Override
    public void showFirmwareVersion(FirmwareBean firmwareBean) {
        // Stored even when no upgrade is offered, so the device keeps the latest firmware details.
        deviceInfo.setFirmwareBean(firmwareBean);

        if (!TextUtils.isEmpty(firmwareBean.getPath())) {
            // The upgrade prompt appears only when a download path exists and the server version
            // is numerically newer than the device's version.
            if (BrushingUtils.compareVersion(firmwareBean.getVersion(), deviceInfo.getVersion()) > 0) {  //需要升级
                mvpPresenter.showFirmwareUpgradeDialog(mActivity, deviceInfo);
            }
        }
    }

    @Override
    public void showHistory(boolean isJump) {
        // Loads at most 2 records for this MAC that completed within the current week, newest
        // first, which is the order jump2BrushingDetail relies on.
        List<BrushingRecord> items = SessionHelper.getDaoSession().queryBrushingRecords("DeviceMac =? and CompletionTime>? and CompletionTime<? order by CompletionTime desc limit 2 ", deviceInfo.getDeviceMac(), DateUtils.getCurrentWeekStart(), DateUtils.getWeekEndOffset(0));
        // The adapter is built once with an empty view; later calls replace its data and notify.
        if (brushingRecordAdapter == null) {
            brushingRecordAdapter = new BrushingRecordAdapter(mActivity, deviceInfo);
            brushingRecordAdapter.dataList.addAll(items);
            lvRecord.setAdapter(brushingRecordAdapter);
            lvRecord.setEmptyView(llEmpty);
        } else {
            brushingRecordAdapter.dataList.clear();
            brushingRecordAdapter.dataList.addAll(items);
            brushingRecordAdapter.notifyDataSetChanged();
        }
        // The height is fixed after the data changes so the list shows all its rows inside the
        // outer layout.
        ListViewHelper.fixListViewHeight(lvRecord);
        showLastBrushingScore();

        // The detail jump with audio happens only on request and for non-facial modes.
        if (isJump && !BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
            jump2BrushingDetail();
        }


        // The listener removes itself on its first pass, so each call measures the container once
        // at the next draw.
        flContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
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
        // A score of 0 or less leaves the view as it was; nothing here hides it again.
        if (deviceInfo.getLastBrushingScore() > 0) {
            tvBrushingScore.setText(getString(R.string.current_brushing_score, String.valueOf(deviceInfo.getLastBrushingScore())));
            tvBrushingScore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void syncDeviceInfoCompleted() {
        syncInfoFromDevice();
    }

    @Override
    public void updateCountdown(int count, int duration) {
        // The formatted count and duration minus count % duration both split on ":" into minute
        // and second texts. For example, count 130 with duration 120 gives surplus 10, so the ring
        // gets 10 of 120. duration must be non-zero, since % by zero throws.
        String text = BrushingUtils.formatClock(count);
        Log.e("runTimeeee", count + "---" + text);
        String[] split = text.split(":");
        tvRemainMin.setText(split[0]);
        tvRemainSec.setText(split[1]);
        int surplus = count % duration;
        String remain = BrushingUtils.formatClock(duration - surplus);
        split = remain.split(":");
        tvCountdownMin.setText(split[0]);
        tvCountdownSec.setText(split[1]);
        rtcRemainingTime.setRemainTime(surplus, duration);
    }

    @Override
    public void updateRemainDays(boolean isFromUser) {
        // Needs a live connection and a count other than -1; otherwise every label stays as it
        // was.
        if (BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac()) && deviceInfo.getRecordTotalCount() != -1) {
            // Facial modes show an infinite remaining value and hide the day unit.
            if (BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
                tv_remain_day.setText("∞");
                tv_remain_day.setVisibility(View.VISIBLE);
                tvRemain.setText(R.string.washing_remain_time);
                tv_day.setVisibility(View.GONE);
            } else {
                // Each 2 counted uses is one day off 180: a count of 60 gives 60.0, and 185 gives
                // -2.5, floored to 0.
                float day = (180 - deviceInfo.getRecordTotalCount()) / 2.0f;
                if (day < 0) day = 0;
                // Stored as a float string, alongside the on-screen value used by
                // showRemainTimeAlert.
                deviceInfo.setRemainTime(String.valueOf(day));
                brushingRemainingTime = day;
                tv_remain_day.setText(BrushingUtils.formatFloat(day));
                tv_remain_day.setVisibility(View.VISIBLE);
                tvRemain.setText(R.string.brush_head_surplus);
                tv_day.setVisibility(View.VISIBLE);
                showRemainTimeAlert();
                if (day <= 7) {
                    tv_remain_day.setTextColor(Color.RED);
                    tv_day.setTextColor(Color.RED);
                } else {
                    tv_remain_day.setTextColor(Color.BLACK);
                    tv_day.setTextColor(Color.BLACK);
                }
                // Only user-triggered or count-packet refreshes push to the server, flagged true;
                // handleModel passes false.
                if (isFromUser) {
                    mvpPresenter.updateRemainTime(deviceInfo, true);
                }
            }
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
    public boolean isRestartAfterRecycle() {
        return true;
    }

    /**
     * EXTRA_STATE defaults to 0 when absent, which does not equal STATE_OFF, so such broadcasts
     * are ignored.
     */
    public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                //蓝牙关闭
                BleManager.getInstance().getScanner().stopScan();
                // Bluetooth going off is handled like a device disconnect, after scanning stops.
                handleDeviceDisconnected(false);
            }
        }
    }

    /**
     * onNotify handles short acknowledgement packets by their exact hex text; onReceive2 handles
     * data packets by their second byte.
     */
    private class CommandCallback implements DataListener {

        @Override
        public void onNotify(byte[] data, String hex) {
            int what;
            // Hex characters 2-4 are byte 1; a "0b" there requests history right away and skips
            // the acknowledgement table.
            String firstKey = hex.substring(2, 4);
            if ("0b".equals(firstKey)) {
                isActiveObtainRecord = true;
                String commandData = "030601";
                BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes(commandData));  //刷牙历史
                return;
            }

            // Maps exact hex strings to an action code; -1 ignores the packet, and codes 5 to 8
            // all show the same failure toast.
            switch (hex) {
                case "04010101":
                    what = 2;
                    break;
                case "04020101":
                    what = 1;
                    break;
                case "04030100": //设置失败
                    what = 5;
                    break;
                case "04090100": //设置失败
                    what = 6;
                    break;
                case "04100100": //设置失败
                    what = 7;
                    break;
                case "04100101":
                    what = 3;
                    break;
                case "04110100": //设置失败
                    what = 8;
                    break;
                case "04110101": //更新刷牙分区成功
                    what = 4;
                    break;
                case "040a0101":   //设置剩余刷牙天数成功
                    what = 0;
                    break;
                default:
                    what = -1;
                    break;
            }

            switch (what) {
                case 0:
                    // Stores the reset moment as whole seconds on the same offset base, the form
                    // showRemainValue parses.
                    deviceInfo.setRemainTime(String.valueOf(System.currentTimeMillis() / 1000 - 946656000));
                    break;
                case 1:
                    // Reads device info only when no guide is attached.
                    readDeviceInfo();
                    break;
                case 2:
                    String commandData = "030B01";
                    BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes(commandData));  //刷牙次数
                    break;
                case 3:
                    handleAutoShutdown();
                    break;
                case 4:
                    mvpPresenter.updateBrushingSetting(deviceInfo);
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    Toast.makeText(mActivity, mActivity.getString(R.string.setting_failure), Toast.LENGTH_LONG).show();
                    break;
            }
        }

        @Override
        public void onReceive2(byte[] data, String hex) {
            // Only 33-byte packets beginning 0x21 0x88 go to an open guide; they still reach the
            // switch below, where no case matches.
            if (data.length == 33 && ByteUtils.readUnsignedByte(data, 0) == 0x21 && ByteUtils.readUnsignedByte(data, 1) == 0x88) {
                if (brushingGuideFragment != null) {
                    brushingGuideFragment.setData(data);
                }
            }

            switch (data[1]) {
                case 0x06: //刷牙历史
                    historyPackets++;
                    int start = 0;
                    byte[] singeHistory;
                    // A packet holds up to 8 records of 19 bytes from offset 0, and a partial tail
                    // is skipped; a 40-byte packet yields records at 0 and 19, and its last 2
                    // bytes are dropped.
                    for (int i = 0; i < 8 && start + 19 <= data.length; i++) {  //每条历史为19个字节
                        singeHistory = new byte[19];
                        System.arraycopy(data, start, singeHistory, 0, 19);
                        // Bytes 3-6 are a big-endian time, reduced by 28800 seconds and later
                        // multiplied by 1000 for milliseconds.
                        long histortDate = ByteUtils.readIntBE(singeHistory, 3) - 28800;

                        String singleHistoryData = HexUtils.bytesToHex(singeHistory);
                        Log.e("historySingle", singleHistoryData + ".");
                        // Hex characters 14-16 are byte 7, the mode, parsed back as base 16.
                        String hexMode = singleHistoryData.substring(14, 16);
                        int brushingSecond = ByteUtils.readUnsignedShortLE(singeHistory, 8);
                        int deviceSetBrushingSecond = ByteUtils.readUnsignedShortLE(singeHistory, 10);
                        int highPressure = ByteUtils.readUnsignedByte(singeHistory, 12);
                        int strength = ByteUtils.readUnsignedByte(singeHistory, 13);
                        int testFlag = ByteUtils.readIntBE(singeHistory, 15);
                        // Only records whose bytes 15-18 equal the marker constant are kept; all
                        // others are skipped but still advance start.
                        if (testFlag == 0x34567890) {
                            BrushingRecord brushingRecord = new BrushingRecord(Integer.valueOf(hexMode, 16), histortDate * 1000, brushingSecond, deviceSetBrushingSecond);
                            brushingRecord.setDate(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "yyyy-MM-dd"));
                            brushingRecord.setDeviceMac(deviceInfo.getDeviceMac());
                            brushingRecord.setHighPressureNum(highPressure);
                            // Strength values above 2 are stored as 1.
                            brushingRecord.setStrength(strength > 2 ? 1 : strength);
                            historyBeanList.add(brushingRecord);

                            Log.i(TAG, "刷牙历史数据:" + singleHistoryData
                                    + "\n模式:" + hexMode
                                    + "\n刷牙用时秒:" + brushingSecond
                                    + "\n刷牙设置用时秒:" + deviceSetBrushingSecond
                                    + "\n刷牙过压次数:" + highPressure
                                    + "\n刷牙力度:" + strength
                                    + "\n有效记录标记:" + testFlag
                                    + "\n刷牙完成时间:" + histortDate);
                        }
                        start = start + 19; //下一条历史
                    }

                    LogUtils.d("count------>" + historyPackets);

                    // Packets count across notifications; the 30th since the last reset ends the
                    // read. It posts the results, which also resets the counter, arms
                    // isActiveObtainModel, and writes two commands, the second only after the
                    // first write's callback.
                    if (historyPackets >= 30) {
                        handleBrushingResult();
                        isActiveObtainModel = true;
                        BleManager.getInstance().getNotifyRegistry().writeWithCallback(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("041301FF"), s -> {
                            String open = "040401FF";
                            BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes(open));
                        });
                    }
                    break;
                case 0x09://防溅
                    // Byte 3 holds the splash setting, which is saved through the presenter.
                    deviceInfo.setIsPreventSplashing(data[3]);
                    mvpPresenter.updateBrushingSetting(deviceInfo);
                    break;
                case 0x03:
                    handleModel(data);
                    break;
                case 0x04:
                case 0x13:
                    handleModel(data);
                    // Sends the follow-up command once per finished history read, after the mode
                    // report that came back from that read.
                    if (isActiveObtainModel) {
                        isActiveObtainModel = false;
                        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("04120101"));
                    }
                    break;
                case 0x01: //设备信息
                    // Short packets carry only the battery: hex index / 2 of the "0107" tag gives
                    // its byte offset, and the value sits 2 bytes after it.
                    if (data.length < 10) {
                        int startIndex = hex.indexOf("0107") / 2;
                        batteryValue = ByteUtils.readUnsignedByte(data, startIndex + 2);
                        initBatteryValue(batteryValue);
                        mvpPresenter.updateBrushingSetting(deviceInfo);
                    } else {
                        // Long packets are split by the tags "0101" to "0107"; text fields decode
                        // from hex between tags, the device time is 4 bytes after the "0106" tag
                        // plus the offset base, and the battery follows "0107".
                        int manufacturerStartIndex = hex.indexOf("0101");
                        int lotNumberStartIndex = hex.indexOf("0102");
                        int macStartIndex = hex.indexOf("0103");
                        int versionStartIndex = hex.indexOf("0104");
                        int softwareStartIndex = hex.indexOf("0105");
                        int softwareEndIndex = hex.indexOf("0106");
                        int deviceTimeStartIndex = hex.indexOf("0106");
                        int powerStartIndex = hex.indexOf("0107");

                        String manufacturer = ByteUtils.hexToUtf8String(hex.substring(manufacturerStartIndex + 4, lotNumberStartIndex - 1));
                        String model = ByteUtils.hexToUtf8String(hex.substring(lotNumberStartIndex + 4, macStartIndex - 1));
                        String mac = ByteUtils.hexToUtf8String(hex.substring(macStartIndex + 4, versionStartIndex - 1));
                        String version = ByteUtils.hexToUtf8String(hex.substring(versionStartIndex + 4, softwareStartIndex - 1));
                        String software = ByteUtils.hexToUtf8String(hex.substring(softwareStartIndex + 4, softwareEndIndex - 1));
                        int timeIndex = deviceTimeStartIndex / 2;
                        Log.e("testtttsss", deviceTimeStartIndex / 2 + ".");
                        int second = ByteUtils.readIntBE(data, timeIndex + 2) + 946656000;

                        int powerIndex = powerStartIndex / 2;
                        int power = ByteUtils.readUnsignedByte(data, powerIndex + 2);
                        initBatteryValue(power);

                        // Labels and the guide button refresh after the info packet so the stored
                        // mode shows on connect.
                        showBrushingModel();

                        String status = getString(R.string.uncharged);
                        if (power == 240 || power == 241)
                            status = getString(power == 240 ? R.string.charging : R.string.dain_is_full);

                        Log.i(TAG, "设备信息:" + hex + "\n设备制造:" + manufacturer
                                + "\n产品型号:" + model + "\nMAC地址:" + mac
                                + "\n硬件版本:" + version + "\n固件版本:" + software
                                + "\n设备当前时间:" + com.dornemex.base.date.DateUtils.formatMillis(second * 1000L, "yyyy-MM-dd HH:mm")
                                + "\n电量:" + power + "\n状态:" + status);
                    }
                    break;
                case 0x12://系统设置
                    // Bytes 3, 4 and 5 hold the auto-shutdown alarm, splash and partition-reminder
                    // flags.
                    int alarm = ByteUtils.readUnsignedByte(data, 3);
                    int splashControl = ByteUtils.readUnsignedByte(data, 4);
                    int divisionRemind = ByteUtils.readUnsignedByte(data, 5);
                    // An alarm of 1 outside a session re-enables the duration picker; 0 leaves the
                    // button as it was.
                    if (alarm == 1 && !isBrushing) {
                        handleBrushingDuration(true);
                    }
                    deviceInfo.setIsPartitionReminder(divisionRemind);
                    deviceInfo.setIsPreventSplashing(splashControl);
                    deviceInfo.setIsAutomaticShutdown(alarm);
                    // Saved straight to the DAO session rather than through the presenter.
                    SessionHelper.getDaoSession().save(deviceInfo);
                    break;
                case 0x0b:
                    // Packets of 8 bytes or more carry a use count in byte 7, from which remaining
                    // days are derived and pushed; shorter ones fall back to the stored reset
                    // time.
                    if (data.length>=8){
                        isDeviceStatisticsBrushingCount = true;
                        int deviceCountValue = ByteUtils.readUnsignedByte(data, 7);
                        deviceInfo.setRecordTotalCount(deviceCountValue);
                        updateRemainDays(true);
                    }else {
                        showRemainValue(deviceInfo.getRemainTime(),true);
                    }
                    break;
            }
        }
    }
}
