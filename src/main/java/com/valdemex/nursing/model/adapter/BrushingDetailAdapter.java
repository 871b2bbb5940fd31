/*
 * Renders one row per brushing record with the mode name, completion clock time, score, duration
 * and overpressure count, using the record list held by the base list adapter. The row's labels
 * switch between three wordings: the washing set when the device and mode support facial use, the
 * punching set for soft modes, and the brushing set otherwise. The facial check runs first, so it
 * wins when both would match. Rows are recycled, so every branch sets each label and visibility it
 * touches.
 */
package com.valdemex.nursing.model.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdemex.nursing.R;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.BrushingUtils;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.dornemex.base.common.adapter.BaseListAdapter;

public class BrushingDetailAdapter extends BaseListAdapter<BrushingRecord> {
    private Activity activity;
    /**
     * Consulted for each row to decide whether a record's mode counts as facial.
     */
    private DeviceInfo deviceInfo;

    public BrushingDetailAdapter(Activity activity, DeviceInfo deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Formats whole seconds as zero-padded minutes and seconds without wrapping into hours: 125
     * gives "02:05", and 3725 gives "62:05".
     */
    private String formatDuration(int duration) {
        int minute = duration / 60;
        int second = duration % 60;

        String minStr = minute < 10 ? "0" + minute : String.valueOf(minute);
        String secStr = second < 10 ? "0" + second : String.valueOf(second);

        return minStr + ":" + secStr;
    }

    /**
     * The score is brushing time as a percentage of the set time, capped at 100, and a set time of
     * 0 yields 0. It is rounded up when the remainder of brush*100 divided by the set time is at
     * least 5. Example: set 120 and brushed 100 gives 10000/120 = 83 with remainder 40, so 84;
     * brushed 150 gives 125, which is capped to 100.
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
        BrushingDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_brushing_recording_item_x, parent, false);
            holder = new BrushingDetailViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BrushingDetailViewHolder) convertView.getTag();
        }

        BrushingRecord brushingRecord = dataList.get(position);

        int score = calculateScore(brushingRecord);
        String modeStr = BrushUtils.getModeName(activity, brushingRecord.getBrushingMode());

        holder.mode.setText(modeStr);
        // Shows only the hours and minutes of the completion timestamp.
        holder.time.setText(com.dornemex.base.date.DateUtils.formatMillis(brushingRecord.getCompletionTime(), "HH:mm"));
        holder.score.setText(String.valueOf(score));
        holder.duration.setText(formatDuration(brushingRecord.getBrushingTime()));
        holder.overpressure.setText(String.valueOf((brushingRecord.getHighPressureNum())));
        if (BrushUtils.supportsFacialMode(deviceInfo, brushingRecord.getBrushingMode())) {
            holder.timeLabel.setText(R.string.washing_time);
            holder.durationLabel.setText(R.string.washing_duration);
            holder.strengthLabel.setText(R.string.washing_strength);
            holder.scoreLabel.setText(R.string.washing_score);
            holder.strength.setText(BrushingUtils.getStrengthText(brushingRecord.getStrength()));
            holder.overpressure.setVisibility(View.VISIBLE);
            holder.overpressLabel.setVisibility(View.VISIBLE);
        } else if (BrushUtils.isSoftMode(brushingRecord.getBrushingMode())) {
            holder.timeLabel.setText(R.string.punching_time);
            holder.durationLabel.setText(R.string.punch_time);
            holder.strengthLabel.setText(R.string.punching_strength);
            holder.scoreLabel.setText(R.string.punch_score);
            // Soft modes show the raw strength number, while the other two branches map it to text
            // through BrushingUtils.
            holder.strength.setText(brushingRecord.getStrength() + "");
            // Overpressure is hidden for soft modes and must be made visible again in the other
            // branches, because the row may be a recycled soft-mode row.
            holder.overpressure.setVisibility(View.GONE);
            holder.overpressLabel.setVisibility(View.GONE);
        } else {
            holder.timeLabel.setText(R.string.new_brushing_time);
            holder.durationLabel.setText(R.string.brushing_duration2);
            holder.strengthLabel.setText(R.string.brushing_strength);
            holder.scoreLabel.setText(R.string.brushing_score3);
            holder.strength.setText(BrushingUtils.getStrengthText(brushingRecord.getStrength()));
            holder.overpressure.setVisibility(View.VISIBLE);
            holder.overpressLabel.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class BrushingDetailViewHolder {
        TextView mode, time, score, duration, overpressure, strength, durationLabel, strengthLabel, scoreLabel, timeLabel, overpressLabel;

        BrushingDetailViewHolder(View view) {
            mode = view.findViewById(R.id.tv_mode);
            time = view.findViewById(R.id.tv_time);
            score = view.findViewById(R.id.tv_score);
            duration = view.findViewById(R.id.tv_duration);
            overpressure = view.findViewById(R.id.tv_overpressure);
            strength = view.findViewById(R.id.tv_strength);

            durationLabel = view.findViewById(R.id.tv_duration_str);
            strengthLabel = view.findViewById(R.id.tv_strength_str);
            scoreLabel = view.findViewById(R.id.tv_score_str);
            timeLabel = view.findViewById(R.id.tv_time_str);
            overpressLabel = view.findViewById(R.id.tv_overpress);
        }
    }
}
