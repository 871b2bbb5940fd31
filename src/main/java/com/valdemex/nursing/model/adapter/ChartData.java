/*
 * Holds one chart page's data: a type value that the chart adapter uses as the view type, a label,
 * the year and month that axis labels are built from, and one of two record lists chosen at
 * construction. The record getters create an empty list on first access, so callers never receive
 * null from them.
 */
package com.valdemex.nursing.model.adapter;

import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.dornemex.base.language.LanguageHelper;
import com.dornemex.base.model.bean.LanguageType;
import com.dornemex.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChartData {
    private int value;
    private String label;
    private List<NewBrushingRecord> records;
    private List<NewBrushingRecord> compareRecords;
    private int year;
    private int month;

    /**
     * isRecords picks which list receives data; the other stays null until its getter creates an
     * empty one.
     */
    public ChartData(boolean isRecords, int year, int month , List<NewBrushingRecord> data, String label, int value) {
        this.label = label;
        this.value = value;
        this.year = year;
        this.month = month;
        if(isRecords){
            this.records = data;
        }else{
            this.compareRecords = data;
        }
    }

    /**
     * Builds a "#RRGGBB" string from three random channels of 0 to 255, left-padding single hex
     * digits, so 10 becomes "0A" and the result is always seven characters.
     */
    public static String randomHexColor(){
        Random random = new Random();
        StringBuilder builder = new StringBuilder("#");
        String r = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String g = Integer.toHexString(random.nextInt(256)).toUpperCase();
        String b = Integer.toHexString(random.nextInt(256)).toUpperCase();

        //用字符串构建,判断长度，，如果只有个位数，在前面补0；
        r = r.length() == 1 ? "0" + r : r;
        g = g.length() == 1 ? "0" + g : g;
        b = b.length() == 1 ? "0" + b : b;
        builder.append(r);
        builder.append(g);
        builder.append(b);
        return builder.toString();
    }

    public List<NewBrushingRecord> getCompareRecords() {
        if(null == compareRecords)
            compareRecords = new ArrayList<>();
        return compareRecords;
    }

    /**
     * Axis labels use the day of the month only, through the "dd" pattern for this year and month.
     */
    public List<MonthXAxisData> getDayAxisData(){
        return DateUtils.getMonthAxisData("dd",year,month);
    }

    public List<MonthXAxisData> getMonthAxisData() {
        // The Chinese language setting gets month and day with Chinese unit characters; every
        // other language gets the "MM/dd" pattern.
        if (LanguageType.CHINESE == LanguageHelper.getLanguageType(Utils.getApp())){
            return DateUtils.getMonthAxisData("MM月dd日",year,month);
        }
        return DateUtils.getMonthAxisData("MM/dd",year,month);
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public List<String> getOptions(){
        // Week names come from the app-wide state, not from this page's data.
        return AppState.getInstance().getWeekNames();
    }

    public List<NewBrushingRecord> getRecords() {
        if(null == records)
            records = new ArrayList<>();
        return records;
    }

    public void setCompareRecords(List<NewBrushingRecord> compareRecords) {
        this.compareRecords = compareRecords;
    }


    public void setValue(int value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setRecords(List<NewBrushingRecord> records) {
        this.records = records;
    }


}
