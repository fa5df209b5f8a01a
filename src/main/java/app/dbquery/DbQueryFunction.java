/*
 * Maps one integer opcode to one database operation or conversion behind a single invoke(Object)
 * callback. Opcodes 1 to 9 take a SQLiteConnection, prepare one fixed SQL statement and either step
 * through its rows to build a list of model objects or run a delete or update, always closing the
 * statement in a finally block. Opcode 11 and the default branch instead take a statement the
 * caller already prepared and leave it open. Opcode 0 only checks its argument for null, and
 * opcode 10 formats a byte. Any throwable raised inside is passed through unchanged by a generic
 * rethrow helper.
 */
package app.dbquery;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.db.entity.AppCategories;

import androidx.sqlite.SQLiteConnection;

import androidx.sqlite.SQLiteStatement;

import holder.InstanceHolder;

import androidx.room.util.SQLiteStatementUtil;

import app.db.entity.AppListDetails;

import app.db.entity.ErrorListDetails;

import app.db.entity.EventDetails;

import app.db.entity.EventUrlDetails;

import app.db.entity.ListItem;

import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.builders.SetBuilder;

/**
 * Holds no state besides the opcode, so each call to invoke depends only on its argument and on
 * the database contents.
 */
public final class DbQueryFunction implements Function1 {
    // Selects which query or conversion this function performs
    public final int opcode;

    /**
     * Any value is accepted. 0 to 11 select a named case, and every other value, negatives
     * included, reaches the default branch that collects integer ids.
     */
    public DbQueryFunction(int opcode) {
        super();
        this.opcode = opcode;
    }

