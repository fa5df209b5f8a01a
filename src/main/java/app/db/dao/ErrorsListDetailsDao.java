/*
 * Data access for ErrorsListDetails: the database and its insert adapter.
 */
package app.db.dao;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

public final class ErrorsListDetailsDao {

    public final AppDatabase database;
    public final DaoInsertAdapter errorInsertAdapter = new DaoInsertAdapter(2);

    public ErrorsListDetailsDao(AppDatabase database) {
        this.database = database;
    }
}
