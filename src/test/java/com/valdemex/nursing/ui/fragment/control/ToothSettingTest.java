/*
 * Drives the first-run tooth setting of a brush whose setup is not done yet, then checks that the
 * tooth info page reads those answers back. Opening the device home starts a settings screen on
 * its own. Its pager holds one page per step, and the test taps answers on each page and
 * completes. It then checks the teeth JSON and the state flag on the fake server. Once the brush
 * reports "Connected", it goes through more settings to the tooth info page, checks which swatches
 * are drawn as chosen, saves a lighter shade and checks the server again. The device, names and
 * server helpers come from the inherited test base.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.BrushingSettingFragment;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.ToothInfoFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run tooth setting (steps 2 to 4) and the tooth info page. */
@RunWith(RobolectricTestRunner.class)
public class ToothSettingTest extends BrushJob {

    /**
     * One long flow: the second half needs the server data and the connection that the first half
     * produces.
     */
    @Test
    public void theFirstRunSettingIsSavedAndTheToothInfoPageReadsItBack() throws Exception {
        // a brush not set up yet: its home opens the tooth setting at once
        job.addDevice(MAC, "RMST202010", NAME);
        device = brush();
        standin.BrushDeviceStandIn.register(device);
        JobSupport.allowBluetooth();
        // The main screen is started only after the device is registered and Bluetooth is allowed.
        main = job.main(1);
        BrushingHomeFragment home = JobSupport.openDevice(main, NAME, BrushingHomeFragment.class);
        // No tap is needed: with no tooth setting saved, the device home starts this screen
        // itself.
        FragmentActivity setup = JobSupport.next(FragmentActivity.class);
        BrushingSettingFragment steps = JobSupport.hosted(setup, BrushingSettingFragment.class);
        // step 2: two tooth types instead of "normal"; step 3: tea and coffee; step 4: shade 3
        ViewPager pager = steps.getView().findViewById(R.id.guide_fragment);
        // Pager index 0 is step 2, so each step(pager, i) call finds the page class numbered i +
        // 2.
        JobSupport.click(step(pager, 0).findViewById(R.id.iv_tooth_2));
        JobSupport.click(step(pager, 0).findViewById(R.id.iv_tooth_3));
        // tv_right moves the pager on; the next step() call fails if the pager is not then on
        // index 1.
        JobSupport.click(step(pager, 0).findViewById(R.id.tv_right));
        JobSupport.click(step(pager, 1).findViewById(R.id.v_hecha));
        JobSupport.click(step(pager, 1).findViewById(R.id.v_kafei));
        JobSupport.click(step(pager, 1).findViewById(R.id.tv_right));
        // Choosing shade 3 must leave the other swatches, such as swatch 0 checked next, in their
        // plain drawable.
        JobSupport.click(step(pager, 2).findViewById(R.id.iv_tooth_color3));
        // the white swatch, no longer chosen, stays white
        assertEquals(R.mipmap.bai, shadowOf(((ImageView) step(pager, 2).findViewById(R.id.iv_tooth_color0)).getDrawable()).getCreatedFromResId());
        // Completing sends the answers; the setup activity closes only after that, which the next
        // wait relies on.
        JobSupport.click(step(pager, 2).findViewById(R.id.tv_completed));
        // Fails if the setup activity has not started finishing within 5000 ms.
        JobSupport.idleUntil("the setting is saved", 5000, setup::isFinishing);
        // An exact string compare, so key order and the quoted numbers must match what the app
        // sends for tooth types 2 and 3, tea and coffee, and shade 3.
        assertEquals("{\"TeethConditionNum\":\"12\",\"PersonalLikeNum\":\"24\",\"TeethWhiteningNum\":\"3\"}", job.server.teethJson(MAC));
        // TeethInfoState 1 is the flag that, seeded in the upgrade test's setup, lets the device
        // home open without this setting screen.
        assertEquals(1, onServer().optInt("TeethInfoState"));

        // The more-settings entry is used only after the home shows "Connected"; this wait allows
        // up to 30000 ms.
        JobSupport.idleUntil("the brush is linked", 30000, () -> JobSupport.texts(home.getView()).contains("Connected"));
        JobSupport.click(home.getView().findViewById(R.id.fl_more_setting));
        MoreSettingFragment more = JobSupport.hosted(JobSupport.next(FragmentActivity.class), MoreSettingFragment.class);
        JobSupport.click(more.getView().findViewById(R.id.fl_tooth_info));
        FragmentActivity infoPage = JobSupport.next(FragmentActivity.class);
        ToothInfoFragment info = JobSupport.hosted(infoPage, ToothInfoFragment.class);
        // fl_container shows only once the stored answers are loaded, so the drawable checks below
        // do not race the load.
        JobSupport.idleUntil("the stored answers", 5000, () -> info.getView().findViewById(R.id.fl_container).isShown());
        // A chosen tooth type and shade show their "_press" drawables, while an unchosen swatch
        // keeps its plain one.
        assertEquals(R.mipmap.yanziya_press, shown(info, R.id.iv_tooth_2));
        assertEquals(R.mipmap.huang_press4, shown(info, R.id.iv_tooth_color3));
        assertEquals(R.mipmap.bai, shown(info, R.id.iv_tooth_color0));
        // The loaded answers also set entry 4 of the brushing habits kept in AppState.
        assertTrue(AppState.getInstance().getBrushingHabits()[4].isChecked());
        // a lighter shade, saved again
        JobSupport.click(info.getView().findViewById(R.id.iv_tooth_color1));
        JobSupport.click(info.getView().findViewById(R.id.tv_completed));
        JobSupport.idleUntil("the change is saved", 5000, infoPage::isFinishing);
        assertEquals("1", new JSONObject(job.server.teethJson(MAC)).getString("TeethWhiteningNum"));
    }

    /** The page the pager shows, which must be the given step. */
    private static View step(ViewPager pager, int index) {
        // Waits 500 ms so that a page switch from the previous tap has settled before the pager is
        // read.
        JobSupport.idle(500);
        // Checking the current item first means a tap that did not advance the pager fails here,
        // not later on a missing view.
        assertEquals(index, pager.getCurrentItem());
        // Pages next to the current one are children too, so the page is picked by its class name,
        // not by child position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getClass().getSimpleName().equals("BrushingSettingStep" + (index + 2))) {
                return page;
            }
        }
        // Reached when no attached page has the class for this step, for example index 1 with no
        // BrushingSettingStep3.
        throw new AssertionError("no step " + (index + 2));
    }
}
