/*
 * Writes a new modStatus to one package's AppListDetails row and resets its status to 0 in the
 * same UPDATE, using the connection passed to invoke. It then closes the statement and returns null.
 */
package app.db.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.SQLiteConnection;

public final class ModStatusUpdate implements Function1 {

    public final int modStatus;
    public final String packageName;

    public ModStatusUpdate(int modStatus, String packageName) {
        this.modStatus = modStatus;
        this.packageName = packageName;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            int modStatus = this.modStatus;
            String packageName = this.packageName;
            SQLiteConnection connection = (SQLiteConnection) obj;
            // ApplistDetails names the same table as AppListDetails because SQLite table names are
            // case-insensitive.
            SQLiteStatement statement = connection.prepare("UPDATE ApplistDetails SET modStatus =?,status =?  WHERE packageName=?");
            try {
                statement.bindLong(1, (long) modStatus);
                // status is reset to 0 whenever modStatus is written.
                statement.bindLong(2, 0);
                // A null package binds NULL, which matches no row, so the update changes nothing.
                if (packageName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, packageName);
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
