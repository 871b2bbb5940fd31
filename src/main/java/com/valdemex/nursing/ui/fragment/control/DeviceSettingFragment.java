/*
 * Shows and edits the settings of one paired device: its name, type, MAC, firmware version with an
 * update dot, and a splash switch, plus rows to rename, upgrade or delete it. initParam looks up
 * the DeviceInfo for the "macAddress" argument, and initView, the click and switch handlers and
 * the bus subscriber all dereference it, so they depend on initParam having run with that
 * argument. Renaming and deleting go through the presenter, which reports back through
 * updateDeviceName. The splash switch writes a four-byte command straight to the device over BLE.
 * Firmware state starts from the device's FirmwareBean and is refreshed by showFirmwareVersion and
 * the FIRMWARE_UPGRADE_COMPLETED event.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.DeviceSettingPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.DeviceTypeCodes;
import com.valdemex.nursing.ui.fragment.device.UpgradeFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.dornemex.base.common.callback.BooleanCallback;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.base.dialog.MessageDialog;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSettingFragment extends ValdemexBaseFragment<DeviceSettingPresenter> implements DeviceSettingPresenter.DeviceSettingView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.device_setting_tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.device_setting_switch_spatter)
    Switch mSwitchSpatter;
    @BindView(R.id.device_setting_tv_mac)
    TextView mTvMac;
    @BindView(R.id.device_setting_tv_firmware_version)
    TextView mTvVersion;
    @BindView(R.id.device_setting_tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.device_setting_rl_voice)
    RelativeLayout mRlVoice;
    /**
     * The device record for this screen, set only in initParam; every other method reads or
     * changes it.
     */
    private DeviceInfo deviceInfo;
    /**
     * Written by onCheckedChanged (5 or 0) just before writeSplashModeData sends it, so it holds
     * the last value sent.
     */
    private int mSplashTime;
    private String mDevicetype;
    /**
     * Newest firmware known for the device; may be null, which the firmware row checks, and is
     * replaced by showFirmwareVersion.
     */
    private FirmwareBean firmwareBean;


    /**
     * The dialog opens prefilled with the current name and caps input at 10 characters; an empty
     * result is dropped, so nothing is sent to the presenter, and the label only changes when
     * updateDeviceName is called back.
     */
    private void editName() {
        MessageDialog messageDialog = new MessageDialog(mActivity);
        messageDialog
                .setTitleText(mActivity.getString(R.string.change_device_name))
                .showInput()
                .showInputText(deviceInfo.getDeviceName())
                .setMaxLength(10)
                .setCallback((BooleanCallback<String>) input -> {
                    if (!TextUtils.isEmpty(input)) {
                        mvpPresenter.renameDevice(deviceInfo, input);
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            // For the device type "Hi-RMST202105-121IU000001", the guide opens ChildrenActivity
            // for this MAC before the screen closes; for any other type the screen just closes.
            if (mDevicetype.equals("Hi-RMST202105-121IU000001")) {
                ActivityJumper.from(mActivity).withString("macAddress", deviceInfo.getDeviceMac())
                        .setTargetClass(ChildrenActivity.class).start();
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        } else if (event.getEventType() == EventType.FIRMWARE_UPGRADE_COMPLETED) {
            // showFirmwareVersion reads its argument's path, so this branch needs firmwareBean to
            // be non-null; the dot is re-evaluated first and then the version label is reloaded
            // from deviceInfo.
            showFirmwareVersion(firmwareBean);
            mTvVersion.setText(deviceInfo.getVersion());
        }
    }

    /**
     * 发送防飞溅模式指令
     */
    private void writeSplashModeData() {
        // Only the last byte varies and carries mSplashTime cut to a byte, so the switch sends
        // either 4,9,1,5 or 4,9,1,0 to this device's MAC.
        byte[] sendData = {4, 9, 1, (byte) mSplashTime};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), sendData);
    }

    @OnClick({R.id.device_setting_rl_voice, R.id.device_setting_rl_name, R.id.rl_delete_device, R.id.rl_firmware_version})
    public void click(View v) {
        // Taps are handled only when ClickUtils.isValidClick returns true.
        if (ClickUtils.isValidClick(v)) {
            switch (v.getId()) {
                case R.id.device_setting_rl_voice:
                    break;
                case R.id.device_setting_rl_name:
                    // 绑定状态为 4 时设备属于当前用户
                    if (deviceInfo.getBindingState() == 4) {
                        editName();
                    } else {
                        // A device not owned by the user cannot be renamed; a single-button notice
                        // explains why instead.
                        new MessageDialog(mActivity).hideTitle()
                                .setContentText(getString(R.string.no_belong_dialog))
                                .setConfirmText(mActivity.getString(R.string.i_known))
                                .setSingleButton()
                                .show();
                    }
                    break;
                case R.id.rl_firmware_version:
                    // The upgrade screen gets both the MAC and the FirmwareBean as a parcelable,
                    // so it opens only when a bean is known; with a null bean only the
                    // network-error toast is shown.
                    if (firmwareBean != null) {
                        ActivityJumper.from(mActivity).setTargetClassWithExtra(UpgradeFragment.class)
                                .withString("macAddress", deviceInfo.getDeviceMac())
                                .withParcelable("firmware", firmwareBean)
                                .start();
                    } else {
                        Toast.makeText(mActivity, getString(R.string.error_net), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.rl_delete_device:
                    // Deletion goes to the presenter only when the confirm dialog returns true;
                    // cancelling does nothing.
                    new MessageDialog(mActivity).hideTitle()
                            .setContentText(mActivity.getString(R.string.confirm_delete_device))
                            .setCallback((BooleanCallback<Boolean>) confirmed -> {
                                if (confirmed) {
                                    mvpPresenter.deleteDevice(deviceInfo);
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.brushing_setting);
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments all three fields stay null.
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            mDevicetype = deviceInfo.getDeviceType();
            firmwareBean = deviceInfo.getFirmwareBean();
        }
    }

    @Override
    protected void initView() {
        mTvDeviceName.setText(deviceInfo.getDeviceName());
        tvDeviceType.setText(deviceInfo.getDeviceType());
        mTvMac.setText(deviceInfo.getDeviceMac());
        mTvVersion.setText(deviceInfo.getVersion());

        // The voice row is shown when the type's display name is T16GS, ignoring case, or when the
        // raw type is exactly RMST201911 (case ignored as well); otherwise it is removed from
        // layout with GONE.
        if ("T16GS".equalsIgnoreCase(DeviceTypeCodes.toDisplayName(deviceInfo.getDeviceType()))
                || "RMST201911".equalsIgnoreCase(deviceInfo.getDeviceType())) {
            mRlVoice.setVisibility(View.VISIBLE);
        } else {
            mRlVoice.setVisibility(View.GONE);
        }

        // Any non-zero stored flag counts as on. The listener is attached only after the switch is
        // set, so setting the initial state sends no BLE command.
        if (deviceInfo.getIsPreventSplashing() != 0) {
            mSwitchSpatter.setChecked(true);
        } else {
            mSwitchSpatter.setChecked(false);
        }
        mSwitchSpatter.setOnCheckedChangeListener(this);
        // The red dot shows when a download path exists and the new version sorts higher.
        // Numeric dot-separated parts are compared as numbers, so "1.10" sorts above "1.9".
        if (firmwareBean != null && !TextUtils.isEmpty(firmwareBean.getPath()) && BrushingUtils.compareVersion(firmwareBean.getVersion(), deviceInfo.getVersion()) > 0) {
            mTvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_red_dote, 0);
        } else {
            mTvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For an owned, connected device, the switch sends 5 for on and 0 for off. If the owned
        // device is not connected it is flipped back; for a device not owned it is flipped back
        // and made unclickable. CompoundButton does not call the listener again for a
        // setChecked made inside its own callback, so the revert does not re-enter here.
        if (deviceInfo.getBindingState() == 4) {
            // Connection is checked at the moment of each toggle, not cached from initView.
            boolean isConnected = BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac());
            if (isConnected) {
                mSwitchSpatter.setClickable(true);
                if (isChecked) {
                    mSplashTime = 5;
                } else {
                    mSplashTime = 0;
                }
                writeSplashModeData();
            } else {
                Toast.makeText(mActivity, mActivity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                mSwitchSpatter.setClickable(true);
                mSwitchSpatter.setChecked(!isChecked);
            }
        } else {
            mSwitchSpatter.setClickable(false);
            mSwitchSpatter.setChecked(!isChecked);
            new MessageDialog(mActivity).hideTitle()
                    .setContentText(getString(R.string.no_belong_dialog))
                    .setConfirmText(mActivity.getString(R.string.i_known))
                    .setSingleButton()
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    /**
     * Applies the same red-dot rule as initView but with no null check, so callers must pass a
     * bean. For example, path non-empty, bean version "1.10", device version "1.9": compareVersion
     * returns a positive value and the dot is shown.
     */
    public void showFirmwareVersion(FirmwareBean firmwareBean) {
        this.firmwareBean = firmwareBean;
        if (!TextUtils.isEmpty(firmwareBean.getPath()) && BrushingUtils.compareVersion(firmwareBean.getVersion(), deviceInfo.getVersion()) > 0) {
            mTvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_red_dote, 0);
        } else {
            mTvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void updateDeviceName(String deviceName) {
        mTvDeviceName.setText(deviceName);
        // Once the new name is on screen, UPDATE_DEVICE_INFO is posted so other subscribers can
        // reload the device.
        EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_DEVICE_INFO));
    }

    @Override
    public DeviceSettingPresenter createPresenter() {
        return new DeviceSettingPresenter(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleType() {
        return 1;
    }
}
