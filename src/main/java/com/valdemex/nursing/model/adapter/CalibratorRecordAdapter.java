/*
 * Lists timed calibrator sessions stored as brushing records, grouped under date headers like the
 * brushing history list. Each row shows the time, duration, a mode label and an offline icon. The
 * layout is picked once per adapter from the mode passed to the constructor. The mode label's
 * background marks sessions that stopped short of the set time.
 */
package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.dornemex.base.common.adapter.BaseListAdapter;

public class CalibratorRecordAdapter extends BaseListAdapter<BrushingRecord> {
    private Activity activity;
    /**
     * Defaults to 0 with the one-argument constructor, which selects the first row layout; any
     * non-zero value selects the second.
     */
    private int mode;

    public CalibratorRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    public CalibratorRecordAdapter(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalibratorViewHolder holder = null;
        if (convertView == null) {
            // The layout choice happens only at inflation and recycled rows keep it, which holds
            // because mode never changes after construction.
            if (mode == 0) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_calibrator_recording_item, parent, false);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_calibrator_recording_item2, parent, false);
            }
            holder = new CalibratorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CalibratorViewHolder) convertView.getTag();
        }

        BrushingRecord brushingRecord = dataList.get(position);

        // The spacer and the bottom line both disappear only for the final row.
        holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        holder.date.setText(DateUtils.formatDateWithDay(brushingRecord.getCompletionTime()));
        // The clock time here includes seconds, while the date header carries the day.
        holder.time.setText(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "HH:mm:ss"));
        holder.duration.setText(BrushingUtils.formatDurationText(brushingRecord.getBrushingTime()));

        // A row starts a new day group at the first position, or when its yyyy-MM-dd completion
        // date differs from the previous record's.
        if (position == 0) {
            holder.date.setVisibility(View.VISIBLE);
        } else if (!com.dornemex.base.date.DateUtils.formatMillis(dataList.get(position - 1).getCompletionTime(), "yyyy-MM-dd").equals(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "yyyy-MM-dd"))) {
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        if (position == dataList.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Records flagged as not online show the disconnect icon; visibility is set on both paths
        // because rows are recycled.
        if (brushingRecord.isOnline())
            holder.disconnectIcon.setVisibility(View.GONE);
        else
            holder.disconnectIcon.setVisibility(View.VISIBLE);

        // Only modes 16, 17 and 18 set the label text. Any other mode clears the label.
        switch (brushingRecord.getBrushingMode()) {
            case 16:
                holder.modeLabel.setText(activity.getString(R.string.standard));
                break;
            case 17:
                holder.modeLabel.setText(activity.getString(R.string.fast));
                break;
            case 18:
                holder.modeLabel.setText(activity.getString(R.string.frequency_conversion));
                break;
            default:
                holder.modeLabel.setText("");
                break;
        }

        // 刷牙时长未达到设定时长时显示不同的背景
        if (brushingRecord.getBrushingTime() + 1 < brushingRecord.getSettingTime()) {
            // One second of slack is allowed: with a set time of 120, a duration of 118 counts as
            // short (119 < 120), while 119 does not (120 < 120 is false).
            holder.modeLabel.setBackgroundResource(R.drawable.shape_score_record3);
        } else {
            holder.modeLabel.setBackgroundResource(R.drawable.shape_score_record);
        }

        return convertView;
    }

    private class CalibratorViewHolder {
        TextView modeLabel, time, duration, date;
        Space divider;
        View bottomLine;
        ImageView disconnectIcon;

        CalibratorViewHolder(View view) {
            modeLabel = view.findViewById(R.id.tv_mode);
            time = view.findViewById(R.id.tv_time);
            duration = view.findViewById(R.id.tv_duration);
            date = view.findViewById(R.id.tv_date);
            divider = view.findViewById(R.id.s_space);
            bottomLine = view.findViewById(R.id.v_bottom_line);
            disconnectIcon = view.findViewById(R.id.iv_disconnect);
        }
    }
}
