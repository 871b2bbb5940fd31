/*
 * Shows the brushing modes of one device as a vertical list of DeviceModeItem rows. The user can
 * pick a mode or change a mode's strength, and each change goes to the device through
 * BrushUtils.sendModeCommand. initParam finds the device by the macAddress argument and initData
 * builds one row per DeviceModel, so initParam must run first. Rows are kept both in llContainer
 * and in deviceModeItems, which the row click uses to deselect the others. Event bus messages,
 * handled on the main thread, either close the screen, possibly opening ChildrenActivity first, or
 * rebuild the list.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.dialog.ModelSelectDialog;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.valdemex.nursing.ui.widget.DeviceModeItem;
import com.dornemex.base.jump.ActivityJumper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：刷牙模式
 */
public class BrushingModelFragment extends ValdemexBaseFragment {
    private DeviceInfo deviceInfo;
    private String type;
    /**
     * Rows in the same order as llContainer's children and the device's mode list. The list is
     * cleared before each rebuild and on destroy.
     */
    private List<DeviceModeItem> deviceModeItems=new ArrayList<>();
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @Override
    public int getLayoutId() {
        return R.layout.layout_brushing_model;
    }
    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.brushing_mode2);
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
    public int getTitleTypeFace() {
        return 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            // For this one device type the ChildrenActivity screen is opened with the same MAC
            // before this screen closes. Any other type just closes.
            if(type.equals("Hi-RMST202105-121IU000001")){
                ActivityJumper.from(mActivity).setTargetClass(ChildrenActivity.class)
                        .withString("macAddress",deviceInfo.getDeviceMac())
                        .start();
                mActivity.finish();
            }else{
                mActivity.finish();
            }
        } else if (event.getEventType() == EventType.UPDATE_BRUSHING_MODE) {
            // initData only appends, so the list and the container are emptied first to avoid
            // duplicate rows.
            deviceModeItems.clear();
            llContainer.removeAllViews();
            initData();
        }
    }
    @Override
    protected void initData() {
        int nowMode=deviceInfo.getNowDeviceMode();
        List<DeviceModel> models= deviceInfo.getDeviceModes();
        for (int i = 0; i < models.size(); i++) {
            final DeviceModel deviceModel = models.get(i);
            int mode=deviceModel.getMode();
            DeviceModeItem item=new DeviceModeItem(mActivity);
            // The row's position, not the object, identifies it when the other rows are
            // deselected.
            item.setIndex(i);
            item.setModel(BrushUtils.getModeName(mActivity,mode));
            item.setStrengthLevel(BrushingUtils.getStrengthText(deviceModel.getStrength()));
            // A row starts selected when its mode equals the device's current mode. If two models
            // share that mode, both start selected.
            item.setModelState(nowMode==deviceModel.getMode());
            /* 强度设置*/
            item.setStrengthClickListener(v -> {
                // 未绑定设备
                if(deviceInfo.getBindingState() != 4){
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                // Reached only when the binding state is 4. The current option is found by
                // matching the strength text. indexOf gives -1 when that text is not among the
                // options, and that value goes to the dialog as is.
                List<String> strengthOptions = AppState.getInstance().getStrengthOptions();
                int currentPosition = strengthOptions.indexOf(BrushingUtils.getStrengthText(deviceModel.getStrength()));
                ModelSelectDialog dialog = new ModelSelectDialog(mActivity, mActivity.getString( R.string.brushing_strength), currentPosition, strengthOptions);
                dialog.setOnModelSelectListener(position -> {
                    item.setStrengthLevel(strengthOptions.get(position));
                    // The chosen list position is stored directly as the strength, so picking
                    // position 2 stores strength 2. The options list order must line up with the
                    // strength values.
                    deviceModel.setStrength(position);
                    // 发送命令
                    BrushUtils.sendModeCommand(deviceInfo, deviceModel);
                });
                dialog.show();
            });
            /* 切换模式*/
            item.setItemClickListener(v -> {
                // 未绑定设备
                if(deviceInfo.getBindingState() != 4){
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                // The selection changes on screen before the command is sent. Every other row is
                // switched off by comparing indices.
                item.setModelState(true);
                for (int i1 = 0; i1 < deviceModeItems.size(); i1++) {
                    if(item.getIndex()!=deviceModeItems.get(i1).getIndex())
                        deviceModeItems.get(i1).setModelState(false);
                }
                // 发送命令
                BrushUtils.sendModeCommand(deviceInfo, deviceModel);
            });
            // Each row goes into both the list and the container so the two stay in step.
            deviceModeItems.add(item);
            llContainer.addView(item);
        }
    }

    @Override
    protected void initParam() {
        Bundle data = getArguments();
        if (data != null) {
            String mac = data.getString("macAddress");
            DeviceInfo info = AppState.getInstance().findDeviceByMac(mac);
            // Without arguments, deviceInfo and type stay null.
            this.deviceInfo = info;
            type=deviceInfo.getDeviceType();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the references to the row views once the fragment is destroyed.
        deviceModeItems.clear();
    }
}
