/*
 * Checks mode selection from the brush home. A row on the mode page is tapped and the choice is
 * followed to the brush, the home's label and the server, then a strength is picked for that mode.
 * A second case shows that a brush owned by another user and shared with this one refuses the
 * change.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.ui.widget.DeviceModeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The brushing modes. */
@RunWith(RobolectricTestRunner.class)
public class BrushingModelTest extends BrushJob {

    @Test
    public void aChosenModeIsWrittenToTheBrushAndShownOnTheHome() throws Exception {
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        JobSupport.click(home.getView().findViewById(R.id.fl_brushing_model));
        FragmentActivity page = JobSupport.next(FragmentActivity.class);
        BrushingModelFragment modes = JobSupport.hosted(page, BrushingModelFragment.class);
        LinearLayout rows = modes.getView().findViewById(R.id.ll_container);
        // Row 1 is the second mode, Polish, which the brush stores as mode 2.
        DeviceModeItem polish = (DeviceModeItem) rows.getChildAt(1);
        JobSupport.click(polish.findViewById(R.id.tv_model));
        JobSupport.idleUntil("the home shows the mode", 5000, () -> JobSupport.texts(home.getView()).contains("Polish"));
        // mode 2 as the server lists it (medium, 32000 rpm), with no set time while the brush's auto-off is off
        assertEquals(2, device.getCurrentMode());
        // getMode returns the brush's three values for a mode; the first, 1 here, is the strength
        // changed below.
        assertArrayEquals(new int[]{1, 65535, 32000}, device.getMode(2));
        JobSupport.idleUntil("the server holds it", 5000, () -> onServer().optInt("NowDeviceMode") == 2);
        // the page rebuilds its rows from the brush's answer
        polish = (DeviceModeItem) rows.getChildAt(1);
        assertTrue(((RadioButton) polish.findViewById(R.id.rb_model)).isChecked());

        // a strength for the chosen mode
        JobSupport.click(polish.findViewById(R.id.tv_strength));
        // Picking option 2 of the strength list writes 2 as the mode's first value, so the option
        // index is the value sent.
        pick(AppState.getInstance().getStrengthOptions().get(2));
        assertEquals(2, device.getMode(2)[0]);
        assertTrue(JobSupport.texts(modes.getView()).contains(AppState.getInstance().getStrengthOptions().get(2)));
    }

    @Test
    public void aBrushSharedWithTheUserKeepsItsMode() {
        // Another user owns the brush, and this user is added only as a member.
        String owner = job.server.addUser("13800000002", "654321");
        job.server.addDevice(owner, MAC, "RMST202010", NAME);
        job.server.addMember(MAC, job.userId);
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        JobSupport.click(home.getView().findViewById(R.id.fl_brushing_model));
        BrushingModelFragment modes = JobSupport.hosted(JobSupport.next(FragmentActivity.class), BrushingModelFragment.class);
        LinearLayout rows = modes.getView().findViewById(R.id.ll_container);
        JobSupport.click(rows.getChildAt(1).findViewById(R.id.tv_model));
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(modes.getString(R.string.no_belong_dialog)));
        // The refusal leaves the brush on the mode it had when opened.
        assertEquals(1, device.getCurrentMode());
    }
}