    @Override
    public final Object invoke(Object object) {
        // The whole switch runs under one try, so any failure reaches the catch below. That
        // includes a ClassCastException from an argument of the wrong type.
        try {
            // The expected argument type depends on the opcode: SQLiteConnection for 1 to 9, Byte for
            // 10, SQLiteStatement for 11 and the default, and any non-null object for 0.
            switch (opcode) {
                case 0:
                    // The result comes only from InstanceHolder.instance; the argument is just
                    // required to be non-null.
                    Intrinsics.checkNotNullParameter(object, "it");
                    return InstanceHolder.instance.get();
                case 1: {
                    // Reads every row of ApplistDetails with no filter, in whatever order the
                    // database returns them.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("select * from ApplistDetails");
                    ArrayList list;
                    try {
                        // Because select * gives no fixed column order, each position is looked up
                        // by name once before the loop through SQLiteStatementUtil.getColumnIndexOrThrow and
                        // reused for every row.
                        int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appName");
                        int packageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
                        int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
                        int installTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "installTime");
                        int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                        int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                        int isPlayProtectedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isPlayprotected");
                        int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                        int malwareStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "malwareStatus");
                        int modStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modStatus");
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int shaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_sha");
                        int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_cate");
                        int marketNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_market_name");
                        int storeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_store_name");
                        list = new ArrayList<>();
                        // step advances to the next row and returns false after the last one, so
                        // an empty table gives an empty list, never null.
                        while (statement.step()) {
                            // Each text column is checked with isNull first, so SQL NULL becomes a
                            // Java null instead of going through getText.
                            String appName = statement.isNull(appNameIndex) ? null : statement.getText(appNameIndex);
                            String packageName = statement.isNull(packageNameIndex) ? null : statement.getText(packageNameIndex);
                            String version = statement.isNull(versionIndex) ? null : statement.getText(versionIndex);
                            String installTime = statement.isNull(installTimeIndex) ? null : statement.getText(installTimeIndex);
                            String updateTime;
                            if (statement.isNull(updateTimeIndex)) {
                                updateTime = null;
                            } else {
                                updateTime = statement.getText(updateTimeIndex);
                            }
                            // Integer columns are read as long and narrowed to int without a null
                            // check. Narrowing keeps the low 32 bits, so a stored 4294967297
                            // becomes 1.
                            int type = (int) statement.getLong(typeIndex);
                            // Narrowing happens before the comparison. A stored 2 gives true, but
                            // 4294967296 narrows to 0 and gives false.
                            boolean isPlayProtected = (int) statement.getLong(isPlayProtectedIndex) != 0;
                            int status = (int) statement.getLong(statusIndex);
                            int malwareStatus = (int) statement.getLong(malwareStatusIndex);
                            int modStatus = (int) statement.getLong(modStatusIndex);
                            AppCategories categories;
                            // No categories object when every category column is null
                            if (statement.isNull(shaIndex) && statement.isNull(categoryIndex)
                                    && statement.isNull(marketNameIndex) && statement.isNull(storeNameIndex)) {
                                categories = null;
                            } else {
                                // Once any one of the four columns has a value, the object is
                                // built with null for each absent one. For example, only app_cate
                                // set gives AppCategories(null, category, null, null).
                                String sha = statement.isNull(shaIndex) ? null : statement.getText(shaIndex);
                                String category;
                                if (statement.isNull(categoryIndex)) {
                                    category = null;
                                } else {
                                    category = statement.getText(categoryIndex);
                                }
                                String marketName;
                                if (statement.isNull(marketNameIndex)) {
                                    marketName = null;
                                } else {
                                    marketName = statement.getText(marketNameIndex);
                                }
                                String storeName;
                                if (statement.isNull(storeNameIndex)) {
                                    storeName = null;
                                } else {
                                    storeName = statement.getText(storeNameIndex);
                                }
                                categories = new AppCategories(sha, category, marketName, storeName);
                            }
                            // The arguments follow the AppListDetails constructor's parameter
                            // order, not the order the values were read: categories comes before
                            // status, malwareStatus and modStatus.
                            AppListDetails appListDetails = new AppListDetails(appName, packageName, version, installTime,
                                    updateTime, type, isPlayProtected, categories, status, malwareStatus, modStatus);
                            // The row id is assigned after construction because the constructor
                            // takes no id.
                            appListDetails.id = (int) statement.getLong(idIndex);
                            list.add(appListDetails);
                        }
                    } finally {
                        // Closing in finally releases the statement even when a read throws; the
                        // list is returned only after the loop finishes without error.
                        statement.close();
                    }
                    // A new ArrayList is built per call, so a caller changing it does not affect
                    // later calls.
                    return list;
                }
                case 2: {
                    // There is no WHERE clause, so every row's status is set to the bound value.
                    // Afterwards the status = 0 query of opcode 3 finds nothing until rows with
                    // status 0 are written again.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("UPDATE ApplistDetails SET status =?");
                    try {
                        // SQL parameters are numbered from 1, so index 1 is the single placeholder
                        // and 1 is the value stored.
                        statement.bindLong(1, 1);
                        // A single step executes the update; an UPDATE yields no rows to read.
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return null;
                }
                case 3: {
                    // Uses the same mapping as opcode 1, limited to rows whose status is 0. Any
                    // change to the row mapping has to be made in both branches to keep the two
                    // lists consistent.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("select * from ApplistDetails WHERE status = 0");
                    ArrayList list;
                    try {
                        int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "appName");
                        int packageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "packageName");
                        int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "version");
                        int installTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "installTime");
                        int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "updateTime");
                        int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
                        int isPlayProtectedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "isPlayprotected");
                        int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "status");
                        int malwareStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "malwareStatus");
                        int modStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "modStatus");
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int shaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_sha");
                        int categoryIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_cate");
                        int marketNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_market_name");
                        int storeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "app_store_name");
                        list = new ArrayList<>();
                        // Rows are mapped exactly as in opcode 1, including the null handling of
                        // text columns and the all-null check for categories.
                        while (statement.step()) {
                            String appName = statement.isNull(appNameIndex) ? null : statement.getText(appNameIndex);
                            String packageName = statement.isNull(packageNameIndex) ? null : statement.getText(packageNameIndex);
                            String version = statement.isNull(versionIndex) ? null : statement.getText(versionIndex);
                            String installTime = statement.isNull(installTimeIndex) ? null : statement.getText(installTimeIndex);
                            String updateTime;
                            if (statement.isNull(updateTimeIndex)) {
                                updateTime = null;
                            } else {
                                updateTime = statement.getText(updateTimeIndex);
                            }
                            int type = (int) statement.getLong(typeIndex);
                            // As in opcode 1, the flag is true for any value that is nonzero after
                            // narrowing to int.
                            boolean isPlayProtected = (int) statement.getLong(isPlayProtectedIndex) != 0;
                            int status = (int) statement.getLong(statusIndex);
                            int malwareStatus = (int) statement.getLong(malwareStatusIndex);
                            int modStatus = (int) statement.getLong(modStatusIndex);
                            AppCategories categories;
                            // No categories object when every category column is null
                            if (statement.isNull(shaIndex) && statement.isNull(categoryIndex)
                                    && statement.isNull(marketNameIndex) && statement.isNull(storeNameIndex)) {
                                categories = null;
                            } else {
                                String sha = statement.isNull(shaIndex) ? null : statement.getText(shaIndex);
                                String category;
                                if (statement.isNull(categoryIndex)) {
                                    category = null;
                                } else {
                                    category = statement.getText(categoryIndex);
                                }
                                String marketName;
                                if (statement.isNull(marketNameIndex)) {
                                    marketName = null;
                                } else {
                                    marketName = statement.getText(marketNameIndex);
                                }
                                String storeName;
                                if (statement.isNull(storeNameIndex)) {
                                    storeName = null;
                                } else {
                                    storeName = statement.getText(storeNameIndex);
                                }
                                categories = new AppCategories(sha, category, marketName, storeName);
                            }
                            AppListDetails appListDetails = new AppListDetails(appName, packageName, version, installTime,
                                    updateTime, type, isPlayProtected, categories, status, malwareStatus, modStatus);
                            appListDetails.id = (int) statement.getLong(idIndex);
                            list.add(appListDetails);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 4: {
                    // Removes every row of errorslistdetails in one step and returns null.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("DELETE From errorslistdetails");
                    try {
                        statement.step();
                    } finally {
                        statement.close();
                    }
                    return null;
                }
                case 5: {
                    // Reads all error rows. The mode is looked up under the name erroMode as
                    // written here.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("select * from errorslistdetails");
                    ArrayList list;
                    try {
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int errorNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "errorName");
                        int errorModeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "erroMode");
                        int errorTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "errorTime");
                        // An empty table gives an empty list.
                        list = new ArrayList<>();
                        while (statement.step()) {
                            String errorName = statement.isNull(errorNameIndex) ? null : statement.getText(errorNameIndex);
                            String errorMode = statement.isNull(errorModeIndex) ? null : statement.getText(errorModeIndex);
                            String errorTime = statement.isNull(errorTimeIndex) ? null : statement.getText(errorTimeIndex);
                            // The constructor takes name, mode and time. The id is set afterwards
                            // from the id column, read without a null check and narrowed to int.
                            ErrorListDetails errorListDetails = new ErrorListDetails(errorName, errorMode, errorTime);
                            errorListDetails.id = (int) statement.getLong(idIndex);
                            list.add(errorListDetails);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 6: {
                    // Joins each detail row to its master row and keeps only masters with status
                    // 2. Fields are then read by position, so each index must follow the order of
                    // this select list; adding or moving a column shifts every later index.
                    SQLiteStatement statement = ((SQLiteConnection) object)
                            .prepare("Select ed.id,ed.pid,ed.eventId,ed.md5,ed.sha,ed.size,ed.name,ed.appInterName,ed.sfc,ed.cfc,ed.kfc,ed.path,ed.objName,ed.objMd5,ed.store,ed.marketName,ed.logo,ed.removalStatus,ed.devAdmin,ed.devAcess,ed.detectionName,ed.signID,ed.isPlayProtect,ed.isUpdateFor,ed.scanLoc,ed.appInstallTime,em.startTime,em.endTime,ed.error from eventmaster as em,eventdetails as ed where em.status = 2 AND em.id = ed.pid");
                    ArrayList list;
                    try {
                        list = new ArrayList<>();
                        // Produces one EventDetails per joined row. A master with status 2 but no
                        // detail rows contributes nothing, because the join needs a matching pid.
                        while (statement.step()) {
                            EventDetails eventDetails = new EventDetails();
                            statement.getLong(0);
                            statement.getLong(1);
                            // eventId is narrowed to int without a null check, while size at
                            // position 5 is kept as a long.
                            eventDetails.eventId = (int) statement.getLong(2);
                            eventDetails.md5 = statement.isNull(3) ? null : statement.getText(3);
                            eventDetails.sha = statement.isNull(4) ? null : statement.getText(4);
                            eventDetails.size = statement.getLong(5);
                            eventDetails.name = statement.isNull(6) ? null : statement.getText(6);
                            eventDetails.appInterName = statement.isNull(7) ? null : statement.getText(7);
                            eventDetails.sfc = statement.isNull(8) ? null : statement.getText(8);
                            eventDetails.cfc = statement.isNull(9) ? null : statement.getText(9);
                            eventDetails.kfc = statement.isNull(10) ? null : statement.getText(10);
                            eventDetails.path = statement.isNull(11) ? null : statement.getText(11);
                            eventDetails.objName = statement.isNull(12) ? null : statement.getText(12);
                            eventDetails.objMd5 = statement.isNull(13) ? null : statement.getText(13);
                            eventDetails.store = statement.isNull(14) ? null : statement.getText(14);
                            eventDetails.marketName = statement.isNull(15) ? null : statement.getText(15);
                            eventDetails.logo = statement.isNull(16) ? null : statement.getText(16);
                            if (!statement.isNull(17)) {
                                statement.getText(17);
                            }
                            if (!statement.isNull(18)) {
                                statement.getLong(18);
                            }
                            Integer devAccess;
                            if (statement.isNull(19)) {
                                devAccess = null;
                            } else {
                                devAccess = (int) statement.getLong(19);
                            }
                            // A nullable integer flag becomes a three-state Boolean: NULL stays
                            // null, 0 gives false and any other value, for example 5, gives true.
                            // Position 19 is the devAcess column of the select, stored in
                            // devAccess.
                            eventDetails.devAccess = devAccess == null ? null : Boolean.valueOf(devAccess.intValue() != 0);
                            eventDetails.detectionName = statement.isNull(20) ? null : statement.getText(20);
                            eventDetails.signId = statement.isNull(21) ? null : statement.getText(21);
                            Integer isPlayProtect;
                            if (statement.isNull(22)) {
                                isPlayProtect = null;
                            } else {
                                isPlayProtect = (int) statement.getLong(22);
                            }
                            // Uses the same three-state mapping here for isPlayProtect and below
                            // for isUpdateFor.
                            eventDetails.isPlayProtect = isPlayProtect == null ? null : Boolean.valueOf(isPlayProtect.intValue() != 0);
                            Integer isUpdateFor;
                            if (statement.isNull(23)) {
                                isUpdateFor = null;
                            } else {
                                isUpdateFor = (int) statement.getLong(23);
                            }
                            eventDetails.isUpdateFor = isUpdateFor == null ? null : Boolean.valueOf(isUpdateFor.intValue() != 0);
                            eventDetails.scanLoc = statement.isNull(24) ? null : statement.getText(24);
                            eventDetails.appInstallTime = statement.isNull(25) ? null : statement.getText(25);
                            // startTime and endTime at positions 26 and 27 come from the master
                            // row, so every detail row of one master carries the same pair.
                            eventDetails.startTime = statement.isNull(26) ? null : statement.getText(26);
                            eventDetails.endTime = statement.isNull(27) ? null : statement.getText(27);
                            eventDetails.error = statement.isNull(28) ? null : statement.getText(28);
                            list.add(eventDetails);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 7: {
                    // Returns the ids of master rows whose status equals the bound 2, the same
                    // status the joins in opcodes 6 and 8 filter on.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("Select id from eventmaster where status = ?");
                    ArrayList list;
                    try {
                        statement.bindLong(1, 2);
                        list = new ArrayList<>();
                        while (statement.step()) {
                            // A NULL id is kept as a null entry, not skipped, so the list length
                            // always equals the row count.
                            list.add(statement.isNull(0) ? null : Integer.valueOf((int) statement.getLong(0)));
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 8: {
                    // Joins URL detail rows to masters with status 2 and reads them by position in
                    // the order of this select list. Positions 6 and 7 are the master's start and
                    // end times.
                    SQLiteStatement statement = ((SQLiteConnection) object)
                            .prepare("Select eu.id,eu.pid,eu.eventId,eu.urlName,eu.urlBlockTime,eu.urlBlockedBrowserName,em.startTime,em.endTime from eventmaster as em, eventurldetails as eu where em.status = 2 AND em.id = eu.pid");
                    ArrayList list;
                    try {
                        list = new ArrayList<>();
                        // The same inner-join rule applies: a master with no URL rows adds nothing
                        // to the list.
                        while (statement.step()) {
                            EventUrlDetails eventUrlDetails = new EventUrlDetails();
                            statement.getLong(0);
                            statement.getLong(1);
                            // eventId is narrowed to int without a null check, while each text
                            // field maps SQL NULL to null.
                            eventUrlDetails.eventId = (int) statement.getLong(2);
                            eventUrlDetails.urlName = statement.isNull(3) ? null : statement.getText(3);
                            eventUrlDetails.urlBlockTime = statement.isNull(4) ? null : statement.getText(4);
                            eventUrlDetails.urlBlockedBrowserName = statement.isNull(5) ? null : statement.getText(5);
                            eventUrlDetails.startTime = statement.isNull(6) ? null : statement.getText(6);
                            eventUrlDetails.endTime = statement.isNull(7) ? null : statement.getText(7);
                            list.add(eventUrlDetails);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 9: {
                    // Selects only rows whose visibility equals the bound value.
                    SQLiteStatement statement = ((SQLiteConnection) object).prepare("select * from telemetryfieldlist where visibility = ?");
                    ArrayList list;
                    try {
                        // The value is bound before the first step, which is when the query runs
                        // with it; here that happens before the column lookups too.
                        statement.bindLong(1, 1);
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                        int fieldNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fieldName");
                        int visibilityIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "visibility");
                        int fieldStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "fieldStatus");
                        list = new ArrayList<>();
                        while (statement.step()) {
                            ListItem listItem = new ListItem();
                            // The id is read without a null check and narrowed to int.
                            listItem.id = (int) statement.getLong(idIndex);
                            listItem.fieldName = statement.isNull(fieldNameIndex) ? null : statement.getText(fieldNameIndex);
                            Integer visibility;
                            if (statement.isNull(visibilityIndex)) {
                                visibility = null;
                            } else {
                                visibility = (int) statement.getLong(visibilityIndex);
                            }
                            // visibility goes through the three-state rule even though the query
                            // filters on 1, so every matched row gives true.
                            listItem.visibility = visibility == null ? null : Boolean.valueOf(visibility.intValue() != 0);
                            Integer fieldStatus;
                            if (statement.isNull(fieldStatusIndex)) {
                                fieldStatus = null;
                            } else {
                                fieldStatus = (int) statement.getLong(fieldStatusIndex);
                            }
                            // fieldStatus uses the same rule: NULL gives null, 0 gives false, and
                            // any other value gives true.
                            listItem.fieldStatus = fieldStatus == null ? null : Boolean.valueOf(fieldStatus.intValue() != 0);
                            list.add(listItem);
                        }
                    } finally {
                        statement.close();
                    }
                    return list;
                }
                case 10: {
                    // Formats a byte as two lowercase hex digits
                    Byte value = (Byte) object;
                    value.byteValue();
                    // Arrays.copyOf builds the one-element varargs array for String.format. For a
                    // Byte, %x prints the unsigned value, so 10 gives 0a and -1 gives ff.
                    return String.format("%02x", Arrays.copyOf(new Object[] {value}, 1));
                }
                case 11: {
                    // The caller owns this statement. It is stepped once here and not closed.
                    SQLiteStatement statement = (SQLiteStatement) object;
                    Intrinsics.checkNotNullParameter(statement, "it");
                    // Returns the boxed result of step, which is true when a row is now available
                    // and false once rows are exhausted.
                    return statement.step();
                }
                default: {
                    // Reached by every opcode other than 0 to 11, with a statement the caller
                    // prepared and will close.
                    SQLiteStatement statement = (SQLiteStatement) object;
                    Intrinsics.checkNotNullParameter(statement, "statement");
                    // Collects column 0 of each remaining row as an int, with no null check, then
                    // returns the result of passing the collected ids to SetsKt.build.
                    SetBuilder ids = new SetBuilder();
                    while (statement.step()) {
                        ids.add((int) statement.getLong(0));
                    }
                    return SetsKt.build(ids);
                }
            }
        } catch (Throwable thrown) {
            // rethrow always throws, so its return value is never produced. Declaring it to return
            // RuntimeException only lets this line compile as a throw statement.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // as it is without being wrapped.
        throw (T) thrown;
    }
}
