/*
 * Static helpers read, insert and delete rows in the event master, event details and event URL
 * tables by wrapping each query or write in a task object and passing it to DBUtil.performBlocking
 * with the database behind the relevant DAO. Instances carry a typeValue code. That code decides
 * which configuration flag getValue reads and which collection createCollection builds. Each
 * instance also acts as the SQLite open-helper factory, analytics logger and task converter. The
 * Context constructor stores the shared AppDatabase in a static field that every instance sees.
 */
package app.ads;

import app.analytics.EventLogger;

import app.db.dao.AppListDetailsDao;
import app.db.dao.AppListQuery;
import app.db.dao.DeleteByIdsTask;
import app.db.dao.EntityInsertTask;
import app.db.dao.EventDetailsDao;
import app.db.dao.EventMasterDao;
import app.db.dao.EventMasterUpdateTask;
import app.db.dao.EventUrlDetailsDao;

import app.db.entity.AppListDetails;
import app.db.entity.EventDetails;
import app.db.entity.EventMaster;
import app.db.entity.EventUrlDetails;

import app.dbquery.DbQueryFunction;

import app.flags.ConfigFlags;
import app.flags.FlagSupplier;

import app.inject.Provider;

import app.reflect.InstanceFactory;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.tasks.TaskConverter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import android.content.Context;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.measurement.B3_2;
import com.google.android.gms.internal.measurement.C3_2;
import com.google.android.gms.internal.measurement.D3_2;
import com.google.android.gms.internal.measurement.E3_2;
import com.google.android.gms.internal.measurement.F3_2;
import com.google.android.gms.internal.measurement.G3_2;
import com.google.android.gms.internal.measurement.N3_2;
import com.google.android.gms.internal.measurement.P3_2;
import com.google.android.gms.internal.measurement.U2_2;
import com.google.android.gms.internal.measurement.V2;
import com.google.android.gms.internal.measurement.W2_2;
import com.google.android.gms.internal.measurement.X2_2;
import com.google.android.gms.internal.measurement.Z2_2;
import com.google.android.gms.internal.measurement.d3;
import com.google.android.gms.internal.measurement.e3_2;
import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.h4_2;
import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.p4_2;
import com.google.android.gms.internal.measurement.q4_2;
import com.google.android.gms.internal.measurement.v3_2;
import com.google.android.gms.internal.measurement.w3_2;
import com.google.android.gms.internal.measurement.x3_2;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;

import kotlin.UninitializedPropertyAccessException;

/**
 * One class fills several unrelated interfaces, so which code a caller reaches depends on the
 * interface it uses and, for getValue and createCollection, on typeValue.
 */
