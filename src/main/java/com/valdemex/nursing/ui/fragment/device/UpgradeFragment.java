/*
 * Shows a device's current and offered firmware versions and runs a Nordic DFU upgrade over
 * Bluetooth. Tapping the button checks the binding state, Bluetooth, the connection and the
 * version, shows a progress dialog and asks the presenter to download the file; updateFirmware
 * then starts the DFU service with that zip and holds a wake lock. mDfuProgressListener drives the
 * dialog and, on completion, asks the presenter to record the new version, which comes back
 * through updateVersion. dfuServiceController and mWakeLock are shared by the listener and the
 * lifecycle methods, which pause and resume a running DFU and re-register the listener.
 */
package com.valdemex.nursing.ui.fragment.device;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.UpgradePresenter;
import com.valdemex.nursing.service.DFUService;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.Utils;

import org.greenrobot.eventbus.EventBus;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * 设备升级
 */

public class UpgradeFragment extends ValdemexBaseFragment<UpgradePresenter> implements UpgradePresenter.UpgradeView {

    @BindView(R.id.firmware_tv_current_version)
    TextView mTvCurrentVersion;

    @BindView(R.id.firmware_tv_new_version)
    TextView mTvNewVersion;

    @BindView(R.id.firmware_btn_upgrade)
    Button mBtnUpgrade;

    private ProgressDialog mProgressDialog;
    private FirmwareBean mFirmwareBean;
    /**
     * Non-null only while a DFU started by updateFirmware runs; completion and error set it to
     * null, which stops onPause and onResume from pausing, resuming or re-acquiring the wake lock.
     */
    private DfuServiceController dfuServiceController;
    private DeviceInfo deviceInfo;
    /**
     * Created once in updateFirmware and reused by later upgrades.
     */
    private PowerManager.WakeLock mWakeLock;

