/*
 * Holds the complete current schema of six data tables and checks an opened database against it.
 * a() issues CREATE TABLE and CREATE UNIQUE INDEX statements for every table and writes a fixed
 * identity string into room_master_table. c() drops the six data tables. w() builds an expected
 * description of each table and compares it with the result of a2_2.p for that table name,
 * stopping at the first table that differs. The remaining overrides pass the connection on to h.m
 * or to the owning AppDatabase_Impl, or do nothing, so any schema change has to be made in a() and
 * in w() together.
 */
package app.db.migration;

import C1.O_2;

import K1.h;

import T2.u0_2;

import androidx.emoji2.text.f_2;

import com.google.android.gms.internal.measurement.a2_2;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import x0.e;
import x0.g_2;

import z0.a_2;

public final class AppDatabaseOpenDelegate extends f_2 {

    /**
     * The owning database implementation. Only t() uses it, handing each connection it receives to
     * this object's o method.
     */
    public final AppDatabase_Impl database;

    public AppDatabaseOpenDelegate(AppDatabase_Impl database){
        // The first string is written literally again into room_master_table by a(), so the two
        // copies have to change together or they will no longer be equal.
        super("7b00a14091197cdf37e8cc2857062530",4,"45985a2b4483ad3b9bbb741797af2b66");
        this.database=database;
    }

