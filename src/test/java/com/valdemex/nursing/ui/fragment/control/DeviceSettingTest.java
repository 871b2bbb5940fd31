/*
 * Walks the settings pages reached from the brush home. Renaming and deleting go through dialogs
 * and are checked on the server, the home title and the main screen. A published firmware newer
 * than the device's is offered on open and carried to the upgrade page as an argument. Guide and
 * more settings are toggled one by one, each save awaited on the server before the next, so the
 * final check of the whole row is meaningful; the tooth page is opened last.
 */
package com.valdemex.nursing.ui.fragment.control;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.ui.activity.MainActivity;
import com.valdemex.nursing.ui.fragment.control.tooth_setting.ToothInfoFragment;
import com.valdemex.nursing.ui.fragment.device.UpgradeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device settings, the guide settings and more settings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest extends BrushJob {

    /**
     * Taps a home tile and returns the activity it starts; callers then take the hosted fragment
     * from it.
     */
    private FragmentActivity page(BrushingHomeFragment home, int tile) {
        JobSupport.click(home.getView().findViewById(tile));
        return JobSupport.next(FragmentActivity.class);
    }

    @Test
    public void renameThenDeleteTheBrush() {
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        DeviceSettingFragment settings = JobSupport.hosted(page(home, R.id.tv_right), DeviceSettingFragment.class);
        // The settings page lists the brush's MAC.
        assertTrue(JobSupport.texts(settings.getView()).contains(MAC));

        JobSupport.click(settings.getView().findViewById(R.id.device_setting_rl_name));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("Kids brush");
        JobSupport.click(input.findViewById(R.id.tv_confirm));
        // The server is polled first; the page and the home title are checked once its value is
        // there.
        JobSupport.idleUntil("the new name", 5000, () -> "Kids brush".equals(onServer().optString("DeviceName")));
        // the server stores the name before its reply reaches the app
        JobSupport.idleUntil("the page shows the new name", 5000, () -> JobSupport.texts(settings.getView()).contains("Kids brush"));
        // The home shows the same name, so its title changes without reopening.
        assertEquals("Kids brush", ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString());

        JobSupport.click(settings.getView().findViewById(R.id.rl_delete_device));
        JobSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // A null Owner on the server marks the brush as removed from the account.
        JobSupport.idleUntil("the device deleted on the server", 5000, () -> onServer().isNull("Owner"));
        // Deleting ends with a new activity being started, and the test waits for it before
        // reading the brush.
        JobSupport.idleUntil("the main screen again", 5000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // After the delete, the brush must be advertising again.
        assertTrue(device.isAdvertising());
        FragmentActivity again = JobSupport.next(MainActivity.class);
        GridView grid = JobSupport.home(again).getView().findViewById(R.id.rv_device);
        // The adapter can be null until the list loads, hence the null check before the count.
        JobSupport.idleUntil("an empty device list", 5000, () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 0);
    }

    @Test
    public void aNewerFirmwareIsOfferedOnTheHomeAndFromTheSettings() {
        // The server holds 2.0.0 for this model while the device row says 1.0.0, so opening the
        // home must raise the offer.
        job.server.publishFirmware("RMST202010", "2.0.0");
        job.addDevice(MAC, "RMST202010", NAME);
        job.server.setDeviceField(MAC, "Version", "1.0.0");
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        JobSupport.idleUntil("the upgrade offer", 5000, () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(JobSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(
                "A new firmware version 2.0.0 is available (installed: 1.0.0). Upgrade now?"));
        // Dismissed so the settings page can be reached as the second way to the upgrade.
        ShadowDialog.getLatestDialog().dismiss();
        DeviceSettingFragment settings = JobSupport.hosted(page(home, R.id.tv_right), DeviceSettingFragment.class);
        JobSupport.click(settings.getView().findViewById(R.id.rl_firmware_version));
        FragmentActivity upgrade = JobSupport.next(FragmentActivity.class);
        UpgradeFragment fragment = JobSupport.hosted(upgrade, UpgradeFragment.class);
        // The upgrade page receives the firmware as a Parcelable argument under "firmware".
        FirmwareBean firmware = fragment.getArguments().getParcelable("firmware");
        assertEquals("2.0.0", firmware.getVersion());
    }

    @Test
    public void guideAndMoreSettingsGoToTheBrushAndTheServer() {
        BrushingHomeFragment home = open("RMST202010", BrushingHomeFragment.class, brush());
        JobSupport.idle(1000);
        BrushingGuideFragment guide = JobSupport.hosted(page(home, R.id.fl_bushing_guide), BrushingGuideFragment.class);
        JobSupport.click(guide.getView().findViewById(R.id.fl_brush_area));
        // Option 2 of the direction list must be saved as BrushingArea 2.
        pick(AppState.getInstance().getDirectionOptions().get(2));
        // one at a time: each save sends the whole settings row
        JobSupport.idleUntil("the area on the server", 5000, () -> onServer().optInt("BrushingArea") == 2);
        JobSupport.click(guide.getView().findViewById(R.id.fl_brush_sound));
        // Turning the sound off must save isVoiceGuidance 0 while leaving the area at 2.
        JobSupport.idleUntil("the guide settings on the server", 5000,
                () -> onServer().optInt("BrushingArea") == 2 && onServer().optInt("isVoiceGuidance") == 0);
        assertTrue(JobSupport.texts(guide.getView()).contains(AppState.getInstance().getDirectionOptions().get(2)));

        MoreSettingFragment more = JobSupport.hosted(page(home, R.id.fl_more_setting), MoreSettingFragment.class);
        // boxes, fields and values are parallel: the box tapped, its server field and the value
        // expected after one tap, 3 for splash protection and 1 for the others.
        int[] boxes = {R.id.cb_prevent_splashing, R.id.cb_auto_shutdown, R.id.cb_area_alert, R.id.cb_voice_guide};
        String[] fields = {"isPreventSplashing", "isAutomaticShutdown", "isPartitionReminder", "isVoiceGuidance"};
        int[] values = {3, 1, 1, 1};
        for (int i = 0; i < boxes.length; i++) {
            // Before the voice box, the server's area is reset to 0, so the final BrushingArea 2
            // check passes only if that request wrote the app's area again.
            if (boxes[i] == R.id.cb_voice_guide) {
                // saved by more settings' own request, which sends the area the app holds too
                job.server.setDeviceField(MAC, "BrushingArea", 0);
            }
            // one at a time: each save sends the whole settings row
            JobSupport.click(more.getView().findViewById(boxes[i]));
            // A copy of i, because the lambda can capture only an effectively final variable.
            int k = i;
            JobSupport.idleUntil(fields[i] + " on the server", 5000, () -> onServer().optInt(fields[k]) == values[k]);
        }
        // auto-off, splash-proof seconds, area reminder as the brush holds them
        assertArrayEquals(new int[]{1, 3, 1}, java.util.Arrays.copyOf(device.getSettings(), 3));
        // Since each save was awaited in turn, all five values must hold together at the end.
        JobSupport.idleUntil("more settings on the server", 5000, () -> onServer().optInt("isAutomaticShutdown") == 1
                && onServer().optInt("isPreventSplashing") == 3 && onServer().optInt("isPartitionReminder") == 1
                && onServer().optInt("isVoiceGuidance") == 1 && onServer().optInt("BrushingArea") == 2);

        // tooth information on a brush whose teeth were never set: shade level 0 selected
        JobSupport.click(more.getView().findViewById(R.id.fl_tooth_info));
        ToothInfoFragment info = JobSupport.hosted(JobSupport.next(FragmentActivity.class), ToothInfoFragment.class);
        // fl_container becoming shown is the sign that the stored answers have loaded.
        JobSupport.idleUntil("the stored answers", 5000, () -> info.getView().findViewById(R.id.fl_container).isShown());
        // The image on iv_tooth_color0 must be bai_press.
        assertEquals(R.mipmap.bai_press, shown(info, R.id.iv_tooth_color0));
    }
}
