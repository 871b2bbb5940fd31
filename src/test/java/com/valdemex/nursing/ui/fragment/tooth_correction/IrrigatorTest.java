/*
 * Drives the irrigator home screen under Robolectric against a scripted device and the job's
 * server, both set up through helpers inherited from CorrectionJob. Each test links or opens
 * IrrigatorFragment, then acts on the device (a run starting or stopping) or on a dialog. It then
 * advances the main looper with the JobSupport idle and wait helpers before reading views,
 * dialogs, started activities and the records the server stored. Server-side values such as the
 * device's version and the published firmware are set before linking. Stored records are read only
 * after waitForServerRecords has seen the expected count.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;
import com.valdemex.nursing.ui.dialog.UnconnectedDialog;
import com.valdemex.nursing.ui.fragment.device.UpgradeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The irrigator home (device types Hi-RMST202103/106/107). */
@RunWith(RobolectricTestRunner.class)
public class IrrigatorTest extends CorrectionJob {
    @Test
    public void connectShowsBatteryAndModeOffersNewerFirmwareAndOpensAStoredRecord() throws Exception {
        // The device is recorded at 1.0.0 and 1.1.0 is published, so the expected upgrade alert
        // takes the newer version first and the current one second.
        job.addDevice(MAC, IRRIGATOR, NAME);
        job.server.setDeviceField(MAC, "Version", "1.0.0");
        job.server.publishFirmware(IRRIGATOR, "1.1.0");
        // One record kept in the device's memory from 600 s before now. Its 118 and 1 come back
        // from the server as BrushingTime and HighPressureNum, and the detail page writes 118 s as
        // 1 min58s.
        IrrigatorFragment home = linked(IRRIGATOR, IrrigatorFragment.class, irrigator().addRecord(now - 600, 22, 118, 120, 1, 84));
        JobSupport.idle(1000);
        assertTrue(JobSupport.texts(home.getView()).containsAll(Arrays.asList("48%", "Short")));
        // The firmware offer arrives some time after linking, so the test polls until a dialog
        // exists instead of checking at once.
        JobSupport.waitTicking("the firmware offer", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(home.getString(R.string.firmware_version_upgrade_alert, "1.1.0", "1.0.0"), alertMessage());
        confirmAlert();
        // Confirming the offer starts a new activity that hosts UpgradeFragment under the tag
        // "UpgradeFragment".
        assertTrue(JobSupport.next(FragmentActivity.class).getSupportFragmentManager()
                .findFragmentByTag("UpgradeFragment") instanceof UpgradeFragment);

        // The record read from the device's memory is uploaded on connect, so it is entry 0 of the
        // server's list.
        waitForServerRecords(1);
        JSONObject stored = serverRecords().getJSONObject(0);
        assertEquals(118, stored.getInt("BrushingTime"));
        assertEquals(1, stored.getInt("HighPressureNum"));
        ListView records = home.getView().findViewById(R.id.lv_record);
        JobSupport.waitTicking("the record is listed", () -> records.getAdapter().getCount() == 1);
        // performItemClick needs a row view, so a fresh one is built from the adapter for position
        // 0.
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        RecordDetailActivity detail = JobSupport.next(RecordDetailActivity.class);
        assertTrue(JobSupport.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(
                detail.getString(R.string.punching_duration), "1 min58s")));

        // a run with the app is posted live; the record read before keeps its mark, also once the
        // home is opened again and links anew
        device.startBrushing();
        JobSupport.idle(5000);
        device.stopBrushing(30);
        waitForServerRecords(2);
        assertEquals(Arrays.asList(0, 1), job.onlineMarks(MAC));
        // The live run's length depends on looper time, so the expected text is taken from what
        // the server stored. The list writes it with a space before s; the detail page writes it
        // without one.
        int used = serverRecords().getJSONObject(1).getInt("BrushingTime");
        // openAgain reaches the home again from main by the device name, giving a new fragment
        // that links anew.
        IrrigatorFragment again = JobSupport.openAgain(main, NAME, home);
        ListView listed = again.getView().findViewById(R.id.lv_record);
        JobSupport.waitTicking("the run is listed again", () -> JobSupport.texts(listed).contains(used + " s"));
        assertEquals(Arrays.asList(0, 1), job.onlineMarks(MAC));
        // The first row the adapter builds keeps its iv_disconnect icon hidden.
        assertEquals(View.GONE, listed.getAdapter().getView(0, null, listed).findViewById(R.id.iv_disconnect).getVisibility());
    }

