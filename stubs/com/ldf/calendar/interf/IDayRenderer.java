// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.interf;

import android.graphics.Canvas;

import com.ldf.calendar.view.Day;

/** Draws one day cell of the month grid. */
public interface IDayRenderer {
    void refreshContent();

    void drawDay(Canvas canvas, Day day);

    IDayRenderer copy();
}
