// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.component;

/** Calendar settings: the first day of the week. */
public class CalendarAttr {

    public enum WeekArrayType { Sunday, Monday }
}
