/*
 * Collects a score and a duration for each session of one kind, keeping running means of both and
 * a running total of overpressure counts.
 */
package com.valdemex.nursing.model.bean.history;

import java.util.ArrayList;
import java.util.List;

public class ScoreType {
	private float averageValue;//平均分
	private float averageDuration; //平均刷牙时长，洗牙时长
	private int overpressureCount;
	private List<Integer> scoreList = new ArrayList<>();//分数列表（1个散点就是1个分数）
	private List<Integer> durationList = new ArrayList<>();//刷牙时长列表

	/**
	 * A goal of 0 returns 0 instead of dividing by zero. Otherwise the percentage of goal is
	 * raised by one when the remainder is 5 or more, then capped: 150 of 120 gives 125, which
	 * becomes 100.
	 */
	private int getBrushingScore(int brushingTime, int brushingGoal) {
		if (brushingGoal == 0) return 0;
		int score = brushingTime * 100 % brushingGoal >= 5 ? brushingTime * 100 / brushingGoal + 1 : brushingTime * 100 / brushingGoal;
		if (score <= 100) {
			return score;
		} else {
			return 100;
		}
	}

	public void appendValue(int brushingTime, int brushingGoal, int overpressureCount) {
		scoreList.add(getBrushingScore(brushingTime, brushingGoal));
		durationList.add(brushingTime);
		float score = 0;
		float durationValue = 0;

		for (Integer integer : scoreList) {
			score += integer;
		}
		for (Integer integer : durationList) {
			durationValue += integer;
		}

		// Both lists gained an element above, so neither division is by zero; scores 80 and 100
		// give 90.0.
		averageValue = score / scoreList.size();
		averageDuration = durationValue / durationList.size();

		this.overpressureCount += overpressureCount;
	}

	public float getAverageDuration() {
		return averageDuration;
	}

	public float getAverageValue() {
		return averageValue;
	}

	public List<Integer> getDurationList() {
		return durationList;
	}

	public int getOverpressureCount() {
		return overpressureCount;
	}

	public List<Integer> getScoreList() {
		return scoreList;
	}

	public void setAverageDuration(float averageDuration) {
		this.averageDuration = averageDuration;
	}

	public void setAverageValue(float averageValue) {
		this.averageValue = averageValue;
	}

	/**
	 * Replaces the list but leaves the stored averages as they are until the next appendValue
	 * recomputes them over the new list; a null list makes that call throw.
	 */
	public void setDurationList(List<Integer> durationList) {
		this.durationList = durationList;
	}

	public void setOverpressureCount(int overpressureCount) {
		this.overpressureCount = overpressureCount;
	}

	public void setScoreList(List<Integer> scoreList) {
		this.scoreList = scoreList;
	}

}
