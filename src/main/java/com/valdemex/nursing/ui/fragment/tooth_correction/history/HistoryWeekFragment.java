/*
 * Shows one week of brushing history for a device as a bar chart plus summary figures. initParam
 * resolves the device from the "macAddress" argument, initData configures the chart and asks the
 * presenter for week offset 0, and each arrow click shifts weekIndex and reloads. The presenter
 * answers through showWeekRecord, which totals the sessions, switches between the empty view and
 * the summary container, and passes the records to setData to draw one bar per record. deviceInfo
 * and weekLabels are set before the first load, and every reload and both chart formatters read
 * them again.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction.history;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.bean.MyBarDataSet;
import com.valdemex.nursing.model.bean.WeekRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.HistoryWeekPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.BarChartMarkView;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryWeekFragment extends ValdemexBaseFragment<HistoryWeekPresenter> implements HistoryWeekPresenter.WeekRecordView {

    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.bc_chart)
    BarChart chart;
    @BindView(R.id.tv_brushing_count)
    TextView tvBrushingCount;
    @BindView(R.id.tv_brushing_count_desc)
    TextView tvBrushingCountDesc;
    @BindView(R.id.tv_total_1)
    TextView tvTotal1;
    @BindView(R.id.tv_1_unit)
    TextView tv1Unit;
    @BindView(R.id.tv_total_2)
    TextView tvTotal2;
    @BindView(R.id.tv_2_unit)
    TextView tv2Unit;
    @BindView(R.id.tv_total_duration_desc)
    TextView tvTotalDurationDesc;
    @BindView(R.id.tv_total_3)
    TextView tvTotal3;
    @BindView(R.id.tv_3_unit)
    TextView tv3Unit;
    @BindView(R.id.tv_total_4)
    TextView tvTotal4;
    @BindView(R.id.tv_4_unit)
    TextView tv4Unit;
    @BindView(R.id.tv_brushing_duration_desc)
    TextView tvBrushingDurationDesc;

    @BindView(R.id.fl_container)
    FlexLayout flContainer;
    @BindView(R.id.ll_empty)
    FrameLayout llEmpty;

    /**
     * Offset of the shown week, handed to DateUtils and the presenter. It starts at 0, and each
     * arrow click moves it by one.
     */
    private int weekIndex;

    /**
     * Axis and marker labels, indexed by a bar's x position.
     */
    private List<String> weekLabels;
    /**
     * The device whose history is shown. initChart and loadWeekHistory both dereference it, so it
     * must be found before initData runs.
     */
    private DeviceInfo deviceInfo;

    @Override
    public HistoryWeekPresenter createPresenter() {
        return new HistoryWeekPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_tooth_history_week;
    }

    @Override
    protected void initParam() {
        // With no arguments, deviceInfo stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = AppState.getInstance().findDeviceByMac(bundle.getString("macAddress"));
        }
    }

    @Override
    protected void initData() {
        // The chart must be configured before the first load, because showWeekRecord may fill it.
        initChart();
        loadWeekHistory(weekIndex);
    }

    private void initChart() {
        // Must be read before any formatter below runs, since both formatters look up labels by
        // bar index.
        weekLabels = AppState.getInstance().getWeekNames();
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setExtraBottomOffset(ScreenUtils.dp2px(3f));
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(this.mActivity, R.color.color_636363));
        xAxis.setTextSize(12f);
        xAxis.setYOffset(6f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x value is the bar index set in setData: 2.0 gives weekLabels.get(2), and an
                // index past the end of the list gives an empty label.
                int index = (int) value;
                if (index < weekLabels.size()) {
                    return weekLabels.get(index);
                }
                return "";
            }
        });

        // The marker shown on a tapped bar formats its x value the same way, and also receives the
        // device type.
        final BarChartMarkView markView = new BarChartMarkView(mActivity, deviceInfo.getDeviceType(), new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index < weekLabels.size()) {
                    return weekLabels.get(index);
                }
                return "";
            }
        });
        markView.setChartView(chart);
        chart.setMarker(markView);

        chart.setScaleEnabled(false);
        // Fixed 0 to 10 range. A bar is a session count, so a record with 3 sessions fills 30% of
        // the height, and the range does not grow with the data.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisMaximum(10f);
        chart.getAxisRight().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMaximum(10f);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setDrawAxisLine(false);
    }

    private void loadWeekHistory(int weekIndex) {
        // Both bounds come from the same offset. The date label is updated before the request, so
        // it shows the new week while the data loads.
        long startTime = DateUtils.getWeekStartOffset(weekIndex);
        long endTime = DateUtils.getWeekEndOffset(weekIndex);
        tvDate.setText(String.format(mActivity.getString(R.string.time_range),
                com.dornemex.base.date.DateUtils.formatMillis(startTime, "yyyy-MM-dd"),
                com.dornemex.base.date.DateUtils.formatMillis(endTime, "yyyy-MM-dd")));
        // The result arrives later through showWeekRecord.
        mvpPresenter.loadWeekHistory(deviceInfo.getDeviceMac(), weekIndex);
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    public void onViewClicked(View view) {
        // A rejected click leaves weekIndex unchanged.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                // Pre-decrement changes the field and the loaded week together: weekIndex 0 loads
                // week -1 and stays at -1.
                loadWeekHistory(--weekIndex);
                break;
            case R.id.iv_right:
                loadWeekHistory(++weekIndex);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the page clears any highlighted bar and its marker. chart is null before binding
        // and after unbind.
        if (!isVisibleToUser) {
            if (chart != null) {
                chart.highlightValues(null);
            }
        }
    }

    private void setData(List<WeekRecord> weekRecords) {
        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < weekRecords.size(); i++) {
            // Bar height is the number of durations in the record, that is the session count, not
            // their sum. The record's week value is carried as the entry data.
            int value = weekRecords.get(i).getDurationList().size();
            values.add(new BarEntry(i, value, weekRecords.get(i).getWeek()));
        }

        MyBarDataSet set1;

        // Later loads reuse the existing data set, replace its values and notify both the data and
        // the chart, so the styling below is applied only once.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // The cast relies on the first data set having been created by the else branch.
            set1 = (MyBarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new MyBarDataSet(values, "Data Set");

            set1.setColor(ContextCompat.getColor(this.mActivity, R.color.color_47cc47));
            set1.setHighlightEnabled(true);
            // Alpha 0 hides the highlight overlay, but a tap still selects a bar and shows the
            // marker.
            set1.setHighLightAlpha(0);
            set1.setDrawValues(false);
            set1.setValueTextSize(8f);
            set1.setValueTextColor(ContextCompat.getColor(this.mActivity, R.color.color_636363));

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // Width 0.15 of the one-unit spacing between x indexes gives thin bars with wide gaps.
            data.setBarWidth(0.15f);

            chart.setData(data);
            chart.setFitBars(true);//适合所有条形

        }
        chart.invalidate();
        // Every reload replays the 500 ms growth animation.
        chart.animateY(500);
    }

    @Override
    public void showWeekRecord(List<WeekRecord> weekRecordList) {
        // Clears the previous week's marker before the new data replaces the bars.
        chart.highlightValues(null);
        // Counts sessions, one per duration entry.
        int brushingDuration = 0;
        int brushingTotal = 0;

        for (WeekRecord record : weekRecordList) {
            brushingDuration += record.getDurationList().size();
            for (Integer duration : record.getDurationList()) {
                // The compound assignment narrows back to int. For example, records with durations
                // [120, 90] and [150] give a count of 3 and a total of 360.
                brushingTotal += (float) duration;
            }
        }


        // The week shows as empty whenever the summed duration is 0, even if zero-length sessions
        // were counted.
        if (brushingTotal == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            flContainer.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
            tvBrushingCount.setText(brushingDuration + "");
            BrushingUtils.showDurationViews(brushingTotal, tvTotal1, tvTotal2, tv1Unit, tv2Unit);
            // Average per session uses integer division: 360 over 3 gives 120, and 100 over 3
            // gives 33.
            BrushingUtils.showDurationViews(brushingDuration != 0 ? brushingTotal / brushingDuration : 0, tvTotal3, tvTotal4, tv3Unit, tv4Unit);
            // The chart is filled only in this branch, so an empty week leaves the previous bars
            // inside the hidden container.
            setData(weekRecordList);
        }
    }
}
