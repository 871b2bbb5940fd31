/*
 * Runs the home screen for one Bluetooth brushing-correction device, chosen by the "macAddress"
 * argument and resolved through AppState into the shared deviceInfo object. On start, it registers
 * a system Bluetooth-state receiver, a BLE notify listener and a local receiver for connect,
 * disconnect and scan-stopped broadcasts. It then walks the user through GPS, location permission
 * and Bluetooth before asking BleManager to reconnect. Once connected, it writes the current time
 * to the device. Device replies flow through BluetoothCommandCallback into battery, mode,
 * auto-shutdown and history handling, and the presenter persists settings and posts history. While
 * the device reports it is running, a CorrectionGuideFragment overlays the top area and the screen
 * is kept on; stop, disconnect, charging or teardown remove it and schedule the keep-on flag to be
 * cleared.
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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.valdemex.nursing.device.brush.CountdownState;
import com.valdemex.nursing.device.brush.PauseCountdown;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.util.HexUtils;
import com.dornemex.base.model.glide.ImageLoader;
import com.valdemex.nursing.util.ListViewHelper;
import com.valdemex.nursing.util.ViewVisibilityHelper;
import com.valdemex.nursing.model.adapter.CalibratorRecordAdapter;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.presenter.ToothHomePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.dialog.ModelSelectDialog;
import com.valdemex.nursing.ui.dialog.RecordDialog;
import com.valdemex.nursing.ui.dialog.UnconnectedDialog;
import com.valdemex.nursing.ui.fragment.control.DeviceSettingFragment;
import com.valdemex.nursing.ui.fragment.control.MoreSettingFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.history.ToothHistoryFragment;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and as a PauseCountdown listener. It is added as a listener only in
 * hiddenBrushingGuide, and onDestroyView clears all listeners, so countdown ticks reach
 * updateCountdown only between those two points.
 */