public final class EventDbHelper
        implements
        SupportSQLiteOpenHelper.Factory,
        InstanceFactory,
        Provider,
        EventLogger,
        TaskConverter,
        FlagSupplier
{

    /**
     * Static, so the Context constructor overwrites it for every instance, and it stays null until
     * that constructor has run once.
     */
    public static AppDatabase database;
    /**
     * Selects a branch in getValue and createCollection; it is final, so an instance cannot switch
     * roles after construction.
     */
    public final int typeValue;

    public EventDbHelper(int typeValue) {
        this.typeValue = typeValue;
    }

    /**
     * The database stored by the Context constructor; throws when no instance has stored it yet.
     */
    public static AppDatabase getDatabase() {
        if (database == null) {
            throw new UninitializedPropertyAccessException("lateinit property mDb has not been initialized");
        }
        return database;
    }

    /**
     * Runs query code 7 on the database of the DAO from eventMasterDao and casts the result
     * to a raw List, so element types are not checked here.
     */
    public static List getEventMasters() {
        EventMasterDao dao = getDatabase().eventMasterDao();
        DbQueryFunction query = new DbQueryFunction(7);
        return (List) DBUtil.performBlocking((AppDatabase_Impl) dao.database, true, false, query);
    }

    /**
     * Builds an IN clause sized to the list and hands the SQL plus the ids to a DeleteByIdsTask. A
     * null list still gets one placeholder, so the SQL always stays well formed.
     */
    public static void deleteEventMasters(List list) {
        EventMasterDao dao = getDatabase().eventMasterDao();
        StringBuilder builder = new StringBuilder("Delete from eventmaster where id IN (");
        // one placeholder per id
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        // The closing parenthesis must come after the placeholders. For a list of three ids the
        // text ends in "IN (" followed by the placeholders and then ")".
        String sql = builder.append(")").toString();
        // The leading number passed to DeleteByIdsTask differs for each of the three delete
        // helpers (1, 0, 2) and is the only thing that tells the tasks apart.
        DeleteByIdsTask task = new DeleteByIdsTask(1, sql, list);
        DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
    }

    /**
     * Same pattern as deleteEventMasters, but it deletes detail rows whose pid matches, using the
     * DAO returned by eventDetailsDao.
     */
    public static void deleteEventDetails(List list) {
        EventDetailsDao dao = getDatabase().eventDetailsDao();
        StringBuilder builder = new StringBuilder("Delete from eventdetails where pid IN (");
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        String sql = builder.append(")").toString();
        DeleteByIdsTask task = new DeleteByIdsTask(0, sql, list);
        DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
    }

    /**
     * Deletes URL detail rows by pid. Unlike the other deletes, it reads the task result as an
     * Integer, so a null result would throw on unboxing.
     */
    public static void deleteEventUrlDetails(List list) {
        EventUrlDetailsDao dao = getDatabase().eventUrlDetailsDao();
        StringBuilder builder = new StringBuilder("Delete from eventurldetails where pid IN (");
        StringUtil.appendPlaceholders(builder, list == null ? 1 : list.size());
        String sql = builder.append(")").toString();
        DeleteByIdsTask task = new DeleteByIdsTask(2, sql, list);
        int i = (Integer) DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
        System.out.print(i);
    }

    /**
     * Looks up one AppListDetails by key through an AppListQuery object. The result is cast
     * directly, so a missing row comes back as whatever the query returns for no match.
     */
    public static AppListDetails findByKey(String key)
    {
        AppListDetailsDao dao = getDatabase().appListDetailsDao();
        AppListQuery query = new AppListQuery(key, 1);
        return (AppListDetails) DBUtil.performBlocking((AppDatabase_Impl) dao.database, true, false, query);
    }

    /**
     * Query code 6 on the DAO from eventDetailsDao.
     */
    public static List getEventDetails() {
        EventDetailsDao dao = getDatabase().eventDetailsDao();
        DbQueryFunction query = new DbQueryFunction(6);
        return (List) DBUtil.performBlocking((AppDatabase_Impl) dao.database, true, false, query);
    }

    /**
     * Query code 8 on the DAO from eventUrlDetailsDao, returned as a raw List.
     */
    public static List getEventUrlDetails() {
        EventUrlDetailsDao dao = getDatabase().eventUrlDetailsDao();
        DbQueryFunction query = new DbQueryFunction(8);
        return (List) DBUtil.performBlocking((AppDatabase_Impl) dao.database, true, false, query);
    }

    /**
     * Returns a path with one straight segment from (x1, y1) to (x2, y2), for example from (0,0)
     * to (10,5).
     */
    public static Path createPath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    /**
     * Writes through an EntityInsertTask with code 3 and ignores its result. Use insertEventMaster
     * if the generated id is needed.
     */
    public static void insertEventDetails(EventDetails eventDetails) {
        EventDetailsDao dao = getDatabase().eventDetailsDao();
        EntityInsertTask task = new EntityInsertTask(3, dao, eventDetails);
        DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
    }

    /**
     * Writes a blocked URL's row through an EntityInsertTask with code 5; its pid is the id of
     * its EventMaster row.
     */
    public static void insertEventUrlDetails(EventUrlDetails eventUrlDetails) {
        EventUrlDetailsDao dao = getDatabase().eventUrlDetailsDao();
        EntityInsertTask task = new EntityInsertTask(5, dao, eventUrlDetails);
        DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
    }

    /**
     * Passes the four values straight into an EventMasterUpdateTask, which is run inside a
     * transaction with no checks here.
     */
    public static void insertEventRecord(int eventId, int eventType, String eventName, String eventData) {
        EventMasterDao dao = getDatabase().eventMasterDao();
        EventMasterUpdateTask task = new EventMasterUpdateTask(eventId, eventType, eventName, eventData);
        DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
    }

    /**
     * On a thread without a Looper, myLooper returns null, so this is false there as well.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // Reads the configuration flag selected by typeValue.
    @Override
    public Object getValue() {
        // The return type depends on the case. Cases 11, 14 and 17 give Integer, 23 gives String,
        // 24–28 and default give Long, and the rest give Boolean. Callers must cast to match. An
        // instance built with typeValue 9 falls to default.
        switch (typeValue) {
            case 11:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    // The Long is narrowed to int, so a value above Integer.MAX_VALUE keeps only
                    // its low 32 bits and may turn negative.
                    return (int) ((Long) Z2_2.o0.b()).longValue();
                }
            case 12:
                {
                    List flags = ConfigFlags.entries;
                    p4_2 flagSet = (p4_2) o4_2.b.a.a;
                    Boolean value = (Boolean) q4_2.a.b();
                    return value;
                }
            case 13:
                {
                    List flags = ConfigFlags.entries;
                    V2 flagSet = (V2) U2_2.b.a.a;
                    Boolean value = (Boolean) W2_2.a.b();
                    return value;
                }
            case 14:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    return (int) ((Long) Z2_2.f0.b()).longValue();
                }
            case 15:
                {
                    List flags = ConfigFlags.entries;
                    f4_2.b.get();
                    Boolean value = (Boolean) h4_2.d.b();
                    return value;
                }
            case 16:
                {
                    F3_2 flagSet = (F3_2) E3_2.b.a.a;
                    Boolean value = (Boolean) G3_2.a.b();
                    return value;
                }
            case 17:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    return (int) ((Long) Z2_2.j0.b()).longValue();
                }
            case 18:
                {
                    List flags = ConfigFlags.entries;
                    N3_2.b.get();
                    Boolean value = (Boolean) P3_2.c.b();
                    return value;
                }
            case 19:
                {
                    e3_2 flagSet = (e3_2) d3.b.a.a;
                    Boolean value = (Boolean) f3_2.c.b();
                    return value;
                }
            case 20:
                {
                    w3_2 flagSet = (w3_2) v3_2.b.a.a;
                    Boolean value = (Boolean) x3_2.a.b();
                    return value;
                }
            case 21:
                {
                    C3_2 flagSet = (C3_2) B3_2.b.a.a;
                    Boolean value = (Boolean) D3_2.a.b();
                    return value;
                }
            case 22:
                {
                    List flags = ConfigFlags.entries;
                    N3_2.b.get();
                    Boolean value = (Boolean) P3_2.g.b();
                    return value;
                }
            case 23:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    // The only branch that returns a String, so casting this result to a number
                    // fails.
                    return (String) Z2_2.l.b();
                }
            case 24:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    Long value = (Long) Z2_2.Q.b();
                    return value;
                }
            case 25:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    Long value = (Long) Z2_2.I.b();
                    return value;
                }
            case 26:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    Long value = (Long) Z2_2.P.b();
                    return value;
                }
            case 27:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    Long value = (Long) Z2_2.c0.b();
                    return value;
                }
            case 28:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    Long value = (Long) Z2_2.C.b();
                    return value;
                }
            // Any typeValue not listed, including 2 and 9, reaches this branch.
            default:
                {
                    List flags = ConfigFlags.entries;
                    X2_2.b.get();
                    Long value = (Long) Z2_2.S.b();
                    return value;
                }
        }
    }

    /**
     * Copies the five config fields into a FrameworkSQLiteOpenHelper unchanged. Nothing is validated or
     * defaulted here.
     */
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        String name = configuration.name;
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Context context = configuration.context;
        boolean useNoBackupDirectory = configuration.useNoBackupDirectory;
        boolean allowDataLossOnRecovery = configuration.allowDataLossOnRecovery;
        return new FrameworkSQLiteOpenHelper(context, name, callback, useNoBackupDirectory, allowDataLossOnRecovery);
    }

    /**
     * Never forwards the bundle. It only writes a debug line, and only when that tag is loggable
     * at level 3 (DEBUG).
     */
    @Override
    public void logCrashlyticsEvent(Bundle bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    /**
     * Unlike the static inserts, this returns the Long produced by the code-4 insert task.
     * Auto-unboxing to long throws if that result is null.
     */
    public long insertEventMaster(EventMaster eventMaster) {
        getDatabase();
        EventMasterDao dao = getDatabase().eventMasterDao();
        EntityInsertTask task = new EntityInsertTask(4, dao, eventMaster);
        Long id = (Long) DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, task);
        return id;
    }

    /**
     * Ignores its argument and always returns a task already completed with Boolean.TRUE.
     */
    @Override
    public Task convert(Object obj) {
        return Tasks.forResult(Boolean.TRUE);
    }

    /**
     * With typeValue 2 this returns an empty TreeMap, which keeps keys sorted. Any other value
     * returns an empty LinkedHashSet, which keeps insertion order. The declared type is Object, so
     * callers must cast.
     */
    @Override
    public Object createCollection() {
        switch (typeValue) {
            case 2:
                return new TreeMap<>();
            default:
                return new LinkedHashSet<>();
        }
    }

    /**
     * Fixes typeValue at 9, so createCollection gives a LinkedHashSet and getValue takes its
     * default branch.
     */
    public EventDbHelper(Context context) {
        typeValue = 9;
        // Uses the application context so the shared database is not tied to the lifetime of the
        // Context passed in.
        Context applicationContext = context.getApplicationContext();
        // Every construction reassigns the static field. All instances, and any static code that
        // reads it, then see the latest database returned.
        database = AppDatabase.getInstance(applicationContext);
    }
}
