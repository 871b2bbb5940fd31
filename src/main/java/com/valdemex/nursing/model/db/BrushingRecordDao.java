/*
 * Maps BrushingRecord entities to and from the BrushingRecord SQLite table for greenDAO. The
 * twelve columns keep one fixed order throughout: index i in createTable is bind slot i + 1 in
 * bindValues, cursor column offset + i in readEntity and ordinal i in Properties, so adding,
 * removing or reordering a field means editing all four together. The id is the auto-increment
 * key; after an insert, updateKeyAfterInsert stores the new row id on the entity.
 */
package com.valdemex.nursing.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.valdemex.nursing.model.db.bean.BrushingRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BrushingRecordDao extends AbstractDao<BrushingRecord, Long> {

	public static final String TABLENAME = "BrushingRecord";

	public BrushingRecordDao(DaoConfig config) {
		super(config);
	}

	public BrushingRecordDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true, creating a table that already exists does nothing instead of
		// raising an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only _id, DeviceId, DeviceMac and Date may be NULL. CompletionTime is UNIQUE, so a plain
		// insert of a second record with an equal completion time fails.
		db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +//
				"\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"DeviceId\" TEXT," + // 1: deviceId
				"\"DeviceMac\" TEXT," + // 2: deviceMac
				"\"Date\" TEXT," + // 3: date
				"\"BrushingTime\" INTEGER NOT NULL ," + // 4: brushingTime
				"\"HighPressureNum\" INTEGER NOT NULL ," + // 5: highPressureNum
				"\"Strength\" INTEGER NOT NULL ," + // 6: strength
				"\"SettingTime\" INTEGER NOT NULL ," + // 7: settingTime
				"\"StartArea\" INTEGER NOT NULL ," + // 8: startArea
				"\"BrushingMode\" INTEGER NOT NULL ," + // 9: brushingMode
				"\"IsOnline\" INTEGER NOT NULL ," + // 10: isOnline
				"\"CompletionTime\" INTEGER NOT NULL UNIQUE );"); // 11: completionTime
	}

	public static void dropTable(Database db, boolean ifExists) {
		// With ifExists true, dropping a table that does not exist does nothing.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
		db.execSQL(sql);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected final void bindValues(SQLiteStatement stmt, BrushingRecord entity) {
		// Clears earlier bindings so that a null field on this entity is stored as NULL, rather
		// than keeping a value bound for a previous entity when the statement is reused.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// A null id is left unbound, which means NULL, so SQLite assigns the next
			// AUTOINCREMENT value.
			stmt.bindLong(1, id);
		}

		String deviceId = entity.getDeviceId();
		if (deviceId != null) {
			stmt.bindString(2, deviceId);
		}

		String deviceMac = entity.getDeviceMac();
		if (deviceMac != null) {
			stmt.bindString(3, deviceMac);
		}

		String date = entity.getDate();
		if (date != null) {
			stmt.bindString(4, date);
		}
		// Primitive int and long fields are always bound, since they cannot be null.
		stmt.bindLong(5, entity.getBrushingTime());
		stmt.bindLong(6, entity.getHighPressureNum());
		stmt.bindLong(7, entity.getStrength());
		stmt.bindLong(8, entity.getSettingTime());
		stmt.bindLong(9, entity.getStartArea());
		stmt.bindLong(10, entity.getBrushingMode());
		stmt.bindLong(11, entity.getIsOnline());
		stmt.bindLong(12, entity.getCompletionTime());
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, BrushingRecord entity) {
		// Does the same binding as the SQLiteStatement overload, against greenDAO's
		// DatabaseStatement; both overloads must be kept identical.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		String deviceId = entity.getDeviceId();
		if (deviceId != null) {
			stmt.bindString(2, deviceId);
		}

		String deviceMac = entity.getDeviceMac();
		if (deviceMac != null) {
			stmt.bindString(3, deviceMac);
		}

		String date = entity.getDate();
		if (date != null) {
			stmt.bindString(4, date);
		}
		stmt.bindLong(5, entity.getBrushingTime());
		stmt.bindLong(6, entity.getHighPressureNum());
		stmt.bindLong(7, entity.getStrength());
		stmt.bindLong(8, entity.getSettingTime());
		stmt.bindLong(9, entity.getStartArea());
		stmt.bindLong(10, entity.getBrushingMode());
		stmt.bindLong(11, entity.getIsOnline());
		stmt.bindLong(12, entity.getCompletionTime());
	}

	@Override
	public Long getKey(BrushingRecord entity) {
		// Returns null for a null entity, whereas hasKey dereferences its argument and would
		// throw.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	@Override
	public boolean hasKey(BrushingRecord entity) {
		return entity.getId() != null;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public BrushingRecord readEntity(Cursor cursor, int offset) {
		// offset is the index of this entity's first column in the cursor, so the same row layout
		// can be read from a later column of a joined query. A NULL column becomes a null field;
		// the NOT NULL columns are read without that check.
		BrushingRecord entity = new BrushingRecord( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceMac
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // date
				cursor.getInt(offset + 4), // brushingTime
				cursor.getInt(offset + 5), // highPressureNum
				cursor.getInt(offset + 6), // strength
				cursor.getInt(offset + 7), // settingTime
				cursor.getInt(offset + 8), // startArea
				cursor.getInt(offset + 9), // brushingMode
				cursor.getInt(offset + 10), // isOnline
				cursor.getLong(offset + 11) // completionTime
		);
		return entity;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public void readEntity(Cursor cursor, BrushingRecord entity, int offset) {
		// Fills an existing entity in place, with the same column order and null handling as the
		// readEntity that builds a new entity.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setDeviceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setDeviceMac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
		entity.setBrushingTime(cursor.getInt(offset + 4));
		entity.setHighPressureNum(cursor.getInt(offset + 5));
		entity.setStrength(cursor.getInt(offset + 6));
		entity.setSettingTime(cursor.getInt(offset + 7));
		entity.setStartArea(cursor.getInt(offset + 8));
		entity.setBrushingMode(cursor.getInt(offset + 9));
		entity.setIsOnline(cursor.getInt(offset + 10));
		entity.setCompletionTime(cursor.getLong(offset + 11));
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected final Long updateKeyAfterInsert(BrushingRecord entity, long rowId) {
		// Writes the database row id back so the entity is keyed for later update and delete
		// calls.
		entity.setId(rowId);
		return rowId;
	}

	/**
	 * @inheritdoc
	 */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only the key column at offset + 0; NULL gives a null key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/**
	 * @inheritdoc
	 */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true allows greenDAO update calls on this entity type.
		return true;
	}

	/**
	 * Properties
	 */
	public static class Properties {
		/**
		 * The arguments are ordinal, Java type, property name, primary-key flag and column name.
		 * Ordinals must match the column indexes above, and only id is marked as the primary key.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property deviceId = new Property(1, String.class, "DeviceId", false, "DeviceId");
		public final static Property deviceMac = new Property(2, String.class, "DeviceMac", false, "DeviceMac");
		public final static Property date = new Property(3, String.class, "Date", false, "Date");
		public final static Property brushingTime = new Property(4, int.class, "BrushingTime", false, "BrushingTime");
		public final static Property highPressureNum = new Property(5, int.class, "HighPressureNum", false, "HighPressureNum");
		public final static Property strength = new Property(6, int.class, "Strength", false, "Strength");
		public final static Property settingTime = new Property(7, int.class, "SettingTime", false, "SettingTime");
		public final static Property startArea = new Property(8, int.class, "StartArea", false, "StartArea");
		public final static Property brushingMode = new Property(9, int.class, "BrushingMode", false, "BrushingMode");
		public final static Property isOnline = new Property(10, int.class, "IsOnline", false, "IsOnline");
		/**
		 * Typed long, unlike the int columns, to match getCompletionTime and the UNIQUE
		 * CompletionTime column.
		 */
		public final static Property completionTime = new Property(11, long.class, "CompletionTime", false, "CompletionTime");
	}

}
