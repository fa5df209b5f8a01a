/*
 * Runs one of three read queries on the database connection passed to invoke. The query is chosen by
 * queryType and takes the single string argument as its parameter. Type 0 reports whether a
 * package's isPlayprotected flag is set, and type 1 loads that package's full AppListDetails row.
 * Any other type lists the ids of eventmaster rows with status 1 and the given fileType. Each
 * branch prepares its own statement, binds parameters from position 1, steps it and closes it on
 * both the normal and the failing path, so nothing is held between calls. Failures are rethrown
 * unchecked so invoke keeps the Function1 signature.
 */
package app.db.dao;

import app.db.entity.AppCategories;
import app.db.entity.AppListDetails;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;

public final class AppListQuery implements Function1 {

    /**
     * Picks the query branch. Only 0 and 1 are named cases; every other value, negatives included,
     * runs the eventmaster query.
     */
    public final int queryType;
    /**
     * Holds the package name for types 0 and 1 and the fileType for the others. The package
     * lookups bind a null as SQL NULL, which never matches a row under SQL comparison.
     */
    public final String argument;

    public AppListQuery(String str, int i) {
        this.queryType = i;
        this.argument = str;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int i = this.queryType;
            String str = this.argument;
            switch (i) {
                case 0:
                    SQLiteConnection connection = (SQLiteConnection) obj;
                    // Only the first matching row is read. The flag is read as an integer, so any
                    // nonzero value, for example 2, counts as true.
                    SQLiteStatement statement = connection.prepare("select isPlayprotected from AppListDetails WHERE packageName= ?");
                    try {
                        if (str == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, str);
                        }
                        // Stays false when no row matches, so an unknown package reads the same as
                        // an unprotected one.
                        boolean isPlayProtected = false;
                        if (statement.step()) {
                            if (((int) statement.getLong(0)) != 0) {
                                isPlayProtected = true;
                            }
                        }
                        return Boolean.valueOf(isPlayProtected);
                    } finally {
                        // The finally block runs after the return value is computed, so the
                        // statement is closed on every exit from this branch.
                        statement.close();
                    }
                case 1:
                    SQLiteConnection appConnection = (SQLiteConnection) obj;
                    // ApplistDetails differs in case from AppListDetails, but SQLite table names
                    // are case-insensitive, so both name the same table.
                    SQLiteStatement appStatement = appConnection.prepare("select * from ApplistDetails WHERE packageName = ?");
                    try {
                        if (str == null) {
                            appStatement.bindNull(1);
                        } else {
                            appStatement.bindText(1, str);
                        }
                        // Column positions are looked up by name on the prepared statement before
                        // stepping, so the reads below do not depend on the column order that
                        // select * returns.
                        int appNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "appName");
                        int packageNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "packageName");
                        int versionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "version");
                        int installTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "installTime");
                        int updateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "updateTime");
                        int typeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "type");
                        int playProtectedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "isPlayprotected");
                        int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "status");
                        int malwareStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "malwareStatus");
                        int modStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "modStatus");
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "id");
                        int appShaIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "app_sha");
                        int appCateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "app_cate");
                        int marketNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "app_market_name");
                        int storeNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(appStatement, "app_store_name");
                        // Stays null when no row matches, so callers get null rather than an empty
                        // entity.
                        AppListDetails appListDetails = null;
                        if (appStatement.step()) {
                            String appName = appStatement.isNull(appNameIndex) ? null : appStatement.getText(appNameIndex);
                            String packageName = appStatement.isNull(packageNameIndex) ? null : appStatement.getText(packageNameIndex);
                            String version = appStatement.isNull(versionIndex) ? null : appStatement.getText(versionIndex);
                            String installTime = appStatement.isNull(installTimeIndex) ? null : appStatement.getText(installTimeIndex);
                            String updateTime = appStatement.isNull(updateTimeIndex) ? null : appStatement.getText(updateTimeIndex);
                            // Integer columns are read as long and narrowed to int, so values
                            // outside int range wrap.
                            int type = (int) appStatement.getLong(typeIndex);
                            boolean playProtected = ((int) appStatement.getLong(playProtectedIndex)) != 0;
                            int status = (int) appStatement.getLong(statusIndex);
                            int malwareStatus = (int) appStatement.getLong(malwareStatusIndex);
                            int modStatus = (int) appStatement.getLong(modStatusIndex);
                            // Categories stay null only when all four category columns are NULL.
                            // If any one is set, an AppCategories is built with the others null;
                            // for example, app_cate set alone gives a null sha, market name and
                            // store name.
                            AppCategories appCategories = (appStatement.isNull(appShaIndex) && appStatement.isNull(appCateIndex) && appStatement.isNull(marketNameIndex) && appStatement.isNull(storeNameIndex)) ? null : new AppCategories(appStatement.isNull(appShaIndex) ? null : appStatement.getText(appShaIndex), appStatement.isNull(appCateIndex) ? null : appStatement.getText(appCateIndex), appStatement.isNull(marketNameIndex) ? null : appStatement.getText(marketNameIndex), appStatement.isNull(storeNameIndex) ? null : appStatement.getText(storeNameIndex));
                            AppListDetails found = new AppListDetails(appName, packageName, version, installTime, updateTime, type, playProtected, appCategories, status, malwareStatus, modStatus);
                            // The id is not a constructor argument, so it is assigned after the
                            // entity is built.
                            found.id = (int) appStatement.getLong(idIndex);
                            appListDetails = found;
                        }
                        return appListDetails;
                    } finally {
                        appStatement.close();
                    }
                default:
                    SQLiteConnection eventConnection = (SQLiteConnection) obj;
                    SQLiteStatement eventStatement = eventConnection.prepare("Select id from eventmaster where status = ? AND fileType =?");
                    ArrayList arrayList;
                    try {
                        // Status is fixed at 1; only fileType varies with the argument.
                        eventStatement.bindLong(1, 1);
                        eventStatement.bindText(2, str);
                        arrayList = new ArrayList();
                        while (eventStatement.step()) {
                            // A NULL id is kept as a null element rather than skipped, so the list
                            // size equals the number of matching rows. An empty list means nothing
                            // matched.
                            arrayList.add(eventStatement.isNull(0) ? null : Integer.valueOf((int) eventStatement.getLong(0)));
                        }
                    } catch (Throwable th) {
                        // Closes the statement on failure before rethrowing; on success it is
                        // closed after the loop.
                        eventStatement.close();
                        throw th;
                    }
                    eventStatement.close();
                    return arrayList;
            }
        } catch (Throwable th) {
            // rethrowUnchecked never returns; the throw in front of it only tells the compiler
            // that this branch ends here.
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is erased at run time, so this cast is never checked and the original throwable,
        // checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
