/*
 * Performs one insert on the connection handed to call. taskType decides which owner object's
 * DaoInsertAdapter is used and which entity type the payload is cast to. Type 0 and the default
 * insert a list and the others a single entity. Every branch returns null except type 4, which
 * inserts an EventMaster and returns its new row id.
 */
package app.db.dao;

import app.background.InsertAdapterBase;
import app.checks.ParamChecks;
import app.db.entity.AppListDetails;
import app.db.entity.ErrorListDetails;
import app.db.entity.EventDetails;
import app.db.entity.EventMaster;
import app.db.entity.EventUrlDetails;
import app.functions.SuspendCallback;
import app.sqlite.GlobalHolder;
import app.sqlite.SqlDatabase;

import java.util.ArrayList;

public final class EntityInsertTask implements SuspendCallback {

    /**
     * 0 and 1 are a PackageDao list or single AppListDetails, 2 a Scheduler error and 3 an
     * EventDetailsHolder event detail. 4 is an EventMaster, 5 a ServiceProxy URL detail, and any
     * other value a TelemetryFieldHolder list.
     */
    public final int taskType;
    /**
     * Must be the owner type that taskType expects, and entity must be the matching payload type,
     * or the casts throw ClassCastException.
     */
    public final Object dao;
    public final Object entity;

    public EntityInsertTask(int i, Object obj, Object obj2) {
        this.taskType = i;
        this.dao = obj;
        this.entity = obj2;
    }

    @Override
    public final Object call(Object obj) {
        int i = this.taskType;
        Object item = this.entity;
        Object owner = this.dao;
        SqlDatabase connection = (SqlDatabase) obj;
        switch (i) {
            case 0:
                ((DaoInsertAdapter) ((PackageDao) owner).bulkInsertAdapter).insertAll(connection, (ArrayList) item);
                return null;
            case 1:
                ((DaoInsertAdapter) ((PackageDao) owner).singleInsertAdapter).insert(connection, (AppListDetails) item);
                return null;
            case 2:
                ((DaoInsertAdapter) ((Scheduler) owner).errorInsertAdapter).insert(connection, (ErrorListDetails) item);
                return null;
            case 3:
                ((DaoInsertAdapter) ((EventDetailsHolder) owner).eventDetailsInsertAdapter).insert(connection, (EventDetails) item);
                return null;
            case 4:
                DaoInsertAdapter adapter = (DaoInsertAdapter) ((ProductDetailsParamsBuilder) owner).eventMasterInsertAdapter;
                ParamChecks.checkParameter(connection, "connection");
                EventMaster eventMaster = (EventMaster) item;
                // Uses the same SQL as adapter type 4's query but runs it here, so the row id can
                // be read back on this connection. The bound id of 0 becomes NULL through nullif,
                // which lets SQLite assign the id.
                GlobalHolder statement = connection.prepare("INSERT OR ABORT INTO `EventMaster` (`id`,`eventId`,`date`,`status`,`fileType`,`startTime`,`endTime`,`EventStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)");
                try {
                    adapter.bind(statement, eventMaster);
                    statement.step();
                } catch (Throwable th) {
                    // Closes the statement with the failure passed along, then rethrows it.
                    InsertAdapterBase.closeFinally(statement, th);
                    throw th;
                }
                InsertAdapterBase.closeFinally(statement, null);
                // -1 when nothing was inserted, else the new row id
                long rowId;
                // The changed-row count and last_insert_rowid are both read right after the insert
                // on the same connection. Any statement run in between would change what both
                // report.
                if (InsertAdapterBase.countChangedRows(connection) == 0) {
                    rowId = -1L;
                } else {
                    GlobalHolder rowIdStatement = connection.prepare("SELECT last_insert_rowid()");
                    try {
                        rowIdStatement.step();
                        rowId = rowIdStatement.getLong(0);
                    } catch (Throwable th) {
                        InsertAdapterBase.closeFinally(rowIdStatement, th);
                        throw th;
                    }
                    InsertAdapterBase.closeFinally(rowIdStatement, null);
                }
                // Returned boxed as a Long, unlike every other branch.
                return rowId;
            case 5:
                ((DaoInsertAdapter) ((ServiceProxy) owner).eventUrlInsertAdapter).insert(connection, (EventUrlDetails) item);
                return null;
            default:
                ((DaoInsertAdapter) ((TelemetryFieldHolder) owner).telemetryInsertAdapter).insertAll(connection, (ArrayList) item);
                return null;
        }
    }
}
