package com.valdemex.nursing.ui.fragment.device;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.ui.activity.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search finds the device, then it is added (another owner's) or bound (the user's own). */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private static final String MAC = "C0:11:22:33:44:03";
    private JobSupport job;
    private BrushDeviceStandIn brush;

    @Before
    public void setUp() throws Exception {
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
        AppState.getInstance().getBondedDevices().clear();
        JobSupport.allowBluetooth();
        // A scanned name is the product type followed by 12 characters.
        brush = new BrushDeviceStandIn("RMST202010C01122334403", MAC).setInfo("Valdemex", "RMST202010", "H1.0", "V1.2")
                .setBattery(77).setSettings(1, 0, 1, 2);
        for (int mode = 1; mode <= 7; mode++) {
            brush.addMode(mode, 9, 99, 12345);
        }
        BrushDeviceStandIn.register(brush);
    }

    @After
    public void tearDown() {
        // The search runs its time out, as it does while the user looks at the list.
        JobSupport.idle(30000);
        job.stop();
    }

    @Test
    public void aDeviceAnotherUserOwnsIsAddedAndListed() {
        String other = job.server.addUser("13800000002", "654321");
        job.server.addDevice(other, MAC, "RMST202010", "Dad's brush");
        View add = found("Dad's brush");
        assertTrue(add.findViewById(R.id.fl_add).isClickable());
        assertFalse(add.findViewById(R.id.fl_bind).isClickable());
        add.findViewById(R.id.fl_add).performClick();
        home("Dad's brush");
    }

    @Test
    public void aNewDeviceIsBoundOverBluetoothAndGetsTheServersModes() throws Exception {
        View add = found("Sonic toothbrush RMST202010");
        assertTrue(add.findViewById(R.id.fl_bind).isClickable());
        assertFalse(add.findViewById(R.id.fl_add).isClickable());
        add.findViewById(R.id.fl_bind).performClick();
        home("Sonic toothbrush RMST202010");

        JSONObject bound = new JSONObject(job.server.deviceJson(MAC));
        assertEquals(job.userId, bound.getString("Owner"));
        assertEquals("V1.2", bound.getString("Version"));
        assertEquals(77, bound.getInt("Battery"));
        // The clock was set to now, in the device's seconds from 2000-01-01 UTC+8 (the stand-in's clock then runs
        // on the looper's clock, which the test's idling moves on by up to minutes).
        assertEquals(System.currentTimeMillis() / 1000 - 946656000, brush.getClock(), 300);
        // Each of the server's modes is on the device (auto shutdown is on: with their own durations).
        JSONArray modes = bound.getJSONArray("deviceModes");
        assertTrue(modes.length() > 0);
        for (int i = 0; i < modes.length(); i++) {
            JSONObject mode = modes.getJSONObject(i);
            assertArrayEquals(new int[]{mode.getInt("Strength"), mode.getInt("Duration"), mode.getInt("Revolution")},
                    brush.getMode(mode.getInt("Mode")));
        }
    }

    /**
     * Opens the search from the home tab; once the scan lists the device under the server's name and
     * picture, taps it; returns the add screen once it knows the binding state.
     */
    private View found(String name) {
        FragmentActivity main = job.main(0);
        main.findViewById(R.id.iv_add_device).performClick();
        FragmentActivity search = JobSupport.next(FragmentActivity.class);
        ListView scanned = JobSupport.hosted(search, SearchDeviceFragment.class).getView().findViewById(R.id.lv_scan_device);
        JobSupport.waitTicking("the scan lists the device", () -> scanned.getAdapter().getCount() == 1);
        DeviceInfo device = (DeviceInfo) scanned.getAdapter().getItem(0);
        assertEquals("images/RMST202010-small.png", device.getViewImg());
        JobSupport.idle(0);
        View row = scanned.getChildAt(0);
        List<String> texts = JobSupport.texts(row);
        assertTrue(texts.toString(), texts.contains(name) && texts.contains(MAC));
        row.performClick();
        FragmentActivity adding = JobSupport.next(FragmentActivity.class);
        View add = JobSupport.hosted(adding, AddDeviceFragment.class).getView();
        // Both buttons take taps until the binding state leaves one of them.
        JobSupport.waitTicking("the binding state", () -> add.findViewById(R.id.fl_add).isClickable()
                != add.findViewById(R.id.fl_bind).isClickable());
        return add;
    }

    /** MainActivity opens again and lists the device. */
    private static void home(String name) {
        JobSupport.waitTicking("MainActivity starts",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FragmentActivity main = JobSupport.next(MainActivity.class);
        GridView grid = main.findViewById(R.id.rv_device);
        JobSupport.waitTicking("the home grid lists the device", () -> grid.getAdapter().getCount() == 1);
        assertTrue(JobSupport.texts(grid).contains(name));
    }
}
