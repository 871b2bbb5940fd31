/*
 * Groups a week label and a date with per-entry brushing scores and durations. It keeps a running
 * average score that each appendValue updates.
 */
package com.valdemex.nursing.model.bean;

import java.util.ArrayList;
import java.util.List;

public class WeekRecord {
    private String week;
    private String date;
    private List<Integer> scoreList = new ArrayList<>();
    private List<Integer> durationList = new ArrayList<>();
    private float averageValue;

    /**
     * Converts duration to a percentage of aimDuration, capped at 100. It rounds up when the
     * remainder of duration*100 divided by aimDuration is at least 5. For example, 100 of 120
     * gives 10000/120 = 83 remainder 40, so 84, while 90 of 120 gives exactly 75. An aim of 0
     * returns 0.
     */
    private int getBrushingScore(int duration, int aimDuration) {
        if (aimDuration == 0) {
            return 0;
        }
        int result = duration * 100;
        int mod = result % aimDuration;
        if (mod >= 5) {
            result = (result / aimDuration) + 1;
        } else {
            result = result / aimDuration;
        }
        if (result <= 100) {
            return result;
        } else {
            return 100;
        }
    }

    /**
     * Recomputes the mean over the whole scoreList on each call. setScoreList and setAverageValue
     * change these values without recomputing the average.
     */
    public void appendValue(int duration, int aimDuration) {
        scoreList.add(getBrushingScore(duration, aimDuration));
        durationList.add(duration);

        float value = 0;
        for (float f : scoreList) {
            value += f;
        }
        averageValue = value / scoreList.size();

    }


    public float getAverageValue() {
        return averageValue;
    }

    public String getDate() {
        return date;
    }

    public List<Integer> getDurationList() {
        return durationList;
    }

    public List<Integer> getScoreList() {
        return scoreList;
    }

    public String getWeek() {
        return week;
    }

    public void setAverageValue(float averageValue) {
        this.averageValue = averageValue;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDurationList(List<Integer> durationList) {
        this.durationList = durationList;
    }

    public void setScoreList(List<Integer> scoreList) {
        this.scoreList = scoreList;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
