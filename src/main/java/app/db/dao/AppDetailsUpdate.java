/*
 * Refreshes the stored details of one package in a single UPDATE: version, update time, the
 * isPlayprotected flag, the four category columns and modStatus, with status reset to 0. Values
 * are fixed at construction. invoke binds them in placeholder order on the given connection, steps
 * once and closes the statement on both paths. The row count is not checked, so an unknown package
 * changes nothing.
 */
package app.db.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class AppDetailsUpdate implements Function1 {

    /**
     * version and updateTime are bound directly as text; only the category fields and packageName
     * get an explicit NULL when null.
     */
    public final String version;
    public final String updateTime;
    /**
     * Stored as an integer, 1 for true and 0 for false.
     */
    public final boolean isPlayProtected;
    public final String appSha;
    public final String appCategory;
    public final String marketName;
    public final String storeName;
    /**
     * Overwrites the stored modStatus on every call, even if it is unchanged.
     */
    public final int modStatus;
    public final String packageName;

    public AppDetailsUpdate(String version, String updateTime, boolean isPlayProtected, String appSha, String appCategory, String marketName, String storeName, int modStatus, String packageName) {
        this.version = version;
        this.updateTime = updateTime;
        this.isPlayProtected = isPlayProtected;
        this.appSha = appSha;
        this.appCategory = appCategory;
        this.marketName = marketName;
        this.storeName = storeName;
        this.modStatus = modStatus;
        this.packageName = packageName;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            boolean isPlayProtected = this.isPlayProtected;
            String version = this.version;
            String updateTime = this.updateTime;
            String appSha = this.appSha;
            String appCategory = this.appCategory;
            String marketName = this.marketName;
            String storeName = this.storeName;
            String packageName = this.packageName;
            int modStatus = this.modStatus;
            SQLiteConnection connection = (SQLiteConnection) obj;
            SQLiteStatement statement = connection.prepare("UPDATE AppListDetails SET version =?, updateTime =?,isPlayprotected =?,app_sha =?, app_cate=? , app_market_name =? , app_store_name =?, modStatus =?,status =?  WHERE packageName =?");
            try {
                statement.bindText(1, version);
                statement.bindText(2, updateTime);
                // Converts the flag to 1 or 0. AppListQuery reads it back treating any nonzero
                // value as true.
                int playProtectedValue = 1;
                if (!isPlayProtected) {
                    playProtectedValue = 0;
                }
                statement.bindLong(3, (long) playProtectedValue);
                if (appSha == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, appSha);
                }
                if (appCategory == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, appCategory);
                }
                if (marketName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, marketName);
                }
                if (storeName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, storeName);
                }
                statement.bindLong(8, (long) modStatus);
                // status is reset to 0 on every details update, as in the other update tasks.
                statement.bindLong(9, 0);
                // A null package binds NULL, which matches no row.
                if (packageName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, packageName);
                }
                statement.step();
            } catch (Throwable th) {
                statement.close();
                throw th;
            }
            statement.close();
            return null;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
