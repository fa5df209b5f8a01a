/*
 * Supplies the six DAO accessors declared by AppDatabase and the hooks its base class calls. e
 * returns an AppDatabaseOpenDelegate bound to this instance, d passes the six table names with two
 * empty maps, h and k return empty collections, and l maps each DAO class to an empty list. Each
 * DAO is created on first request and then reused, using double-checked locking on this instance,
 * so each accessor returns the same object for the life of the database.
 */
package com.velratro.android.security.db_manager.dbAdapter;

import app.db.dao.PackageDao;
import app.db.dao.Scheduler;
import app.db.dao.AppListDetailsDao;
import app.db.dao.ProductDetailsParamsBuilder;
import app.db.dao.ServiceProxy;
import app.db.dao.EventUrlDetailsDao;
import app.db.dao.EntityInsertAdapter;

import app.db.migration.AppDatabaseOpenDelegate;

import androidx.emoji2.text.f_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import r0.k_2;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked first check in each accessor sees a DAO only after it has been
     * fully assigned inside the synchronized block.
     */
    public volatile AppListDetailsDao appListDetailsDao;

    public volatile ProductDetailsParamsBuilder telemetryFieldListDao;

    public volatile PackageDao eventDetailsDao;

    public volatile EventUrlDetailsDao eventUrlDetailsDao;

    public volatile Scheduler eventMasterDao;

    public volatile ServiceProxy errorsListDetailsDao;

    @Override
    public final f_2 e() {
        final f_2 _openHelper = new AppDatabaseOpenDelegate(this);
        return _openHelper;
    }

    @Override
    public final k_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Passes the six table names in this order; neither map has any entries.
        return new k_2(this, _shadowTablesMap, _viewTables, "EventDetails","EventMaster","AppListDetails","TelemetryFieldList","ErrorsListDetails","EventURLDetails");
    }

    @Override
    public final List h(final LinkedHashMap map) {
        // Returns a new empty list on every call, whatever map is passed in.
        return new ArrayList();
    }

    @Override
    public final Set k() {
        return new HashSet<>();
    }

    @Override
    public final Map l() {
        // Every DAO class maps to an empty list, so none has entries here.
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AppListDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(ProductDetailsParamsBuilder.class, Collections.emptyList());
        _typeConvertersMap.put(PackageDao.class, Collections.emptyList());
        _typeConvertersMap.put(EventUrlDetailsDao.class, Collections.emptyList());
        _typeConvertersMap.put(Scheduler.class, Collections.emptyList());
        _typeConvertersMap.put(ServiceProxy.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final PackageDao eventDetailsDao() {
        // Fast path without locking; once set, the field is never reassigned.
        if (eventDetailsDao != null) {
            return eventDetailsDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and entering the monitor; without this, two DAOs could
                // be created.
                if(eventDetailsDao == null) {
                    eventDetailsDao = new PackageDao(this);
                }
                return eventDetailsDao;
            }
        }
    }

    @Override
    public final Scheduler eventMasterDao() {
        if (eventMasterDao != null) {
            return eventMasterDao;
        } else {
            synchronized(this) {
                if(eventMasterDao == null) {
                    eventMasterDao = new Scheduler(this);
                }
                return eventMasterDao;
            }
        }
    }

    @Override
    public final AppListDetailsDao appListDetailsDao() {
        if (appListDetailsDao != null) {
            return appListDetailsDao;
        } else {
            synchronized(this) {
                if(appListDetailsDao == null) {
                    appListDetailsDao = new AppListDetailsDao(this);
                }
                return appListDetailsDao;
            }
        }
    }

    @Override
    public final ProductDetailsParamsBuilder telemetryFieldListDao() {
        if (telemetryFieldListDao != null) {
            return telemetryFieldListDao;
        } else {
            synchronized(this) {
                if(telemetryFieldListDao == null) {
                    // Built by field assignment instead of a constructor; it is stored in the
                    // volatile field only after database and insertAdapter are set, so other
                    // threads never see it half-wired.
                    ProductDetailsParamsBuilder dao = new ProductDetailsParamsBuilder();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(4);
                    telemetryFieldListDao = dao;
                }
                return telemetryFieldListDao;
            }
        }
    }

    @Override
    public final ServiceProxy errorsListDetailsDao() {
        if (errorsListDetailsDao != null) {
            return errorsListDetailsDao;
        } else {
            synchronized(this) {
                if(errorsListDetailsDao == null) {
                    // Wired the same way as telemetryFieldListDao, but with its own
                    // EntityInsertAdapter built with 5.
                    ServiceProxy dao = new ServiceProxy();
                    dao.database = this;
                    dao.insertAdapter = new EntityInsertAdapter(5);
                    errorsListDetailsDao = dao;
                }
                return errorsListDetailsDao;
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
                    // Created with this database, like the other constructor-built DAOs, and kept
                    // for every later call.
                    eventUrlDetailsDao = new EventUrlDetailsDao(this);
                }
                return eventUrlDetailsDao;
            }
        }
    }
}
