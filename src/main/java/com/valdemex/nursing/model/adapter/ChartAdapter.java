/*
 * Supplies chart pages to a banner carousel, and each ChartData's value doubles as the view type.
 * onCreateHolder maps that type to a line, count or pie chart view that fills the whole page. On
 * bind, the compare flag chosen at construction decides which list is drawn: label binding with
 * getRecords when true, and month binding with getCompareRecords otherwise.
 */
package com.valdemex.nursing.model.adapter;

import android.view.ViewGroup;

import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.widget.chart.BrushingCountChartView;
import com.valdemex.nursing.ui.widget.chart.BrushingLineChartView;
import com.valdemex.nursing.ui.widget.chart.BrushingPieChartView;
import com.valdemex.nursing.ui.widget.chart.ChartView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ChartAdapter extends BannerAdapter<ChartData, ChartViewHolder> {
    /**
     * Passed only to line chart views when they are created.
     */
    private String chartTag;
    private DeviceInfo deviceInfo;
    private boolean isCompare;

    public ChartAdapter(boolean isCompare, DeviceInfo deviceInfo, List<ChartData> datas, String chartTag) {
        super(datas);
        this.isCompare = isCompare;
        this.deviceInfo = deviceInfo;
        this.chartTag = chartTag;
    }

    @Override
    public void onBindView(ChartViewHolder holder, ChartData chartData, int position, int size) {
        if(isCompare){
            holder.chartView.bindLabelData(chartData, deviceInfo);
            holder.chartView.fillLabelEntries(chartData.getRecords());
        }else{
            holder.chartView.bindMonthData(chartData, deviceInfo);
            holder.chartView.fillMonthEntries(chartData.getCompareRecords());
        }
    }

    @Override
    public ChartViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        ChartView chartView;
        // Types 0, 3, 4 and 7 build line charts, types 1, 2, 5 and 6 build count charts, and types
        // 8 and 9 build pie charts. Types 4 to 7 pass true where 0 to 3 pass false, and any other
        // type falls back to a count chart with false.
        switch (viewType) {
            case 0:
            case 3:
                chartView = new BrushingLineChartView(parent.getContext(), false, chartTag);
                break;
            case 1:
            case 2:
                chartView = new BrushingCountChartView(parent.getContext(), false);
                break;
            case 4:
            case 7:
                chartView = new BrushingLineChartView(parent.getContext(), true, chartTag);
                break;
            case 5:
            case 6:
                chartView = new BrushingCountChartView(parent.getContext(), true);
                break;
            case 8:
            case 9:
                chartView = new BrushingPieChartView(parent.getContext());
                break;
            default:
                chartView = new BrushingCountChartView(parent.getContext(), false);
                break;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        chartView.setLayoutParams(params);
        return new ChartViewHolder(chartView);
    }

    /**
     * Refills in place. If datas is the same list held in mDatas, the clear empties it before the copy.
     */
    public void setDatas(List<ChartData> datas){
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns only the number of data items held in mDatas.
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ChartData value is used as the view type, so pages with the same value share holders
        // of the same chart class.
        return mDatas.get(position).getValue();
    }
}
