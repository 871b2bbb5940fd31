/*
 * Exercises the four-area brush home under Robolectric. A brush is passed to open() or registered,
 * the home links to it and reads battery, clock and stored records, and the test checks both the
 * screen and what the test server holds, including a live session and its mark. Other cases run
 * the paths that come before a link: GPS off leads to the location settings and Bluetooth off to
 * an enable request, each answered by feeding a result back to the home's activity. The last case
 * covers a low battery and a lost link.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four-area brush home. */
@RunWith(RobolectricTestRunner.class)
public class BrushingHomeTest extends BrushJob {

    @Test
    public void connectSyncsTheClockShowsBatteryAndHeadDaysAndUploadsTheStoredRecords() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Three records: one 90000 s (25 h) back and two today, 118 s and 150 s long; the 150 s
        // one carries one overpressure, shown as "2 min 30 s,Overpressure:1".
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class,
                brush().setBattery(62).addRecord(now - 90000, 1, 95, 120, 0, 3)
                        .addRecord(now - 120, 1, 118, 120, 0, 3).addRecord(now - 60, 2, 150, 150, 1, 2));
        // today's two records, newest first, from what the server holds after the upload
        JobSupport.waitUntil("today's records are listed", () -> JobSupport.texts(home.getView()).contains("2 min 30 s,Overpressure:1"));
        List<String> texts = JobSupport.texts(home.getView());
        // Newest first: the 60 s-old record must precede the 120 s-old "1 min 58 s" one.
        assertTrue(texts.indexOf("2 min 30 s,Overpressure:1") < texts.indexOf("1 min 58 s"));
        assertTrue(texts.contains("62%"));
        // three sessions since the head was fitted: (180 - 3) / 2 days
        assertTrue(texts.contains("88.5"));
        // the device counts from 2000-01-01 UTC+8
        assertTrue(Math.abs(device.getClock() - (System.currentTimeMillis() / 1000 - 946656000L)) < 30);
        // Index 2 is the 150 s record, and IsOnline 0 marks it as read from the brush's memory
        // rather than recorded live.
        JSONArray stored = new JSONArray(job.server.recordsJson(MAC));
        assertEquals(3, stored.length());
        assertEquals(150, stored.getJSONObject(2).getInt("BrushingTime"));
        assertEquals(0, stored.getJSONObject(2).getInt("IsOnline"));

        // a session with the app is posted live; the records read before keep their mark, also once
        // the home is opened again and links anew
        device.startBrushing();
        JobSupport.idle(5000);
        device.stopBrushing(4);
        // Four marks means the live session has joined the three stored records; the expected list
        // keeps their order with only the last set to 1.
        JobSupport.waitUntil("the session is uploaded", () -> job.onlineMarks(MAC).size() == 4);
        assertEquals(Arrays.asList(0, 0, 0, 1), job.onlineMarks(MAC));
        // The length the server stored for the live session, used to find its row after reopening.
        int used = new JSONArray(job.server.recordsJson(MAC)).getJSONObject(3).getInt("BrushingTime");
        BrushingHomeFragment again = JobSupport.openAgain(main, NAME, home);
        ListView records = again.getView().findViewById(R.id.lv_record);
        JobSupport.waitTicking("the session is listed", () -> JobSupport.texts(records).contains(used + " s"));
        // Reopening and linking again leaves the marks unchanged, so no stored record is turned
        // into a live one.
        assertEquals(Arrays.asList(0, 0, 0, 1), job.onlineMarks(MAC));
        // Row 0 is the newest, the live session, and its iv_disconnect marker must be hidden.
        assertEquals(View.GONE, records.getAdapter().getView(0, null, records).findViewById(R.id.iv_disconnect).getVisibility());
    }

    @Test
    public void gpsOffAsksForTheSettingsThenAnUnreachableBrushOffersARetry() {
        Context app = RuntimeEnvironment.getApplication();
        JobSupport.allowBluetooth();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, opening the home must show the open_gps_alert dialog.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        BrushingHomeFragment home = openHome("RMST202010", BrushingHomeFragment.class);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(JobSupport.texts(first.getWindow().getDecorView()).contains(app.getString(R.string.open_gps_alert)));
        // cancelled, the connect tile can be tapped again and asks again
        first.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        JobSupport.idle(0);
        View connect = home.getView().findViewById(R.id.fl_connect);
        assertTrue(connect.isEnabled());
        JobSupport.click(connect);
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        // assertNotSame proves a new dialog was built, not the cancelled one shown again.
        assertNotSame(first, gps);
        gps.getButton(Dialog.BUTTON_POSITIVE).performClick();
        JobSupport.idle(0);
        // The positive button must have started the location-settings screen for a result, which
        // is fed back below.
        Intent settings = startedForResult(home, Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // back from the settings with GPS on: the brush is not in reach, so the link fails
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // 0 is Activity.RESULT_CANCELED.
        shadowOf(home.getActivity()).receiveResult(settings, 0, null);
        // No brush is registered yet, so the wait lasts until the link attempt fails and a new
        // dialog replaces the GPS one.
        JobSupport.idleUntil("the unconnected dialog", 120000, () -> ShadowDialog.getLatestDialog() != gps);
        Dialog unconnected = ShadowDialog.getLatestDialog();
        assertTrue(JobSupport.texts(home.getView()).contains(app.getString(R.string.unconnect)));

        // Registering only now makes the brush reachable for the retry and not for the first
        // attempt.
        BrushDeviceStandIn.register(brush());
        JobSupport.click(unconnected.findViewById(R.id.tv_retry));
        JobSupport.idleUntil("the retry links the brush", 30000, () -> JobSupport.texts(home.getView()).contains("Connected"));
    }

    @Test
    public void bluetoothOffIsTurnedOnOnRequestBeforeTheLink() {
        // Registered first, so the link can succeed as soon as Bluetooth is on.
        BrushDeviceStandIn.register(brush());
        JobSupport.allowBluetooth();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BrushingHomeFragment home = openHome("RMST202010", BrushingHomeFragment.class);
        JobSupport.idle(1000);
        // The home must ask through ACTION_REQUEST_ENABLE; the adapter is switched on before the
        // result is delivered.
        Intent enable = startedForResult(home, BluetoothAdapter.ACTION_REQUEST_ENABLE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // -1 is Activity.RESULT_OK.
        shadowOf(home.getActivity()).receiveResult(enable, -1, null);
        JobSupport.idleUntil("the brush is linked", 30000, () -> JobSupport.texts(home.getView()).contains("Connected"));
    }

    @Test
    public void aLowBatteryAndALostLinkAreShown() {
        Context app = RuntimeEnvironment.getApplication();
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        TextView battery = home.getView().findViewById(R.id.tv_power_value);
        // A battery of 15 on the linked brush must show as "15%" in red, together with the charge
        // warning.
        device.setBattery(15);
        JobSupport.idle(100);
        assertEquals("15%", battery.getText().toString());
        assertEquals(Color.RED, battery.getCurrentTextColor());
        assertTrue(JobSupport.texts(home.getView()).contains(app.getString(R.string.battery_insufficient_please_charge)));

        // Unregistering the MAC drops the link; the home must then show the unconnect text, the
        // device_disconnect_to_conn hint and the tv_conn_device view.
        BrushDeviceStandIn.unregister(MAC);
        JobSupport.idle(100);
        List<String> texts = JobSupport.texts(home.getView());
        assertTrue(texts.contains(app.getString(R.string.unconnect)));
        assertTrue(texts.contains(app.getString(R.string.device_disconnect_to_conn)));
        assertTrue(home.getView().findViewById(R.id.tv_conn_device).isShown());
    }
}
