/*
 * Runs a tooth-irrigation guide screen in one of two modes, chosen by the "isPlayGuide" argument.
 * The settings mode shows duration, area and voice options. The session mode has BrushingTimeView
 * count through four areas while PunchingGuideHandler blinks the current area's indicator in a
 * loop. Settings come from the DeviceInfo found by the MAC address in the arguments; area and
 * voice edits are written back to it and announced with UPDATE_BRUSHING_AREA on EventBus. In a
 * session, back shrinks the root view over IrrigatorFragment's container and a tap restores it;
 * updateBrushingModel restarts the session, and release stops timers, unregisters and unbinds.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.media.VoicePlayer;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.HexUtils;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.dialog.ModelSelectDialog;
import com.valdemex.nursing.ui.widget.BrushingTimeView;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.NavigationBarUtils;
import com.dornemex.utilcode.util.LogUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 冲牙引导<p/>
 */
public class PunchingGuideFragment extends ValdemexBaseFragment {

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.s_space)
    Space sSpace;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_top_left)
    ImageView ivTopLeft;
    @BindView(R.id.iv_top_left2)
    ImageView ivTopLeft2;
    @BindView(R.id.iv_top_right)
    ImageView ivTopRight;
    @BindView(R.id.iv_top_right2)
    ImageView ivTopRight2;
    @BindView(R.id.tv_curr_area_top)
    TextView tvCurrAreaTop;
    @BindView(R.id.iv_curr_area_top)
    ImageView ivCurrAreaTop;
    @BindView(R.id.tv_curr_duration)
    TextView tvCurrDuration;
    @BindView(R.id.tv_minute_txt)
    TextView tvMinuteTxt;
    @BindView(R.id.iv_bottom_left)
    ImageView ivBottomLeft;
    @BindView(R.id.iv_bottom_left2)
    ImageView ivBottomLeft2;
    @BindView(R.id.iv_bottom_right)
    ImageView ivBottomRight;
    @BindView(R.id.iv_bottom_right2)
    ImageView ivBottomRight2;
    @BindView(R.id.tv_curr_area_bottom)
    TextView tvCurrAreaBottom;
    @BindView(R.id.iv_curr_area_bottom)
    ImageView ivCurrAreaBottom;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.tv_sound_control)
    TextView tvSoundControl;
    @BindView(R.id.tv_brushing_alert)
    TextView tvBrushingAlert;
    @BindView(R.id.tv_brushing_time)
    TextView tvBrushingTime;
    @BindView(R.id.tv_brushing_scale)
    TextView tvBrushingScale;
    @BindView(R.id.tv_duration_txt)
    TextView tvDurationTxt;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.iv_brush_duration)
    ImageView ivBrushDuration;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.iv_brush_sound)
    ImageView ivBrushSound;
    @BindView(R.id.fl_brush_sound)
    FlexLayout flBrushSound;
    @BindView(R.id.tv_area_choose)
    TextView tvChooseArea;
    @BindView(R.id.iv_brush_area)
    ImageView ivBrushArea;
    @BindView(R.id.fl_brush_area)
    FlexLayout flBrushArea;
    @BindView(R.id.tv_update_alert)
    TextView tvUpdateAlert;
    @BindView(R.id.fl_brush_duration)
    FlexLayout flBrushDuration;
    @BindView(R.id.btv_brushing_time)
    BrushingTimeView btvBrushingTime;


    /**
     * Found by tag in initParam; getMoveDistanceY reads its flContainer and containerHeight, so
     * the shrink animation depends on it being present.
     */
    private IrrigatorFragment irrigatorFragment;
    /**
     * 刷牙状态 --- 引导中，刷牙中
     */
    private boolean isPlayGuide;
    /**
     * 重复一轮已执行
     */
    private boolean isRepeatBrushing;
    /**
     * 是否切换模式
     */
    private boolean isSwitchMode;
    /**
     * Source of every setting shown here; its setters are how area, voice and used-time changes
     * are recorded.
     */
    private DeviceInfo deviceInfo;
    /**
     * Starting area chosen by the user, used as an index into getDirectionOptions and in the
     * updateLine switch, so it is expected to be 0 to 3; currAreaIndex instead follows the running
     * timer.
     */
    private int areaIndex = 0;
    /**
     * 当前生效的刷牙区域
     */
    private int currAreaIndex = 0;
    /**
     * Seconds already used as read from deviceInfo, adjusted in doBrushing before being handed to
     * the timer.
     */
    private int useTime;

    /**
     * Message codes for the blink loop: ALPHA_YELLOW_BRUSHING fades in the current area's overlay
     * for 1000 ms, then SHOW_BOTTOM_BRUSHING hides the overlays and re-posts ALPHA_YELLOW_BRUSHING
     * 500 ms later, so one cycle takes about 1.5 s.
     */
    private static final int ALPHA_YELLOW_BRUSHING = 0;
    private static final int SHOW_BOTTOM_BRUSHING = 1;
    /**
     * Created lazily in startBrushing and then reused across mode switches; it stays null in
     * settings mode, which is why the release path checks it.
     */
    private PunchingGuideHandler punchingGuideHandler;
    private boolean isVoiceGuide;

    /**
     * 防溅模式执行任务
     */
    private Runnable splashProofRunnable = () -> doBrushing();

    /**
     * 开始刷牙
     */
    private void brushingInit() {
        // The start is delayed only when splash prevention is on, the call is not a mode switch,
        // and fewer seconds have been used than the prevention time; e.g. prevention 5 and useTime
        // 2 start the timer 3 s later.
        if (deviceInfo.isPreventSplashing()
                && !isSwitchMode
                && deviceInfo.getUseTime() < deviceInfo.getIsPreventSplashing()) {
            // The remaining seconds are multiplied by 1000 because postDelayed takes milliseconds;
            // doBrushingGuideRelease removes this callback if the session ends first.
            mRootView.postDelayed(splashProofRunnable, (deviceInfo.getIsPreventSplashing() - deviceInfo.getUseTime()) * 1000);
        } else {
            doBrushing();
        }
    }

    /**
     * 声音控制
     */
    private void controlSound(boolean isVoiceGuide) {
        // Refreshes both the top control's drawable and the settings row icon and text; muting
        // VoicePlayer is done separately in onViewClicked.
        if (isVoiceGuide) {
            tvSound.setText(mActivity.getString(R.string.enabled));
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.mipmap.icon_open_sound),
                    null, null);
            ivBrushSound.setImageResource(R.mipmap.icon_open_sound);
        } else {
            tvSound.setText(mActivity.getString(R.string.disenabled));
            tvSoundControl.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    getResources().getDrawable(R.mipmap.icon_close_sound),
                    null, null);
            ivBrushSound.setImageResource(R.mipmap.icon_close_sound);
        }
    }

    private void doBrushing() {
        // The timer is given seconds counted after the splash-prevention window.
        useTime = deviceInfo.getUseTime();
        if (useTime != 0 && useTime > 0) {
            // A used time at or past the full duration marks a repeat round, which is passed on to
            // BrushUtils.updateAreaIndicators.
            if (useTime >= deviceInfo.getBrushingDuration()) {
                isRepeatBrushing = true;
            }
            // Still inside the prevention window: the session restarts from zero, and the device
            // record is zeroed too; otherwise the prevention seconds are subtracted, e.g.
            // prevention 5 and useTime 65 leave 60.
            if (deviceInfo.isPreventSplashing() && useTime < deviceInfo.getIsPreventSplashing()) {
                useTime = 0;
                deviceInfo.setUseTime(0);
            } else {
                useTime = useTime - deviceInfo.getIsPreventSplashing();
                int areaDuration = deviceInfo.getBrushingDuration() / 4;
            }
        }
        // The timer reports each area start, resume and the end of the whole duration;
        // isSwitchMode is forwarded so it can treat a restart after a mode change differently.
        btvBrushingTime.startSessionSeconds(isSwitchMode, useTime, areaIndex, deviceInfo.getBrushingDuration(), new BrushingTimeView.AreaListener() {
            @Override
            public void onAreaStart(int areaIndex) {
                // Areas 0 and 1 show the bottom label with left and right finger icons; areas 2
                // and 3 show the top label with right and left icons, matching the blink mapping
                // in the handler.
                if (areaIndex == 0) {
                    tvCurrAreaTop.setVisibility(View.GONE);
                    ivCurrAreaTop.setVisibility(View.GONE);
                    tvCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setImageResource(R.mipmap.icon_left_finger);
                } else if (areaIndex == 1) {
                    tvCurrAreaTop.setVisibility(View.GONE);
                    ivCurrAreaTop.setVisibility(View.GONE);
                    tvCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setVisibility(View.VISIBLE);
                    ivCurrAreaBottom.setImageResource(R.mipmap.icon_right_finger);
                } else if (areaIndex == 2) {
                    tvCurrAreaTop.setVisibility(View.VISIBLE);
                    ivCurrAreaTop.setVisibility(View.VISIBLE);
                    tvCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaTop.setImageResource(R.mipmap.icon_right_finger);
                } else if (areaIndex == 3) {
                    tvCurrAreaTop.setVisibility(View.VISIBLE);
                    ivCurrAreaTop.setVisibility(View.VISIBLE);
                    tvCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaBottom.setVisibility(View.GONE);
                    ivCurrAreaTop.setImageResource(R.mipmap.icon_left_finger);
                }

                switchBrushingArea(areaIndex);
            }

            @Override
            public void onAreaResume(int areaIndex) {
                playBrushingAreaFlash(areaIndex);
            }

            @Override
            public void onCompleted() {
                // Without automatic shutdown the session loops: the repeat flag is set and timing
                // restarts from the areaIndex field, the user's starting area.
                if (!deviceInfo.isAutomaticShutdown()) {
                    isRepeatBrushing = true;
                    btvBrushingTime.startArea(areaIndex);
                }
            }
        });
        // Cleared only after the timer has been started, so just the first session after
        // updateBrushingModel sees the switch flag.
        isSwitchMode = false;
    }

    /**
     * 退出刷牙
     */
    private void doBrushingGuideRelease() {
        // Drops a start still pending from the splash-prevention delay, so a released session
        // cannot begin later.
        mRootView.removeCallbacks(splashProofRunnable);
        if (btvBrushingTime != null) {
            btvBrushingTime.cancelTimer();
            btvBrushingTime.reset();
        }
        // Canceling the animator fires its onAnimationEnd, which posts SHOW_BOTTOM_BRUSHING;
        // clearing the handler's queue afterwards removes that message so the loop does not
        // restart.
        if (punchingGuideHandler != null) {
            punchingGuideHandler.cancelAnimation();
        }

        if (punchingGuideHandler != null) {
            punchingGuideHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 移动距离
     */
    private float getMoveDistanceY() {
        // Computes the y that places the shrunken root view over the container's center, taking
        // the root's center to be at half the usable screen height. E.g. a 2000 px screen with no
        // navigation bar and a container at 1400 with height 400 gives a center of 1600, so deltaY
        // is 1000 - 1600 = -600 and the method returns 600.
        int location[] = new int[2];
        irrigatorFragment.flContainer.getLocationOnScreen(location);
        float containerHeight = irrigatorFragment.containerHeight;
        //屏幕高度除去底部栏目
        float screenHeight = NavigationBarUtils.isNavBarVisible(mActivity) ? ScreenUtils.getScreenHeight() - NavigationBarUtils.getNavBarHeight() : ScreenUtils.getScreenHeight();
        //容器中心点，适配不同设备
        float contentHolderCenterY = location[1] + containerHeight / 2.0f;
        float deltaY = screenHeight / 2.0f - contentHolderCenterY;
        return -deltaY;
    }

    private boolean isBack;

    /**
     * 缩小到容器位置
     */
    private boolean go2Back() {
        // Animates only once per shrink; the click listener in initEvent resets isBack when the
        // view is restored.
        if (!isBack) {
            isBack = true;
            mRootView.animate()
                    .x(ScreenUtils.getScreenWidth() * 0.25f)
                    .y(getMoveDistanceY())
                    .scaleX(0.25f)
                    .scaleY(0.25f)
                    .start();
        }

        // Always true, so onBackPressed consumes the press that triggered the shrink.
        return isBack;
    }

    private void playBrushingAreaFlash(int areaIndex) {
        // Stored for the handler, which reads currAreaIndex on every ALPHA_YELLOW_BRUSHING
        // message.
        this.currAreaIndex = areaIndex;
        // Cancel comes before removing messages, because the cancel posts SHOW_BOTTOM_BRUSHING
        // through onAnimationEnd; this order keeps a single blink loop running for the new area.
        punchingGuideHandler.cancelAnimation();
        punchingGuideHandler.removeCallbacksAndMessages(null);
        BrushUtils.updateAreaIndicators(isRepeatBrushing, this.areaIndex, this.currAreaIndex,
                ivTopLeft, ivTopRight, ivBottomLeft, ivBottomRight);

        ivTopLeft2.setVisibility(View.GONE);
        ivTopRight2.setVisibility(View.GONE);
        ivBottomLeft2.setVisibility(View.GONE);
        ivBottomRight2.setVisibility(View.GONE);
        // Starts the blink loop at once; it keeps going until messages are removed or the activity
        // is finishing.
        punchingGuideHandler.sendEmptyMessage(ALPHA_YELLOW_BRUSHING);
    }

    private void startBrushing() {
        // The handler is made only when a session starts and is kept for later restarts from
        // updateBrushingModel.
        if (punchingGuideHandler == null) {
            punchingGuideHandler = new PunchingGuideHandler(this);
        }
        // Hides every settings control and shows the timer views before timing begins.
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
        tvSoundControl.setVisibility(View.GONE);
        tvBrushingScale.setVisibility(View.VISIBLE);
        brushingInit();
    }

    private void switchBrushingArea(int areaIndex) {
        // Timer callbacks can arrive after the fragment is detached; the guard skips the view
        // updates then.
        if (!isDetached()) {
            playBrushingAreaFlash(areaIndex);
        }
    }


    private void updateBrushingAlert() {
        // areaIndex must be a valid index into the direction options, or get throws.
        String area = AppState.getInstance().getDirectionOptions().get(areaIndex);
        tvBrushingAlert.setText(getString(R.string.brushing_alert, area));
        tvArea.setText(area);

        vLine.setVisibility(View.VISIBLE);
        updateLine();
    }

    /**
     * 更新引导线
     */
    private void updateLine() {
        // Posted so the layout has run first, making getLocationInWindow and getMeasuredHeight of
        // the alert text valid.
        mRootView.post(() -> {
            // A pivot at the top-left corner makes setRotation swing the line around its starting
            // point.
            vLine.setPivotX(0);
            vLine.setPivotY(0);
            int[] location = new int[2];
            tvBrushingAlert.getLocationInWindow(location);
            switch (areaIndex) {
                // Areas 0 and 1 start the line at the bottom of the alert text, at 37% or 63% of
                // the screen width; areas 2 and 3 start it at the top. Any other index leaves the
                // line where it was.
                case 0:
                    float y = location[1] + tvBrushingAlert.getMeasuredHeight() - ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.37f);
                    vLine.setY(y);
                    vLine.setRotation(150);
                    break;
                case 1:
                    float y2 = location[1] + tvBrushingAlert.getMeasuredHeight() - ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.63f);
                    vLine.setY(y2);
                    vLine.setRotation(30);
                    break;
                case 2:
                    float y3 = location[1] + ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.63f);
                    vLine.setY(y3);
                    vLine.setRotation(-30);
                    break;
                case 3:
                    float y4 = location[1] + ScreenUtils.dp2px(3);
                    vLine.setX(ScreenUtils.getScreenWidth() * 0.37f);
                    vLine.setY(y4);
                    vLine.setRotation(220);
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 写入模式参数
     */
    private void writeModeParams(int areaIndex) {
        // Uses the revolution and strength of the entry whose mode matches the current one; both
        // stay 0 if no entry matches.
        int mode = deviceInfo.getNowDeviceMode();
        int pressure = 0;
        int revolution = 0;

        for (int i = 0; i < deviceInfo.getDeviceModes().size(); i++) {
            DeviceModel item = deviceInfo.getDeviceModes().get(i);
            if (item.getMode() == mode) {
                revolution = item.getRevolution();
                pressure = item.getStrength();
                break;
            }
        }

        // The areaIndex argument fills the slot built as durationCmd; only the first two bytes of
        // each intToBytes result go into the frame, and mode and strength are narrowed to single
        // bytes by the casts.
        byte[] durationCmd = HexUtils.intToBytes(areaIndex);
        byte[] revolutionCmd = HexUtils.intToBytes(revolution);
        byte[] cmd = new byte[]{
                9,
                3, 1,
                (byte) mode, (byte) pressure,
                durationCmd[0], durationCmd[1],
                revolutionCmd[0], revolutionCmd[1],
        };

        // Sends the frame to the device with this record's MAC through the BLE manager's registry.
        BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), cmd);
    }

    /**
     * Delivered on the main thread, so views can be touched here; the payload is read only for
     * CHANGE_GUIDE_VOICE.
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

    @Override
    protected void initEvent() {
        // Only a session view can be shrunk, so only it gets the tap that restores full size at
        // the origin and clears isBack.
        if (isPlayGuide) {
            mRootView.setOnClickListener(v -> {
                isBack = false;
                mRootView.animate().scaleX(1f).scaleY(1f).x(0).y(0).start();
            });
        }
    }

    @Override
    protected void initParam() {
        // Sets the fields that initView and the click handlers read. The MAC must match a device
        // AppState knows, because the next lines dereference the result.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isPlayGuide = bundle.getBoolean("isPlayGuide");
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
            areaIndex = deviceInfo.getBrushingArea();
            isVoiceGuide = deviceInfo.isVoiceGuidance();
            irrigatorFragment = (IrrigatorFragment) mActivity.getSupportFragmentManager().findFragmentByTag(IrrigatorFragment.class.getSimpleName());
        }
    }

    @Override
    protected void initView() {
        // The sound icons are set in both modes; in settings mode the duration row is also
        // disabled and hidden, the labels are replaced with fixed text, and the duration is shown
        // in seconds.
        controlSound(isVoiceGuide);
        if (isPlayGuide) {
            startBrushing();
        } else {
            tvBack.setText("冲牙引导");
            tvBrushingTime.setText("冲牙时长");
            flBrushDuration.setEnabled(false);
            flBrushDuration.setVisibility(View.GONE);
            tvChooseArea.setText("冲牙区域");
            tvDurationTxt.setText("冲牙时长");
            tvDuration.setText(deviceInfo.getBrushingDuration() + "秒钟");
            tvCurrDuration.setText(String.valueOf(deviceInfo.getBrushingDuration()));
            tvMinuteTxt.setText("秒");
            tvUpdateAlert.setText("更改设置后，下次冲牙时自动生效");
            updateBrushingAlert();
            flBrushSound.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In a session the first press shrinks the view and is consumed; when already shrunk it
        // returns false so the caller handles back. In settings mode it finishes the activity and
        // then defers to the base class.
        if (isPlayGuide) {
            if (isBack) {
                return false;
            } else {
                return go2Back();
            }
        } else {
            mActivity.finish();
        }
        return super.onBackPressed();
    }


    @OnClick({R.id.tv_back, R.id.tv_sound_control, R.id.fl_brush_sound, R.id.fl_brush_area, R.id.tv_brushing_scale})
    public void onViewClicked(View view) {
        // Drops clicks that ClickUtils does not count as valid, so rapid repeats do not toggle
        // twice.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_sound_control:
            case R.id.fl_brush_sound:
                // Voice and area changes are allowed only in one binding state; any other state
                // shows the ownership dialog and changes nothing.
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                    break;
                }
                // VoicePlayer follows the state before the flip: on becomes muted and off becomes
                // unmuted. The flag is then flipped, stored on the device as 1 or 0, and
                // announced.
                if (isVoiceGuide) {
                    tvSound.setText(mActivity.getString(R.string.disenabled));
                    ivBrushSound.setImageResource(R.mipmap.icon_close_sound);
                    VoicePlayer.getInstance().mute();
                } else {
                    tvSound.setText(mActivity.getString(R.string.enabled));
                    ivBrushSound.setImageResource(R.mipmap.icon_open_sound);
                    VoicePlayer.getInstance().unmute();
                }
                isVoiceGuide = !isVoiceGuide;
                controlSound(isVoiceGuide);
                deviceInfo.setIsVoiceGuidance(isVoiceGuide ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                break;
            case R.id.fl_brush_area:
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(mActivity);
                } else {
                    List<String> directionOptions = AppState.getInstance().getDirectionOptions();
                    // The dialog opens with the current area selected; on a choice it updates the
                    // field, the device record, the alert text and line, and posts the same update
                    // event.
                    new ModelSelectDialog(mActivity, mActivity.getString(R.string.brushing_area), areaIndex, directionOptions)
                            .setOnModelSelectListener(modelIndex -> {
                                areaIndex = modelIndex;
                                LogUtils.d("更新--->刷牙区域");
                                deviceInfo.setBrushingArea(areaIndex);
                                updateBrushingAlert();
                                EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                            }).show();
                }
                break;
            case R.id.tv_back:
            // Both views go through onBackPressed, so during a session they shrink the view
            // instead of leaving.
            case R.id.tv_brushing_scale:
                onBackPressed();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_brushing_guide;
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }

    /**
     * Timers and the handler are stopped while views are still bound, and the unbinder is nulled
     * afterwards so a second call skips unbinding.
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

    /**
     * 刷牙模式切换
     */
    public void updateBrushingModel(DeviceInfo model) {
        // Reloads area and voice from the new record, and sets isSwitchMode so the next start
        // skips the splash delay and tells the timer a switch happened. Running timers are stopped
        // before the restart; in settings mode only the fields change.
        deviceInfo = model;
        areaIndex = model.getBrushingArea();
        isVoiceGuide = model.isVoiceGuidance();
        isSwitchMode = true;
        doBrushingGuideRelease();
        if (isPlayGuide) {
            startBrushing();
        }
    }

    /**
     * Static with a weak reference, so queued messages do not keep the fragment alive after it is
     * gone.
     */
    private static class PunchingGuideHandler extends Handler {
        private WeakReference<PunchingGuideFragment> fragmentRef;
        /**
         * At most one blink animation runs; fadeInView and cancelAnimation both stop the previous
         * one first.
         */
        private ObjectAnimator alphaAnimator;

        PunchingGuideHandler(PunchingGuideFragment punchingGuideFragment) {
            fragmentRef = new WeakReference<>(punchingGuideFragment);
        }

        /**
         * 闪烁展示
         */
        private void fadeInView(ImageView view) {
            // Fades the overlay from 0 to 1 alpha over 1000 ms; its end, including the end fired
            // by a cancel, posts SHOW_BOTTOM_BRUSHING to continue the loop.
            cancelAnimation();
            view.setVisibility(View.VISIBLE);
            alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    PunchingGuideHandler.this.sendEmptyMessage(SHOW_BOTTOM_BRUSHING);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            alphaAnimator.setDuration(1000);
            alphaAnimator.start();
        }

        /**
         * Nulling the field makes repeated calls no-ops.
         */
        public void cancelAnimation() {
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
                alphaAnimator = null;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            PunchingGuideFragment fragment = fragmentRef.get();
            // A lost fragment or a finishing activity ends the loop, since no further message is
            // posted.
            if (fragment == null || fragment.mActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case ALPHA_YELLOW_BRUSHING:
                    // Dims the current area's base image to half alpha and fades in its overlay: 0
                    // bottom-left, 1 bottom-right, 2 top-right, 3 top-left. Any other index posts
                    // nothing, so the loop stops.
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

                    break;
                case SHOW_BOTTOM_BRUSHING:
                    // Hides all four overlays, whichever area is current, before the next blink.
                    fragment.ivTopLeft2.setVisibility(View.GONE);
                    fragment.ivTopRight2.setVisibility(View.GONE);
                    fragment.ivBottomLeft2.setVisibility(View.GONE);
                    fragment.ivBottomRight2.setVisibility(View.GONE);
                    // 循环
                    sendEmptyMessageDelayed(ALPHA_YELLOW_BRUSHING, 500);
                    break;
                default:
                    break;
            }
        }
    }
}
