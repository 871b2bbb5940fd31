/*
 * Collects one day's brushing entries. Each appendValue call turns a duration and a goal into a
 * score from 0 to 100 and appends score and duration at the same index of two parallel lists. It
 * then recomputes the mean over every score so far; the MonthXAxisData is only stored and
 * returned.
 */
package com.valdemex.nursing.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 每天刷牙记录
 */
public class DayRecord {
    private float averageValue;
    private List<Integer> scoreList;
    private List<Integer> durationList;
    private MonthXAxisData monthXAxisData;

    public DayRecord() {
        this.scoreList = new ArrayList<>();
        this.durationList = new ArrayList<>();
    }

    public DayRecord(MonthXAxisData monthXAxisData) {
        this.monthXAxisData = monthXAxisData;
        this.scoreList = new ArrayList<>();
        this.durationList = new ArrayList<>();
    }

    public void appendValue(int duration, int goal) {
        scoreList.add(getBrushingScore(duration, goal));
        durationList.add(duration);
        float sum = 0;
        for (Integer each : scoreList) {
            sum += each;
        }
        // Never divides by zero, since an element was just added; for example, scores 75 and 84
        // give 79.5.
        this.averageValue = sum / scoreList.size();
    }

    private int getBrushingScore(int duration, int goal) {
        // A zero goal scores 0, which also keeps the divisions below from dividing by zero.
        if (goal == 0) return 0;
        int num = duration * 100;
        // Percentage of the goal, raised by one when the remainder is at least 5. Duration 100
        // with goal 120 gives 10000 / 120 = 83 remainder 40, so 84; duration 90 divides exactly to
        // 75.
        int score = num % goal >= 5 ? num / goal + 1 : num / goal;
        // Going past the goal still scores 100; for example, 150 against 120 would otherwise be
        // 125.
        return score <= 100 ? score : 100;
    }

    public float getAverageValue() {
        return averageValue;
    }

    public List<Integer> getDurationList() {
        return durationList;
    }

    public MonthXAxisData getMonthXAxisData() {
        return monthXAxisData;
    }

    public List<Integer> getScoreList() {
        return scoreList;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public void setDurationList(List<Integer> durationList) {
        this.durationList = durationList;
    }

    public void setMonthXAxisData(MonthXAxisData monthXAxisData) {
        this.monthXAxisData = monthXAxisData;
    }

    /**
     * Replacing either list leaves averageValue unchanged; it is recomputed only on the next
     * appendValue.
     */
    public void setScoreList(List<Integer> scoreList) {
        this.scoreList = scoreList;
    }
}
