package com.valdemex.nursing.ui.fragment.control;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;

import org.junit.After;
import org.junit.Before;

import standin.BrushDeviceStandIn;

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

    /** The brush of this type (tooth setting done) in reach with Bluetooth allowed; opens its home. */
    <F extends Fragment> F open(String type, Class<F> home, BrushDeviceStandIn brush) {
        job.addDevice(MAC, type, NAME);
        job.server.setDeviceField(MAC, "TeethInfoState", 1);
        device = brush;
        BrushDeviceStandIn.register(brush);
        JobSupport.allowBluetooth();
        main = job.main(1);
        F fragment = JobSupport.openDevice(main, NAME, home);
        JobSupport.waitUntil("the brush is linked", () -> JobSupport.texts(fragment.getView()).contains("Connected"));
        return fragment;
    }

    static BrushDeviceStandIn brush() {
        return new BrushDeviceStandIn(NAME, MAC).setInfo("Valdemex", "RMST202010", "1.0", "1.0.0")
                .addMode(1, 3, 120, 31000).addMode(2, 2, 150, 32000).addMode(6, 1, 60, 36000);
    }
}
