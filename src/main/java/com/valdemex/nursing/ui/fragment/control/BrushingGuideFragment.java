/*
 * Shows a toothbrush guide in one of two modes, chosen by the isPlayGuide argument: a settings
 * view where the user picks brushing area, duration and voice guidance, or a live session view
 * driven by the device's reported use time. In a session, brushingInit may defer doBrushing for
 * the splash-prevention delay. doBrushing then sets up the BrushTimer singleton for voice prompts
 * and starts BrushingTimeView, whose AreaListener callbacks move the finger icons and restart the
 * area flash. The nested handler loops a fade-in and hide cycle on the overlay image of
 * currAreaIndex, reaching the fragment's views through a weak reference. Settings changes are
 * saved into the shared DeviceInfo and announced on EventBus, a duration change is also written to
 * the brush over Bluetooth, and doBrushingGuideRelease runs before a session restarts so the
 * previous delayed start, timer and flash loop are stopped.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.media.BrushTimer;
import com.valdemex.nursing.media.VoicePlayer;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.HexUtils;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.dialog.ModelSelectDialog;
import com.valdemex.nursing.ui.widget.BrushingTimeView;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.NavigationBarUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrushingGuideFragment extends ValdemexBaseFragment {
    /**
     * Handler message that dims the current area's base image and fades in its overlay; when the
     * fade ends the handler sends SHOW_BOTTOM_BRUSHING.
     */
    private static final int ALPHA_YELLOW_BRUSHING = 0;
    /**
     * Handler message that hides all four overlays and queues ALPHA_YELLOW_BRUSHING again after
     * 500 ms, so one flash cycle lasts about 1.5 s (1000 ms fade plus 500 ms pause).
     */
    private static final int SHOW_BOTTOM_BRUSHING = 1;
    @BindView(R.id.btv_brushing_time)
    BrushingTimeView btvBrushingTime;
    @BindView(R.id.iv_brush_area)
    ImageView ivBrushArea;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_curr_area_top)
    ImageView ivCurrAreaTop;
    @BindView(R.id.iv_bottom_left)
    ImageView ivBottomLeft;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.iv_bottom_right)
    ImageView ivBottomRight;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.iv_bottom_left2)
    ImageView ivBottomLeft2;
    @BindView(R.id.iv_top_left2)
    ImageView ivTopLeft2;
    @BindView(R.id.iv_bottom_right2)
    ImageView ivBottomRight2;
    @BindView(R.id.iv_top_right2)
    ImageView ivTopRight2;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_curr_area_top)
    TextView tvCurrAreaTop;
    @BindView(R.id.tv_curr_area_bottom)
    TextView tvCurrAreaBottom;
    @BindView(R.id.iv_curr_area_bottom)
    ImageView ivCurrAreaBottom;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_brush_duration)
    ImageView ivBrushDuration;
    @BindView(R.id.iv_brush_sound)
    ImageView ivBrushSound;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_brushing_alert)
    TextView tvBrushingAlert;
    @BindView(R.id.fl_brush_duration)
    FlexLayout flBrushDuration;
    @BindView(R.id.fl_brush_area)
    FlexLayout flBrushArea;
    @BindView(R.id.fl_brush_sound)
    FlexLayout flBrushSound;
    @BindView(R.id.tv_update_alert)
    TextView tvUpdateAlert;
    /**
     * Settings and live state of the brush: area, duration index, voice flag, splash-prevention
     * delay, automatic shutdown and use time in seconds; the area, duration and voice handlers
     * write their changes back into this shared object.
     */
    private DeviceInfo deviceInfo;
    private String mDeviceType;
    /**
     * True right after updateBrushingModel; it makes brushingInit skip the splash-prevention wait,
     * is passed to startSessionMinutes, and is cleared at the end of doBrushing.
     */
    private boolean isSwitchMode;
    @BindView(R.id.tv_sound_control)
    TextView tvSoundControl;
    @BindView(R.id.tv_brushing_scale)
    TextView tvBrushingScale;
    @BindView(R.id.s_space)
    Space sSpace;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.tv_curr_duration)
    TextView tvCurrDuration;
    @BindView(R.id.tv_minute_txt)
    TextView tvMinuteTxt;
    @BindView(R.id.tv_duration_txt)
    TextView tvDurationTxt;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    /**
     * Set from the fragment arguments; true selects the live session layout and the
     * shrink-to-corner back behaviour, false the settings layout.
     */
    private boolean isPlayGuide;
    /**
     * Starting area (0 to 3) chosen by the user; it also indexes getDirectionOptions and selects
     * the line placement in updateLine.
     */
    private int areaIndex = 0;
    /**
     * Area the timer view currently reports; BrushingGuideHandler reads it to pick which overlay
     * to flash.
     */
    private int currAreaIndex = 0;
    /**
     * Index into the time options; BrushingUtils.toDeviceCode turns it into the value that is
     * multiplied by 60 wherever seconds are needed.
     */
    private int durationIndex;
    /**
     * True while the root view is shrunk by go2Back; a tap on the root view clears it again.
     */
    private boolean isBack;
    /**
     * Marks that a full pass over the areas is done, either because the use time reached the total
     * duration or because onCompleted looped the session; it is passed to
     * BrushUtils.updateAreaIndicators.
     */
    private boolean isRepeatBrushing;
    private boolean isVoiceGuide;
    private BrushingGuideHandler brushingGuideHandler;
    /**
     * Elapsed brushing seconds used to resume the session; reduced by the splash-prevention delay
     * before the area and prompt are computed.
     */
    private int useTime;
    /**
     * Posted on the root view by brushingInit and removed in doBrushingGuideRelease, so a pending
     * delayed start does not fire after the session is released.
     */
    private Runnable splashProofRunnable = () -> doBrushing();
    /**
     * Found by tag in initParam; its container position and height give the y target in
     * getMoveDistanceY.
     */
    private BrushingHomeFragment brushingHomeFragment;

    /**
     * Defers the session start while the brush is still inside its splash-prevention delay: with a
     * delay of 5 and a use time of 2, doBrushing runs after (5 - 2) * 1000 = 3000 ms. The wait is
     * skipped when isSwitchMode is set or the delay has already passed.
     */
    private void brushingInit() {
        if (deviceInfo.isPreventSplashing() && !isSwitchMode) {
            if (deviceInfo.getUseTime() < deviceInfo.getIsPreventSplashing()) {
                mRootView.postDelayed(splashProofRunnable, (deviceInfo.getIsPreventSplashing() - deviceInfo.getUseTime()) * 1000);
                return;
            }
        }
        doBrushing();
    }

    /**
     * Sets the sound label and both sound icons to the given state; it only updates the views and
     * does not mute or unmute VoicePlayer.
     */
    private void controlSound(boolean isVoiceGuide) {
        if (isVoiceGuide) {
            tvSound.setText(mActivity.getString(R.string.enabled));
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_open_sound), null, null);
            ivBrushSound.setImageResource(R.mipmap.icon_open_sound);
        } else {
            tvSound.setText(mActivity.getString(R.string.disenabled));
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_close_sound), null, null);
            ivBrushSound.setImageResource(R.mipmap.icon_close_sound);
        }
    }

    /**
     * Starts the BrushTimer prompts and the BrushingTimeView countdown from the device's use time,
     * so a session already running on the brush resumes at the matching point.
     */
    private void doBrushing() {
        //根据使用时间，确定点亮那个区域，并且播放
        useTime = deviceInfo.getUseTime();
        // A use time of 0 means a fresh session: prompts start at the first period of the chosen
        // area.
        if (useTime == 0) {
            BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
            BrushTimer.getInstance().playCurrentPeriod();
        } else if (useTime > 0) {
            //判断是否已经刷牙完毕
            if (useTime >= BrushingUtils.toDeviceCode(durationIndex) * 60) {
                // A use time at or past the full duration, e.g. 120 s for a value of 2, means at
                // least one pass is done, so the indicators are drawn as a repeat.
                isRepeatBrushing = true;
            }
            // Still inside the splash-prevention delay: the session is treated as a fresh start
            // and the stored use time is zeroed too.
            if (deviceInfo.isPreventSplashing() && useTime < deviceInfo.getIsPreventSplashing()) {
                useTime = 0;
                deviceInfo.setUseTime(0);
                BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
                BrushTimer.getInstance().playCurrentPeriod();
            } else {
                // Only time after the splash-prevention delay counts as brushing, e.g. a use time
                // of 50 with a delay of 5 leaves 45 s.
                useTime = useTime - deviceInfo.getIsPreventSplashing();
                // Each of the four areas gets a quarter of the total seconds, e.g. 2 * 60 / 4 = 30
                // s per area.
                int areaTotalTime = BrushingUtils.toDeviceCode(durationIndex) * 60 / 4;
                // This local shadows the field only inside this block: the timer is still set up
                // from the starting area, while the prompt uses the computed area.
                int areaIndex = BrushUtils.calcAreaIndex(useTime, areaTotalTime, this.areaIndex);
                int voiceIndex = BrushUtils.getVoiceRes(useTime, areaTotalTime);
                BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), this.areaIndex, durationIndex);
                BrushTimer.getInstance().playPrompt(voiceIndex, areaIndex);
            }
        }
        // Runs after every branch, and the areaIndex here is the field again. Without automatic
        // shutdown the view gets 2 instead of the chosen duration, and onCompleted restarts from
        // the starting area instead of ending.
        btvBrushingTime.startSessionMinutes(isSwitchMode, useTime, areaIndex, deviceInfo.isAutomaticShutdown() ? BrushingUtils.toDeviceCode(durationIndex) : 2, new BrushingTimeView.AreaListener() {
            @Override
            public void onAreaStart(int currAreaIndex) {
                // Areas 0 and 1 show the finger icon below (left, then right) and areas 2 and 3
                // above (right, then left), matching the overlays BrushingGuideHandler flashes.
                if (currAreaIndex == 0) {
                    tvCurrAreaTop.setVisibility(View.GONE);
                    ivCurrAreaTop.setVisibility(View.GONE);

                    tvCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setImageResource(R.mipmap.icon_left_finger);
                } else if (currAreaIndex == 1) {
                    tvCurrAreaTop.setVisibility(View.GONE);
                    ivCurrAreaTop.setVisibility(View.GONE);

                    tvCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setImageResource(R.mipmap.icon_right_finger);
                } else if (currAreaIndex == 2) {

                    tvCurrAreaTop.setVisibility(View.VISIBLE);
                    ivCurrAreaTop.setVisibility(View.VISIBLE);

                    tvCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaBottom.setVisibility(View.GONE);

                    ivCurrAreaTop.setImageResource(R.mipmap.icon_right_finger);
                } else if (currAreaIndex == 3) {
                    tvCurrAreaTop.setVisibility(View.VISIBLE);
                    ivCurrAreaTop.setVisibility(View.VISIBLE);

                    tvCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaTop.setImageResource(R.mipmap.icon_left_finger);
                }
                switchBrushingArea(currAreaIndex);
            }

            // On resume only the flash restarts; the prompt is not restarted the way onAreaStart
            // does through switchBrushingArea.
            @Override
            public void onAreaResume(int currAreaIndex) {
                playBrushingAreaFlash(currAreaIndex);
            }

            @Override
            public void onCompleted() {
                // Without automatic shutdown the session loops: prompts and timer view restart at
                // the starting area, and later passes are drawn as repeats.
                if (!deviceInfo.isAutomaticShutdown()) {
                    isRepeatBrushing = true;
                    BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
                    BrushTimer.getInstance().restartArea(areaIndex);
                    btvBrushingTime.startArea(areaIndex);
                }
            }
        });
        // Cleared so a later start that does not come from updateBrushingModel waits out the
        // splash-prevention delay again.
        isSwitchMode = false;
    }

    /**
     * Stops everything a session started: the pending delayed start, BrushTimer prompts, the timer
     * view and the flash loop. The timer view is null-checked because ButterKnife clears bound
     * views once release has called unbinder.unbind().
     */
    private void doBrushingGuideRelease() {
        mRootView.removeCallbacks(splashProofRunnable);
        BrushTimer.getInstance().stop();
        if (btvBrushingTime != null) {
            btvBrushingTime.cancelTimer();
            btvBrushingTime.reset();
        }
        if (brushingGuideHandler != null) {
            brushingGuideHandler.cancelAnimation();
        }
        // Messages are removed after the animator is cancelled, because cancelling a running
        // animator still fires onAnimationEnd, which queues SHOW_BOTTOM_BRUSHING.
        if (brushingGuideHandler != null) {
            brushingGuideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns the gap between the centre of the home fragment's container and the centre of the
     * usable screen height, which leaves out a visible navigation bar. Example: a usable height of
     * 2000 gives 1000; a container at y 1500 with height 400 has its centre at 1700; distance is
     * 1000 - 1700 = -700, so 700 is returned.
     */
    private float getMoveDistanceY() {
        int[] location = new int[2];
        brushingHomeFragment.flContainer.getLocationOnScreen(location);
        float containerHeight = brushingHomeFragment.containerHeight;
        float distance = (NavigationBarUtils.isNavBarVisible(mActivity) ? (ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavBarHeight()) : ScreenUtils.getScreenHeight()) / 2f - (location[1] + containerHeight / 2f);
        return -distance;
    }

    /**
     * Shrinks the root view to a quarter of its size, placed at x equal to a quarter of the screen
     * width and at the y from getMoveDistanceY. The animation runs only while isBack is false; a
     * tap on the root view clears it, and the method always returns true.
     */
    private boolean go2Back() {
        if (!isBack) {
            isBack = true;
            mRootView.animate().x(ScreenUtils.getScreenWidth() * 0.25f).y(getMoveDistanceY()).scaleX(0.25f).scaleY(0.25f).start();
        }
        return isBack;
    }

    /**
     * Restarts the flash for a new area. The old animator and queued messages are cleared first so
     * the previous cycle stops, then the base indicators are redrawn, all overlays hidden, and the
     * loop begins with ALPHA_YELLOW_BRUSHING.
     */
    private void playBrushingAreaFlash(int currAreaIndex) {
        this.currAreaIndex = currAreaIndex;
        brushingGuideHandler.cancelAnimation();
        brushingGuideHandler.removeCallbacksAndMessages(null);
        BrushUtils.updateAreaIndicators(isRepeatBrushing, areaIndex, this.currAreaIndex, ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight);
        ivTopLeft2.setVisibility(View.GONE);
        ivTopRight2.setVisibility(View.GONE);

        ivBottomLeft2.setVisibility(View.GONE);
        ivBottomRight2.setVisibility(View.GONE);
        brushingGuideHandler.sendEmptyMessage(ALPHA_YELLOW_BRUSHING);
    }

    /**
     * The handler is created once and reused, since doBrushingGuideRelease only clears it.
     * Settings views are hidden and session views shown before brushingInit starts the timer.
     */
    private void startBrushing() {
        if (brushingGuideHandler == null) {
            brushingGuideHandler = new BrushingGuideHandler(this);
        }
        tvBack.setVisibility(View.GONE);
        tvBrushingAlert.setVisibility(View.GONE);
        tvCurrDuration.setVisibility(View.GONE);
        tvMinuteTxt.setVisibility(View.GONE);
        tvDurationTxt.setVisibility(View.GONE);
        flBrushDuration.setVisibility(View.GONE);
        flBrushArea.setVisibility(View.GONE);
        flBrushSound.setVisibility(View.GONE);
        tvUpdateAlert.setVisibility(View.GONE);

        btvBrushingTime.setVisibility(View.VISIBLE);
        sSpace.setVisibility(View.VISIBLE);
        tvSoundControl.setVisibility(View.VISIBLE);
        tvBrushingScale.setVisibility(View.VISIBLE);
        brushingInit();
    }

    /**
     * The isDetached check keeps timer callbacks from driving the flash after the fragment is
     * detached. doBrushing has already set up the starting area's prompts, so only the other areas
     * restart their BrushTimer period here.
     */
    private void switchBrushingArea(int currAreaIndex) {
        if (!isDetached()) {
            playBrushingAreaFlash(currAreaIndex);
            if (this.currAreaIndex != areaIndex) {
                BrushTimer.getInstance().restartArea(this.currAreaIndex);
            }
        }
    }

    /**
     * Uses the direction label at areaIndex for both the alert text and the area label, then
     * redraws the pointer line.
     */
    private void updateBrushingAlert() {
        String stringArray = AppState.getInstance().getDirectionOptions().get(areaIndex);
        tvBrushingAlert.setText(getString(R.string.brushing_alert, stringArray));
        tvArea.setText(stringArray);
        vLine.setVisibility(View.VISIBLE);
        updateLine();
    }

    /**
     * 更新线的位置
     */
    private void updateLine() {
        // Posted so the alert text has been laid out and its measured height and window position
        // are valid; a top-left pivot makes rotation turn the line around its starting point.
        mRootView.post(() -> {
            vLine.setPivotX(0);
            vLine.setPivotY(0);
            int[] location = new int[2];
            tvBrushingAlert.getLocationInWindow(location);
            switch (areaIndex) {
                case 0:
                    //左侧
                    float y = location[1] + tvBrushingAlert.getMeasuredHeight() - ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.37f);
                    vLine.setY(y);
                    vLine.setRotation(150);
                    break;
                case 1:
                    y = location[1] + tvBrushingAlert.getMeasuredHeight() - ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.63f);
                    vLine.setY(y);
                    vLine.setRotation(30);
                    break;
                case 2:
                    y = location[1] + ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.63f);
                    vLine.setY(y);
                    // 330 - 360 gives -30 degrees, the upward counterpart of the 30 degrees used
                    // for area 1.
                    vLine.setRotation(330 - 360);
                    break;
                case 3:
                    y = location[1] + ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.37f);
                    vLine.setY(y);
                    vLine.setRotation(220);
                    break;
            }
        });
    }

    /**
     * Sends the duration to the brush together with the strength and revolution of its current
     * mode. If no DeviceModel matches getNowDeviceMode, strength and revolution stay 0.
     */
    private void writeModeParams(int deviceCode) {
        int deviceMode = deviceInfo.getNowDeviceMode();
        int revolution = 0;
        int strength = 0;
        for (int i = 0; i < deviceInfo.getDeviceModes().size(); i++) {
            DeviceModel deviceModel = deviceInfo.getDeviceModes().get(i);
            if (deviceModel.getMode() == deviceMode) {
                //存在，使用默认模式刷牙
                revolution = deviceModel.getRevolution();
                strength = deviceModel.getStrength();
                break;
            }
        }
        // Only the first two bytes of each HexUtils.intToBytes result are sent, so the packet
        // carries two bytes each for time and revolution.
        byte[] time = HexUtils.intToBytes(deviceCode);
        byte[] revolutionBytes = HexUtils.intToBytes(revolution);
        // Nine bytes: three fixed leading bytes, then mode and strength cut to their low 8 bits by
        // the casts, then time and revolution.
        byte[] data = new byte[]{(byte) 0x09, (byte) 0x03, (byte) 0x01, (byte) deviceMode, (byte) strength, time[0], time[1], revolutionBytes[0], revolutionBytes[1]};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), data);
    }

    /**
     * Encodes day values 0 to 6 as seven two-character flags in reverse order, so value 0 sets the
     * last slot and 6 the first. Example: {0, 2} sets slots 6 and 4, giving "00000000010001"; a
     * repeated value sets the same slot again and values outside 0 to 6 are ignored. The result is
     * the 14 character bytes of that text, not seven numeric bytes.
     */
    public byte[] getWeekbyte(int[] ints) {
        String[] targetString = new String[]{"00", "00", "00", "00", "00", "00", "00"};
        for (int i = 0; i < ints.length; i++) {
            switch (ints[i]) {
                case 0:
                    targetString[6] = "01";
                    break;
                case 1:
                    targetString[5] = "01";
                    break;
                case 2:
                    targetString[4] = "01";
                    break;
                case 3:
                    targetString[3] = "01";
                    break;
                case 4:
                    targetString[2] = "01";
                    break;
                case 5:
                    targetString[1] = "01";
                    break;
                case 6:
                    targetString[0] = "01";
                    break;
                default:
                    break;
            }
        }
        return TextUtils.join("", targetString).getBytes();

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_brushing_guide;
    }


    //音标，刷牙设置
    @OnClick({R.id.fl_brush_area, R.id.fl_brush_duration, R.id.fl_brush_sound, R.id.tv_sound_control, R.id.tv_brushing_scale, R.id.tv_back})
    public void onViewClicked(View view) {
        // Every branch needs a click that ClickUtils accepts; the three settings entries also need
        // binding state 4 and a live Bluetooth connection to the brush before a dialog opens or
        // anything changes.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            //刷牙方向
            case R.id.fl_brush_area:
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                if (!BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                List<String> directionOptions = AppState.getInstance().getDirectionOptions();
                // The chosen index is stored in both the field and the shared DeviceInfo, then
                // shown and announced with UPDATE_BRUSHING_AREA.
                new ModelSelectDialog(mActivity, mActivity.getString(R.string.brushing_area), areaIndex, directionOptions).setOnModelSelectListener(integer -> {
                    areaIndex = integer;
                    deviceInfo.setBrushingArea(integer);
                    updateBrushingAlert();
                    EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                }).show();
                break;
            //刷牙时长
            case R.id.fl_brush_duration:
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                // Duration can only be edited with automatic shutdown on; otherwise the session
                // length does not follow the chosen duration.
                if (!deviceInfo.isAutomaticShutdown()) {
                    return;
                }
                if (!BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                List<String> timeOptions = AppState.getInstance().getTimeOptions();
                new ModelSelectDialog(mActivity, mActivity.getString(R.string.brushing_duration2), durationIndex, timeOptions).setOnModelSelectListener(integer -> {
                    LogUtils.d("更新--->刷牙时长");
                    durationIndex = integer;
                    tvDuration.setText(AppState.getInstance().getTimeOptions().get(durationIndex));
                    tvCurrDuration.setText(String.valueOf(BrushingUtils.toDeviceCode(durationIndex)));
                    // The brush receives the duration in seconds, e.g. 2 * 60 = 120.
                    writeModeParams(BrushingUtils.toDeviceCode(durationIndex) * 60);
                }).show();
                break;
            //语音引导
            case R.id.fl_brush_sound:
            case R.id.tv_sound_control:
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                if (!BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                // The label and icon set here already show the new state because isVoiceGuide is
                // flipped afterwards; controlSound then also updates the sound control button.
                if (isVoiceGuide) {
                    //关闭声音
                    tvSound.setText(mActivity.getString(R.string.disenabled));
                    ivBrushSound.setImageResource(R.mipmap.icon_close_sound);
                    VoicePlayer.getInstance().mute();
                } else {
                    //开启声音
                    tvSound.setText(mActivity.getString(R.string.enabled));
                    ivBrushSound.setImageResource(R.mipmap.icon_open_sound);
                    VoicePlayer.getInstance().unmute();
                }
                isVoiceGuide = !isVoiceGuide;
                controlSound(isVoiceGuide);
                // Saved as 1 or 0 on DeviceInfo and announced with the same UPDATE_BRUSHING_AREA
                // event as an area change.
                deviceInfo.setIsVoiceGuidance(isVoiceGuide ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                break;
            case R.id.tv_back:
            case R.id.tv_brushing_scale:
                onBackPressed();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // In a session the first back press shrinks the view and is consumed; further presses
        // while shrunk return false. Outside a session the activity is finished.
        if (isPlayGuide) {
            if (!isBack) {
                return go2Back();
            }
            return false;
        } else {
            mActivity.finish();
            return super.onBackPressed();
        }
    }

    /**
     * Stops the session, unregisters from EventBus and unbinds the views; unbinder is set to null
     * so a second call does not unbind again.
     */
    public void release() {
        doBrushingGuideRelease();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setOverPressColor(int color) {
        btvBrushingTime.setoverPressColor(color);
    }

    /**
     * Swaps in another DeviceInfo and its saved settings and stops the running session; in session
     * mode it starts again with isSwitchMode set, so the splash-prevention wait is skipped.
     */
    public void updateBrushingModel(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        durationIndex = deviceInfo.getBrushingDurationIndex();
        areaIndex = deviceInfo.getBrushingArea();
        isVoiceGuide = deviceInfo.isVoiceGuidance();
        isSwitchMode = true;
        doBrushingGuideRelease();
        if (isPlayGuide) {
            startBrushing();
        }
    }

    @Override
    protected void initParam() {
        // Without arguments every field keeps its default; otherwise the device is looked up by
        // the macAddress argument, and its saved area, duration and voice settings seed the fields
        // that initView uses.
        Bundle data = getArguments();
        if (data != null) {
            isPlayGuide = data.getBoolean("isPlayGuide");
            deviceInfo = AppState.getInstance().findDeviceByMac(data.getString("macAddress"));
            mDeviceType = deviceInfo.getDeviceType();
            areaIndex = deviceInfo.getBrushingArea();
            durationIndex = deviceInfo.getBrushingDurationIndex();
            isVoiceGuide = deviceInfo.isVoiceGuidance();
            brushingHomeFragment = (BrushingHomeFragment) mActivity.getSupportFragmentManager().findFragmentByTag(BrushingHomeFragment.class.getSimpleName());
        }
    }

    @Override
    protected void initView() {
        // The sound views are set in both modes; session mode starts brushing at once, while
        // settings mode fills in the duration texts and the area alert.
        controlSound(isVoiceGuide);
        if (isPlayGuide) {
            startBrushing();
        } else {
            tvDuration.setText(AppState.getInstance().getTimeOptions().get(durationIndex));
            tvCurrDuration.setText(String.valueOf(BrushingUtils.toDeviceCode(durationIndex)));
            updateBrushingAlert();
        }
    }


    @Override
    protected void initEvent() {
        // Only in session mode does a tap on the root view undo go2Back, scaling it back to full
        // size at the origin.
        if (isPlayGuide) {
            mRootView.setOnClickListener(v -> {
                isBack = false;
                mRootView.animate().scaleX(1f).scaleY(1f).x(0).y(0).start();
            });
        }
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    /**
     * Flashes the highlight image of the current brushing area.
     */
    private static class BrushingGuideHandler extends Handler {
        /**
         * Current fade-in animator; null when none has been started or after cancelAnimation.
         */
        private ObjectAnimator animator;
        /**
         * Weak reference so queued messages do not keep a destroyed fragment in memory.
         */
        private WeakReference<BrushingGuideFragment> fragmentRef;

        BrushingGuideHandler(BrushingGuideFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Shows the overlay and fades it from transparent to opaque over 1000 ms; the end listener
         * then sends SHOW_BOTTOM_BRUSHING, which keeps the cycle going.
         */
        private void fadeInView(ImageView targetView) {
            cancelAnimation();
            targetView.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(targetView, "alpha", 0f, 1f);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    sendEmptyMessage(SHOW_BOTTOM_BRUSHING);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(1000);
            animator.start();
        }

        public void cancelAnimation() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BrushingGuideFragment fragment = fragmentRef == null ? null : fragmentRef.get();
            // Messages that arrive after the fragment is collected or while its activity is
            // finishing are dropped.
            if (fragment == null || fragment.mActivity.isFinishing()) {
                return;
            }
            if (msg.what == ALPHA_YELLOW_BRUSHING) {
                // Each area dims its base image to half opacity and flashes its overlay: 0 bottom
                // left, 1 bottom right, 2 top right, 3 top left. Any other value starts no fade,
                // so no further message is sent and the cycle stops.
                switch (fragment.currAreaIndex) {
                    case 0:
                        fragment.ivBottomLeft.setAlpha(0.5f);
                        fadeInView(fragment.ivBottomLeft2);
                        break;
                    case 1:
                        fragment.ivBottomRight.setAlpha(0.5f);
                        fadeInView(fragment.ivBottomRight2);
                        break;
                    case 2:
                        fragment.ivTopRight.setAlpha(0.5f);
                        fadeInView(fragment.ivTopRight2);
                        break;
                    case 3:
                        fragment.ivTopLeft.setAlpha(0.5f);
                        fadeInView(fragment.ivTopLeft2);
                        break;
                }
            } else if (msg.what == SHOW_BOTTOM_BRUSHING) {
                fragment.ivTopLeft2.setVisibility(View.GONE);
                fragment.ivTopRight2.setVisibility(View.GONE);
                fragment.ivBottomLeft2.setVisibility(View.GONE);
                fragment.ivBottomRight2.setVisibility(View.GONE);
                sendEmptyMessageDelayed(ALPHA_YELLOW_BRUSHING, 500);
            }
        }
    }

    /**
     * Runs on the main thread; a voice change from elsewhere only updates the sound views here,
     * and OPEN_BRUSHING_GUIDE finishes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent<Boolean> event) {
        if (event.getEventType() == EventType.CHANGE_GUIDE_VOICE) {
            isVoiceGuide = event.getPayload();
            controlSound(isVoiceGuide);
        } else if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        }
    }
}
