// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Wheels for year, month, day, hour, minute and second (those the type shows), kept within the
 * range; starts at the given date (or now).
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        start.clear();
        start.set(1900, 0, 1);
        end.clear();
        end.set(2100, 11, 31, 23, 59, 59);
        if (options.startDate != null && options.endDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        wheels = addWheels(6);
        for (int i = 0; i < 6; i++) {
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            if (i > 0) {
                wheels[i].setFormatter(value -> String.format(Locale.US, "%02d", value));
            }
            wheels[i].setOnValueChangedListener((picker, oldValue, newValue) -> {
                setTime(readTime());
                if (mPickerOptions.timeSelectChangeListener != null) {
                    mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(readTime().getTime());
                }
            });
        }
        setTime(options.date != null ? options.date : Calendar.getInstance());
    }

    /** The time the wheels show; a day past the month's end becomes its last day. */
    private Calendar readTime() {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
        time.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return time;
    }

    /** Shows the time (moved into the range) and narrows each wheel to the values the range allows. */
    private void setTime(Calendar given) {
        Calendar time = given.before(start) ? start : given.after(end) ? end : given;
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int shift = field == Calendar.MONTH ? 1 : 0;
            int min = atStart ? start.get(field) : time.getActualMinimum(field);
            int max = atEnd ? end.get(field) : time.getActualMaximum(field);
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(max + shift);
            wheels[i].setMinValue(min + shift);
            wheels[i].setValue(time.get(field) + shift);
            atStart &= time.get(field) == start.get(field);
            atEnd &= time.get(field) == end.get(field);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(readTime().getTime(), v);
        }
    }
}
