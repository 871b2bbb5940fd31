// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.component;

/** How a day cell relates to the shown month and the selection. */
public enum State { CURRENT_MONTH, PAST_MONTH, NEXT_MONTH, SELECT }
