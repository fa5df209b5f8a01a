/*
 * Declares the telemetry database as one shared instance exposing six DAO accessors, which
 * AppDatabase_Impl implements. getInstance builds it once with the migrations from 2 to 3 and from
 * 3 to 4.
 */
package com.velratro.android.security.db_manager.dbAdapter;

import app.db.dao.AppListDetailsDao;
import app.db.dao.ErrorsListDetailsDao;
import app.db.dao.EventDetailsDao;
import app.db.dao.EventMasterDao;
import app.db.dao.EventUrlDetailsDao;
import app.db.dao.TelemetryFieldListDao;

import app.db.migration.SchemaUpgradeMigration;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public static volatile AppDatabase instance;
    public static final Object LOCK = new Object();

    public abstract AppListDetailsDao appListDetailsDao();
    public abstract ErrorsListDetailsDao errorsListDetailsDao();
    public abstract EventDetailsDao eventDetailsDao();
    public abstract EventMasterDao eventMasterDao();
    public abstract EventUrlDetailsDao eventUrlDetailsDao();
    public abstract TelemetryFieldListDao telemetryFieldListDao();

    /** Migration from version 2 to 3. */
    public static final SchemaUpgradeMigration MIGRATION_2_3 = new SchemaUpgradeMigration(2, 3, 0);

    /** Migration from version 3 to 4. */
    public static final SchemaUpgradeMigration MIGRATION_3_4 = new SchemaUpgradeMigration(3, 4, 1);

    /**
     * Builds on the application context, so the cached instance does not hold the caller's
     * Activity, and opens the store named "telemetryData". Once instance is set, later calls
     * return it without locking.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> builder =
                            Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    AppDatabase.class,
                                    "telemetryData");
                    // Add migrations from 2 to 3 and 3 to 4
                    builder.addMigrations(MIGRATION_2_3, MIGRATION_3_4);
                    instance = (AppDatabase) builder.build();
                }
            }
        }
        return instance;
    }
}
