/*
 * Updates the AppListDetails row of one package with four category values and, in the same
 * statement, sets isPlayprotected to 1 and status to 0. The values are fixed at construction and
 * bound when invoke runs on the connection it receives. The statement is closed on both paths and
 * invoke returns null.
 */
package app.db.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class AppCategoryUpdate implements Function1 {

    /**
     * The four category values are nullable; each null is written as SQL NULL and so clears that
     * column.
     */
    public final String appSha;
    public final String appCategory;
    public final String marketName;
    public final String storeName;
    /**
     * Selects the row to update. A null binds NULL, and packageName = NULL is never true in SQL,
     * so no row is updated.
     */
    public final String packageName;

    public AppCategoryUpdate(String appSha, String appCategory, String marketName, String storeName, String packageName) {
        this.appSha = appSha;
        this.appCategory = appCategory;
        this.marketName = marketName;
        this.storeName = storeName;
        this.packageName = packageName;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            String appSha = this.appSha;
            String appCategory = this.appCategory;
            String marketName = this.marketName;
            String storeName = this.storeName;
            String packageName = this.packageName;
            SQLiteConnection connection = (SQLiteConnection) obj;
            SQLiteStatement statement = connection.prepare("UPDATE AppListDetails SET isPlayprotected =?,app_sha =?, app_cate=? , app_market_name =? , app_store_name =?,status =? WHERE packageName=?");
            try {
                // isPlayprotected is set to 1 here whatever the row held before.
                statement.bindLong(1, 1);
                if (appSha == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, appSha);
                }
                if (appCategory == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, appCategory);
                }
                if (marketName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, marketName);
                }
                if (storeName == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, storeName);
                }
                // status is reset to 0 on every category update.
                statement.bindLong(6, 0);
                if (packageName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, packageName);
                }
                // One step runs the UPDATE. The changed-row count is not checked, so an unknown
                // package is a silent no-op.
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
