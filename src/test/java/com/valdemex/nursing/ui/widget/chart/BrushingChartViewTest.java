/*
 * Builds a week of seven brushing records from DURATIONS, each non-empty day holding two values,
 * and runs it through ChartData into the bar and line chart views. Each test fills the view's
 * entries and then checks, through assertWeek, that the first data set has one entry per weekday
 * at x = 0 to 6 with the expected y and carries ChartData's label. The bar test expects each day's
 * average duration and also checks the x-axis labels against AppState's weekday names; the line
 * test expects each day's count of values.
 */
package com.valdemex.nursing.ui.widget.chart;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A week of records, one per weekday, charted through the chart replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushingChartViewTest {
    /**
     * Index i is weekday i; the 0 on index 2 makes that day a record with no values at all.
     */
    private static final int[] DURATIONS = {90, 120, 0, 150, 60, 180, 110};

    private List<NewBrushingRecord> week() {
        List<NewBrushingRecord> records = new ArrayList<>();
        for (int duration : DURATIONS) {
            NewBrushingRecord record = new NewBrushingRecord();
            if (duration > 0) {
                // Each non-empty day gets two values, duration and duration + 20, so their mean is
                // duration + 10 and their count 2.
                record.appendValue(false, duration, 120, 0);
                record.appendValue(false, duration + 20, 120, 1);
            }
            records.add(record);
        }
        return records;
    }

    private void assertWeek(IDataSet<? extends Entry> set, ChartData data, ChartView view, float[] expected) {
        assertEquals(7, set.getEntryCount());
        for (int i = 0; i < 7; i++) {
            // The x of each entry must equal its index, so the days sit in order with no gap for
            // the empty one.
            assertEquals(i, set.getEntryForIndex(i).getX(), 0f);
            assertEquals(expected[i], set.getEntryForIndex(i).getY(), 0.01f);
        }
        assertEquals(data.getLabel(), set.getLabel());
    }

    @Test
    public void barChartShowsEachDaysAverageDurationUnderItsWeekday() {
        Context context = RuntimeEnvironment.getApplication();
        ChartData data = new ChartData(true, 2024, 4, week(), "Average duration", 1);
        BrushingCountChartView view = new BrushingCountChartView(context, false);
        view.bindLabelData(data, null);
        view.fillLabelEntries(data.getRecords());

        float[] expected = new float[7];
        for (int i = 0; i < 7; i++) {
            // Day 0 holds 90 and 110, so it expects 100; the empty day 2 expects 0.
            expected[i] = DURATIONS[i] == 0 ? 0 : DURATIONS[i] + 10;
        }
        assertWeek(view.chart.getData().getDataSetByIndex(0), data, view, expected);
        List<String> days = AppState.getInstance().getWeekNames();
        for (int i = 0; i < 7; i++) {
            // The axis formatter turns position i into the i-th name AppState gives, so bar i is
            // labelled with its weekday.
            assertEquals(days.get(i), view.chart.getXAxis().getValueFormatter().getFormattedValue(i));
        }
    }

    @Test
    public void lineChartShowsEachDaysBrushingCount() {
        Context context = RuntimeEnvironment.getApplication();
        ChartData data = new ChartData(true, 2024, 4, week(), "Brushing count", 0);
        BrushingLineChartView view = new BrushingLineChartView(context, false, "1");
        view.bindLabelData(data, null);
        view.fillLabelEntries(data.getRecords());

        float[] expected = new float[7];
        for (int i = 0; i < 7; i++) {
            // Every non-empty day holds exactly two values; the empty day 2 expects 0.
            expected[i] = DURATIONS[i] == 0 ? 0 : 2;
        }
        assertWeek(view.chart.getData().getDataSetByIndex(0), data, view, expected);
    }
}