    /**
     * Creates every data table, the two unique indexes and room_master_table, all through u0_2.r.
     */
    @Override
    public final void a(a_2 database) {
        // Every CREATE here uses IF NOT EXISTS, so tables that already exist are skipped rather
        // than causing an error. This table already includes the error column, the same one that
        // SchemaUpgradeMigration's non-zero variant adds to older tables with ALTER TABLE.
        u0_2.r(database,"CREATE TABLE IF NOT EXISTS `EventDetails` " +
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

        u0_2.r(database,"CREATE TABLE IF NOT EXISTS `EventMaster` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` "+
                "INTEGER NOT NULL, `date` TEXT, `status` INTEGER NOT NULL, "+
                "`fileType` TEXT, `startTime` TEXT, `endTime` TEXT, `EventStatus` TEXT)");

        // packageName is the primary key and id is an ordinary NOT NULL column. isPlayprotected
        // and the four app_ columns are the same ones SchemaUpgradeMigration's variant 0 adds.
        u0_2.r(database,"CREATE TABLE IF NOT EXISTS `AppListDetails` " +
                "(`appName` TEXT, `packageName` TEXT NOT NULL, `version` TEXT, "+
                "`installTime` TEXT, `updateTime` TEXT, `type` INTEGER NOT NULL, "+
                "`isPlayprotected` INTEGER NOT NULL, `status` INTEGER NOT NULL, "+
                "`malwareStatus` INTEGER NOT NULL, `modStatus` INTEGER NOT NULL, "+
                "`id` INTEGER NOT NULL, `app_sha` TEXT, `app_cate` TEXT, "+
                "`app_market_name` TEXT, `app_store_name` TEXT, PRIMARY KEY(`packageName`))");
        // w() expects a unique index with exactly this name on packageName, so renaming it here
        // means changing its g_2 entry there too.
        u0_2.r(database,"CREATE UNIQUE INDEX IF NOT EXISTS "+
                    "`index_AppListDetails_packageName` ON `AppListDetails` (`packageName`)");

        u0_2.r(database,"CREATE TABLE IF NOT EXISTS `TelemetryFieldList` "+
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldName` "+
                "TEXT, `visibility` INTEGER, `fieldStatus` INTEGER)");

        u0_2.r(database,"CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`index_TelemetryFieldList_fieldName` ON " +
                "`TelemetryFieldList` (`fieldName`)");

        u0_2.r(database,"CREATE TABLE IF NOT EXISTS "+
                "`ErrorsListDetails` " +
                "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `errorName` TEXT, "+
                "`erroMode` TEXT, `errorTime` TEXT)");
        u0_2.r(database,"CREATE TABLE IF " +
                "NOT EXISTS `EventURLDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                " `pid` INTEGER NOT NULL, `eventId` INTEGER NOT NULL, `urlName` TEXT, `urlBlockTime` "
                +"TEXT, `urlBlockedBrowserName` TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row with id 42. Repeated runs
        // overwrite that row instead of adding duplicates.
        u0_2.r(database,"CREATE TABLE IF NOT EXISTS room_master_table (id" +
                " INTEGER PRIMARY KEY,identity_hash TEXT)");
        u0_2.r(database,"INSERT OR REPLACE INTO room_master_table " +
                "(id,identity_hash) VALUES(42, '7b00a14091197cdf37e8cc2857062530')");
    }

    /**
     * Drops only the six data tables. room_master_table is left in place, and SQLite removes the
     * two indexes along with their tables.
     */
    @Override
    public final void c(a_2 database) {
        u0_2.r(database,"DROP TABLE IF EXISTS `EventDetails`");
        u0_2.r(database,"DROP TABLE IF EXISTS `EventMaster`");
        u0_2.r(database,"DROP TABLE IF EXISTS `AppListDetails`");
        u0_2.r(database,"DROP TABLE IF EXISTS `TelemetryFieldList`");
        u0_2.r(database,"DROP TABLE IF EXISTS `ErrorsListDetails`");
        u0_2.r(database,"DROP TABLE IF EXISTS `EventURLDetails`");
    }

    /**
     * Hands the connection to h.m and does nothing else.
     */
    @Override
    public final void v(a_2 database){
        h.m(database);
    }

    /**
     * Forwards the connection to the owning AppDatabase_Impl's o method.
     */
    @Override
    public final void t(a_2 database) {
        this.database.o(database);
    }

    /**
     * Empty, so nothing runs for this callback.
     */
    @Override
    public final void s(a_2 database){}

    /**
     * Empty as well, so nothing runs for this callback.
     */
    @Override
    public final void u(a_2 database){}

    /**
     * Checks the tables in the order EventDetails, EventMaster, AppListDetails,
     * TelemetryFieldList, ErrorsListDetails, EventURLDetails. It returns O_2(false, message, 1)
     * for the first table that differs and O_2(true, null, 1) only when all six match. Once a
     * table differs, the later tables are not checked.
     */
    @Override
    public final O_2 w(a_2 database) {
        // The capacity of 27 equals the number of EventDetails columns put below. Each map key
        // repeats the name given inside its e, and every column created in a() needs an entry
        // here.
        HashMap<String,e> columns = new HashMap<>(27);
        // In every e in this method, the third argument is true exactly where a() declares the
        // column NOT NULL, and the fourth argument is 1 only on the table's primary key. For
        // example, id here is true,1, pid is true,0 and md5 is false,0.
        columns.put("id",new e("id","INTEGER",
                true,1,null,1));
        columns.put("pid",new e("pid","INTEGER",true,
                0,null,1));
        columns.put("eventId",new e("eventId","INTEGER",
                true,0,null,1));
        columns.put("md5",new e("md5",
                "TEXT",false,0,null,1));
        columns.put("sha",new e("sha","TEXT",
                false,0,null,1));
        columns.put("size",new e("size","INTEGER",
                true,0,null,1));
        columns.put("name",new e("name","TEXT",
                false,0,null,1));
        columns.put("appInterName",new e("appInterName","TEXT",
                false,0,null,1));
        columns.put("sfc",new e("sfc","TEXT",false
                ,0,null,1));
        columns.put("cfc",new e("cfc","TEXT",
                false,0,null,1));
        columns.put("kfc",new e("kfc","TEXT",false
                ,0,null,1));
        columns.put("path",new e("path","TEXT",false
                ,0,null,1));
        columns.put("objName",new e("objName","TEXT",false
                ,0,null,1));
        columns.put("objMd5",new e("objMd5","TEXT",false
                ,0,null,1));
        columns.put("store",new e("store","TEXT",false
                ,0,null,1));
        columns.put("marketName",new e("marketName","TEXT",false
                ,0,null,1));
        columns.put("logo",new e("logo","TEXT",false
                ,0,null,1));
        columns.put("removalStatus",new e("removalStatus","TEXT",false
                ,0,null,1));
        columns.put("devAdmin",new e("devAdmin","INTEGER",false
                ,0,null,1));
        columns.put("devAcess",new e("devAcess","INTEGER",false
                ,0,null,1));
        columns.put("detectionName",new e("detectionName","TEXT",false
                ,0,null,1));
        columns.put("signID",new e("signID","TEXT",false
                ,0,null,1));
        columns.put("isPlayProtect",new e("isPlayProtect","INTEGER",false
                ,0,null,1));
        columns.put("isUpdateFor",new e("isUpdateFor","INTEGER",false
                ,0,null,1));
        columns.put("scanLoc",new e("scanLoc","TEXT",false
                ,0,null,1));
        columns.put("appInstallTime",new e("appInstallTime","TEXT",false
                ,0,null,1));
        columns.put("error",new e("error",
                "TEXT",false,0,null,1));
        // EventDetails has no foreign keys and no index in a(), so both sets are built empty.
        HashSet foreignKeys = new HashSet<>(0);
        HashSet<g_2> indices = new HashSet<>(0);

        x0.h eventDetailsExpected = new x0.h("EventDetails",
                columns,foreignKeys,indices);
        // The result of a2_2.p for the same table name is what the expected description is
        // compared against next.
        x0.h eventDetailsFound = a2_2.p(database,"EventDetails");

        // On a difference, the message carries the string forms of both descriptions after
        // Expected: and Found:.
        if (!eventDetailsExpected.equals(eventDetailsFound)){
            return new O_2(false,"EventDetails"
                    +
                    "(com.velratro.android.security.db_manager.entities.EventDetails).\n"
                    +" Expected:\n" + eventDetailsExpected + "\n Found:\n" + eventDetailsFound,1);
        }

        // EventMaster has 8 columns with id as its key. Only id, eventId and status are NOT NULL,
        // matching a().
        HashMap<String,e> columns1 = new HashMap<>(8);

        columns1.put("id",new e("id","INTEGER",
                true,1,null,1));
        columns1.put("eventId",new e("eventId",
                "INTEGER",true,0,null,1));
        columns1.put("date",new e("date","TEXT",
                false,0,null,1));
        columns1.put("status",new e("status","INTEGER",
                true,0,null,1));
        columns1.put("fileType",new e("fileType","TEXT",
                false,0,null,1));
        columns1.put("startTime",new e("startTime","TEXT",
                false,0,null,1));
        columns1.put("endTime",new e("endTime","TEXT",
                false,0,null,1));
        columns1.put("EventStatus",new e("EventStatus","TEXT",
                false,0,null,1));

        HashSet foreignKeys1 = new HashSet<>(0);

        HashSet<g_2> indices1 = new HashSet<>(0);

        x0.h eventMasterExpected = new x0.h("EventMaster",
                columns1,foreignKeys1,indices1);

        x0.h eventMasterFound = a2_2.p(database,"EventMaster");

        if(!eventMasterExpected.equals(eventMasterFound)){
            return new O_2(false,"EventMaster"
                    + "(com.velratro.android.security.db_manager.entities.EventMaster).\n"
                    +" Expected:\n" + eventMasterExpected + "\n Found:\n" + eventMasterFound,1);
        }

        // AppListDetails has 15 columns, the largest set after EventDetails.
        HashMap<String,e> columns2 = new HashMap<>(15);

        columns2.put("appName",new e("appName","TEXT",false
                ,0,null,1));
        // packageName carries the 1 because a() declares PRIMARY KEY(`packageName`). The id entry
        // below is NOT NULL but has 0, since it is not part of the key.
        columns2.put("packageName",new e("packageName","TEXT",true
                ,1,null,1));
        columns2.put("version",new e("version","TEXT",false
                ,0,null,1));
        columns2.put("installTime",new e("installTime","TEXT",false
                ,0,null,1));
        columns2.put("updateTime",new e("updateTime","TEXT",false
                ,0,null,1));
        columns2.put("type",new e("type","INTEGER",true
                ,0,null,1));
        columns2.put("isPlayprotected",new e("isPlayprotected",
                "INTEGER",true,0,null,1));
        columns2.put("status",new e("status","INTEGER",true
                ,0,null,1));
        columns2.put("malwareStatus",new e("malwareStatus","INTEGER",true
                ,0,null,1));
        columns2.put("modStatus",new e("modStatus","INTEGER",true
                ,0,null,1));
        columns2.put("id",new e("id","INTEGER",true
                ,0,null,1));
        columns2.put("app_sha",new e("app_sha",
                "TEXT",false,0,null,1));
        columns2.put("app_cate",new e("app_cate","TEXT",
                false,0,null,1));
        columns2.put("app_market_name",new e("app_market_name",
                "TEXT",false,0,null,1));
        columns2.put("app_store_name",new e("app_store_name","TEXT",
                false,0,null,1));

        HashSet foreignKeys2 = new HashSet<>(0);

        // Holds one entry, the unique packageName index from a(), with its single column listed in
        // ascending order.
        HashSet<g_2> indices2 = new HashSet<>(1);

        indices2.add(new g_2("index_AppListDetails_packageName",
                true,Arrays.asList("packageName"),
                Arrays.asList("ASC")));

        x0.h appListExpected = new x0.h("AppListDetails",
                columns2,foreignKeys2,indices2);

        x0.h appListFound = a2_2.p(database,"AppListDetails");

        // A match falls through to the next table, and only a mismatch returns here.
        if (appListExpected.equals(appListFound)) {
        }
        else {
            return new O_2(false,"AppListDetails"
                    +
                    "(com.velratro.android.security.db_manager.entities.ApplistDetails).\n"
                    +" Expected:\n" + appListExpected + "\n Found:\n" + appListFound,1);
        }

        // TelemetryFieldList has only id as NOT NULL. fieldName is nullable even though the unique
        // index below covers it.
        HashMap<String,e> columns3 = new HashMap<>(4);

        columns3.put("id",new e("id","INTEGER",
                true,1,null,1));
        columns3.put("fieldName",new e("fieldName","TEXT",
                false,0,null,1));
        columns3.put("visibility",new e("visibility","INTEGER",
                false,0,null,1));
        columns3.put("fieldStatus",new e("fieldStatus","INTEGER",
                false,0,null,1));

        HashSet foreignKeys3 = new HashSet<>(0);

        HashSet<g_2> indices3 = new HashSet<>(1);

        // The name and column must match index_TelemetryFieldList_fieldName as a() creates it.
        indices3.add(new g_2("index_TelemetryFieldList_fieldName",
                true,Arrays.asList("fieldName"),
                Arrays.asList("ASC")));

        x0.h telemetryFieldsExpected = new x0.h("TelemetryFieldList",
                columns3,foreignKeys3,indices3);

        x0.h telemetryFieldsFound = a2_2.p(database,"TelemetryFieldList");

        if (!telemetryFieldsExpected.equals(telemetryFieldsFound)) {
            return new O_2(false,"TelemetryFieldList"
                    +
                    "(com.velratro.android.security.db_manager.entities.TeleFieldsList).\n"
                    +" Expected:\n" + telemetryFieldsExpected + "\n Found:\n" + telemetryFieldsFound,1);
        }

        // ErrorsListDetails has the same shape that SchemaUpgradeMigration's variant 0 creates: an
        // id key plus three nullable TEXT columns, with the column spelled erroMode exactly as in
        // a().
        HashMap<String,e> columns4= new HashMap<>(4);

        columns4.put("id",new e("id","INTEGER",
                true,1,null,1));
        columns4.put("errorName",new e("errorName","TEXT",
                false,0,null,1));
        columns4.put("erroMode",new e("erroMode","TEXT",
                false,0,null,1));
        columns4.put("errorTime",new e("errorTime","TEXT",
                false,0,null,1));

        HashSet foreignKeys4 = new HashSet<>(0);

        HashSet<g_2> indices4 = new HashSet<>(0);

        x0.h errorsListExpected = new x0.h("ErrorsListDetails",
                columns4,foreignKeys4,indices4);

        x0.h errorsListFound = a2_2.p(database,"ErrorsListDetails");

        if(!errorsListExpected.equals(errorsListFound)){
            return new O_2(false,"ErrorsListDetails"
                    + "(com.velratro.android.security.db_manager.entities.ErrorsListDetails).\n"
                    +" Expected:\n" + errorsListExpected + "\n Found:\n" + errorsListFound,1);
        }

        // EventURLDetails has pid and eventId as NOT NULL, as they are in EventDetails, and no
        // indexes.
        HashMap<String,e> columns5 = new HashMap<>(6);

        columns5.put("id",new e("id","INTEGER",
                true,1,null,1));
        columns5.put("pid",new e("pid","INTEGER",
                true,0,null,1));
        columns5.put("eventId",new e("eventId","INTEGER",
                true,0,null,1));
        columns5.put("urlName",new e("urlName","TEXT",
                false,0,null,1));
        columns5.put("urlBlockTime",new e("urlBlockTime","TEXT",
                false,0,null,1));
        columns5.put("urlBlockedBrowserName",new e("urlBlockedBrowserName",
                "TEXT",false,0,null,1));

        HashSet foreignKeys5 = new HashSet<>(0);

        HashSet<g_2> indices5 = new HashSet<>(0);

        x0.h eventUrlExpected = new x0.h("EventURLDetails",
                columns5,foreignKeys5,indices5);

        // This is the last table read. Its result decides between the final failure return and
        // success.
        x0.h eventUrlFound = a2_2.p(database,"EventURLDetails");

        if (!eventUrlExpected.equals(eventUrlFound)) {
            return new O_2(false,"EventURLDetails"
                    +"(com.velratro.android.security.db_manager.entities.EventURLDetails).\n"
                    +" Expected:\n" + eventUrlExpected + "\n Found:\n" + eventUrlFound,1);
        }

        // Reached only when all six descriptions matched, and it carries no message.
        return new O_2(true,null,1);
    }
}
