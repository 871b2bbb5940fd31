/*
 * Renders a day-grouped history list of brushing records from the base adapter's list. Each row
 * shows the score, completion time, duration and overpressure count, a record type label, and a
 * disconnect icon for offline records. A date header appears only on the first row and on rows
 * whose calendar day differs from the row above, so the list is expected to keep each day's
 * records together. The score uses the same percentage formula as the detail list and picks one of
 * three background shapes by range.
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
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.base.common.adapter.BaseListAdapter;

public class BrushingRecordAdapter extends BaseListAdapter<BrushingRecord> {
    private DeviceInfo deviceInfo;
    private Activity activity;

    public BrushingRecordAdapter(Activity activity, DeviceInfo deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    /**
     * The score is brushing time over set time as a percentage, capped at 100, and 0 when the set
     * time is 0. It is rounded up when the remainder of brush*100 over the set time is at least 5:
     * set 120 and brushed 119 gives 11900/120 = 99 with remainder 20, so 100.
     */
    private int calculateScore(BrushingRecord brushingRecord) {
        int index = brushingRecord.getSettingTime();
        int brush = brushingRecord.getBrushingTime();
        if(index == 0) {
            return 0;
        } else {
            int score =  (brush * 100 % index) >= 5 ?  (brush * 100 / index) + 1 : (brush * 100 / index);
            return score <= 100 ? score :100;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrushingRecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_brushing_recording_item, parent, false);
            holder = new BrushingRecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrushingRecordViewHolder) convertView.getTag();
        }

        BrushingRecord brushingRecord = dataList.get(position);
        int score = calculateScore(brushingRecord);

        // Both the spacer and the bottom line are hidden only on the last row.
        holder.divider.setVisibility(position == dataList.size() - 1 ? View.GONE : View.VISIBLE);
        holder.date.setText(DateUtils.formatDateWithDay(brushingRecord.getCompletionTime()));
        holder.score.setText(String.valueOf(score));
        holder.time.setText(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "HH:mm:ss"));
        // The overpressure suffix is appended only when the count is above zero, so a session with
        // none shows the duration alone.
        if (brushingRecord.getHighPressureNum() > 0)
            holder.duration.setText(BrushingUtils.formatDurationText(brushingRecord.getBrushingTime()) + "," + activity.getString(R.string.new_overpressure) + ":" + brushingRecord.getHighPressureNum());
        else
            holder.duration.setText(BrushingUtils.formatDurationText(brushingRecord.getBrushingTime()));

        // Days are compared as yyyy-MM-dd strings of the completion timestamps, so the header
        // shows only where the calendar day changes.
        if (position == 0) {
            holder.date.setVisibility(View.VISIBLE);
        } else if (!com.dornemex.base.date.DateUtils.formatMillis(dataList.get(position - 1).getCompletionTime(), "yyyy-MM-dd").equals(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "yyyy-MM-dd"))) {
            holder.date.setVisibility(View.VISIBLE);
        } else {
            holder.date.setVisibility(View.GONE);
        }

        // Facial support is checked before soft mode, so a mode matching both is labelled as
        // washing.
        if (BrushUtils.supportsFacialMode(deviceInfo, brushingRecord.getBrushingMode()))
            holder.recordType.setText(activity.getString(R.string.washing_time));
        else if (BrushUtils.isSoftMode(brushingRecord.getBrushingMode()))
            holder.recordType.setText(activity.getString(R.string.punching_time));
        else
            holder.recordType.setText(activity.getString(R.string.brushing_time));

        if(position == dataList.size() -1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        if(brushingRecord.isOnline())
            holder.disconnectIcon.setVisibility(View.GONE);
        else
            holder.disconnectIcon.setVisibility(View.VISIBLE);

        // 设置刷牙记录的评分背景
        if (score >= 0 && score < 61) {
            // Scores 0 to 60 get the first shape and 61 to 80 the second. Everything else,
            // including a capped 100 and any negative value, gets the last.
            holder.score.setBackgroundResource(R.drawable.shape_score_record3);
        } else if (score > 60 && score < 81) {
            holder.score.setBackgroundResource(R.drawable.shape_score_record2);
        } else {
            holder.score.setBackgroundResource(R.drawable.shape_score_record);
        }

        return convertView;
    }

    private class BrushingRecordViewHolder {
        TextView recordType, score, time, duration, date;
        Space divider;
        View bottomLine;
        ImageView disconnectIcon;

        BrushingRecordViewHolder(View view) {
            recordType = view.findViewById(R.id.tv_record_type);
            score = view.findViewById(R.id.tv_score);
            time = view.findViewById(R.id.tv_time);
            duration = view.findViewById(R.id.tv_duration);
            date = view.findViewById(R.id.tv_date);
            divider = view.findViewById(R.id.s_space);
            bottomLine = view.findViewById(R.id.v_bottom_line);
            disconnectIcon = view.findViewById(R.id.iv_disconnect);
        }
    }
}
