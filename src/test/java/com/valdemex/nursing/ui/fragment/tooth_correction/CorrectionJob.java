package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import standin.BrushDeviceStandIn;

/** A signed-in user and one device on the server, the stand-in device in reach; its home opened from MainActivity. */
abstract class CorrectionJob {
    static final String MAC = "C0:11:22:33:44:06";
    static final String NAME = "My device";
    static final String IRRIGATOR = "Hi-RMST202103-121IY000001";
    JobSupport job;
    BrushDeviceStandIn device;
    FragmentActivity main;
    final long now = System.currentTimeMillis() / 1000;

    @Before
    public void startJob() throws Exception {
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
        JobSupport.timersOnMainLooper();
    }

    @After
    public void stopJob() {
        job.stop();
    }

    /** The device of this type (tooth setting done), and the stand-in in reach unless null; opens its home (checks as set). */
    <F extends Fragment> F open(String type, Class<F> home, BrushDeviceStandIn inReach) {
        if (job.server.deviceJson(MAC) == null) {
            job.addDevice(MAC, type, NAME);
        }
        job.server.setDeviceField(MAC, "TeethInfoState", 1);
        device = inReach;
        if (inReach != null) {
            BrushDeviceStandIn.register(inReach);
        }
        main = job.main(1);
        return JobSupport.openDevice(main, NAME, home);
    }

    /** As open, then waits until the home shows the link. */
    <F extends Fragment> F linked(String type, Class<F> home, BrushDeviceStandIn inReach) {
        JobSupport.allowBluetooth();
        F fragment = open(type, home, inReach);
        JobSupport.idleUntil("the device is linked", 30000, () -> JobSupport.texts(fragment.getView()).contains("Connected"));
        return fragment;
    }

    /** The message of the alert dialog shown last. */
    static String alertMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps the positive button of the alert dialog shown last. */
    static void confirmAlert() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        JobSupport.idle(500);
    }

    BrushDeviceStandIn stand(String model) {
        return new BrushDeviceStandIn("RM-" + model, MAC).setInfo("Valdemex", model, "1.0", "1.0.0");
    }

    /** An irrigator with its five modes, in mode 22 (short). */
    BrushDeviceStandIn irrigator() {
        return stand("RMST202103").setBattery(48).addMode(22, 84, 120, 1600).addMode(20, 60, 120, 1200)
                .addMode(21, 64, 120, 1400).addMode(23, 70, 120, 1800).addMode(24, 80, 120, 2000);
    }

    JSONArray serverRecords() throws JSONException {
        return new JSONArray(job.server.recordsJson(MAC));
    }

    JSONObject serverDevice() throws JSONException {
        return new JSONObject(job.server.deviceJson(MAC));
    }

    void waitForServerRecords(int count) {
        JobSupport.waitTicking("the server holds " + count + " records", () -> {
            try {
                return serverRecords().length() == count;
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });
    }
}
