/*
 * Drives a children's brushing screen for one toothbrush. It reads the device's settings, starts a
 * countdown progress bar and a shared voice timer, and animates a wash sprite and bubble over one
 * of four mouth areas at a time. Areas run in the cycle 0 left top, 1 left bottom, 2 right bottom,
 * 3 right top, beginning at the device's configured start area; as the bar reports area changes,
 * the areas passed are drawn washed and their worms hidden. Bus events posted elsewhere restart,
 * pause, stop or score the session, and each score or pause view replaces the one held in
 * scoreDialog. A Handler subclass keeps the one-second wash animations looping through two message
 * codes until the area changes or the session is paused or stopped.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.media.BrushTimer;
import com.valdemex.nursing.media.VoicePlayer;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.widget.BubbleLayout;
import com.valdemex.nursing.ui.widget.CountDownProgressBar;
import com.dornemex.base.activity.BaseActivity;
import com.dornemex.bluetooth.BleManager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildrenActivity extends BaseActivity {

    /**
     * Message codes for BrushAnimationHandler. START begins the wash animation for the area after
     * currentArea. NEXT is sent when that animation ends and only re-sends START, which keeps the
     * one-second animation looping.
     */
    private static final int MSG_START_ANIMATION = 0x3E9;
    private static final int MSG_NEXT_ANIMATION = 0x3EA;

    //区域，时长
    private int brushingDurationIndex = 0;
    //当前是哪一个区域 0,1,2,3
    private int currentArea = 0;
    /**
     * Start area read from the device (0 to 3). It stays fixed for the session and is the
     * reference from which updateWashedTeeth and the partial score dialog count how far brushing
     * has moved round the cycle.
     */
    private int brushingArea = 0;
    /**
     * Seconds of brushing counted for the bar. updateProgress sets it from the device's use time
     * and, when resuming, subtracts the splash-prevention delay before passing it to the bar and
     * the voice timer.
     */
    private int elapsed;
    /**
     * Mirror of the device's voice-guidance flag. The music button flips it and writes it back to
     * deviceInfo as 1 or 0.
     */
    private boolean voiceGuidance;
    /**
     * Becomes true once use time covers the whole duration, or when the bar finishes without
     * automatic shutdown. While true, area switches and finishCurrentArea redraw teeth, sprites
     * and bubbles but leave worm views alone; restartWith clears it.
     */
    private boolean finished;
    private boolean delayedStart;//重新开始时跳过防溅延迟
    @BindView(R.id.cb_progressbar)
    CountDownProgressBar mBar;
    @BindView(R.id.iv_music_play)
    ImageView iveMusic;

    /**
     * Created once in startBrushing and reused across restarts, so its cancel methods can still
     * reach animations started by an earlier run.
     */
    private BrushAnimationHandler animationHandler;
    /**
     * Looked up by MAC address in initView and replaced by restartWith. Almost every method reads
     * settings or use time from it, so it must be set before startBrushing runs.
     */
    private DeviceInfo deviceInfo;
    private Typeface typeface;
    /**
     * Holds whichever dialog was shown last: full score, partial score or pause. startBrushing
     * dismisses it, and the pause timer compares against it to tell whether its own dialog is
     * still the current one.
     */
    private Dialog scoreDialog;
    /**
     * Posted on rootView to run updateProgress once the splash-prevention delay has passed.
     * stopBrushing removes it, so a pending delayed start cannot fire after a stop or restart.
     */
    private Runnable timerRunnable = () -> updateProgress();
    /**
     * Read by the animation handler each time it starts an area animation. When true, that
     * animation hides its wash sprite and bubble at the end instead of looping.
     */
    public boolean paused = false;

    /**
     * One bubble per area. animateWash shows it while its area is being washed, and hideBubbles,
     * finishCurrentArea or resetTeethState hide it.
     */
    @BindView(R.id.bubble_left_bottom)
    BubbleLayout bubbleLeftBottom;
    @BindView(R.id.bubble_left_top)
    BubbleLayout bubbleLeftTop;
    @BindView(R.id.bubble_right_bottom)
    BubbleLayout bubbleRightBot;
    @BindView(R.id.bubble_right_top)
    BubbleLayout bubbleRightTop;

    /**
     * Tooth images switch between the plain and the washed drawable for their area;
     * resetTeethState restores the plain set.
     */
    @BindView(R.id.iv_tooth_left_top)
    ImageView ivToothLeftTop;
    @BindView(R.id.iv_tooth_left_bot)
    ImageView ivToothLeftBot;
    @BindView(R.id.iv_tooth_right_bot)
    ImageView ivToothRightBot;
    @BindView(R.id.iv_tooth_right_top)
    ImageView ivToothRightTop;
    /**
     * Wash sprites that a TranslateAnimation moves across the area being brushed; each is hidden
     * once its area counts as washed.
     */
    @BindView(R.id.iv_wash_left_top)
    ImageView ivWashLeftTop;
    @BindView(R.id.iv_wash_left_bot)
    ImageView ivWashLeftBot;
    @BindView(R.id.iv_wash_right_top)
    ImageView ivWashRightTop;
    @BindView(R.id.iv_wash_right_bottom)
    ImageView ivWashRightBot;
    /**
     * Two worm views per area: left top blue and yellow, left bottom yellow and green, right
     * bottom yellow and green, right top green and blue. Hiding an area's pair marks that area as
     * cleared.
     */
    @BindView(R.id.iv_green_worm_lb)
    ImageView ivGreenWormLeftBot;
    @BindView(R.id.iv_green_worm_rb)
    ImageView ivGreenWormRightBot;
    @BindView(R.id.iv_green_worm_rt)
    ImageView ivGreenWormRightTop;
    @BindView(R.id.iv_yellow_worm_lb)
    ImageView ivYellowWormLeftBot;
    @BindView(R.id.iv_yellow_worm_rb)
    ImageView ivYellowWormRightBot;
    @BindView(R.id.iv_yellow_worm_lt)
    ImageView ivYellowWormLeftTop;
    @BindView(R.id.iv_blue_worm_rt)
    ImageView ivBlueWormRightTop;
    @BindView(R.id.iv_blue_worm_lt)
    ImageView ivBlueWormLeftTop;

    //隐藏视图，宽高是否为0都直接隐藏
    private void hideView(ImageView iv) {
        if (iv.getWidth() != 0 && iv.getHeight() != 0)
            iv.setVisibility(View.GONE);
        else
            iv.setVisibility(View.GONE);
    }

    /**
     * 过了多少时间就显示哪个地方清洗过
     */
    private void updateWashedTeeth(boolean isPlayTogether, int nowArea) {
        // brushingArea (the start) and nowArea bound a run of areas in the order 0, 1, 2, 3, 0 and
        // so on. Every area after the start, up to and including nowArea, is drawn washed, and
        // three bubbles are hidden so that only the bubble of the area after nowArea, the one the
        // handler animates next, can stay. The start area itself is marked by finishCurrentArea.
        // When nowArea equals the start area, or lies outside 0 to 3, no case matches and nothing
        // changes.
        int lastArea = brushingArea;
        //清除蛀虫和口腔中微生物
        if (0 == lastArea) {//左上牙
            // Example: start 0 with nowArea 2 draws left bottom (1) and right bottom (2) washed
            // and hides the left top, left bottom and right bottom bubbles. That leaves only the
            // right top bubble, for area 3.
            switch (nowArea) {
                case 1:
                    ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                    ivWashLeftBot.setVisibility(View.GONE);
                    //隐藏其它气泡
                    hideBubbles(bubbleLeftTop, bubbleLeftBottom, bubbleRightTop);
                    if (isPlayTogether) return;
                    hideView(ivYellowWormLeftBot);
                    hideView(ivGreenWormLeftBot);
                    break;
                case 2:
                    ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                    ivWashLeftBot.setVisibility(View.GONE);
                    ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                    ivWashRightBot.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleLeftBottom, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivYellowWormLeftBot);
                    hideView(ivGreenWormLeftBot);
                    hideView(ivYellowWormRightBot);
                    hideView(ivGreenWormRightBot);
                    break;
                case 3:
                    ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                    ivWashLeftBot.setVisibility(View.GONE);
                    ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                    ivWashRightBot.setVisibility(View.GONE);

                    ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                    ivWashRightTop.setVisibility(View.GONE);
                    hideBubbles(bubbleRightTop, bubbleLeftBottom, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivYellowWormLeftBot);
                    hideView(ivGreenWormLeftBot);
                    hideView(ivYellowWormRightBot);
                    hideView(ivGreenWormRightBot);
                    hideView(ivGreenWormRightTop);
                    hideView(ivBlueWormRightTop);
                    break;
            }
        } else if (1 == lastArea) {//左下牙
            // A start of 1 wraps round the cycle. nowArea 0 means areas 2, 3 and 0 have passed, so
            // right bottom, right top and left top are drawn washed and only the left bottom
            // bubble can remain.
            switch (nowArea) {
                case 0:
                    ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                    ivWashRightBot.setVisibility(View.GONE);
                    ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                    ivWashRightTop.setVisibility(View.GONE);

                    ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                    ivWashLeftTop.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleRightTop, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivYellowWormRightBot);
                    hideView(ivGreenWormRightBot);
                    hideView(ivBlueWormLeftTop);
                    hideView(ivGreenWormRightTop);
                    hideView(ivBlueWormRightTop);
                    hideView(ivYellowWormLeftTop);
                    break;
                case 2:
                    ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                    ivWashRightBot.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleLeftBottom, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivYellowWormRightBot);
                    hideView(ivGreenWormRightBot);
                    break;
                case 3:
                    ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                    ivWashRightBot.setVisibility(View.GONE);
                    ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                    ivWashRightTop.setVisibility(View.GONE);
                    hideBubbles(bubbleRightTop, bubbleLeftBottom, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivYellowWormRightBot);
                    hideView(ivGreenWormRightBot);
                    hideView(ivGreenWormRightTop);
                    hideView(ivBlueWormRightTop);
                    break;
            }
        } else if (2 == lastArea) {//右下牙
            switch (nowArea) {
                case 0:
                    ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                    ivWashRightTop.setVisibility(View.GONE);
                    ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                    ivWashLeftTop.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleRightTop, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivBlueWormRightTop);
                    hideView(ivGreenWormRightTop);
                    hideView(ivBlueWormLeftTop);
                    hideView(ivYellowWormLeftTop);
                    break;
                case 1:
                    ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                    ivWashRightTop.setVisibility(View.GONE);
                    ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                    ivWashLeftTop.setVisibility(View.GONE);

                    ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                    ivWashLeftBot.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleRightTop, bubbleLeftBottom);
                    if (isPlayTogether) return;
                    hideView(ivBlueWormRightTop);
                    hideView(ivGreenWormRightTop);
                    hideView(ivYellowWormLeftTop);
                    hideView(ivBlueWormLeftTop);
                    hideView(ivGreenWormLeftBot);
                    hideView(ivYellowWormLeftBot);
                    break;
                case 3:
                    ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                    ivWashRightTop.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftBottom, bubbleRightTop, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivBlueWormRightTop);
                    hideView(ivGreenWormRightTop);
                    break;
            }
        } else if (3 == lastArea) {//右上牙
            switch (nowArea) {
                case 0:
                    ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                    ivWashLeftTop.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleRightTop, bubbleRightBot);
                    if (isPlayTogether) return;
                    hideView(ivBlueWormLeftTop);
                    hideView(ivYellowWormLeftTop);
                    break;
                case 1:
                    ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                    ivWashLeftTop.setVisibility(View.GONE);
                    ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                    ivWashLeftBot.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleRightTop, bubbleLeftBottom);
                    if (isPlayTogether) return;
                    hideView(ivBlueWormLeftTop);
                    hideView(ivYellowWormLeftTop);
                    hideView(ivYellowWormLeftBot);
                    hideView(ivGreenWormLeftBot);
                    break;
                case 2:
                    ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                    ivWashLeftTop.setVisibility(View.GONE);
                    ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                    ivWashLeftBot.setVisibility(View.GONE);

                    ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                    ivWashRightBot.setVisibility(View.GONE);
                    hideBubbles(bubbleLeftTop, bubbleRightBot, bubbleLeftBottom);
                    if (isPlayTogether) return;
                    hideView(ivBlueWormLeftTop);
                    hideView(ivYellowWormLeftTop);
                    hideView(ivYellowWormLeftBot);
                    hideView(ivGreenWormLeftBot);
                    hideView(ivYellowWormRightBot);
                    hideView(ivGreenWormRightBot);
                    break;
            }
        }

    }

    /**
     * 完成一个区域时做的处理
     */
    private void finishCurrentArea() {
        // Acts on the start area brushingArea, which is the last area of the cycle, not on
        // currentArea. It stops that area's animation through the handler and draws it washed. For
        // start 0, the left top animation it cancels is the one the handler starts when
        // currentArea is 3.
        switch (brushingArea) {
//                左上
            case 0:
                ivWashLeftTop.setVisibility(View.GONE);
                animationHandler.cancelLeftTopAnimation();
                bubbleLeftTop.setVisibility(View.GONE);
                ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
                if (finished) return;
                hideView(ivYellowWormLeftTop);
                hideView(ivBlueWormLeftTop);
                break;
//                左下
            case 1:
                ivWashLeftBot.setVisibility(View.GONE);
                animationHandler.cancelLeftBotAnimation();
                bubbleLeftBottom.setVisibility(View.GONE);
                ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
                if (finished) return;
                hideView(ivYellowWormLeftBot);
                hideView(ivGreenWormLeftBot);
                break;
//                右下
            case 2:
                ivWashRightBot.setVisibility(View.GONE);
                animationHandler.cancelRightBotAnimation();
                bubbleRightBot.setVisibility(View.GONE);
                ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
                if (finished) return;
                hideView(ivYellowWormRightBot);
                hideView(ivGreenWormRightBot);
                break;
//                右上
            case 3:
                ivWashRightTop.setVisibility(View.GONE);
                animationHandler.cancelRightTopAnimation();
                bubbleRightTop.setVisibility(View.GONE);
                ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
                if (finished) return;
                hideView(ivGreenWormRightTop);
                hideView(ivBlueWormRightTop);
                break;

        }


    }

    /**
     * 外面修改声音调用此方法更改显示标识
     */
    private void updateMusicIcon(boolean aVoiceGuidance) {
        if (aVoiceGuidance) {
            iveMusic.setImageResource(R.mipmap.icon_music_open);
        } else {
            iveMusic.setImageResource(R.mipmap.icon_music_closed);
        }
    }

    private void updateProgress() {
        // The device's use time decides how to start. A value of 0 starts from the first period. A
        // positive value either restarts, when still inside the splash-prevention delay, or
        // resumes mid-session with the voice prompt for that point. A negative value skips both
        // branches and goes straight to the bar. The bar is started in every case.
        int serverSeconds = deviceInfo.getUseTime();
        elapsed = serverSeconds;
        if (elapsed == 0) {
            // start from begin
            BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), brushingArea, brushingDurationIndex);
            BrushTimer.getInstance().playCurrentPeriod();
        } else if (elapsed > 0) {
            // in brushing
            if (elapsed >= BrushingUtils.toDeviceCode(brushingDurationIndex) * 60) {
                //清洗所有牙齿
                washAllTeeth();
                // Use time has reached the whole duration, toDeviceCode(index) minutes times 60,
                // so all areas are drawn washed at once. finished then makes later area switches
                // skip worm hiding.
                finished = true;
            }
            // Still inside the splash-prevention window, so the device's use time is reset to 0
            // and the session starts again from the first period.
            if (deviceInfo.isPreventSplashing() && elapsed < deviceInfo.getIsPreventSplashing()) {
                // re-start
                elapsed = 0;
                deviceInfo.setUseTime(0);
                BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), brushingArea, brushingDurationIndex);
                BrushTimer.getInstance().playCurrentPeriod();
            } else {
                // continue
                elapsed = elapsed - deviceInfo.getIsPreventSplashing();
                // elapsed first loses the splash-prevention seconds, then the whole duration is
                // split into four equal periods. Example: if toDeviceCode gives 2, the total is
                // 120 s and each period 30 s. A use time of 70 with a 10 s delay leaves elapsed at
                // 60, which calcAreaIndex and getVoiceRes turn into the area and prompt for that
                // point.
                int periodInSeconds = BrushingUtils.toDeviceCode(brushingDurationIndex) * 60 / 4;
                int currentIndex = BrushUtils.calcAreaIndex(elapsed, periodInSeconds, brushingArea);
                int currentRes = BrushUtils.getVoiceRes(elapsed, periodInSeconds);
                BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(), brushingArea, brushingDurationIndex);
                BrushTimer.getInstance().playPrompt(currentRes, currentIndex);
            }
        }

        // The bar counts from elapsed, starting at brushingArea, over the device's brushing
        // duration divided by 60. Its three callbacks feed the end of the session and each area
        // change back into this activity.
        mBar.startCountDown(elapsed, brushingArea, deviceInfo.getBrushingDuration() / 60, new CountDownProgressBar.CountDownListener() {
            @Override
            public void onFinished() {
                // With automatic shutdown the start area is marked and paused is set, so the next
                // wash animation hides its sprite and bubble instead of looping again.
                if (deviceInfo.isAutomaticShutdown()) {
                    paused = true;
                    finishCurrentArea();
                } else {
                    // Without automatic shutdown the start area is marked and finished is set.
                    // Both the voice timer and the bar then restart at the start area, so brushing
                    // continues round the cycle with worm hiding switched off.
                    finishCurrentArea();
                    finished = true;
                    BrushTimer.getInstance().setupWithMinutes(deviceInfo.getDeviceMac(),
                            brushingArea, brushingDurationIndex);
                    BrushTimer.getInstance().restartArea(brushingArea);
                    mBar.startArea(brushingArea);

                }
            }

            @Override
            public void onAreaStart(int areaIndex) {
                // Every area the bar enters goes to recordAreaUsage, which moves the voice prompt
                // unless the area is the start area.
                recordAreaUsage(areaIndex);
            }

            @Override
            public void onAreaResume(int areaIndex) {
                // finished is passed as isPlayTogether, so after a full run area switches only
                // redraw teeth, sprites and bubbles.
                switchBrushingArea(finished, areaIndex);
            }

        });
        // Cleared after every start, so only the start that directly follows restartWith skips the
        // splash delay.
        delayedStart = false;
    }

    /**
     * 停止刷牙，清除所有动画
     */
    private void stopBrushing() {
        // Order of tear-down: the pending delayed start is removed first so it cannot start the
        // bar again. Then the voice timer and the bar stop, bubbles pause, and all queued
        // animation messages are dropped. The null checks let it run from onDestroy even when the
        // bar or the handler is absent.
        rootView.removeCallbacks(timerRunnable);
        BrushTimer.getInstance().stop();
        if (mBar != null) {
            mBar.cancelTimer();
            mBar.reset();
        }
        setBubblesPaused(true);
        if (animationHandler != null) animationHandler.removeCallbacksAndMessages(null);
    }

    /***
     * 重置牙齿信息
     */
    private void resetTeethState() {
        //隐藏气泡
        bubbleLeftBottom.setVisibility(View.GONE);
        // Bubbles and wash sprites start hidden; animateWash makes the current area's pair visible
        // again once the loop begins.
        bubbleLeftTop.setVisibility(View.GONE);
        bubbleRightBot.setVisibility(View.GONE);
        bubbleRightTop.setVisibility(View.GONE);
        ivWashLeftTop.setVisibility(View.GONE);

        ivWashLeftBot.setVisibility(View.GONE);

        ivWashRightTop.setVisibility(View.GONE);

        ivWashRightBot.setVisibility(View.GONE);

        // All eight worms are shown again and all four teeth drawn unwashed, whatever a previous
        // run left. The bubbles are then unpaused for the new run.
        ivBlueWormLeftTop.setVisibility(View.VISIBLE);
        ivYellowWormLeftTop.setVisibility(View.VISIBLE);
        ivYellowWormLeftBot.setVisibility(View.VISIBLE);
        ivGreenWormLeftBot.setVisibility(View.VISIBLE);

        ivBlueWormRightTop.setVisibility(View.VISIBLE);
        ivGreenWormRightTop.setVisibility(View.VISIBLE);
        ivGreenWormRightBot.setVisibility(View.VISIBLE);
        ivYellowWormRightBot.setVisibility(View.VISIBLE);

        //        显示未刷牙的牙齿
        ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt);
        ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb);
        ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb);
        ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt);
        //刷牙气泡要启动
        setBubblesPaused(false);
    }

    /**
     * @param isPlayTogether 为true时只更新牙齿和气泡，不隐藏蛀虫
     * @param nowArea        时间过了之后所在的区域
     */
    private void switchBrushingArea(boolean isPlayTogether, int nowArea) {
        // currentArea is stored first because updateWashedTeeth, the handler and the partial score
        // dialog all read it. Every area animation is cancelled and the queue emptied before the
        // new START, so a NEXT or START left over from the previous area cannot restart the old
        // sprite.
        currentArea = nowArea;
        animationHandler.cancelLeftBotAnimation();
        animationHandler.cancelLeftTopAnimation();
        animationHandler.cancelRightBotAnimation();
        animationHandler.cancelRightTopAnimation();
        animationHandler.removeCallbacksAndMessages(null);
        //根据时间开始清洗不同的牙齿
        updateWashedTeeth(isPlayTogether, currentArea);
        // A single START begins the loop for the new area; the handler reads currentArea and
        // paused when it handles that message.
        animationHandler.sendEmptyMessage(MSG_START_ANIMATION);
    }

    private void washAllTeeth() {
        // Marks every area washed and hides all eight worms in one step; updateProgress uses it
        // when use time already covers the whole duration.
        ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
        ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
        ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
        ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
        hideView(ivGreenWormLeftBot);
        hideView(ivYellowWormLeftBot);
        hideView(ivYellowWormLeftTop);
        hideView(ivBlueWormLeftTop);
        hideView(ivBlueWormRightTop);
        hideView(ivGreenWormRightTop);
        hideView(ivGreenWormRightBot);
        hideView(ivYellowWormRightBot);
    }

    private void setBubblesPaused(boolean paused) {
        // Each bubble is null-checked, so stopBrushing can call this even when a bubble field has
        // not been bound.
        if (bubbleRightBot != null) bubbleRightBot.setPause(paused);
        if (bubbleRightTop != null) bubbleRightTop.setPause(paused);
        if (bubbleLeftBottom != null) bubbleLeftBottom.setPause(paused);
        if (bubbleLeftTop != null) bubbleLeftTop.setPause(paused);
    }

    private void hideBubbles(BubbleLayout showIndex1, BubbleLayout showIndex2, BubbleLayout showIndex3) {
        // Callers pass the three bubbles to hide; the fourth keeps whatever visibility it had.
        showIndex1.setVisibility(View.GONE);
        showIndex2.setVisibility(View.GONE);
        showIndex3.setVisibility(View.GONE);
    }

    /**
     * The voice prompt moves to the area the bar enters, except for the start area, whose prompt
     * follows the greeting.
     */
    private void recordAreaUsage(int areaIndex) {
        // The start area does not restart BrushTimer, because updateProgress has already played
        // its period or prompt.
        if (areaIndex != brushingArea) {
            BrushTimer.getInstance().restartArea(areaIndex);
        }

    }

    private void showFullScoreDialog(int score) {
        // Shown for a score of exactly 100. Closing the dialog also finishes the activity. The
        // dialog is kept in scoreDialog so that a restart can dismiss it.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_brushing_score, null, false);
        scoreDialog = new Dialog(activity, R.style.fullScreen_dialog);
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams parames = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scoreDialog.setContentView(dialogView, parames);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        ImageView ivExpress = dialogView.findViewById(R.id.iv_express);
        TextView tvScore = dialogView.findViewById(R.id.tv_score);
        TextView tvTips = dialogView.findViewById(R.id.tv_tips);
        tvTips.setTypeface(typeface);
        tvScore.setTypeface(typeface);
        tvTips.setText("所有牙区已清洁，你真棒!");
        tvScore.setText(score + "分");
        //关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                activity.finish();
            }
        });
        if (score >= 80) {//刷牙评分达到80分
            ivExpress.setImageResource(R.mipmap.bg_express_happy);//达到80分显示开心的图片
        }
        scoreDialog.show();
    }

    private void showPartialScoreDialog(int score, int startArea, int endArea) {
        // startArea is the session's start area and endArea the last area reached. Teeth after the
        // start, up to endArea in the cycle 0, 1, 2, 3, 0, are drawn washed and their worms
        // hidden; endArea equal to startArea shows nothing washed. Each matched branch sets all
        // four tooth images, so only an unmatched pair leaves the layout's defaults.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_show_score, null, false);
        scoreDialog = new Dialog(activity, R.style.fullScreen_dialog);
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams parames = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scoreDialog.setContentView(dialogView, parames);
        TextView tvScore = dialogView.findViewById(R.id.tv_score);
        TextView tvTips = dialogView.findViewById(R.id.tv_tips);
        ImageView toothLT = dialogView.findViewById(R.id.iv_bftooth_lt);
        ImageView toothLB = dialogView.findViewById(R.id.iv_bftooth_lb);
        ImageView toothRT = dialogView.findViewById(R.id.iv_bftooth_rt);
        ImageView toothRB = dialogView.findViewById(R.id.iv_bftooth_rb);
        tvTips.setTypeface(typeface);
        tvTips.setText("还有牙区未清洁，加油哦！");
        tvScore.setTypeface(typeface);
        tvScore.setText(score + "分");
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);

        ImageView ivBlueWormLT = dialogView.findViewById(R.id.iv_blue_worm_lt);
        ImageView ivYellowWormLT = dialogView.findViewById(R.id.iv_yello_worm_lt);
        ImageView ivGreenWormRT = dialogView.findViewById(R.id.iv_green_worm_rt);
        ImageView ivBlueWormRT = dialogView.findViewById(R.id.iv_blue_worm_rt);
        ImageView ivYellowWormLB = dialogView.findViewById(R.id.iv_yello_worm_lb);
        ImageView ivGreenWormLB = dialogView.findViewById(R.id.iv_green_worm_lb);
        ImageView ivBlueWormRB = dialogView.findViewById(R.id.iv_blue_worm_rb);
        ImageView ivYellowWormRB = dialogView.findViewById(R.id.iv_yello_worm_rb);

        // Example: start 1 with end 3 draws right bottom and right top washed and hides their four
        // worms, leaving left top and left bottom plain.
        switch (startArea) {
            case 0://左上开始
                if (endArea == 0) {//结束停止当前区域
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                } else if (endArea == 1) {//结束停止左下
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb_washed);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    ivYellowWormLB.setVisibility(View.GONE);
                    ivGreenWormLB.setVisibility(View.GONE);
                } else if (endArea == 2) {//结束停止右下
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb_washed);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb_washed);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    ivYellowWormLB.setVisibility(View.GONE);
                    ivGreenWormLB.setVisibility(View.GONE);
                    ivBlueWormRB.setVisibility(View.GONE);
                    ivYellowWormRB.setVisibility(View.GONE);
                } else if (endArea == 3) {//结束停止右上
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb_washed);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb_washed);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt_washed);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    ivYellowWormLB.setVisibility(View.GONE);
                    ivGreenWormLB.setVisibility(View.GONE);
                    ivBlueWormRB.setVisibility(View.GONE);
                    ivYellowWormRB.setVisibility(View.GONE);
                    ivGreenWormRT.setVisibility(View.GONE);
                    ivBlueWormRT.setVisibility(View.GONE);
                }
                break;
            case 1://左下开始
                // Start 1 with end 0 has wrapped past areas 2 and 3. Right bottom, right top and
                // left top are therefore washed and six worms hidden, with only left bottom left
                // plain.
                if (endArea == 1) {//结束停止左下
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                } else if (endArea == 2) {//结束停止右下
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb_washed);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    ivBlueWormRB.setVisibility(View.GONE);
                    ivYellowWormRB.setVisibility(View.GONE);
                } else if (endArea == 3) {//结束停止右上
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb_washed);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt_washed);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    ivBlueWormRB.setVisibility(View.GONE);
                    ivYellowWormRB.setVisibility(View.GONE);
                    ivGreenWormRT.setVisibility(View.GONE);
                    ivBlueWormRT.setVisibility(View.GONE);
                } else if (endArea == 0) {//结束停止左上
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb_washed);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt_washed);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt_washed);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    ivBlueWormRB.setVisibility(View.GONE);
                    ivYellowWormRB.setVisibility(View.GONE);
                    ivGreenWormRT.setVisibility(View.GONE);
                    ivBlueWormRT.setVisibility(View.GONE);
                    ivBlueWormLT.setVisibility(View.GONE);
                    ivYellowWormLT.setVisibility(View.GONE);
                }
                break;
            case 2://右下开始
                if (endArea == 2) {//结束停止右下
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                } else if (endArea == 3) {//结束停止右上
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt_washed);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    ivGreenWormRT.setVisibility(View.GONE);
                    ivBlueWormRT.setVisibility(View.GONE);
                } else if (endArea == 0) {//结束停止左上
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt_washed);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt_washed);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    ivGreenWormRT.setVisibility(View.GONE);
                    ivBlueWormRT.setVisibility(View.GONE);
                    ivBlueWormLT.setVisibility(View.GONE);
                    ivYellowWormLT.setVisibility(View.GONE);
                } else if (endArea == 1) {//结束停止左下
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt_washed);
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt_washed);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb_washed);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    ivGreenWormRT.setVisibility(View.GONE);
                    ivBlueWormRT.setVisibility(View.GONE);
                    ivBlueWormLT.setVisibility(View.GONE);
                    ivYellowWormLT.setVisibility(View.GONE);
                    ivYellowWormLB.setVisibility(View.GONE);
                    ivGreenWormLB.setVisibility(View.GONE);
                }
                break;
            case 3://右上开始
                if (endArea == 3) {//结束停止右上
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                } else if (endArea == 0) {//结束停止左上
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt_washed);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    ivBlueWormLT.setVisibility(View.GONE);
                    ivYellowWormLT.setVisibility(View.GONE);
                } else if (endArea == 1) {//结束停止左下
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt_washed);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb_washed);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    ivBlueWormLT.setVisibility(View.GONE);
                    ivYellowWormLT.setVisibility(View.GONE);
                    ivYellowWormLB.setVisibility(View.GONE);
                    ivGreenWormLB.setVisibility(View.GONE);
                } else if (endArea == 2) {//结束停止右下
                    toothLT.setImageResource(R.mipmap.bf_tooth_lt_washed);
                    toothLB.setImageResource(R.mipmap.bf_tooth_lb_washed);
                    toothRB.setImageResource(R.mipmap.bf_tooth_rb_washed);
                    toothRT.setImageResource(R.mipmap.bf_tooth_rt);
                    ivBlueWormLT.setVisibility(View.GONE);
                    ivYellowWormLT.setVisibility(View.GONE);
                    ivYellowWormLB.setVisibility(View.GONE);
                    ivGreenWormLB.setVisibility(View.GONE);
                    ivBlueWormRB.setVisibility(View.GONE);
                    ivYellowWormRB.setVisibility(View.GONE);
                }
                break;
        }
        // As in the full-score dialog, closing this dialog ends the activity.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                activity.finish();
            }
        });
        scoreDialog.show();

    }


    @SuppressLint("CheckResult")
    private void showPauseDialog() {
        // Replaces scoreDialog with a pause view that closes the activity either from its close
        // button or after 30 seconds. CheckResult is suppressed because the Disposable returned by
        // subscribe is not kept. The timer therefore always fires after 30 s and depends on its
        // own check to decide whether to act.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_brushing_pause, null, false);
        scoreDialog = new Dialog(activity, R.style.fullScreen_dialog);
        scoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams parames = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        scoreDialog.setContentView(dialogView, parames);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        TextView tvPause = dialogView.findViewById(R.id.tv_score);
        TextView tvText = dialogView.findViewById(R.id.tv_tips);
        tvPause.setTypeface(typeface);
        tvText.setTypeface(typeface);
        tvText.setText("怪兽还没打败，启动牙刷继续刷牙吧！");
        tvPause.setText("暂停");
        //关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreDialog.dismiss();
                activity.finish();
            }
        });
        //30秒后自动关闭
        final Dialog pauseDialog = scoreDialog;
        Observable.timer(30, TimeUnit.SECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // After 30 s the screen is closed only if scoreDialog still holds this
                        // pause dialog and it is still showing at that moment.
                        if (scoreDialog == pauseDialog && pauseDialog.isShowing()) {
                            scoreDialog.dismiss();
                            ChildrenActivity.this.finish();
                        }
                    }
                });
        scoreDialog.show();
    }

    /**
     * 清除所有蛀虫
     **/
    private void clearWorms() {
        // Hides all eight worms directly with setVisibility and draws every tooth washed, without
        // touching bubbles or wash sprites.
        ivBlueWormLeftTop.setVisibility(View.GONE);
        ivYellowWormLeftTop.setVisibility(View.GONE);
        ivYellowWormLeftBot.setVisibility(View.GONE);
        ivGreenWormLeftBot.setVisibility(View.GONE);

        ivBlueWormRightTop.setVisibility(View.GONE);
        ivGreenWormRightTop.setVisibility(View.GONE);
        ivGreenWormRightBot.setVisibility(View.GONE);
        ivYellowWormRightBot.setVisibility(View.GONE);

        ivToothLeftTop.setImageResource(R.mipmap.ic_tooth_lt_washed);
        ivToothLeftBot.setImageResource(R.mipmap.ic_tooth_lb_washed);
        ivToothRightBot.setImageResource(R.mipmap.ic_tooth_rb_washed);
        ivToothRightTop.setImageResource(R.mipmap.ic_tooth_rt_washed);
    }

    private void startBrushing() {
        // Each start first redraws the initial mouth, then either schedules timing or starts it at
        // once.
        resetTeethState();

        // Created only on the first start; later restarts reuse the same handler.
        if (animationHandler == null)
            animationHandler = new BrushAnimationHandler(this);

        // With splash prevention on and no skip requested, timing waits for the rest of the delay.
        // Example: a 5 s delay and a use time of 2 post timerRunnable after (5 - 2) * 1000 = 3000
        // ms. A use time at or past the delay starts timing at once.
        if (deviceInfo.isPreventSplashing() && !delayedStart) {
            if (deviceInfo.getUseTime() < deviceInfo.getIsPreventSplashing())
                rootView.postDelayed(timerRunnable, (deviceInfo.getIsPreventSplashing() - deviceInfo.getUseTime()) * 1000);
            else
                updateProgress();
        } else {
            updateProgress();
        }
        // A score or pause dialog left from the previous run is closed when a new run starts.
        if (scoreDialog != null && scoreDialog.isShowing())
            scoreDialog.dismiss();
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep
     * the activity alive. Each area has its own animation field so the activity can cancel it by
     * name.
     */
    private static class BrushAnimationHandler extends Handler {

        private WeakReference<ChildrenActivity> activityRef;

        /**
         * Current animation for each area, or null once cancelled. animateWash overwrites the
         * field on every loop.
         */
        private TranslateAnimation rightTopAnimation;
        private TranslateAnimation rightBotAnimation;
        private TranslateAnimation leftTopAnimation;
        private TranslateAnimation leftBotAnimation;
        private Interpolator interpolator;

        public BrushAnimationHandler(ChildrenActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Each cancel method stops its animation and clears the field, so repeated calls from
         * switchBrushingArea and handleMessage do nothing after the first one.
         */
        public void cancelLeftBotAnimation() {
            if (leftBotAnimation != null) {
                leftBotAnimation.cancel();
                leftBotAnimation = null;
            }
        }

        public void cancelLeftTopAnimation() {
            if (leftTopAnimation != null) {
                leftTopAnimation.cancel();
                leftTopAnimation = null;
            }
        }

        public void cancelRightBotAnimation() {
            if (rightBotAnimation != null) {
                rightBotAnimation.cancel();
                rightBotAnimation = null;
            }
        }

        public void cancelRightTopAnimation() {
            if (rightTopAnimation != null) {
                rightTopAnimation.cancel();
                rightTopAnimation = null;
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity has been collected or is finishing are
            // dropped.
            ChildrenActivity activity = activityRef == null ? null : activityRef.get();
            if (activity == null || activity.activity.isFinishing()) return;
            int msgType = msg.what;
            if (msgType == MSG_START_ANIMATION) {
                // currentArea n animates the area after n in the cycle: 3 washes left top, 0 left
                // bottom, 1 right bottom and 2 right top. This matches the bubble that
                // updateWashedTeeth leaves visible. The other three areas' animations are
                // cancelled first. A value outside 0 to 3 starts nothing, which ends the loop.
                switch (activity.currentArea) {
                    case 3:
                        cancelLeftBotAnimation();
                        cancelRightTopAnimation();
                        cancelRightBotAnimation();
                        animateWash(activity.paused, activity.ivWashLeftTop, 3, activity.bubbleLeftTop);
                        break;
                    case 1:
                        cancelRightTopAnimation();
                        cancelLeftTopAnimation();
                        cancelLeftBotAnimation();
                        animateWash(activity.paused, activity.ivWashRightBot, 1, activity.bubbleRightBot);
                        break;
                    case 2:
                        cancelLeftTopAnimation();
                        cancelLeftBotAnimation();
                        cancelRightBotAnimation();
                        animateWash(activity.paused, activity.ivWashRightTop, 2, activity.bubbleRightTop);
                        break;
                    case 0:
                        cancelLeftTopAnimation();
                        cancelRightBotAnimation();
                        cancelRightTopAnimation();
                        animateWash(activity.paused, activity.ivWashLeftBot, 0, activity.bubbleLeftBottom);
                        break;
                }
            } else if (msgType == MSG_NEXT_ANIMATION) {
                // NEXT only re-queues START, so each loop re-reads currentArea and paused from the
                // activity.
                sendEmptyMessage(MSG_START_ANIMATION);
            }
        }

        private void animateWash(boolean paused, ImageView washView, int currentWashing, BubbleLayout bubbleLayout) {
            // Makes the area's sprite and bubble visible and starts a 1000 ms TranslateAnimation
            // with an accelerating interpolator. paused is the value read when START was handled,
            // so a pause set during a loop takes effect one loop later. That loop still sends
            // NEXT, and the next animation, built with paused true, hides its sprite and bubble
            // when it ends.
            if (washView == null) return;
            if(bubbleLayout != null)bubbleLayout.setVisibility(View.VISIBLE);
            washView.setVisibility(View.VISIBLE);
            switch (currentWashing) {
                // left bottom
                case 0:
                    // TranslateAnimation takes fromX, toX, fromY, toY in pixels. The left bottom
                    // sprite moves from -100 to 400 across and from 0 to 20 down; the other cases
                    // differ only in these offsets.
                    leftBotAnimation = new TranslateAnimation(-100, 400, 0, 20);
                    interpolator = new AccelerateInterpolator();
                    leftBotAnimation.setInterpolator(interpolator);
                    leftBotAnimation.setDuration(1000);
                    leftBotAnimation.setRepeatMode(Animation.REVERSE);
                    leftBotAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (paused) {
                                washView.setVisibility(View.GONE);
                                bubbleLayout.setVisibility(View.GONE);
                            } else {
                                sendEmptyMessage(MSG_NEXT_ANIMATION);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    washView.startAnimation(leftBotAnimation);
                    break;
                // right bottom
                case 1:
                    rightBotAnimation = new TranslateAnimation(100, -400, 0, 20);
                    interpolator = new AccelerateInterpolator();
                    rightBotAnimation.setInterpolator(interpolator);
                    rightBotAnimation.setDuration(1000);
                    rightBotAnimation.setRepeatMode(Animation.REVERSE);
                    rightBotAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (paused) {
                                washView.setVisibility(View.GONE);
                                bubbleLayout.setVisibility(View.GONE);
                            } else {
                                sendEmptyMessage(MSG_NEXT_ANIMATION);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    washView.startAnimation(rightBotAnimation);
                    break;
                // right top
                case 2:
                    rightTopAnimation = new TranslateAnimation(-200, 200, 0, 20);
                    interpolator = new AccelerateInterpolator();
                    rightTopAnimation.setInterpolator(interpolator);
                    rightTopAnimation.setDuration(1000);
                    rightTopAnimation.setRepeatMode(Animation.REVERSE);
                    rightTopAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (paused) {
                                washView.setVisibility(View.GONE);
                                bubbleLayout.setVisibility(View.GONE);
                            } else {
                                sendEmptyMessage(MSG_NEXT_ANIMATION);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    washView.startAnimation(rightTopAnimation);
                    break;
                // left top
                case 3:
                    leftTopAnimation = new TranslateAnimation(0, 500, -20, 0);
                    interpolator = new AccelerateInterpolator();
                    leftTopAnimation.setInterpolator(interpolator);
                    leftTopAnimation.setDuration(1000);
                    leftTopAnimation.setRepeatMode(Animation.REVERSE);
                    leftTopAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (paused) {
                                washView.setVisibility(View.GONE);
                                bubbleLayout.setVisibility(View.GONE);
                            } else {
                                sendEmptyMessage(MSG_NEXT_ANIMATION);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    washView.startAnimation(leftTopAnimation);
                    break;
            }
        }
    }

    @Override
    protected void initView() {
        // The font loaded here is applied to the texts of every dialog.
        typeface = Typeface.createFromAsset(activity.getAssets(), "zk.ttf");
        Intent intent = getIntent();
        if (intent != null) {
            String macAddress = intent.getStringExtra("macAddress");
            // The device is found by the MAC address in the intent's macAddress extra. Its start
            // area, duration index and voice flag are copied into fields before any brushing
            // starts. Without an intent these keep their defaults and deviceInfo stays null.
            deviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
            brushingArea = deviceInfo.getBrushingArea();
            brushingDurationIndex = deviceInfo.getBrushingDurationIndex();
            voiceGuidance = deviceInfo.isVoiceGuidance();
        }
    }

    @Override
    protected void loadFragment() {
        // The music icon reflects the stored flag, then the first session starts. startBrushing
        // reads deviceInfo, so initView must already have set it.
        updateMusicIcon(voiceGuidance);
        startBrushing();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        // Runs on the main thread because every branch touches views. CHANGE_GUIDE_VOICE carries a
        // Boolean payload that becomes the new voice flag.
        if (event.getEventType() == EventType.CHANGE_GUIDE_VOICE) {
            voiceGuidance = (Boolean) event.getPayload();
            updateMusicIcon(voiceGuidance);
        } else if (event.getEventType() == EventType.OPEN_BRUSHING_GUIDE) {
            paused = false;
            // OPEN_BRUSHING_GUIDE clears paused and restarts with the current deviceInfo. The
            // restart re-reads its settings and skips the splash delay.
            this.restartWith(deviceInfo);
        } else if (event.getEventType() == EventType.CLOSE_BRUSHING) {
            // CLOSE_BRUSHING carries a boolean. Brushing stops in every case, and the activity
            // finishes only when the payload is true.
            boolean toFinish = (boolean) event.getPayload();
            paused = true;
            stopBrushing();
            if (toFinish) {
                finish();
            }
        } else if (event.getEventType() == EventType.SHOW_BRUSH_SCORE) {//展示刷牙得分
            BrushingRecord record = (BrushingRecord) event.getPayload();
            // The percentage from the record picks the dialog. Exactly 100 shows the full-score
            // view; anything else shows the partial view, drawn from the start area to the area
            // last reached.
            int score = BrushingUtils.getBrushingPercent(record);
            if (score == 100) {
                showFullScoreDialog(score);
            } else {
                showPartialScoreDialog(score, brushingArea, currentArea);
            }
        } else if (event.getEventType() == EventType.PAUSE_BRUSH) {
            // This branch only pauses the bubbles and shows the dialog; the bar and the voice
            // timer are not stopped here. The wash loop ends after its next animation because
            // paused is now true.
            paused = true;
            setBubblesPaused(true);
            showPauseDialog();
        } else if (event.getEventType() == EventType.LOW_BATTERY) {
            // Low battery and network error both release the session and the bus subscription
            // before finishing.
            releaseResources();
            finish();
        } else if (event.getEventType() == EventType.NET_ERROR) {
            releaseResources();
            finish();
        }
    }


    public void releaseResources() {
        stopBrushing();
        // Unregistering only when registered lets this run twice, once from an event branch and
        // again from onDestroy, without a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every exit path ends here, so the timer, bar, animations and bus subscription are
        // released even when finish came from the back key.
        releaseResources();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and closes the screen; onDestroy releases the session.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_music_play})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_play:
                // Voice can only be toggled when the device's binding state is 4 and the device is
                // connected over Bluetooth. Otherwise a dialog or a toast is shown and nothing
                // changes.
                if (deviceInfo.getBindingState() != 4) {
                    BrushingUtils.showNoBelongDialog(activity);
                    return;
                }
                if (!BleManager.getInstance().getConnectionManager().isConnected(deviceInfo.getDeviceMac())) {
                    Toast.makeText(activity, activity.getString(R.string.device_not_connected), Toast.LENGTH_LONG).show();
                    return;
                }
                // The icon and VoicePlayer follow the new state first. The flag then flips, and
                // updateMusicIcon sets the same icon again.
                if (!voiceGuidance) {
                    iveMusic.setImageResource(R.mipmap.icon_music_open);
                    VoicePlayer.getInstance().unmute();
                } else {
                    iveMusic.setImageResource(R.mipmap.icon_music_closed);
                    VoicePlayer.getInstance().mute();
                }
                voiceGuidance = !voiceGuidance;
                updateMusicIcon(voiceGuidance);
                // The new flag is stored on deviceInfo as 1 or 0, and an UPDATE_BRUSHING_AREA
                // event is posted on the default bus.
                deviceInfo.setIsVoiceGuidance(voiceGuidance ? 1 : 0);
                EventBus.getDefault().post(new BusEvent<>(EventType.UPDATE_BRUSHING_AREA));
                break;
        }
    }

    public void restartWith(DeviceInfo deviceInfo) {
        // Takes its settings from the given device, clears finished and sets delayedStart so the
        // new run skips the splash delay. Stop must come before start, so that the old timer, bar
        // and queued animations are gone before resetTeethState and updateProgress run.
        this.deviceInfo = deviceInfo;
        brushingDurationIndex = deviceInfo.getBrushingDurationIndex();
        brushingArea = deviceInfo.getBrushingArea();
        voiceGuidance = deviceInfo.isVoiceGuidance();
        finished = false;
        delayedStart = true;
        stopBrushing();
        startBrushing();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_brushing;
    }

    @Override
    public boolean isRestartAfterRecycle() {
        return true;
    }


}
