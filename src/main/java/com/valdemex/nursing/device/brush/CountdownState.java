/*
 * Mutable holder of one countdown's display and pause data. PauseCountdown fills it field by field
 * and passes the same instance to its listeners on every tick, so a listener that keeps it sees
 * later changes until initSession replaces it.
 */
package com.valdemex.nursing.device.brush;

public class CountdownState {
    /**
     * 模式的总时间
     */
    private int totalDuration;
    /**
     * 可暂停的总次数
     */
    private int totalUnits;
    /**
     * 显示的分钟
     */
    private String minutes;
    /**
     * 显示的秒
     */
    private String seconds;
    /**
     * 模式的类型
     */
    private int mode;
    /**
     * 已暂停的次数
     */
    private int pauseCount;
    /**
     * 剩余的时间秒
     */
    private long remainSeconds;
    /**
     * 暂停状态标记
     */
    private int pauseState;
    /**
     * 已经经过的时间秒
     */
    private long elapsedSeconds;

    public int getTotalDuration() {
        return totalDuration;
    }

    public int getTotalUnits() {
        return totalUnits;
    }

    public String getMinutes() {
        return minutes;
    }

    public int getMode() {
        return mode;
    }

    public int getPauseCount() {
        return pauseCount;
    }

    public long getRemainSeconds() {
        return remainSeconds;
    }

    public String getSeconds() {
        return seconds;
    }

    public int getPauseState() {
        return pauseState;
    }

    public CountdownState() {
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    /**
     * PauseCountdown calls this as each pause begins and compares the count with totalUnits to
     * decide whether another pause is allowed.
     */
    public void incrementPauseCount() {
        this.pauseCount++;
    }

    public void setTotalUnits(int totalUnits) {
        this.totalUnits = totalUnits;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPauseCount(int pauseCount) {
        this.pauseCount = pauseCount;
    }

    /**
     * Not updated while paused, so it keeps the last running value.
     */
    public void setRemainSeconds(long remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    /**
     * 0 while running, PauseCountdown.STATE_PAUSED while paused.
     */
    public void setPauseState(int pauseState) {
        this.pauseState = pauseState;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Set together with minutes and seconds, which hold this value formatted as a clock.
     */
    public void setElapsedSeconds(long elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }
}
