/*
 * A calendar day cell for the com.ldf.calendar view that looks up its child views from the layout
 * passed to DayView and restyles them each time refreshContent runs. It sets the day number and
 * the today highlight, and shows a marker driven by Utils.loadMarkData keyed by the date string.
 * It picks the background and text colour from the per-month label in AppState or else from the
 * cell's State. copy builds a fresh cell with the same layout for the calendar to fill.
 */
package com.valdemex.nursing.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;

/**
 * Description:日历UI
 */
@SuppressLint("ViewConstructor")
public class ItemDayView extends DayView {
    /**
     * Set once, from CalendarDate's no-argument constructor, when the cell is built; each cell's
     * date is compared with it by equals to show the today background.
     */
    private final CalendarDate today;

    private TextView dateText;
    private ImageView marker;
    private View selectedBackground;
    private View todayBackground;

    public ItemDayView(Context context, int skinResId) {
        super(context, skinResId);
        today = new CalendarDate();
        dateText = findViewById(R.id.date);
        marker = findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
    }

    @Override
    public IDayRenderer copy() {
        // context and layoutResource are fields inherited from DayView, so the copy inflates the
        // same layout.
        return new ItemDayView(context, layoutResource);
    }


    private void updateMarker(CalendarDate date) {
        // Entries are keyed by date.toString(). The value "0" shows the marker enabled, and any
        // other value shows it disabled.
        if (Utils.loadMarkData().containsKey(date.toString())) {
            marker.setVisibility(View.VISIBLE);
            if ("0".equals(Utils.loadMarkData().get(date.toString()))) {
                marker.setEnabled(true);
            } else {
                marker.setEnabled(false);
            }
        } else {
            marker.setVisibility(View.GONE);
        }
    }

    private void updateTextStyle(CalendarDate date, State state) {
        // A date whose string equals its month's label gets the selected style whatever its State,
        // and the return skips the State branches below.
        String endLabel = AppState.getInstance().getIndexLabels().get(date.month);
        if (date.toString().equals(endLabel)) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
            return;
        }
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateText.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(View.GONE);
            dateText.setTextColor(Color.parseColor("#111111"));
        }
    }

    private void updateDayText(CalendarDate date) {
        // A null date leaves the text and the today background as they were.
        if (date != null) {
            dateText.setText(String.valueOf(date.day));
            if (date.equals(today)) {
                todayBackground.setVisibility(View.VISIBLE);
            } else {
                todayBackground.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshContent() {
        // All three styling steps run before super.refreshContent().
        updateDayText(day.getDate());
        updateMarker(day.getDate());
        updateTextStyle(day.getDate(), day.getState());

        super.refreshContent();
    }
}
