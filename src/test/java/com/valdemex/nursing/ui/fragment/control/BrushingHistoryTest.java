/*
 * Drives the brush history screens end to end under Robolectric. A brush is loaded with five
 * records at fixed offsets from now, and the home fragment reads and stores them. The history
 * activity's day, week and month tabs are then checked against counts worked out locally from the
 * same timestamps. The helpers find a tab's child fragment, count timestamps inside a millisecond
 * range, wait for a tab's text and sum the shown line chart's points, so each tab is checked both
 * by its label and by its chart.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;
import com.ldf.calendar.Utils;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.MonthPager;
import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.ui.fragment.control.history.BrushingHistoryFragment;
import com.valdemex.nursing.ui.fragment.control.history.HistoryDayFragment;
import com.valdemex.nursing.ui.fragment.control.history.HistoryMonthFragment;
import com.valdemex.nursing.ui.fragment.control.history.HistoryWeekFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** History by day, week and month, and a record's detail. */
@RunWith(RobolectricTestRunner.class)
public class BrushingHistoryTest extends BrushJob {

    @Test
    public void daysWeeksAndMonthsFromTheStoredRecords() {
        // Times are epoch seconds here; count() multiplies them by 1000 to compare with
        // millisecond bounds.
        long now = System.currentTimeMillis() / 1000, day = 86400;
        // Offsets of 40 days, 7 days, 1 day, 90 s and 60 s back, so the last two usually fall
        // today and the others spread over earlier days, weeks and months.
        long[] times = {now - 40 * day, now - 7 * day, now - day, now - 90, now - 60};
        // The third argument is the session length in seconds, as the listed texts bear out: 90,
        // 120 and 100 s appear as 01:30, 02:00 and 01:40.
        BrushDeviceStandIn brush = brush().addRecord(times[0], 1, 110, 120, 0, 1).addRecord(times[1], 1, 120, 120, 2, 1)
                .addRecord(times[2], 1, 100, 120, 0, 1).addRecord(times[3], 1, 90, 120, 0, 1).addRecord(times[4], 2, 120, 120, 1, 1);
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush);
        // The newest record (120 s with one overpressure) appearing on the home is the sign that
        // the records have been read from the brush.
        JobSupport.idleUntil("the records are stored", 10000, () -> JobSupport.texts(home.getView()).contains("2 min,Overpressure:1"));
        JobSupport.click(home.getView().findViewById(R.id.device_home_tv_history));
        FragmentActivity page = JobSupport.next(FragmentActivity.class);
        View history = JobSupport.hosted(page, BrushingHistoryFragment.class).getView();
        JobSupport.idle(1000);
        TabLayout tabs = history.findViewById(R.id.tab_layout);

