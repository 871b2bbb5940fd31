/*
 * Drives a brushing-guide screen for a six-axis toothbrush: it runs the session timer, shows which
 * mouth areas have been brushed, and can shrink itself toward a corner of the home screen.
 * startBrushing, whose timer start brushingInit may delay, hands the chosen duration and area to
 * BrushingTimeView. updateBrushingModel tears that down through doBrushingGuideRelease before
 * starting again. Sensor packets arrive through setData, which maps the device's face codes to
 * areas 0–6, adds to per-area sample counts in main, and on every fifth collected sample redraws
 * the tooth overlays, with left and right swapped when the device is set to mirror.
 * BrushingGuideHandler and two fade animators share the overlay views, so each redraw first
 * cancels whatever is still running on them.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.callback.ResultCallback;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.media.BrushTimer;
import com.valdemex.nursing.media.VoicePlayer;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.ByteUtils;
import com.valdemex.nursing.util.HexUtils;
import com.valdemex.nursing.util.SectionAnalyzer;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.BrushingTimeView;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.NavigationBarUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 六轴刷牙引导页
 *
 */
public class SixBrushingGuideFragment extends ValdemexBaseFragment {

    /**
     * Read from the arguments; when true the timer starts at once and back presses shrink the
     * screen instead of finishing the activity.
     */
    private boolean isPlayGuide;// 是否开始刷牙
    private int durationIndex = 0;//时长选择下标
    /**
     * Selected area from the device settings; it is passed to the timer and compared with
     * currAreaIndex to decide whether the timer area restarts.
     */
    private int areaIndex = 0;//刷牙部位
    /**
     * A face counts as brushed only when its accumulated sample count is strictly above this, so
     * 21 samples light an overlay and 20 do not.
     */
    private static final int triggerTimes = 20;
    private BrushingGuideHandler brushingGuideHandler;
    private DeviceInfo deviceInfo;
    private int useTime;
    /**
     * Area the quadrant flash currently highlights; it is set before the handler message is sent,
     * so handleMessage reads the new value.
     */
    private int currAreaIndex = 0;
    /**
     * Set by updateBrushingModel so the next start skips the splash-proof delay; doBrushing clears
     * it after passing it to the timer.
     */
    private boolean isSwitchMode;//区域模式切换
    private boolean isVoiceGuide;//语音引导
    /**
     * Looked up by tag in initParam; its container position and height decide where go2Back moves
     * this view.
     */
    private SixBrushingHomeFragment brushingHomeFragment;
    /**
     * True while the root view is shrunk by go2Back; a click on the root clears it again.
     */
    private boolean isBack;// 返回首页
    /**
     * Set once a session without automatic shutdown has looped, and passed on to the area
     * indicator update.
     */
    private boolean isRepeatBrushing;// 重复刷牙
    /**
     * Message codes handled by BrushingGuideHandler.
     */
    private static final int ALPHA_YELLOW_BRUSHING = 0;
    private static final int SHOW_BOTTOM_BRUSHING = 1;

    /**
     * Kept in a field so the delayed start posted by brushingInit can be removed through the same
     * instance.
     */
    private Runnable splashProofRunnable = () -> doBrushing();

