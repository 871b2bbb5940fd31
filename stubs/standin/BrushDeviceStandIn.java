// Stands in for the maker's Bluetooth LE toothbrush / water irrigator (no hardware here): a device
// that answers the protocol the app speaks from the state it holds. The BluetoothKit replacement
// (com.inuker.bluetooth.library.BluetoothClient) scans, connects to and writes to the devices put in
// place with register().
//
// GATT: service FFB0; the app writes frames to FFB1 and the device answers each with a 4-byte
// acknowledgement notified on FFB1, [04][command][01][01 done | 00 refused], after any data frames it
// notifies on FFB2. Frames are [length][command][01][parameters...]. Times: the device clock counts
// seconds from 2000-01-01 00:00 UTC+8 (Unix seconds - 946656000); history records are stamped in
// UTC+8 seconds from 1970 (Unix seconds + 28800). Four-area brushes and irrigators send these
// 4-byte fields low byte first, six-axis brushes high byte first (setBigEndian).
package standin;

import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BrushDeviceStandIn {
    public static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");

    private static final long CLOCK_EPOCH = 946656000L;
    private static final long RECORD_OFFSET = 28800L;
    private static final int RECORD_MARK = 0x34567890;
    private static final int RECORD_SIZE = 19;
    private static final int RECORDS_PER_FRAME = 8;

    private static final Map<String, BrushDeviceStandIn> REGISTERED = new LinkedHashMap<>();

    /**
     * The connected phone's side of the link.
     */
    public interface Link {
        void onNotify(UUID service, UUID character, byte[] value);

        void onLinkLost();
    }

    private final String name;
    private final String mac;
    private int rssi = -60;
    private String vendor = "";
    private String model = "";
    private String hardwareVersion = "";
    private String firmwareVersion = "";
    private int battery = 100;
    private boolean bigEndian;
    private int historyFrames = 30;
    private long clockSetTo;
    private long clockSetAt = SystemClock.elapsedRealtime();
    private long headResetTime;
    /** mode -> {strength, duration, revolution} */
    private final Map<Integer, int[]> modes = new LinkedHashMap<>();
    private int currentMode;
    private int autoShutdown;
    private int splash;
    private int zoneReminder;
    private int pressureLevel;
    private final List<long[]> records = new ArrayList<>();
    private boolean powered = true;
    private Link link;
    private long brushingSince = -1;
    private int handedOver;

    public BrushDeviceStandIn(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public static void register(BrushDeviceStandIn device) {
        REGISTERED.put(device.mac, device);
    }

    /**
     * The device leaves: a phone linked to it loses the link.
     */
    public static void unregister(String mac) {
        BrushDeviceStandIn device = REGISTERED.remove(mac);
        if (device != null) {
            device.powerOff();
        }
    }

    public static BrushDeviceStandIn find(String mac) {
        return REGISTERED.get(mac);
    }

    public static List<BrushDeviceStandIn> registered() {
        return new ArrayList<>(REGISTERED.values());
    }

    public BrushDeviceStandIn setInfo(String vendor, String model, String hardwareVersion, String firmwareVersion) {
        this.vendor = vendor;
        this.model = model;
        this.hardwareVersion = hardwareVersion;
        this.firmwareVersion = firmwareVersion;
        return this;
    }

    public BrushDeviceStandIn setRssi(int rssi) {
        this.rssi = rssi;
        return this;
    }

    public BrushDeviceStandIn setBigEndian(boolean bigEndian) {
        this.bigEndian = bigEndian;
        return this;
    }

    /**
     * How many history frames of 8 records a history read sends (the size of the record memory).
     */
    public BrushDeviceStandIn setHistoryFrames(int historyFrames) {
        this.historyFrames = historyFrames;
        return this;
    }

    public BrushDeviceStandIn setSettings(int autoShutdown, int splash, int zoneReminder, int pressureLevel) {
        this.autoShutdown = autoShutdown;
        this.splash = splash;
        this.zoneReminder = zoneReminder;
        this.pressureLevel = pressureLevel;
        return this;
    }

    /**
     * A mode the device offers; the first one added is the current mode.
     */
    public BrushDeviceStandIn addMode(int mode, int strength, int duration, int revolution) {
        if (modes.isEmpty()) {
            currentMode = mode;
        }
        modes.put(mode, new int[]{strength, duration, revolution});
        return this;
    }

    /**
     * A finished session in the record memory, completed at the given Unix time.
     */
    public BrushDeviceStandIn addRecord(long completionSeconds, int mode, int brushSeconds, int setSeconds,
                                        int overPressure, int strength) {
        records.add(new long[]{completionSeconds, mode, brushSeconds, setSeconds, overPressure, strength});
        return this;
    }

    /**
     * 0..100 per cent, 240 charging, 241 full; a linked phone is told at once.
     */
    public BrushDeviceStandIn setBattery(int battery) {
        this.battery = battery;
        if (link != null) {
            link.onNotify(SERVICE, NOTIFY, new byte[]{5, 0x01, 0x01, 0x07, (byte) battery});
        }
        return this;
    }

    /**
     * The user switches the brush on: it reports on, in its current mode, with no time used.
     */
    public BrushDeviceStandIn startBrushing() {
        brushingSince = SystemClock.elapsedRealtime();
        notifyData(stateFrame(0x04));
        return this;
    }

    /**
     * The user switches the brush off: it reports off with the seconds used, keeps the session in
     * its record memory and pushes its newest records not yet handed over in the given number of
     * history frames.
     */
    public BrushDeviceStandIn stopBrushing(int pushedFrames) {
        int used = usedSeconds();
        brushingSince = -1;
        int[] settings = modes.containsKey(currentMode) ? modes.get(currentMode) : new int[3];
        records.add(new long[]{getClock() + CLOCK_EPOCH, currentMode, used, settings[1], 0, settings[0]});
        byte[] off = stateFrame(0x04);
        off[9] = (byte) used;
        off[10] = (byte) (used >> 8);
        notifyData(off);
        List<long[]> pushed = records.subList(handedOver, records.size());
        handedOver = records.size();
        List<long[]> newest = pushed.subList(Math.max(0, pushed.size() - pushedFrames * RECORDS_PER_FRAME),
                pushed.size());
        for (int i = 0; i < pushedFrames; i++) {
            notifyData(historyFrame(i, newest));
        }
        return this;
    }

    /**
     * The user picks a mode with the brush's own button: it reports the mode (and, while brushing,
     * the seconds used so far).
     */
    public BrushDeviceStandIn selectMode(int mode) {
        currentMode = mode;
        notifyData(stateFrame(0x03));
        return this;
    }

    /**
     * A six-axis brush in use reports where it is: a 33-byte motion frame [21][88][01][00][main
     * face][deputy face][00][main seconds 2][deputy seconds 2][00 00][seconds used 2], the rest zero
     * (level, so roll, pitch and yaw 0); 2-byte fields high byte first.
     */
    public BrushDeviceStandIn sendMotion(int mainFace, int deputyFace, int mainSeconds, int deputySeconds) {
        int used = brushingSince < 0 ? 0 : usedSeconds();
        byte[] frame = new byte[33];
        frame[0] = 33;
        frame[1] = (byte) 0x88;
        frame[2] = 0x01;
        frame[4] = (byte) mainFace;
        frame[5] = (byte) deputyFace;
        frame[7] = (byte) (mainSeconds >> 8);
        frame[8] = (byte) mainSeconds;
        frame[9] = (byte) (deputySeconds >> 8);
        frame[10] = (byte) deputySeconds;
        frame[13] = (byte) (used >> 8);
        frame[14] = (byte) used;
        notifyData(frame);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * The device clock now, in its own seconds.
     */
    public long getClock() {
        return clockSetTo + (SystemClock.elapsedRealtime() - clockSetAt) / 1000;
    }

    public long getHeadResetTime() {
        return headResetTime;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * {strength, duration, revolution} of a mode, or null when the device does not offer it.
     */
    public int[] getMode(int mode) {
        int[] settings = modes.get(mode);
        return settings != null ? settings.clone() : null;
    }

    public int[] getSettings() {
        return new int[]{autoShutdown, splash, zoneReminder, pressureLevel};
    }

    public boolean isAdvertising() {
        return powered && link == null;
    }

    /**
     * Advertising data: flags (LE general discoverable, no classic) and the complete name.
     */
    public byte[] scanRecord() {
        byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        return out.toByteArray();
    }

    public Map<UUID, List<UUID>> getServices() {
        Map<UUID, List<UUID>> services = new LinkedHashMap<>();
        services.put(SERVICE, Arrays.asList(WRITE, NOTIFY));
        return services;
    }

    /**
     * A phone connects; the device takes one link at a time and only while switched on.
     */
    public boolean connect(Link link) {
        if (!powered || this.link != null) {
            return false;
        }
        this.link = link;
        return true;
    }

    /**
     * The phone hangs up.
     */
    public void disconnect() {
        link = null;
    }

    public void powerOn() {
        powered = true;
    }

    public void powerOff() {
        powered = false;
        Link lost = link;
        link = null;
        if (lost != null) {
            lost.onLinkLost();
        }
    }

    /**
     * A frame the phone wrote to a characteristic.
     */
    public void receive(UUID service, UUID character, byte[] frame) {
        if (link == null || !SERVICE.equals(service) || !WRITE.equals(character) || frame.length < 3) {
            return;
        }
        int command = frame[1] & 0xff;
        boolean valid = (frame[0] & 0xff) == frame.length && frame[2] == 0x01;
        boolean done = valid && answer(command, frame);
        if (link != null) {
            link.onNotify(SERVICE, WRITE, new byte[]{4, (byte) command, 0x01, (byte) (done ? 1 : 0)});
        }
    }

    private boolean answer(int command, byte[] frame) {
        switch (command) {
            case 0x01:
                // read device info
                notifyData(infoFrame());
                return true;
            case 0x02:
                // set the clock
                if (frame.length < 7) {
                    return false;
                }
                clockSetTo = readIntLE(frame, 3);
                clockSetAt = SystemClock.elapsedRealtime();
                return true;
            case 0x03:
                // set a mode's strength, duration and revolution and make it current
                int[] settings = frame.length >= 9 ? modes.get(frame[3] & 0xff) : null;
                if (settings == null) {
                    return false;
                }
                currentMode = frame[3] & 0xff;
                settings[0] = frame[4] & 0xff;
                settings[1] = (frame[5] & 0xff) | (frame[6] & 0xff) << 8;
                settings[2] = (frame[7] & 0xff) | (frame[8] & 0xff) << 8;
                notifyData(stateFrame(0x03));
                return true;
            case 0x04:
            case 0x13:
                // query the current mode and on/off state
                notifyData(stateFrame(command));
                return true;
            case 0x06:
            case 0x07:
                // read the record memory: only the records no read or push has handed over yet
                List<long[]> unread = records.subList(handedOver, records.size());
                List<long[]> kept = unread.size() > historyFrames * RECORDS_PER_FRAME
                        ? unread.subList(unread.size() - historyFrames * RECORDS_PER_FRAME, unread.size()) : unread;
                handedOver = records.size();
                for (int i = 0; i < historyFrames; i++) {
                    notifyData(historyFrame(i, kept));
                }
                return true;
            case 0x09:
                // splash-proof seconds, said back
                if (frame.length < 4) {
                    return false;
                }
                splash = frame[3] & 0xff;
                notifyData(new byte[]{4, 0x09, 0x01, frame[3]});
                return true;
            case 0x0A:
                // brush head changed: remember when, and say it back
                if (frame.length < 7) {
                    return false;
                }
                headResetTime = readIntLE(frame, 3);
                notifyData(new byte[]{7, 0x0A, 0x01, frame[3], frame[4], frame[5], frame[6]});
                return true;
            case 0x0B:
                // sessions since the brush head was changed, at byte 7
                notifyData(new byte[]{8, 0x0B, 0x01, 0, 0, 0, 0, (byte) Math.min(255, sessionsSinceHeadReset())});
                return true;
            case 0x10:
                autoShutdown = frame.length >= 4 ? frame[3] & 0xff : autoShutdown;
                return frame.length >= 4;
            case 0x11:
                zoneReminder = frame.length >= 4 ? frame[3] & 0xff : zoneReminder;
                return frame.length >= 4;
            case 0x12:
                // read the settings
                notifyData(new byte[]{7, 0x12, 0x01, (byte) autoShutdown, (byte) splash, (byte) zoneReminder,
                        (byte) pressureLevel});
                return true;
            default:
                return false;
        }
    }

    private void notifyData(byte[] frame) {
        if (link != null) {
            link.onNotify(SERVICE, NOTIFY, frame);
        }
    }

    /**
     * [len][01] then tagged fields: 01 vendor, 01 02 model, 01 03 MAC, 01 04 hardware and 01 05
     * firmware version, each text ending with 00; 01 06 clock (4 bytes); 01 07 battery (1 byte).
     */
    private byte[] infoFrame() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        out.write(0x01);
        String[] texts = {vendor, model, mac, hardwareVersion, firmwareVersion};
        for (int i = 0; i < texts.length; i++) {
            if (i > 0) {
                out.write(0x01);
            }
            out.write(i + 1);
            byte[] text = texts[i].getBytes(Charset.forName("UTF-8"));
            out.write(text, 0, text.length);
            out.write(0);
        }
        out.write(0x01);
        out.write(0x06);
        byte[] clock = intBytes((int) getClock());
        out.write(clock, 0, 4);
        out.write(0x01);
        out.write(0x07);
        out.write(battery);
        byte[] frame = out.toByteArray();
        frame[0] = (byte) frame.length;
        return frame;
    }

    /**
     * [len][command][on/off][mode][strength][duration 2][revolution 2][seconds used 2]; idle
     * between sessions (off, no time used).
     */
    private byte[] stateFrame(int command) {
        int[] settings = modes.containsKey(currentMode) ? modes.get(currentMode) : new int[3];
        int used = brushingSince < 0 ? 0 : usedSeconds();
        return new byte[]{11, (byte) command, (byte) (brushingSince < 0 ? 0 : 1), (byte) currentMode,
                (byte) settings[0], (byte) settings[1], (byte) (settings[1] >> 8), (byte) settings[2],
                (byte) (settings[2] >> 8), (byte) used, (byte) (used >> 8)};
    }

    private int usedSeconds() {
        return (int) ((SystemClock.elapsedRealtime() - brushingSince) / 1000);
    }

    /**
     * Eight record slots of 19 bytes, each [13][06][01][time 4][mode][used 2][set 2][over-pressure]
     * [strength][00][mark 4]; a slot without a record carries only its header.
     */
    private byte[] historyFrame(int index, List<long[]> kept) {
        byte[] frame = new byte[RECORD_SIZE * RECORDS_PER_FRAME];
        for (int slot = 0; slot < RECORDS_PER_FRAME; slot++) {
            int at = slot * RECORD_SIZE;
            frame[at] = RECORD_SIZE;
            frame[at + 1] = 0x06;
            frame[at + 2] = 0x01;
            int n = index * RECORDS_PER_FRAME + slot;
            if (n >= kept.size()) {
                continue;
            }
            long[] record = kept.get(n);
            System.arraycopy(intBytes((int) (record[0] + RECORD_OFFSET)), 0, frame, at + 3, 4);
            frame[at + 7] = (byte) record[1];
            frame[at + 8] = (byte) record[2];
            frame[at + 9] = (byte) (record[2] >> 8);
            frame[at + 10] = (byte) record[3];
            frame[at + 11] = (byte) (record[3] >> 8);
            frame[at + 12] = (byte) record[4];
            frame[at + 13] = (byte) record[5];
            System.arraycopy(intBytes(RECORD_MARK), 0, frame, at + 15, 4);
        }
        return frame;
    }

    private int sessionsSinceHeadReset() {
        int count = 0;
        for (long[] record : records) {
            if (record[0] >= headResetTime + CLOCK_EPOCH) {
                count++;
            }
        }
        return count;
    }

    private byte[] intBytes(int value) {
        byte[] le = {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        if (bigEndian) {
            return new byte[]{le[3], le[2], le[1], le[0]};
        }
        return le;
    }

    private static long readIntLE(byte[] frame, int at) {
        return (frame[at] & 0xffL) | (frame[at + 1] & 0xffL) << 8 | (frame[at + 2] & 0xffL) << 16
                | (frame[at + 3] & 0xffL) << 24;
    }
}
