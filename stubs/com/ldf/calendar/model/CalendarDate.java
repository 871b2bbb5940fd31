// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.model;

import java.util.Calendar;
import java.util.Locale;

/** A day: year, month (1-12) and day of month; toString() gives "yyyy-MM-dd". */
public class CalendarDate {
    public int year;
    public int month;
    public int day;

    /** Today. */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getMonth() { return month; }

    /** The same day of the month that many months away, cut to that month's last day. */
    public CalendarDate modifyMonth(int offset) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.MONTH, offset);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, Math.min(day, last));
    }

    @Override
    public String toString() { return String.format(Locale.US, "%04d-%02d-%02d", year, month, day); }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).year == year && ((CalendarDate) o).month == month
                && ((CalendarDate) o).day == day;
    }

    @Override
    public int hashCode() { return (year * 13 + month) * 32 + day; }
}
