/*
 * Runs a timed brushing guide for a brush device and draws live tooth-area feedback from the
 * packets the device reports. The guide half reads the device settings, waits out an optional
 * splash-proof delay, then starts BrushTimer prompts and the BrushingTimeView session, whose area
 * callbacks drive quadrant highlighting through a weak-reference Handler. The sensor half,
 * setData, decodes each packet into a text readout and adds to per-area counts. Every fifth
 * buffered packet it redraws the front-area images, pulses up to two areas with alpha animators
 * and faintly marks one secondary area, swapping left and right when the device is mirrored.
 * deviceInfo must be set, by initParam or updateBrushingModel, before either half runs.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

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
import com.dornemex.utilcode.util.ConvertUtils;
import com.dornemex.utilcode.util.NavigationBarUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SixBrushingGuideFragment2 extends ValdemexBaseFragment {

    private boolean isVoiceGuide;
    private boolean isPlayGuide;

    /**
     * Duration setting index. BrushingUtils.toDeviceCode turns it into the minute count used for
     * timing, so 60 times that value is the session length in seconds.
     */
    private int durationIndex = 0;

    /**
     * Area the session starts from, taken from the device in updateBrushingModel. It is handed to
     * BrushTimer and compared with currAreaIndex to decide whether an area change needs its prompt
     * restarted.
     */
    private int areaIndex = 0;

    /**
     * Area most recently reported by the timer view; the handler reads it to choose which quadrant
     * image to dim.
     */
    private int currAreaIndex = 0;

    /**
     * Becomes true once stored use time covers a full session, or when a non-auto-shutdown session
     * completes and loops; passed on to BrushUtils.updateAreaIndicators.
     */
    private boolean isRepeatBrushing;
    private ObjectAnimator objectAnimator;

    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.iv_top_left_out)
    ImageView ivTopLeftOut;
    @BindView(R.id.iv_top_left_front)
    ImageView ivTopLeftFront;
    @BindView(R.id.iv_top_left_in)
    ImageView ivTopLeftIn;
    @BindView(R.id.iv_top_pre)
    ImageView ivTopPre;
    @BindView(R.id.iv_top_out)
    ImageView ivTopPreOut;
    @BindView(R.id.iv_top_pre_in)
    ImageView ivTopPreIn;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.iv_top_right_out)
    ImageView ivTopRightOut;
    @BindView(R.id.iv_top_right_front)
    ImageView ivTopRightFront;
    @BindView(R.id.iv_top_right_in)
    ImageView ivTopRightIn;
    @BindView(R.id.iv_bottom_right)
    ImageView ivBottomRight;
    @BindView(R.id.iv_bottom_right_out)
    ImageView ivBottomRightOut;
    @BindView(R.id.iv_bottom_right_in)
    ImageView ivBottomRightIn;
    @BindView(R.id.iv_bottom_right_front)
    ImageView ivBottomRightFront;
    @BindView(R.id.iv_bottom_left)
    ImageView ivBottomLeft;
    @BindView(R.id.iv_bottom_left_out)
    ImageView ivBottomLeftOut;
    @BindView(R.id.iv_bottom_left_front)
    ImageView ivBottomLeftFront;
    @BindView(R.id.iv_bottom_left_in)
    ImageView ivBottomLeftIn;
    @BindView(R.id.iv_top_front_pre)
    ImageView ivTopFrontPre;
    @BindView(R.id.iv_bottom_front_pre)
    ImageView ivBottomFrontPre;
    @BindView(R.id.iv_bottom_pre)
    ImageView ivBottomPre;
    @BindView(R.id.iv_bottom_pre_in)
    ImageView ivBottomPreIn;
    @BindView(R.id.iv_bottom_pre_out)
    ImageView ivBottomPreOut;
    @BindView(R.id.btv_brushing_time)
    BrushingTimeView btvBrushingTime;

    @BindView(R.id.tv_output)
    TextView outputTv;

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_brushing_scale)
    TextView tvBrushingScale;
    @BindView(R.id.tv_curr_duration)
    TextView tvCurrDuration;
    @BindView(R.id.tv_sound_control)
    TextView tvSoundControl;
    @BindView(R.id.sp_habit)
    NiceSpinner habitSp;

    private DeviceInfo deviceInfo;
    private BrushingGuideHandler brushingGuideHandler;

    /**
     * Handler message codes. The first dims one quadrant image; the second posts the first again
     * after 500 ms.
     */
    private static final int ALPHA_YELLOW_BRUSHING = 0;

    private static final int SHOW_BOTTOM_BRUSHING = 1;

    private SixBrushingHomeFragment brushingHomeFragment;
    /**
     * True while the root view is shrunk into the home fragment's container; a tap on the root
     * view clears it and restores full size.
     */
    private boolean isBack;
    /**
     * Set by updateBrushingModel so the restart it triggers skips the splash-proof wait;
     * doBrushing clears it at its end, so the skip covers one start only.
     */
    private boolean isSwitchMode;
    private int useTime;
    /**
     * Count threshold, compared with a strict greater-than: an area must be counted 21 or more
     * times before its front image stays visible.
     */
    private static final int triggerTimes = 20;

    /**
     * Posted on mRootView by brushingInit and removed in doBrushingGuideRelease, so a delayed
     * start cannot fire after the session is released or restarted.
     */
    private Runnable splashProofRunnable = () -> doBrushing();

   /**
    * Result of SectionAnalyzer.computeSections: the first entry is the main area to animate, and
    * the second selects whether a second area is animated.
    */
   private int[] multSec;
    /**
     * Per-area sample counts for the main face, indexed by the 0–6 result of sortArea with a
     * single column each. initParam is the only place that resets them, so they keep growing
     * across packets.
     */
    private int[][] main =new int[7][1];

    /**
     * Raw face codes from packet bytes 4 and 5, kept from the most recent packet.
     */
    private int mainFlag = 0;
    /**
     * Column index into main; it stays 0 everywhere in this code, so every count lands in the
     * row's only cell.
     */
    private int mainNum = 0;
    private int deputy = 0;
    private int switchArea =6;

    /**
     * Five-slot buffers of the mapped main and secondary areas for the current group of packets;
     * i_ms is the next slot to fill.
     */
    private Integer[] mainSec = new Integer[5];
    private Integer[] deputySec = new Integer[5];
    private int i_ms = 0;

    @Override
    protected void initParam() {
        // Replaces every row, so each initParam call starts the per-area counts from zero.
        for (int i=0;i<7;i++){
            main[i] = new int[1];
        }
        Bundle data = getArguments();
        if (null != data) {
            isPlayGuide = data.getBoolean("isPlayGuide");
            String macAddress = data.getString("macAddress");
            // The device is looked up by the MAC address passed in the arguments; later code
            // dereferences deviceInfo without a null check.
            deviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
            isVoiceGuide = deviceInfo.isVoiceGuidance();
            FragmentManager fm = mActivity.getSupportFragmentManager();
            // The home fragment is found by the tag of its simple class name; getMoveDistanceY
            // reads its container position and height.
            brushingHomeFragment = (SixBrushingHomeFragment) fm.findFragmentByTag(SixBrushingHomeFragment.class.getSimpleName());
        }

        // Runs even without arguments, so all area images start in their default visibility.
        initToothImg();
    }


    @Override
    protected void initView() {
        // The sound icon reflects the device's stored voice setting before any session starts.
        controlSound(isVoiceGuide);
        if (isPlayGuide) {
            startBrushing();
        }
        else {
            // Without a running guide, the label shows the configured minute count instead of a
            // running clock.
            tvCurrDuration.setText(String.valueOf(BrushingUtils.toDeviceCode(durationIndex)));
        }
        habitSp.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
            }
        });

    }

    /**
     * Creates the handler only once, so messages and animators from an earlier run are cleared by
     * doBrushingGuideRelease instead of by a fresh handler.
     */
    private void startBrushing() {
        if (brushingGuideHandler == null)
            brushingGuideHandler = new BrushingGuideHandler(this);

        tvBack.setVisibility(View.GONE);
        btvBrushingTime.setVisibility(View.GONE);
        tvSoundControl.setVisibility(View.VISIBLE);
        tvBrushingScale.setVisibility(View.VISIBLE);

        // brushingInit may start the session at once or after the splash-proof delay. The images
        // are reset right after, and the clock counter starts immediately either way.
        brushingInit();
        initToothImg();
        // The counter updates the duration label each tick, formatted by
        // BrushingUtils.formatClock, independently of the area session.
        btvBrushingTime.startCounter(new ResultCallback() {
            @Override
            public void onResult(int currentTime) {
                tvCurrDuration.setText(BrushingUtils.formatClock(currentTime));
            }
        });
    }

    /**
     * Waits out the rest of the splash-proof period before starting. Example: a threshold of 10 s
     * and a stored use time of 3 s post doBrushing after (10 - 3) × 1000 = 7000 ms. When the
     * option is off, a model switch is in progress, or the period has already passed, it starts
     * immediately.
     */
    private void brushingInit() {
        if (deviceInfo.isPreventSplashing() && !isSwitchMode
                && deviceInfo.getUseTime() < deviceInfo.getIsPreventSplashing()) {
            mRootView.postDelayed(splashProofRunnable,
                    (deviceInfo.getIsPreventSplashing() - deviceInfo.getUseTime()) * 1000);
        }
        else {
            doBrushing();
        }
    }

    private void doBrushing() {
        // Use time is stored on the device record and is treated as seconds already brushed.
        useTime = deviceInfo.getUseTime();
        // A fresh session sets the timer up and plays the prompt for the current period from the
        // start.
        if (useTime == 0) {
            BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
            BrushTimer.getInstance().playCurrentPeriod();
        } else if (useTime > 0) {
            // A stored time of at least a full session, for example 120 s for a two-minute
            // setting, marks this run as a repeat.
            if (useTime >= BrushingUtils.toDeviceCode(durationIndex) * 60)
                isRepeatBrushing = true;
            // Use time still inside the splash-proof period is discarded, and the session restarts
            // from zero as if fresh.
            if (deviceInfo.isPreventSplashing() && useTime < deviceInfo.getIsPreventSplashing()) {
                useTime = 0;
                deviceInfo.setUseTime(0);
                BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
                BrushTimer.getInstance().playCurrentPeriod();
            } else {
                // The splash-proof period is taken off the elapsed time before working out where
                // to resume. This subtraction runs whether or not the option is enabled.
                useTime -= deviceInfo.getIsPreventSplashing();
                // Each session is split into four equal periods. For example, a two-minute setting
                // gives 120 / 4 = 30 s per period.
                int countPerPeriod = BrushingUtils.toDeviceCode(durationIndex) * 60 / 4;
                // This local areaIndex shadows the field. It only picks the resume prompt, while
                // BrushTimer setup and the session start below use the field's starting area.
                int areaIndex = BrushUtils.calcAreaIndex(useTime, countPerPeriod, this.areaIndex);
                int voiceRes = BrushUtils.getVoiceRes(useTime, countPerPeriod);
                BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), this.areaIndex, durationIndex);
                BrushTimer.getInstance().playPrompt(voiceRes, areaIndex);
            }
        }

        // The session length is the configured minute count when auto shutdown is on, and 2
        // otherwise. The listener maps area starts and resumes onto the area highlighting.
        btvBrushingTime.startSessionMinutes(isSwitchMode, useTime, areaIndex,
                deviceInfo.isAutomaticShutdown() ? BrushingUtils.toDeviceCode(durationIndex) : 2, new BrushingTimeView.AreaListener() {
                    @Override
                    public void onCompleted() {
                        // Without auto shutdown, a finished session loops: it is marked as a
                        // repeat and both the timer prompt and the view restart from the starting
                        // area.
                        if (!deviceInfo.isAutomaticShutdown()) {
                            isRepeatBrushing = true;
                            BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), areaIndex, durationIndex);
                            BrushTimer.getInstance().restartArea(areaIndex);
                            btvBrushingTime.startArea(areaIndex);
                        }
                    }

                    @Override
                    public void onAreaStart(int index) {
                        switchBrushingArea(index);
                    }

                    @Override
                    public void onAreaResume(int index) {
                        playBrushingAreaFlash(index);
                    }
                });

        isSwitchMode = false;
    }

    @OnClick({R.id.tv_back, R.id.tv_sound_control, R.id.tv_brushing_scale})
    public void onViewClicked(View view) {
        // ClickUtils filters out clicks it does not treat as valid before any action runs.
        if (!ClickUtils.isValidClick(view))
            return;
        switch (view.getId()) {

            case R.id.tv_back:
            case R.id.tv_brushing_scale:
                onBackPressed();
                break;

            case R.id.tv_sound_control:
                // Voice can only be toggled when the device binding state equals 4; otherwise a
                // dialog is shown and nothing changes.
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                    return;
                }
                // The player is muted or unmuted from the old setting before it flips, so the
                // player, icon, stored flag and broadcast event all end up matching the new value.
                if (isVoiceGuide)
                    VoicePlayer.getInstance().mute();
                else
                    VoicePlayer.getInstance().unmute();
                isVoiceGuide = !isVoiceGuide;
                controlSound(isVoiceGuide);
                deviceInfo.setIsVoiceGuidance(isVoiceGuide ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void initEvent() {
        if (isPlayGuide) {
            // A tap anywhere on the shrunk root view animates it back to full size at the origin
            // and re-enables the shrink on the next back press.
            mRootView.setOnClickListener(v -> {
                isBack = false;
                mRootView.animate()
                        .scaleX(1.0F)
                        .scaleY(1.0F)
                        .x(0.0F)
                        .y(0.0F)
                        .start();
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isPlayGuide) {
            if (isBack)
                return false;
            return go2Back();
        }
        else {
            mActivity.finish();
            return super.onBackPressed();
        }
    }

    /**
     * Scales the root view to a quarter of its size and moves it to x = 25% of the screen width,
     * with y from getMoveDistanceY. It returns true because isBack is set on every path.
     */
    private boolean go2Back() {
        if (!isBack) {
            isBack = true;
            mRootView.animate()
                    .x(ScreenUtils.getScreenWidth() * 0.25F)
                    .y(getMoveDistanceY())
                    .scaleX(0.25F)
                    .scaleY(0.25F)
                    .start();
        }
        return isBack;
    }

    /**
     * Returns the vertical shift from the usable screen centre to the centre of the home
     * fragment's container. Example: container top 1200 and height 400 give viewY 1400; a 2000 px
     * screen without a navigation bar gives centerY 1000; the result is -(1000 - 1400) = 400.
     */
    private float getMoveDistanceY() {
        int[] outLoc = new int[2];
        brushingHomeFragment.flContainer.getLocationOnScreen(outLoc);
        float viewY = outLoc[1] + brushingHomeFragment.containerHeight / 2F;
        float centerY;
        if (NavigationBarUtils.isNavBarVisible(mActivity)) {
            centerY = (ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavBarHeight()) / 2F;
        } else {
            centerY = ScreenUtils.getScreenHeight() / 2F;
        }
        float offsetY = centerY - viewY;
        return -offsetY;
    }

    /**
     * Applies a new device model: duration, starting area and voice flag are reread, the running
     * session is torn down, and the guide restarts if it is playing.
     */
    public void updateBrushingModel(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        durationIndex = deviceInfo.getBrushingDurationIndex();
        areaIndex = deviceInfo.getBrushingArea();
        isVoiceGuide = deviceInfo.isVoiceGuidance();

        // Must be set before startBrushing so brushingInit skips the splash-proof delay for this
        // switch.
        isSwitchMode = true;
        doBrushingGuideRelease();
        if (isPlayGuide) {
            startBrushing();
        }
    }


    private void controlSound(boolean isVoiceGuide) {
        if (isVoiceGuide)
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_open_sound), null, null);
        else
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.icon_close_sound), null, null);
    }

    /**
     * Shows or hides the front image for area 0–5 at full opacity. Any other index, including the
     * unrecognised area 6, changes nothing.
     */
    public void setToothStatus(int areaIndex, boolean playing) {

                switch (areaIndex) {
                    case 0:
                        ivTopLeftFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivTopLeftFront.setAlpha(1F);
                        //区域0 继续更新上前牙
                    case 1:
                        ivTopFrontPre.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivTopFrontPre.setAlpha(1F);
                        break;
                    case 2:
                        ivTopRightFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivTopRightFront.setAlpha(1F);
                        break;
                    case 3:
                        ivBottomRightFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivBottomRightFront.setAlpha(1F);
                        break;
                    case 4:
                        ivBottomFrontPre.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivBottomFrontPre.setAlpha(1F);
                        break;
                    case 5:
                        ivBottomLeftFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivBottomLeftFront.setAlpha(1F);
                        break;
                }

    }

    /**
     * Same as setToothStatus with left and right swapped: areas 0 and 2, and 3 and 5, trade
     * images, while 1 and 4 keep the centre images.
     */
    private void mirrorToothStatus(int areaIndex, boolean playing) {

                switch (areaIndex) {
                    case 0:
                        ivTopRightFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivTopRightFront.setAlpha(1F);
                        break;
                    case 1:
                        ivTopFrontPre.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivTopFrontPre.setAlpha(1F);
                        break;
                    case 2:
                        ivTopLeftFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivTopLeftFront.setAlpha(1F);
                        break;
                    case 3:
                        ivBottomLeftFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivBottomLeftFront.setAlpha(1F);
                        break;
                    case 4:
                        ivBottomFrontPre.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivBottomFrontPre.setAlpha(1F);
                        break;
                    case 5:
                        ivBottomRightFront.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
                        ivBottomRightFront.setAlpha(1F);
                        break;
                }

    }

    /**
     * Called for each area start or resume. Pending handler messages are dropped first, so a stale
     * dim cannot land on the new area. The indicators are then updated and the new quadrant is
     * dimmed at once.
     */
    private void playBrushingAreaFlash(int currAreaIndex) {
        this.currAreaIndex = currAreaIndex;
        brushingGuideHandler.cancelAnimator();
        brushingGuideHandler.removeCallbacksAndMessages(null);
        BrushUtils.updateAreaIndicators(isRepeatBrushing, areaIndex, this.currAreaIndex,
                ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight);
        brushingGuideHandler.sendEmptyMessage(ALPHA_YELLOW_BRUSHING);
    }

    private void switchBrushingArea(int index) {
        if (!isDetached()) {
            playBrushingAreaFlash(index);
            // After playBrushingAreaFlash, currAreaIndex equals index, so the timer prompt
            // restarts only when the new area differs from the starting area.
            if (currAreaIndex != areaIndex)
                BrushTimer.getInstance().restartArea(currAreaIndex);
        }
    }

    //写入当前模式参数到设备
    private void writeModeParams(int value) {
        int nowDeviceMode = deviceInfo.getNowDeviceMode();
        int revolution = 0;
        int strength = 0;
        // Takes revolution and strength from the first model whose mode matches the current one;
        // with no match both stay 0.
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
        // The nine-byte command puts three fixed header bytes first, then mode and strength, then
        // the first two bytes of value and of revolution as HexUtils.intToBytes returns them.
        byte[] command = {9, 3, 1, (byte) nowDeviceMode, (byte) strength,
                valueBytes[0], valueBytes[1], revolutionBytes[0], revolutionBytes[1]};
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), command);
    }

    public void cancelObjAnimator(ObjectAnimator animator) {
        if (animator != null)
            animator.cancel();
    }

    /**
     * Holds the fragment through a WeakReference, so queued messages do not keep a destroyed
     * fragment reachable.
     */
    private static class BrushingGuideHandler extends Handler {
        private WeakReference<SixBrushingGuideFragment2> fragmentRef;
        private ObjectAnimator animator;

        BrushingGuideHandler(SixBrushingGuideFragment2 fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SixBrushingGuideFragment2 fragment = fragmentRef == null ? null : fragmentRef.get();
            // Messages are ignored once the fragment is collected or its activity is finishing, so
            // no view is touched after teardown.
            if (fragment != null && !fragment.mActivity.isFinishing()) {
                switch (msg.what) {
                    case ALPHA_YELLOW_BRUSHING:
                        // Area 0 dims the bottom-left quadrant, 1 bottom-right, 2 top-right and 3
                        // top-left, each to half opacity. Other indexes leave the images
                        // unchanged.
                        switch (fragment.currAreaIndex) {
                            case 1:
                                fragment.ivBottomRight.setAlpha(0.5F);
                                break;
                            case 0:
                                fragment.ivBottomLeft.setAlpha(0.5F);
                                break;
                            case 2:
                                fragment.ivTopRight.setAlpha(0.5F);
                                break;
                            case 3:
                                fragment.ivTopLeft.setAlpha(0.5F);
                                break;
                        }
                        break;

                    case SHOW_BOTTOM_BRUSHING:
                        sendEmptyMessageDelayed(ALPHA_YELLOW_BRUSHING, 500);
                        break;
                }
            }
        }

        public void cancelAnimator() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_six_brushing_guide;
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    /**
     * The session is stopped before the views are unbound, because doBrushingGuideRelease still
     * touches btvBrushingTime; afterwards that view may be null, which is why it is checked there.
     */
    public void release() {
        doBrushingGuideRelease();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent<Boolean> event) {
        // Only two event types are acted on; any other BusEvent reaching this subscriber is
        // ignored.
        if (event.getEventType() == EventType.CHANGE_GUIDE_VOICE) {
            // The payload redraws the icon and sets isVoiceGuide; the player is left unchanged.
            isVoiceGuide = event.getPayload();
            controlSound(isVoiceGuide);
        } else if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            mActivity.finish();
        }
    }

    private void doBrushingGuideRelease() {
        // The pending splash-proof start is removed first, so a delayed doBrushing cannot restart
        // a session that is being released.
        mRootView.removeCallbacks(splashProofRunnable);
        BrushTimer.getInstance().stop();
        if (btvBrushingTime != null) {
            btvBrushingTime.cancelTimer();
            btvBrushingTime.reset();
            btvBrushingTime.cancelCounter();
        }

        if (brushingGuideHandler != null) {
            brushingGuideHandler.cancelAnimator();
            brushingGuideHandler.removeCallbacksAndMessages(null);
        }
    }

    StringBuilder stringBuilder = new StringBuilder();
    /**
     * Decodes one device packet into the text readout, counts its main-face area, and every fifth
     * buffered packet redraws the area images. It reads offsets up to 27, so packets are expected
     * to be at least 28 bytes long.
     */
    public void setData(byte[] value) {
        Log.e("sixData",ConvertUtils.bytesToHexString(value).toLowerCase());

        // Bytes 7–8 hold the main-face time; the secondary time and the total are read straight
        // from offsets 9 and 13.
        byte[] main_time= ByteUtils.copyBytes(value,7,2);
        System.arraycopy(value,7,main_time,0,2);
        // The builder is cleared and reused for each packet, so the readout always shows only the
        // latest packet.
        stringBuilder.delete(0,stringBuilder.length());
        stringBuilder.append("主面："+ByteUtils.readUnsignedByte(value,4)+" 副面："+ByteUtils.readUnsignedByte(value,5)+"\n"+
                "主面时间："+ByteUtils.readUnsignedShortBE(main_time,0)+" 副面时间："+ByteUtils.readUnsignedShortBE(value,9)+"\n"+
                "总时间："+ByteUtils.readUnsignedShortBE(value,13)+"\n");

        //roll -180~180，18000 以上为负
        if(ByteUtils.readUnsignedShortBE(value,22)>18000){
            // Integer division truncates toward zero. For example, raw 64536 gives (64536 - 65536)
            // / 100 = -10, and raw 1234 gives 12.
            stringBuilder.append("角度（roll："+(ByteUtils.readUnsignedShortBE(value,22)-65536)/100);
        }else{
            stringBuilder.append("角度（roll："+ByteUtils.readUnsignedShortBE(value,22)/100);
        }
        //-90-90 9000以上负
        if(ByteUtils.readUnsignedShortBE(value,24)>9000) {
            stringBuilder.append(" pitch："+(ByteUtils.readUnsignedShortBE(value,24)-65536)/100);
        }else{
            stringBuilder.append(" pitch："+ByteUtils.readUnsignedShortBE(value,24)/100);
        }
        //-180 - 180  1800 以上负
        if(ByteUtils.readUnsignedShortBE(value,26)>1800){
            // Yaw uses a threshold of 1800 and tenths instead of hundredths. For example, raw
            // 65036 gives -500 / 10 = -50, and raw 900 gives 90.
            stringBuilder.append(" yaw："+(ByteUtils.readUnsignedShortBE(value,26)-65536)/10+"）");
        }else{
            stringBuilder.append(" yaw："+ByteUtils.readUnsignedShortBE(value,26)/10+"）");
        }
        outputTv.setText(stringBuilder.toString());

        //主面状态
         mainFlag = ByteUtils.readUnsignedByte(value,4);
        //副面状态
         deputy = ByteUtils.readUnsignedByte(value,5);
        //获取主面区间进行累加
        switchArea = sortArea(mainFlag);
        if(switchArea>=0&&switchArea<7){
            // Every packet is counted here, including the ones that the five-slot buffering below
            // skips.
            main[switchArea][mainNum]++;
        }

        //每5次数据判断主面区间最高区域
        if(deviceInfo.isMirror()){
            // The buffer cycle spans six packets. Packets 1–5 fill slots 0–4, and the fifth also
            // triggers the redraw. The sixth finds i_ms at 5 and only resets it, so its area
            // reaches main but neither buffer.
            if(i_ms<5){
                mainSec[i_ms] =  sortArea(mainFlag);
                deputySec[i_ms] = sortArea(deputy);
                if(i_ms==4){
                    // The front images are hidden and reset to full opacity before being redrawn
                    // from the accumulated counts.
                    initDeputy();
                    // All seven rows are visited, but row 6, for unrecognised faces, has no image,
                    // so the mirror drawer ignores it.
                    for(int i = 0;i<main.length;i++){
                        if(main[i][0]>triggerTimes){
                            mirrorToothStatus(i,true);
                        }else{
                            mirrorToothStatus(i,false);
                        }
                    }
                    //主面主要区域检测
                    SectionAnalyzer.reset();
                    // computeSections works on the five buffered main areas; SectionAnalyzer is
                    // reset before each analysis so results from earlier calls do not carry over.
                    multSec = SectionAnalyzer.computeSections(mainSec);
                    // A second entry of 0 animates only the first area; a positive one also
                    // animates it on the second animator; a negative one animates nothing. Each
                    // call passes the count of the area it animates.
                    if(multSec!=null&&multSec.length>=2){
                        if(multSec[1]==0){
                            mirrorStartAnimal(objectAnimator,multSec[0],main[multSec[0]][0]);
                        }else if(multSec[1]>0){
                            mirrorStartAnimal(objectAnimator,multSec[0],main[multSec[0]][0]);
                            // This argument is read after the first call returns, so it sees the
                            // objectAnimator2 field as that call left it.
                            mirrorStartAnimal(objectAnimator2,multSec[1],main[multSec[1]][0]);
                        }
                    }
                    //副面最高频率区域检测
                    SectionAnalyzer.reset();
                    // The secondary area is drawn last at 0.3 opacity, so it overrides any image
                    // the main pass set for the same area.
                    deputyMirrorToothStatus(SectionAnalyzer.computeDeputy(deputySec),true);
                }
                i_ms++;
            }else{
                i_ms =0;
            }
        }else{
            // Same six-packet cycle as the mirrored branch, drawn with the unmirrored
            // area-to-image mapping.
            if(i_ms<5){
                mainSec[i_ms] =  sortArea(mainFlag);
                deputySec[i_ms] = sortArea(deputy);
                if(i_ms==4){
                    initDeputy();
                    for(int i = 0;i<main.length;i++){
                        if(main[i][0]>triggerTimes){
                            setToothStatus(i,true);
                        }else{
                            setToothStatus(i,false);
                        }
                    }
                    //主面主要区域检测
                    SectionAnalyzer.reset();
                    multSec = SectionAnalyzer.computeSections(mainSec);
                    if(multSec!=null&&multSec.length>=2){
                        if(multSec[1]==0){
                            startAnimal(objectAnimator,multSec[0],main[multSec[0]][0]);
                        }else if(multSec[1]>0){
                            startAnimal(objectAnimator,multSec[0],main[multSec[0]][0]);
                            startAnimal(objectAnimator2,multSec[1],main[multSec[1]][0]);
                        }
                    }
                    //副面最高频率区域检测
                    SectionAnalyzer.reset();
                    deputyToothStatus(SectionAnalyzer.computeDeputy(deputySec),true);
                }
                i_ms++;
            }else{
                i_ms =0;
            }
        }

    }

    //将设备上报的面编号映射为牙齿区域，无法识别时返回6
    private int sortArea(int flag){
        // For example, face code 9 maps to area 1 and code 14 maps to area 2; codes 0 and anything
        // above 16 fall through to 6.
        if(flag==1||flag==2||flag==3){
            return 5;
        }else if(flag==4||flag==5||flag==6){
            return 0;
        }else if(flag==9||flag==10){
            return 1;
        }else if(flag==7||flag==8){
            return 4;
        }else if(flag==11||flag==12||flag==13){
            return 3;
        }else if(flag==14||flag==15||flag==16){
            return 2;
        }
        return 6;
    }

    /**
     * Shows the front image for area num and fades it in. count is that area's accumulated total,
     * which decides whether the image stays or is removed when the fade ends. Other values of num
     * do nothing.
     */
    public void startAnimal(ObjectAnimator animator,int num,int count){
        switch (num){
            case 0://上左前
                ivTopLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivTopLeftFront,count);
                break;
            case 1://上前牙
                ivTopFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivTopFrontPre,count);
                break;
            case 2://上右前
                ivTopRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivTopRightFront,count);
                break;
            case 3://下右前
                ivBottomRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivBottomRightFront,count);
                break;
            case 4://下前牙
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivBottomFrontPre,count);
                break;
            case 5://下左前
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivBottomLeftFront,count);
                break;
        }
    }

    /**
     * Mirrored counterpart of startAnimal, with left and right front images swapped for areas 0,
     * 2, 3 and 5.
     */
    private void mirrorStartAnimal(ObjectAnimator animator,int num,int count){
        switch (num){
            case 0://上右前
                ivTopRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivTopRightFront,count);
                break;
            case 1://上前牙
                ivTopFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivTopFrontPre,count);
                break;
            case 2://上左前
                ivTopLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivTopLeftFront,count);
                break;
            case 3://下左前
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivBottomLeftFront,count);
                break;
            case 4://下前牙
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivBottomFrontPre,count);
                break;
            case 5://下右前
                ivBottomRightFront.setVisibility(View.VISIBLE);
                startAlphaAnimator(animator, ivBottomRightFront,count);
        }
    }
    /**
     * Marks the secondary area by showing its front image at 0.3 opacity; the playing argument has
     * no effect on the result.
     */
    private void deputyToothStatus(int num,boolean playing){
        switch (num){
            case 0://上左前
                ivTopLeftFront.setVisibility(View.VISIBLE);
                ivTopLeftFront.setAlpha(0.3F);
                break;
            case 1://上前牙
                ivTopFrontPre.setVisibility(View.VISIBLE);
                ivTopFrontPre.setAlpha(0.3F);
                break;
            case 2://上右前
                ivTopRightFront.setVisibility(View.VISIBLE);
                ivTopRightFront.setAlpha(0.3F);
                break;
            case 3://下右前
                ivBottomRightFront.setVisibility(View.VISIBLE);
                ivBottomRightFront.setAlpha(0.3F);
                break;
            case 4://下前牙
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                ivBottomFrontPre.setAlpha(0.3F);
                break;
            case 5://下左前
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                ivBottomLeftFront.setAlpha(0.3F);
                break;
        }
    }

    /**
     * Mirrored secondary marker, with the same left and right swap as mirrorToothStatus.
     */
    private void deputyMirrorToothStatus(int num,boolean playing){
        switch (num){
            case 0://上右前
                ivTopRightFront.setVisibility(View.VISIBLE);
                ivTopRightFront.setAlpha(0.3F);
                break;
            case 1://上前牙
                ivTopFrontPre.setVisibility(View.VISIBLE);
                ivTopFrontPre.setAlpha(0.3F);
                break;
            case 2://上左前
                ivTopLeftFront.setVisibility(View.VISIBLE);
                ivTopLeftFront.setAlpha(0.3F);
                break;
            case 3://下左前
                ivBottomLeftFront.setVisibility(View.VISIBLE);
                ivBottomLeftFront.setAlpha(0.3F);
                break;
            case 4://下前牙
                ivBottomFrontPre.setVisibility(View.VISIBLE);
                ivBottomFrontPre.setAlpha(0.3F);
                break;
            case 5://下右前
                ivBottomRightFront.setVisibility(View.VISIBLE);
                ivBottomRightFront.setAlpha(0.3F);
                break;
        }
    }

    /**
     * Default state: the base quadrant and centre images are shown, and every outer, inner and
     * front highlight is hidden.
     */
    private void initToothImg(){
        ivTopLeft.setVisibility(View.VISIBLE);
        ivTopLeftOut.setVisibility(View.INVISIBLE);
        ivTopLeftFront.setVisibility(View.INVISIBLE);
        ivTopLeftIn.setVisibility(View.INVISIBLE);

        ivTopPre.setVisibility(View.VISIBLE);
        ivTopPreOut.setVisibility(View.INVISIBLE);
        ivTopPreIn.setVisibility(View.INVISIBLE);

        ivTopRight.setVisibility(View.VISIBLE);
        ivTopRightOut.setVisibility(View.INVISIBLE);
        ivTopRightFront.setVisibility(View.INVISIBLE);
        ivTopRightIn.setVisibility(View.INVISIBLE);

        ivBottomRight.setVisibility(View.VISIBLE);
        ivBottomRightOut.setVisibility(View.INVISIBLE);
        ivBottomRightIn.setVisibility(View.INVISIBLE);
        ivBottomRightFront.setVisibility(View.INVISIBLE);

        ivBottomLeft.setVisibility(View.VISIBLE);
        ivBottomLeftOut.setVisibility(View.INVISIBLE);
        ivBottomLeftFront.setVisibility(View.INVISIBLE);
        ivBottomLeftIn.setVisibility(View.INVISIBLE);

        ivBottomPre.setVisibility(View.VISIBLE);
        ivBottomPreIn.setVisibility(View.INVISIBLE);
        ivBottomPreOut.setVisibility(View.INVISIBLE);
        ivTopFrontPre.setVisibility(View.INVISIBLE);
        ivBottomFrontPre.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the bottom and top-centre front images and restores them to full opacity before each
     * redraw.
     */
    private void initDeputy(){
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
    private ObjectAnimator objectAnimator2;
    /**
     * Fades img from 0 to 1 over 1000 ms and stores the new animator in one of the two fields. The
     * field is chosen by comparing the passed reference with objectAnimator, so when both fields
     * are null the new animator goes into objectAnimator. Replacing objectAnimator also cancels
     * objectAnimator2.
     */
    private void startAlphaAnimator(ObjectAnimator animator,ImageView img,int count) {
        cancelObjAnimator(animator);
        img.setVisibility(View.VISIBLE);
        ObjectAnimator previous = animator;
        // Reassigning the parameter does not change the caller's variable; only the field
        // assignments below keep the animator reachable for later cancellation.
        animator = ObjectAnimator.ofFloat(img, "alpha", 0F,1F);
        if (previous == objectAnimator) {
            cancelObjAnimator(objectAnimator2);
            objectAnimator = animator;
        } else {
            objectAnimator2 = animator;
        }
        animator.addListener(new Animator.AnimatorListener() {
            private boolean canceled;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel, so this flag keeps a
                // cancelled fade from hiding the image.
                if (canceled) return;
                // Areas counted more than 20 times stay visible after the fade; others are removed
                // from the layout with GONE.
                if(count>triggerTimes){
                    img.setVisibility(View.VISIBLE);
                }else{
                    img.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                // A cancelled fade leaves the image fully opaque instead of at the alpha it had
                // reached.
                img.setAlpha(1F);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(1000L);
        animator.start();
    }
}
