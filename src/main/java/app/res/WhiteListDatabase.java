/*
 * SQLite helper for the scan whitelist that names its database and table. isWhiteListed tells
 * whether a row with a given file type and metadata exists: it queries, reads the first row and
 * closes everything again.
 */
package app.res;

import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.SecurityDbHelper;
import app.database.Threat;

import com.velratro.android.security.receiver.EnumConverters;

public final class WhiteListDatabase extends SecurityDbHelper {
    public WhiteListDatabase(ContextWrapper contextWrapper) {
        // Opens database "scan_wl" at version 1.
        super(contextWrapper, "scan_wl", null, 1, 0);
    }

    @Override
    public final String getThreatTableName() {
        return "scan_white_list";
    }

    // Single quotes in the metadata are doubled so the value stays a valid SQL string literal.
    public final boolean isWhiteListed(int fileType, String metaData) {
        Threat threat = null;
        SQLiteDatabase readableDatabase = getReadableDatabase();
        // If no readable database is available, the answer is false.
        if (readableDatabase != null) {
            Cursor cursor = readableDatabase.query("scan_white_list", null, "file_type='" + EnumConverters.toFileTypeName(fileType) + "' AND meta_data = '" + metaData.replaceAll("'", "''") + "'", null, null, null, null);
            if (cursor != null) {
                try {
                    // An empty result leaves isAfterLast true, so no row is read and the method
                    // returns false.
                    if (!cursor.isAfterLast()) {
                        cursor.moveToFirst();
                        threat = SecurityDbHelper.readThreat(cursor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cursor.close();
            }
            readableDatabase.close();
        }
        return threat != null;
    }
}
