/*
 * Defines the schema of the version-1 "event" database. Screen, wifi, battery and cpu events each
 * get their own table, keyed by an autoincrement _id and timestamped by eventTime.
 */
package personal.jhjeong.app.battery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class represents an event database helper.
 */
final class EventDbHelper extends SQLiteOpenHelper {

	public EventDbHelper(EventDatabase eventdatabase, Context context) {
		// Uses no cursor factory; onCreate runs only when the database does not exist yet.
		super(context, "event", null, 1);
		owner = eventdatabase;
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		// With IF NOT EXISTS, each statement does nothing when its table is already present.
		sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT DEFAULT 'en_US')");
		sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS screen (_id integer primary key autoincrement, eventTime integer, "
			+ "status integer);");
		sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS wifi (_id integer primary key autoincrement, eventTime integer, "
			+ "status integer);");
		sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS battery (_id integer primary key autoincrement, "
			+ "eventTime integer, status integer, level integer);");
		sqlitedatabase.execSQL("CREATE TABLE IF NOT EXISTS cpu (_id integer primary key autoincrement, "
			+ "eventTime integer, core0 integer, core1 integer, core2 integer, core3 integer);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
	}

	final EventDatabase owner;
}
