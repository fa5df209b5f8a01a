/*
 * Runs one DELETE whose IN list has a placeholder per id, binding the ids from position 1 (a null
 * id as NULL). Kind 2 returns the number of deleted rows; the other kinds return null.
 */
package app.db.dao;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DeleteByIdsTask implements Function1 {

    public final int kind;
    public final String sql;
    public final List ids;

    public DeleteByIdsTask(int kind, String sql, List ids) {
        this.kind = kind;
        this.sql = sql;
        this.ids = ids;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        SQLiteStatement statement = connection.prepare(sql);
        try {
            int index = 1;
            if (ids != null) {
                for (Object id : ids) {
                    if (id == null) {
                        statement.bindNull(index);
                    } else {
                        statement.bindLong(index, ((Number) id).longValue());
                    }
                    index++;
                }
            }
            statement.step();
        } finally {
            statement.close();
        }
        return kind == 2 ? Integer.valueOf(SQLiteConnectionUtil.getTotalChangedRows(connection)) : null;
    }
}
