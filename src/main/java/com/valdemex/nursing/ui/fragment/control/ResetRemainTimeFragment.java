/*
 * Shows how many days a brush head has left and lets the user reset that count. The figure comes
 * from the DeviceInfo found by MAC address in initParam. With a non-negative brushing count it is
 * half of what remains of 180 brushings; otherwise it is measured from a stored reset timestamp
 * over a 90-day span. A reset asks for confirmation, writes a seven-byte frame over Bluetooth and
 * asks the presenter to reset by device id, and resetCompleted(), the view callback, then zeroes
 * the count, redraws and posts RESET_BRUSHING_COUNT. A Bluetooth listener registered in initEvent
 * records the reset time locally when a reply with one particular key arrives, and onDestroy
 * removes it.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.ResetRemainTimePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.ChildrenActivity;
import com.valdemex.nursing.ui.widget.RemainTimeOval;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.bluetooth.DataListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 剩余刷头时刻页面
 */
public class ResetRemainTimeFragment extends ValdemexBaseFragment<ResetRemainTimePresenter> implements ResetRemainTimePresenter.ResetRemainTimeView {
    @BindView(R.id.tv_remain_day)
    TextView tvRemainDay;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.rto_remaining_time)
    RemainTimeOval rtoRemainingTime;
    @BindView(R.id.tv_reset_time)
    TextView tvResetTime;

    /**
     * Looked up in initParam; the other methods read it without a null check, so the screen needs
     * arguments carrying the MAC of a known device.
     */
    private DeviceInfo deviceInfo;
    private String macAddress;
    /**
     * Device type string, compared in handleStateChange to choose where the brushing-guide event
     * leads.
     */
    private String mType;

    @Override
    public String getTitleText() {
        return mActivity.getString(R.string.brush_head_remaining_time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChange(BusEvent event) {
        // Both branches finish this screen; only the one listed device type first opens
        // ChildrenActivity with the MAC.
        if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            //打开刷牙指导的消息
            if (mType.equals("Hi-RMST202105-121IU000001")) {
                ActivityJumper.from(mActivity)
                        .setTargetClass(ChildrenActivity.class)
                        .withString("macAddress", macAddress)
                        .start();
                mActivity.finish();

            } else {
                mActivity.finish();
            }
        }
    }

    @Override
    protected void initData() {
        showRemainValue();
    }

    @Override
    public void initEvent() {
        myCommandCallback = new CommandCallback();
        // Keyed by the device MAC, so only notifications for this brush reach the callback;
        // onDestroy removes it.
        BleManager.getInstance().getNotifyRegistry().addListener(deviceInfo.getDeviceMac(), myCommandCallback);
    }

    @Override
    protected void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String macAddress = arguments.getString("macAddress");
            // The MAC from the arguments is used only for this lookup; the field is then set from
            // the device record itself.
            deviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
            mType = deviceInfo.getDeviceType();
            this.macAddress = deviceInfo.getDeviceMac();
        }
    }

    @Override
    protected void initView() {
        //绑定状态不为4时隐藏重置按钮
        if (deviceInfo.getBindingState() != 4) {
            tvResetTime.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTitleLeftClick(View view) {
        mActivity.finish();
    }

    @Override
    public void resetCompleted() { //重置时间的回调
        //刷新UI
        deviceInfo.setRecordTotalCount(0);
        showRemainValue();
        //发送消息通知刷牙刷新刷牙次数
        EventBus.getDefault().post(new BusEvent<>(EventType.RESET_BRUSHING_COUNT));
        show(mActivity.getString(R.string.time_reset_success));
    }

    /**
     * 收到蓝牙回复后记录本地的重置时间
     */
    private CommandCallback myCommandCallback;

    private class CommandCallback implements DataListener {

        @Override
        public void onReceive2(byte[] data, String key) {

        }

        @Override
        public void onNotify(byte[] data, String key) {
            // Only a notification with this exact key is acted on; its payload is ignored and the
            // phone's own clock is used.
            if ("040a0101".equals(key)) {
                long l = System.currentTimeMillis();
                // Stored as decimal seconds minus the same offset that resetRemainTime sends,
                // which is the form the timestamp branch of showRemainValue parses back with
                // Long.parseLong.
                deviceInfo.setRemainTime(String.valueOf((l / 1000) - 946656000));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed from every MAC so the callback, which writes to this fragment's deviceInfo,
        // stops receiving once the screen is gone.
        BleManager.getInstance().getNotifyRegistry().removeListenerFromAll(myCommandCallback);
    }

    /**
     * 重置剩余时间
     */
    private void clickRemain() {
        // Only a connected brush can take the reset frame, so otherwise just a toast is shown and
        // no dialog opens.
        if (BleManager.getInstance().getConnectionManager().isConnected(macAddress)) {
            //弹框
            SafeDialogClickListener confirmListener = SafeDialogClickListener
                    .wrap((dialog, which) -> {
                        resetRemainTime();
                    });
            AlertDialog dialogl = new AlertDialog.Builder(mActivity)
                    .setMessage(mActivity.getString(R.string.confirm_replace_brush_head))
                    .setNegativeButton(mActivity.getString(R.string.cancel), null)
                    .setPositiveButton(mActivity.getString(R.string.determin), confirmListener)
                    .create();
            confirmListener.bindToDialog(dialogl);
            dialogl.show();
        } else {
            show(mActivity.getString(R.string.device_not_connected));
        }
    }

    private void resetRemainTime() {
        long l = System.currentTimeMillis();
        // Seconds now minus the fixed offset, cast to int, split into four bytes by
        // ByteUtils.intToBytesLE.
        byte[] bytes = ByteUtils.intToBytesLE((int) ((l / 1000) - 946656000));
        // Three fixed leading bytes followed by those four, seven bytes in all.
        byte[] time_bytes = new byte[]{0x07, 0x0a, 0x01,
                bytes[0], bytes[1], bytes[2], bytes[3]};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), time_bytes);
        // The presenter is asked right after the write, without waiting for any reply from the
        // brush.
        mvpPresenter.resetRemainTime(deviceInfo.getDeviceId());
    }

    private void show(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 展示刷头剩余天数
     */
    private void showRemainValue() {
        //先判断有无刷牙次数
        float remainDay = 0;
        // Any count of 0 or more uses the count branch; a negative count means the stored
        // timestamp is used instead.
        if (deviceInfo.getRecordTotalCount() >= 0) {//如果有刷牙次数
            // Each day is taken as two brushings out of 180: count 40 gives (180 - 40) / 2 = 70,
            // count 41 gives 69.5, and counts over 180 go below zero and are clamped to 0.
            float v = (180 - deviceInfo.getRecordTotalCount()) / 2f;
            if (v < 0) {
                v = 0;
            }
            remainDay = v;
            // setProgress is given an int, so 69.5 becomes progress 69 while the text still shows
            // the formatted 69.5.
            rtoRemainingTime.setProgress((int) Double.parseDouble(String.valueOf(v)));
            tvRemainDay.setText(BrushingUtils.formatFloat(remainDay));
        } else {
            long currentTime = System.currentTimeMillis();
            currentTime = currentTime / 1000;
            // 7776000 s is 90 days of 86400 s. Elapsed seconds are now minus the offset minus the
            // stored reset value; with 10 days elapsed, (7776000 - 864000) / 86400 = 80. The
            // division is on ints, so partial days are dropped.
            remainDay = (int) (7776000L - ((int) currentTime - 946656000 - Long.parseLong(deviceInfo.getRemainTime()))) / 86400;
            // Right after a reset the result is 90, which is shown as 89; a reset more than 90
            // days ago goes negative and shows 0.
            if (remainDay >= 90) {
                remainDay = 89;
            } else if (remainDay < 0) {
                remainDay = 0;
            }
            rtoRemainingTime.setProgress((int) Double.parseDouble(String.valueOf(remainDay)));
            tvRemainDay.setText(String.valueOf(remainDay));
        }
        // Seven days or fewer turns the ring and both texts red; more days (as after a reset)
        // restore the ring's default colour and black text.
        if (remainDay <= 7) {
            rtoRemainingTime.setPcColor(Color.RED);
            tvRemainDay.setTextColor(Color.RED);
            tvDay.setTextColor(Color.RED);
        } else {
            rtoRemainingTime.setPcColor(Color.parseColor("#6885F6"));
            tvRemainDay.setTextColor(Color.BLACK);
            tvDay.setTextColor(Color.BLACK);
        }
    }


    @Override
    public ResetRemainTimePresenter createPresenter() {
        return new ResetRemainTimePresenter(this);
    }

    @Override
    public int getLeftImg() {
        return R.drawable.return_bg_press;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_reset_remain_time;
    }

    @Override
    public int getTitleType() {
        return 1;
    }

    @Override
    public int getTitleTypeFace() {
        return 1;
    }

    @OnClick(R.id.tv_reset_time)
    public void onViewClicked() {
        clickRemain();
    }
}
