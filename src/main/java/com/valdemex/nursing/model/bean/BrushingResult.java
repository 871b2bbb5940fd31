/*
 * Pairs a list of BrushingRecord entries with a separate total count. Nothing ties
 * RecordTotalCount to the size of Records, so the two can differ.
 */
package com.valdemex.nursing.model.bean;

import com.valdemex.nursing.model.db.bean.BrushingRecord;

import java.util.List;

public class BrushingResult {
    private int RecordTotalCount;
    private List<BrushingRecord> Records;

    public int getRecordTotalCount() {
        return RecordTotalCount;
    }

    public List<BrushingRecord> getRecords() {
        return Records;
    }

    public void setRecordTotalCount(int RecordTotalCount) {
        this.RecordTotalCount = RecordTotalCount;
    }

    public void setRecords(List<BrushingRecord> Records) {
        this.Records = Records;
    }
}
