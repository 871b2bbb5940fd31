package com.valdemex.nursing.ui.fragment.control;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;

import org.junit.After;
import org.junit.Before;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user with one brush on the server and in reach; its home opened from MainActivity. */
abstract class BrushJob {
    static final String MAC = "C0:11:22:33:44:01";
    static final String NAME = "Bathroom brush";
    JobSupport job;
    BrushDeviceStandIn device;
    FragmentActivity main;

    @Before
    public void startJob() throws Exception {
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
    }

    @After
    public void stopJob() {
        job.stop();
    }

    /** The brush of this type (tooth setting done) in reach with Bluetooth allowed; opens its home, linked. */
    <F extends Fragment> F open(String type, Class<F> home, BrushDeviceStandIn brush) {
        device = brush;
        BrushDeviceStandIn.register(brush);
        JobSupport.allowBluetooth();
        F fragment = openHome(type, home);
        JobSupport.idleUntil("the brush is linked", 30000, () -> JobSupport.texts(fragment.getView()).contains("Connected"));
        return fragment;
    }

    /** The user's brush of this type on the server (tooth setting done); opens its home from MainActivity. */
    <F extends Fragment> F openHome(String type, Class<F> home) {
        job.addDevice(MAC, type, NAME);
        job.server.setDeviceField(MAC, "TeethInfoState", 1);
        main = job.main(1);
        return JobSupport.openDevice(main, NAME, home);
    }

    /** The intent started last, for a result; it must have this action. */
    static Intent startedForResult(Fragment from, String action) {
        Intent intent = shadowOf(from.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    static BrushDeviceStandIn brush() {
        return new BrushDeviceStandIn(NAME, MAC).setInfo("Valdemex", "RMST202010", "1.0", "1.0.0")
                .addMode(1, 3, 120, 31000).addMode(2, 2, 150, 32000).addMode(6, 1, 60, 36000);
    }
}
