/*
 * Carries a list of ChartData together with a start time and an end time held as long values. The
 * list is stored and returned as the same reference, so changes made through getHistoryTypeList
 * show up in this object.
 */
package com.valdemex.nursing.model.bean.history;

import com.valdemex.nursing.model.adapter.ChartData;

import java.util.List;

public class WeekDataInfo {

	private List<ChartData> historyTypeList;
	private long startTime;
	private long endTime;

	public WeekDataInfo(List<ChartData> historyTypeList, long startTime, long endTime) {
		this.historyTypeList = historyTypeList;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public List<ChartData> getHistoryTypeList() {
		return historyTypeList;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setHistoryTypeList(List<ChartData> historyTypeList) {
		this.historyTypeList = historyTypeList;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
}