public class ToothHomeFragment extends ValdemexBaseFragment<ToothHomePresenter> implements ToothHomePresenter.ToothHomeView, PauseCountdown.PauseCountdownListener {
    @BindView(R.id.tv_work_duration)
    TextView tv_work_duration;
    @BindView(R.id.bv_power)
    BatteryView bv_power;
    @BindView(R.id.device_home_tv_history)
    TextView deviceHomeTvHistory;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rtc_remaining_time)
    RemainTimeCircle rtcRemainingTime;
    @BindView(R.id.tv_work_prompt)
    TextView tvWorkPrompt;
    @BindView(R.id.tv_work_mode)
    TextView tvWorkMode;//模式
    @BindView(R.id.tv_remain_min)
    TextView tvRemainMin;//剩余 分
    @BindView(R.id.tv_remain_sec)
    TextView tvRemainSec;//剩余 秒
    @BindView(R.id.tv_battery_alert)
    TextView tvBatteryAlert;//电量提示
    @BindView(R.id.tv_duration_desc)
    TextView tvDurationDesc;//时长描述
    @BindView(R.id.tv_duration_unit)
    TextView tvDurationUnit;//时长单位
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.fl_top)
    View flTop;
    @BindView(R.id.ll_running)
    FlexLayout llRunning;
    @BindView(R.id.fl_connect)
    FlexLayout flConnect;
    @BindView(R.id.tv_conn_device)
    TextView tvConnDevice;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.iv_device_main_model)
    ImageView ivDeviceMainModel;
    @BindView(R.id.tv_record)
    TextView tvRecord;

    @BindView(R.id.iv_device)
    ImageView ivDevice;
    @BindView(R.id.tv_brushing_model)
    TextView tv_brushing_model;
    @BindView(R.id.fl_brushing_model)
    FrameLayout fl_brushing_model;
    @BindView(R.id.tv_power_value)
    TextView tv_power_value;
    /**
     * Set when the device notice mapped to index 2 triggers a mode query; the next handleModel
     * call clears it and follows up with one auto-shutdown query.
     */
    private boolean isActiveObtainModel;
    /**
     * Set by back and the title's left button before teardown, so closeBrushingGuide does not
     * schedule the delayed keep-screen-on reset while the page is closing.
     */
    private boolean isClosePage;//是否关闭页面
    /**
     * Set when the device notice mapped to index 0 makes the app request stored records;
     * handleBrushingResult uses it to mark that batch's records with isOnline 0 instead of 1, then
     * clears it.
     */
    private boolean isActiveObtainRecord;//是否主动获取刷牙记录
    private CalibratorRecordAdapter calibratorRecordAdapter;

    /**
     * Number of 0x06 history packets received in the current batch. It is reset on connect, by
     * showHistory(true) and when a finished batch turns out to be empty.
     */
    private int count;
    /**
     * Non-null exactly from openWorkingGuide's first add until closeBrushingGuide removes it, so
     * it doubles as the "guide is showing" flag.
     */
    private CorrectionGuideFragment correctionGuideFragment;
    private DeviceInfo deviceInfo;
    /**
     * Set by openWorkingGuide and cleared in handleBrushingResult. A 0x03 mode reply reopens the
     * guide only while this is true.
     */
    private boolean isWorking;//是否在刷牙中

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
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
    public int getLayoutId() {
        // Screens narrower than 400dp get the compact layout. ButterKnife binds the same ids in
        // both, so any view added to one layout must also exist in the other.
        if (ScreenUtils.getScreenWidthDp() < 400) {
            return R.layout.layout_tooth_home2;
        } else {
            return R.layout.layout_tooth_home;
        }
    }

    /**
     * Delivered on the main thread, so the view updates below need no extra posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        switch (event.getEventType()) {
            case UPDATE_BRUSHING_AREA:
                //更新刷牙区域设置
                mvpPresenter.updateBrushingSetting(deviceInfo);
                break;
            case UPDATE_DEVICE_INFO:
                //更新设备信息
                tvTitle.setText(deviceInfo.getDeviceName());
                break;
            case HIDDEN_CORRECTION_GUIDE:
                hiddenBrushingGuide();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the top area from the guide to the running countdown, paints the current countdown
     * state at once, and only then subscribes for further ticks. Without the first updateCountdown
     * call, the ring would stay blank until the next tick.
     */
    public void hiddenBrushingGuide() {
        hiddenGuide();
        updateCountdown(PauseCountdown.getInstance().getCountdownState());
        //根据具体屏幕大小设置布局二次调整
        flTop.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                flTop.getViewTreeObserver().removeOnPreDrawListener(this);
                LogUtils.d("ScreenUtils.px2dip(ScreenUtils.getScreenWidth()))----->" + ScreenUtils.px2dip(ScreenUtils.getScreenWidth()));
                int flTopHeight = flTop.getHeight();
                float marginTop = ScreenUtils.getScreenHeight() / 2.0f - ScreenUtils.dp2px(50);
                // Any height other than exactly half the screen height minus 50dp shrinks the
                // running block to 85%. For example, with a 2000px screen and 50dp = 150px,
                // marginTop is 850. An flTop of 900px is scaled, and 850px is not.
                if (flTopHeight < marginTop || flTopHeight > marginTop) {
                    llRunning.animate().scaleX(0.85f).scaleY(0.85f);
                }
                // Returning false cancels this draw pass, so the next frame starts with the scale
                // animation already applied.
                return false;
            }
        });
        // Registered after the initial paint above, so the first visible value comes from the
        // current state rather than from waiting on a tick.
        PauseCountdown.getInstance().addListener(this);
    }

    /**
     * Collects the valid records decoded from 0x06 packets until handleBrushingResult posts them
     * and clears the list.
     */
    private List<BrushingRecord> historyBeanList = new ArrayList<>(14);//存储刷牙历史数据

    @Override
    protected void initData() {
        // The system Bluetooth receiver is registered before the permission chain starts, so
        // Bluetooth turning off while the chain runs still resets the UI to disconnected.
        registerBluetoothReceiver();
        checkPermissionState();
        showHistory(false);
        //获取刷牙历史记录
        mvpPresenter.loadDeviceHistory(deviceInfo, DateUtils.getCurrentWeekStart(), DateUtils.getWeekEndOffset(0), false);
    }

    @Override
    public void initEvent() {
        // Kept in a field so onDestroy can detach this exact instance from every registry.
        myCommandCallback = new BluetoothCommandCallback();
        //注册设备事件监听
        BleManager.getInstance().getNotifyRegistry().addListener(deviceInfo.getDeviceMac(), myCommandCallback);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLE_DEVICE_CONNECTED");
        intentFilter.addAction("BLE_DEVICE_DISCONNECTED");
        intentFilter.addAction("BLE_SCANNING_STOPPED");
        // Each of these broadcasts carries a device MAC in the "data" extra, and
        // myBroadcastReceiver ignores any that do not match deviceInfo.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(myBroadcastReceiver, intentFilter);
    }


    @Override
    protected void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Precondition: the arguments must carry a MAC that AppState knows. Every later method
            // dereferences deviceInfo without a null check.
            deviceInfo = AppState.getInstance().findDeviceByMac(arguments.getString("macAddress"));
        }
    }

    @Override
    protected void initView() {
        // An empty or null big-image URL falls back to the bundled image for the device type.
        if (TextUtils.isEmpty(deviceInfo.getBigImg())) {
            BrushingUtils.loadBigDeviceImage(mActivity, deviceInfo.getDeviceType(), ivDevice);
        } else {
            ImageLoader.loadDefault(mActivity, ivDevice, deviceInfo.getBigImg());
        }
        //设置底部连接状态view获取焦点
        flConnect.setFocusable(true);
        flConnect.setFocusableInTouchMode(true);
        // Giving flConnect focus here keeps initial focus on the bottom connection area when the
        // view opens.
        flConnect.requestFocus();
        tvTitle.setText(deviceInfo.getDeviceName());
        // The page always starts in the disconnected state, and only a matching
        // BLE_DEVICE_CONNECTED broadcast moves it to connected.
        handleDeviceDisconnected();
    }


    @Override
    public ToothHomePresenter createPresenter() {
        return new ToothHomePresenter(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 comes from the Bluetooth-enable request in checkPermissionState, and code 3 comes
        // from the location-settings screen opened by showOpenGpsAlert.
        switch (requestCode) {
            case 2:
                // If the user declined to turn Bluetooth on, the connect button is re-enabled so
                // they can retry; otherwise the whole check chain runs again.
                if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
                    flConnect.setEnabled(true);
                    return;
                }
                // The 500 ms delay gives the adapter state time to settle after returning from the
                // system dialog.
                mRootView.postDelayed(this::checkPermissionState, 500);
                break;
            case 3:
                // Re-running the chain shows the GPS alert again if location is still off, so the
                // user cannot skip past it.
                mRootView.postDelayed(this::checkPermissionState, 500);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Must be set before super handles back, because teardown calls closeBrushingGuide, which
        // reads this flag.
        isClosePage = true;
        return super.onBackPressed();
    }

    @Override
    @OnClick({R.id.ll_running, R.id.fl_connect, R.id.tv_conn_device, R.id.fl_brushing_model, R.id.fl_more_setting, R.id.tv_record, R.id.device_home_tv_history})
    public void onClick(View v) {
        // Clicks rejected by ClickUtils.isValidClick are dropped before any branch runs.
        if (!ClickUtils.isValidClick(v)) return;
        switch (v.getId()) {
            case R.id.ll_running:
                // Tapping the running countdown brings the guide overlay back only when it is
                // currently hidden.
                if (flFloating.getVisibility() == View.GONE) {
                    showGuide();
                }
                break;
            case R.id.fl_connect://点击连接
            case R.id.tv_conn_device:
                // Clears the disconnect hint that myBroadcastReceiver showed, before a new
                // connection attempt starts.
                tvBatteryAlert.setVisibility(View.GONE);
                tvConnDevice.setVisibility(View.GONE);
                checkPermissionState();
                break;
            case R.id.fl_more_setting://更多设置
                ActivityJumper.from(mActivity).setTargetClassWithExtra(MoreSettingFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
                break;
            case R.id.device_home_tv_history://历史记录
                ActivityJumper.from(mActivity).setTargetClassWithExtra(ToothHistoryFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
                break;
            case R.id.fl_brushing_model://切换刷牙模式
                // Only binding state 4 may change modes; any other state shows the not-belonging
                // dialog and stops.
                if (deviceInfo.getBindingState() != 4) {
                    //设备不为绑定状态
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                final List<DeviceModel> deviceModes = deviceInfo.getDeviceModes();
                List<String> modeNames = new ArrayList<>();
                for (DeviceModel model : deviceModes) {
                    modeNames.add(model.getDesc());
                }
                // The preselected index is the mode code minus 16, which treats getDeviceModes as
                // ordered by code starting at 0x10: for example, mode 0x12 (18) preselects index
                // 2. The chosen position indexes the same list to build the mode command.
                new ModelSelectDialog(mActivity, mActivity.getString(R.string.mode), deviceInfo.getNowDeviceMode() - 16, modeNames).setOnModelSelectListener(modePosition -> BrushUtils.sendModeCommand(deviceInfo, deviceModes.get(modePosition))).show();
                break;
            case R.id.tv_record://校牙记录
                new RecordDialog(mActivity, deviceInfo).show();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 检测设备及蓝牙状态
     */
    private void checkPermissionState() {
        flConnect.setEnabled(false);
        //判断GPS是否打开
        if (!LocationUtils.isGpsEnabled()) {
            showOpenGpsAlert();
            return;
        }
        PermissionUtils.permission(permissions).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // The outcome returns to onActivityResult with code 2, which either re-enables
                    // the button or re-runs this chain.
                    startActivityForResult(intent, 2);
                    return;
                }
                refreshDeviceInfo();
            }

            @Override
            public void onDenied() {
                flConnect.setEnabled(true);
                showGpsPermissionAlert();
            }
        }).request();
    }

    /**
     * Both location permissions are requested together; the check above requires GPS to be on
     * before they are requested.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 显示提示弹窗
     */
    private void showOpenGpsAlert() {
        // The positive action opens the system location settings with request code 3, so returning
        // from settings re-runs checkPermissionState.
        SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog, button) -> {
            Intent intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent1, 3);
        });
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.open_gps_alert))
                .setNegativeButton(mActivity.getString(R.string.cancel), (dialog1, button) -> {
                    flConnect.setEnabled(true);
                })
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), listener)
                .setCancelable(false)
                .create();
        listener.bindToDialog(dialog);
        dialog.show();
    }

    /**
     * 显示未开启GPS定位权限的警告
     */
    private void showGpsPermissionAlert() {
        SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog, button) -> {
            BrushingUtils.openAppSettings();
        });
        Dialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(mActivity.getString(R.string.alert))
                .setMessage(mActivity.getString(R.string.operation_need_location_permission))
                .setNegativeButton(mActivity.getString(R.string.cancel), null)
                .setPositiveButton(mActivity.getString(R.string.go_to_settings), listener)
                .setCancelable(false)
                .create();
        listener.bindToDialog(dialog);
        dialog.show();
    }

    @Override
    public void onTitleLeftClick(View view) {
        isClosePage = true;
        // Finishing the activity tears down this fragment; isClosePage is set first so no delayed
        // screen reset is scheduled during teardown.
        mActivity.finish();
    }

    @Override
    public void onTitleRightClick(View view) {
        // Opens device settings for this MAC.
        ActivityJumper.from(mActivity).setTargetClassWithExtra(DeviceSettingFragment.class).withString("macAddress", deviceInfo.getDeviceMac()).start();
    }

    /**
     * 展示刷牙记录
     */
    @Override
    public void showHistory(boolean updateBroadcast) {
        // The week bounds are stored in fields, and the query below is strictly between them, so
        // records stamped exactly at a bound are excluded.
        startTimeMill = DateUtils.getCurrentWeekStart();
        endTimeMill = DateUtils.getWeekEndOffset(0);
        // Returns at most the two newest local records for this device in the current week, newest
        // first.
        List<BrushingRecord> deviceHistoryBeans = SessionHelper.getDaoSession().queryBrushingRecords("DeviceMac =? and CompletionTime>? and CompletionTime<? order by CompletionTime desc limit 2 ", deviceInfo.getDeviceMac(), startTimeMill, endTimeMill);
        //校牙记录
        if (calibratorRecordAdapter == null) {
            calibratorRecordAdapter = new CalibratorRecordAdapter(mActivity);
            calibratorRecordAdapter.dataList.addAll(deviceHistoryBeans);
            lvRecord.setAdapter(calibratorRecordAdapter);
            lvRecord.setEmptyView(llEmpty);
        } else {
            calibratorRecordAdapter.dataList.clear();
            calibratorRecordAdapter.dataList.addAll(deviceHistoryBeans);
            calibratorRecordAdapter.notifyDataSetChanged();
        }
        // Re-measures the list height after the data changes.
        ListViewHelper.fixListViewHeight(lvRecord);
        // Resets the batch counter and buffer before asking the device for its records, so the
        // 0x06 packets that follow start a fresh batch.
        if (updateBroadcast) {
            count = 0;
            historyBeanList.clear();
            BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("030701"));//获取历史记录
        }
    }

    private BluetoothCommandCallback myCommandCallback;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending callback on the shared main handler, including the 30-second
        // screen reset and the 5-second battery-alert animation.
        ThreadUtils.getMainHandler().removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        BleManager.getInstance().getScanner().stopScan();
        // The device is disconnected when the page is destroyed, so returning to this screen
        // always goes through reconnect again.
        BleManager.getInstance().getConnectionManager().disconnect(deviceInfo.getDeviceMac());
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);
    }

    @Override
    public void onDestroyView() {
        // Countdown listeners are cleared and the guide removed before the views go away, so no
        // tick or close step touches destroyed views.
        PauseCountdown.getInstance().stopCountdown();
        PauseCountdown.getInstance().clearListeners();
        closeBrushingGuide();
        super.onDestroyView();
    }

    /**
     * 处理蓝牙连接成功
     */
    private void handleDeviceConnected() {
        // Hides the battery icon and duration unit until real values arrive, and shows
        // placeholders meanwhile.
        ViewVisibilityHelper.hideOnlyIdsInGroup(flConnect, R.id.bv_power, R.id.tv_duration_unit);//隐藏连接状态（电量、时长单位）
        tv_power_value.setText("--");
        tv_work_duration.setText("--");
        fl_brushing_model.setEnabled(true);
        ivDeviceMainModel.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_1387ff));
        tvState.setText(mActivity.getString(R.string.connected));
        // A new connection starts a fresh history batch, so packets from an earlier session never
        // merge with new ones.
        count = 0;
        historyBeanList.clear();
        // The offset subtracted here is the same one onReceive2 adds back when it decodes the
        // device clock, so both directions share one epoch.
        int seconds = (int) (System.currentTimeMillis() / 1000 - 946656000);//计算到2000-01-01 为止多少秒
        byte[] secondBytes = ByteUtils.intToBytesLE(seconds);
        // A three-byte header followed by the four bytes of the seconds value, in the order
        // ByteUtils.intToBytesLE returns them.
        byte[] valueHex = new byte[]{0x07, 0x02, 0x01, secondBytes[0], secondBytes[1], secondBytes[2], secondBytes[3]};//APP主动下发当前时间指令
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), valueHex);
    }

    /**
     * 处理蓝牙 断开
     */
    private void handleDeviceDisconnected() {
        // Shows only the state text inside the connection group and disables mode switching, since
        // no command can be sent.
        ViewVisibilityHelper.showOnlyIdsInGroup(flConnect, R.id.tv_state);
        flConnect.setEnabled(true);
        fl_brushing_model.setEnabled(false);
        ivDeviceMainModel.setColorFilter(ContextCompat.getColor(mActivity, R.color.color_636363));
        tv_brushing_model.setVisibility(View.GONE);
        tvState.setText(mActivity.getString(R.string.unconnect));
        // Removing the guide here also stops the countdown, so the overlay never outlives the
        // connection.
        closeBrushingGuide();
    }

    /**
     * 关闭刷牙指引
     */
    private void closeBrushingGuide() {
        // Does nothing when no guide is showing, so it can be called freely from disconnect,
        // charging, stop and teardown.
        if (correctionGuideFragment != null) {
            // commitAllowingStateLoss lets the removal go through even when it runs after state
            // has been saved, as during onDestroyView.
            mActivity.getSupportFragmentManager().beginTransaction().remove(correctionGuideFragment).commitAllowingStateLoss();
            correctionGuideFragment = null;
            closeGuide();
            PauseCountdown.getInstance().stopCountdown();
            if (isClosePage) return;//关闭页面时，不进行屏幕常亮设置
            // Built once and reused for every later close.
            if (screenOnRunnable == null) {
                screenOnRunnable = () -> mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // The screen stays on for 30 seconds after brushing ends before the flag is cleared.
            ThreadUtils.getMainHandler().postDelayed(screenOnRunnable, 30_000);//延迟30秒重置屏幕 不常亮
        }
    }

    private Runnable screenOnRunnable;

    /**
     * 更新刷牙倒计时
     */
    @Override
    public void updateCountdown(CountdownState countdownState) {
        // Ticks that arrive after the fragment is detached, or that carry no state, are ignored.
        if (!isAdded() || countdownState == null) return;
        int totalDuration = countdownState.getTotalDuration();
        // Modes 0x10 and 0x12 draw the ring against a fixed 1200 s, and 0x11 keeps the state's own
        // total. For example, 300 elapsed seconds in mode 0x10 fills 300/1200 of the ring. Any
        // other mode leaves the mode label unchanged.
        switch (deviceInfo.getNowDeviceMode()) {
            case 0x10:
                tvWorkMode.setText("标准模式");
                totalDuration = 1200;//标准时长20分钟
                break;
            case 0x11:
                tvWorkMode.setText("快速模式");
                break;
            case 0x12:
                tvWorkMode.setText("变频模式");
                totalDuration = 1200;//变频时长20分钟
                break;
        }
        tvRemainMin.setText(countdownState.getMinutes());
        tvRemainSec.setText(countdownState.getSeconds());
        rtcRemainingTime.setRemainTime(countdownState.getElapsedSeconds(), totalDuration);
        // Pause states other than 0 and STATE_PAUSED leave the prompt as it was.
        if (countdownState.getPauseState() == 0) {//00-未暂停
            tvWorkPrompt.setText(R.string.intrafraction);
        } else if (countdownState.getPauseState() == PauseCountdown.STATE_PAUSED) {//01-暂停
            tvWorkPrompt.setText(R.string.suspended);
        }
    }

    private long startTimeMill;//开始时间
    private long endTimeMill;//结束时间
    /**
     * Set from each battery reading and passed to the battery view; 0xF0 and 0xF1 count as
     * charging.
     */
    private boolean isCharging;

    /**
     * Handles two kinds of device traffic: onNotify gets short notices keyed by their hex string,
     * and onReceive2 gets full payloads keyed by the type byte at value[1].
     */
    private class BluetoothCommandCallback implements DataListener {
        @Override
        public void onNotify(byte[] value, String command) {
            // The notice string is first mapped to an index; any unknown string maps to -1, which
            // no case handles, so it is ignored.
            int index;
            switch (command) {
                case "04010101":
                    index = 0;
                    break;
                case "04020101":
                    index = 1;
                    break;
                case "04060101":
                    index = 2;
                    break;
                case "04100101":
                    index = 3;
                    break;
                case "04110101":
                    index = 4;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                case 0:
                    // The flag is set before the write, so the records this request brings back
                    // are tagged as device-initiated.
                    isActiveObtainRecord = true;
                    BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("030601"));//获取刷牙历史记录
                    break;
                case 1:
                    readDeviceInfo();//设备信息
                    break;
                case 2:
                    isActiveObtainModel = true;
                    // The second query is written only after the first one's response, so the two
                    // requests never overlap on the link.
                    BleManager.getInstance().getNotifyRegistry().writeWithCallback(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("040401FF"), response -> BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("041301FF")));
                    break;
                case 3:
                    handleAutoShutdown();
                    break;
                case 4:
                    mvpPresenter.updateBrushingSetting(deviceInfo);
                    break;
            }
        }

        /**
         * command is matched against hex tags, and indexOf(tag)/2 turns a hex-character position
         * into a byte position. For example, "0107" found at character 8 is byte 4, so the battery
         * is read at byte 6, just past the two tag bytes.
         */
        @Override
        public void onReceive2(byte[] value, String command) {
            /********************************
             * 01-设备信息
             * 06-存储的刷牙历史
             * 03-当前模式
             ********************************
             */
            switch (value[1]) {
                case 0x01:
                    // A payload shorter than 10 bytes carries only the battery tag, so it updates
                    // power and settings and skips the full info parse.
                    if (value.length < 10) {
                        int position = command.indexOf("0107") / 2 + 2;
                        int battery = ByteUtils.readUnsignedByte(value, position);
                        initBatteryValue(battery);
                        //更新刷牙区域设置
                        mvpPresenter.updateBrushingSetting(deviceInfo);
                        return;
                    }
                    //设备信息
                    String productManufacturer = ByteUtils.hexToUtf8String(command.substring(command.indexOf("0101") + 4, command.indexOf("0102") - 1));
                    String productModel = ByteUtils.hexToUtf8String(command.substring(command.indexOf("0102") + 4, command.indexOf("0103") - 1));
                    String macAddress = ByteUtils.hexToUtf8String(command.substring(command.indexOf("0103") + 4, command.indexOf("0104") - 1));
                    String hardwareVersion = ByteUtils.hexToUtf8String(command.substring(command.indexOf("0104") + 4, command.indexOf("0105") - 1));
                    String firmwareVersion = ByteUtils.hexToUtf8String(command.substring(command.indexOf("0105") + 4, command.indexOf("0106") - 1));
                    int setSecond = ByteUtils.readIntLE(value, command.indexOf("0106") / 2 + 2);
                    int currentSecond = setSecond + 946656000;
                    int currentBattery = ByteUtils.readUnsignedByte(value, command.indexOf("0107") / 2 + 2);
                    initBatteryValue(currentBattery);
                    String uncharged = getString(R.string.uncharged);
                    // 0xF0 is shown as charging, 0xF1 as full, and any other value as not
                    // charging.
                    String electricityStatus = (currentBattery == 0xF0 || currentBattery == 0xF1) ? getString(currentBattery == 0xF0 ? R.string.charging : R.string.dain_is_full) : uncharged;
                    Log.i(TAG, "设备信息:" + command + "\n设备制造:" + productManufacturer + "\n产品型号:" + productModel + "\nMAC地址:" + macAddress + "\n硬件版本:" + hardwareVersion + "\n固件版本:" + firmwareVersion + "\n设备当前时间:" + com.dornemex.base.date.DateUtils.formatMillis(currentSecond * 1000L, "yyyy-MM-dd HH:mm") + "\n电量:" + currentBattery + "\n状态:" + electricityStatus);
                    break;
                case 0x06://历史记录
                    // Counts packets, not records; the check below compares this count with the
                    // record total of the latest packet.
                    count++;
                    // Records are fixed at 19 bytes. Leftover bytes are skipped: a 40-byte payload
                    // gives 2 records and ignores the last 2 bytes.
                    int realSize = value.length / 19;
                    int offset = 0;//本次截取起始位
                    for (int i = 0; i < realSize; i++) {
                        byte[] bytes = new byte[19];
                        System.arraycopy(value, offset, bytes, 0, 19);
                        // The completion time is the little-endian int at byte 3 minus a fixed
                        // offset, in seconds; it is multiplied by 1000 when the record is built.
                        long improvedTime = ByteUtils.readIntLE(bytes, 3) - 28800;//刷牙校准完成时间
                        String valueHex = HexUtils.bytesToHex(bytes);//刷牙历史数据
                        // Hex characters 14 and 15 are byte 7, the mode.
                        String modelStr = valueHex.substring(14, 16);
                        int model = Integer.parseInt(modelStr, 16);//模式
                        // Duration comes from bytes 8–9 and the set duration from bytes 10–11,
                        // both as unsigned little-endian shorts.
                        int duration = ByteUtils.readUnsignedShortLE(bytes, 8);//刷牙用时
                        int setDuration = ByteUtils.readUnsignedShortLE(bytes, 10);//设置时长
                        int isValid = ByteUtils.readIntLE(bytes, 15);//有效记录标记
                        // Only records whose 4-byte marker at byte 15 equals this constant are
                        // kept; all others are dropped without being logged.
                        if (isValid == 878082192) {//有效数据
                            if (model == 0X10 || model == 0X12) {
                                int diff = setDuration - duration;
                                // For modes 0x10 and 0x12 the duration is always lowered. With a
                                // set duration of 1200 and a reading of 1198, the difference is 2,
                                // so it becomes 1199. With a reading of 900 it becomes 899.
                                if (Math.abs(diff) <= 3) {//设置与计时器时间差在3秒内
                                    duration = setDuration - 1;//自动矫正
                                } else {
                                    duration -= 1;
                                }
                            }
                            BrushingRecord brushingRecord = new BrushingRecord(model, improvedTime * 1000, duration, setDuration);
                            brushingRecord.setDate(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "yyyy-MM-dd"));
                            brushingRecord.setDeviceMac(deviceInfo.getDeviceMac());
                            historyBeanList.add(brushingRecord);
                            Log.i(TAG, "刷牙历史数据:" + valueHex + "\n模式:" + model + "\n刷牙用时秒:" + duration + "\n刷牙设置用时秒:" + setDuration + "\n有效记录标记:" + isValid + "\n刷牙完成时间:" + improvedTime);
                        }
                        offset += 19;
                    }
                    LogUtils.d("count------>" + count + " length->" + realSize);
                    // With one packet holding one record, count 1 >= 1 flushes at once. If the
                    // first packet holds 3 records, count 1 < 3, so the records wait in
                    // historyBeanList for later packets.
                    if (count >= realSize) {
                        handleBrushingResult();
                    }
                    break;
                case 0x03:
                case 0x04:
                case 0x13:
                    /** 直接刷牙命令、模式切换命令、模式切换命令返回 */
                    handleModel(value);
                    break;
                case 0x12://自动关机
                    // Byte 3 is the auto-shutdown switch. It is persisted, and the duration
                    // display is refreshed for the current mode, since updateModeTime shows ∞ when
                    // shutdown is off.
                    int isSwitch = ByteUtils.readUnsignedByte(value, 3);
                    deviceInfo.setIsAutomaticShutdown(isSwitch);
                    SessionHelper.getDaoSession().save(deviceInfo);
                    for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
                        if (deviceModel.getMode() == deviceInfo.getNowDeviceMode()) {
                            int second = deviceModel.getDuration();
                            updateModeTime(deviceModel.getMode(), second);
                            break;
                        }
                    }
                    //更新刷牙区域设置
                    mvpPresenter.updateBrushingSetting(deviceInfo);
                    break;

            }
        }
    }

    /**
     * Payload layout: byte 2 is on/off, byte 3 mode, byte 4 strength, bytes 5–6 duration and 7–8
     * frequency (little-endian), and bytes 9–10 seconds used, read only when the payload is longer
     * than 9 bytes.
     */
    private void handleModel(byte[] value) {
        int switchStatus = ByteUtils.readUnsignedByte(value, 2);//开关 00-关机，01开机
        int model = ByteUtils.readUnsignedByte(value, 3);//模式
        int strength = ByteUtils.readUnsignedByte(value, 4);//力度
        int duration = ByteUtils.readUnsignedShortLE(value, 5);//时长
        int frequency = ByteUtils.readUnsignedShortLE(value, 7);//频率
        int useSeconds = 0;//用时
        if (value.length > 9) {
            useSeconds = ByteUtils.readUnsignedShortLE(value, 9);//用时
        }
        if (value[1] != 0X04 && value[1] != 0X13) {
            Log.i(TAG, "设置模式:" + "\nmodel:" + model + "\nstrength:" + strength + "\ntime:" + duration + "\nspeed:" + frequency + "\nuseTime:" + useSeconds);
        } else {
            Log.i(TAG, (switchStatus == 0 ? "关机" : "开机") + "\nmodel:" + model + "\nstrength:" + strength + "\ntime:" + duration + "\nspeed:" + frequency + "\nuseTime:" + useSeconds);
        }
        // Every reply type updates the mode label and duration display, whatever else follows.
        updateModeTime(model, duration);
        if (value[1] == 0X04 || value[1] == 0X13) {
            //直接刷牙命令、模式切换命令开关
            updateBrushingModel(model, strength, frequency, duration, useSeconds);
            if (model == 0X10 || model == 0X12) {//标准、变频模式
                // In modes 0x10 and 0x12, a report of exactly 600 used seconds counts as running.
                // An "off" report at 600 s therefore opens the guide instead of closing it.
                if (useSeconds >= 600 && useSeconds < 601) {//刚好10分钟时按开机处理
                    switchStatus = 1;
                }
            }
            // On opens or refreshes the guide. Off removes it and flushes any buffered history,
            // which also clears isWorking.
            if (switchStatus == 1) {
                openWorkingGuide();
            } else {
                closeBrushingGuide();
                handleBrushingResult();
            }
        } else if (value[1] == 0X03) {
            //返回当前模式
            updateBrushingModel(model, strength, frequency, duration, useSeconds);
            // A plain mode reply reopens the guide only while brushing is already in progress, so
            // querying the mode while idle never pops it up.
            if (switchStatus == 1 && isWorking) {
                openWorkingGuide();
            }
        }

        // A one-shot follow-up: only the mode reply that answers an index-2 notice triggers the
        // auto-shutdown query.
        if (isActiveObtainModel) {
            isActiveObtainModel = false;
            BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("04120101"));//获取自动关机
        }
    }

    /**
     * 处理刷牙流程返回数据
     */
    private void handleBrushingResult() {
        //处理刷牙结果
        try {
            for (BrushingRecord record : historyBeanList) {
                record.setIsOnline(isActiveObtainRecord ? 0 : 1);
            }
            if (historyBeanList.size() == 0) {
                count = 0;
                return;
            }
            mvpPresenter.postBrushHistory(deviceInfo, historyBeanList, true);
        } finally {
            // This runs on every path, including the empty one, so the working state, the
            // active-request flag and the posted records never carry over to the next batch.
            isWorking = false;
            isActiveObtainRecord = false;
            historyBeanList.clear();
        }
    }

    /**
     * Stores the reported mode as current and copies strength, frequency and duration into the
     * first model with that code. It then tells other screens through UPDATE_BRUSHING_MODE and
     * persists through the presenter. A code not in the list updates only the current mode and use
     * time.
     */
    public void updateBrushingModel(int model, int strength, int frequency, int duration, int useTime) {
        deviceInfo.setNowDeviceMode(model);//保存当前模式
        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (deviceModel.getMode() == model) {
                deviceModel.setStrength(strength);
                deviceModel.setRevolution(frequency);
                deviceModel.setDuration(duration);
                break;
            }
        }
        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_MODE));
        deviceInfo.setUseTime(useTime);
        mvpPresenter.updateBrushingSetting(deviceInfo);//保存本地配置
    }

    /*************************************
     * 更新模式及计时器 + 转换单位秒 转分钟
     * 模式-获取模式/设置模式
     * 自动关机-获取自动关机/设置自动关机
     *************************************
     */
    private void updateModeTime(int model, int duration) {
        String modeDesc = mActivity.getString(R.string.clean_mode);
        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (model == deviceModel.getMode()) {
                modeDesc = deviceModel.getDesc();
            }
        }
        tv_brushing_model.setText(modeDesc);
        tv_brushing_model.setVisibility(View.VISIBLE);
        // 0xFFFF or auto-shutdown being off shows ∞ and hides the unit.
        if (duration == 0xFFFF || !deviceInfo.isAutomaticShutdown()) {
            tv_work_duration.setText("∞");
            tvDurationUnit.setVisibility(View.GONE);
        } else {
            tv_work_duration.setText(String.valueOf(duration / 60));
            tvDurationUnit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理自动关机
     */
    private void handleAutoShutdown() {
        mvpPresenter.updateBrushingSetting(deviceInfo);
        if (deviceInfo.isAutomaticShutdown()) {
            BleManager.getInstance().getNotifyRegistry().writeWithCallback(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("041301FF"), response -> {
                BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("040401FF"));
            });
        } else {
            tv_work_duration.setText("∞");
            tvDurationUnit.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化蓝牙广播接收器，以接受是否连接标记
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mac = intent.getStringExtra("data");
            if ("BLE_DEVICE_CONNECTED".equals(action)) {
                if (deviceInfo.getDeviceMac().equals(mac)) {
                    handleDeviceConnected();
                }
            } else if ("BLE_DEVICE_DISCONNECTED".equals(action)) {
                //设备连接已断开
                if (deviceInfo.getDeviceMac().equals(mac)) {
                    handleDeviceDisconnected();
                    // After a drop, the reconnect link and a disconnect hint are shown; tapping
                    // the link clears both and reruns checkPermissionState.
                    tvConnDevice.setVisibility(View.VISIBLE);
                    tvBatteryAlert.setVisibility(View.VISIBLE);
                    tvBatteryAlert.setText(R.string.device_disconnect_to_conn);
                }
            } else if ("BLE_SCANNING_STOPPED".equals(action)) {
                if (deviceInfo.getDeviceMac().equals(mac)) {
                    handleDeviceDisconnected();
                    // The dialog's retry action reruns the full GPS, permission and Bluetooth
                    // chain.
                    new UnconnectedDialog(mActivity, ToothHomeFragment.this::checkPermissionState).show();
                }
            }
        }
    };

    private void readDeviceInfo() {
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), HexUtils.hexToBytes("030101"));//获取设备信息
    }

    /**
     * The connection result is not returned here; it arrives later as a BLE_DEVICE_CONNECTED or
     * BLE_SCANNING_STOPPED broadcast.
     */
    private void refreshDeviceInfo() {
        if (BleManager.getInstance().getClient().isBluetoothOpened()) {//蓝牙开启
            tvState.setText(mActivity.getString(R.string.connecting));
            //自动连接设备
            BleManager.getInstance().getConnectionManager().reconnect(deviceInfo.getDeviceMac());
        } else {
            BluetoothUtils.openBluetooth(mActivity);
        }
    }

    /**
     * 隐藏刷牙指引
     */
    private void hiddenGuide() {
        flFloating.setVisibility(View.GONE);
        ivDevice.setVisibility(View.GONE);
        llRunning.setVisibility(View.VISIBLE);
        flTop.setBackgroundResource(R.drawable.bg_shape_rectify);
    }

    private void showGuide() {
        flFloating.setVisibility(View.VISIBLE);
        ivDevice.setVisibility(View.VISIBLE);
        llRunning.setVisibility(View.GONE);
        flTop.setBackgroundResource(0);
    }

    /**
     * 关闭引导页面与还原主页状态
     */
    private void closeGuide() {
        flFloating.setVisibility(View.GONE);
        ivDevice.setVisibility(View.VISIBLE);
        llRunning.setVisibility(View.GONE);
        flTop.setBackgroundResource(0);
    }

    /**
     * Ensures the low-battery alert is shown at most once per fragment instance, however many low
     * readings arrive.
     */
    private boolean isShowedLowPower;

    private BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;

    /******************************************
     * 注册蓝牙广播接收器
     ******************************************
     */
    private void registerBluetoothReceiver() {
        // The receiver is created once and reused if registration runs again.
        if (mBluetoothStateBroadcastReceiver == null) {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        intentFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        mActivity.registerReceiver(mBluetoothStateBroadcastReceiver, intentFilter);
    }

    /******************************************
     * 反注册蓝牙广播接收器
     ******************************************
     */
    private void unregisterBluetoothReceiver() {
        //取消蓝牙广播事件
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(myBroadcastReceiver);
        if (mBluetoothStateBroadcastReceiver != null) {
            // Nulled after unregistering, so a second call skips the system receiver instead of
            // unregistering it twice.
            mActivity.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            mBluetoothStateBroadcastReceiver = null;
        }

    }

    /**
     * 0xF0 (240) and 0xF1 (241) are tested before the numeric ranges; otherwise they would fall
     * into the last branch and show as percentages. Only readings below 20 turn red.
     */
    private void initBatteryValue(int power) {
        if (power == 0xF0) {
            tv_power_value.setText(mActivity.getString(R.string.charging));
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (power == 0xF1) {
            tv_power_value.setText(mActivity.getString(R.string.dain_is_full));
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (power < 20) {
            tv_power_value.setText(power + "%");
            tv_power_value.setTextColor(Color.RED);
            bv_power.setBatteryColor(Color.RED);
        } else if (power < 25) {
            tv_power_value.setText(power + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (power < 50) {
            tv_power_value.setText(power + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else if (power < 75) {
            tv_power_value.setText(power + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        } else {
            tv_power_value.setText(power + "%");
            tv_power_value.setTextColor(getResources().getColor(R.color.black));
            bv_power.setBatteryColor(getResources().getColor(R.color.black));
        }
        isCharging = (power == 0xF0 || power == 0xF1);
        bv_power.setPowerState(power, isCharging);
        bv_power.setVisibility(View.VISIBLE);
        deviceInfo.setBattery(power);
        // The first reading below 20 shows the alert and starts the presenter's alpha effect after
        // 5 s. Any reading of 20 or more, including both charging codes, hides the alert and the
        // reconnect link.
        if (power < 20 && !isShowedLowPower) {
            isShowedLowPower = true;
            tvBatteryAlert.setVisibility(View.VISIBLE);
            ThreadUtils.getMainHandler().postDelayed(() -> mvpPresenter.startAlpha(tvBatteryAlert), 5_000);
        } else if (power >= 20) {
            tvBatteryAlert.setVisibility(View.GONE);
            tvConnDevice.setVisibility(View.GONE);
        }
        // Charging removes the guide, since the device is reported as on the charger.
        if (isCharging) {
            closeBrushingGuide();
        }
    }


    /**
     * 重新打开工作引导页
     */
    private void openWorkingGuide() {
        isWorking = true;
        if (correctionGuideFragment == null) {
            correctionGuideFragment = new CorrectionGuideFragment();
            Bundle bundle = new Bundle();
            bundle.putString("macAddress", deviceInfo.getDeviceMac());
            correctionGuideFragment.setArguments(bundle);
            flFloating.setVisibility(View.VISIBLE);
            // Uses plain commit, unlike the removal path, so this add runs only while the activity
            // state has not been saved.
            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.fl_floating, correctionGuideFragment).commit();
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        } else {
            correctionGuideFragment.updateRectifyModel();
        }
    }


    /**
     * 处理蓝牙关闭广播接收器
     */
    public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // Defaults to 0, which does not match STATE_OFF, so an intent without the extra is
                // ignored.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF: // 蓝牙已经关闭
                        BleManager.getInstance().getScanner().stopScan();
                        handleDeviceDisconnected();
                        break;
                }

            }
        }
    }
}
