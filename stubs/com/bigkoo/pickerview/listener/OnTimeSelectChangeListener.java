// Stand-in for Android-PickerView (com.bigkoo.pickerview): written for this project from its callers.
package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Told the date each time a wheel of a time picker turns. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
