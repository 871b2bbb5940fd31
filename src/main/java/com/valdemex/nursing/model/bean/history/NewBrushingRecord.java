/*
 * Keeps two separate ScoreType accumulators, one for washing entries and one for brushing entries,
 * and sends every append and query to one of them by a boolean flag or by a brushing mode number.
 * The int overloads treat modes 4, 5, 6 and 7 as washing and every other mode as brushing, so mode
 * 5 reads the washing data and mode 3 or 8 the brushing data.
 */
package com.valdemex.nursing.model.bean.history;

import java.util.List;

public class NewBrushingRecord {

	private ScoreType washingScoreType = new ScoreType();
	private ScoreType brushingScoreType = new ScoreType();

	public void appendValue(boolean isWashing, int brushingTime, int brushingGoal, int overpressureCount) {
		if (isWashing) {
			washingScoreType.appendValue(brushingTime, brushingGoal, overpressureCount);
		} else {
			brushingScoreType.appendValue(brushingTime, brushingGoal, overpressureCount);
		}
	}

	public float getAverageDuration(boolean isWashing) {
		if (isWashing) {
			return washingScoreType.getAverageDuration();
		} else {
			return brushingScoreType.getAverageDuration();
		}
	}

	public float getAverageValue(boolean isWashing) {
		if (isWashing) {
			return washingScoreType.getAverageValue();
		} else {
			return brushingScoreType.getAverageValue();
		}
	}

	public List<Integer> getDurationList(boolean isWashing) {
		if (isWashing) {
			return washingScoreType.getDurationList();
		} else {
			return brushingScoreType.getDurationList();
		}
	}

	public int getOverpressureCount(int brushingMode) {
		// Uses the same mode-to-washing test as the other int overloads; it must stay in step with
		// them, or the counts and lists for one mode would come from different accumulators.
		boolean isWashing = brushingMode == 4 || brushingMode == 5 || brushingMode == 6 || brushingMode == 7;
		return getOverpressureCount(isWashing);
	}

	public List<Integer> getScoreList(boolean isWashing) {
		if (isWashing) {
			return washingScoreType.getScoreList();
		} else {
			return brushingScoreType.getScoreList();
		}
	}

	/**
	 * Returns the sum of overpressureCount over all appends of that type, not an average.
	 */
	public int getOverpressureCount(boolean isWashing) {
		if (isWashing) {
			return washingScoreType.getOverpressureCount();
		} else {
			return brushingScoreType.getOverpressureCount();
		}
	}

	public List<Integer> getDurationList(int brushingMode) {
		boolean isWashing = brushingMode == 4 || brushingMode == 5 || brushingMode == 6 || brushingMode == 7;
		if (isWashing) {
			return washingScoreType.getDurationList();
		} else {
			return brushingScoreType.getDurationList();
		}
	}

	public List<Integer> getScoreList(int brushingMode) {
		boolean isWashing = brushingMode == 4 || brushingMode == 5 || brushingMode == 6 || brushingMode == 7;
		if (isWashing) {
			return washingScoreType.getScoreList();
		} else {
			return brushingScoreType.getScoreList();
		}
	}
}
