/*
 * Saves devices and brushing records through the repository that SessionHelper.getDaoSession
 * opens, then reads them back through a second, separately opened session. This checks that rows
 * survive storage and not just a session's cache. Two further tests write a database file at an
 * older schema version and reopen it through SchemaUpgradeHelper. One starts one version below
 * current with rows of today's layout, the other at version 15 with tables built by hand. Every
 * helper the tests open is kept in a list and closed after each test.
 */
package com.valdemex.nursing.model.db;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.utilcode.util.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the app opens it: SessionHelper.getDaoSession (SchemaUpgradeHelper over
 * "new_valdemex.db", DaoMaster, DaoSession, DeviceRecordRepository), and schema upgrades through
 * SchemaUpgradeHelper. The context is Utils.getApp(), the one SessionHelper opens the database with.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Filled by reopen, so each helper a test opens can be closed once the test ends.
     */
    private final List<SchemaUpgradeHelper> helpers = new ArrayList<>();

    @After
    public void closeHelpers() {
        for (SchemaUpgradeHelper helper : helpers) {
            helper.close();
        }
    }

    /** Reads through a second, freshly opened session, so nothing comes from the first one's caches. */
    private DeviceRecordRepository reopen(Context context, String name) {
        // The upgrade tests rely on this step: opening the writable database through the helper is
        // where a file whose stored version is lower than the schema's gets upgraded.
        SchemaUpgradeHelper helper = new SchemaUpgradeHelper(context, name);
        helpers.add(helper);
        return new DeviceRecordRepository(new DaoMaster(helper.getWritableDb()).newSession());
    }

    /** Stores the user as a login does; the repository reads the current user's devices. */
    private static Application logIn(String userId) {
        // Only the user id is set; queryUserDevices filters on the saved user, so this id decides
        // which device rows a test sees.
        UserBean user = new UserBean();
        user.setUserId(userId);
        SessionHelper.saveUser(user);
        return Utils.getApp();
    }

    /**
     * Fills every column, including VersionKg and one nested DeviceModel, so the read-back can
     * check that the mode list survives storage.
     */
    private static DeviceInfo device(String id, String userId, String mac, String name) {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceId(id);
        device.setUserId(userId);
        device.setDeviceMac(mac);
        device.setDeviceName(name);
        device.setDeviceType("RMST202010");
        device.setBrushingArea(2);
        device.setIsAutomaticShutdown(1);
        device.setVersionKg(3);
        DeviceModel mode = new DeviceModel();
        mode.setMode(1);
        mode.setStrength(2);
        mode.setDuration(120);
        mode.setRevolution(31000);
        mode.setDesc("bright");
        device.setDeviceModes(new ArrayList<>(Arrays.asList(mode)));
        return device;
    }

    /**
     * Every record carries DeviceId D1, whatever its MAC; queries select by DeviceMac, and
     * CompletionTime tells records apart.
     */
    private static BrushingRecord record(String mac, long completionTime, int brushingTime) {
        BrushingRecord record = new BrushingRecord();
        record.setDeviceId("D1");
        record.setDeviceMac(mac);
        record.setDate("2024-03-05");
        record.setCompletionTime(completionTime);
        record.setBrushingTime(brushingTime);
        record.setSettingTime(120);
        record.setBrushingMode(1);
        record.setStartArea(2);
        return record;
    }

    @Test
    public void devicesAndRecordsAreStoredAndReadBack() {
        Application app = logIn("u1");

        // The app's own session on "new_valdemex.db", opened with the context logIn returned.
        DeviceRecordRepository repository = SessionHelper.getDaoSession();
        repository.save(Arrays.asList(device("D1", "u1", "AA:BB:CC:DD:EE:01", "Brush"),
                device("D2", "u1", "AA:BB:CC:DD:EE:02", "Irrigator"),
                device("D3", "other", "AA:BB:CC:DD:EE:03", "Not mine")));
        // Saving again replaces the row with the same DeviceId.
        DeviceInfo renamed = device("D2", "u1", "AA:BB:CC:DD:EE:02", "Irrigator 2");
        repository.save(renamed);
        repository.save(Arrays.asList(record("AA:BB:CC:DD:EE:01", 1000L, 100),
                record("AA:BB:CC:DD:EE:01", 2000L, 110), record("AA:BB:CC:DD:EE:02", 3000L, 90)));
        // This record has the same MAC and CompletionTime 2000 as an earlier one, but brushing
        // time 115 instead of 110; the query below expects two records, the second with 115, so
        // the earlier row must have been replaced rather than joined.
        repository.save(record("AA:BB:CC:DD:EE:01", 2000L, 115));

        DeviceRecordRepository fresh = reopen(app, "new_valdemex.db");
        // Three devices were saved but only two belong to u1; D3 belongs to "other" and must not
        // appear.
        List<DeviceInfo> devices = fresh.queryUserDevices(DeviceInfo.class);
        assertEquals(2, devices.size());
        // The query sets no order, so the D1 row is picked by its id.
        DeviceInfo first = devices.get(0).getDeviceId().equals("D1") ? devices.get(0) : devices.get(1);
        DeviceInfo second = first == devices.get(0) ? devices.get(1) : devices.get(0);
        assertEquals("AA:BB:CC:DD:EE:01", first.getDeviceMac());
        assertEquals("Brush", first.getDeviceName());
        assertEquals(2, first.getBrushingArea());
        // Stored as 1 in IsAutomaticShutdown and read back as true.
        assertTrue(first.isAutomaticShutdown());
        assertEquals(3, first.getVersionKg());
        assertEquals(1, first.getDeviceModes().size());
        assertEquals(31000, first.getDeviceModes().get(0).getRevolution());
        assertEquals("bright", first.getDeviceModes().get(0).getDesc());
        assertEquals("Irrigator 2", second.getDeviceName());

        // The range 0 to 5000 covers every record of MAC 01; the order clause puts CompletionTime
        // 1000 first and the replaced 2000 row second.
        List<BrushingRecord> records = fresh.queryBrushingRecords(
                "DeviceMac =? and CompletionTime>=? and CompletionTime<=? order by CompletionTime",
                "AA:BB:CC:DD:EE:01", 0L, 5000L);
        assertEquals(2, records.size());
        assertEquals(1000L, records.get(0).getCompletionTime());
        assertEquals(115, records.get(1).getBrushingTime());

        // Removes MAC 02's single record; deleteUserDevices then removes only u1's devices, and
        // the later count checks only u1's.
        repository.deleteWhere(BrushingRecord.class, "DeviceMac = 'AA:BB:CC:DD:EE:02'");
        repository.deleteUserDevices(DeviceInfo.class);
        fresh = reopen(app, "new_valdemex.db");
        assertEquals(0, fresh.queryUserDevices(DeviceInfo.class).size());
        assertEquals(0, fresh.queryBrushingRecords("DeviceMac =?", "AA:BB:CC:DD:EE:02").size());
        // MAC 01's two records are untouched by a delete aimed at MAC 02.
        assertEquals(2, fresh.queryBrushingRecords("DeviceMac =?", "AA:BB:CC:DD:EE:01").size());
    }

    @Test
    public void upgradeFromRecentSchemaKeepsTheRows() {
        Application app = logIn("u2");
        String name = "upgrade_recent.db";
        // The file is new, so the helper creates it at the current schema with these two rows.
        DeviceRecordRepository repository = reopen(app, name);
        repository.save(device("D9", "u2", "AA:BB:CC:DD:EE:09", "Kept"));
        repository.save(record("AA:BB:CC:DD:EE:09", 9000L, 95));

        // Opened with the platform API instead of the helper, so lowering the stored version does
        // not trigger an upgrade here; the next reopen upgrades from one version below current.
        SQLiteDatabase db = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();

        DeviceRecordRepository upgraded = reopen(app, name);
        List<DeviceInfo> devices = upgraded.queryUserDevices(DeviceInfo.class);
        assertEquals(1, devices.size());
        assertEquals("Kept", devices.get(0).getDeviceName());
        assertEquals(1, upgraded.queryBrushingRecords("DeviceMac =?", "AA:BB:CC:DD:EE:09").size());
    }

    @Test
    public void upgradeFromOldSchemaMigratesTheRows() {
        Application app = logIn("u3");
        String name = "upgrade_old.db";
        // Version 15 tables: DeviceInfo without VersionKg and DEVICE_MODES, BrushingRecord without
        // Strength.
        SQLiteDatabase db = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // The version 15 layout is written by hand, since the current classes would create the
        // newer columns; the rows are inserted with the columns that exist then.
        db.execSQL("CREATE TABLE \"DeviceInfo\" (\"DeviceId\" TEXT UNIQUE, \"UserId\" TEXT, \"DeviceType\" TEXT,"
                + " \"DeviceName\" TEXT, \"DeviceMac\" TEXT, \"BrushingArea\" INTEGER NOT NULL)");
        db.execSQL("INSERT INTO \"DeviceInfo\" VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"D7", "u3", "RMST202006", "Old brush", "AA:BB:CC:DD:EE:07", 3});
        db.execSQL("CREATE TABLE \"BrushingRecord\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"DeviceId\" TEXT,"
                + " \"DeviceMac\" TEXT, \"Date\" TEXT, \"BrushingTime\" INTEGER NOT NULL, \"SettingTime\" INTEGER NOT NULL,"
                + " \"CompletionTime\" INTEGER NOT NULL UNIQUE)");
        db.execSQL("INSERT INTO \"BrushingRecord\" (\"DeviceId\", \"DeviceMac\", \"Date\", \"BrushingTime\","
                + " \"SettingTime\", \"CompletionTime\") VALUES (?, ?, ?, ?, ?, ?)",
                new Object[]{"D7", "AA:BB:CC:DD:EE:07", "2019-01-02", 118, 120, 7000L});
        // Marks the file as version 15, so the helper's reopen runs the migration from there.
        db.setVersion(15);
        db.close();

        DeviceRecordRepository upgraded = reopen(app, name);
        List<DeviceInfo> devices = upgraded.queryUserDevices(DeviceInfo.class);
        assertEquals(1, devices.size());
        assertEquals("Old brush", devices.get(0).getDeviceName());
        assertEquals(3, devices.get(0).getBrushingArea());
        // VersionKg did not exist at version 15, so the migrated row reads 0, and the absent mode
        // list reads null.
        assertEquals(0, devices.get(0).getVersionKg());
        assertNull(devices.get(0).getDeviceModes());
        List<BrushingRecord> records = upgraded.queryBrushingRecords("DeviceMac =?", "AA:BB:CC:DD:EE:07");
        assertEquals(1, records.size());
        assertEquals(118, records.get(0).getBrushingTime());
        // Strength was missing from the old BrushingRecord table, so the migrated record reads 0,
        // while its other values carry over.
        assertEquals(0, records.get(0).getStrength());
        assertEquals(7000L, records.get(0).getCompletionTime());
    }
}
