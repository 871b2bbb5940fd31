package com.valdemex.nursing.ui.fragment.control;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.ToothInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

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
        if (job.server.deviceJson(MAC) == null) {
            job.addDevice(MAC, type, NAME);
        }
        job.server.setDeviceField(MAC, "TeethInfoState", 1);
        main = job.main(1);
        return JobSupport.openDevice(main, NAME, home);
    }

    /** The brush as the server holds it. */
    JSONObject onServer() {
        try {
            return new JSONObject(job.server.deviceJson(MAC));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent started last, for a result; it must have this action. */
    static Intent startedForResult(Fragment from, String action) {
        Intent intent = shadowOf(from.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** Taps the option with this text in the choice dialog on top (ModelSelectDialog). */
    static void pick(String option) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_model);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (JobSupport.texts(row).contains(option) || option.equals(((TextView) row.findViewById(R.id.tv_model)).getText().toString())) {
                row.performClick();
                JobSupport.idle(100);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** The image resource the tooth information page shows in this view. */
    static int shown(ToothInfoFragment info, int image) {
        return shadowOf(((ImageView) info.getView().findViewById(image)).getDrawable()).getCreatedFromResId();
    }

    static BrushDeviceStandIn brush() {
        return new BrushDeviceStandIn(NAME, MAC).setInfo("Valdemex", "RMST202010", "1.0", "1.0.0")
                .addMode(1, 1, 120, 31000).addMode(2, 1, 120, 32000).addMode(6, 1, 60, 36000);
    }
}
