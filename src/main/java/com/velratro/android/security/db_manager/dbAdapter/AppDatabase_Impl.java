/*
 * Supplies the six DAO accessors declared by AppDatabase and the hooks its base class calls.
 * createOpenDelegate returns an AppDatabaseOpenDelegate bound to this instance,
 * createInvalidationTracker passes the six table names with two empty maps, getAutoMigrations and
 * getRequiredAutoMigrationSpecs return empty collections, and getRequiredTypeConverters maps each
 * DAO class to an empty list. Each
 * DAO is created on first request and then reused, using double-checked locking on this instance,
 * so each accessor returns the same object for the life of the database.
 */
package com.velratro.android.security.db_manager.dbAdapter;

import app.db.dao.AppListDetailsDao;
import app.db.dao.DaoInsertAdapter;
import app.db.dao.ErrorsListDetailsDao;
import app.db.dao.EventDetailsDao;
import app.db.dao.EventMasterDao;
import app.db.dao.EventUrlDetailsDao;
import app.db.dao.TelemetryFieldListDao;

import app.db.migration.AppDatabaseOpenDelegate;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked first check in each accessor sees a DAO only after it has been
     * fully assigned inside the synchronized block.
     */
    public volatile EventDetailsDao eventDetailsDao;

    public volatile EventMasterDao eventMasterDao;

    public volatile AppListDetailsDao appListDetailsDao;

    public volatile TelemetryFieldListDao telemetryFieldListDao;

    public volatile ErrorsListDetailsDao errorsListDetailsDao;

    public volatile EventUrlDetailsDao eventUrlDetailsDao;

    @Override
    public final RoomOpenDelegate createOpenDelegate() {
        final RoomOpenDelegate _openHelper = new AppDatabaseOpenDelegate(this);
        return _openHelper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Passes the six table names in this order; neither map has any entries.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EventDetails","EventMaster","AppListDetails","TelemetryFieldList","ErrorsListDetails","EventURLDetails");
    }

    @Override
    public final void clearAllTables() {
        performClear(false, "EventDetails", "EventMaster", "AppListDetails", "TelemetryFieldList", "ErrorsListDetails", "EventURLDetails");
    }

    /** Lets AppDatabaseOpenDelegate start the invalidation tracker on an opened connection. */
    public final void initInvalidationTracker(SQLiteConnection connection) {
        internalInitInvalidationTracker(connection);
    }

    @Override
    public final List getAutoMigrations(final Map map) {
        // Returns a new empty list on every call, whatever map is passed in.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // Every DAO class maps to an empty list, so none has entries here.
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(EventDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventMasterDao.class, Collections.emptyList());
        _typeConvertersMap.put(AppListDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(TelemetryFieldListDao.class, Collections.emptyList());
        _typeConvertersMap.put(ErrorsListDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventUrlDetailsDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final AppListDetailsDao appListDetailsDao() {
        // Fast path without locking; once set, the field is never reassigned.
        if (appListDetailsDao != null) {
            return appListDetailsDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and entering the monitor; without this, two DAOs could
                // be created.
                if(appListDetailsDao == null) {
                    appListDetailsDao = new AppListDetailsDao(this);
                }
                return appListDetailsDao;
            }
        }
    }

    @Override
    public final ErrorsListDetailsDao errorsListDetailsDao() {
        if (errorsListDetailsDao != null) {
            return errorsListDetailsDao;
        } else {
            synchronized(this) {
                if(errorsListDetailsDao == null) {
                    errorsListDetailsDao = new ErrorsListDetailsDao(this);
                }
                return errorsListDetailsDao;
            }
        }
    }

    @Override
    public final EventDetailsDao eventDetailsDao() {
        if (eventDetailsDao != null) {
            return eventDetailsDao;
        } else {
            synchronized(this) {
                if(eventDetailsDao == null) {
                    eventDetailsDao = new EventDetailsDao(this);
                }
                return eventDetailsDao;
            }
        }
    }

    @Override
    public final EventMasterDao eventMasterDao() {
        if (eventMasterDao != null) {
            return eventMasterDao;
        } else {
            synchronized(this) {
                if(eventMasterDao == null) {
                    // Built by field assignment instead of a constructor; it is stored in the
                    // volatile field only after database and insertAdapter are set, so other
                    // threads never see it half-wired.
                    EventMasterDao dao = new EventMasterDao();
                    dao.database = this;
                    dao.eventMasterInsertAdapter = new DaoInsertAdapter(4);
                    eventMasterDao = dao;
                }
                return eventMasterDao;
            }
        }
    }

    @Override
    public final EventUrlDetailsDao eventUrlDetailsDao() {
        if (eventUrlDetailsDao != null) {
            return eventUrlDetailsDao;
        } else {
            synchronized(this) {
                if(eventUrlDetailsDao == null) {
                    // Wired the same way as eventMasterDao, but with its own
                    // EntityInsertAdapter built with 5.
                    EventUrlDetailsDao dao = new EventUrlDetailsDao();
                    dao.database = this;
                    dao.eventUrlInsertAdapter = new DaoInsertAdapter(5);
                    eventUrlDetailsDao = dao;
                }
                return eventUrlDetailsDao;
            }
        }
    }

    @Override
    public final TelemetryFieldListDao telemetryFieldListDao() {
        if (telemetryFieldListDao != null) {
            return telemetryFieldListDao;
        } else {
            synchronized(this) {
                if(telemetryFieldListDao == null) {
                    // Created with this database, like the other constructor-built DAOs, and kept
                    // for every later call.
                    telemetryFieldListDao = new TelemetryFieldListDao(this);
                }
                return telemetryFieldListDao;
            }
        }
    }
}
