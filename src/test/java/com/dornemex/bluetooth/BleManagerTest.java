/*
 * setUp enables the Robolectric Bluetooth adapter, marks consent and runs SplashActivity.initApp.
 * It then registers a BrushDeviceStandIn with fixed info, battery, one mode and two records, and
 * listens for connect and disconnect broadcasts. The tests work through the BleManager singleton:
 * either scan then connect, or connect then write command frames through the notify registry and
 * collect the replies in a Frames listener. Queued work runs only when idle drains the main
 * looper, so each step is followed by it before asserting. tearDown unregisters the device and the
 * receiver, so the shared singleton starts the next test without them.
 */
package com.dornemex.bluetooth;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.ui.activity.SplashActivity;
import com.valdemex.nursing.util.ByteUtils;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.BrushDeviceStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth layer as the app's start configures it, against a stand-in toothbrush. The plain
 * Application keeps the test to this layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerTest {
    /**
     * Key under which the device is registered, connected and written to, and the value the
     * broadcasts carry.
     */
    private static final String MAC = "A4:C1:38:6B:10:01";

    private BrushDeviceStandIn brush;
    private final List<String> broadcasts = new ArrayList<>();
    /**
     * Stores each broadcast as its action plus the data extra, which the assertions expect to be
     * the device address.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction() + " " + intent.getStringExtra("data"));
        }
    };

    @Before
    public void setUp() {
        // The adapter reports Bluetooth on before anything scans or connects.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The configuration the start applies (SplashActivity.initApp runs once consent is given).
        SessionHelper.setAgreed(true);
        SplashActivity.initApp();
        // The assertions read these values back; the record strings name the addRecord arguments
        // in order as time, mode, seconds of target seconds, pressure and strength.
        brush = new BrushDeviceStandIn("RMST202006", MAC).setRssi(-52)
                .setInfo("Valdemex", "RMST202006", "H1.2", "V2.0.5")
                .setBattery(87)
                .addMode(0, 2, 120, 31000)
                .addRecord(1700000000L, 0, 118, 120, 2, 1)
                .addRecord(1700040000L, 4, 95, 120, 0, 2);
        // Registered in each test and unregistered in tearDown, so every test meets a fresh
        // device.
        BrushDeviceStandIn.register(brush);
        // One receiver under both filters puts both actions in a single list, in arrival order.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter(BleActions.ACTION_DEVICE_CONNECTED));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver,
                new IntentFilter(BleActions.ACTION_DEVICE_DISCONNECTED));
    }

    @After
    public void tearDown() {
        // Pending main-looper work finishes while the receiver is still registered.
        BrushDeviceStandIn.unregister(MAC);
        idle();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    @Test
    public void scanFindsTheStandInAndConnects() {
        final List<SearchResult> found = new ArrayList<>();
        final List<String> course = new ArrayList<>();
        // The listener sits on the shared scanner and is cleared again once the scan ends.
        BleManager.getInstance().getScanner().setScanListener(new SearchResponse() {
            @Override
            public void onSearchStarted() {
                course.add("started");
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                found.add(device);
            }

            @Override
            public void onSearchStopped() {
                course.add("stopped");
            }

            @Override
            public void onSearchCanceled() {
                course.add("canceled");
            }
        });
        BleManager.getInstance().getScanner().scan();
        idle();
        // Exactly one result, so the device is reported once during the scan.
        assertEquals(1, found.size());
        assertEquals(MAC, found.get(0).getAddress());
        assertEquals("RMST202006", found.get(0).getName());
        assertEquals(-52, found.get(0).rssi);
        // The scan lasts the configured 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_000));
        assertEquals("[started, stopped]", course.toString());
        // Clearing it keeps later scans on the shared scanner from writing into this test's lists.
        BleManager.getInstance().getScanner().setScanListener(null);

        // Connects with the device object from the scan result; the list must then hold one
        // connected broadcast and nothing else.
        BleManager.getInstance().getConnectionManager().connect(found.get(0).device);
        idle();
        assertTrue(BleManager.getInstance().getConnectionManager().isConnected(MAC));
        assertEquals("[" + BleActions.ACTION_DEVICE_CONNECTED + " " + MAC + "]", broadcasts.toString());
    }

    @Test
    public void timeSyncIsAcknowledgedAndALostLinkIsReported() {
        Frames frames = connect();
        // 07 02 01 + device seconds (Unix - 946656000) low byte first, as the home screens write it.
        BleManager.getInstance().getNotifyRegistry().write(MAC, new byte[]{7, 0x02, 0x01, 0x00, 0x27, (byte) 0xB9, 0x29});
        idle();
        // One acknowledgement comes back. The clock then holds the last four written bytes read
        // low byte first: 00 27 B9 29 gives 0x29B92700.
        assertEquals("[04020101]", frames.acks.toString());
        assertEquals(0x29B92700L, brush.getClock());

        // After the device powers off and the looper drains, the manager no longer reports the
        // link, and the newest broadcast is the disconnect.
        brush.powerOff();
        idle();
        assertFalse(BleManager.getInstance().getConnectionManager().isConnected(MAC));
        assertEquals(BleActions.ACTION_DEVICE_DISCONNECTED + " " + MAC, broadcasts.get(broadcasts.size() - 1));
    }

    @Test
    public void deviceInfoAndHistoryFramesReachTheListenerAndParse() {
        Frames frames = connect();
        BleManager.getInstance().getNotifyRegistry().write(MAC, new byte[]{3, 0x01, 0x01});
        idle();
        // The device-info command is acknowledged, and its data frame is the first entry of data
        // and hex.
        assertEquals("[04010101]", frames.acks.toString());
        // Read as the home screens read a device-info frame: text between the tags 0101..0105,
        // the clock after 0106 (device seconds), the battery after 0107.
        byte[] info = frames.data.get(0);
        String hex = frames.hex.get(0);
        assertEquals(0x01, info[1]);
        String[] texts = new String[5];
        for (int tag = 1; tag <= 5; tag++) {
            // For tag 1, the text starts four hex digits after "0101" and ends one digit before
            // "0102"; the third text is the device address.
            texts[tag - 1] = ByteUtils.hexToUtf8String(hex.substring(hex.indexOf("010" + tag) + 4, hex.indexOf("010" + (tag + 1)) - 1));
        }
        assertArrayEquals(new String[]{"Valdemex", "RMST202006", MAC, "H1.2", "V2.0.5"}, texts);
        // A hex index halved gives the byte offset, and +2 skips the two tag bytes: "0106" at hex
        // index 40 means the value starts at byte 22.
        assertEquals(brush.getClock(), ByteUtils.readIntLE(info, hex.indexOf("0106") / 2 + 2));
        assertEquals(87, ByteUtils.readUnsignedByte(info, hex.indexOf("0107") / 2 + 2));

        // Only data is cleared, so the count below covers history frames alone while acks keep
        // both entries.
        frames.data.clear();
        BleManager.getInstance().getNotifyRegistry().write(MAC, new byte[]{3, 0x06, 0x01});
        idle();
        assertEquals("[04010101, 04060101]", frames.acks.toString());
        // Thirty data frames arrive even though only two slots in all of them are marked.
        assertEquals(30, frames.data.size());
        // Read as the home screens read history: 8 slots of 19 bytes, kept when marked.
        List<String> records = new ArrayList<>();
        for (byte[] frame : frames.data) {
            assertEquals(0x06, frame[1]);
            // Each frame is split into eight 19-byte slots starting at 0, 19, ... 133.
            for (int offset = 0; offset < 8 * 19; offset += 19) {
                byte[] da = ByteUtils.copyBytes(frame, offset, 19);
                // A slot counts only when the int at offset 15 equals this marker; every other
                // slot is skipped.
                if (ByteUtils.readIntLE(da, 15) == 878082192) {
                    // The int at offset 3 less 28800 must equal the time given to addRecord. Byte
                    // 7 is the mode, the shorts at 8 and 10 the seconds, and bytes 12 and 13
                    // pressure and strength.
                    records.add((ByteUtils.readIntLE(da, 3) - 28800) + " mode " + ByteUtils.readUnsignedByte(da, 7)
                            + " " + ByteUtils.readUnsignedShortLE(da, 8) + "/" + ByteUtils.readUnsignedShortLE(da, 10)
                            + "s pressure " + ByteUtils.readUnsignedByte(da, 12) + " strength " + ByteUtils.readUnsignedByte(da, 13));
                }
            }
        }
        assertEquals("[1700000000 mode 0 118/120s pressure 2 strength 1, 1700040000 mode 4 95/120s pressure 0 strength 2]",
                records.toString());
    }

    /**
     * Builds the device from the address without scanning, and attaches Frames only after the
     * connection has settled.
     */
    private Frames connect() {
        BleManager.getInstance().getConnectionManager().connect(
                com.inuker.bluetooth.library.utils.BluetoothUtils.getRemoteDevice(MAC));
        idle();
        Frames frames = new Frames();
        BleManager.getInstance().getNotifyRegistry().addListener(MAC, frames);
        return frames;
    }

    /**
     * Runs everything queued on the main looper now, without moving the clock, which is why the
     * scan's end needs idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tests read onNotify frames as acknowledgements kept as hex. onReceive2 frames go into
     * data and hex together, so the same index in both lists refers to the same frame.
     */
    private static class Frames implements DataListener {
        final List<String> acks = new ArrayList<>();
        final List<byte[]> data = new ArrayList<>();
        final List<String> hex = new ArrayList<>();

        @Override
        public void onNotify(byte[] bArr, String str) {
            acks.add(str);
        }

        @Override
        public void onReceive2(byte[] bArr, String str) {
            data.add(bArr);
            hex.add(str);
        }
    }
}
