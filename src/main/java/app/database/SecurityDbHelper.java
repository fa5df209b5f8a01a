/*
 * Stores and reads the app's security data in SQLite: threat records, call and SMS phone-number
 * lists, per-app daily network usage with per-uid read status, and a Wi-Fi whitelist. The
 * constructor's variant number decides which tables onCreate builds and onUpgrade drops, so each
 * helper owns one schema. The static read and values methods convert between cursor rows or
 * ContentValues and the DailyUsage, UidState and Threat objects. Every instance method opens the
 * database, does one query or write, and closes it again. The network-usage methods wrap that work
 * in a lock on one shared object.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DailyUsage;
import app.model.UidState;

import com.velratro.android.security.receiver.EnumConverters;

import java.util.ArrayList;

public class SecurityDbHelper extends SQLiteOpenHelper {
	// Selects which set of tables this helper creates and upgrades.
	public final int variant;

	/**
	 * The caller picks the file name and schema version here, while i only picks the table set.
	 */
	public SecurityDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version, int i) {
		super(context, name, factory, version);
		variant = i;
	}

	/**
	 * Reads the row under the cursor without moving it, so the caller must position it first. If
	 * the cursor is past the end, as an empty result is after moveToFirst, this returns null
	 * instead of an object.
	 */
	public static DailyUsage readNetworkLog(Cursor minCursor) {
		DailyUsage networkLog = null;
		if (!minCursor.isAfterLast()) {
			networkLog = new DailyUsage();
			networkLog.recordId = minCursor.getInt(minCursor
					.getColumnIndex("id"));
			networkLog.uid = minCursor.getInt(minCursor.getColumnIndex("uid"));
			networkLog.packageName = minCursor.getString(minCursor
					.getColumnIndex("package_name"));
			networkLog.day = minCursor.getLong(minCursor
					.getColumnIndex("log_date"));
			networkLog.rxBytes = minCursor.getLong(minCursor
					.getColumnIndex("mobile_tx"));
			networkLog.txBytes = minCursor.getLong(minCursor
					.getColumnIndex("mobile_rx"));
			networkLog.rxSnapshot = minCursor.getLong(minCursor
					.getColumnIndex("wifi_tx"));
			networkLog.txSnapshot = minCursor.getLong(minCursor
					.getColumnIndex("wifi_rx"));
			networkLog.rxCarry = minCursor.getLong(minCursor
					.getColumnIndex("roaming_tx"));
			networkLog.txCarry = minCursor.getLong(minCursor
					.getColumnIndex("roaming_rx"));
		}
		return networkLog;
	}

	/**
	 * Always closes the cursor it is given, even on failure. An exception is printed and not
	 * thrown, so the result may be null or only partly filled.
	 */
	public static UidState readReadStatus(Cursor cursor) {
		UidState readStatus = null;
		try {
			if (!cursor.isAfterLast()) {
				readStatus = new UidState();
				readStatus.uid = cursor.getInt(cursor.getColumnIndex("uid"));
				readStatus.recordId = cursor.getLong(cursor
						.getColumnIndex("last_record_id"));
				readStatus.lastRxBytes = cursor.getLong(cursor
						.getColumnIndex("last_tx_reading"));
				readStatus.lastTxBytes = cursor.getLong(cursor
						.getColumnIndex("last_rx_reading"));
				// last_read_time holds epoch milliseconds, so it is read as a long.
				readStatus.lastUpdated = cursor.getLong(cursor
						.getColumnIndex("last_read_time"));
				readStatus.flags = EnumConverters.fromNetworkModeName(cursor
						.getString(cursor.getColumnIndex("last_network")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		cursor.close();
		return readStatus;
	}

	/**
	 * Builds a Threat from the current row without checking the position. If the cursor is not on
	 * a row, the getters throw, and the callers catch that.
	 */
	public static Threat readThreat(Cursor minCursor) {
		String fileType = minCursor.getString(minCursor
				.getColumnIndex("file_type"));
		String filePath = minCursor.getString(minCursor
				.getColumnIndex("file_name"));
		long time = minCursor.getLong(minCursor.getColumnIndex("time"));
		String threatType = minCursor.getString(minCursor
				.getColumnIndex("threat_type"));
		String threatDesc = minCursor.getString(minCursor
				.getColumnIndex("description"));
		String metaData = minCursor.getString(minCursor
				.getColumnIndex("meta_data"));
		String threatId = minCursor.getString(minCursor
				.getColumnIndex("threat_id"));
		long fileSize = minCursor.getLong(minCursor.getColumnIndex("file_size"));
		String fileMd5 = minCursor.getString(minCursor
				.getColumnIndex("file_md5"));
		long offsetA = minCursor.getLong(minCursor.getColumnIndex("offset_14"));
		long offsetB = minCursor.getLong(minCursor.getColumnIndex("offset_18"));
		final Threat threat = new Threat(EnumConverters.fromFileTypeName(fileType), filePath,
				time, threatType, threatDesc, metaData, threatId, fileSize,
				fileMd5, offsetA, offsetB);
		return threat;
	}

	/**
	 * Leaves out the id column, so the same values serve both insert, where SQLite assigns the id,
	 * and update, where the where-clause names the row.
	 */
	public static ContentValues networkLogValues(DailyUsage networkLog) {
		ContentValues values = new ContentValues();
		values.put("uid", networkLog.uid);
		values.put("package_name", networkLog.packageName);
		values.put("log_date", networkLog.day);
		values.put("mobile_tx", networkLog.rxBytes);
		values.put("mobile_rx", networkLog.txBytes);
		values.put("wifi_tx", networkLog.rxSnapshot);
		values.put("wifi_rx", networkLog.txSnapshot);
		values.put("roaming_tx", networkLog.rxCarry);
		values.put("roaming_rx", networkLog.txCarry);
		return values;
	}

	public static ContentValues readStatusValues(UidState readStatus) {
		ContentValues values = new ContentValues();
		values.put("uid", readStatus.uid);
		values.put("last_record_id", readStatus.recordId);
		values.put("last_tx_reading", readStatus.lastRxBytes);
		values.put("last_rx_reading", readStatus.lastTxBytes);
		values.put("last_read_time", readStatus.lastUpdated);
		values.put("last_network",
				EnumConverters.toNetworkModeName(readStatus.flags));
		return values;
	}

	/**
	 * Chooses the file from the variant: 1 opens privacy_db, 3 opens wifi_db, and every other
	 * value opens threats_db, always at schema version 1.
	 */
	public SecurityDbHelper(Context context, int i) {
		super(context, i == 1 ? "privacy_db"
				: (i == 3 ? "wifi_db" : "threats_db"), null, 1);
		variant = i;
	}

	public void addPhoneNumber(String table, String number) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("phone_no", number);
		if (db != null) {
			db.insert(table, null, values);
			db.close();
		}
	}

	public void addWifiWhiteList(String bssid, String ssid) {
		// Removes every double quote anywhere in the SSID, so "Home" is stored as Home.
		ssid = ssid.replaceAll("\"", "");
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("bss_id", bssid);
		values.put("ss_id", ssid);
		if (db != null) {
			db.insert("wifi_white_list", null, values);
			db.close();
		}
	}

	/**
	 * Matches on the same three columns that removeThreat deletes by. When several rows match,
	 * only the first one the query returns is read.
	 */
	public Threat findThreat(String filePath, int fileType, String threatName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Threat threat = null;
		if (db != null) {
			Cursor cursor = db.query("threat", null,
					"file_type=? AND file_name=? AND threat_type=?",
					new String[] {
							String.valueOf(EnumConverters.toFileTypeName(fileType)),
							filePath, String.valueOf(threatName) },
					null, null, null);
			if (cursor != null) {
				try {
					if (!cursor.isAfterLast()) {
						cursor.moveToFirst();
						threat = readThreat(cursor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
			}
			db.close();
		}
		return threat;
	}

	/**
	 * Returns an empty list if the database can't be opened or the table has no rows. If reading
	 * fails partway, the rows read so far are kept.
	 */
	public ArrayList getThreats() {
		ArrayList threats = new ArrayList();
		SQLiteDatabase db;
		try {
			db = this.getReadableDatabase();
			if (db == null) {
				return threats;
			}
			Cursor cursor = db.rawQuery("SELECT * FROM ".concat(this.getThreatTableName()),
					null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						final Threat threat = readThreat(cursor);
						threats.add(threat);
						cursor.moveToNext();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
			}
			db.close();
		} catch (SQLiteException e) {
			e.toString();
		}
		return threats;
	}

	/**
	 * Only the BSSID is compared, so an entry counts whatever SSID was stored with it.
	 */
	public boolean isWifiWhiteListed(String address) {
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(
					"SELECT * FROM wifi_white_list where bss_id=?",
					new String[] { String.valueOf(address) });
			boolean whiteListed = (cursor != null) && (0 < cursor.getCount());
			if (cursor != null) {
				cursor.close();
			}
			db.close();
			if (whiteListed) {
				return true;
			}
		}
		return false;
	}

	public ArrayList listPhoneNumbers(String table) {
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList numbers = new ArrayList();
		if (db != null) {
			Cursor cursor = db.rawQuery("SELECT * FROM ".concat(table), null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {
						// Column 1 of SELECT * is phone_no, because these tables are created as
						// (id, phone_no).
						String number = cursor.getString(1);
						numbers.add(number);
						cursor.moveToNext();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				cursor.close();
			}
			db.close();
		}
		return numbers;
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, which is -1 if the insert fails, or 0 if no
	 * database was returned.
	 */
	public long insertNetworkLog(DailyUsage networkLog) {
		long logId = 0;
		// All the network-usage methods lock this same shared object, so their open, write and
		// close steps don't interleave with each other.
		synchronized (Boolean.TRUE) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = networkLogValues(networkLog);
			if (db != null) {
				logId = db.insert("network_logs", null, values);
				db.close();
			}
		}
		return logId;
	}

	public void insertReadStatus(UidState readStatus) {
		synchronized (Boolean.TRUE) {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {
				db.insert("read_status", null, readStatusValues(readStatus));
				db.close();
			}
		}
	}

	/**
	 * On no matching id, moveToFirst leaves the cursor past the end and readNetworkLog returns
	 * null.
	 */
	public DailyUsage getNetworkLog(long logId) {
		DailyUsage networkLog = null;
		synchronized (Boolean.TRUE) {
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {
				Cursor cursor = db.query("network_logs",
						new String[] { "id", "uid", "package_name", "log_date",
								"mobile_tx", "mobile_rx", "wifi_tx", "wifi_rx",
								"roaming_tx", "roaming_rx" },
						"id".concat("=").concat(String.valueOf(logId)), null, null, null,
						null);
				if (cursor != null) {
					try {
						cursor.moveToFirst();
						networkLog = readNetworkLog(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.close();
				}
				db.close();
			}
		}
		return networkLog;
	}

	/**
	 * Every network_logs row of one uid, one per day, in the order SQLite returns them.
	 */
	public ArrayList<DailyUsage> getNetworkLogs(int uid) {
		ArrayList<DailyUsage> logs = new ArrayList<>();
		synchronized (Boolean.TRUE) {
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {
				Cursor cursor = db.query("network_logs", null, "uid=?",
						new String[] { String.valueOf(uid) }, null, null, null);
				if (cursor != null) {
					for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
						logs.add(readNetworkLog(cursor));
					}
					cursor.close();
				}
				db.close();
			}
		}
		return logs;
	}

	public UidState getReadStatus(int uid) {
		UidState readStatus = null;
		synchronized (Boolean.TRUE) {
			SQLiteDatabase db = this.getReadableDatabase();
			if (db != null) {
				Cursor cursor = db.query("read_status", new String[] { "id",
						"uid", "last_record_id", "last_read_time",
						"last_tx_reading", "last_rx_reading", "last_network" },
						"uid".concat("=").concat(String.valueOf(uid)), null, null, null,
						null);
				if (cursor != null) {
					try {
						// moveToLast picks the last row the query returns, so with several rows
						// for one uid the later one wins. readReadStatus closes this cursor before
						// the close below.
						cursor.moveToLast();
						readStatus = readReadStatus(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
					cursor.close();
				}
				db.close();
			}
		}
		return readStatus;
	}

	/**
	 * A recordId of -1 marks a new row. For example, a DailyUsage with recordId -1 is inserted and
	 * the new id is returned, while one with recordId 7 updates row 7 and returns 7.
	 */
	public long saveNetworkLog(DailyUsage networkLog) {
		long logId = networkLog.recordId;
		if (logId == -1) {
			logId = this.insertNetworkLog(networkLog);
		} else {
			ContentValues values = networkLogValues(networkLog);
			synchronized (Boolean.TRUE) {
				SQLiteDatabase db = this.getWritableDatabase();
				if (db != null) {
					db.update("network_logs", values,
							("id").concat("=").concat(
									String.valueOf(networkLog.recordId)), null);
					db.close();
				}
			}
		}
		return logId;
	}

	/**
	 * Chooses insert or update by first looking up the uid. The update then rewrites every
	 * read_status row with that uid.
	 */
	public void saveReadStatus(UidState readStatus) {
		UidState dbReadStatus = this.getReadStatus(readStatus.uid);
		if (dbReadStatus == null) {
			this.insertReadStatus(readStatus);
		} else {
			ContentValues values = readStatusValues(readStatus);
			synchronized (Boolean.TRUE) {
				SQLiteDatabase db = this.getWritableDatabase();
				if (db != null) {
					db.update("read_status", values,
							("uid").concat("=").concat(
									String.valueOf(dbReadStatus.uid)), null);
					db.close();
				}
			}
		}
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		switch (variant) {
		case 2:
			db.execSQL(
					"CREATE TABLE network_logs(id INTEGER PRIMARY KEY, uid INTEGER, package_name STRING, log_date INTEGER, mobile_tx INTEGER, mobile_rx INTEGER, wifi_tx INTEGER, wifi_rx INTEGER, roaming_tx INTEGER, roaming_rx INTEGER)");
			db.execSQL(
					"CREATE TABLE read_status(id INTEGER PRIMARY KEY, uid INTEGER, last_record_id INTEGER, last_tx_reading INTEGER, last_rx_reading INTEGER, last_read_time INTEGER, last_network STRING)");
			return;
		case 0:
			db.execSQL("CREATE TABLE "
					.concat(getThreatTableName())
					.concat("(id INTEGER PRIMARY KEY, file_type STRING, file_name STRING, time INTEGER, threat_type STRING, description STRING, meta_data STRING, threat_id STRING, file_size INTEGER, file_md5 STRING, offset_14 INTEGER, offset_18 INTEGER)"));
			return;
		case 1:
			db.execSQL(
					"CREATE TABLE call_white_list(id INTEGER PRIMARY KEY, phone_no TEXT )");
			db.execSQL(
					"CREATE TABLE call_black_list(id INTEGER PRIMARY KEY, phone_no TEXT )");
			db.execSQL(
					"CREATE TABLE sms_white_list(id INTEGER PRIMARY KEY, phone_no TEXT )");
			db.execSQL(
					"CREATE TABLE sms_black_list(id INTEGER PRIMARY KEY, phone_no TEXT )");
			return;
		default:
			db.execSQL("CREATE TABLE wifi_white_list(id INTEGER PRIMARY KEY, bss_id TEXT, ss_id TEXT )");
			return;
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int vOld, int vNew) {
		switch (variant) {
		case 2:
			db.execSQL("DROP TABLE IF EXISTS network_logs");
			db.execSQL("DROP TABLE IF EXISTS read_status");
			this.onCreate(db);
			return;
		case 0:
			db.execSQL("DROP TABLE IF EXISTS ".concat(getThreatTableName()));
			this.onCreate(db);
			return;
		case 1:
			db.execSQL("DROP TABLE IF EXISTS call_white_list");
			db.execSQL("DROP TABLE IF EXISTS call_black_list");
			db.execSQL("DROP TABLE IF EXISTS sms_white_list");
			db.execSQL("DROP TABLE IF EXISTS sms_black_list");
			this.onCreate(db);
			return;
		default:
			// Recreates the table inline with the same statement onCreate uses for the default
			// variant.
			db.execSQL("DROP TABLE IF EXISTS wifi_white_list");
			db.execSQL("CREATE TABLE wifi_white_list(id INTEGER PRIMARY KEY, bss_id TEXT, ss_id TEXT )");
			return;
		}
	}

	/**
	 * Deletes every row holding that number, so duplicate entries are all removed in one call.
	 */
	public void removePhoneNumber(String table, String number) {
		final SQLiteDatabase db = this.getWritableDatabase();
		final ContentValues values = new ContentValues();
		values.put("phone_no", number);
		if (db != null) {
			db.delete(table, "phone_no = ?",
					new String[] { String.valueOf(number) });
			db.close();
		}
	}

	/**
	 * Uses the same file type, path and threat type key as findThreat, so a Threat built by
	 * readThreat removes its own row.
	 */
	public void removeThreat(Threat threat) {
		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			String whereClause = "file_type=? AND file_name = ? AND threat_type = ?";
			db.delete(getThreatTableName(), whereClause, new String[] {
					String.valueOf(EnumConverters.toFileTypeName(threat.fileType)),
					threat.filePath, String.valueOf(threat.threatType) });
			db.close();
		}
	}

	/**
	 * The file type is stored by the name EnumConverters gives it, which is the same form
	 * findThreat and removeThreat convert to when matching.
	 */
	public void insertThreat(Threat threat) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("file_type",
				EnumConverters.toFileTypeName(threat.fileType));
		values.put("file_name",
				threat.filePath);
		values.put("time",
				threat.time);
		values.put("threat_type", threat.threatType);
		values.put("description", threat.description);
		values.put("meta_data", threat.metaData);
		values.put("threat_id", threat.threatId);
		values.put("file_size", threat.fileSize);
		values.put("file_md5", threat.fileMd5);
		values.put("offset_14", threat.offsetA);
		values.put("offset_18", threat.offsetB);
		if (db != null) {
			db.insert(this.getThreatTableName(), null, values);
			db.close();
		}
	}

	/**
	 * Both the threat table's creation and its drop go through this name, while findThreat names
	 * "threat" directly.
	 */
	public String getThreatTableName() {
		return "threat";
	}
}
