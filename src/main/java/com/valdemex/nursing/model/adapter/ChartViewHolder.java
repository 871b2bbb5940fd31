/*
 * Wraps a ChartView as a RecyclerView holder and exposes it publicly, so the chart adapter can
 * bind data to it directly.
 */
package com.valdemex.nursing.model.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdemex.nursing.ui.widget.chart.ChartView;

public class ChartViewHolder extends RecyclerView.ViewHolder{
    public ChartView chartView;

    public ChartViewHolder(@NonNull ChartView itemView) {
        super(itemView);
        this.chartView = itemView;
    }
}
