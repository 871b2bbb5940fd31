/*
 * Runs full brushing sessions against a BrushDeviceStandIn that BrushJob registers. The first test
 * follows the four area prompts at 30 s steps, then stops the brush. It checks the uploaded
 * record, the spoken verdict, the score on the home screen and the RecordDetailActivity that
 * opens. The second test sets start area 2 on the server and checks that a mode change 62 s in
 * resumes in the area given by elapsed time and start area. job.sounds collects the names of
 * sounds played and is cleared before the part being checked.
 */
package com.valdemex.nursing.ui.fragment.control;


import androidx.fragment.app.Fragment;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.ui.activity.RecordDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Brushing in progress on a four-area brush, driven by the brush's status frames. */
@RunWith(RobolectricTestRunner.class)
public class BrushingGuideTest extends BrushJob {

    @Test
    public void statusFramesDriveTheGuideAndTheEndOpensTheScoredRecord() throws Exception {
        // Called before anything schedules timers, so the guide's clock moves with
        // JobSupport.idle.
        JobSupport.timersOnMainLooper();
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        JobSupport.idle(2000);
        // Connection sounds are cleared so that index 0 below is the first sound of the session.
        job.sounds.clear();
        device.startBrushing();
        JobSupport.idle(100);
        // The guide appears as a floating fragment in fl_floating over the brush home.
        Fragment guide = home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_floating);
        assertTrue(guide instanceof BrushingGuideFragment && guide.isVisible());
        // two minutes: 30 s per area from the lower left, each announced after the time of day
        JobSupport.idle(28900);
        // At 28.9 s the session is still in the first area, so the lower area image shows and the
        // second area's prompt has not played yet.
        assertTrue(guide.getView().findViewById(R.id.iv_curr_area_bottom).isShown());
        assertFalse(job.sounds.contains("right_down"));
        // Index 0 is the time-of-day greeting and index 1 is the first area's prompt.
        assertEquals("left_down", job.sounds.get(1));
        assertTrue(Arrays.asList("morning", "noon", "night").contains(job.sounds.get(0)));
        // 2 s more passes the 30 s mark, so the second area's prompt has now played.
        JobSupport.idle(2000);
        assertTrue(job.sounds.contains("right_down"));
        JobSupport.idle(60000);
        // About 91 s in, the fourth area is an upper one.
        assertTrue(guide.getView().findViewById(R.id.iv_curr_area_top).isShown());
        assertEquals(Arrays.asList("left_down", "right_down", "right_top", "left_top"),
                Arrays.asList(job.sounds.stream().filter(s -> s.contains("_down") || s.contains("_top")).toArray()));

        // off after 95 s: the session comes back as a record, uploaded, scored and opened
        JobSupport.idle(4000);
        device.stopBrushing(4);
        // Waits up to 20 s of idled time for the verdict sound; by then the floating guide is
        // expected to be gone.
        JobSupport.idleUntil("the verdict is spoken", 20000, () -> job.sounds.contains("brushing_norml"));
        assertNull(home.getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_floating));
        // The first record the server holds for this MAC carries the 95 s session and the online
        // flag.
        JSONObject stored = new org.json.JSONArray(job.server.recordsJson(MAC)).getJSONObject(0);
        assertEquals(95, stored.getInt("BrushingTime"));
        assertEquals(1, stored.getInt("IsOnline"));
        JobSupport.idleUntil("the score", 5000, () -> JobSupport.texts(home.getView()).contains("Last score: 79 points"));
        RecordDetailActivity detail = JobSupport.next(RecordDetailActivity.class);
        java.util.List<String> texts = JobSupport.texts(detail.getWindow().getDecorView());
        // The detail screen shows 95 s as 1 min35s.
        assertTrue(texts.containsAll(Arrays.asList("1 min35s", "80", "Normal")));
    }

    @Test
    public void aModeChangeOnTheBrushResumesTheGuideInTheAreaTheTimeAndStartAreaGive() {
        JobSupport.timersOnMainLooper();
        job.addDevice(MAC, "RMST202010", NAME);
        // Start area 2 is set on the server before open so that the brush home loads it.
        job.server.setDeviceField(MAC, "BrushingArea", 2);
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        JobSupport.idle(2000);
        device.startBrushing();
        JobSupport.idle(62000);
        job.sounds.clear();
        // 62 s into a session begun at the upper right (2): the third 30 s area from there is the lower left
        device.selectMode(2);
        JobSupport.idle(100);
        // Because sounds were cleared just before, the resumed area's prompt comes first, with no
        // greeting ahead of it.
        assertEquals("left_down", job.sounds.get(0));
        assertTrue(JobSupport.texts(home.getView()).contains("Polish"));
    }
}
