/*
 * Stores timestamped screen, wifi, battery and cpu events in the SQLite database that
 * EventDbHelper builds, and prunes and reads them back. open must run first. If opening failed, db
 * stays null and every insert, delete and query method sees a closed database and returns 0 or
 * null without touching it.
 */
package personal.jhjeong.app.battery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * This class represents the database for events.
 */
public final class EventDatabase {

	SQLiteDatabase db;
	private final Context context;
	EventDbHelper helper;

	public EventDatabase(Context context) {
		this.context = context;
	}

	/**
	 * Creates the helper and opens a writable database. An SQLException is reported with a toast
	 * and leaves db null, and the same instance is returned in both cases so the call can be
	 * chained.
	 */
	public final EventDatabase open() {
		helper = new EventDbHelper(this, context);
		try {
			db = helper.getWritableDatabase();
		} catch (SQLException sqlexception) {
			ToastUtil.showToastResource(context, R.string.db_error_label);
			sqlexception.printStackTrace();
		}
		return this;
	}

	public final boolean isOpen() {
		return db != null && db.isOpen();
	}

	public final boolean isClosed() {
		return db == null || !db.isOpen();
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or 0 when closed; eventTime is the current
	 * time in milliseconds.
	 */
	public final long insertWifiStatus(int i) {
		if (isClosed())
			return 0L;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("eventTime", (new Date()).getTime());
		contentvalues.put("status", i);
		return db.insert("wifi", null, contentvalues);
	}

	public final long insertCpuStatus(int i) {
		if (isClosed())
			return 0L;
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("eventTime", (new Date()).getTime());
		contentvalues.put("core0", i);
		// Only core0 receives the caller's value; the other three core columns are always written
		// as 0.
		contentvalues.put("core1", 0);
		contentvalues.put("core2", 0);
		contentvalues.put("core3", 0);
		return db.insert("cpu", null, contentvalues);
	}

	/**
	 * Deletes rows whose eventTime is more than 180,000,000 ms (50 hours) before now, and returns
	 * the number removed.
	 */
	public final int deleteScreenEvents() {
		if (isClosed())
			return 0;
		else
			return db.delete("screen", (new StringBuilder()).append("eventTime<").append((new Date().getTime()) - 180000000L).toString(), null);
	}

	/**
	 * Uses the same 50-hour cutoff, applied to the wifi table.
	 */
	public final int deleteWifiEvents() {
		if (isClosed())
			return 0;
		else
			return db.delete("wifi", (new StringBuilder()).append("eventTime<").append((new Date().getTime()) - 180000000L).toString(), null);
	}

	public final int deleteBatteryEvents() {
		if (isClosed())
			return 0;
		else
			return db.delete("battery", (new StringBuilder()).append("eventTime<").append((new Date()).getTime() - 180000000L).toString(), null);
	}

	public final int deleteCpuEvents() {
		if (isClosed())
			return 0;
		else
			return db.delete("cpu", (new StringBuilder()).append("eventTime<").append((new Date()).getTime() - 180000000L).toString(), null);
	}

	/**
	 * Returns distinct rows ordered oldest first, or null when closed; the caller closes the
	 * cursor.
	 */
	public final Cursor queryScreenEvents() {
		if (isClosed())
			return null;
		else
			return db.query(true, "screen", new String[] {
				"_id", "eventTime", "status"
			}, null, null, null, null, "eventTime ASC", null);
	}
	
	public final Cursor queryWifiEvents() {
		if (isClosed())
			return null;
		else
			return db.query(true, "wifi", new String[] {
				"_id", "eventTime", "status"
			}, null, null, null, null, "eventTime ASC", null);
	}

	/**
	 * Battery rows add the level column to the id, time and status columns.
	 */
	public final Cursor queryBatteryEvents() {
		if (isClosed())
			return null;
		else
			return db.query(true, "battery", new String[] {
				"_id", "eventTime", "status", "level"
			}, null, null, null, null, "eventTime ASC", null);
	}

	public final Cursor queryCpuEvents() {
		if (isClosed())
			return null;
		else
			return db.query(true, "cpu", new String[] {
				"_id", "eventTime", "core0", "core1", "core2", "core3"
			}, null, null, null, null, "eventTime ASC", null);
	}
}
