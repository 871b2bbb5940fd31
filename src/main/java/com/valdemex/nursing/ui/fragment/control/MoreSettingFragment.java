/*
 * Shows "more settings" for one brushing device: six checkboxes (brushing guide, voice guide, area
 * alert, auto shutdown, splash guard, mirror) and rows that open tooth info, the tooth
 * encyclopedia and web pages. initParam finds the DeviceInfo by MAC, and initView sets each box
 * from it and registers a ResponseCallback with the BLE notify registry, which onDestroy removes.
 * initEvent decides whether the boxes act on change or only explain, on tap, why the setting
 * cannot change. A change first updates deviceInfo. Guide and voice are saved through the
 * presenter. Auto shutdown, area alert and splash guard send four-byte BLE commands, and the
 * device's echoed replies become success or failure toasts.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.MoreSettingPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.ToothInfoFragment;
import com.valdemex.nursing.ui.fragment.other.TeethBaiKeFragment;
import com.valdemex.nursing.ui.fragment.other.WebFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.valdemex.nursing.ui.widget._CheckBox;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.DataListener;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreSettingFragment extends ValdemexBaseFragment<MoreSettingPresenter> implements CompoundButton.OnCheckedChangeListener, MoreSettingPresenter.MoreSettingView {
    @BindView(R.id.cb_voice_guide)
    _CheckBox cbVoiceGuide;
    @BindView(R.id.cb_brushing_guide)
    _CheckBox cbBrushingGuide;

    @BindView(R.id.cb_auto_shutdown)
    _CheckBox cbAutoShutdown;
    @BindView(R.id.cb_area_alert)
    _CheckBox cbAreaAlert;
    @BindView(R.id.cb_prevent_splashing)
    _CheckBox cbPreventSplashing;
    @BindView(R.id.cb_brushing_mirror)
    _CheckBox cbBrushingMirror;
    @BindView(R.id.fl_tooth_info)
    FlexLayout flToothInfo;
    @BindView(R.id.fl_prevent_splashing)
    FlexLayout flPreventSplashing;
    @BindView(R.id.fl_brushing_guide)
    FlexLayout flBrushingGuide;
    @BindView(R.id.fl_auto_shutdown)
    FlexLayout flAutoShutdown;
    @BindView(R.id.fl_area_alert)
    FlexLayout flAreaAlert;
    @BindView(R.id.fl_voice_guide)
    FlexLayout flVoiceGuide;
    @BindView(R.id.fl_encyclopedia_of_teeth)
    FlexLayout flEncyclopediaOfTeeth;
    @BindView(R.id.tv_auto_shutdown_desc)
    TextView tvAutoShutdownDesc;

    @BindView(R.id.fl_use_method)
    FlexLayout flUseMethod;
    @BindView(R.id.fl_common_question)
    FlexLayout flCommonQuestion;
    private DeviceInfo deviceInfo;
    private String productType;

    /**
     * Created in initView; onDestroy removes this same instance from the registry.
     */
    private ResponseCallback callBack;

    private void setPreventSplashing(boolean isChecked) {
        // Same 4,9,1 prefix as the device settings screen, but here the on value is 3 rather than
        // 5; the replies are matched by the "0409..." cases in ResponseCallback.
        byte[] sendData = {4, 9, 1, isChecked ? (byte) 0x03 : 0x00};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), sendData);
    }

    private void setAutoShutdown(boolean isChecked) {
        // Command byte 16 is 0x10, so the device's replies appear as "0410..." in
        // ResponseCallback.
        byte[] sendData = {4, 16, 1, isChecked ? (byte) 0x01 : 0x00};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), sendData);
    }

    private void setAreaAlert(boolean isChecked) {
        // Command byte 17 is 0x11, so the replies appear as "0411..." in ResponseCallback.
        byte[] sendData = {4, 17, 1, isChecked ? (byte) 0x01 : 0x00};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), sendData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            // Same routing as the device settings screen: only type "Hi-RMST202105-121IU000001"
            // goes on to ChildrenActivity, and every type closes this screen.
            if (productType.equals("Hi-RMST202105-121IU000001")) {
                ActivityJumper.from(mActivity).withString("macAddress", deviceInfo.getDeviceMac())
                        .setTargetClass(ChildrenActivity.class).start();
                mActivity.finish();
            } else {
                mActivity.finish();
            }
        }
    }

    private void setCbBrushingMirror(boolean isChecked) {
    }

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.more_settings);
    }

    @Override
    protected void initEvent() {
        // 绑定状态 4 为设备属于当前用户，连接状态 2 为已连接
        if (deviceInfo.getBindingState() == 4 && BleManager.getInstance().getClient()
                .getConnectStatus(deviceInfo.getDeviceMac()) == 2) {
            // The owned-and-connected check is made once, here; connecting later does not attach
            // these listeners unless the screen is rebuilt.
            cbBrushingGuide.setOnCheckedChangeListener(this);
            cbVoiceGuide.setOnCheckedChangeListener(this);
            cbAreaAlert.setOnCheckedChangeListener(this);
            cbAutoShutdown.setOnCheckedChangeListener(this);
            cbPreventSplashing.setOnCheckedChangeListener(this);
            cbBrushingMirror.setOnCheckedChangeListener(this);
        } else {
            // Otherwise each box is marked with setOnlyHandleClick and given the shared
            // onClickListener, which only explains why the change is not possible.
            cbBrushingGuide.setOnlyHandleClick(true);
            cbVoiceGuide.setOnlyHandleClick(true);
            cbAreaAlert.setOnlyHandleClick(true);
            cbAutoShutdown.setOnlyHandleClick(true);
            cbPreventSplashing.setOnlyHandleClick(true);
            cbBrushingMirror.setOnlyHandleClick(true);
            cbBrushingGuide.setOnClickListener(onClickListener);
            cbVoiceGuide.setOnClickListener(onClickListener);
            cbAreaAlert.setOnClickListener(onClickListener);
            cbAutoShutdown.setOnClickListener(onClickListener);
            cbPreventSplashing.setOnClickListener(onClickListener);
            cbBrushingMirror.setOnClickListener(onClickListener);

        }
    }

    @Override
    protected void initParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, deviceInfo and productType stay null.
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            productType = deviceInfo.getDeviceType();
        }
    }

    @Override
    protected void initView() {
        // Voice guidance is enabled only while the brushing guide is stored as on.
        cbBrushingGuide.setChecked(deviceInfo.isBrushingGuide());
        cbVoiceGuide.setEnabled(deviceInfo.isBrushingGuide());
        cbAreaAlert.setChecked(deviceInfo.isPartitionReminder());
        cbAutoShutdown.setChecked(deviceInfo.isAutomaticShutdown());
        cbPreventSplashing.setChecked(deviceInfo.isPreventSplashing());
        cbBrushingMirror.setChecked(deviceInfo.isMirror());
        cbVoiceGuide.setChecked(deviceInfo.isVoiceGuidance());
        callBack = new ResponseCallback();
        // The listener is registered for this device's MAC only.
        BleManager.getInstance().getNotifyRegistry().addListener(deviceInfo.getDeviceMac(), callBack);

        // RMST202006 hides most rows, keeps auto shutdown and replaces the title and its text.
        if ("RMST202006".equals(productType)) {
            tvTitle.setText(mActivity.getString(R.string.more_setting2));
            flBrushingGuide.setVisibility(View.GONE);
            flPreventSplashing.setVisibility(View.GONE);
            flVoiceGuide.setVisibility(View.GONE);
            flEncyclopediaOfTeeth.setVisibility(View.GONE);
            flAreaAlert.setVisibility(View.GONE);
            flAutoShutdown.setVisibility(View.VISIBLE);
            flToothInfo.setVisibility(View.GONE);

            tvAutoShutdownDesc.setText(mActivity.getString(R.string.correct_auto_shutdown_desc));
        } else {
            // For other types, the guide, splash and voice rows are hidden when
            // BrushUtils.supportsFacialMode returns true for the device's current mode.
            if (BrushUtils.supportsFacialMode(deviceInfo, deviceInfo.getNowDeviceMode())) {
                flBrushingGuide.setVisibility(View.GONE);
                flPreventSplashing.setVisibility(View.GONE);
                flVoiceGuide.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_voice_guide:
                // Voice guidance is stored, broadcast with its new value and saved through the
                // presenter; nothing is sent over BLE.
                deviceInfo.setIsVoiceGuidance(isChecked ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.CHANGE_GUIDE_VOICE, isChecked));
                mvpPresenter.updateBrushingSetting(deviceInfo);
                break;
            case R.id.cb_brushing_guide:
                deviceInfo.setIsBrushingGuide(isChecked ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.BRUSHING_GUIDE_SETTING, isChecked));
                // Any change to the guide box, on or off, clears voice guidance, and the voice box
                // stays usable only while the guide is on. For example, turning the guide off
                // leaves voice unchecked and disabled.
                if (cbVoiceGuide.isChecked()) {
                    cbVoiceGuide.setChecked(false);
                }
                cbVoiceGuide.setEnabled(isChecked);
                mvpPresenter.updateBrushingSetting(deviceInfo);
                break;
            case R.id.cb_auto_shutdown:
                // The three device-side settings store the new flag in deviceInfo first and then
                // write the command; the result shows up later as a toast from ResponseCallback.
                deviceInfo.setIsAutomaticShutdown(isChecked ? 1 : 0);
                setAutoShutdown(isChecked);
                break;
            case R.id.cb_area_alert:
                deviceInfo.setIsPartitionReminder(isChecked ? 1 : 0);
                setAreaAlert(isChecked);
                break;
            case R.id.cb_prevent_splashing:
                deviceInfo.setIsPreventSplashing(isChecked ? 1 : 0);
                setPreventSplashing(isChecked);
                break;
            case R.id.cb_brushing_mirror:
                // Mirror only changes the local flag and reports success right away, with no
                // device command or presenter call.
                deviceInfo.setIsMirror(isChecked ? 1 : 0);
                Toast.makeText(mActivity, mActivity.getString(R.string.setting_success), Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the callback from every MAC it was registered under, not just this device.
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(callBack);
    }

    @Override
    public void onTitleLeftClick(View v) {
        mActivity.finish();
    }

    @OnClick({R.id.fl_tooth_info, R.id.fl_encyclopedia_of_teeth, R.id.fl_use_method, R.id.fl_common_question})
    public void onViewClicked(View view) {
        if (ClickUtils.isValidClick(view)) {
            if (view.getId() == R.id.fl_use_method) {
                if ("RMST202006".equals(productType)) {
                    // RMST202006 opens web page type 6 with its own title; other types open type 3
                    // with no title.
                    ActivityJumper.from(getActivity()).setTargetClassWithExtra(WebFragment.class).withInt("type", 6).withString("title", "使用方法").start();
                } else {
                    ActivityJumper.from(getActivity()).setTargetClassWithExtra(WebFragment.class).withInt("type", 3).start();
                }
            } else if (view.getId() == R.id.fl_common_question) {
                // Common questions exist as web page type 7 only for RMST202006; other types get
                // the coming-soon toast.
                if ("RMST202006".equals(productType)) {
                    ActivityJumper.from(getActivity()).setTargetClassWithExtra(WebFragment.class).withInt("type", 7).withString("title", "常见问题").start();
                } else {
                    Toast.makeText(mActivity, mActivity.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                }
            } else if (view.getId() == R.id.fl_encyclopedia_of_teeth) {
                ActivityJumper.from(mActivity).setTargetClassWithExtra(TeethBaiKeFragment.class)
                        .withString("macAddress", deviceInfo.getDeviceMac()).start();
            } else if (view.getId() == R.id.fl_tooth_info) {
                ActivityJumper.from(mActivity).setTargetClassWithExtra(ToothInfoFragment.class)
                        .withString("macAddress", deviceInfo.getDeviceMac()).start();
            }
        }
    }

    @Override
    public MoreSettingPresenter createPresenter() {
        return new MoreSettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_more_setting;
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    /**
     * Used only when initEvent found the device not owned or not connected. Not owned shows the
     * no-belong dialog; owned but with connect status other than 2 shows a toast; owned and
     * connected since then does nothing.
     */
    private View.OnClickListener onClickListener = view -> {
        if (deviceInfo.getBindingState() != 4) {
            BrushingUtils.showNoBelongDialog(mActivity);
        } else if (BleManager.getInstance().getClient().getConnectStatus(deviceInfo.getDeviceMac()) != 2) {
            Toast.makeText(mActivity, R.string.device_unconnecting, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Turns the device's echoed setting replies into toasts; onReceive2 is left empty.
     */
    private class ResponseCallback implements DataListener {

        @Override
        public void onReceive2(byte[] value, String hexValue) {

        }

        @Override
        public void onNotify(byte[] value, String hexValue) {
            int resultCode;
            // Each code comes from an exact hex match. Replies ending in 00 map to 0–2 and show
            // failure; the same replies ending in 01 map to 3–5 and show success. For example,
            // "04100101" gives 4, a success toast for auto shutdown. Any other value gives -1 and
            // shows nothing.
            switch (hexValue) {
                case "04090100":
                    resultCode = 0;
                    break;
                case "04110100":
                    resultCode = 2;
                    break;
                case "04100100":
                    resultCode = 1;
                    break;
                case "04090101":
                    resultCode = 3;
                    break;
                case "04110101":
                    resultCode = 5;
                    break;
                case "04100101":
                    resultCode = 4;
                    break;
                default:
                    resultCode = -1;
                    break;
            }

            if (resultCode == 0 || resultCode == 1 || resultCode == 2) {
                Toast.makeText(mActivity, getString(R.string.setting_failure), Toast.LENGTH_LONG).show();
            } else if (resultCode == 3 || resultCode == 4 || resultCode == 5) {
                Toast.makeText(mActivity, mActivity.getString(R.string.setting_success), Toast.LENGTH_LONG).show();
            }
        }
    }
}
