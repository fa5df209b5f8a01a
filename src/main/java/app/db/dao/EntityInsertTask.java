/*
 * Performs one insert on the connection handed to invoke. taskType decides which owner object's
 * DaoInsertAdapter is used and which entity type the payload is cast to. Type 0 and the default
 * insert a list and the others a single entity. Every branch returns null except type 4, which
 * inserts an EventMaster and returns its new row id.
 */
package app.db.dao;

import androidx.room.util.SQLiteConnectionUtil;
import app.db.entity.AppListDetails;
import app.db.entity.ErrorListDetails;
import app.db.entity.EventDetails;
import app.db.entity.EventMaster;
import app.db.entity.EventUrlDetails;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class EntityInsertTask implements Function1 {

    /**
     * 0 and 1 are an AppListDetailsDao list or single AppListDetails, 2 an ErrorsListDetailsDao
     * error and 3 an EventDetailsDao event detail. 4 is an EventMaster, 5 an EventUrlDetailsDao URL
     * detail, and any other value a TelemetryFieldListDao list.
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
    public final Object invoke(Object obj) {
        int i = this.taskType;
        Object item = this.entity;
        Object owner = this.dao;
        SQLiteConnection connection = (SQLiteConnection) obj;
        switch (i) {
            case 0:
                ((DaoInsertAdapter) ((AppListDetailsDao) owner).bulkInsertAdapter).insert(connection, (ArrayList) item);
                return null;
            case 1:
                ((DaoInsertAdapter) ((AppListDetailsDao) owner).singleInsertAdapter).insert(connection, (AppListDetails) item);
                return null;
            case 2:
                ((DaoInsertAdapter) ((ErrorsListDetailsDao) owner).errorInsertAdapter).insert(connection, (ErrorListDetails) item);
                return null;
            case 3:
                ((DaoInsertAdapter) ((EventDetailsDao) owner).eventDetailsInsertAdapter).insert(connection, (EventDetails) item);
                return null;
            case 4:
                DaoInsertAdapter adapter = (DaoInsertAdapter) ((EventMasterDao) owner).eventMasterInsertAdapter;
                Intrinsics.checkNotNullParameter(connection, "connection");
                EventMaster eventMaster = (EventMaster) item;
                // Uses the same SQL as adapter type 4's query but runs it here, so the row id can
                // be read back on this connection. The bound id of 0 becomes NULL through nullif,
                // which lets SQLite assign the id.
                SQLiteStatement statement = connection.prepare("INSERT OR ABORT INTO `EventMaster` (`id`,`eventId`,`date`,`status`,`fileType`,`startTime`,`endTime`,`EventStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)");
                try {
                    adapter.bind(statement, eventMaster);
                    statement.step();
                } catch (Throwable th) {
                    // Closes the statement with the failure passed along, then rethrows it.
                    AutoCloseableKt.closeFinally(statement, th);
                    throw th;
                }
                AutoCloseableKt.closeFinally(statement, null);
                // -1 when nothing was inserted, else the new row id
                long rowId;
                // The changed-row count and last_insert_rowid are both read right after the insert
                // on the same connection. Any statement run in between would change what both
                // report.
                if (SQLiteConnectionUtil.getTotalChangedRows(connection) == 0) {
                    rowId = -1L;
                } else {
                    SQLiteStatement rowIdStatement = connection.prepare("SELECT last_insert_rowid()");
                    try {
                        rowIdStatement.step();
                        rowId = rowIdStatement.getLong(0);
                    } catch (Throwable th) {
                        AutoCloseableKt.closeFinally(rowIdStatement, th);
                        throw th;
                    }
                    AutoCloseableKt.closeFinally(rowIdStatement, null);
                }
                // Returned boxed as a Long, unlike every other branch.
                return rowId;
            case 5:
                ((DaoInsertAdapter) ((EventUrlDetailsDao) owner).eventUrlInsertAdapter).insert(connection, (EventUrlDetails) item);
                return null;
            default:
                ((DaoInsertAdapter) ((TelemetryFieldListDao) owner).telemetryInsertAdapter).insert(connection, (ArrayList) item);
                return null;
        }
    }
}
