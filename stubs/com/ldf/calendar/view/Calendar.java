// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

/**
 * One month as a 6 x 7 grid of days (with the end of the month before and the start of the month
 * after), each painted by the day renderer. A tap on a day selects it.
 */
public class Calendar extends View {
    private final CalendarViewAdapter adapter;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private IDayRenderer dayRenderer;
    private CalendarDate seedDate = new CalendarDate();
    private float downX, downY;

    public Calendar(Context context, CalendarViewAdapter adapter, CalendarAttr.WeekArrayType weekArrayType) {
        super(context);
        this.adapter = adapter;
        this.weekArrayType = weekArrayType;
    }

    public void setDayRenderer(IDayRenderer renderer) { dayRenderer = renderer; }

    /** Shows the month of the given date; that date is the month's seed date. */
    public void showDate(CalendarDate seed) {
        seedDate = seed;
        invalidate();
    }

    public CalendarDate getSeedDate() { return seedDate; }

    /** The date in a cell (0..41, row by row). */
    private CalendarDate dateAt(int cell) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seedDate.year, seedDate.month - 1, 1);
        int weekday = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int lead = weekArrayType == CalendarAttr.WeekArrayType.Monday ? (weekday + 6) % 7 : weekday;
        c.add(java.util.Calendar.DAY_OF_MONTH, cell - lead);
        return new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private State stateOf(CalendarDate date) {
        int months = (date.year - seedDate.year) * 12 + date.month - seedDate.month;
        if (months != 0) {
            return months < 0 ? State.PAST_MONTH : State.NEXT_MONTH;
        }
        return date.equals(CalendarViewAdapter.loadSelectedDate()) ? State.SELECT : State.CURRENT_MONTH;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec) : width * 6 / 7;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cellWidth = getWidth() / 7;
        int cellHeight = getHeight() / 6;
        // This stub always paints a whole 6 x 7 month grid and has no week mode, unlike
        // SuperCalendar, whose calendar can also be folded to show one week.
        for (int cell = 0; dayRenderer != null && cellWidth > 0 && cellHeight > 0 && cell < 42; cell++) {
            CalendarDate date = dateAt(cell);
            int saveId = canvas.save();
            canvas.translate(cell % 7 * cellWidth, cell / 7 * cellHeight);
            dayRenderer.drawDay(canvas, new Day(stateOf(date), date, cellWidth, cellHeight));
            canvas.restoreToCount(saveId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0
                && Math.hypot(event.getX() - downX, event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
            int row = Math.min(5, (int) (event.getY() * 6 / getHeight()));
            performClick();
            adapter.onDayTapped(dateAt(row * 7 + col), stateOf(dateAt(row * 7 + col)));
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }
}
