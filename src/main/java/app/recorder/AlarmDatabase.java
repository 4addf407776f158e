/*
 * Stores scheduled alarms in one SQLite table, one row per alarm with a start date, a length and a
 * repeat value, and no two rows share a date. One of open(), openReadable() or openWritable() must
 * run first, because every query and change goes through the database field they set.
 * insertAlarm() and deleteAlarm() each run in their own transaction and return -1 when nothing was
 * done. resetDatabase() leaves a transaction open that commit() must close.
 */
package app.recorder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

import dje073.android.modernrecforge.utils.ScheduledAlarm;

public class AlarmDatabase extends SQLiteOpenHelper {

	private SQLiteDatabase database;

	public AlarmDatabase(Context context) {
		// The helper compares this schema version with the one stored on the device and calls
		// onUpgrade() when they differ.
		super(context, "RecForgeII", null, 4);
	}

	// SQLiteOpenHelper implementation

	@Override
	public void onCreate(SQLiteDatabase db) {
        // ON CONFLICT IGNORE makes SQLite skip a new row whose date_alarm already exists, so two
        // alarms can't share a start date.
        db.execSQL("CREATE TABLE alarms"+
			" (idx_alarm integer PRIMARY KEY AUTOINCREMENT,"+" date_alarm integer NOT NULL,"+" length_alarm integer NOT NULL,"
			+
			" repeat_alarm integer NOT NULL," + " UNIQUE (date_alarm) ON CONFLICT IGNORE);");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards all stored alarms; nothing is migrated.
		db.execSQL("DROP TABLE IF EXISTS alarms");
		onCreate(db);
	}
	
	// Rows come newest first and are inserted at the front, so the list ends up oldest first
	public ArrayList getAlarms() {
		String q="SELECT * FROM alarms ORDER BY date_alarm DESC";
		Cursor c = database.rawQuery(q, null);
		ScheduledAlarm alarm;
		ArrayList alarms = new ArrayList();
		if (c != null) {
			if (c.moveToFirst()) {
				int idxCol = c.getColumnIndex("idx_alarm");
				int dateCol = c.getColumnIndex("date_alarm");
				int lengthCol = c.getColumnIndex("length_alarm");
				int repeatCol = c.getColumnIndex("repeat_alarm");
				while (!c.isAfterLast()) {
					// The third argument is the start plus the length, e.g. date 60000 and length
					// 5000 give 65000.
					alarm = new ScheduledAlarm(
    						c.getLong(idxCol),
                            c.getLong(dateCol), 
                            c.getLong(dateCol)+c.getLong(lengthCol), 
                            c.getLong(repeatCol)
                            );
					alarms.add(0, alarm);
					Log.e("DB ALARMS", "requestCode=" + ((ScheduledAlarm) alarms.get(0)).id + " ("
							+ ((ScheduledAlarm) alarms.get(0)).time + " - " + ((ScheduledAlarm) alarms.get(0)).length
							+ "ms - " + "repeat " + ((ScheduledAlarm) alarms.get(0)).repeat
							+ "ms)");

					c.moveToNext();
				}
			}
			c.close();
		}
		return alarms;
		
	}
	
	public long deleteAlarm(ScheduledAlarm alarm) {
		long n=-0x1L;
		try {
		    database.beginTransaction();
			// Every column must match, so a row whose date, length or repeat differs from the
			// passed alarm is not deleted and -1 is returned.
			int rowsAffected = database.delete("alarms", "idx_alarm=? AND date_alarm=? AND length_alarm=? AND repeat_alarm=?",
					new String[] { ""+alarm.id, ""+alarm.time, ""+alarm.length, ""+alarm.repeat });
		    if(rowsAffected>0) {
		    	n=alarm.id;
		    }
		    database.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return n;
	}
	
	public long insertAlarm(ScheduledAlarm alarm) {
		ContentValues vals = new ContentValues();
		
		long n=-0x1L;

		try {
			database.beginTransaction();
			vals.put("date_alarm", alarm.time); 
			vals.put("length_alarm", alarm.length);
			vals.put("repeat_alarm", alarm.repeat);
			// idx_alarm is left out so SQLite assigns it; the returned row id becomes the result,
			// which stays -1 if the insert throws.
			n=database.insertOrThrow("alarms", null, vals);
			vals.clear();
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		return n;
	}
	
	public void openReadable() {
		database = getReadableDatabase();
	}

	public void openWritable() {
		database = getWritableDatabase();
	}

	public void open() {
		openWritable();
	}

	// Drops and recreates the table, inside a transaction that commit() ends
	public void resetDatabase() {
		database.beginTransaction();
		onUpgrade(database, 0, 0);
	}

	public void commit() {
		database.setTransactionSuccessful();
		database.endTransaction();
	}
	
	@Override
	public void close() {
		database.close();
	}

}
