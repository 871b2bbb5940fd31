// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

/** Told when the user picks a day of the shown month, or a day of the month before (-1) or after (1). */
public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    void onSelectOtherMonth(int offset);
}
