// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Collects the settings of a date/time picker. */
public class TimePickerBuilder {
    private final PickerOptions options = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder setType(boolean[] type) { options.type = type; return this; }
    public TimePickerBuilder setDate(Calendar date) { options.date = date; return this; }
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) { options.startDate = startDate; options.endDate = endDate; return this; }
    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener l) { options.timeSelectChangeListener = l; return this; }
    public TimePickerBuilder setLayoutRes(int res, CustomListener l) { options.layoutRes = res; options.customListener = l; return this; }
    public TimePickerBuilder setDecorView(ViewGroup decorView) { options.decorView = decorView; return this; }
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { options.cancelable = cancelable; return this; }
    public TimePickerBuilder setTitleSize(int sizeSp) { options.textSizeTitle = sizeSp; return this; }
    public TimePickerBuilder setSubCalSize(int sizeSp) { options.textSizeSubmitCancel = sizeSp; return this; }
    public TimePickerBuilder setContentTextSize(int sizeSp) { options.textSizeContent = sizeSp; return this; }
    public TimePickerBuilder setTitleColor(int color) { options.textColorTitle = color; return this; }
    public TimePickerBuilder setSubmitColor(int color) { options.textColorSubmit = color; return this; }
    public TimePickerBuilder setCancelColor(int color) { options.textColorCancel = color; return this; }
    public TimePickerBuilder setBgColor(int color) { options.bgColorWheel = color; return this; }
    public TimePickerBuilder setOutSideColor(int color) { options.outSideColor = color; return this; }
    public TimePickerBuilder setTextColorCenter(int color) { options.textColorCenter = color; return this; }
    public TimePickerBuilder setTextColorOut(int color) { options.textColorOut = color; return this; }
    public TimePickerBuilder setDividerColor(int color) { options.dividerColor = color; return this; }
    /**
     * No stub view reads the spacing, textColorOut or dividerColor set above; the library's own
     * wheels draw with all three.
     */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { options.lineSpacingMultiplier = multiplier; return this; }
    public TimePickerView build() { return new TimePickerView(options); }
}