        // day: today's two records, newest first; a tap on yesterday lists its one record
        HistoryDayFragment days = find(page, HistoryDayFragment.class);
        // the page's three-month download has landed once the week before is marked
        String weekBefore = new SimpleDateFormat("yyyy-MM-dd").format(times[1] * 1000);
        // The mark map is keyed by dates in the same yyyy-MM-dd form as weekBefore.
        JobSupport.waitTicking("the day page's download has landed", () -> Utils.loadMarkData().containsKey(weekBefore));
        List<String> today = JobSupport.texts(days.getView());
        // Newest first: the 60 s-old record (02:00) must come before the 90 s-old one (01:30).
        assertTrue(today.indexOf("02:00") < today.indexOf("01:30"));
        // Yesterday's 100 s record must not be on today's list.
        assertFalse(today.contains("01:40"));
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(times[2] * 1000);
        // The tap goes through the pager's current-month page, so it is made only when yesterday
        // lies in this month; on the first of a month the list keeps today's records.
        if (yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            // Calendar.MONTH is zero-based, hence the + 1 when building the CalendarDate.
            MonthPager pager = days.getView().findViewById(R.id.v_date_picker);
            ((CalendarViewAdapter) pager.getAdapter()).onDayTapped(new CalendarDate(yesterday.get(Calendar.YEAR),
                    yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH)), State.CURRENT_MONTH);
            JobSupport.idle(100);
            assertTrue(JobSupport.texts(days.getView()).contains("01:40"));
            assertFalse(JobSupport.texts(days.getView()).contains("02:00"));
        }
        ListView list = days.getView().findViewById(R.id.lv_record);
        // Opens the first row, which is yesterday's 100 s record if the tap above ran and today's
        // 120 s one otherwise; the expected detail text follows the same condition.
        list.performItemClick(list.getChildAt(0), 0, 0);
        RecordDetailActivity detail = JobSupport.next(RecordDetailActivity.class);
        assertTrue(JobSupport.texts(detail.getWindow().getDecorView()).contains(
                yesterday.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? "1 min40s" : "2 min"));

        // week: the brushings of this week and, one arrow back, of the week before, counted per day
        HistoryWeekFragment week = find(page, HistoryWeekFragment.class);
        tabs.getTabAt(1).select();
        JobSupport.idle(100);
        // Bounds from DateUtils are in milliseconds; for example, when yesterday shares this week,
        // times[2], times[3] and times[4] count and the label reads "3times".
        shows(week, count(times, DateUtils.getWeekStartOffset(0), DateUtils.getWeekEndOffset(0)) + "times");
        // The chart's per-day values must add up to the same count; the delta of 0 asks for an
        // exact match.
        assertEquals(count(times, DateUtils.getWeekStartOffset(0), DateUtils.getWeekEndOffset(0)), total(week), 0);
        // The left arrow steps one week back, where times[1], exactly seven days old, is expected
        // to be counted.
        JobSupport.click(week.getView().findViewById(R.id.iv_left));
        shows(week, count(times, DateUtils.getWeekStartOffset(-1), DateUtils.getWeekEndOffset(-1)) + "times");

        // month: the same per calendar month
        HistoryMonthFragment month = find(page, HistoryMonthFragment.class);
        tabs.getTabAt(2).select();
        JobSupport.idle(100);
        Calendar first = Calendar.getInstance();
        // Midnight on the first day of the current month, in the default time zone.
        first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0);
        // set() leaves the milliseconds as they were, so they are cleared to get an exact month
        // start.
        first.set(Calendar.MILLISECOND, 0);
        long thisMonth = first.getTimeInMillis();
        // From here first marks the first of the previous month, while thisMonth keeps the current
        // one.
        first.add(Calendar.MONTH, -1);
        // Long.MAX_VALUE as the upper bound takes every record from this month on, since none lies
        // in the future.
        shows(month, count(times, thisMonth, Long.MAX_VALUE) + "times");
        assertEquals(count(times, thisMonth, Long.MAX_VALUE), total(month), 0);
        JobSupport.click(month.getView().findViewById(R.id.iv_left));
        // The previous month runs from its first millisecond to one millisecond before thisMonth,
        // both ends inclusive in count().
        shows(month, count(times, first.getTimeInMillis(), thisMonth - 1) + "times");
    }

    /**
     * Returns the first child fragment of the hosted history fragment that is an instance of type,
     * and fails the test with an AssertionError naming the type when none is found.
     */
    private static <F extends Fragment> F find(FragmentActivity page, Class<F> type) {
        for (Fragment f : JobSupport.hosted(page, BrushingHistoryFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Counts timestamps given in seconds that fall within from..to in milliseconds, both ends
     * inclusive; e.g. t = 1000 with from = to = 1000000 counts once.
     */
    private static int count(long[] seconds, long from, long to) {
        int n = 0;
        for (long t : seconds) {
            n += t * 1000 >= from && t * 1000 <= to ? 1 : 0;
        }
        return n;
    }

    /**
     * List.contains compares whole strings, so the tab must show text as one complete entry, not
     * as part of a longer one.
     */
    private static void shows(Fragment tab, String text) {
        JobSupport.idleUntil(tab.getClass().getSimpleName() + " shows " + text, 5000,
                () -> JobSupport.texts(tab.getView()).contains(text));
    }

    /** The brushings the tab's first chart (one point per day) adds up to. */
    private static float total(Fragment tab) {
        // first() skips charts that are not shown, so the sum comes from the chart on screen.
        LineChart chart = first(tab.getView(), LineChart.class);
        float sum = 0;
        // Adds the y value of every entry of dataset 0; any other dataset is ignored.
        for (int i = 0; i < chart.getData().getDataSetByIndex(0).getEntryCount(); i++) {
            sum += chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return sum;
    }

    /**
     * Depth-first search that checks a view before its children and the children in index order,
     * returning the first shown view of the type or null when none matches.
     */
    private static <V extends View> V first(View view, Class<V> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
