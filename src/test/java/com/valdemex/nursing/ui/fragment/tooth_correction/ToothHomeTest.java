/*
 * Covers the RMST202006 home. aligner() builds the device (battery 55, eight history frames,
 * settings, three modes), and linked or open from CorrectionJob attach the home to it. The tests
 * then drive a session with its guide overlay, a battery drop, leaving mid-session, the
 * auto-shutdown switch in more settings, and the GPS and Bluetooth checks made before connecting.
 * startedForResult and text are small readers over Robolectric's shadow activity and TextViews.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.fragment.control.MoreSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tooth-correction home (device type RMST202006). */
@RunWith(RobolectricTestRunner.class)
public class ToothHomeTest extends CorrectionJob {

    BrushDeviceStandIn aligner() {
        // Settings start with 1 at index 0, the value the auto-shutdown test later sees drop to 0;
        // the modes are the same three the history test uses.
        return stand("RMST202006").setBattery(55).setHistoryFrames(8).setSettings(1, 0, 0, 0)
                .addMode(16, 2, 1200, 1200).addMode(17, 2, 600, 1400).addMode(18, 2, 1200, 1600);
    }

    @Test
    public void connectUploadsTheStoredRecordAndASessionRunsTheGuideThenUploadsItsRecord() throws Exception {
        ToothHomeFragment home = linked("RMST202006", ToothHomeFragment.class,
                aligner().addRecord(now - 600, 16, 1198, 1200, 0, 2));
        JobSupport.idle(1000);
        // the device counts from 2000-01-01 (UTC+8); linking took some seconds of looper time
        assertTrue(Math.abs(device.getClock() - (now - 946656000L)) < 60);
        waitForServerRecords(1);
        // 1198 s of a set 1200 s is within 3 s: counted as 1199
        assertEquals(1199, serverRecords().getJSONObject(0).getInt("BrushingTime"));
        // 1199 s is listed as 19 min 59 s.
        JobSupport.waitTicking("the record is listed", () -> JobSupport.texts(home.getView()).contains("19 min 59 s"));
        // read from the device's memory: posted once, offline
        assertEquals(0, serverRecords().getJSONObject(0).getInt("IsOnline"));
        // 55% is the battery level set in aligner().
        assertTrue(JobSupport.texts(home.getView()).containsAll(Arrays.asList("55%", "Standard", "20")));

        device.startBrushing();
        JobSupport.idle(5000);
        CorrectionGuideFragment guide = (CorrectionGuideFragment) home.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fl_floating);
        assertTrue(guide.isVisible());
        // After 5000 ms of looper time the overlay's counter reads 5 or 6, leaving one second of
        // slack for when the first tick lands.
        int shown = Integer.parseInt(text(guide.getView(), R.id.tv_remain_sec));
        assertTrue(shown >= 5 && shown <= 6);
        // back hides the overlay; the home goes on counting
        home.getActivity().onBackPressed();
        JobSupport.idle(3000);
        assertEquals(View.GONE, home.flFloating.getVisibility());
        assertTrue(home.getView().findViewById(R.id.ll_running).isShown());
        // The home's counter carries on from the overlay's value: three more seconds turn a shown
        // 5 into "08", padded to two digits.
        assertEquals(String.format("%02d", shown + 3), text(home.getView(), R.id.tv_remain_sec));

