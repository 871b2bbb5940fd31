/*
 * Ties the schema's two tables, BrushingRecord and DeviceInfo, to one SQLite database at schema
 * version 22. The constructor registers both DAO classes so their configs land in daoConfigMap.
 * Each newSession call hands that map to a DaoSession, which clones it. DevOpenHelperBase creates
 * both tables when the database file is new. DevOpenHelper also handles any version change by
 * dropping both tables and recreating them, so stored rows are lost on upgrade.
 */
package com.valdemex.nursing.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 22): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value goes to both the open helper and AbstractDaoMaster. Raising it sends an existing
     * database through onUpgrade on its next open, and in DevOpenHelper that empties both tables.
     */
    public static final int SCHEMA_VERSION = 22;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BrushingRecordDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BrushingRecordDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
    }

    /**
     * Drops all tables on upgrade.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds its own helper and opens the database writable. Before the session is
        // built, this runs onCreate or the drop-all onUpgrade if the file is new or at another
        // version.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap. DaoSession looks both classes up in that map and cannot
        // find a class that was not registered here.
        registerDaoClass(BrushingRecordDao.class);
        registerDaoClass(DeviceInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches entities per session, so reading the same row twice in one session
        // can return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables for the current schema version when the database is created.
     */
    public abstract static class DevOpenHelperBase extends DatabaseOpenHelper {

        public DevOpenHelperBase(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public DevOpenHelperBase(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }

    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends DevOpenHelperBase {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing when a table was never created. onCreate
            // then rebuilds with ifNotExists false, which cannot collide because both tables were
            // just dropped.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
