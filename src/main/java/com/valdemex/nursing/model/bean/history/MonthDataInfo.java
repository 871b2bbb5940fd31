/*
 * Pairs a list of chart entries with the year and month they belong to, all set once by the
 * constructor; the list is handed back as stored.
 */
package com.valdemex.nursing.model.bean.history;

import com.valdemex.nursing.model.adapter.ChartData;

import java.util.List;

public class MonthDataInfo {

	private List<ChartData> historyTypeList;
	private int year;
	private int month;

	public MonthDataInfo(List<ChartData> historyTypeList, int year, int month) {
		this.historyTypeList = historyTypeList;
		this.year = year;
		this.month = month;
	}

	public List<ChartData> getHistoryTypeList() {
		return historyTypeList;
	}
}
