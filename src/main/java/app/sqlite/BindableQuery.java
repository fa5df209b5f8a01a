/*
 * A query whose statement text is getSql() and whose arguments bindTo binds to a statement.
 */
package app.sqlite;

import androidx.sqlite.db.SupportSQLiteProgram;

public interface BindableQuery {

    String getSql();

    void bindTo(SupportSQLiteProgram binder);
}
