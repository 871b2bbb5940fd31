/*
 * Runs a once-per-second countdown for a device's current mode. For modes 16 and 18 with automatic
 * shutdown, it enters a pause up to totalUnits times, each time a UNIT_SECONDS block ends.
 * initSession must run first: it loads the device by MAC, builds a new CountdownState with pause
 * count, pause budget and any stored pause, then starts the ticks. Each tick arrives on the main
 * thread and either updates remaining and elapsed seconds or switches between running and paused.
 * A switch restarts the interval, so the tick count begins again at 0, and listeners always
 * receive the same shared CountdownState.
 */
package com.valdemex.nursing.device.brush;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.dornemex.retrofit.DialogObserver;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PauseCountdown {
    private static class PauseCountdownHolder {
        final static PauseCountdown INSTANCE = new PauseCountdown();
    }

    public static PauseCountdown getInstance() {
        return PauseCountdownHolder.INSTANCE;
    }

    /**
     * Seconds of running between pauses. It is used to derive pauseCount and totalUnits, and to
     * rebuild the device's use time after a pause.
     */
    private static final int UNIT_SECONDS = 600;
    public static final int STATE_PAUSED = 1;

    private Disposable disposable;
    private List<PauseCountdownListener> listeners;
    private DeviceInfo deviceInfo;
    private CountdownState countdownState;
    private int pauseTime;
    private int state;//0=刷牙中，1=暂停

    private void notifyListeners() {
        for (PauseCountdownListener listener : listeners) {
            listener.updateCountdown(countdownState);
        }
    }

    /**
     * 每秒计时一次，到达暂停点时切换为暂停状态
     */
    public void startCountdown(PauseCountdownListener countdownListener) {
        // The listener is added only if absent; addListener does not check for duplicates.
        if (!listeners.contains(countdownListener)) {
            listeners.add(countdownListener);
        }
        runCountdown();
    }

    private void runCountdown() {
        stopCountdown();
        // Each call disposes any running interval and starts a new one
        // that ticks every second from 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DialogObserver<Long>() {
                    @Override
                    public void onSuccess(Long time) {
                        // Looked up on every tick; modes are indexed from code 16, so
                        // nowDeviceMode must be at least 16.
                        DeviceModel mode = deviceInfo.getDeviceModes().get(deviceInfo.getNowDeviceMode() - 16);
                        int curMode = mode.getMode();
                        long remainTime = 0;
                        if (state == 0) {
                            // Without automatic shutdown remainTime is Long.MAX_VALUE, so running
                            // never ends by itself.
                            if (deviceInfo.isAutomaticShutdown()) {
                                if (curMode == 16 || curMode == 18) {
                                    // With pauses left, the target is the next boundary
                                    // (pauseCount + 1) * UNIT_SECONDS; otherwise it is the mode's
                                    // duration. Both then subtract the ticks since the last
                                    // restart and the device's use time. For example, pauseCount 0
                                    // with use time 0 reaches 0 at tick 600.
                                    if (countdownState.getPauseCount() < countdownState.getTotalUnits()) {
                                        remainTime = (countdownState.getPauseCount() + 1) * UNIT_SECONDS - time;
                                    } else {
                                        remainTime = mode.getDuration() - time;
                                    }
                                } else {
                                    remainTime = mode.getDuration() - time;
                                }
                                remainTime -= deviceInfo.getUseTime();
                            } else {
                                remainTime = Long.MAX_VALUE;
                            }
                            if (remainTime <= 0) {
                                // Restarting resets the tick count that the paused branch checks;
                                // with no pauses left the countdown stops without a final
                                // notification.
                                if (countdownState.getPauseCount() < countdownState.getTotalUnits()
                                        && (curMode == 16 || curMode == 18)) {
                                    state = STATE_PAUSED;
                                    countdownState.setPauseState(state);
                                    countdownState.incrementPauseCount();
                                    notifyListeners();
                                    runCountdown();
                                } else {
                                    stopCountdown();
                                }
                            } else {
                                countdownState.setRemainSeconds(remainTime);
                                // Real use time plus ticks since the last restart plus one,
                                // formatted by BrushingUtils.formatClock and split at the colon
                                // into minutes and seconds.
                                countdownState.setElapsedSeconds(deviceInfo.getRealUseTime() + time + 1);
                                String minAndSec = BrushingUtils.formatClock((int) countdownState.getElapsedSeconds());
                                String[] minAndSecArray = minAndSec.split(":");
                                countdownState.setMinutes(minAndSecArray[0]);
                                countdownState.setSeconds(minAndSecArray[1]);
                                notifyListeners();
                            }
                        } else if (state == STATE_PAUSED) {
                            // pauseTime is 0 for a pause reached while ticking, so tick 0 keeps
                            // the pause and tick 1 ends it; a stored pauseTime from initSession
                            // ends it on the first tick.
                            if (pauseTime + time >= 1) {
                                state = 0;
                                countdownState.setPauseState(state);
                                notifyListeners();
                                if (countdownState.getPauseCount() > 0) {
                                    int mode1 = deviceInfo.getNowDeviceMode();
                                    if (mode1 == 16 || mode1 == 18) {
                                        // Writes 601 after the first pause and 1202 after the
                                        // second; the running branch subtracts this value from its
                                        // target.
                                        deviceInfo.setUseTime(countdownState.getPauseCount() * UNIT_SECONDS + countdownState.getPauseCount());
                                    }
                                }
                                runCountdown();
                            } else {
                                notifyListeners();
                            }
                        }
                        LogUtils.d("PauseCount-->" + countdownState.getPauseCount() + " pauseTime-->" + pauseTime + " time-->" + time + " (pauseTime+time)-->" + (pauseTime + time) + " remainTime-->" + remainTime + " mode-->" + curMode + " state-->" + state + " min-->" + countdownState.getMinutes() + " sec-->" + countdownState.getSeconds());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the subscription is what lets stopCountdown, and the next
                        // runCountdown, end this interval.
                        disposable = d;
                    }
                });
    }

    public void stopCountdown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    private PauseCountdown() {
        listeners = new ArrayList<>(3);
        countdownState = new CountdownState();
    }

    public void addListener(PauseCountdownListener listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    public void removeListener(PauseCountdownListener listener) {
        listeners.remove(listener);
    }

    public CountdownState getCountdownState() {
        return countdownState;
    }

    /**
     * 初始化CountdownState的值,设置默认值
     *
     */
    public void initSession(String deviceMac, PauseCountdownListener countdownListener) {
        // deviceInfo is assigned only here, so every tick relies on this method having run first.
        deviceInfo = AppState.getInstance().findDeviceByMac(deviceMac);
        DeviceModel mode = deviceInfo.getDeviceModes().get(deviceInfo.getNowDeviceMode() - 16);
        countdownState = new CountdownState();
        state = 0;
        pauseTime = 0;
        if (deviceInfo.getNowDeviceMode() == 16 || deviceInfo.getNowDeviceMode() == 18) {
            int spendTime = deviceInfo.getRealUseTime();
            if (spendTime > 0) {
                //已经刷牙过了
                int pauseCount = deviceInfo.getRealUseTime() / UNIT_SECONDS;
                countdownState.setPauseCount(pauseCount);
            } else {
                countdownState.setPauseCount(0);
            }
            int pauseTime = deviceInfo.getPauseTime();
            if (pauseTime > 0) {
                //已经暂停过了
                this.pauseTime = pauseTime;
                state = STATE_PAUSED;
                String minAndSec = BrushingUtils.formatClock(spendTime);
                String[] minAndSecArray = minAndSec.split(":");
                countdownState.setMinutes(minAndSecArray[0]);
                countdownState.setSeconds(minAndSecArray[1]);
                countdownState.setElapsedSeconds(spendTime);
            }
            // An exact multiple loses one unit: duration 1801 gives 1800 / 600 = 3, reduced to 2,
            // while 1200 gives 1199 / 600 = 1.
            int _totalSecond = mode.getDuration() - 1;

            if (_totalSecond % UNIT_SECONDS == 0) {
                countdownState.setTotalUnits(_totalSecond / UNIT_SECONDS - 1);
            } else {
                countdownState.setTotalUnits(_totalSecond / UNIT_SECONDS);
            }
        } else {
            countdownState.setTotalUnits(0);
        }
        countdownState.setMode(deviceInfo.getNowDeviceMode());
        countdownState.setPauseState(state);
        countdownState.setTotalDuration(mode.getDuration());
        startCountdown(countdownListener);
    }

    public interface PauseCountdownListener {
        /**
         * 更新暂停倒计时
         *
         * @param state 暂停的状态数据
         */
        void updateCountdown(CountdownState state);
    }
}
