/*
 * Collects a score and a duration for each entry of one MonthXAxisData slot, and keeps the mean
 * score up to date on each appendValue.
 */
package com.valdemex.nursing.model.bean.history;

import com.valdemex.nursing.model.bean.MonthXAxisData;

import java.util.ArrayList;
import java.util.List;

public class DayRecord {

	private float averageValue;
	private MonthXAxisData monthXAxisData;
	private List<Integer> scoreList = new ArrayList<>();
	private List<Integer> durationList = new ArrayList<>();

	public DayRecord() {
	}

	public DayRecord(MonthXAxisData monthXAxisData) {
		this.monthXAxisData = monthXAxisData;
	}

	private int getBrushingScore(int brushingTime, int brushingGoal) {
		if (brushingGoal == 0) return 0;
		// Percentage of goal, raised by one when the remainder of time*100 over goal is at least
		// 5. Time 95 and goal 120 give 9500/120 = 79 with remainder 20, so the score is 80; the
		// result is capped at 100 below.
		int score = brushingTime * 100 % brushingGoal >= 5 ? brushingTime * 100 / brushingGoal + 1 : brushingTime * 100 / brushingGoal;
		if (score <= 100) {
			return score;
		} else {
			return 100;
		}
	}

	public void appendValue(int brushingTime, int brushingGoal) {
		scoreList.add(getBrushingScore(brushingTime, brushingGoal));
		durationList.add(brushingTime);
		float score = 0;
		for (Integer integer : scoreList) {
			score += integer;
		}
		// Sums the whole list on every call. The list is never empty here; before any append the
		// average stays 0.
		averageValue = score / scoreList.size();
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
}
