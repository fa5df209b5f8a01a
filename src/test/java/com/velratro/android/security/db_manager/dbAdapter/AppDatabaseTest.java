package com.velratro.android.security.db_manager.dbAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.ads.EventDbHelper;
import app.db.entity.AppListDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    // The tables as schema 2 had them: no ErrorsListDetails, EventURLDetails, play-protect and
    // category columns, or EventDetails.error.
    private static final String[] SCHEMA_2 = {
            "CREATE TABLE `EventDetails` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pid` INTEGER NOT NULL, "
                    + "`eventId` INTEGER NOT NULL, `md5` TEXT, `sha` TEXT, `size` INTEGER NOT NULL, `name` TEXT, "
                    + "`appInterName` TEXT, `sfc` TEXT, `cfc` TEXT, `kfc` TEXT, `path` TEXT, `objName` TEXT, `objMd5` TEXT, "
                    + "`store` TEXT, `marketName` TEXT, `logo` TEXT, `removalStatus` TEXT, `devAdmin` INTEGER, "
                    + "`devAcess` INTEGER, `detectionName` TEXT, `signID` TEXT, `isPlayProtect` INTEGER, "
                    + "`isUpdateFor` INTEGER, `scanLoc` TEXT, `appInstallTime` TEXT)",
            "CREATE TABLE `EventMaster` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` INTEGER NOT NULL, "
                    + "`date` TEXT, `status` INTEGER NOT NULL, `fileType` TEXT, `startTime` TEXT, `endTime` TEXT, "
                    + "`EventStatus` TEXT)",
            "CREATE TABLE `AppListDetails` (`appName` TEXT, `packageName` TEXT NOT NULL, `version` TEXT, "
                    + "`installTime` TEXT, `updateTime` TEXT, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, "
                    + "`malwareStatus` INTEGER NOT NULL, `modStatus` INTEGER NOT NULL, `id` INTEGER NOT NULL, "
                    + "PRIMARY KEY(`packageName`))",
            "CREATE UNIQUE INDEX `index_AppListDetails_packageName` ON `AppListDetails` (`packageName`)",
            "CREATE TABLE `TelemetryFieldList` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fieldName` TEXT, "
                    + "`visibility` INTEGER, `fieldStatus` INTEGER)",
            "CREATE UNIQUE INDEX `index_TelemetryFieldList_fieldName` ON `TelemetryFieldList` (`fieldName`)",
            "INSERT INTO AppListDetails VALUES ('Maps', 'com.example.maps', '1.0', 'a', 'b', 0, 1, 0, 0, 7)",
    };

    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    private <T> T inBackground(Callable<T> work) throws Exception {
        return background.submit(work).get();
    }

    @Before
    public void forgetOpenStore() {
        AppDatabase.instance = null;
    }

    @After
    public void tearDown() {
        AppDatabase.instance = null;
        background.shutdownNow();
    }

    private void writeOlderFile(int version, String... sql) {
        File file = context.getDatabasePath("telemetryData");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        for (String statement : sql) {
            db.execSQL(statement);
        }
        db.setVersion(version);
        db.close();
    }

    @Test
    public void schema2FileIsMigratedTo4KeepingItsRows() throws Exception {
        writeOlderFile(2, SCHEMA_2);

        new EventDbHelper(context);
        AppListDetails app = inBackground(() -> EventDbHelper.findByKey("com.example.maps"));

        assertEquals("Maps", app.appName);
        assertEquals(1, app.status);
        assertEquals(7, app.id);
        assertFalse(app.isPlayProtected);
        // The tables migration 2->3 created are there to be read.
        assertTrue(inBackground(EventDbHelper::getEventUrlDetails).isEmpty());
        assertEquals(4, (int) inBackground(() -> AppDatabase.instance.getOpenHelper().getReadableDatabase().getVersion()));
    }

    @Test
    public void fileMissingATableOfSchema4FailsValidation() {
        // A schema 3 file in which migration 2->3 left out EventURLDetails.
        List<String> schema3 = new ArrayList<>(Arrays.asList(SCHEMA_2));
        schema3.add("CREATE TABLE ErrorsListDetails(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,errorName TEXT,erroMode TEXT,errorTime TEXT)");
        for (String column : new String[]{"isPlayprotected INTEGER DEFAULT 0 NOT NULL", "app_sha TEXT", "app_cate TEXT",
                "app_market_name TEXT", "app_store_name TEXT"}) {
            schema3.add("ALTER TABLE AppListDetails ADD COLUMN " + column);
        }
        writeOlderFile(3, schema3.toArray(new String[0]));

        new EventDbHelper(context);
        try {
            inBackground(() -> EventDbHelper.findByKey("com.example.maps"));
            fail("opened a store without EventURLDetails");
        } catch (Exception e) {
            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
            assertTrue(cause instanceof IllegalStateException);
            assertTrue(cause.getMessage(), cause.getMessage().contains("EventURLDetails"));
        }
    }
}
