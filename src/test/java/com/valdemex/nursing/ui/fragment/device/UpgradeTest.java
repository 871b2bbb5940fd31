package com.valdemex.nursing.ui.fragment.device;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valdemex.nursing.JobSupport;
import com.valdemex.nursing.R;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.service.DFUService;
import com.valdemex.nursing.ui.fragment.control.BrushingHomeFragment;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipFile;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Firmware upgrade from the version check to the version the server stores. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private static final String MAC = "C0:11:22:33:44:01";
    private JobSupport job;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh JobSupport, which tearDown stops.
        job = JobSupport.start();
        job.signIn("13800000001", "123456");
        job.addDevice(MAC, "RMST202010", "Bath brush");
        // V1.2 is the current version that the offer and the upgrade screen compare with V2.0.
        job.server.setDeviceField(MAC, "Version", "V1.2");
        // Tooth setting done: the device home opens straight away.
        job.server.setDeviceField(MAC, "TeethInfoState", 1);
        // A newer version for this type; the device home asks the server about it once connected.
        job.server.publishFirmware("RMST202010", "V2.0");
        BrushDeviceStandIn.register(new BrushDeviceStandIn("RMST202010C01122334401", MAC).setBattery(80));
        JobSupport.allowBluetooth();
    }

    @After
    public void tearDown() {
        job.stop();
    }

    @Test
    public void aNewerVersionIsDownloadedHandedToDfuAndOnCompletionStored() throws Exception {
        FragmentActivity main = job.main(1);
        JobSupport.openDevice(main, "Bath brush", BrushingHomeFragment.class);
        // Connected, the device home asks the server and offers the newer version.
        JobSupport.waitTicking("the upgrade offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // The wait above already proved this cast holds.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The format arguments put the new version first and the current one second, so the exact
        // message compare depends on that order.
        assertEquals(main.getString(R.string.firmware_version_upgrade_alert, "V2.0", "V1.2"), 
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the button tap run, so the upgrade screen's start is queued
        // before next() takes it.
        JobSupport.idle(0);

        FragmentActivity screen = JobSupport.next(FragmentActivity.class);
        View upgrade = JobSupport.hosted(screen, UpgradeFragment.class).getView();
        List<String> texts = JobSupport.texts(upgrade);
        // The upgrade screen shows both the current and the offered version.
        assertTrue(texts.toString(), texts.contains("V1.2") && texts.contains("V2.0"));
        upgrade.findViewById(R.id.firmware_btn_upgrade).performClick();
        // peekNextStartedService leaves the intent queued, so getNextStartedService below still
        // returns it.
        JobSupport.waitTicking("the DFU service starts",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The upgrade goes through the app's DFUService subclass, addressed to this device's MAC.
        assertEquals(DFUService.class.getName(), dfu.getComponent().getClassName());
        assertEquals(MAC, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The package the server names for V2.0.
        try (ZipFile zip = new ZipFile(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH))) {
            // The zip path comes from the intent. The entry named after the product type must
            // begin with the type and "V2.0", which shows that the package downloaded is the one
            // the server names for that version.
            assertTrue(new String(readAll(zip.getInputStream(zip.getEntry("RMST202010.dat"))), "UTF-8").startsWith("RMST202010 V2.0 "));
        }

        // The transfer needs a real device: here the service reports completion as it would.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, MAC));
        // The screen updates from the completion broadcast above, so the wait polls the
        // current-version text, not a callback.
        TextView current = upgrade.findViewById(R.id.firmware_tv_current_version);
        JobSupport.waitTicking("the new version shown", () -> "V2.0".contentEquals(current.getText()));
        // The completion is passed on to the server, and the local device row is updated too.
        assertEquals("V2.0", new JSONObject(job.server.deviceJson(MAC)).getString("Version"));
        // Takes the first stored device row; with one device added in setUp, that is this brush.
        DeviceInfo stored = SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class).get(0);
        assertEquals("V2.0", stored.getVersion());
    }

    /**
     * Reads the whole stream in 8192-byte chunks into memory; the loop ends when read returns -1
     * at the end of the stream.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
