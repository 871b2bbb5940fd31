/*
 * Replaces the upgrade step of greenDAO's DevOpenHelper, which by default drops and recreates
 * every table, with a migration through SchemaManager. Databases older than version 16 name the
 * BrushingRecord and DeviceInfo DAOs explicitly; newer ones call migrate with no DAO classes.
 */
package com.valdemex.nursing.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

public class SchemaUpgradeHelper extends DaoMaster.DevOpenHelper {

    public SchemaUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    public SchemaUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by migrating the tables");

        // A database at version 15 or lower takes the first branch; 16 and above take the second.
        if (oldVersion < 16) {
            //旧版本需要迁移刷牙记录表和设备信息表
            SchemaManager.getInstance().migrate(db, BrushingRecordDao.class, DeviceInfoDao.class);
        } else {
            SchemaManager.getInstance().migrate(db);
        }
    }
}
