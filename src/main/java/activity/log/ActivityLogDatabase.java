/*
 * Stores activity entries in one SQLite table, turning each entry's numeric type into a name on
 * the way in and back into a number on the way out. insertEntry opens the writable database for
 * each call and closes it after one row, and fromCursor rebuilds an entry from a row of that
 * table. The type-to-name switch in insertEntry and the name-to-type chain in fromCursor must be
 * kept in step, or stored rows will no longer read back.
 */
package activity.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

public final class ActivityLogDatabase extends SQLiteOpenHelper {

    public final Context context;

    public ActivityLogDatabase(Context context) {
        // The database file is logs_db at schema version 1, and raising that version triggers
        // onUpgrade, which discards all stored rows.
        super(context, "logs_db", null, 1);
        this.context=context;
    }

    public final void insertEntry(ActivityEntry entry) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        String activityString;
        // Types 1 to 22 each map to one name. Any other value reaches throw null, which raises
        // NullPointerException before anything is written.
        switch (entry.type) {
            case 1:
                activityString = "DemandScan";
                break;
            case 2:
                activityString = "ScheduledScan";
                break;
            case 3:
                activityString = "QuickScanOnUpdate";
                break;
            case 4:
                activityString = "ScanCompleted";
                break;
            case 5:
                activityString = "DataUpdate";
                break;
            case 6:
                activityString = "ThreatDetected";
                break;
            case 7:
                activityString = "ThreatActioned";
                break;
            case 8:
                activityString = "LocationRequested";
                break;
            case 9:
                activityString = "RemoteLockRequested";
                break;
            case 10:
                activityString = "RemoteWipeRequested";
                break;
            case 11:
                activityString = "BackUp";
                break;
            case 12:
                activityString = "Restore";
                break;
            case 13:
                activityString = "CallBlocked";
                break;
            case 14:
                activityString = "SMSBlocked";
                break;
            case 15:
                activityString = "URLBlocked";
                break;
            case 16:
                activityString = "AppWhiteListed";
                break;
            case 17:
                activityString = "ItemDeleted";
                break;
            case 18:
                activityString = "MalwareProtectionEnabled";
                break;
            case 19:
                activityString = "MalwareProtectionDisabled";
                break;
            case 20:
                activityString = "AutoUpdateEnabled";
                break;
            case 21:
                activityString = "AutoUpdateDisabled";
                break;
            case 22:
                activityString = "ScheduleScanUpdated";
                break;
            default:
                throw null;
        }
        values.put("activity", activityString);
        // describe picks the text, so the stored message may be a resource string rather than
        // entry.message. A null result there is stored as null; a null time below raises NullPointerException.
        values.put("message", entry.describe(context));
        values.put("log_time", entry.time.getTime());
        // No id is supplied, so SQLite assigns the INTEGER PRIMARY KEY on insert. The connection
        // is closed after the single insert, so each call opens it afresh.
        if (database != null) {
            database.insert("activity_logs", null, values);
            database.close();
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE activity_logs(id INTEGER PRIMARY KEY, activity STRING, message STRING, log_time INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // The table is dropped rather than migrated, so every upgrade loses all earlier log rows,
        // and the recreated schema must match onCreate.
        database.execSQL("DROP TABLE IF EXISTS activity_logs");
        database.execSQL("CREATE TABLE activity_logs(id INTEGER PRIMARY KEY, activity STRING, message STRING, log_time INTEGER)");
    }

    /**
     * Columns are read by position, so the cursor must list them in table order (id, activity,
     * message, log_time), as SELECT * on activity_logs does.
     */
    public static ActivityEntry fromCursor(Cursor cursor) {
        ActivityEntry activityEntry = new ActivityEntry();
        String string = cursor.getString(1);
        // A null name throws NullPointerException and an unrecognised one
        // IllegalArgumentException. For example, a stored ThreatDetected becomes type 6, the same
        // code insertEntry mapped it from.
        if (string == null) {
            throw new NullPointerException("Name is null");
        } else if (string.equals("DemandScan")) {
            activityEntry.type=1;
        } else if (string.equals("ScheduledScan")) {
            activityEntry.type=2;
        } else if (string.equals("QuickScanOnUpdate")) {
            activityEntry.type=3;
        } else if (string.equals("ScanCompleted")) {
            activityEntry.type=4;
        } else if (string.equals("DataUpdate")) {
            activityEntry.type=5;
        } else if (string.equals("ThreatDetected")) {
            activityEntry.type=6;
        } else if (string.equals("ThreatActioned")) {
            activityEntry.type=7;
        } else if (string.equals("LocationRequested")) {
            activityEntry.type=8;
        } else if (string.equals("RemoteLockRequested")) {
            activityEntry.type=9;
        } else if (string.equals("RemoteWipeRequested")) {
            activityEntry.type=10;
        } else if (string.equals("BackUp")) {
            activityEntry.type=11;
        } else if (string.equals("Restore")) {
            activityEntry.type=12;
        } else if (string.equals("CallBlocked")) {
            activityEntry.type=13;
        } else if (string.equals("SMSBlocked")) {
            activityEntry.type=14;
        } else if (string.equals("URLBlocked")) {
            activityEntry.type=15;
        } else if (string.equals("AppWhiteListed")) {
            activityEntry.type=16;
        } else if (string.equals("ItemDeleted")) {
            activityEntry.type=17;
        } else if (string.equals("MalwareProtectionEnabled")) {
            activityEntry.type=18;
        } else if (string.equals("MalwareProtectionDisabled")) {
            activityEntry.type = 19;
        } else if (string.equals("AutoUpdateEnabled")) {
            activityEntry.type=20;
        } else if (string.equals("AutoUpdateDisabled")) {
            activityEntry.type=21;
        } else if (string.equals("ScheduleScanUpdated")) {
            activityEntry.type=22;
        } else {
            throw new IllegalArgumentException("No enum constant com.velratro.android.security.type.ActivityType.".concat(string));
        }
        activityEntry.message = cursor.getString(2);
        // log_time holds the epoch milliseconds written from Date.getTime in insertEntry, so this
        // restores the same instant.
        activityEntry.time = new Date(cursor.getLong(3));
        return activityEntry;
    }
}
