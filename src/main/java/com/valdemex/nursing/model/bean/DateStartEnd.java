/*
 * Holds a start date and an end date set once by the constructor and read back by getters, stored
 * as passed with no check of order or null.
 */
package com.valdemex.nursing.model.bean;

import java.util.Date;

/**
 * Start and end of a date range.
 */
public class DateStartEnd {

    private Date sdate;
    private Date edate;

    public DateStartEnd(Date sdate, Date edate) {
        this.sdate = sdate;
        this.edate = edate;
    }

    public Date getSdate() {
        return sdate;
    }

    public Date getEdate() {
        return edate;
    }
}
