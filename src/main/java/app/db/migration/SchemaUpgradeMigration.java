/*
 * Sends a fixed set of SQL statements to the database object passed to migrate, one statement at a
 * time through database.execSQL, and the variant given at construction picks the set. Variant 0 creates
 * the ErrorsListDetails and EventURLDetails tables and adds five columns to AppListDetails. Any
 * other value adds only an error column to EventDetails. The start and end arguments go straight
 * to the superclass.
 */
package app.db.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema upgrade migration; {@code variant} selects which set of statements runs.
 */
public final class SchemaUpgradeMigration extends Migration {

    /**
     * Only compared with 0, so every non-zero value, negative ones included, takes the default
     * branch.
     */
    public final int variant;

    public SchemaUpgradeMigration(int start,int end, int initialsize){
        super(start,end);
        variant = initialsize;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        switch (variant) {
            case 0:
                database.execSQL("CREATE TABLE ErrorsListDetails(id INTEGER NOT NULL " +
                        " PRIMARY KEY AUTOINCREMENT," +
                        "errorName TEXT,erroMode TEXT,errorTime TEXT)");
                database.execSQL("CREATE TABLE EventURLDetails(id INTEGER NOT NULL " +
                        "PRIMARY KEY AUTOINCREMENT," +"pid INTEGER NOT NULL,eventId INTEGER NOT NULL," +
                        "urlName TEXT," +
                        "urlBlockTime TEXT," +
                        "urlBlockedBrowserName TEXT)");
                // SQLite rejects adding a NOT NULL column without a default, so DEFAULT 0 is what
                // lets existing AppListDetails rows receive the column.
                database.execSQL("ALTER TABLE AppListDetails ADD COLUMN " +
                        " isPlayprotected INTEGER DEFAULT 0 NOT NULL");
                database.execSQL("ALTER TABLE AppListDetails ADD COLUMN " +
                        " app_sha TEXT");
                database.execSQL("ALTER TABLE AppListDetails ADD COLUMN " +
                        "app_cate TEXT");
                database.execSQL("ALTER TABLE AppListDetails ADD COLUMN " +
                        "app_market_name TEXT");
                database.execSQL("ALTER TABLE AppListDetails ADD COLUMN " +
                        " app_store_name TEXT");
                // Without this break, variant 0 would fall through and also add
                // EventDetails.error.
                break;
            default:
                database.execSQL("ALTER TABLE EventDetails ADD " +
                        "COLUMN error TEXT");
        }
    }
}
