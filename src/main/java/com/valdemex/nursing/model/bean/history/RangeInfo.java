/*
 * Describes a span of months that ends at a given date and tests whether a year-month string lies
 * inside its left or right edge. The end year and month come from endDate, and the start ones from
 * DateUtils.getDateMinusMonths(endDate, 3).
 */
package com.valdemex.nursing.model.bean.history;

import com.dornemex.base.date.DateUtils;

import java.util.Date;

public class RangeInfo {

	private int rangeStartYear;  //跨度开始年份
	private int rangeStartMonth;//跨度开始-1月份
	private int rangeEndYear;//跨度结束年份
	private int rangeEndMonth;//跨度结束+1月份

	public RangeInfo(Date endDate) {
		rangeEndYear = DateUtils.getYear(endDate);
		rangeEndMonth = DateUtils.getMonth(endDate);
		Date rangeStartDate = DateUtils.getDateMinusMonths(endDate, 3);
		rangeStartYear = DateUtils.getYear(rangeStartDate);
		rangeStartMonth = DateUtils.getMonth(rangeStartDate);
	}

	public int getRangeEndMonth() {
		return rangeEndMonth;
	}

	public int getRangeEndYear() {
		return rangeEndYear;
	}

	public int getRangeStartMonth() {
		return rangeStartMonth;
	}

	public int getRangeStartYear() {
		return rangeStartYear;
	}

	public boolean isLeftInnerRange(String currentDate) {
		// Expects the year in the first four characters and the month in the last two; a shorter
		// or non-numeric string throws. Any later year passes. In the start year the month must
		// exceed rangeStartMonth, so with rangeStartMonth 5 a string ending in 06 passes and one
		// ending in 05 fails.
		int currentYear = Integer.parseInt(currentDate.substring(0, 4));
		int currentMonth = Integer.parseInt(currentDate.substring(currentDate.length() - 2));
		return currentYear >= rangeStartYear && !(currentYear == rangeStartYear && currentMonth < rangeStartMonth + 1);
	}

	public boolean isRightInnerRange(String currentDate) {
		int currentYear = Integer.parseInt(currentDate.substring(0, 4));
		int currentMonth = Integer.parseInt(currentDate.substring(currentDate.length() - 2));
		// Mirrors the left test: earlier years pass, later years fail, and in the end year months
		// up to rangeEndMonth + 1 pass.
		return currentYear <= rangeEndYear && !(currentYear == rangeEndYear && currentMonth > rangeEndMonth + 1);
	}

	public void setRangeEndMonth(int rangeEndMonth) {
		this.rangeEndMonth = rangeEndMonth;
	}

	public void setRangeEndYear(int rangeEndYear) {
		this.rangeEndYear = rangeEndYear;
	}

	public void setRangeStartMonth(int rangeStartMonth) {
		this.rangeStartMonth = rangeStartMonth;
	}

	public void setRangeStartYear(int rangeStartYear) {
		this.rangeStartYear = rangeStartYear;
	}
}
