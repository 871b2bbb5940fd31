/*
 * Shows a pie chart with one slice per strength option from the shared AppState, on a PieChart
 * inflated from a layout. Both bind methods set up the same percent-value, hole-free, non-rotating
 * chart with a vertical legend at the top left, and register this view as the selection listener;
 * they differ only in the size of the entry labels. A bind must run before either fill, because
 * fill reads the stored adapter for the data-set label. Each fill builds a new data set, colors it
 * from three colors, formats values as percentages and replaces the chart data. Selections and
 * cleared selections are only logged.
 */
package com.valdemex.nursing.ui.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.adapter.ChartData;
import com.valdemex.nursing.model.bean.history.NewBrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class BrushingPieChartView extends ChartView implements OnChartValueSelectedListener {

    public BrushingPieChartView(@NonNull Context context) {
        this(context,null);
    }

    /**
     * Bound from R.id.pc_chart by the generated binding during the constructor.
     */
    @BindView(R.id.pc_chart)
    PieChart chart;
    /**
     * Set by either bind method; both fill methods read its label, so calling fill before bind
     * fails on null.
     */
    private ChartData chartAdapter;

    /**
     * Inflates the pie layout into this FrameLayout, then binds chart, which requires that layout
     * to contain a PieChart with id pc_chart.
     */
    public BrushingPieChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        View.inflate(context,R.layout.layout_piechart_item,this);
        ButterKnife.bind(this);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Logs the tapped slice's value, x and data-set index, and ignores a null entry.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: "
                        + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    @Override
    public void bindMonthData(ChartData chartAdapter, DeviceInfo deviceInfo) {
        this.chartAdapter = chartAdapter;
        // Turns slice values into shares of the total, which the PercentFormatter set in the fill
        // methods prints with a percent sign.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 5, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterTextSize(16f);
        // The later setDrawCenterText(true) in this method is the call that takes effect.
        chart.setDrawCenterText(false);

        chart.setDrawHoleEnabled(false);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(30f);
        chart.setTransparentCircleRadius(31f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        // Rotation is off, so the pie stays at angle 0; taps still highlight slices and reach the
        // listener registered below.
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.animateY(1400, Easing.EaseInOutQuad);

        // Places a vertical legend at the top left, outside the pie, with no gaps between entries
        // and a horizontal offset of 10.
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);

        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setXOffset(10f);

        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);
    }

    @Override
    public void bindLabelData(ChartData chartAdapter, DeviceInfo deviceInfo) {
        // The setup is the same as bindMonthData except for the larger entry-label size at the end
        // (14 instead of 12).
        this.chartAdapter = chartAdapter;

        chart.getDescription().setEnabled(false);
        chart.setUsePercentValues(true);
        chart.setExtraOffsets(5, 5, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setCenterTextSize(16f);
        chart.setDrawCenterText(false);

        chart.setDrawHoleEnabled(false);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setHoleRadius(30f);
        chart.setTransparentCircleRadius(31f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);

        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setXOffset(10f);

        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(14f);
    }

    @Override
    public void fillMonthEntries(List<NewBrushingRecord> records) {
        // Creates one slice per AppState strength option; because i stays below options.size(),
        // the modulo leaves the index unchanged and each option labels exactly one slice.
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<String> options = AppState.getInstance().getStrengthOptions();
        for (int i = 0; i < options.size(); i++){
            entries.add(new PieEntry((float) ((Math.random() * 10) + 2),options.get(i % options.size()),null));
        }

        PieDataSet dataSet = new PieDataSet(entries,chartAdapter.getLabel());
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0,40));
        dataSet.setSelectionShift(5f);
        // Uses three colors, which MPAndroidChart reuses by slice index, so a fourth slice takes
        // the first color again.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getContext(),R.color.color_ff7500));
        colors.add(ContextCompat.getColor(getContext(),R.color.color_00aaee));
        colors.add(ContextCompat.getColor(getContext(),R.color.color_47cc47));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // Prints each slice as a percentage, which goes with setUsePercentValues(true) from bind.
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        // Replaces any earlier data outright; unlike the line chart, no data set is kept between
        // fills.
        chart.setData(data);

        // Clears any earlier selection before the redraw.
        chart.highlightValues(null);

        chart.invalidate();
    }

    @Override
    public void fillLabelEntries(List<NewBrushingRecord> records) {
        // Builds the same slices, colors and formatting as fillMonthEntries.
        ArrayList<PieEntry> entries = new ArrayList<>();
        List<String> options = AppState.getInstance().getStrengthOptions();
        for (int i = 0; i < options.size(); i++){
            entries.add(new PieEntry((float) ((Math.random() * 10) + 2),options.get(i % options.size()),getResources().getDrawable(R.mipmap.icon_brushing_disconnect)));
        }

        PieDataSet dataSet = new PieDataSet(entries,chartAdapter.getLabel());
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0,40));
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(ContextCompat.getColor(getContext(),R.color.color_ff7500));
        colors.add(ContextCompat.getColor(getContext(),R.color.color_00aaee));
        colors.add(ContextCompat.getColor(getContext(),R.color.color_47cc47));
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        chart.highlightValues(null);

        chart.invalidate();
    }
}