    /**
     * A run with no stored records shows the guide overlay in fl_floating while more settings is
     * disabled. After the upload, the record detail opens by itself, the overlay is gone and more
     * settings is enabled again.
     */
    @Test
    public void aRunShowsTheLiveGuideThenUploadsItsRecordAndOpensIt() throws Exception {
        IrrigatorFragment home = linked(IRRIGATOR, IrrigatorFragment.class, irrigator());
        JobSupport.idle(1000);
        device.startBrushing();
        JobSupport.idle(3000);
        PunchingGuideFragment guide = (PunchingGuideFragment) home.getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fl_floating);
        assertTrue(guide.isVisible());
        // start area 0 (lower left): the hint below the teeth
        assertTrue(guide.getView().findViewById(R.id.iv_curr_area_bottom).isShown());
        assertFalse(home.getView().findViewById(R.id.fl_more_setting).isEnabled());

        device.stopBrushing(30);
        waitForServerRecords(1);
        int used = serverRecords().getJSONObject(0).getInt("BrushingTime");
        // The detail activity is started without any tap, so the test waits until a started
        // activity is queued before taking it.
        JobSupport.waitTicking("the record opens", () -> shadowOf(home.getActivity().getApplication()).peekNextStartedActivity() != null);
        RecordDetailActivity detail = JobSupport.next(RecordDetailActivity.class);
        assertTrue(JobSupport.texts(detail.getWindow().getDecorView()).contains(used + "s"));
        assertFalse(guide.isAdded());
        assertTrue(home.getView().findViewById(R.id.fl_more_setting).isEnabled());
        // under 30 s: the "not enough" prompt when the run ends and again with the record
        assertEquals(2, Collections.frequency(job.sounds, "brushing_not_enough_30"));
    }

    /**
     * With no device registered, the scan runs until it gives up; up to 120000 ms of looper time
     * are allowed for the UnconnectedDialog to appear.
     */
    @Test
    public void outOfReachOffersARetryThatLinksOnceTheDeviceIsBack() {
        JobSupport.allowBluetooth();
        IrrigatorFragment home = open(IRRIGATOR, IrrigatorFragment.class, null);
        JobSupport.idleUntil("the scan gives up", 120000, () -> ShadowDialog.getLatestDialog() instanceof UnconnectedDialog);
        // The device becomes reachable only after the dialog shows, so the link seen next comes
        // from the retry and not from the first scan.
        BrushDeviceStandIn.register(device = irrigator());
        Dialog retry = ShadowDialog.getLatestDialog();
        retry.findViewById(R.id.tv_retry).performClick();
        JobSupport.idleUntil("the device is linked", 30000, () -> JobSupport.texts(home.getView()).contains("Connected"));
        assertFalse(retry.isShowing());
    }

    /**
     * Location permission is denied before the page opens, so opening it records a permission
     * request that the test answers by hand.
     */
    @Test
    public void refusedLocationPermissionShowsWhereToAllowIt() {
        JobSupport.allowBluetooth();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        IrrigatorFragment home = open(IRRIGATOR, IrrigatorFragment.class, irrigator());
        ShadowActivity.PermissionsRequest request = shadowOf(home.getActivity()).getLastRequestedPermission();
        // The answer goes back through the activity with the request's own code and permission
        // list.
        home.getActivity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        // Runs what the answer posted before the alert and the tile state are read.
        JobSupport.idle(0);
        assertEquals(home.getString(R.string.operation_need_location_permission), alertMessage());
        assertTrue(JobSupport.texts(home.getView()).contains("Not connected"));
        // the tile stays open for another try, and the alert leads to the app's own settings
        assertTrue(home.getView().findViewById(R.id.fl_connect).isEnabled());
        confirmAlert();
        // The settings screen is started with plain startActivity, so it is read from the
        // application's queue of started activities.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getActivity().getPackageName(), settings.getDataString());
    }
}
