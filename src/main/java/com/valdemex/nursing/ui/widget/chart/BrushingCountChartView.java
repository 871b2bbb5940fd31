/*
 * Draws a bar chart of per-record brushing metrics, one bar per NewBrushingRecord, in two layouts:
 * a month layout labelled from day-axis data and a label layout labelled from the ChartData's
 * option strings. A bind method must run first: it stores the ChartData and its label lists in
 * fields, styles the chart and sets the y-axis range from the same records. The matching fill
 * method then reads those fields to build the BarEntry list. In both steps the ChartData value
 * code picks the metric, with codes 0–3 paired with 4–7, and includeNight is passed to every
 * record getter.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.valdemex.nursing.R;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.bean.MyBarDataSet;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.widget.BarChartMarkView2;
import com.dornemex.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BrushingCountChartView extends ChartView {

    @BindView(R.id.bc_chart)
    BarChart chart;
    /**
     * Passed to every record getter. Only the constructor taking a boolean sets it, so a view
     * built through the AttributeSet constructor keeps false.
     */
    private boolean includeNight;
    /**
     * Marker popup labels in month mode, from getMonthAxisData; monthLabels, from getDayAxisData,
     * label the x axis and are attached to each month bar entry.
     */
    private List<MonthXAxisData> markerLabels;
    private List<MonthXAxisData> monthLabels;
    private List<String> weekLabels;
    /**
     * Set by both bind methods and read by the fill methods for the value code and the data-set
     * label, so a bind method must run before either fill method.
     */
    private ChartData stats;

    public BrushingCountChartView(@NonNull Context context, boolean includeNight) {
        // Delegates to the layout-inflating constructor first; includeNight can only be assigned
        // after this() returns.
        this(context, null);
        this.includeNight = includeNight;

    }

    public BrushingCountChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates the layout with this view as parent, then binds the @BindView fields against
        // that root; chart is null until ButterKnife.bind returns.
        View rootView = View.inflate(context, R.layout.layout_barchart_item, this);
        ButterKnife.bind(rootView);
    }

    /**
     * Month mode: the y range is computed from getCompareRecords, not from getRecords as in
     * bindLabelData.
     */
    @Override
    public void bindMonthData(final ChartData stats, DeviceInfo clockInfo) {
        this.stats = stats;
        monthLabels = stats.getDayAxisData();
        markerLabels = stats.getMonthAxisData();
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(ScreenUtils.dp2px(3f));
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_636363));
        xAxis.setTextSize(12f);
        xAxis.setYOffset(6f);
        // Maps a bar's x position, which is its index in the entry list, to a day label; a
        // position at or past the end of the list shows an empty string.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index < monthLabels.size())
                    return monthLabels.get(index).getData();
                return "";
            }
        });

        // Only the right axis shows labels, and they are rounded up to whole numbers, e.g. 4.2
        // shows as "5" and 240 as "240".
        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return new DecimalFormat("###").format(Math.ceil(value));
            }
        });

        // The marker gets its own formatter over markerLabels, so the popup text for a bar can
        // differ from its x-axis label.
        MarkerView markerView = new BarChartMarkView2(getContext(), this.stats, new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index < markerLabels.size())
                    return markerLabels.get(index).getData();
                return "";
            }
        }, "");
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setScaleEnabled(false);


        // Both axes get the same range, which keeps the hidden left axis and the labelled right
        // axis on one scale.
        float maxValue = 0f;
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);

        // the axis maximum depends on which value the chart shows
        switch (stats.getValue()) {
            case 0:
            case 4:
                int len = 0;
                for (NewBrushingRecord record : stats.getCompareRecords()) {
                    len = Math.max(record.getScoreList(includeNight).size(), len);
                }
                // Integer division lifts the longest score list to the next multiple of 5 strictly
                // above it, e.g. 7 → 10, 10 → 15 and 0 → 5, so the tallest bar stays below the
                // top.
                float max = (len / 5 + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(max);
                chart.getAxisRight().setAxisMaximum(max);
                break;
            case 1:
            case 5:
                for (NewBrushingRecord record : stats.getCompareRecords()) {
                    maxValue = Math.max(record.getAverageDuration(includeNight), maxValue);
                }
                // Durations up to 240 share a fixed 0–240 scale. Above that, float division makes
                // the maximum exactly maxValue + 10, e.g. 253 → (25.3 + 1) × 10 = 263, not a
                // rounded step.
                if (maxValue <= 240f) {
                    chart.getAxisLeft().setAxisMaximum(240f);
                    chart.getAxisRight().setAxisMaximum(240f);
                } else {
                    float max2 = (maxValue / 10f + 1) * 10f;
                    chart.getAxisLeft().setAxisMaximum(max2);
                    chart.getAxisRight().setAxisMaximum(max2);
                }
                break;
            case 2:
            case 6:
                // Codes 2 and 6, and any unlisted code, use a fixed 0–100 range whatever the
                // record values are.
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
            case 3:
            case 7:
                int len1 = 0;
                for (NewBrushingRecord record : stats.getCompareRecords()) {
                    len1 = Math.max(record.getOverpressureCount(includeNight), len1);
                }
                // Gives the largest overpressure count the same multiple-of-5 headroom as the
                // score-count case, e.g. 12 → 15.
                float max1 = (len1 / 5 + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(max1);
                chart.getAxisRight().setAxisMaximum(max1);
                break;
            default:
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
        }
        // Labels come only from the right axis, which is drawn without its axis line.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);
    }

    /**
     * Label mode: the x axis and the marker both read weekLabels from getOptions, and the y range
     * comes from getRecords; the styling and range rules otherwise match bindMonthData.
     */
    @Override
    public void bindLabelData(final ChartData stats, DeviceInfo clockInfo) {
        this.stats = stats;
        weekLabels = stats.getOptions();
        Legend l = chart.getLegend();
        l.setEnabled(true);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(ScreenUtils.dp2px(3f));
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.color_636363));
        xAxis.setTextSize(12f);
        xAxis.setYOffset(6f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index < weekLabels.size())
                    return weekLabels.get(index);
                return "";
            }
        });

        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return new DecimalFormat("###").format(Math.ceil(value));
            }
        });

        // Unlike month mode, the popup uses the same labels as the x axis.
        MarkerView markerView = new BarChartMarkView2(getContext(), stats, new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index < weekLabels.size())
                    return weekLabels.get(index);
                return "";
            }
        }, "");
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setScaleEnabled(false);


        float maxValue = 0f;
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);

        // the axis maximum depends on which value the chart shows
        switch (stats.getValue()) {
            case 0:
            case 4:
                int len = 0;
                for (NewBrushingRecord record : stats.getRecords()) {
                    len = Math.max(record.getScoreList(includeNight).size(), len);
                }
                float max = (len / 5 + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(max);
                chart.getAxisRight().setAxisMaximum(max);
                break;
            case 1:
            case 5:
                for (NewBrushingRecord record : stats.getRecords()) {
                    maxValue = Math.max(record.getAverageDuration(includeNight), maxValue);
                }
                if (maxValue <= 240f) {
                    chart.getAxisLeft().setAxisMaximum(240f);
                    chart.getAxisRight().setAxisMaximum(240f);
                } else {
                    float max2 = (maxValue / 10f + 1) * 10f;
                    chart.getAxisLeft().setAxisMaximum(max2);
                    chart.getAxisRight().setAxisMaximum(max2);
                }
                break;
            case 2:
            case 6:
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
            case 3:
            case 7:
                int len1 = 0;
                for (NewBrushingRecord record : stats.getRecords()) {
                    len1 = Math.max(record.getOverpressureCount(includeNight), len1);
                }
                float max1 = (len1 / 5 + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(max1);
                chart.getAxisRight().setAxisMaximum(max1);
                break;
            default:
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
        }
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);
    }

    /**
     * Builds one bar per record at x = index, using the metric picked by the bound ChartData's
     * value code. monthLabels must hold at least as many items as the list, since each entry
     * carries monthLabels.get(i) as its data.
     */
    @Override
    public void fillMonthEntries(List<NewBrushingRecord> stats) {
        float value;
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        int count = stats.size();
        for (int i = 0; i < count; i++) {
            // Uses the same value-code pairs as the range switch in bindMonthData, so bar heights
            // fit the range set there; codes 0 and 4 chart how many scores a record has, not a
            // score value.
            switch (this.stats.getValue()) {
                case 0:
                case 4:
                    value = stats.get(i).getScoreList(includeNight).size();
                    break;
                case 1:
                case 5:
                    value = stats.get(i).getAverageDuration(includeNight);
                    break;
                case 2:
                case 6:
                    value = stats.get(i).getAverageValue(includeNight);
                    break;
                case 3:
                case 7:
                    value = stats.get(i).getOverpressureCount(includeNight);
                    break;
                default:
                    value = stats.get(i).getAverageValue(includeNight);
                    break;
            }
            values.add(new BarEntry(i, value, monthLabels.get(i)));
        }
        MyBarDataSet set1;

        // When the chart already holds data, its first data set, which must be a MyBarDataSet,
        // keeps its colors, label and bar width and only has its entries swapped. This holds even
        // if the value code has changed since the first build.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (MyBarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setEntries(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // On the first build, three colors are set, and MPAndroidChart cycles them across the
            // bars by entry index.
            set1 = new MyBarDataSet(values, this.stats.getLabel());
            set1.setColors(ContextCompat.getColor(getContext(), R.color.color_ff7500),
                    ContextCompat.getColor(getContext(), R.color.color_00aaee),
                    ContextCompat.getColor(getContext(), R.color.color_47cc47));
            set1.setHighlightEnabled(true);
            // Highlighting stays on so a tapped bar shows the marker; with zero alpha the bar
            // itself is not tinted.
            set1.setHighLightAlpha(0);
            set1.setDrawValues(false);
            set1.setValueTextSize(8f);
            set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color_636363));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Bars fill 0.6 of each x unit. setFitBars pads the x range by half a bar so the first
            // and last bars are not clipped.
            data.setBarWidth(0.6f);
            chart.setData(data);
            chart.setFitBars(true);
        }
        // Clears any highlight from the previous data so a stale marker is not left over a
        // replaced bar.
        chart.highlightValues(null);

        chart.invalidate();
        // Redraws, then animates the bars rising over 500 ms.
        chart.animateY(500);
    }

    /**
     * Label-mode counterpart of fillMonthEntries. Each entry carries weekLabels.get(i), so
     * weekLabels needs at least one item per record.
     */
    @Override
    public void fillLabelEntries(List<NewBrushingRecord> stats) {
        float value;
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        int count = stats.size();
        for (int i = 0; i < count; i++) {
            switch (this.stats.getValue()) {
                case 0:
                case 4:
                    value = stats.get(i).getScoreList(includeNight).size();
                    break;
                case 1:
                case 5:
                    value = stats.get(i).getAverageDuration(includeNight);
                    break;
                case 2:
                case 6:
                    value = stats.get(i).getAverageValue(includeNight);
                    break;
                case 3:
                case 7:
                    value = stats.get(i).getOverpressureCount(includeNight);
                    break;
                default:
                    value = stats.get(i).getAverageValue(includeNight);
                    break;
            }
            values.add(new BarEntry(i, value, weekLabels.get(i)));
        }
        MyBarDataSet set1;

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (MyBarDataSet) chart.getData().getDataSetByIndex(0);
            // Reuses the existing set as in month mode; the color choice below applies only on the
            // first build.
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new MyBarDataSet(values, this.stats.getLabel());
            // Only codes 2 and 6 get three cycling colors; every other code draws all bars in one
            // color.
            switch (this.stats.getValue()) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 7:
                    set1.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.color_47cc47)});
                    break;
                case 2:
                case 6:
                    set1.setColors(ContextCompat.getColor(getContext(), R.color.color_ff7500),
                            ContextCompat.getColor(getContext(), R.color.color_00aaee),
                            ContextCompat.getColor(getContext(), R.color.color_47cc47));
                    break;
                default:
                    set1.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.color_47cc47)});
                    break;
            }
            set1.setHighlightEnabled(true);
            set1.setHighLightAlpha(0);
            set1.setDrawValues(false);
            set1.setValueTextSize(8f);
            set1.setValueTextColor(ContextCompat.getColor(getContext(), R.color.color_636363));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // Narrow bars, 0.15 of each x unit, compared with 0.6 in month mode.
            data.setBarWidth(0.15f);
            chart.setData(data);
            chart.setFitBars(true);
        }
        chart.highlightValues(null);

        chart.invalidate();
        chart.animateY(500);
    }

}
