/*
 * Builds a brush whose head is nearly worn, checks the days left on the home and on the reset
 * page, then confirms a reset and follows it to both pages, the brush's head timestamp and the
 * server.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.TextView;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The brush-head reset. */
@RunWith(RobolectricTestRunner.class)
public class ResetRemainTimeTest extends BrushJob {

    @Test
    public void aWornHeadIsResetOnTheBrushAndTheServer() {
        // 175 sessions on this head: (180 - 175) / 2 = 2.5 days left, shown in red
        BrushDeviceStandIn brush = brush();
        // 200 days back, so all 175 sessions, one hour apart, lie in the past.
        long old = System.currentTimeMillis() / 1000 - 200 * 86400L;
        for (int i = 0; i < 175; i++) {
            brush.addRecord(old + i * 3600, 1, 120, 120, 0, 1);
        }
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush);
        TextView homeDays = home.getView().findViewById(R.id.tv_remain_day);
        JobSupport.idleUntil("the days left", 10000, () -> "2.5".equals(homeDays.getText().toString()));
        // Red marks the low count; after the reset both views must turn black.
        assertEquals(Color.RED, homeDays.getCurrentTextColor());

        JobSupport.click(home.getView().findViewById(R.id.tv_remain));
        ResetRemainTimeFragment reset = JobSupport.hosted(JobSupport.next(androidx.fragment.app.FragmentActivity.class), ResetRemainTimeFragment.class);
        TextView days = reset.getView().findViewById(R.id.tv_remain_day);
        assertEquals("2.5", days.getText().toString());
        assertEquals(Color.RED, days.getCurrentTextColor());

        JobSupport.click(reset.getView().findViewById(R.id.tv_reset_time));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The reset restores 90 days, and both pages must show it.
        JobSupport.idleUntil("the reset", 5000, () -> "90".equals(days.getText().toString()));
        assertEquals(Color.BLACK, days.getCurrentTextColor());
        assertEquals("90", homeDays.getText().toString());
        assertEquals(Color.BLACK, homeDays.getCurrentTextColor());
        // the brush counts from now, the server holds the full 90 days
        assertTrue(Math.abs(device.getHeadResetTime() - (System.currentTimeMillis() / 1000 - 946656000L)) < 30);
        // optString turns the stored number 90 into "90.0".
        JobSupport.idleUntil("the server's days", 5000, () -> "90.0".equals(onServer().optString("RemainTime")));
    }
}
