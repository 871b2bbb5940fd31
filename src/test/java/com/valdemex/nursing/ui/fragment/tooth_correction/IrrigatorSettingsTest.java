/*
 * Robolectric tests of the irrigator home built on CorrectionJob, each linking an irrigator()
 * device of type IRRIGATOR whose current mode is 22. openFrom() clicks a home button and returns
 * the fragment hosted by the activity it started. Choosing and weakening a mode writes it to the
 * device, the server and AppState, and reset restores the strengths given in irrigator(). A member
 * of a device owned by someone else gets a dialog instead of a write. Switching off the guide and
 * voice is saved and disables the home's guide entry, and the guide preview shows the duration and
 * saves the chosen area.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Irrigator modes, irrigator settings and the guide preview. */
@RunWith(RobolectricTestRunner.class)
public class IrrigatorSettingsTest extends CorrectionJob {

    <F extends androidx.fragment.app.Fragment> F openFrom(IrrigatorFragment home, int button, Class<F> screen) {
        // Clicks the home's button, takes the activity it started and returns the given fragment
        // hosted in it.
        home.getView().findViewById(button).performClick();
        FragmentActivity opened = JobSupport.next(FragmentActivity.class);
        // butterknife takes clicks again a moment later
        JobSupport.idle(100);
        return JobSupport.hosted(opened, screen);
    }

    /**
     * Scans the server's deviceModes for the mode's Strength; a missing mode fails the test
     * instead of yielding a default.
     */
    int serverStrength(int mode) throws Exception {
        JSONArray modes = serverDevice().getJSONArray("deviceModes");
        for (int i = 0; i < modes.length(); i++) {
            if (modes.getJSONObject(i).getInt("Mode") == mode) {
                return modes.getJSONObject(i).getInt("Strength");
            }
        }
        throw new AssertionError("no mode " + mode);
    }

    @Test
    public void aModeChosenAndStrengthenedIsWrittenToTheIrrigatorAndSavedThenResetRestoresIt() throws Exception {
        IrrigatorFragment home = linked(IRRIGATOR, IrrigatorFragment.class, irrigator());
        IrrigatorModelFragment modes = openFrom(home, R.id.ll_mode_select, IrrigatorModelFragment.class);
        ViewGroup rows = modes.getView().findViewById(R.id.ll_container);
        // Five rows, one for each mode added in irrigator().
        assertEquals(5, rows.getChildCount());
        // the first row is mode 20 (soft), strength 60
        rows.getChildAt(0).findViewById(R.id.rl_model_select).performClick();
        JobSupport.idle(500);
        // Minus lowers mode 20's strength from 60 to 59.
        rows.getChildAt(0).findViewById(R.id.iv_minus).performClick();
        JobSupport.idle(500);
        assertEquals(20, device.getCurrentMode());
        // Index 0 of getMode is the value given second to addMode, 60 for mode 20 before the
        // minus.
        assertEquals(59, device.getMode(20)[0]);
        assertTrue(JobSupport.texts(home.getView()).contains("Soft"));
        // Polls until the server holds mode 20 as current, with strength 59.
        JobSupport.waitTicking("the server holds the mode", () -> {
            try {
                return serverDevice().getInt("NowDeviceMode") == 20 && serverStrength(20) == 59;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // AppState's first mode entry is mode 20, the same as row 0.
        assertEquals(59, AppState.getInstance().findDeviceByMac(MAC).getDeviceModes().get(0).getStrength());

        // Reset asks first; after confirming, each strength is back to its irrigator() value: 60
        // for mode 20 and 84 for mode 22.
        modes.getView().findViewById(R.id.btn_reset).performClick();
        JobSupport.idle(0);
        confirmAlert();
        assertEquals(60, device.getMode(20)[0]);
        assertEquals(84, device.getMode(22)[0]);
    }

    @Test
    public void aModeOfADeviceSharedByItsOwnerIsNotWritten() {
        // Another user owns the device and the signed-in user is only a member of it.
        String owner = job.server.addUser("13800000002", "123456");
        job.server.addDevice(owner, MAC, IRRIGATOR, NAME);
        job.server.addMember(MAC, job.userId);
        IrrigatorFragment home = linked(IRRIGATOR, IrrigatorFragment.class, irrigator());
        IrrigatorModelFragment modes = openFrom(home, R.id.ll_mode_select, IrrigatorModelFragment.class);
        ((ViewGroup) modes.getView().findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.rl_model_select).performClick();
        JobSupport.idle(500);
        // A dialog is shown instead, and the irrigator stays in mode 22.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(22, device.getCurrentMode());
    }

    @Test
    public void guideAndVoiceSwitchedOffAreSavedAndTheHomeLocksItsGuide() throws Exception {
        IrrigatorFragment home = linked(IRRIGATOR, IrrigatorFragment.class, irrigator());
        IrrigatorSettingFragment settings = openFrom(home, R.id.fl_more_setting, IrrigatorSettingFragment.class);
        // One click each switches the guide and the voice to 0 on the server.
        settings.getView().findViewById(R.id.cb_brushing_guide).performClick();
        settings.getView().findViewById(R.id.cb_voice_guide).performClick();
        JobSupport.waitTicking("the server holds the settings", () -> {
            try {
                JSONObject saved = serverDevice();
                return saved.getInt("isBrushingGuide") == 0 && saved.getInt("isVoiceGuidance") == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // With the guide off, the home's guide entry is disabled.
        assertFalse(home.getView().findViewById(R.id.fl_bushing_guide).isEnabled());
        assertFalse(AppState.getInstance().findDeviceByMac(MAC).isVoiceGuidance());
    }

    @Test
    public void theGuidePreviewShowsTheSetDurationAndSavesTheChosenStartArea() throws Exception {
        IrrigatorFragment home = linked(IRRIGATOR, IrrigatorFragment.class, irrigator());
        PunchingGuideFragment preview = openFrom(home, R.id.fl_bushing_guide, PunchingGuideFragment.class);
        // 120 is the third value given to every mode in irrigator().
        assertTrue(JobSupport.texts(preview.getView()).containsAll(Arrays.asList("120", "Lower left")));
        preview.getView().findViewById(R.id.fl_brush_area).performClick();
        JobSupport.idle(0);
        ListView areas = ShadowDialog.getLatestDialog().findViewById(R.id.lv_model);
        // The third area row (index 2) is saved as BrushingArea 2 and shown as AppState's
        // direction option 2.
        areas.getAdapter().getView(2, null, areas).performClick();
        JobSupport.waitTicking("the server holds the area", () -> {
            try {
                return serverDevice().getInt("BrushingArea") == 2;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(JobSupport.texts(preview.getView()).contains(AppState.getInstance().getDirectionOptions().get(2)));
    }
}