        device.stopBrushing(8);
        waitForServerRecords(2);
        // the push holds only the session: the record read before keeps its offline mark
        assertEquals(Arrays.asList(0, 1), job.onlineMarks(MAC));
        // The two rows are the record read at connect plus the session's record.
        JobSupport.waitTicking("both records are listed", () -> ((ListView) home.getView()
                .findViewById(R.id.lv_record)).getAdapter().getCount() == 2);
        // The guide fragment is removed once the session ends, and the running panel hides with
        // it.
        assertFalse(guide.isAdded());
        assertFalse(home.getView().findViewById(R.id.ll_running).isShown());
    }

    @Test
    public void aLowBatteryShowsItsBanner() {
        ToothHomeFragment home = linked("RMST202006", ToothHomeFragment.class, aligner());
        // The battery drops after linking, so the banner must come from a live update and not from
        // the first read.
        device.setBattery(15);
        JobSupport.idle(100);
        assertTrue(JobSupport.texts(home.getView()).contains(home.getString(R.string.battery_insufficient_please_charge)));
    }

    @Test
    public void leavingDuringASessionClosesThePageWithItsGuide() {
        ToothHomeFragment home = linked("RMST202006", ToothHomeFragment.class, aligner());
        device.startBrushing();
        JobSupport.idle(2000);
        // tv_left is looked up on the activity, outside the fragment's own view, while the
        // session's guide is still up.
        home.getActivity().findViewById(R.id.tv_left).performClick();
        assertTrue(home.getActivity().isFinishing());
        // the page's end (in stopJob) takes the guide overlay away with it
    }

    @Test
    public void autoShutdownIsSwitchedOffFromMoreSettings() {
        ToothHomeFragment home = linked("RMST202006", ToothHomeFragment.class, aligner());
        JobSupport.idle(1000);
        // More settings opens in its own activity hosting MoreSettingFragment, where the
        // auto-shutdown row is shown for this device type.
        JobSupport.click(home.getView().findViewById(R.id.fl_more_setting));
        View more = JobSupport.hosted(JobSupport.next(FragmentActivity.class), MoreSettingFragment.class).getView();
        assertTrue(more.findViewById(R.id.fl_auto_shutdown).isShown());
        JobSupport.click(more.findViewById(R.id.cb_auto_shutdown));
        // The checkbox change reaches the device, whose settings index 0 goes from 1 to 0; the
        // home then shows ∞ as its work duration.
        JobSupport.idleUntil("the device switched off auto shutdown", 5000, () -> device.getSettings()[0] == 0);
        JobSupport.idleUntil("the home shows no end", 5000, () -> "∞".equals(text(home.getView(), R.id.tv_work_duration)));
    }

    @Test
    public void withGpsOffItOffersTheLocationSettingsThenWithBluetoothOffAsksToTurnItOn() {
        JobSupport.allowBluetooth();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off before the page opens, so the first check it makes raises the GPS alert.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ToothHomeFragment home = open("RMST202006", ToothHomeFragment.class, aligner());
        assertEquals(home.getString(R.string.open_gps_alert), alertMessage());
        confirmAlert();
        ShadowActivity activity = shadowOf(home.getActivity());
        // Confirming starts the location settings for a result; startedForResult skips any other
        // requests queued before it.
        Intent settings = startedForResult(activity, Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // GPS is switched on and Bluetooth off before the result comes back, so the next check
        // passes GPS and stops at Bluetooth.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        activity.receiveResult(settings, Activity.RESULT_OK, null);
        JobSupport.idle(500);
        Intent enable = startedForResult(activity, BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // While the enable request is open, the connect tile is disabled; a cancelled answer
        // re-enables it and leaves the state at Not connected.
        assertFalse(home.getView().findViewById(R.id.fl_connect).isEnabled());
        activity.receiveResult(enable, Activity.RESULT_CANCELED, null);
        assertTrue(home.getView().findViewById(R.id.fl_connect).isEnabled());
        assertTrue(JobSupport.texts(home.getView()).contains("Not connected"));
    }

    /** The next intent started for a result with this action (skipping earlier ones). */
    static Intent startedForResult(ShadowActivity activity, String action) {
        // Each call to getNextStartedActivityForResult removes one entry from the queue, so the
        // intents skipped here are gone for later calls too.
        for (ShadowActivity.IntentForResult next; (next = activity.getNextStartedActivityForResult()) != null; ) {
            if (action.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        // Reached once the queue is empty without a match.
        throw new AssertionError("nothing started for " + action);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // root holds no such view.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
