/*
 * Holds the complete current schema of six data tables and checks an opened database against it.
 * createAllTables issues CREATE TABLE and CREATE UNIQUE INDEX statements for every table and writes a fixed
 * identity string into room_master_table. dropAllTables drops the six data tables. onValidateSchema builds an expected
 * description of each table and compares it with the result of TableInfo.read for that table name,
 * stopping at the first table that differs. The remaining overrides pass the connection on to DBUtil.dropFtsSyncTriggers
 * or to the owning AppDatabase_Impl, or do nothing, so any schema change has to be made in createAllTables and
 * in onValidateSchema together.
 */
package app.db.migration;

import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;


public final class AppDatabaseOpenDelegate extends RoomOpenDelegate {

    /**
     * The owning database implementation. Only onOpen uses it, handing each connection it receives to
     * this object's initInvalidationTracker method.
     */
    public final AppDatabase_Impl database;

    public AppDatabaseOpenDelegate(AppDatabase_Impl database){
        // The first string is written literally again into room_master_table by createAllTables, so the two
        // copies have to change together or they will no longer be equal.
        super(4,"7b00a14091197cdf37e8cc2857062530","45985a2b4483ad3b9bbb741797af2b66");
        this.database=database;
    }

    /**
     * Creates every data table, the two unique indexes and room_master_table, all through SQLite.execSQL.
     */
    @Override
    public final void createAllTables(SQLiteConnection database) {
        // Every CREATE here uses IF NOT EXISTS, so tables that already exist are skipped rather
        // than causing an error. This table already includes the error column, the same one that
        // SchemaUpgradeMigration's non-zero variant adds to older tables with ALTER TABLE.
        SQLite.execSQL(database,"CREATE TABLE IF NOT EXISTS `EventDetails` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`pid` INTEGER NOT NULL, " +
                "`eventId` INTEGER NOT NULL, `md5` TEXT, `sha` TEXT, " +
                "`size` INTEGER NOT NULL, `name` TEXT, `appInterName` TEXT, " +
                "`sfc` TEXT, `cfc` TEXT, `kfc` TEXT, `path` TEXT, `objName` TEXT,"+
                " `objMd5` TEXT, `store` TEXT, `marketName` TEXT, `logo` TEXT, "+
                "`removalStatus` TEXT, `devAdmin` INTEGER, `devAcess` INTEGER, "+
                "`detectionName` TEXT, `signID` TEXT, `isPlayProtect` INTEGER, "
                +"`isUpdateFor` INTEGER, `scanLoc` TEXT,"+
                " `appInstallTime` TEXT, `error` TEXT)");

        SQLite.execSQL(database,"CREATE TABLE IF NOT EXISTS `EventMaster` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` "+
                "INTEGER NOT NULL, `date` TEXT, `status` INTEGER NOT NULL, "+
                "`fileType` TEXT, `startTime` TEXT, `endTime` TEXT, `EventStatus` TEXT)");

        // packageName is the primary key and id is an ordinary NOT NULL column. isPlayprotected
        // and the four app_ columns are the same ones SchemaUpgradeMigration's variant 0 adds.
        SQLite.execSQL(database,"CREATE TABLE IF NOT EXISTS `AppListDetails` " +
                "(`appName` TEXT, `packageName` TEXT NOT NULL, `version` TEXT, "+
                "`installTime` TEXT, `updateTime` TEXT, `type` INTEGER NOT NULL, "+
                "`isPlayprotected` INTEGER NOT NULL, `status` INTEGER NOT NULL, "+
                "`malwareStatus` INTEGER NOT NULL, `modStatus` INTEGER NOT NULL, "+
                "`id` INTEGER NOT NULL, `app_sha` TEXT, `app_cate` TEXT, "+
                "`app_market_name` TEXT, `app_store_name` TEXT, PRIMARY KEY(`packageName`))");
        // onValidateSchema expects a unique index with exactly this name on packageName, so renaming it here
        // means changing its TableInfo.Index entry there too.
        SQLite.execSQL(database,"CREATE UNIQUE INDEX IF NOT EXISTS "+
                    "`index_AppListDetails_packageName` ON `AppListDetails` (`packageName`)");

        SQLite.execSQL(database,"CREATE TABLE IF NOT EXISTS `TelemetryFieldList` "+
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldName` "+
                "TEXT, `visibility` INTEGER, `fieldStatus` INTEGER)");

        SQLite.execSQL(database,"CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`index_TelemetryFieldList_fieldName` ON " +
                "`TelemetryFieldList` (`fieldName`)");

        SQLite.execSQL(database,"CREATE TABLE IF NOT EXISTS "+
                "`ErrorsListDetails` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `errorName` TEXT, "+
                "`erroMode` TEXT, `errorTime` TEXT)");
        SQLite.execSQL(database,"CREATE TABLE IF " +
                "NOT EXISTS `EventURLDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                " `pid` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `urlName` TEXT, `urlBlockTime` "
                +"TEXT, `urlBlockedBrowserName` TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row with id 42. Repeated runs
        // overwrite that row instead of adding duplicates.
        SQLite.execSQL(database,"CREATE TABLE IF NOT EXISTS room_master_table (id" +
                " INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(database,"INSERT OR REPLACE INTO room_master_table " +
                "(id,identity_hash) VALUES(42, '7b00a14091197cdf37e8cc2857062530')");
    }

    /**
     * Drops only the six data tables. room_master_table is left in place, and SQLite removes the
     * two indexes along with their tables.
     */
    @Override
    public final void dropAllTables(SQLiteConnection database) {
        SQLite.execSQL(database,"DROP TABLE IF EXISTS `EventDetails`");
        SQLite.execSQL(database,"DROP TABLE IF EXISTS `EventMaster`");
        SQLite.execSQL(database,"DROP TABLE IF EXISTS `AppListDetails`");
        SQLite.execSQL(database,"DROP TABLE IF EXISTS `TelemetryFieldList`");
        SQLite.execSQL(database,"DROP TABLE IF EXISTS `ErrorsListDetails`");
        SQLite.execSQL(database,"DROP TABLE IF EXISTS `EventURLDetails`");
    }

    /**
     * Hands the connection to DBUtil.dropFtsSyncTriggers and does nothing else.
     */
    @Override
    public final void onPreMigrate(SQLiteConnection database){
        DBUtil.dropFtsSyncTriggers(database);
    }

    /**
     * Forwards the connection to the owning AppDatabase_Impl's initInvalidationTracker method.
     */
    @Override
    public final void onOpen(SQLiteConnection database) {
        this.database.initInvalidationTracker(database);
    }

    /**
     * Empty, so nothing runs for this callback.
     */
    @Override
    public final void onCreate(SQLiteConnection database){}

    /**
     * Empty as well, so nothing runs for this callback.
     */
    @Override
    public final void onPostMigrate(SQLiteConnection database){}

    /**
     * Checks the tables in the order EventDetails, EventMaster, AppListDetails,
     * TelemetryFieldList, ErrorsListDetails, EventURLDetails. It returns ValidationResult(false, message)
     * for the first table that differs and ValidationResult(true, null) only when all six match. Once a
     * table differs, the later tables are not checked.
     */
    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection database) {
        // The capacity of 27 equals the number of EventDetails columns put below. Each map key
        // repeats the name given inside its TableInfo.Column, and every column created in createAllTables needs an entry
        // here.
        HashMap<String,TableInfo.Column> columns = new HashMap<>(27);
        // In every TableInfo.Column in this method, the third argument is true exactly where createAllTables declares the
        // column NOT NULL, and the fourth argument is 1 only on the table's primary key. For
        // example, id here is true,1, pid is true,0 and md5 is false,0.
        columns.put("id",new TableInfo.Column("id","INTEGER",
                true,1,null,1));
        columns.put("pid",new TableInfo.Column("pid","INTEGER",true,
                0,null,1));
        columns.put("eventId",new TableInfo.Column("eventId","INTEGER",
                true,0,null,1));
        columns.put("md5",new TableInfo.Column("md5",
                "TEXT",false,0,null,1));
        columns.put("sha",new TableInfo.Column("sha","TEXT",
                false,0,null,1));
        columns.put("size",new TableInfo.Column("size","INTEGER",
                true,0,null,1));
        columns.put("name",new TableInfo.Column("name","TEXT",
                false,0,null,1));
        columns.put("appInterName",new TableInfo.Column("appInterName","TEXT",
                false,0,null,1));
        columns.put("sfc",new TableInfo.Column("sfc","TEXT",false
                ,0,null,1));
        columns.put("cfc",new TableInfo.Column("cfc","TEXT",
                false,0,null,1));
        columns.put("kfc",new TableInfo.Column("kfc","TEXT",false
                ,0,null,1));
        columns.put("path",new TableInfo.Column("path","TEXT",false
                ,0,null,1));
        columns.put("objName",new TableInfo.Column("objName","TEXT",false
                ,0,null,1));
        columns.put("objMd5",new TableInfo.Column("objMd5","TEXT",false
                ,0,null,1));
        columns.put("store",new TableInfo.Column("store","TEXT",false
                ,0,null,1));
        columns.put("marketName",new TableInfo.Column("marketName","TEXT",false
                ,0,null,1));
        columns.put("logo",new TableInfo.Column("logo","TEXT",false
                ,0,null,1));
        columns.put("removalStatus",new TableInfo.Column("removalStatus","TEXT",false
                ,0,null,1));
        columns.put("devAdmin",new TableInfo.Column("devAdmin","INTEGER",false
                ,0,null,1));
        columns.put("devAcess",new TableInfo.Column("devAcess","INTEGER",false
                ,0,null,1));
        columns.put("detectionName",new TableInfo.Column("detectionName","TEXT",false
                ,0,null,1));
        columns.put("signID",new TableInfo.Column("signID","TEXT",false
                ,0,null,1));
        columns.put("isPlayProtect",new TableInfo.Column("isPlayProtect","INTEGER",false
                ,0,null,1));
        columns.put("isUpdateFor",new TableInfo.Column("isUpdateFor","INTEGER",false
                ,0,null,1));
        columns.put("scanLoc",new TableInfo.Column("scanLoc","TEXT",false
                ,0,null,1));
        columns.put("appInstallTime",new TableInfo.Column("appInstallTime","TEXT",false
                ,0,null,1));
        columns.put("error",new TableInfo.Column("error",
                "TEXT",false,0,null,1));
        // EventDetails has no foreign keys and no index in createAllTables, so both sets are built empty.
        HashSet foreignKeys = new HashSet<>(0);
        HashSet<TableInfo.Index> indices = new HashSet<>(0);

        TableInfo eventDetailsExpected = new TableInfo("EventDetails",
                columns,foreignKeys,indices);
        // The result of TableInfo.read for the same table name is what the expected description is
        // compared against next.
        TableInfo eventDetailsFound = TableInfo.read(database,"EventDetails");

        // On a difference, the message carries the string forms of both descriptions after
        // Expected: and Found:.
        if (!eventDetailsExpected.equals(eventDetailsFound)){
            return new ValidationResult(false,"EventDetails"
                    +
                    "(com.velratro.android.security.db_manager.entities.EventDetails).\n"
                    +" Expected:\n" + eventDetailsExpected + "\n Found:\n" + eventDetailsFound);
        }

        // EventMaster has 8 columns with id as its key. Only id, eventId and status are NOT NULL,
        // matching createAllTables.
        HashMap<String,TableInfo.Column> columns1 = new HashMap<>(8);

        columns1.put("id",new TableInfo.Column("id","INTEGER",
                true,1,null,1));
        columns1.put("eventId",new TableInfo.Column("eventId",
                "INTEGER",true,0,null,1));
        columns1.put("date",new TableInfo.Column("date","TEXT",
                false,0,null,1));
        columns1.put("status",new TableInfo.Column("status","INTEGER",
                true,0,null,1));
        columns1.put("fileType",new TableInfo.Column("fileType","TEXT",
                false,0,null,1));
        columns1.put("startTime",new TableInfo.Column("startTime","TEXT",
                false,0,null,1));
        columns1.put("endTime",new TableInfo.Column("endTime","TEXT",
                false,0,null,1));
        columns1.put("EventStatus",new TableInfo.Column("EventStatus","TEXT",
                false,0,null,1));

        HashSet foreignKeys1 = new HashSet<>(0);

        HashSet<TableInfo.Index> indices1 = new HashSet<>(0);

        TableInfo eventMasterExpected = new TableInfo("EventMaster",
                columns1,foreignKeys1,indices1);

        TableInfo eventMasterFound = TableInfo.read(database,"EventMaster");

        if(!eventMasterExpected.equals(eventMasterFound)){
            return new ValidationResult(false,"EventMaster"
                    + "(com.velratro.android.security.db_manager.entities.EventMaster).\n"
                    +" Expected:\n" + eventMasterExpected + "\n Found:\n" + eventMasterFound);
        }

        // AppListDetails has 15 columns, the largest set after EventDetails.
        HashMap<String,TableInfo.Column> columns2 = new HashMap<>(15);

        columns2.put("appName",new TableInfo.Column("appName","TEXT",false
                ,0,null,1));
        // packageName carries the 1 because createAllTables declares PRIMARY KEY(`packageName`). The id entry
        // below is NOT NULL but has 0, since it is not part of the key.
        columns2.put("packageName",new TableInfo.Column("packageName","TEXT",true
                ,1,null,1));
        columns2.put("version",new TableInfo.Column("version","TEXT",false
                ,0,null,1));
        columns2.put("installTime",new TableInfo.Column("installTime","TEXT",false
                ,0,null,1));
        columns2.put("updateTime",new TableInfo.Column("updateTime","TEXT",false
                ,0,null,1));
        columns2.put("type",new TableInfo.Column("type","INTEGER",true
                ,0,null,1));
        columns2.put("isPlayprotected",new TableInfo.Column("isPlayprotected",
                "INTEGER",true,0,null,1));
        columns2.put("status",new TableInfo.Column("status","INTEGER",true
                ,0,null,1));
        columns2.put("malwareStatus",new TableInfo.Column("malwareStatus","INTEGER",true
                ,0,null,1));
        columns2.put("modStatus",new TableInfo.Column("modStatus","INTEGER",true
                ,0,null,1));
        columns2.put("id",new TableInfo.Column("id","INTEGER",true
                ,0,null,1));
        columns2.put("app_sha",new TableInfo.Column("app_sha",
                "TEXT",false,0,null,1));
        columns2.put("app_cate",new TableInfo.Column("app_cate","TEXT",
                false,0,null,1));
        columns2.put("app_market_name",new TableInfo.Column("app_market_name",
                "TEXT",false,0,null,1));
        columns2.put("app_store_name",new TableInfo.Column("app_store_name","TEXT",
                false,0,null,1));

        HashSet foreignKeys2 = new HashSet<>(0);

        // Holds one entry, the unique packageName index from createAllTables, with its single column listed in
        // ascending order.
        HashSet<TableInfo.Index> indices2 = new HashSet<>(1);

        indices2.add(new TableInfo.Index("index_AppListDetails_packageName",
                true,Arrays.asList("packageName"),
                Arrays.asList("ASC")));

        TableInfo appListExpected = new TableInfo("AppListDetails",
                columns2,foreignKeys2,indices2);

        TableInfo appListFound = TableInfo.read(database,"AppListDetails");

        // A match falls through to the next table, and only a mismatch returns here.
        if (appListExpected.equals(appListFound)) {
        }
        else {
            return new ValidationResult(false,"AppListDetails"
                    +
                    "(com.velratro.android.security.db_manager.entities.ApplistDetails).\n"
                    +" Expected:\n" + appListExpected + "\n Found:\n" + appListFound);
        }

        // TelemetryFieldList has only id as NOT NULL. fieldName is nullable even though the unique
        // index below covers it.
        HashMap<String,TableInfo.Column> columns3 = new HashMap<>(4);

        columns3.put("id",new TableInfo.Column("id","INTEGER",
                true,1,null,1));
        columns3.put("fieldName",new TableInfo.Column("fieldName","TEXT",
                false,0,null,1));
        columns3.put("visibility",new TableInfo.Column("visibility","INTEGER",
                false,0,null,1));
        columns3.put("fieldStatus",new TableInfo.Column("fieldStatus","INTEGER",
                false,0,null,1));

        HashSet foreignKeys3 = new HashSet<>(0);

        HashSet<TableInfo.Index> indices3 = new HashSet<>(1);

        // The name and column must match index_TelemetryFieldList_fieldName as createAllTables creates it.
        indices3.add(new TableInfo.Index("index_TelemetryFieldList_fieldName",
                true,Arrays.asList("fieldName"),
                Arrays.asList("ASC")));

        TableInfo telemetryFieldsExpected = new TableInfo("TelemetryFieldList",
                columns3,foreignKeys3,indices3);

        TableInfo telemetryFieldsFound = TableInfo.read(database,"TelemetryFieldList");

        if (!telemetryFieldsExpected.equals(telemetryFieldsFound)) {
            return new ValidationResult(false,"TelemetryFieldList"
                    +
                    "(com.velratro.android.security.db_manager.entities.TeleFieldsList).\n"
                    +" Expected:\n" + telemetryFieldsExpected + "\n Found:\n" + telemetryFieldsFound);
        }

        // ErrorsListDetails has the same shape that SchemaUpgradeMigration's variant 0 creates: an
        // id key plus three nullable TEXT columns, with the column spelled erroMode exactly as in
        // createAllTables.
        HashMap<String,TableInfo.Column> columns4= new HashMap<>(4);

        columns4.put("id",new TableInfo.Column("id","INTEGER",
                true,1,null,1));
        columns4.put("errorName",new TableInfo.Column("errorName","TEXT",
                false,0,null,1));
        columns4.put("erroMode",new TableInfo.Column("erroMode","TEXT",
                false,0,null,1));
        columns4.put("errorTime",new TableInfo.Column("errorTime","TEXT",
                false,0,null,1));

        HashSet foreignKeys4 = new HashSet<>(0);

        HashSet<TableInfo.Index> indices4 = new HashSet<>(0);

        TableInfo errorsListExpected = new TableInfo("ErrorsListDetails",
                columns4,foreignKeys4,indices4);

        TableInfo errorsListFound = TableInfo.read(database,"ErrorsListDetails");

        if(!errorsListExpected.equals(errorsListFound)){
            return new ValidationResult(false,"ErrorsListDetails"
                    + "(com.velratro.android.security.db_manager.entities.ErrorsListDetails).\n"
                    +" Expected:\n" + errorsListExpected + "\n Found:\n" + errorsListFound);
        }

        // EventURLDetails has pid and eventId as NOT NULL, as they are in EventDetails, and no
        // indexes.
        HashMap<String,TableInfo.Column> columns5 = new HashMap<>(6);

        columns5.put("id",new TableInfo.Column("id","INTEGER",
                true,1,null,1));
        columns5.put("pid",new TableInfo.Column("pid","INTEGER",
                true,0,null,1));
        columns5.put("eventId",new TableInfo.Column("eventId","INTEGER",
                true,0,null,1));
        columns5.put("urlName",new TableInfo.Column("urlName","TEXT",
                false,0,null,1));
        columns5.put("urlBlockTime",new TableInfo.Column("urlBlockTime","TEXT",
                false,0,null,1));
        columns5.put("urlBlockedBrowserName",new TableInfo.Column("urlBlockedBrowserName",
                "TEXT",false,0,null,1));

        HashSet foreignKeys5 = new HashSet<>(0);

        HashSet<TableInfo.Index> indices5 = new HashSet<>(0);

        TableInfo eventUrlExpected = new TableInfo("EventURLDetails",
                columns5,foreignKeys5,indices5);

        // This is the last table read. Its result decides between the final failure return and
        // success.
        TableInfo eventUrlFound = TableInfo.read(database,"EventURLDetails");

        if (!eventUrlExpected.equals(eventUrlFound)) {
            return new ValidationResult(false,"EventURLDetails"
                    +"(com.velratro.android.security.db_manager.entities.EventURLDetails).\n"
                    +" Expected:\n" + eventUrlExpected + "\n Found:\n" + eventUrlFound);
        }

        // Reached only when all six descriptions matched, and it carries no message.
        return new ValidationResult(true,null);
    }
}
