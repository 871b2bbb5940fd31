package com.valdemex.nursing.model.db;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Schema migration for onUpgrade: the tables of the given DAOs are set aside, every table of the
 * current schema is created if missing, and the rows set aside are copied back into the columns
 * the old and new tables share. Tables of DAOs not given are kept as they are.
 */
public class SchemaManager {

    /**
     * The JVM initialises this nested class on the first getInstance call, so the single instance
     * is created lazily and once, without locking.
     */
    private static class SchemaManagerHolder {
        static final SchemaManager INSTANCE = new SchemaManager();
    }

    public static SchemaManager getInstance() {
        return SchemaManagerHolder.INSTANCE;
    }

    private SchemaManager() {
    }

    /**
     * Must run while the old tables still exist; renaming before createAllTables(db, true) lets
     * the new table be made under the original name, and the true flag leaves existing tables
     * untouched.
     */
    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (tableExists(db, config.tablename)) {
                // Clears a _TEMP table left by an earlier interrupted run, so the rename cannot
                // collide with it.
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "_TEMP\"");
                db.execSQL("ALTER TABLE \"" + config.tablename + "\" RENAME TO \"" + config.tablename + "_TEMP\"");
                // Only renamed tables are remembered, so the copy loop reads no _TEMP table that
                // was not made.
                configs.add(config);
            }
        }
        DaoMaster.createAllTables(db, true);
        for (DaoConfig config : configs) {
            String tempTable = config.tablename + "_TEMP";
            List<String> oldColumns = getColumns(db, tempTable);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            // Columns come from the new table, so old columns missing from the new schema are
            // simply left behind in the temp table.
            Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + config.tablename + "\")", null);
            try {
                while (cursor.moveToNext()) {
                    String column = cursor.getString(cursor.getColumnIndex("name"));
                    boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1;
                    String value;
                    // Example: old (ID, NAME), new (ID, NAME, AGE NOT NULL, NOTE) gives INSERT
                    // INTO "T" ("ID","NAME","AGE") SELECT "ID","NAME",0 FROM "T_TEMP", with NOTE
                    // left out.
                    if (oldColumns.contains(column)) {
                        value = "\"" + column + "\"";
                    } else if (notNull) {
                        // A NOT NULL column the old table lacks gets 0, as the entities' primitives
                        // default to.
                        value = "0";
                    } else {
                        // A nullable new column stays out of both lists, so SQLite fills it with
                        // its declared default, or NULL.
                        continue;
                    }
                    // A comma goes before every entry but the first, keeping the column list and
                    // the value list aligned.
                    if (into.length() > 0) {
                        into.append(',');
                        select.append(',');
                    }
                    into.append('"').append(column).append('"');
                    select.append(value);
                }
            } finally {
                cursor.close();
            }
            // With no shared or NOT NULL column there is nothing to copy, and the old rows go with
            // the temp table below.
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + select
                        + " FROM \"" + tempTable + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTable + "\"");
        }
    }

    private boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            // COUNT(*) yields one row; moveToFirst still guards an empty cursor.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
