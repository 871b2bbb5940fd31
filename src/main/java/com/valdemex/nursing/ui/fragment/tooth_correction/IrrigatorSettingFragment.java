/*
 * Shows the irrigator's settings screen for one device, found in AppState by the macAddress
 * argument. The two guide checkboxes start from the device's stored flags. When the device's
 * binding state is 4 and its BLE link is connected, toggling a box writes the flag back into
 * DeviceInfo, broadcasts the new value on EventBus and hands the device to the presenter to save.
 * Row clicks launch other screens, and an OPEN_BRUSHING_GUIDE bus event closes the host activity.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.MoreSettingPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.ToothInfoFragment;
import com.valdemex.nursing.ui.fragment.other.TeethBaiKeFragment;
import com.valdemex.nursing.ui.widget._CheckBox;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 冲牙器设置
 */
public class IrrigatorSettingFragment extends ValdemexBaseFragment<MoreSettingPresenter>
        implements
        CompoundButton.OnCheckedChangeListener,
        MoreSettingPresenter.MoreSettingView {
    @BindView(R.id.fl_brushing_guide)
    FlexLayout brushGuide;
    @BindView(R.id.cb_brushing_guide)
    _CheckBox cbBrushGuide;
    @BindView(R.id.fl_voice_guide)
    FlexLayout voiceguide;
    @BindView(R.id.cb_voice_guide)
    _CheckBox cbVoiceGuide;
    @BindView(R.id.fl_tooth_info)
    FlexLayout flToothInfo;
    @BindView(R.id.fl_encyclopedia_of_teeth)
    FlexLayout flEncyTeeth;
    @BindView(R.id.fl_use_method)
    FlexLayout flUseMethod;
    @BindView(R.id.fl_use_help)
    FlexLayout flUseHelp;
    /**
     * Device record looked up in initParam and read by initEvent, initView, onCheckedChanged and
     * the tooth-info click, so it must be resolved before those run; it stays null when no
     * arguments were passed.
     */
    private DeviceInfo mDeviceInfo;

    @Override
    public MoreSettingPresenter createPresenter() {
        return new MoreSettingPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_irrigator_setting;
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
    public String getTitleText() {
        return mActivity.getString(R.string.more_settings);
    }

    /**
     * Delivered on the main thread. Other event types are ignored, and OPEN_BRUSHING_GUIDE
     * finishes the whole host activity rather than only this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        }
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The same "macAddress" key is written by the tooth-info click below, so screens can
            // pass one device between them by its MAC.
            String macAddress = bundle.getString("macAddress");
            mDeviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Listeners are attached only when both conditions hold: binding state equals 4 and the
        // BLE client reports STATE_CONNECTED for this MAC. Otherwise the boxes get
        // setOnlyHandleClick(true) and this fragment's onCheckedChanged is never registered for
        // them.
        if (mDeviceInfo.getBindingState() == 4 && BleManager.getInstance().getClient().getConnectStatus(mDeviceInfo.getDeviceMac()) == BluetoothProfile.STATE_CONNECTED) {
            cbBrushGuide.setOnCheckedChangeListener(this);
            cbVoiceGuide.setOnCheckedChangeListener(this);
        } else {
            cbBrushGuide.setOnlyHandleClick(true);
            cbVoiceGuide.setOnlyHandleClick(true);
        }

    }

    @Override
    protected void initView() {
        super.initView();
        // The boxes mirror whatever DeviceInfo holds, including when the device is not connected.
        cbVoiceGuide.setChecked(mDeviceInfo.isVoiceGuidance());
        cbBrushGuide.setChecked(mDeviceInfo.isBrushingGuide());
    }

    /**
     * Each toggle keeps the same order: set the in-memory flag to 1 or 0, post the boolean on
     * EventBus for other subscribers, then pass the updated DeviceInfo to the presenter so it sees
     * the new value. For example, unchecking voice guide stores 0, posts CHANGE_GUIDE_VOICE with
     * false, and calls updateBrushingSetting; both boxes use that same presenter call.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_brushing_guide:
                mDeviceInfo.setIsBrushingGuide(isChecked ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.BRUSHING_GUIDE_SETTING, isChecked));
                mvpPresenter.updateBrushingSetting(mDeviceInfo);
                break;
            case R.id.cb_voice_guide:
                mDeviceInfo.setIsVoiceGuidance(isChecked ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.CHANGE_GUIDE_VOICE, isChecked));
                mvpPresenter.updateBrushingSetting(mDeviceInfo);
                break;
        }
    }

    @Override
    public void onTitleLeftClick(View v) {
        // The back arrow closes the host activity, not just this fragment.
        mActivity.finish();
    }

    /**
     * Debounced row clicks arrive here through the binding class. The encyclopedia row opens
     * TeethBaiKeFragment with no extras; the tooth-info row passes this device's MAC so
     * ToothInfoFragment can look up the same device.
     */
    @OnClick({
            R.id.fl_encyclopedia_of_teeth,
            R.id.fl_tooth_info,
            R.id.fl_use_method,
            R.id.fl_use_help
    })
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.fl_encyclopedia_of_teeth:
                ActivityJumper
                        .from(mActivity)
                        .setTargetClassWithExtra(TeethBaiKeFragment.class)
                        .start();
                break;
            case R.id.fl_tooth_info:
                ActivityJumper.from(mActivity)
                        .withString("macAddress", mDeviceInfo.getDeviceMac())
                        .setTargetClassWithExtra(ToothInfoFragment.class)
                        .start();
                break;
        }
    }

}