    private final DfuProgressListener mDfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            LogUtils.d("dfu---onDeviceConnecting");
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            LogUtils.d("dfu---onDeviceConnected");
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            LogUtils.d("dfu---onDfuProcessStarting");
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            LogUtils.d("dfu---onDfuProcessStarted");
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            LogUtils.d("dfu---onEnablingDfuMode");
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            LogUtils.a("dfu---onProgressChanged:" + percent);
            // percent runs 0 to 100, matching the ProgressDialog's default maximum of 100.
            mProgressDialog.setProgress(percent);

        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            LogUtils.d("dfu---onFirmwareValidating");
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            LogUtils.d("dfu---onDeviceDisconnecting");
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            // The completion toast is tied to the disconnect event, not to onDfuCompleted.
            show(mActivity.getString(R.string.upgrade_complete));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            LogUtils.d("dfu---onDfuCompleted");
            // The controller is cleared and the lock released before the presenter records the
            // version, so a later pause does not touch a finished DFU.
            dfuServiceController = null;
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mvpPresenter.updateVersion(deviceInfo,mFirmwareBean);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            LogUtils.d("dfu---onDfuAborted");
            // Aborts only a controller that is not already aborted, then drops it.
            if (dfuServiceController != null && !dfuServiceController.isAborted()) {
                dfuServiceController.abort();
                dfuServiceController = null;
            }
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // The dialog closes and the lock is released; the controller is aborted if still live
            // and always set to null.
            show(mActivity.getString(R.string.please_upgrade_again));
            mProgressDialog.dismiss();
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            if (dfuServiceController != null && !dfuServiceController.isAborted()) {
                dfuServiceController.abort();
            }
            dfuServiceController = null;
        }
    };

    @Override
    public UpgradePresenter createPresenter() {
        return new UpgradePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_firmware_upgrade;
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.firmware_upgrade);
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both values come from the same arguments bundle; deviceInfo is looked up by the
            // "macAddress" string.
            mFirmwareBean = getArguments().getParcelable("firmware");
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
        }
    }

    @Override
    protected void initView() {
        // Without firmware data the version views keep their layout text.
        if (mFirmwareBean == null) {
            return;
        }
        mTvCurrentVersion.setText(deviceInfo.getVersion());

        // With no download path the new version shows the current one, since nothing is offered.
        if (!TextUtils.isEmpty(mFirmwareBean.getPath())) {
            mTvNewVersion.setText(mFirmwareBean.getVersion());
        } else {
            mTvNewVersion.setText(deviceInfo.getVersion());
        }
        // Example: current "1.2" and firmware "1.3" with a path enables the button; an empty path
        // or equal version strings disables it and greys it out.
        if (TextUtils.isEmpty(mFirmwareBean.getPath()) || deviceInfo.getVersion().equals(mFirmwareBean.getVersion())) {
            mBtnUpgrade.setClickable(false);
            mBtnUpgrade.setBackgroundResource(R.mipmap.ic_login_btn_gray_bg);
        } else {
            mBtnUpgrade.setClickable(true);
            mBtnUpgrade.setBackgroundResource(R.drawable.login_btn_bg_press);
        }
    }

    @OnClick(R.id.firmware_btn_upgrade)
    public void click(View view) {
        // Clicks that ClickUtils.isValidClick rejects are ignored.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        if (view.getId() == R.id.firmware_btn_upgrade) {
            // Only a binding state of 4 goes on to the upgrade checks; any other state shows the
            // no_belong_dialog message.
            if(deviceInfo.getBindingState()==4){
                checkConnectStatus();
            }else {
                new MessageDialog(mActivity).
                        hideTitle().
                        setContentText(getString(R.string.no_belong_dialog))
                        .setSingleButton()
                        .show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A running DFU is paused and the lock released while the screen is not in front, and the
        // progress listener is unregistered so updates do not reach the paused view.
        if (dfuServiceController != null) {
            dfuServiceController.pause();
        }
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }

        // 解除DFU的监听
        DfuServiceListenerHelper.unregisterProgressListener(mActivity,
                mDfuProgressListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dfuServiceController != null) {
            dfuServiceController.resume();
        }
        // The lock is re-acquired only while a DFU is running, with the same 30-minute timeout.
        if (mWakeLock != null && dfuServiceController != null) {
            //获取待更新时屏幕唤醒锁
            mWakeLock.acquire(30 * 60 * 1000L);
        }
        // 设置DFU的监听
        DfuServiceListenerHelper.registerProgressListener(mActivity,
                mDfuProgressListener);
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    private void checkConnectStatus() {
        //判断蓝牙是否已经开启
        if (!BleManager.getInstance().getClient().isBluetoothOpened()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Request code 1; this call returns without checking the connection.
            startActivityForResult(intent, 1);
            return;
        }
        // The device must already be connected through BleManager, and the versions are compared
        // as plain strings.
        boolean isDeviceConnected = BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac());
        if (isDeviceConnected) {
            if (!deviceInfo.getVersion().equals(mFirmwareBean.getVersion())) {
                String filePath = mFirmwareBean.getPath();
                // A horizontal, non-cancelable dialog is shown before the download so it is in
                // place when onProgressChanged starts updating it.
                mProgressDialog = new ProgressDialog(mActivity);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage(mActivity.getString(R.string.upgrading));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                downloadFirmware(filePath);
            } else {
                show(mActivity.getString(R.string.is_latest_version));
            }
        } else {
            show(mActivity.getString(R.string.device_not_connected));
        }
    }

    //下载固件
    private void downloadFirmware(String path) {
        mvpPresenter.downloadFileUrl(path);
    }

    private void show(String info) {
        Toast.makeText(mActivity, info, Toast.LENGTH_LONG).show();
    }

    @Override
    public void updateFirmware(String filePath) {
        // Starts the DFU service for the device's MAC with the downloaded zip, not in the
        // foreground and with notifications off; onPause and onResume pause and resume the
        // returned controller.
        dfuServiceController = new DfuServiceInitiator(deviceInfo.getDeviceMac())
                .setForeground(false)
                .setDisableNotification(true)
                .setZip(filePath)
                .start(mActivity, DFUService.class);
        // The lock acquired below times out after 30 * 60 * 1000 = 1,800,000 ms, 30 minutes,
        // unless onDfuCompleted or onError releases it first.
        if (mWakeLock == null) {
            //唤醒屏幕
            PowerManager powerManager = (PowerManager) Utils.getApp().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // FULL_WAKE_LOCK keeps the screen on; if the power service is null no lock is
                // created.
                mWakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                        "Sample:WakeLock");
            }
        }
        //获取待更新时屏幕唤醒锁
        mWakeLock.acquire(30 * 60 * 1000L);
    }

    @Override
    public void updateVersion(boolean result) {
        // On success the button is disabled, the shown and stored versions move to the firmware
        // version, the record is saved and FIRMWARE_UPGRADE_COMPLETED is posted on EventBus; the
        // dialog is dismissed in either case.
        if(result){
            mBtnUpgrade.setClickable(false);
            mBtnUpgrade.setBackgroundResource(R.mipmap.ic_login_btn_gray_bg);
            mTvCurrentVersion.setText(mFirmwareBean.getVersion());
            deviceInfo.setVersion(mFirmwareBean.getVersion());
            deviceInfo.setVersionKg(1);
            SessionHelper.getDaoSession().save(deviceInfo);
            EventBus.getDefault().post(new BusEvent<>(EventType.FIRMWARE_UPGRADE_COMPLETED));
        }
        if(mProgressDialog!=null){
            mProgressDialog.dismiss();
        }
    }
}
