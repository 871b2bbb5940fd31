// Stand-in for SuperCalendar (com.ldf.calendar): written for this project from its callers.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of months for a MonthPager: page MonthPager.CURRENT_DAY_INDEX is this month, each page
 * before or after is one month earlier or later. Three Calendar views are reused, page p showing
 * in getPagers().get(p % 3). The selected date is one for all pages.
 */
public class CalendarViewAdapter extends PagerAdapter {
    private static CalendarDate selectedDate = new CalendarDate();
    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final OnSelectDateListener listener;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayRenderer) {
        this.listener = listener;
        for (int i = 0; i < 3; i++) {
            Calendar calendar = new Calendar(context, this, weekArrayType);
            calendar.setDayRenderer(dayRenderer.copy());
            calendars.add(calendar);
        }
    }

    public ArrayList<Calendar> getPagers() { return calendars; }
    public static void saveSelectedDate(CalendarDate date) { selectedDate = date; }
    public static CalendarDate loadSelectedDate() { return selectedDate; }

    /** Drops the selection, so no page shows a selected day until one is saved again. */
    public void cancelOtherSelectState() {
        selectedDate = null;
        notifyDataChanged();
    }

    /** Repaints every page (after the selection or the marks changed). */
    public void notifyDataChanged() {
        for (Calendar calendar : calendars) {
            calendar.invalidate();
        }
    }

    public void setMarkData(HashMap<String, String> markData) {
        Utils.setMarkData(markData);
        notifyDataChanged();
    }

    /** A tap on a day: a day of this month is selected; a day of a neighbour month asks to go there. */
    public void onDayTapped(CalendarDate date, State state) {
        saveSelectedDate(date);
        notifyDataChanged();
        if (state == State.PAST_MONTH || state == State.NEXT_MONTH) {
            listener.onSelectOtherMonth(state == State.PAST_MONTH ? -1 : 1);
        } else {
            listener.onSelectDate(date);
        }
    }

    @Override
    public int getCount() { return MonthPager.CURRENT_DAY_INDEX * 2; }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages 0 and 1 are built only while an adapter is being set, before the pager moves on to
        // its page: they get no view, so the three views keep the months they show.
        if (position < 2) {
            return null;
        }
        Calendar calendar = calendars.get(position % calendars.size());
        calendar.showDate(new CalendarDate().modifyMonth(position - MonthPager.CURRENT_DAY_INDEX));
        calendar.setTag(position);
        if (calendar.getParent() != null) {
            ((ViewGroup) calendar.getParent()).removeView(calendar);
        }
        container.addView(calendar);
        return calendar;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // the view may already show another page (views are reused)
        if (object != null && Integer.valueOf(position).equals(((View) object).getTag())) {
            container.removeView((View) object);
        }
    }
}
