// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.view;

import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;

/** One cell of the month grid: its date, its state and its size in pixels. */
public class Day {
    private final State state;
    private final CalendarDate date;
    final int width;
    final int height;

    Day(State state, CalendarDate date, int width, int height) {
        this.state = state;
        this.date = date;
        this.width = width;
        this.height = height;
    }

    public State getState() { return state; }
    public CalendarDate getDate() { return date; }
}
