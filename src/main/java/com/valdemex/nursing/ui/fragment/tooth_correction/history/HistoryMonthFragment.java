/*
 * Shows one device's brushing for a calendar month: a bar per day counting brushing sessions, plus
 * the total count, total duration and average duration. initParam starts at the current year and
 * month. initData configures the chart and then loads, and the arrow buttons step the month,
 * wrapping the year, before loading again. loadMonthHistory rebuilds the day labels and asks the
 * presenter for records, which come back through showMonthRecord to fill the summary and, unless
 * the total duration is zero, the chart. The shared monthLabels list is read by position in
 * setData, the axis formatter and the marker.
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
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mmin18.widget.FlexLayout;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.bean.MonthXAxisData;
import com.valdemex.nursing.model.bean.MyBarDataSet;
import com.valdemex.nursing.model.bean.DayRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.presenter.HistoryMonthPresenter;
import com.valdemex.nursing.ui.base.ValdemexBaseFragment;
import com.valdemex.nursing.ui.widget.BarChartMarkView;
import com.dornemex.base.date.DateUtils;
import com.dornemex.utilcode.util.ClickUtils;
import com.dornemex.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史按月
 */
public class HistoryMonthFragment extends ValdemexBaseFragment<HistoryMonthPresenter> implements
    HistoryMonthPresenter.MonthRecordView {

    @BindView(R.id.bc_chart) BarChart chart;
    @BindView(R.id.tv_date) TextView tvDate;
    //刷牙总次数
    @BindView(R.id.tv_brushing_count) TextView tvBrushingCount;
    //刷牙总时长
    @BindView(R.id.tv_total_1) TextView tvTotal1;
    @BindView(R.id.tv_1_unit) TextView tv1Unit;
    @BindView(R.id.tv_2_unit) TextView tv2Unit;
    @BindView(R.id.tv_total_2) TextView tvTotal2;
    //平均每次刷牙时长
    @BindView(R.id.tv_total_3) TextView tvTotal3;
    @BindView(R.id.tv_3_unit) TextView tv3Unit;
    @BindView(R.id.tv_total_4) TextView tvTotal4;
    @BindView(R.id.tv_4_unit) TextView tv4Unit;

    @BindView(R.id.fl_container) FlexLayout flContainer;

    @BindView(R.id.ll_empty) FrameLayout llEmpty;
    /**
     * Month index from 0 to 11, kept in that range by the wrap in onViewClicked and displayed as
     * month + 1.
     */
    private int month;
    private DeviceInfo deviceInfo;
    /**
     * Replaced on every load; bar i, axis label i and marker text i all come from entry i.
     */
    private List<MonthXAxisData> monthLabels;
    private int year;
    private int originalYear;
    private int originalMonth;

    @BindView(R.id.tv_brushing_count_desc) TextView tvBrushingCountDesc;
    @BindView(R.id.tv_brushing_duration_desc) TextView tvBrushingDurationDesc;
    @BindView(R.id.tv_brushing_score_desc) TextView tvBrushingScoreDesc;
    @BindView(R.id.iv_left) ImageView ivLeft;
    @BindView(R.id.iv_right) ImageView ivRight;

    @Override
    public int getLayoutId() {
        return R.layout.layout_tooth_history_month;
    }

    /**
     * Sets the chart's appearance once. Both axes start at 0 with a maximum of 10 until setData
     * sets a maximum sized to the data.
     */
    private void initChart() {
        //关闭图例
        chart.getLegend().setEnabled(false);

        //关闭描述信息
        chart.getDescription().setEnabled(false);

        //关闭灰色背景图
        chart.setDrawGridBackground(false);
        //增加底部额外偏移量
        chart.setExtraBottomOffset(ScreenUtils.dp2px(3f));

        XAxis xAxis = chart.getXAxis();
        //设置坐标显示在图表底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextColor(ContextCompat.getColor(mActivity, R.color.color_636363));
        xAxis.setTextSize(12f);

        //设置横坐标高度
        xAxis.setYOffset(6f);
        //X轴自定义标签显示
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The x value is truncated to a bar index, and values past the last label show no
                // text.
                int index = (int) value;
                if (index < monthLabels.size()) {
                    return monthLabels.get(index).getData();
                }
                return "";
            }
        });
        // The marker text comes from each label's getDate, while the axis labels use getData.
        MarkerView mv = new BarChartMarkView(mActivity, deviceInfo.getDeviceType(), new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int i = (int) value;

                if (i < monthLabels.size()) {
                    return monthLabels.get(i).getDate();
                }
                return "";
            }
        });
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        chart.setScaleEnabled(false);//禁止缩放
        chart.getAxisLeft()
            .setAxisMinimum(0);
        chart.getAxisRight().setAxisMinimum(0);
        chart.getAxisLeft().setAxisMaximum(10f);
        chart.getAxisRight().setAxisMaximum(10f);
        chart.getAxisLeft().setEnabled(false);//隐藏左轴
        chart.getAxisRight().setDrawAxisLine(false);  // 设置隐藏右轴刻度
    }

    @OnClick({ R.id.iv_left, R.id.iv_right })
    public void onViewClicked(View view) {
        // Clicks that ClickUtils.isValidClick rejects do nothing.
        if (!ClickUtils.isValidClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_left:
                // Stepping back from month 0 wraps to month 11 of the previous year.
                month--;
                if (month < 0) {
                    year--;
                    month = 11;
                }
                loadMonthHistory(year, month);
                break;
            case R.id.iv_right:
                // Stepping forward from month 11 wraps to month 0 of the next year.
                month++;
                if (month > 11) {
                    year++;
                    month = 0;

                }
                loadMonthHistory(year, month);
                break;
        }
    }

    private void loadMonthHistory(int year, int month) {
        // Labels are rebuilt for the requested month. setData indexes labels and records by the
        // same position.
        monthLabels = com.valdemex.nursing.util.DateUtils.getMonthAxisData("dd", year, month); //日期显示
        // The title shows the one-based month, so index 0 reads as 1.
        tvDate.setText(mActivity.getString(R.string.month_range, "" + year, "" + (month + 1)));
        mvpPresenter.loadMonthHistory(deviceInfo.getDeviceMac(), year, month);
    }

    /**
     * Builds one bar per label, its height being that day's number of durations. records must hold
     * at least as many entries as monthLabels, because both are read by the same index.
     */
    private void setData(List<DayRecord> records) {
        ArrayList<BarEntry> values = new ArrayList<>();
        int maxCount = 0;
        for (int i = 0; i < monthLabels.size(); i++) {
            DayRecord record = records.get(i);
            int size = record.getDurationList().size();
            maxCount = Math.max(maxCount, size);
            values.add(new BarEntry(i, size, monthLabels.get(i)));
        }

        // Rounds the axis top up to the next multiple of ten strictly above the tallest bar: 0
        // gives 10, 7 gives 10, 10 gives 20 and 23 gives 30.
        int maxRangeY = ((maxCount / 10) + 1) * 10;
        chart.getAxisLeft().setAxisMaximum(maxRangeY);
        chart.getAxisRight().setAxisMaximum(maxRangeY);

        // After the first load the existing data set is refilled and the chart recomputes. The
        // cast holds because the only set this code adds is a MyBarDataSet.
        if (chart.getData() != null &&
            chart.getData().getDataSetCount() > 0) {
            MyBarDataSet set1 = (MyBarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            MyBarDataSet set1;
            set1 = new MyBarDataSet(values, "Data Set");
            set1.setColor(ContextCompat.getColor(mActivity, R.color.color_47cc47)); //颜色
            set1.setHighlightEnabled(true);
            // Highlighting stays enabled so the marker appears, but the highlight overlay is fully
            // transparent, so a tapped bar keeps its colour.
            set1.setHighLightAlpha(0);
            set1.setDrawValues(false);
            set1.setValueTextSize(8);
            set1.setValueTextColor(ContextCompat.getColor(mActivity, R.color.color_636363));

            ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(
                dataSets);
            // Each bar takes 0.6 of the unit spacing between x values.
            data.setBarWidth(0.6f); //显示的bar宽度
            chart.setData(data);
            chart.setFitBars(true);
        }
        chart.invalidate();
        // Bars grow up from the axis over 500 ms each time data is set.
        chart.animateY(500);
    }

    @Override
    protected void initData() {
        initChart();
        // initChart must run first, because setData fills the chart it sets up.
        loadMonthHistory(year, month);
    }

    @Override
    protected void initParam() {
        Bundle arguments = getArguments();
        // Without arguments year and month stay 0 and deviceInfo stays null, yet the marker and
        // loadMonthHistory both read deviceInfo.
        if (arguments != null) {
            String macAddress = arguments.getString("macAddress");
            deviceInfo = AppState.getInstance().findDeviceByMac(macAddress);
            originalYear = DateUtils.getCurrentYear();
            originalMonth = DateUtils.getCurrentMonth();
            year = originalYear;
            month = originalMonth;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears any highlight, and with it the marker, when the page is hidden. chart is checked
        // because this hint can arrive before the view is bound.
        if (!isVisibleToUser) {
            if (chart != null) {
                chart.highlightValues(null);
            }
        }
    }

    @Override
    public void showMonthRecord(List<DayRecord> monthData) {
        //去掉点击高亮的情况
        chart.highlightValues(null);

        // Sums over every day returned; durations are added as they come, and BrushingUtils
        // formats the totals.
        int totalCount = 0;
        int totalDuration = 0;
        int avgDuration = 0;

        for (DayRecord datum : monthData) {
            totalCount += datum.getDurationList().size();

            for (Integer duration : datum.getDurationList()) {
                // The compound assignment converts the float sum back to int on each step.
                totalDuration += (float) duration;
            }
        }

        // The empty view is chosen by total duration, so a month whose records all have duration 0
        // also shows as empty.
        if (totalDuration == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            flContainer.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);

            //刷牙总次数
            tvBrushingCount.setText(String.valueOf(totalCount));
            //刷牙总时长
            BrushingUtils.showDurationViews(totalDuration, tvTotal1, tvTotal2, tv1Unit, tv2Unit);
            //平均时长
            if (totalCount != 0) {
                // Integer division, so a total duration of 250 over 3 sessions gives 83.
                avgDuration = totalDuration / totalCount;
            }

            BrushingUtils.showDurationViews(avgDuration, tvTotal3, tvTotal4, tv3Unit, tv4Unit);

            // Chart data is set only on this branch; in the empty branch the chart's container is
            // hidden.
            setData(monthData);
        }
    }

    @Override
    public HistoryMonthPresenter createPresenter() {
        return new HistoryMonthPresenter(this);
    }
}
