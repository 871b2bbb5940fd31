/*
 * Robolectric tests of the children's brush built on CorrectionJob: its linked() and open() open
 * the device home with a BrushDeviceStandIn in reach, and device drives brushing events. Choosing
 * an area in ChildGuideActivity saves it on the server, starting to brush opens ChildrenActivity,
 * and stopping posts a record and shows the score dialog. An early stop pauses instead, and the
 * screen closes after 30 s unless brushing resumes. Without a link, the guide refuses the choice.
 */
package com.valdemex.nursing.ui.fragment.tooth_correction;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.ui.fragment.control.BrushingHomeFragment;
import com.valdemex.nursing.ui.widget.BubbleLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The child guide and the children's brushing screen, driven by the children's brush. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenTest extends CorrectionJob {
    /**
     * Device type passed to open() and linked(), which add the device under CorrectionJob's MAC.
     */
    static final String KIDS = "Hi-RMST202105-121IU000001";

    BrushDeviceStandIn kidsBrush() {
        // The brush reports 80% battery and a single mode.
        return stand("RMST202105").setBattery(80).addMode(1, 3, 120, 31000);
    }

    ChildGuideActivity openGuide(BrushingHomeFragment home) {
        home.getView().findViewById(R.id.fl_bushing_guide).performClick();
        ChildGuideActivity guide = JobSupport.next(ChildGuideActivity.class);
        // Idles 100 ms so the guide is ready for clicks.
        JobSupport.idle(100);
        return guide;
    }

    /**
     * True only when the latest dialog exists, is showing and has a text exactly equal to the
     * given one, since contains compares whole strings.
     */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && JobSupport.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void theAreaChosenInTheGuideStartsTheSessionTheBrushRunsAndItsScoreEndsIt() throws Exception {
        BrushingHomeFragment home = linked(KIDS, BrushingHomeFragment.class, kidsBrush());
        ChildGuideActivity guide = openGuide(home);
        // The top-left tooth is saved on the server as start area 3.
        guide.findViewById(R.id.iv_tooth_left_top).performClick();
        JobSupport.waitTicking("the server holds start area 3", () -> {
            try {
                return serverDevice().getInt("BrushingArea") == 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // The brush starting closes the guide and opens the children's screen.
        device.startBrushing();
        JobSupport.idle(500);
        assertTrue(guide.isFinishing());
        ChildrenActivity kids = JobSupport.next(ChildrenActivity.class);
        // Eight seconds give the greeting and the area prompt time to play.
        JobSupport.idle(8000);
        // the time-of-day greeting, then the start area's prompt
        assertTrue(job.sounds.contains("left_top"));

        device.stopBrushing(4);
        waitForServerRecords(1);
        JSONObject record = serverRecords().getJSONObject(0);
        int used = record.getInt("BrushingTime"), set = record.getInt("SettingTime");
        // Percent of the set time, plus 1 when the remainder is at least 5, capped at 100; for 5 s
        // of 120, 500 / 120 = 4 and 500 % 120 = 20, giving 5.
        int score = Math.min(100, used * 100 / set + (used * 100 % set >= 5 ? 1 : 0));
        JobSupport.waitTicking("the score shows", () -> dialogShows(score + "分"));
        // The score dialog keeps the screen open.
        assertFalse(kids.isFinishing());
    }

    @Test
    public void aSessionStoppedEarlyWithoutARecordPausesAndTheScreenClosesAfter30Seconds() throws Exception {
        BrushingHomeFragment home = linked(KIDS, BrushingHomeFragment.class, kidsBrush());
        device.startBrushing();
        JobSupport.idle(500);
        ChildrenActivity kids = JobSupport.next(ChildrenActivity.class);
        JobSupport.idle(5000);
        BubbleLayout bubbles = kids.bubbleLeftTop;
        // Draws the top-left bubble layout once on a 100×100 off-screen canvas before the pause.
        bubbles.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        device.stopBrushing(0);
        JobSupport.idle(500);
        assertTrue(dialogShows("暂停"));
        assertTrue(job.sounds.contains("brushing_not_enough_30"));
        // Thirty seconds after the pause the screen finishes.
        JobSupport.idle(30000);
        assertTrue(kids.isFinishing());
        // the paused bubbles' thread ends when their view goes
        Thread thread = ReflectionHelpers.getField(bubbles, "thread");
        ((ViewGroup) bubbles.getParent()).removeView(bubbles);
        // Waits at most 2 s for the thread to end.
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void aPauseResumedByBrushingLeavesTheLaterScoreOpen() {
        linked(KIDS, BrushingHomeFragment.class, kidsBrush());
        device.startBrushing();
        JobSupport.idle(500);
        ChildrenActivity kids = JobSupport.next(ChildrenActivity.class);
        JobSupport.idle(5000);
        device.stopBrushing(0);
        // Ten seconds of pause stays below the 30 s after which the screen would close.
        JobSupport.idle(10000);
        device.startBrushing();
        JobSupport.idle(5000);
        device.stopBrushing(4);
        // 5 s of 120 brushed since the pause
        JobSupport.waitTicking("the score shows", () -> dialogShows("5分"));
        Dialog score = ShadowDialog.getLatestDialog();
        // past the paused dialog's 30 s
        JobSupport.idle(20000);
        assertFalse(kids.isFinishing());
        assertTrue(score.isShowing());
    }

    @Test
    public void withoutALinkTheGuideKeepsTheStartArea() {
        // Bluetooth is allowed but no brush is registered, so the device never links.
        JobSupport.allowBluetooth();
        BrushingHomeFragment home = open(KIDS, BrushingHomeFragment.class, null);
        ChildGuideActivity guide = openGuide(home);
        guide.findViewById(R.id.iv_tooth_left_top).performClick();
        assertEquals(guide.getString(R.string.device_not_connected), ShadowToast.getTextOfLatestToast());
        // AppState's device keeps area 0 because nothing was saved.
        assertEquals(0, AppState.getInstance().findDeviceByMac(MAC).getBrushingArea());
    }
}