    @BindView(R.id.sp_habit)
    NiceSpinner habitSp;
    @BindView(R.id.tv_curr_duration)
    TextView tvCurrDuration;
    @BindView(R.id.tv_brushing_scale)
    TextView tvBrushingScale;
    @BindView(R.id.btv_brushing_time)
    BrushingTimeView btvBrushingTime;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.iv_top_left_front)
    ImageView ivTopLeftFront;
    @BindView(R.id.iv_top_pre)
    ImageView ivTopPre;
    @BindView(R.id.iv_top_front_pre)
    ImageView ivTopFrontPre;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.iv_top_right_front)
    ImageView ivTopRightFront;
    @BindView(R.id.iv_bottom_left)
    ImageView ivBottomLeft;
    @BindView(R.id.iv_bottom_left_front)
    ImageView ivBottomLeftFront;
    @BindView(R.id.iv_bottom_pre)
    ImageView ivBottomPre;
    @BindView(R.id.iv_bottom_front_pre)
    ImageView ivBottomFrontPre;
    @BindView(R.id.iv_bottom_right)
    ImageView ivBottomRight;
    @BindView(R.id.iv_bottom_right_front)
    ImageView ivBottomRightFront;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_sound_control)
    TextView tvSoundControl;

    @Override
    public int getLayoutId() {
        return R.layout.layout_six_brushing_guide;
    }

    /**
     * Tapping the root while guiding undoes go2Back: it clears isBack and animates back to full
     * size at the origin.
     */
    @Override
    protected void initEvent() {
        if (isPlayGuide) {
            mRootView.setOnClickListener(view -> {
                isBack = false;
                mRootView.animate().scaleX(1).scaleY(1).x(0).y(0).start();
            });
        }
    }

    @Override
    protected void initParam() {
        // Each area gets a fresh one-element counter, so counts from an earlier session of this
        // instance do not carry over into the overlays.
        totalTime = 0;
        for (int i = 0; i < 7; i++) {
            main[i] = new int[1];
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            isPlayGuide = arguments.getBoolean("isPlayGuide");
            String macAddress = arguments.getString("macAddress");
            // The device is found by the MAC address from the arguments, and its voice setting
            // seeds isVoiceGuide.
            deviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
            isVoiceGuide = deviceInfo.isVoiceGuidance();//设置语音引导
            brushingHomeFragment = (SixBrushingHomeFragment) mActivity.getSupportFragmentManager().findFragmentByTag(SixBrushingHomeFragment.class.getSimpleName());
        }
        initToothImg();
    }


    /**
     * Resets the overlays to the idle picture: the six base tooth views shown and the six face
     * overlays hidden.
     */
    private void initToothImg() {
        ivTopLeft.setVisibility(View.VISIBLE);
        ivTopLeftFront.setVisibility(View.INVISIBLE);
        ivTopPre.setVisibility(View.VISIBLE);
        ivTopRight.setVisibility(View.VISIBLE);
        ivTopRightFront.setVisibility(View.INVISIBLE);
        ivBottomRight.setVisibility(View.VISIBLE);
        ivBottomRightFront.setVisibility(View.INVISIBLE);
        ivBottomLeft.setVisibility(View.VISIBLE);
        ivBottomLeftFront.setVisibility(View.INVISIBLE);
        ivBottomPre.setVisibility(View.VISIBLE);
        ivTopFrontPre.setVisibility(View.INVISIBLE);
        ivBottomFrontPre.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView() {
        // In guide mode the timer starts immediately; otherwise only the duration code for
        // durationIndex is shown, which is 0 until updateBrushingModel changes it.
        if (isPlayGuide) {
            startBrushing();
        } else {
            tvCurrDuration.setText(String.valueOf(BrushingUtils.toDeviceCode(durationIndex)));//导航页时长显示
        }
        habitSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {

            }
        });
    }

    /**
     * Creates the flash handler once and reuses it across restarts; the time view is hidden but
     * still runs the session timer and the clock counter.
     */
    private void startBrushing() {
        if (brushingGuideHandler == null) {
            brushingGuideHandler = new BrushingGuideHandler(this);
        }
        tvBack.setVisibility(View.GONE);
        btvBrushingTime.setVisibility(View.GONE);
        tvBrushingScale.setVisibility(View.VISIBLE);
        brushingInit();
        initToothImg();
        // The counter callback writes the elapsed seconds, formatted by BrushingUtils.formatClock,
        // into tvCurrDuration.
        btvBrushingTime.startCounter((ResultCallback) sec -> tvCurrDuration.setText(BrushingUtils.formatClock(sec)));
    }

    private void brushingInit() {
        // The splash-proof delay applies only on a fresh start with the option enabled and the
        // device's used time still below its splash setting. Example: setting 10 and used time 3
        // delays the start by (10 − 3) × 1000 = 7000 ms; a used time of 10 or more starts at once,
        // and a mode switch always starts at once.
        if (deviceInfo.isPreventSplashing() && !isSwitchMode) {
            if (deviceInfo.getUseTime() < deviceInfo.getIsPreventSplashing()) {
                //一定时间内停止刷牙开启防溅
                mRootView.postDelayed(splashProofRunnable, (deviceInfo.getIsPreventSplashing() - deviceInfo.getUseTime()) * 1000);
            } else {
                doBrushing();
            }
        } else {
            doBrushing();
        }
    }

    /**
     * 开始刷牙
     */
    private void doBrushing() {
        // The used time, mode-switch flag and area go to the timer; the session length is the
        // duration code when automatic shutdown is on and a fixed 2 otherwise.
        useTime = deviceInfo.getUseTime();//已使用时间
        btvBrushingTime.startSessionMinutes(isSwitchMode, useTime, areaIndex, deviceInfo.isAutomaticShutdown() ? BrushingUtils.toDeviceCode(durationIndex) : 2, new BrushingTimeView.AreaListener() {
            @Override
            public void onCompleted() {
                // Without automatic shutdown the session does not end: on completion the shared
                // timer is set up again for the same area and duration and the view restarts that
                // area.
                if (!deviceInfo.isAutomaticShutdown()) {
                    isRepeatBrushing = true;
                    BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
                    BrushTimer.getInstance().restartArea(areaIndex);
                    btvBrushingTime.startArea(areaIndex);
                }
            }

            @Override
            public void onAreaStart(int area) {
            }

            @Override
            public void onAreaResume(int area) {
                //do nothing
            }
        });
        // Cleared only after the timer has read it, so a later plain restart uses the splash delay
        // again.
        isSwitchMode = false;
    }

    /**
     * In guide mode the first back press shrinks the view and consumes the event; a press while
     * already shrunk returns false, leaving the event unconsumed here. Outside guide mode the
     * activity finishes and the base result is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (isPlayGuide) {
            if (isBack) return false;
            else return go2Back();
        } else {
            mActivity.finish();
        }
        return super.onBackPressed();
    }

    @OnClick({R.id.tv_back, R.id.tv_sound_control, R.id.tv_brushing_scale})
    public void onViewClicked(View view) {
        // Clicks that ClickUtils rejects are dropped before any action.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_back:
            // Both labels behave like the system back key, so in guide mode they shrink the
            // screen.
            case R.id.tv_brushing_scale:
                onBackPressed();
                break;
            case R.id.tv_sound_control:
                // Sound can be toggled only when the binding state is 4; otherwise a dialog is
                // shown and nothing changes.
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                // The player is switched from the state before the toggle: guidance on means mute
                // now, off means unmute.
                if (isVoiceGuide) {
                    VoicePlayer.getInstance().mute();
                } else {
                    VoicePlayer.getInstance().unmute();
                }
                isVoiceGuide = !isVoiceGuide;
                controlSound(isVoiceGuide);
                // The new setting is stored on the device object as 1 or 0, and an update event is
                // posted for other subscribers.
                deviceInfo.setIsVoiceGuidance(isVoiceGuide ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Picks the open or closed sound icon as the label's top drawable.
     */
    private void controlSound(boolean isVoiceGuide) {
        if (isVoiceGuide) {
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.icon_open_sound), null, null);
        } else {
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.mipmap.icon_close_sound), null, null);
        }
    }

    /**
     * 引导页全部初始化
     */
    private void doBrushingGuideRelease() {
        //停止计算刷牙时间
        // The pending delayed start must be removed here. Otherwise it would still run doBrushing
        // after a release or a mode switch.
        mRootView.removeCallbacks(splashProofRunnable);
        // Stops the shared timer before the view's own timer and counter are cancelled and reset.
        BrushTimer.getInstance().stop();

        // The view field is null after release has unbound the views, so it is checked before use.
        if (btvBrushingTime != null) {
            btvBrushingTime.cancelTimer();
            btvBrushingTime.reset();
            btvBrushingTime.cancelCounter();
        }

        // The handler exists only after startBrushing; clearing its queue stops any pending flash
        // message.
        if (brushingGuideHandler != null) {
            brushingGuideHandler.cancelAnimator();
            brushingGuideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Releases the guide first, while the bound views still exist, then unregisters from EventBus
     * and unbinds; unbinder is nulled so a second call skips the unbind.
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

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    /**
     * 更新区域刷牙View
     */
    private void switchBrushingArea(int areaIndex) {
        // Does nothing once the fragment is detached.
        if (isDetached()) return;
        playBrushingAreaFlash(areaIndex);
        // The parameter shadows the field: currAreaIndex now holds the requested area and
        // this.areaIndex the selected one, and the timer area restarts only when they differ.
        if (currAreaIndex != this.areaIndex) {
            BrushTimer.getInstance().restartArea(currAreaIndex);
        }
    }

    /**
     * 区域部位View处理
     */
    private void playBrushingAreaFlash(int currAreaIndex) {
        // Stored first because the handler reads currAreaIndex when the message is handled.
        this.currAreaIndex = currAreaIndex;
        // Pending messages are dropped so an older area's message cannot dim a quadrant after the
        // switch.
        brushingGuideHandler.cancelAnimator();
        brushingGuideHandler.removeCallbacksAndMessages(null);
        BrushUtils.updateAreaIndicators(isRepeatBrushing, areaIndex, this.currAreaIndex, ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight);
        brushingGuideHandler.sendEmptyMessage(ALPHA_YELLOW_BRUSHING);
    }

    /**
     * Runs on the main thread because it touches views; CHANGE_GUIDE_VOICE carries the new voice
     * setting as its payload, and OPEN_BRUSHING_GUIDE finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent<Boolean> event) {
        if (event.getEventType() == EventType.CHANGE_GUIDE_VOICE) {//区域码片刷牙，设定是否语音引导
            // The icon and isVoiceGuide follow the new setting.
            isVoiceGuide = event.getPayload();
            controlSound(isVoiceGuide);
        } else if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        }
    }

    /**
     * Returns how far the container's vertical centre lies below the usable screen centre, with
     * the navigation bar taken off the height when present. Example: screen 2000 and bar 100 give
     * a centre of 950; a container at 1200 with height 400 has centre 1400, so the result is 450.
     */
    private float getMoveDistanceY() {
        int[] location = new int[2];
        brushingHomeFragment.flContainer.getLocationOnScreen(location);
        float containerHeight = brushingHomeFragment.containerHeight;
        float screenHeight = NavigationBarUtils.isNavigationBarExist(mActivity) ?
                ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavBarHeight() :
                ScreenUtils.getScreenHeight();
        float displayCenter = screenHeight / 2;
        float decorCenter = location[1] + containerHeight / 2;
        return -(displayCenter - decorCenter);
    }

    /**
     * 返回首页模式
     */
    private boolean go2Back() {
        // The root moves to a quarter of the screen width and the y from getMoveDistanceY while
        // scaling to 25%; a repeat call while shrunk only returns true.
        if (!isBack) {
            isBack = true;
            mRootView.animate().x(ScreenUtils.getScreenWidth() * 0.25f).y(getMoveDistanceY())
                    .scaleX(0.25F).scaleY(0.25F).start();
        }
        return isBack;
    }

    /**
     * 按当前模式的转速和力度写入模式参数
     */
    private void writeModeParams(int value) {
        // Looks up the current mode's revolution and strength; both stay 0 if no model matches the
        // mode.
        int nowDeviceMode = deviceInfo.getNowDeviceMode();
        int revolution = 0;
        int strength = 0;
        for (int i = 0; i < deviceInfo.getDeviceModes().size(); i++) {
            DeviceModel model = deviceInfo.getDeviceModes().get(i);
            if (model.getMode() == nowDeviceMode) {
                revolution = model.getRevolution();
                strength = model.getStrength();
                break;
            }
        }
        byte[] valueBytes = HexUtils.intToBytes(value);
        byte[] revolutionBytes = HexUtils.intToBytes(revolution);
        // Mode and strength are cut to single bytes, and only the first two bytes from
        // HexUtils.intToBytes are sent for value and then revolution.
        byte[] command = {9, 3, 1, (byte) nowDeviceMode, (byte) strength, valueBytes[0], valueBytes[1], revolutionBytes[0], revolutionBytes[1]};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), command);
    }

    /**
     * Copies duration, area and voice from the new settings and sets isSwitchMode before the
     * release, so the restart skips the splash delay.
     */
    public void updateBrushingModel(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        durationIndex = deviceInfo.getBrushingDurationIndex();//时长
        areaIndex = deviceInfo.getBrushingArea();//部位选择
        isVoiceGuide = deviceInfo.isVoiceGuidance();//语音引导
        isSwitchMode = true;
        doBrushingGuideRelease();
        if (isPlayGuide) {
            startBrushing();
        }
    }

    /**
     * Reused for each packet's debug text and cleared at the start of setData.
     */
    StringBuilder stringBuilder = new StringBuilder();
    StringBuilder stringBuilder2 = new StringBuilder();
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * switchArea starts at 6, the catch-all area that no overlay shows.
     */
    private int mainFlag = 0, totalTime = 0, currentArea = 0, deputy = 0, switchArea = 6;
    /**
     * Per-area sample counters indexed by the sortArea result 0–6; they only grow until initParam
     * resets them, so an area stays lit once it passes triggerTimes.
     */
    private int[][] main = new int[7][1];
    /**
     * Area codes of the main and secondary faces for the current window of five samples.
     */
    private Integer mainSec[] = new Integer[5], deputySec[] = new Integer[5];
    /**
     * Position in the sample window; it reaches 5 after an evaluation, and the next packet resets
     * it.
     */
    private int sampleCount = 0;
    /**
     * Fade animators for the first and second brushed face; startAlphaAnimator replaces them in
     * place.
     */
    private ObjectAnimator objectAnimator, objectAnimator2;
    /**
     * Result of SectionAnalyzer.computeSections: index 0 is the first face, and index 1 is the
     * second face or 0 when only one face was found.
     */
    private int[] multSec;


    /**
     * Handles one sensor packet: shows its raw fields in outputTv, adds one to the count of the
     * packet's main area, and records window samples. It reads unsigned bytes 4 and 5 and
     * big-endian shorts up to offset 26, so the packet must be at least 28 bytes long.
     */
    public void setData(byte[] value) {
        totalTime++;
        currentArea = (totalTime / 5 / 10) + 1;
        mainFlag = ByteUtils.readUnsignedByte(value, 5);
        deputy = ByteUtils.readUnsignedByte(value, 4);
        // The main face's area drives the counters, while the secondary face only enters the
        // sample window.
        switchArea = sortArea(mainFlag);
        System.arraycopy(value, 7, ByteUtils.copyBytes(value, 9, 2), 0, 2);
        stringBuilder.delete(0, stringBuilder.length());
        stringBuilder.append("主面：" + ByteUtils.readUnsignedByte(value, 5) + "\t " +
                "副面：" + ByteUtils.readUnsignedByte(value, 4));
        stringBuilder.append("\n主面时间：" + ByteUtils.readUnsignedShortBE(value, 9) + " " +
                "副面时间：" + ByteUtils.readUnsignedShortBE(value, 7));
        stringBuilder.append("\n总时间：" + ByteUtils.readUnsignedShortBE(value, 13));
        // A raw value above the threshold is read as negative by subtracting 65536 before
        // dividing. Integer division truncates toward zero, so 65435 gives -1 and 4500 gives 45.
        // Pitch and yaw use their own thresholds of 9000 and 1800, and yaw divides by 10.
        if (ByteUtils.readUnsignedShortBE(value, 22) > 18000) {
            stringBuilder.append("\n角度（roll：" + (ByteUtils.readUnsignedShortBE(value, 22) - 65536) / 100);
        } else {
            stringBuilder.append("\n角度（roll：" + ByteUtils.readUnsignedShortBE(value, 22) / 100);
        }
        if (ByteUtils.readUnsignedShortBE(value, 24) > 9000) {
            stringBuilder.append(" pitch：" + (ByteUtils.readUnsignedShortBE(value, 24) - 65536) / 100);
        } else {
            stringBuilder.append(" pitch：" + ByteUtils.readUnsignedShortBE(value, 24) / 100);
        }
        if (ByteUtils.readUnsignedShortBE(value, 26) > 1800) {
            stringBuilder.append(" yaw：" + (ByteUtils.readUnsignedShortBE(value, 26) - 65536) / 10 + "）");
        } else {
            stringBuilder.append(" yaw：" + ByteUtils.readUnsignedShortBE(value, 26) / 10 + "）");
        }
        outputTv.setText(stringBuilder.toString());

        // Area 6, used for unmapped face codes, is counted too but has no overlay.
        switch (switchArea) {
            case 0:
                main[0][0]++;
                break;
            case 1:
                main[1][0]++;
                break;
            case 2:
                main[2][0]++;
                break;
            case 3:
                main[3][0]++;
                break;
            case 4:
                main[4][0]++;
                break;
            case 5:
                main[5][0]++;
                break;
            case 6:
                main[6][0]++;
                break;
        }

        // The mirror and normal branches differ only in which left and right overlays each area
        // lights.
        if (deviceInfo.isMirror()) {
            // Samples 0–4 fill the window, and sample 4 triggers the evaluation; the packet after
            // that only resets the index, so one packet in six is left out of the window but is
            // still counted in main.
            if (sampleCount < 5) {
                mainSec[sampleCount] = sortArea(mainFlag);
                deputySec[sampleCount] = sortArea(deputy);

                if (sampleCount == 4) {
                    // Hides several face overlays at full alpha so this window's result replaces
                    // the last one.
                    initDeputy();
                    // Every area's overlay is set from its cumulative count: shown above
                    // triggerTimes and hidden at or below it.
                    for (int i = 0; i < main.length; i++) {
                        if (main[i][0] > triggerTimes) {
                            mirrorToothStatus(i, true);
                        } else {
                            mirrorToothStatus(i, false);
                        }
                    }
                    //分析转段，一次性
                    SectionAnalyzer.reset();
                    multSec = SectionAnalyzer.computeSections(mainSec);
                    // 获取A、B
                    if (multSec != null && multSec.length >= 2) {
                        if (multSec[1] == 0) { //分析结果为1的：仅有单面。
                            // The visibility left after each fade depends on the count for that
                            // face's own area.
                            mirrorStartAnimal(objectAnimator, multSec[0], main[multSec[0]][0]);
                        } else if (multSec[1] > 0) {//分析结果为2的：双面刷牙。
                            // Two faces fade in on separate animators, so the second call does not
                            // cancel the first face's fade.
                            mirrorStartAnimal(objectAnimator, multSec[0], main[multSec[0]][0]);
                            mirrorStartAnimal(objectAnimator2, multSec[1], main[multSec[1]][0]);
                        }
                    }
                    SectionAnalyzer.reset();

                    //分析副面一次判定结果
                    deputyMirrorToothStatus(SectionAnalyzer.computeDeputy(deputySec), true);
                }
                sampleCount++;
            } else {
                // Reached on the packet after an evaluation; it only resets the index and records
                // no sample.
                sampleCount = 0;
            }
        } else {
            // Same window logic as the mirror branch, using the unmirrored overlay mapping.
            if (sampleCount < 5) {
                mainSec[sampleCount] = sortArea(mainFlag);
                deputySec[sampleCount] = sortArea(deputy);

                if (sampleCount == 4) {
                    initDeputy();
                    for (int i = 0; i < main.length; i++) {
                        if (main[i][0] > triggerTimes) {
                            setToothStatus(i, true);
                        } else {
                            setToothStatus(i, false);
                        }
                    }
                    //分析转段，一次性
                    SectionAnalyzer.reset();
                    multSec = SectionAnalyzer.computeSections(mainSec);
                    // 获取A、B
                    if (multSec != null && multSec.length >= 2) {
                        if (multSec[1] == 0) { //分析结果为1的：仅有单面。
                            startAnimal(objectAnimator, multSec[0], main[multSec[0]][0]);
                        } else if (multSec[1] > 0) {//分析结果为2的：双面刷牙。
                            startAnimal(objectAnimator, multSec[0], main[multSec[0]][0]);
                            startAnimal(objectAnimator2, multSec[1], main[multSec[1]][0]);
                        }
                    }
                    SectionAnalyzer.reset();

                    //分析副面一次判定结果
                    deputyToothStatus(SectionAnalyzer.computeDeputy(deputySec), true);
                }
                sampleCount++;
            } else {
                sampleCount = 0;
            }
        }
    }

    /**
     * Makes several face overlays invisible again at full alpha before the window's result is
     * drawn.
     */
    private void initDeputy() {
        ivBottomRightFront.setVisibility(View.INVISIBLE);
        ivBottomRightFront.setAlpha(1F);
        ivTopFrontPre.setVisibility(View.INVISIBLE);
        ivTopFrontPre.setAlpha(1F);
        ivBottomFrontPre.setVisibility(View.INVISIBLE);
        ivBottomFrontPre.setAlpha(1F);
        ivTopFrontPre.setVisibility(View.INVISIBLE);
        ivTopFrontPre.setAlpha(1F);
        ivBottomLeftFront.setVisibility(View.INVISIBLE);
        ivBottomLeftFront.setAlpha(1F);
        ivTopFrontPre.setVisibility(View.INVISIBLE);
        ivTopFrontPre.setAlpha(1F);
    }

    /**
     * Marks the secondary face at 30% alpha using the mirrored mapping; areas outside 0–5 draw
     * nothing, and the flag is not read.
     */
    private void deputyMirrorToothStatus(int i, boolean b) {
        switch (i) {
            case 0:
                ivTopRightFront.setVisibility(View.VISIBLE);
                ivTopRightFront.setAlpha(0.3F);
                break;
            case 1:
                ivTopFrontPre.setVisibility(View.VISIBLE);
                ivTopFrontPre.setAlpha(0.3F);
                break;
            case 2:
                ivTopLeftFront.setVisibility(View.VISIBLE);
                ivTopLeftFront.setAlpha(0.3F);
                break;
            case 3:
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                ivBottomLeftFront.setAlpha(0.3F);
                break;
            case 4:
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                ivBottomFrontPre.setAlpha(0.3F);
                break;
            case 5:
                ivBottomRightFront.setVisibility(View.VISIBLE);
                ivBottomRightFront.setAlpha(0.3F);
                break;
        }
    }

    /**
     * Marks the secondary face at 30% alpha with the normal mapping, where area 0 is the upper
     * left and 5 the lower left overlay; the flag is not read.
     */
    private void deputyToothStatus(int i, boolean b) {
        switch (i) {
            case 0:
                ivTopLeftFront.setVisibility(View.VISIBLE);
                ivTopLeftFront.setAlpha(0.3F);
                break;
            case 1:
                ivTopFrontPre.setVisibility(View.VISIBLE);
                ivTopFrontPre.setAlpha(0.3F);
                break;
            case 2:
                ivTopRightFront.setVisibility(View.VISIBLE);
                ivTopRightFront.setAlpha(0.3F);
                break;
            case 3:
                ivBottomRightFront.setVisibility(View.VISIBLE);
                ivBottomRightFront.setAlpha(0.3F);
                break;
            case 4:
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                ivBottomFrontPre.setAlpha(0.3F);
                break;
            case 5:
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                ivBottomLeftFront.setAlpha(0.3F);
                break;
        }
    }

    /**
     * Shows or hides an area's overlay at full alpha using the mirrored mapping: area 0 lights the
     * upper right, 2 the upper left, 3 the lower left and 5 the lower right, while area 6 has no
     * view.
     */
    private void mirrorToothStatus(int i, boolean b) {
        switch (i) {
            case 0:
                ivTopRightFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivTopRightFront.setAlpha(1F);
                break;
            case 1:
                ivTopFrontPre.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivTopFrontPre.setAlpha(1F);
                break;
            case 2:
                ivTopLeftFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivTopLeftFront.setAlpha(1F);
                break;
            case 3:
                ivBottomLeftFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivBottomLeftFront.setAlpha(1F);
                break;
            case 4:
                ivBottomFrontPre.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivBottomFrontPre.setAlpha(1F);
                break;
            case 5:
                ivBottomRightFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivBottomRightFront.setAlpha(1F);
                break;
            case 6:
                break;
        }
    }

    /**
     * Sets visibility and full alpha for an area's overlay in the normal mapping; area 6 and
     * unknown values change nothing.
     */
    public void setToothStatus(int i, boolean b) {
        switch (i) {
            case 0:
                ivTopLeftFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivTopLeftFront.setAlpha(1F);
            case 1:
                ivTopFrontPre.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivTopFrontPre.setAlpha(1F);
                break;
            case 2:
                ivTopRightFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivTopRightFront.setAlpha(1F);
                break;
            case 3:
                ivBottomRightFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivBottomRightFront.setAlpha(1F);
                break;
            case 4:
                ivBottomFrontPre.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivBottomFrontPre.setAlpha(1F);
                break;
            case 5:
                ivBottomLeftFront.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                ivBottomLeftFront.setAlpha(1F);
                break;
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive, and dims the quadrant for
     * the current area.
     */
    private static class BrushingGuideHandler extends Handler {
        private WeakReference<SixBrushingGuideFragment> fragmentRef;
        private ObjectAnimator animator;

        BrushingGuideHandler(SixBrushingGuideFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public void cancelAnimator() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages are ignored once the fragment has been collected or its activity is
            // finishing.
            SixBrushingGuideFragment guideFragment = fragmentRef == null ?
                    null : fragmentRef.get();
            if (guideFragment == null || guideFragment.mActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case SHOW_BOTTOM_BRUSHING:
                    // Re-posts the dim message after 500 ms.
                    sendEmptyMessageDelayed(ALPHA_YELLOW_BRUSHING, 500);
                    break;
                case ALPHA_YELLOW_BRUSHING:
                    // Dims the current quadrant to half alpha: area 0 is the lower left, 1 the
                    // lower right, 2 the upper right and 3 the upper left; other values change
                    // nothing.
                    switch (guideFragment.currAreaIndex) {
                        case 0:
                            guideFragment.ivBottomLeft.setAlpha(0.5F);
                            break;
                        case 1:
                            guideFragment.ivBottomRight.setAlpha(0.5F);
                            break;
                        case 2:
                            guideFragment.ivTopRight.setAlpha(0.5F);
                            break;
                        case 3:
                            guideFragment.ivTopLeft.setAlpha(0.5F);
                            break;
                    }
                    break;
            }
        }
    }

    @BindView(R.id.tv_output)
    TextView outputTv;

    /**
     * Maps a face code to an area: 1–3 to 5, 4–6 to 0, 7–8 to 4, 9–10 to 1, 11–13 to 3, 14–16 to
     * 2, and anything else, including 0 and values above 16, to 6.
     */
    private int sortArea(int mainFlag) {
        int area = 6;
        switch (mainFlag) {
            case 1:
            case 2:
            case 3:
                area = 5;
                break;
            case 4:
            case 5:
            case 6:
                area = 0;
                break;
            case 9:
            case 10:
                area = 1;
                break;
            case 7:
            case 8:
                area = 4;
                break;
            case 11:
            case 12:
            case 13:
                area = 3;
                break;
            case 14:
            case 15:
            case 16:
                area = 2;
                break;
        }
        return area;
    }

    /**
     * Shows an area's overlay and fades it in using the mirrored mapping; the count decides
     * whether it stays visible afterwards.
     */
    private void mirrorStartAnimal(ObjectAnimator objectAnimator, int i, int count) {
        switch (i) {
            case 0:
                ivTopRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivTopRightFront, count);
                break;
            case 1:
                ivTopFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivTopFrontPre, count);
                break;
            case 2:
                ivTopLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivTopLeftFront, count);
                break;
            case 3:
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivBottomLeftFront, count);
                break;
            case 4:
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivBottomFrontPre, count);
                break;
            case 5:
                ivBottomRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivBottomRightFront, count);
                break;
        }
    }

    /**
     * Shows an area's overlay and fades it in using the normal mapping; the count decides whether
     * it stays visible afterwards.
     */
    public void startAnimal(ObjectAnimator objectAnimator, int i, int count) {
        switch (i) {
            case 0:
                ivTopLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivTopLeftFront, count);
                break;
            case 1:
                ivTopFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivTopFrontPre, count);
                break;
            case 2:
                ivTopRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivTopRightFront, count);
                break;
            case 3:
                ivBottomRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivBottomRightFront, count);
                break;
            case 4:
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivBottomFrontPre, count);
                break;
            case 5:
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(objectAnimator, ivBottomLeftFront, count);
                break;
        }
    }

    /**
     * Java passes the animator by value, so the new one must be written back into a field: if the
     * caller passed the current first animator it goes to objectAnimator, otherwise to
     * objectAnimator2. Example: on the first window both fields are null, so previous equals
     * this.objectAnimator and the first slot is filled; the following call for a second face then
     * finds a non-null first slot and fills the second.
     */
    private void startAlphaAnimator(ObjectAnimator objectAnimator, ImageView imageView, int count) {
        cancelObjAnimator(objectAnimator);
        ObjectAnimator previous = objectAnimator;
        imageView.setVisibility(View.VISIBLE);
        objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0F, 1F);
        if (previous == this.objectAnimator) {
            // Restarting the first face also cancels the second face's fade, so a single-face
            // result does not leave an older second fade running.
            cancelObjAnimator(this.objectAnimator2);
            this.objectAnimator = objectAnimator;
        } else {
            this.objectAnimator2 = objectAnimator;
        }
        objectAnimator.addListener(new Animator.AnimatorListener() {
            // Set on cancel so that the end callback, which Android also delivers after a cancel,
            // leaves the view visible at full alpha instead of applying the count.
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                // After the 1000 ms fade the overlay stays only if its count is above
                // triggerTimes, so a count of 25 keeps it and 12 hides it.
                if (count > triggerTimes) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                imageView.setAlpha(1F);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * Cancels either animator field and tolerates null.
     */
    public void cancelObjAnimator(ObjectAnimator objectAnimator) {
        if (objectAnimator != null) objectAnimator.cancel();
    }
}
