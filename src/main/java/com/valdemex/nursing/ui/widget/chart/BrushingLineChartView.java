/*
 * Draws brushing records as one filled, smoothed line on a LineChart inflated from a layout, in
 * two modes: month mode takes x labels from the adapter's axis data, and label mode takes them
 * from its option list. A bind method must run before the fill method of the same mode. Bind
 * stores the ChartData and the label lists that the formatters and fill read, styles the legend
 * and axes, and sizes the y range from the records according to chartAdapter.getValue(). Fill then
 * turns each record into one point, using the same value-type switch, and either creates or
 * refreshes the single data set. The includeAll flag is passed to every record getter.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.valdemex.nursing.R;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.widget.BarChartMarkView2;
import com.dornemex.utilcode.util.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BrushingLineChartView extends ChartView{
    /**
     * Filled by the generated binding from R.id.lc_chart during ButterKnife.bind in the
     * constructor, and set back to null by unbind.
     */
    @BindView(R.id.lc_chart)
    LineChart chart;
    /**
     * X-axis and marker labels for label mode, from chartAdapter.getOptions(); fillLabelEntries
     * reads labels.get(i) for each record, so it must hold at least as many items as there are
     * records.
     */
    private List<String> labels;

    /**
     * X-axis labels in month mode, taken from getDayAxisData; fillMonthEntries also attaches
     * monthAxisData.get(i) to each point, so it needs one item per record.
     */
    private List<MonthXAxisData> monthAxisData;
    /**
     * Marker title source in month mode, from getMonthAxisData, indexed by the tapped x position.
     */
    private List<MonthXAxisData> monthMarkerData;

    /**
     * Stored by either bind method and read by both fill methods for the value type and legend
     * label, so calling fill before any bind fails on the null adapter.
     */
    private ChartData chartAdapter;
    /**
     * Chooses which data each record getter counts; stays false when the view is built through the
     * two-argument constructor.
     */
    private boolean includeAll;
    /**
     * Text passed to the marker view; stays null when the view is built through the two-argument
     * constructor.
     */
    private String unitLabel;
    /**
     * Delegates first so the layout is inflated and bound before the two flags are stored; the
     * flags are only read later by bind and fill.
     */
    public BrushingLineChartView(@NonNull Context context, boolean includeAll, String unitLabel) {
        this(context,null);
        this.includeAll = includeAll;
        this.unitLabel = unitLabel;
    }

    /**
     * Inflates the line layout into this FrameLayout and binds chart, which requires that layout
     * to contain a LineChart with id lc_chart.
     */
    public BrushingLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        View.inflate(context, R.layout.layout_linechart_item,this);
        ButterKnife.bind(this);
    }

    @Override
    public void bindMonthData(ChartData chartAdapter, DeviceInfo deviceInfo) {
        // Must precede fillMonthEntries, which reads the adapter and the axis list stored here.
        this.chartAdapter = chartAdapter;
        monthAxisData = chartAdapter.getDayAxisData();
        monthMarkerData = chartAdapter.getMonthAxisData();

        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(ScreenUtils.dp2px(3));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(getContext(),R.color.color_636363));
        xAxis.setTextSize(12);
        xAxis.setYOffset(6);
        // Truncates the x value to an index and looks up its label; positions past the end of the
        // list get an empty label, so with 31 items the value 31.0 shows nothing.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int position = (int) value;
                if (position < monthAxisData.size()) {
                    return monthAxisData.get(position).getData();
                } else {
                    return "";
                }
            }
        });

        // Only the right axis shows labels, because the left one is disabled at the end of this
        // method; each value is rounded up first, so 2.4 is shown as 3.
        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat df = new DecimalFormat("###");
                return df.format(Math.ceil(value));
            }
        });

        // The marker appears when a point is tapped, and its title comes from monthMarkerData at
        // the tapped index, while the x axis reads monthAxisData.
        MarkerView markerView = new BarChartMarkView2(getContext(), chartAdapter, new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int position = (int) value;
                if (position < monthMarkerData.size()) {
                    return monthMarkerData.get(position).getData();
                } else {
                    return "";
                }
            }
        },unitLabel);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setScaleEnabled(false);

        // Both axes get the same range because MPAndroidChart plots a data set against the left
        // axis by default while only the right axis is visible; matching ranges keep the visible
        // labels in line with the points.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        // axis maximum depends on the data type shown by the chart
        switch (chartAdapter.getValue()){
            case 0:
            case 4:
                int count = 0;
                // Month mode sizes the range from getCompareRecords, while label mode uses
                // getRecords.
                for (NewBrushingRecord record: chartAdapter.getCompareRecords()){
                    count = Math.max(record.getScoreList(includeAll).size(),count);
                }
                // Rounds the largest per-record score count up to the next multiple of 5, always
                // strictly above it. For example, 12 gives 15, 10 gives 15, and no records give 5.
                // The integer division happens before the conversion to float. The result divided
                // by 5 (3 for 15) goes to setGranularity on both axes.
                float axisMaxValueDots = ((count / 5) + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(axisMaxValueDots);
                chart.getAxisRight().setAxisMaximum(axisMaxValueDots);
                chart.getAxisLeft().setGranularity(axisMaxValueDots / 5);
                chart.getAxisRight().setGranularity(axisMaxValueDots / 5);
                break;
            case 1:
            case 5:
                float duration = 0f;
                for (NewBrushingRecord record: chartAdapter.getCompareRecords()){
                    duration = Math.max(record.getAverageDuration(includeAll),duration);
                }
                // Durations up to 240 share a fixed ceiling of 240; above that, the float division
                // adds exactly 10 without rounding, so 250.5 gives 260.5.
                if (duration <= 240){
                    chart.getAxisLeft().setAxisMaximum(240f);
                    chart.getAxisRight().setAxisMaximum(240f);
                }else {
                    float axisMaxValueDuration = ((duration / 10f) + 1) * 10;
                    chart.getAxisLeft().setAxisMaximum(axisMaxValueDuration);
                    chart.getAxisRight().setAxisMaximum(axisMaxValueDuration);
                }

                break;
            case 2:
            case 6:
                // Fixed 0 to 100 range, the same as the default case.
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
           case 3:
           case 7:
               int overpressureCount = 0;
               for (NewBrushingRecord record: chartAdapter.getCompareRecords()){
                   overpressureCount = Math.max(record.getOverpressureCount(includeAll),overpressureCount);
               }
               // Uses the same round-up as the score count: 7 overpressure events give a maximum
               // of 10 and a granularity of 2, and 0 events give 5.
               float axisOverpressure = ((overpressureCount / 5) + 1) * 5;
               chart.getAxisLeft().setAxisMaximum(axisOverpressure);
               chart.getAxisRight().setAxisMaximum(axisOverpressure);
               chart.getAxisLeft().setGranularity(axisOverpressure / 5);
               chart.getAxisRight().setGranularity(axisOverpressure / 5);
               break;
            default:
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
        }

        // The left axis is hidden only after its range is set, because that range still decides
        // where the line is drawn.
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);
        // Lets the line draw past the edges of the content area instead of being clipped there.
        chart.setClipDataToContent(false);
    }

    @Override
    public void bindLabelData(ChartData chartAdapter, DeviceInfo deviceInfo) {
        // Uses the same styling and y-range rules as bindMonthData, but both the x-axis and marker
        // labels come from the options list, and the ranges are sized from getRecords.
        this.chartAdapter = chartAdapter;
        labels = chartAdapter.getOptions();

        Legend legend = chart.getLegend();
        legend.setEnabled(true);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(ScreenUtils.dp2px(3));

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(getContext(),R.color.color_636363));
        xAxis.setTextSize(12);
        xAxis.setYOffset(6);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int position = (int) value;
                if (position < labels.size()) {
                    return labels.get(position);
                } else {
                    return "";
                }
            }
        });

        chart.getAxisRight().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                DecimalFormat df = new DecimalFormat("###");
                return df.format(Math.ceil(value));
            }
        });

        MarkerView markerView = new BarChartMarkView2(getContext(), chartAdapter, new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int position = (int) value;
                if (position < labels.size()) {
                    return labels.get(position);
                } else {
                    return "";
                }
            }
        },unitLabel);
        markerView.setChartView(chart);
        chart.setMarker(markerView);
        chart.setScaleEnabled(false);

        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        // axis maximum depends on the data type shown by the chart
        switch (chartAdapter.getValue()){
            case 0:
            case 4:
                int count = 0;
                for (NewBrushingRecord record: chartAdapter.getRecords()){
                    count = Math.max(record.getScoreList(includeAll).size(),count);
                }
                float axisMaxValueDots = ((count / 5) + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(axisMaxValueDots);
                chart.getAxisRight().setAxisMaximum(axisMaxValueDots);
                chart.getAxisLeft().setGranularity(axisMaxValueDots / 5);
                chart.getAxisRight().setGranularity(axisMaxValueDots / 5);
                break;
            case 1:
            case 5:
                float duration = 0f;
                for (NewBrushingRecord record: chartAdapter.getRecords()){
                    duration = Math.max(record.getAverageDuration(includeAll),duration);
                }
                if (duration <= 240){
                    chart.getAxisLeft().setAxisMaximum(240f);
                    chart.getAxisRight().setAxisMaximum(240f);
                }else {
                    float axisMaxValueDuration = ((duration / 10f) + 1) * 10;
                    chart.getAxisLeft().setAxisMaximum(axisMaxValueDuration);
                    chart.getAxisRight().setAxisMaximum(axisMaxValueDuration);
                }

                break;
            case 2:
            case 6:
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
            case 3:
            case 7:
                int overpressureCount = 0;
                for (NewBrushingRecord record: chartAdapter.getRecords()){
                    overpressureCount = Math.max(record.getOverpressureCount(includeAll),overpressureCount);
                }
                float axisOverpressure = ((overpressureCount / 5) + 1) * 5;
                chart.getAxisLeft().setAxisMaximum(axisOverpressure);
                chart.getAxisRight().setAxisMaximum(axisOverpressure);
                chart.getAxisLeft().setGranularity(axisOverpressure / 5);
                chart.getAxisRight().setGranularity(axisOverpressure / 5);
                break;
            default:
                chart.getAxisLeft().setAxisMaximum(100f);
                chart.getAxisRight().setAxisMaximum(100f);
                break;
        }

        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.setClipDataToContent(false);
    }

    @Override
    public void fillMonthEntries(List<NewBrushingRecord> records) {
        // Builds one point per record at x equal to its index, with the value picked by the
        // adapter's type and the month label stored as entry data; get(i) throws if monthAxisData
        // is shorter than records.
        List<Entry> values = new ArrayList<>();
        for (int i = 0 ; i < records.size(); i++){
            float val;
            // value per record depends on the data type shown by the chart
            switch (chartAdapter.getValue()){
                case 0:
                case 4:
                    // Uses the length of the score list as a count, matching the score-count y
                    // range set in bindMonthData.
                    val = records.get(i).getScoreList(includeAll).size();
                    break;
                case 2:
                case 6:
                    val = records.get(i).getAverageValue(includeAll);
                    break;
                case 3:
                case 7:
                    val = records.get(i).getOverpressureCount(includeAll);
                    break;
                case 1:
                case 5:
                    val = records.get(i).getAverageDuration(includeAll);
                    break;
                // Any other type takes getAverageValue.
                default:
                    val = records.get(i).getAverageValue(includeAll);
            }
            // BarEntry extends Entry, so it fits the line data set; its third argument becomes the
            // entry's data object.
            values.add(new BarEntry(i,val,monthAxisData.get(i).getData()));
        }

        // If a data set already exists, its entries are replaced in place and both the data and
        // the chart recompute, so the styling from the first fill is kept; otherwise a new data
        // set is built.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0){
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setEntries(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }else {
            // The adapter label becomes the legend text of this single data set.
            LineDataSet dataSet = new LineDataSet(values,chartAdapter.getLabel());
            switch (chartAdapter.getValue()){
                case 0:
                case 4:
                case 3:
                case 7:
                    dataSet.setColors(new int[]{ContextCompat.getColor(getContext(),R.color.color_47cc47),});
                    break;
                default:
                    dataSet.setColors(new int[]{ContextCompat.getColor(getContext(),R.color.color_47cc47)});
                    break;
            }
            dataSet.setCircleColor(ContextCompat.getColor(getContext(),R.color.color_00aaee));

            // A text size of zero hides the value labels on the points.
            dataSet.setValueTextSize(0f);
            dataSet.setLineWidth(1.5f);
            // Highlighting stays enabled so a tap still shows the marker, while the transparent
            // highlight color below hides the crosshair lines.
            dataSet.setHighlightEnabled(true);
            dataSet.setDrawCircles(false);
            // With circles off and fill on, the data set draws a smooth shaded curve.
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setHighLightColor(Color.TRANSPARENT);
            dataSet.setDrawFilled(true);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData data = new LineData(dataSets);
            chart.setData(data);
        }
        // Clears any earlier selection so an old marker does not sit over the new points, then
        // redraws and replays a 500 ms vertical animation.
        chart.highlightValues(null);
        chart.invalidate();
        chart.animateY(500);
    }

    @Override
    public void fillLabelEntries(List<NewBrushingRecord> records) {
        // Matches fillMonthEntries except that point labels come from labels.get(i), which needs
        // at least one option per record.
        List<Entry> values = new ArrayList<>();
        for (int i = 0 ; i < records.size(); i++){
            float val;
            // value per record depends on the data type shown by the chart
            switch (chartAdapter.getValue()){
                case 0:
                case 4:
                    val = records.get(i).getScoreList(includeAll).size();
                    break;
                case 2:
                case 6:
                    val = records.get(i).getAverageValue(includeAll);
                    break;
                case 3:
                case 7:
                    val = records.get(i).getOverpressureCount(includeAll);
                    break;
                case 1:
                case 5:
                    val = records.get(i).getAverageDuration(includeAll);
                    break;
                default:
                    val = records.get(i).getAverageValue(includeAll);
            }
            values.add(new BarEntry(i,val,labels.get(i)));
        }

        // Follows the same reuse-or-create path as fillMonthEntries, so colors and line style are
        // set only on the first fill.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0){
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setEntries(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        }else {
            LineDataSet dataSet = new LineDataSet(values,chartAdapter.getLabel());
            switch (chartAdapter.getValue()){
                case 0:
                case 4:
                case 3:
                case 7:
                    dataSet.setColors(new int[]{ContextCompat.getColor(getContext(),R.color.color_47cc47),});
                    break;
                default:
                    dataSet.setColors(new int[]{ContextCompat.getColor(getContext(),R.color.color_47cc47)});
                    break;
            }
            dataSet.setCircleColor(ContextCompat.getColor(getContext(),R.color.color_00aaee));

            dataSet.setValueTextSize(0f);
            dataSet.setLineWidth(1.5f);
            dataSet.setHighlightEnabled(true);
            dataSet.setDrawCircles(false);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setHighLightColor(Color.TRANSPARENT);
            dataSet.setDrawFilled(true);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);

            LineData data = new LineData(dataSets);
            chart.setData(data);
        }

        chart.highlightValues(null);
        chart.invalidate();
        chart.animateY(500);
    }
}
