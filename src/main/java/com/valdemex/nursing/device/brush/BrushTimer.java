/*
 * Drives a brushing session as four timed areas on one shared singleton. bindDevice or
 * resumeDevice load the device's settings and call start, which either waits out the
 * splash-prevention period on the main handler or goes straight to beginBrushing and startSession.
 * startSession derives the per-area length and, for a resumed session, the current area, tick
 * count and a backdated start time. scheduleTick then runs one interval of one-second ticks per
 * area, and its completion calls finishBrushing, which picks the next area via switchAreaMode or
 * restarts the cycle. Each tick pushes elapsed and total seconds to the listeners on the main
 * thread, and reset cancels both a pending start and the running interval.
 */
package com.valdemex.nursing.device.brush;

import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.utilcode.util.ThreadUtils;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BrushTimer {
    private static class BrushTimerHolder {
        final static BrushTimer INSTANCE = new BrushTimer();
    }

    private DeviceInfo deviceInfo;
    /**
     * Passed through BrushingUtils.toDeviceCode in beginBrushing; startSession treats the result
     * as minutes.
     */
    private int brushingDurationIndex = 0;
    /**
     * Area the cycle starts from; finishBrushing restarts here after four areas when automatic
     * shutdown is off.
     */
    private int brushingArea = 0;
    private int currAreaIndex = 0;

    private List<BrushTimerListener> listeners;
    private Disposable countdownDisposable;
    private long startTime;//开始刷牙的时间
    private int useTime;//已经刷牙时间
    private int brushingDuration;//刷牙的总时长
    private int brushCount;//刷牙的次数
    private int areaDuration;//每个区域的刷牙时长
    private int remainTime;//当前区域剩余的刷牙时间
    /**
     * Holds the starting area given to startSession; switchAreaMode reads it to follow the areas
     * in cyclic order from that start.
     */
    private int state;//刷牙的区域
    /**
     * Seconds already spent in the current area. Ticks never advance it, so it is non-zero only
     * between a resumed startSession and the end of that area, when finishBrushing sets it back to
     * 0.
     */
    private int areaRunTime;//当前区域已经跑了多少时间
    /**
     * Tick count and initial delay in milliseconds of the running interval, both set by
     * scheduleTick.
     */
    private int runCount;
    private int delayCount;
    /**
     * 是否为恢复的刷牙，为true时不等待防溅水时间
     */
    private boolean startPending;
    /**
     * 刷牙的显示计时，单位秒
     */
    private int countdownSeconds;

    public static BrushTimer getInstance() {
        return BrushTimerHolder.INSTANCE;
    }

    /**
     * 切换到下一个刷牙区域
     *
     * @param state 当前开始的区域
     */
    private void switchAreaMode(int state) {
        // Areas follow this.state, this.state + 1 and so on, wrapping from 3 to 0; start 2 gives
        // 2, 3, 0, 1. The one combination left out for each start (current 3 with start 0,
        // otherwise the area just before the start) schedules nothing; that is the fourth area,
        // which finishBrushing ends through its brushCount % 4 == 0 branch.
        if (this.state == 0 && state < 3) {
            restartArea(state + 1);
            return;
        }
        if (this.state == 1) {
            switch (state) {
                case 1:
                    restartArea(2);
                    break;
                case 2:
                    restartArea(3);
                    break;
                case 3:
                    restartArea(0);
                    break;
            }
        } else if (this.state == 2) {
            switch (state) {
                case 0:
                    restartArea(1);
                    break;
                case 2:
                    restartArea(3);
                    break;
                case 3:
                    restartArea(0);
                    break;
            }
        } else if (this.state == 3) {
            switch (state) {
                case 0:
                    restartArea(1);
                    break;
                case 1:
                    restartArea(2);
                    break;
                case 3:
                    restartArea(0);
                    break;
            }
        }
    }

    /**
     * 当前区域计时完成
     */
    private void finishBrushing() {
        // Clearing areaRunTime makes the next scheduleTick take its fresh-area branch, which
        // increments brushCount.
        areaRunTime = 0;
        // scheduleTick gives the second and third area of each cycle one tick fewer than the
        // others; moving startTime back 1000 ms makes every later countdownSeconds one higher.
        if (brushCount % 4 == 2 || brushCount % 4 == 3) {
            startTime -= 1000;
        }
        // Four areas have run; with automatic shutdown on, nothing more is scheduled and the timer
        // stops here.
        if (brushCount % 4 == 0) {
            //全部区域已经完成
            if (!deviceInfo.isAutomaticShutdown()) {
                restartArea(brushingArea);
            }
        } else {
            switchAreaMode(currAreaIndex);
        }
    }

    /**
     * 安排任务 开始定时
     */
    private void scheduleTick() {
        // A resumed area continues from areaRunTime with no delay; brushCount was already set by
        // nextAreaIndex, so it is not incremented here.
        if (areaRunTime > 0) {
            runCount = brushCount % 4 == 2 || brushCount % 4 == 3 ? remainTime : (remainTime + 1);
            delayCount = 0;
        } else {
            // brushCount is incremented first so the modulo tests see the 1-based number of the
            // area being started; every area after the first waits 300 ms before its first tick.
            runCount = ++brushCount % 4 == 2 || brushCount % 4 == 3 ? areaDuration : (areaDuration + 1);
            delayCount = brushCount == 1 ? 0 : 300;
        }
        // Disposing the previous interval first keeps a single countdown alive.
        cancelTick();
        LogUtils.d("++++areaRunTime-->" + areaRunTime + " runCount-->" + runCount + " areaDuration-->" + areaDuration + " brushingDuration-->" + brushingDuration + " delayCount-->" + delayCount);
        // Emits runCount values counting up from areaRunTime, one per second after delayCount ms.
        // With areaDuration 30, brushCount 1 emits 0 to 30 and brushCount 2 emits 0 to 29.
        // finishBrushing runs only when the range ends by itself, not when cancelTick disposes it.
        countdownDisposable = Flowable.intervalRange(areaRunTime, runCount, delayCount, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(count -> {
                    remainTime = areaDuration - count.intValue();
                    long _currentTime = System.currentTimeMillis();
                    // Wall time since startTime minus the 300 ms delays before the brushCount - 1
                    // earlier areas, so those pauses do not add to the shown seconds: 65300 ms
                    // into area 3 gives (65300 - 600) / 1000 = 64.
                    long interval = _currentTime - (brushCount - 1) * 300 - startTime;
                    LogUtils.d("count-->" + count + " interval-->" + interval
                            + " currAreaIndex-->" + currAreaIndex
                            + " runCount-->" + runCount + " delayCount-->" + delayCount
                            + " brushCount-->" + brushCount + " remainTime-->" + remainTime
                            + " areaRunTime-->" + areaRunTime + " areaDuration-->" + areaDuration
                    );
                    countdownSeconds = (int) (interval / 1000);
                    notifyCountdown(countdownSeconds, brushingDuration);
                })
                .doOnComplete(this::finishBrushing).subscribe();
    }

    private void notifyCountdown(int duration, int total) {
        // Called on the main thread by the tick pipeline; duration is elapsed seconds, not
        // remaining ones.
        for (BrushTimerListener brushTimerListener : listeners) {
            brushTimerListener.updateCountdown(duration, total);
        }
    }

    public void addListener(BrushTimerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BrushTimerListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * 启动刷牙计时
     */
    public void start() {
        // Waits only for the part of the splash period not yet covered by the device's use time: a
        // 5 s period with 2 s used posts startRunnable after 3000 ms.
        if (deviceInfo.isPreventSplashing() && !startPending && deviceInfo.getUseTime() < deviceInfo.getIsPreventSplashing()) {
            int _waitTime = deviceInfo.getIsPreventSplashing() - deviceInfo.getUseTime();
            ThreadUtils.getMainHandler().postDelayed(startRunnable, _waitTime * 1000);
        } else {
            beginBrushing();
        }
    }

    public void cancelTick() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    public void restartArea(int areaIndex) {
        this.currAreaIndex = areaIndex;
        scheduleTick();
    }

    public void bindDevice(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        brushingArea = deviceInfo.getBrushingArea();
        brushingDurationIndex = this.deviceInfo.getBrushingDurationIndex();
        start();
    }

    public void reset() {
        brushCount = 0;
        remainTime = 0;
        areaRunTime = 0;
        startTime = 0;
        countdownSeconds = 0;
        // Removing startRunnable stops a start that is still waiting out the splash period.
        ThreadUtils.getMainHandler().removeCallbacks(startRunnable);
        cancelTick();
    }

    public void startSession(boolean startPending, int useTime, int brushingArea, int durationIndex) {
        // A durationIndex of 2 gives 120 s in total and 30 s per area. It must be positive when
        // useTime > 0, because areaDuration is then used as a divisor.
        this.brushingDuration = 60 * durationIndex;
        this.state = brushingArea;
        this.areaDuration = brushingDuration / 4;
        if (useTime == 0) {
            currAreaIndex = brushingArea;
            brushCount = 0;
            remainTime = 0;
            areaRunTime = 0;
            startTime = System.currentTimeMillis();
        } else {
            // nextAreaIndex also sets brushCount, so it must run before startTime is computed
            // below.
            currAreaIndex = nextAreaIndex(useTime, areaDuration, brushingArea);
            areaRunTime = useTime % areaDuration;
            remainTime = areaDuration - areaRunTime;
            long _currentTime = System.currentTimeMillis();
            long spendTime = useTime * 1000;
            // Backdated so the first tick yields useTime: with useTime 40 and areaDuration 30,
            // brushCount is 2 and startTime = now - 300 - 40000. The tick formula subtracts the
            // same 300 ms, which gives 40 s.
            startTime = _currentTime - (brushCount - 1) * 300 - spendTime;
        }
        scheduleTick();
    }

    /**
     * One runnable instance is used both for posting and for removal, which lets reset cancel a
     * delayed start.
     */
    private Runnable startRunnable = () -> beginBrushing();

    private void beginBrushing() {
        // Turns the reported use time into seconds past the splash period. Inside the period it
        // becomes 0, and 0 is written back to deviceInfo; otherwise getIsPreventSplashing() is
        // subtracted, also when the flag is off.
        useTime = deviceInfo.getUseTime();
        if (useTime > 0) {
            if (deviceInfo.isPreventSplashing()) {
                if (useTime < deviceInfo.getIsPreventSplashing()) {
                    useTime = 0;
                    deviceInfo.setUseTime(0);
                } else {
                    useTime -= deviceInfo.getIsPreventSplashing();
                }
            } else {
                useTime -= deviceInfo.getIsPreventSplashing();
            }
        }
        startSession(startPending, useTime, brushingArea, BrushingUtils.toDeviceCode(brushingDurationIndex));
        // Cleared after use so a later start from bindDevice waits for the splash period again.
        startPending = false;
    }

    public void resumeDevice(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.brushingDurationIndex = deviceInfo.getBrushingDurationIndex();
        this.brushingArea = deviceInfo.getBrushingArea();
        this.startPending = true;
        start();
    }

    /**
     * 根据已刷牙时间计算当前区域，并更新刷牙次数
     */
    private int nextAreaIndex(int useTime, int areaDuration, int brushingArea) {
        // Ceiling of useTime / areaDuration: 40 s with 30 s areas gives 2, and 60 s also gives 2,
        // which scheduleTick's fresh branch then raises to 3.
        brushCount = (useTime + areaDuration - 1) / areaDuration;
        return BrushUtils.calcAreaIndex(useTime, areaDuration, brushingArea);
    }

    private BrushTimer() {
        listeners = new ArrayList<>(3);
    }

    public interface BrushTimerListener {
        /**
         * 更新刷牙倒计时
         *
         * @param duration 刷牙显示的秒
         * @param total    总时长，单位秒
         */
        void updateCountdown(int duration, int total);
    }
}
