package com.valdemex.nursing.model.bean;

/**
 * One day of a month chart axis: data is the day formatted with the caller's pattern, date the
 * label shown for it.
 */
public class MonthXAxisData {

    private String data;
    private String date;

    public MonthXAxisData(String data, String date) {
        this.data = data;
        this.date = date;
    }

    public String getData() {
        return data;
    }

    public String getDate() {
        return date;
    }
}
