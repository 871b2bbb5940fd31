/*
 * Shows the live countdown of a correction session for one device, found through the "macAddress"
 * argument. initView starts a PauseCountdown session, with this fragment as listener, when the
 * device's current mode is among its listed modes. updateCountdown then fills in the mode label,
 * minutes, seconds, ring and pause prompt. onDestroyView removes the listener. Back is consumed
 * while ToothHomeFragment's floating layout is visible, by posting HIDDEN_CORRECTION_GUIDE.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.CountdownState;
import com.valdemex.nursing.device.brush.PauseCountdown;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.presenter.CorrectionGuidePresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.RemainTimeCircle;

import org.greenrobot.eventbus.EventBus;

public class CorrectionGuideFragment extends ValdemexBaseFragment<CorrectionGuidePresenter> implements PauseCountdown.PauseCountdownListener, CorrectionGuidePresenter.CorrectionGuideView {

    @BindView(R.id.tv_remain_min)
    TextView tvRemainMin;
    @BindView(R.id.tv_remain_sec)
    TextView tvRemainSec;
    @BindView(R.id.tv_work_mode)
    TextView tvWorkMode;
    @BindView(R.id.tv_work_prompt)
    TextView tvWorkPrompt;
    @BindView(R.id.rtc_remaining_time)
    RemainTimeCircle rtcRemainingTime;
    /**
     * Found by tag in initView; onBackPressed reads its floating layout.
     */
    private ToothHomeFragment toothHomeFragment;
    private DeviceInfo deviceInfo;

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    @Override
    protected void initEvent() {
        // Every touch on the root is consumed, so none reaches views beneath this layer. The
        // performClick on ACTION_UP keeps the touch handler reporting clicks for accessibility.
        mRootView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            return true;
        });
    }

    @Override
    protected void initParam() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // deviceInfo comes only from this argument; initView, updateCountdown and
            // updateRectifyModel all read it.
            deviceInfo = AppState.getInstance().findDeviceByMac(arguments.getString("macAddress"));
        }
    }

    @Override
    protected void initView() {
        toothHomeFragment = (ToothHomeFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ToothHomeFragment");
        // The loop only checks that the current mode appears among the device's modes. A match
        // starts the session once and stops the loop; no match starts nothing.
        for (DeviceModel deviceModel : deviceInfo.getDeviceModes()) {
            if (deviceInfo.getNowDeviceMode() == deviceModel.getMode()) {
                updateRectifyModel();
                break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the back press was handled; false lets normal back
        // handling run.
        if (toothHomeFragment.flFloating.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new BusEvent<>(EventType.HIDDEN_CORRECTION_GUIDE));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Drops this fragment from PauseCountdown's listeners before its views go away.
        PauseCountdown.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void updateCountdown(CountdownState state) {
        // Callbacks that arrive while the fragment is not added are ignored.
        if (!isAdded()) return;

        // Modes 16 and 18 fix the ring total at 20 * 60 = 1200 seconds, while mode 17 and any
        // other mode keep the state's own total. For example, 600 seconds left in mode 16 draws
        // the ring as 600 of 1200. Only modes 16 to 18 set the mode label.
        int totalSeconds = state.getTotalDuration();
        switch(deviceInfo.getNowDeviceMode()){
            case 16:
                tvWorkMode.setText("标准模式");
                totalSeconds = 20 * 60;
                break;
            case 17:
                tvWorkMode.setText("快速模式");
                break;
            case 18:
                tvWorkMode.setText("变频模式");
                totalSeconds = 20 * 60;
                break;
        }

        tvRemainMin.setText(state.getMinutes());
        tvRemainSec.setText(state.getSeconds());

        rtcRemainingTime.setRemainTime(state.getRemainSeconds(), totalSeconds);
        // Pause state 0 and STATE_PAUSED each choose a prompt; any other state leaves the previous
        // prompt in place.
        if (state.getPauseState() == 0) {
            tvWorkPrompt.setText(R.string.intrafraction);
        } else if (state.getPauseState() == PauseCountdown.STATE_PAUSED) {
            tvWorkPrompt.setText(R.string.suspended);
        }

    }

    /**
     * Public, so code beyond initView can call it. It opens a PauseCountdown session for this
     * device's MAC with this fragment as the listener.
     */
    public void updateRectifyModel() {
        PauseCountdown.getInstance().initSession(deviceInfo.getDeviceMac(), this);
    }


    @Override
    public CorrectionGuidePresenter createPresenter() {
        return new CorrectionGuidePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_correction_guide;
    }

}
