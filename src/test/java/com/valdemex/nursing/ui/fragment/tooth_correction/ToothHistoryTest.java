/*
 * Checks the day, week and month history pages for an RMST202006 device linked with four stored
 * records: two months back, last week and two today. The records are uploaded and listed on the
 * home, then the history activity is opened and each page is read. noon builds record times in
 * epoch seconds, page finds a page among ToothHistoryFragment's child fragments, and totals pulls
 * the count, total and average texts. Pages load asynchronously, so the checks poll with
 * waitTicking.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.ldf.calendar.Utils;
import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.fragment.tooth_correction.history.HistoryDayFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.history.HistoryMonthFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.history.HistoryWeekFragment;
import com.valdemex.nursing.ui.fragment.tooth_correction.history.ToothHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tooth-correction history by day, week and month, from the records the device stored. */
@RunWith(RobolectricTestRunner.class)
public class ToothHistoryTest extends CorrectionJob {

    /** Noon of a day shifted from today by weeks (Sunday-started weeks) or months, at the given weekday/day. */
    static long noon(int field, int amount, int dayField, int day) {
        // Calendar.getInstance uses the default time zone and locale, which decide where the
        // shifted week or month starts.
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        // The day is set after the shift, so (WEEK_OF_YEAR, -1, DAY_OF_WEEK, WEDNESDAY) gives the
        // Wednesday of the week before this one.
        c.set(dayField, day);
        // Only the hour and minute are fixed; seconds and milliseconds keep the current clock's
        // values.
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        // Epoch seconds, the same unit as now, which is why the date checks multiply by 1000
        // again.
        return c.getTimeInMillis() / 1000;
    }

    static <F extends Fragment> F page(FragmentActivity history, Class<F> type) {
        // The first child fragment of the wanted type wins, so a page is found only once the
        // history fragment's child manager has added it.
        for (Fragment f : JobSupport.hosted(history, ToothHistoryFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void dayWeekAndMonthShowTheStoredRecords() throws Exception {
        long lastWeek = noon(Calendar.WEEK_OF_YEAR, -1, Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        long twoMonthsAgo = noon(Calendar.MONTH, -2, Calendar.DAY_OF_MONTH, 10);
        // The third and fourth record values are the used and set seconds. Today's 1200 of 1200 s
        // and 590 of 600 s appear as 19 min 59 s and 9 min 50 s; last week's 900 s and the 10th's
        // 1000 s appear as 14 min 59 s and 16 min 39 s.
        ToothHomeFragment home = linked("RMST202006", ToothHomeFragment.class, stand("RMST202006").setHistoryFrames(8)
                .addMode(16, 2, 1200, 1200).addMode(17, 2, 600, 1400).addMode(18, 2, 1200, 1600)
                .addRecord(twoMonthsAgo, 16, 1000, 1200, 0, 2).addRecord(lastWeek, 18, 900, 1200, 0, 2)
                .addRecord(now - 120, 17, 590, 600, 0, 2).addRecord(now - 60, 16, 1200, 1200, 0, 2));
        // All four records reach the server on connect before the home lists today's two.
        waitForServerRecords(4);
        JobSupport.waitTicking("the home lists today's records", () -> JobSupport.texts(home.getView())
                .containsAll(Arrays.asList("19 min 59 s", "9 min 50 s")));
        JobSupport.idle(1000);
        home.getView().findViewById(R.id.device_home_tv_history).performClick();
        FragmentActivity history = JobSupport.next(FragmentActivity.class);
        // Gives the history activity time to add its child pages before page looks them up.
        JobSupport.idle(500);

        // day: today's two records (1200 of 1200 s in mode 16 counts as 1199), the three days marked
        HistoryDayFragment day = page(history, HistoryDayFragment.class);
        // Today holds two records but one mark, so three marks mean all three dates are marked;
        // the keys are yyyy-MM-dd dates in the default zone.
        JobSupport.waitTicking("three days are marked", () -> Utils.loadMarkData().size() == 3);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        assertTrue(Utils.loadMarkData().keySet().containsAll(Arrays.asList(date.format(lastWeek * 1000),
                date.format(twoMonthsAgo * 1000), date.format(now * 1000))));
        assertEquals(2, ((ListView) day.getView().findViewById(R.id.lv_record)).getAdapter().getCount());
        assertTrue(JobSupport.texts(day.getView()).containsAll(Arrays.asList("19 min 59 s", "9 min 50 s")));

        // week: count, total, average; the previous week holds one
        HistoryWeekFragment week = page(history, HistoryWeekFragment.class);
        // 1199 + 590 = 1789 s reads 29 min 49 s, and 1789 / 2 = 894 s (the half dropped) reads 14
        // min 54 s.
        JobSupport.waitTicking("this week", () -> totals(week.getView())
                .equals(Arrays.asList("2", "29", "min", "49", "s", "14", "min", "54", "s")));
        // iv_left moves the week page one week back.
        week.getView().findViewById(R.id.iv_left).performClick();
        JobSupport.waitTicking("the previous week", () -> totals(week.getView())
                .equals(Arrays.asList("1", "14", "min", "59", "s", "14", "min", "59", "s")));

        // month: two months back holds one, on the 10th of that month's own days
        HistoryMonthFragment month = page(history, HistoryMonthFragment.class);
        Calendar then = Calendar.getInstance();
        then.add(Calendar.MONTH, -2);
        // Calendar.MONTH counts from 0, hence the +1 in the expected title.
        String title = month.getString(R.string.month_range, "" + then.get(Calendar.YEAR), "" + (then.get(Calendar.MONTH) + 1));
        // one month at a time: this month holds today's two, the month before fewer
        JobSupport.waitTicking("this month", () -> totals(month.getView()).size() > 0
                && Integer.parseInt(totals(month.getView()).get(0)) >= 2);
        month.getView().findViewById(R.id.iv_left).performClick();
        // Last week's record lands in this month or the one before, depending on today's date.
        // That is why this month only needs two or more, and the month before may be empty or hold
        // one.
        JobSupport.waitTicking("last month", () -> totals(month.getView()).isEmpty() || "1".equals(totals(month.getView()).get(0)));
        JobSupport.idle(600);
        month.getView().findViewById(R.id.iv_left).performClick();
        JobSupport.waitTicking("two months back", () -> JobSupport.texts(month.getView()).contains(title)
                && totals(month.getView()).equals(Arrays.asList("1", "16", "min", "39", "s", "16", "min", "39", "s")));
        BarChart chart = month.getView().findViewById(R.id.bc_chart);
        // One bar entry per day of that month, for example 31 for a 31-day month.
        assertEquals(then.getActualMaximum(Calendar.DAY_OF_MONTH), chart.getData().getDataSetByIndex(0).getEntryCount());
        // Index 9 is the 10th, where the single record gives a value of 1.
        assertEquals(1f, chart.getData().getDataSetByIndex(0).getEntryForIndex(9).getY(), 0f);
    }

    /** Count, total and average as the page shows them (none while it shows no records). */
    static List<String> totals(View page) {
        // Fewer than 11 texts means the summary is not shown yet. Otherwise indexes 1 and 6 are
        // skipped, so this week reads 2, 29, min, 49, s, 14, min, 54, s.
        List<String> texts = JobSupport.texts(page.findViewById(R.id.fl_container));
        return texts.size() < 11 ? Collections.<String>emptyList() : Arrays.asList(texts.get(0), texts.get(2), texts.get(3), texts.get(4), texts.get(5),
                texts.get(7), texts.get(8), texts.get(9), texts.get(10));
    }
}
