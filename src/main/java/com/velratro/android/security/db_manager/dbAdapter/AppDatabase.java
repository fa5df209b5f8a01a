/*
 * Declares the telemetry database as one shared instance exposing six DAO accessors, which
 * AppDatabase_Impl implements. getInstance builds it once with the migrations from 2 to 3 and from
 * 3 to 4.
 */
package com.velratro.android.security.db_manager.dbAdapter;

import app.db.dao.PackageDao;
import app.db.dao.Scheduler;
import app.db.dao.AppListDetailsDao;
import app.db.dao.ProductDetailsParamsBuilder;
import app.db.dao.ServiceProxy;
import app.db.dao.EventUrlDetailsDao;

import app.db.migration.SchemaUpgradeMigration;

import android.content.Context;

import r0.A_2;
import r0.x_2;

import a.a_2;

public abstract class AppDatabase extends A_2 {

    public static AppDatabase instance;
    public static final Object LOCK = new Object();

    public abstract PackageDao eventDetailsDao();
    public abstract Scheduler eventMasterDao();
    public abstract AppListDetailsDao appListDetailsDao();
    public abstract ProductDetailsParamsBuilder telemetryFieldListDao();
    public abstract ServiceProxy errorsListDetailsDao();
    public abstract EventUrlDetailsDao eventUrlDetailsDao();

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
                x_2 builder =
                        a_2.i(
                                context.getApplicationContext(),
                                AppDatabase.class,
                                "telemetryData");
                // Add migrations from 2 to 3 and 3 to 4
                builder.a(MIGRATION_2_3, MIGRATION_3_4);
                instance = (AppDatabase) builder.b();
            }
        }
        return instance;
    }
}
