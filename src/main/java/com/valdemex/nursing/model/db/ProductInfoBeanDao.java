/*
 * Maps ProductInfoBean objects to and from the SQLite table ProductInfoBean through greenDAO's
 * AbstractDao. Properties, the CREATE TABLE statement, the bind slots and the cursor offsets all
 * follow one column order: ordinal n goes to bind slot n+1 and to cursor column offset+n, so a
 * column change must be made in each place. Writes go through bindValues, reads go through
 * readEntity, and createTable and dropTable build and remove the schema. The key type is Void and
 * no column is a primary key, so every key hook returns null or false.
 */
package com.valdemex.nursing.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdemex.nursing.model.db.bean.ProductInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * With Void as the key type the DAO tracks no primary key for its entities; rows are told apart
 * only by their data columns.
 */
public class ProductInfoBeanDao extends AbstractDao<ProductInfoBean, Void> {

    /**
     * createTable and dropTable spell the same table name literally in their SQL, so renaming it
     * means changing all three.
     */
    public static final String TABLENAME = "ProductInfoBean";

    /**
     * Column metadata for building queries. Each Property carries its ordinal, Java type, property
     * name, a primary-key flag (false for all of them) and the column name, which here equals the
     * property name.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", false, "id");
        public final static Property userId = new Property(1, String.class, "userId", false, "userId");
        public final static Property history = new Property(2, String.class, "history", false, "history");
        public final static Property type = new Property(3, String.class, "type", false, "type");
        public final static Property colorType = new Property(4, String.class, "colorType", false, "colorType");
        public final static Property productIcon = new Property(5, String.class, "productIcon", false, "productIcon");
        public final static Property name = new Property(6, String.class, "name", false, "name");
        public final static Property mac = new Property(7, String.class, "mac", false, "mac");
        /**
         * Properties typed int map to INTEGER NOT NULL columns and are read and bound as
         * primitives, so they have no null state; ordinals 8 to 12 and 16 are of this kind.
         */
        public final static Property isDefault = new Property(8, int.class, "isDefault", false, "isDefault");
        public final static Property remainTime = new Property(9, int.class, "remainTime", false, "remainTime");
        public final static Property battery = new Property(10, int.class, "battery", false, "battery");
        public final static Property awake = new Property(11, int.class, "awake", false, "awake");
        public final static Property splash = new Property(12, int.class, "splash", false, "splash");
        public final static Property version = new Property(13, String.class, "version", false, "version");
        public final static Property customData = new Property(14, String.class, "customData", false, "customData");
        public final static Property data = new Property(15, String.class, "data", false, "data");
        public final static Property isBelong = new Property(16, int.class, "isBelong", false, "isBelong");
        public final static Property createTime = new Property(17, String.class, "createTime", false, "createTime");
        public final static Property updateTime = new Property(18, String.class, "updateTime", false, "updateTime");
    }

    public ProductInfoBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware variant; both constructors hand the config to AbstractDao unchanged.
     */
    public ProductInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * 在SQLite3数据库中创建表
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // id and mac are UNIQUE, so inserting a second row with an existing non-null id or mac
        // fails with a constraint error. SQLite still allows several rows whose id or mac is NULL.
        // There is no PRIMARY KEY, so rows have only SQLite's implicit rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"ProductInfoBean\" (" +
                "\"id\" TEXT UNIQUE ," + // 0: id
                "\"userId\" TEXT," + // 1: userId
                "\"history\" TEXT," + // 2: history
                "\"type\" TEXT," + // 3: type
                "\"colorType\" TEXT," + // 4: colorType
                "\"productIcon\" TEXT," + // 5: productIcon
                "\"name\" TEXT," + // 6: name
                "\"mac\" TEXT UNIQUE ," + // 7: mac
                "\"isDefault\" INTEGER NOT NULL ," + // 8: isDefault
                "\"remainTime\" INTEGER NOT NULL ," + // 9: remainTime
                "\"battery\" INTEGER NOT NULL ," + // 10: battery
                "\"awake\" INTEGER NOT NULL ," + // 11: awake
                "\"splash\" INTEGER NOT NULL ," + // 12: splash
                "\"version\" TEXT," + // 13: version
                "\"customData\" TEXT," + // 14: customData
                "\"data\" TEXT," + // 15: data
                "\"isBelong\" INTEGER NOT NULL ," + // 16: isBelong
                "\"createTime\" TEXT," + // 17: createTime
                "\"updateTime\" TEXT);"); // 18: updateTime
    }

    /**
     * 在SQLite3数据库中删除表
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table throws; with it, the call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ProductInfoBean\"";
        db.execSQL(sql);
    }

    /**
     * 将数据库实体绑定到语句，确保清除任何以前的值。
     * Binds the entity to the statement ensuring that any previous values are cleared.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductInfoBean entity) {
        // Statements are reused across entities, and null text fields below are skipped rather
        // than bound. Clearing first makes a skipped slot NULL instead of leaving the previous
        // entity's value in it.
        stmt.clearBindings();

        String id = entity.getId();
        // Slot numbers are ordinal plus one: id is ordinal 0, so it takes slot 1. A null id leaves
        // the slot unbound, so it is stored as NULL.
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(3, history);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String colorType = entity.getColorType();
        if (colorType != null) {
            stmt.bindString(5, colorType);
        }

        String productIcon = entity.getProductIcon();
        if (productIcon != null) {
            stmt.bindString(6, productIcon);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(8, mac);
        }
        // Int fields are bound every time through bindLong, which widens the int; they fill slots
        // 9 to 13, matching the NOT NULL columns.
        stmt.bindLong(9, entity.getIsDefault());
        stmt.bindLong(10, entity.getRemainTime());
        stmt.bindLong(11, entity.getBattery());
        stmt.bindLong(12, entity.getAwake());
        stmt.bindLong(13, entity.getSplash());

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(14, version);
        }

        String customData = entity.getCustomData();
        if (customData != null) {
            stmt.bindString(15, customData);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }
        // isBelong, ordinal 16, is the last int column and is bound to slot 17.
        stmt.bindLong(17, entity.getIsBelong());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // updateTime, ordinal 18, takes the last slot, 19, matching the 19 columns created in
            // createTable.
            stmt.bindString(19, updateTime);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductInfoBean entity) {
        // Same slots in the same order as the SQLiteStatement overload; the two bodies must stay
        // identical, or writes through one of them would put values in the wrong columns.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(3, history);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String colorType = entity.getColorType();
        if (colorType != null) {
            stmt.bindString(5, colorType);
        }

        String productIcon = entity.getProductIcon();
        if (productIcon != null) {
            stmt.bindString(6, productIcon);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String mac = entity.getMac();
        if (mac != null) {
            // mac, like id, is UNIQUE in the table, so binding a mac that is already stored makes
            // the insert fail.
            stmt.bindString(8, mac);
        }
        stmt.bindLong(9, entity.getIsDefault());
        stmt.bindLong(10, entity.getRemainTime());
        stmt.bindLong(11, entity.getBattery());
        stmt.bindLong(12, entity.getAwake());
        stmt.bindLong(13, entity.getSplash());

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(14, version);
        }

        String customData = entity.getCustomData();
        if (customData != null) {
            stmt.bindString(15, customData);
        }

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(16, data);
        }
        stmt.bindLong(17, entity.getIsBelong());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(18, createTime);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(19, updateTime);
        }
    }

    /**
     * The table has no key column, so there is nothing to read and the key is always null.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * 从游标读取Entity对象
     * Read the entity from Cursor object
     *
     * @param cursor from which we can read data to construct entity object
     * @param offset specifying, which property we are currently reading
     */
    @Override
    public ProductInfoBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, and each value sits at
        // offset plus its ordinal: with offset 0, battery comes from column 10; with offset 5,
        // from column 15. Text columns go through isNull so that SQL NULL becomes Java null, while
        // the NOT NULL int columns are read directly. The arguments are positional, so their order
        // must match the ProductInfoBean constructor's parameters.
        ProductInfoBean entity = new ProductInfoBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // history
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // colorType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // productIcon
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mac
                cursor.getInt(offset + 8), // isDefault
                cursor.getInt(offset + 9), // remainTime
                cursor.getInt(offset + 10), // battery
                cursor.getInt(offset + 11), // awake
                cursor.getInt(offset + 12), // splash
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // version
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // customData
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // data
                cursor.getInt(offset + 16), // isBelong
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // createTime
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // updateTime
        );
        return entity;
    }

    /**
     * 从游标读取Entity对象
     * Read the entity from Cursor object, assign the properties to the passed entity object
     *
     * @param cursor from which we can read data to construct entity object
     * @param entity where we assign the properties
     * @param offset specifying, which property we are currently reading
     */
    @Override
    public void readEntity(Cursor cursor, ProductInfoBean entity, int offset) {
        // Overwrites every field of the given entity from the row, setting text fields back to
        // null where the column is NULL, so none of the entity's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHistory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColorType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProductIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMac(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The NOT NULL int columns are read with getInt and no isNull check, at the same ordinals
        // as in the constructor path above.
        entity.setIsDefault(cursor.getInt(offset + 8));
        entity.setRemainTime(cursor.getInt(offset + 9));
        entity.setBattery(cursor.getInt(offset + 10));
        entity.setAwake(cursor.getInt(offset + 11));
        entity.setSplash(cursor.getInt(offset + 12));
        entity.setVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCustomData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setData(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsBelong(cursor.getInt(offset + 16));
        entity.setCreateTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUpdateTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    /**
     * The row id SQLite assigns on insert is discarded, since the entity has no key property to
     * receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(ProductInfoBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * Every entity reports a null key, as the key type is Void.
     */
    @Override
    public Void getKey(ProductInfoBean entity) {
        return null;
    }

    /**
     * Always false, in line with getKey returning null: no entity is ever treated as carrying a
     * key.
     */
    @Override
    public boolean hasKey(ProductInfoBean entity) {
        return false;
    }

    /**
     * Reports that an existing entity object may be updated in place, which is what the
     * three-argument readEntity does.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
