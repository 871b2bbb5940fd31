/*
 * Maps DeviceInfo objects to rows of the DeviceInfo table and back, with no primary key of its
 * own. Column positions are fixed in four places that must agree: the Properties ordinals, the
 * CREATE TABLE column order, the 1-based bind indexes in both bindValues overloads, and the cursor
 * offsets in both readEntity methods. For example, deviceModes is ordinal 23, bind index 24 and
 * cursor offset+23. String columns are nullable and skipped when null, int columns are NOT NULL
 * and always bound, and the device mode list is stored through a DeviceListConverter as one TEXT
 * column.
 */
package com.valdemex.nursing.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.model.db.converter.DeviceListConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DeviceInfo".
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Void> {

    /**
     * Must match the quoted table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "DeviceInfo";
    /**
     * One converter per DAO instance, used both ways: list to TEXT when binding, TEXT to list when
     * reading. It is only called on non-null values, so a null list stays a NULL column and a NULL
     * column stays a null list.
     */
    private final DeviceListConverter deviceModesConverter = new DeviceListConverter();

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the property name, the primary-key flag
         * and the column name. Every primary-key flag is false, matching the Void key type. The
         * ordinal is the cursor offset read by readEntity and one less than the bind index used in
         * bindValues.
         */
        public final static Property deviceId = new Property(0, String.class, "DeviceId", false, "DeviceId");
        public final static Property userId = new Property(1, String.class, "UserId", false, "UserId");
        public final static Property deviceType = new Property(2, String.class, "DeviceType", false, "DeviceType");
        public final static Property viewImg = new Property(3, String.class, "ViewImg", false, "ViewImg");
        public final static Property bigImg = new Property(4, String.class, "BigImg", false, "BigImg");
        public final static Property deviceName = new Property(5, String.class, "DeviceName", false, "DeviceName");
        public final static Property oldDeviceName = new Property(6, String.class, "OldDeviceName", false, "OldDeviceName");
        public final static Property deviceMac = new Property(7, String.class, "DeviceMac", false, "DeviceMac");
        public final static Property version = new Property(8, String.class, "Version", false, "Version");
        /**
         * Here the property and column names keep the is prefix while the Java field name drops
         * it, so a query built on Properties.brushingGuide targets the isBrushingGuide column.
         */
        public final static Property brushingGuide = new Property(9, int.class, "isBrushingGuide", false, "isBrushingGuide");
        public final static Property partitionReminder = new Property(10, int.class, "isPartitionReminder", false, "isPartitionReminder");
        public final static Property automaticShutdown = new Property(11, int.class, "isAutomaticShutdown", false, "isAutomaticShutdown");
        public final static Property preventSplashing = new Property(12, int.class, "isPreventSplashing", false, "isPreventSplashing");
        public final static Property mirror = new Property(13, int.class, "isMirror", false, "isMirror");
        public final static Property voiceGuidance = new Property(14, int.class, "isVoiceGuidance", false, "isVoiceGuidance");
        public final static Property brushingArea = new Property(15, int.class, "BrushingArea", false, "BrushingArea");
        public final static Property remainTime = new Property(16, String.class, "RemainTime", false, "RemainTime");
        public final static Property battery = new Property(17, int.class, "Battery", false, "Battery");
        public final static Property bindingState = new Property(18, int.class, "BindingState", false, "BindingState");
        public final static Property nowDeviceMode = new Property(19, int.class, "NowDeviceMode", false, "NowDeviceMode");
        public final static Property lastBrushingScore = new Property(20, int.class, "LastBrushingScore", false, "LastBrushingScore");
        public final static Property teethInfoState = new Property(21, int.class, "TeethInfoState", false, "TeethInfoState");
        public final static Property versionKg = new Property(22, int.class, "VersionKg", false, "VersionKg");
        /**
         * The only property whose column name differs from its property name. Its type is String
         * because the column holds the converter's text, not the entity's list.
         */
        public final static Property deviceModes = new Property(23, String.class, "deviceModes", false, "DEVICE_MODES");
    }


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession calls this with its cloned config, which carries that session's identity scope.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "DeviceInfo" and
        // does nothing when the table already exists. With false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are listed in ordinal order. DeviceId is UNIQUE, so a second insert with the
        // same non-null id fails, while SQLite still accepts several rows whose DeviceId is NULL.
        // No PRIMARY KEY is declared.
        db.execSQL("CREATE TABLE " + constraint + "\"DeviceInfo\" (" +
                "\"DeviceId\" TEXT UNIQUE ," + // 0: deviceId
                "\"UserId\" TEXT," + // 1: userId
                "\"DeviceType\" TEXT," + // 2: deviceType
                "\"ViewImg\" TEXT," + // 3: viewImg
                "\"BigImg\" TEXT," + // 4: bigImg
                "\"DeviceName\" TEXT," + // 5: deviceName
                "\"OldDeviceName\" TEXT," + // 6: oldDeviceName
                "\"DeviceMac\" TEXT," + // 7: deviceMac
                "\"Version\" TEXT," + // 8: version
                "\"isBrushingGuide\" INTEGER NOT NULL ," + // 9: isBrushingGuide
                "\"isPartitionReminder\" INTEGER NOT NULL ," + // 10: isPartitionReminder
                "\"isAutomaticShutdown\" INTEGER NOT NULL ," + // 11: isAutomaticShutdown
                "\"isPreventSplashing\" INTEGER NOT NULL ," + // 12: isPreventSplashing
                "\"isMirror\" INTEGER NOT NULL ," + // 13: isMirror
                "\"isVoiceGuidance\" INTEGER NOT NULL ," + // 14: isVoiceGuidance
                "\"BrushingArea\" INTEGER NOT NULL ," + // 15: brushingArea
                "\"RemainTime\" TEXT," + // 16: remainTime
                "\"Battery\" INTEGER NOT NULL ," + // 17: battery
                "\"BindingState\" INTEGER NOT NULL ," + // 18: bindingState
                "\"NowDeviceMode\" INTEGER NOT NULL ," + // 19: nowDeviceMode
                "\"LastBrushingScore\" INTEGER NOT NULL ," + // 20: lastBrushingScore
                "\"TeethInfoState\" INTEGER NOT NULL ," + // 21: teethInfoState
                "\"VersionKg\" INTEGER NOT NULL ," + // 22: versionKg
                "\"DEVICE_MODES\" TEXT);"); // 23: deviceModes
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the statement fails when the table is absent;
        // DaoMaster.dropAllTables passes true during upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DeviceInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // A null field is simply left unbound. Clearing first makes that slot NULL instead of
        // keeping the value bound for a previous entity when the statement is reused.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            // Bind indexes are 1-based, so deviceId at ordinal 0 goes to index 1 and version at
            // ordinal 8 to index 9.
            stmt.bindString(1, deviceId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(3, deviceType);
        }

        String viewImg = entity.getViewImg();
        if (viewImg != null) {
            stmt.bindString(4, viewImg);
        }

        String bigImg = entity.getBigImg();
        if (bigImg != null) {
            stmt.bindString(5, bigImg);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }

        String oldDeviceName = entity.getOldDeviceName();
        if (oldDeviceName != null) {
            stmt.bindString(7, oldDeviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(8, deviceMac);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, version);
        }
        // Int fields are bound without a null check because their columns are NOT NULL; a value of
        // 0 is stored as 0, never as NULL.
        stmt.bindLong(10, entity.getIsBrushingGuide());
        stmt.bindLong(11, entity.getIsPartitionReminder());
        stmt.bindLong(12, entity.getIsAutomaticShutdown());
        stmt.bindLong(13, entity.getIsPreventSplashing());
        stmt.bindLong(14, entity.getIsMirror());
        stmt.bindLong(15, entity.getIsVoiceGuidance());
        stmt.bindLong(16, entity.getBrushingArea());

        String remainTime = entity.getRemainTime();
        if (remainTime != null) {
            stmt.bindString(17, remainTime);
        }
        stmt.bindLong(18, entity.getBattery());
        stmt.bindLong(19, entity.getBindingState());
        stmt.bindLong(20, entity.getNowDeviceMode());
        stmt.bindLong(21, entity.getLastBrushingScore());
        stmt.bindLong(22, entity.getTeethInfoState());
        stmt.bindLong(23, entity.getVersionKg());

        // Only a null list leaves index 24 unbound. An empty list is still passed to the converter
        // and stored as whatever text it returns.
        List<DeviceModel> deviceModes = entity.getDeviceModes();
        if (deviceModes != null) {
            stmt.bindString(24, deviceModesConverter.convertToDatabaseValue(deviceModes));
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Same column order, indexes and null handling as the SQLiteStatement overload; this one
        // takes greenDAO's DatabaseStatement, and the two overloads have to change together.
        stmt.clearBindings();

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(1, deviceId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String deviceType = entity.getDeviceType();
        if (deviceType != null) {
            stmt.bindString(3, deviceType);
        }

        String viewImg = entity.getViewImg();
        if (viewImg != null) {
            stmt.bindString(4, viewImg);
        }

        String bigImg = entity.getBigImg();
        if (bigImg != null) {
            stmt.bindString(5, bigImg);
        }

        String deviceName = entity.getDeviceName();
        if (deviceName != null) {
            stmt.bindString(6, deviceName);
        }

        String oldDeviceName = entity.getOldDeviceName();
        if (oldDeviceName != null) {
            stmt.bindString(7, oldDeviceName);
        }

        String deviceMac = entity.getDeviceMac();
        if (deviceMac != null) {
            stmt.bindString(8, deviceMac);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, version);
        }
        stmt.bindLong(10, entity.getIsBrushingGuide());
        stmt.bindLong(11, entity.getIsPartitionReminder());
        stmt.bindLong(12, entity.getIsAutomaticShutdown());
        stmt.bindLong(13, entity.getIsPreventSplashing());
        stmt.bindLong(14, entity.getIsMirror());
        stmt.bindLong(15, entity.getIsVoiceGuidance());
        stmt.bindLong(16, entity.getBrushingArea());

        String remainTime = entity.getRemainTime();
        if (remainTime != null) {
            stmt.bindString(17, remainTime);
        }
        stmt.bindLong(18, entity.getBattery());
        stmt.bindLong(19, entity.getBindingState());
        stmt.bindLong(20, entity.getNowDeviceMode());
        stmt.bindLong(21, entity.getLastBrushingScore());
        stmt.bindLong(22, entity.getTeethInfoState());
        stmt.bindLong(23, entity.getVersionKg());

        // Index 24 again, matching DEVICE_MODES at ordinal 23.
        List<DeviceModel> deviceModes = entity.getDeviceModes();
        if (deviceModes != null) {
            stmt.bindString(24, deviceModesConverter.convertToDatabaseValue(deviceModes));
        }
    }

    /**
     * DeviceInfo has no key column, so there is nothing to read and every row yields null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin: 0 for a query on this
        // table alone, higher when the row holds other columns first. Arguments follow the
        // DeviceInfo constructor's parameter order, which must line up with the column order. Text
        // columns are checked with isNull so NULL becomes null. Int columns skip that check
        // because they are NOT NULL. DEVICE_MODES reaches the converter only when it is not NULL.
        DeviceInfo entity = new DeviceInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // viewImg
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bigImg
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // oldDeviceName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // deviceMac
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // version
                cursor.getInt(offset + 9), // isBrushingGuide
                cursor.getInt(offset + 10), // isPartitionReminder
                cursor.getInt(offset + 11), // isAutomaticShutdown
                cursor.getInt(offset + 12), // isPreventSplashing
                cursor.getInt(offset + 13), // isMirror
                cursor.getInt(offset + 14), // isVoiceGuidance
                cursor.getInt(offset + 15), // brushingArea
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // remainTime
                cursor.getInt(offset + 17), // battery
                cursor.getInt(offset + 18), // bindingState
                cursor.getInt(offset + 19), // nowDeviceMode
                cursor.getInt(offset + 20), // lastBrushingScore
                cursor.getInt(offset + 21), // teethInfoState
                cursor.getInt(offset + 22), // versionKg
                cursor.isNull(offset + 23) ? null : deviceModesConverter.convertToEntityProperty(cursor.getString(offset + 23)) // deviceModes
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refills an existing object in place from the same offsets as the constructing
        // readEntity; both must stay in step with Properties.
        entity.setDeviceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setViewImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBigImg(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOldDeviceName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceMac(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getInt is called without a null check since these columns are declared NOT NULL.
        entity.setIsBrushingGuide(cursor.getInt(offset + 9));
        entity.setIsPartitionReminder(cursor.getInt(offset + 10));
        entity.setIsAutomaticShutdown(cursor.getInt(offset + 11));
        entity.setIsPreventSplashing(cursor.getInt(offset + 12));
        entity.setIsMirror(cursor.getInt(offset + 13));
        entity.setIsVoiceGuidance(cursor.getInt(offset + 14));
        entity.setBrushingArea(cursor.getInt(offset + 15));
        entity.setRemainTime(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBattery(cursor.getInt(offset + 17));
        entity.setBindingState(cursor.getInt(offset + 18));
        entity.setNowDeviceMode(cursor.getInt(offset + 19));
        entity.setLastBrushingScore(cursor.getInt(offset + 20));
        entity.setTeethInfoState(cursor.getInt(offset + 21));
        entity.setVersionKg(cursor.getInt(offset + 22));
        // A NULL column sets the list to null instead of calling the converter.
        entity.setDeviceModes(cursor.isNull(offset + 23) ? null : deviceModesConverter.convertToEntityProperty(cursor.getString(offset + 23)));
     }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // With no key field there is nothing to copy the new row id into, so rowId is ignored and
        // null is returned.
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(DeviceInfo entity) {
        // Always null, since the entity has no key property to report.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Reports every DeviceInfo as keyless, whatever its field values, even when deviceId is
        // set.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that DeviceInfo objects can be changed after creation, as the
        // setter-based readEntity overload does.
        return true;
    }

}
