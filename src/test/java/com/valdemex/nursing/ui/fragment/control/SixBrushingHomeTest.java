/*
 * Runs the six-axis brush through its home. On link it checks records, battery and clock. A live
 * session then sends motion frames that drive the floating guide's areas, its timer and its voiced
 * area changes, and ends in the upload, the score and the record detail. The second case checks a
 * firmware offer where the versions differ only in a two-digit part.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The six-axis brush home and its guide. */
@RunWith(RobolectricTestRunner.class)
public class SixBrushingHomeTest extends BrushJob {

    @Test
    public void sameFlowForTheSixAxisBrush() throws Exception {
        JobSupport.timersOnMainLooper();
        long now = System.currentTimeMillis() / 1000;
        // Two records, three days and 60 s old; the 118 s one shows as "1 min 58 s".
        BrushDeviceStandIn brush = new BrushDeviceStandIn(NAME, MAC).setBigEndian(true).setInfo("Valdemex", "RMST202101", "1.0", "1.0.0")
                .addMode(1, 1, 120, 31000).setBattery(47).addRecord(now - 3 * 86400, 1, 110, 120, 0, 1).addRecord(now - 60, 1, 118, 120, 0, 1);
        SixBrushingHomeFragment home = open("RMST202101", SixBrushingHomeFragment.class, brush);
        JobSupport.idleUntil("the records", 10000, () -> JobSupport.texts(home.getView()).contains("1 min 58 s"));
        List<String> texts = JobSupport.texts(home.getView());
        // two sessions on this head: (180 - 2) / 2 days
        assertTrue(texts.contains("89"));
        assertTrue(texts.contains("47%"));
        // Device seconds count from 2000-01-01 UTC+8, as in the four-area test.
        assertTrue(Math.abs(device.getClock() - (System.currentTimeMillis() / 1000 - 946656000L)) < 30);
        assertEquals(2, new JSONArray(job.server.recordsJson(MAC)).length());

        // Cleared so that only the coming session's sounds are checked.
        job.sounds.clear();
        device.startBrushing();
        JobSupport.idle(100);
        Fragment guide = home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_floating);
        // Starting to brush must open the guide in the activity's fl_floating container.
        assertTrue(guide instanceof SixBrushingGuideFragment2 && guide.isVisible());
        // the brush held on the upper left outer face (4) for a while: past 20 samples it shows as brushed
        for (int i = 0; i < 24; i++) {
            // i / 5 steps every five frames, from 0 to 4, so consecutive frames often repeat and
            // depend on the sleep below to be kept.
            device.sendMotion(4, 9, i / 5, 0);
            JobSupport.idle(200);
            // the app drops a frame that repeats one received under 100 ms (real time) before
            Thread.sleep(110);
        }
        assertEquals(View.VISIBLE, guide.getView().findViewById(R.id.iv_top_left_front).getVisibility());
        assertEquals(View.INVISIBLE, guide.getView().findViewById(R.id.iv_bottom_right_front).getVisibility());
        // The idles add up to 100 + 24 × 200 + 90100 = 95000 ms of looper time since brushing
        // started; the timer must read 01:34 at that point.
        JobSupport.idle(94900 - 24 * 200);
        assertTrue(JobSupport.texts(guide.getView()).contains("01:34"));
        // 30 s per area from the lower left, each announced
        assertEquals(Arrays.asList("left_down", "right_down", "right_top", "left_top"),
                Arrays.asList(job.sounds.stream().filter(s -> s.contains("_down") || s.contains("_top")).toArray()));

        device.stopBrushing(30);
        JobSupport.idleUntil("the verdict is spoken", 20000, () -> job.sounds.contains("brushing_norml"));
        // Stopping must remove the guide from fl_floating.
        assertNull(home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_floating));
        // Index 2 is the new session after the two stored ones; its 95 s matches the 95000 ms of
        // idling.
        assertEquals(95, new JSONArray(job.server.recordsJson(MAC)).getJSONObject(2).getInt("BrushingTime"));
        JobSupport.idleUntil("the score", 5000, () -> JobSupport.texts(home.getView()).contains("Last score: 79 points"));
        // The next started activity is the record detail, which must show the same 95 s as "1
        // min35s".
        RecordDetailActivity detail = JobSupport.next(RecordDetailActivity.class);
        assertTrue(JobSupport.texts(detail.getWindow().getDecorView()).contains("1 min35s"));
    }

    @Test
    public void aFirmwareNewerInATwoDigitPartIsOffered() {
        // "1.0.10" is newer than "1.0.9" only when the last parts compare as numbers, 10 against
        // 9; compared as strings, "1.0.9" would sort after "1.0.10".
        job.server.publishFirmware("RMST202101", "1.0.10");
        job.addDevice(MAC, "RMST202101", NAME);
        job.server.setDeviceField(MAC, "Version", "1.0.9");
        open("RMST202101", SixBrushingHomeFragment.class, new BrushDeviceStandIn(NAME, MAC).setBigEndian(true)
                .setInfo("Valdemex", "RMST202101", "1.0", "1.0.9").addMode(1, 1, 120, 31000));
        JobSupport.idleUntil("the upgrade offer", 5000, () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                "A new firmware version 1.0.10 is available (installed: 1.0.9). Upgrade now?"));
    }
}
