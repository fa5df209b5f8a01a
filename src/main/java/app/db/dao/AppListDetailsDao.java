/*
 * Data access for AppListDetails: the database and its two insert adapters (0 skips a stored
 * package, 1 replaces it). The queries run as AppListQuery, the update tasks and DbQueryFunction.
 */
package app.db.dao;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

public final class AppListDetailsDao {

    public final AppDatabase database;
    public final DaoInsertAdapter bulkInsertAdapter = new DaoInsertAdapter(0);
    public final DaoInsertAdapter singleInsertAdapter = new DaoInsertAdapter(1);

    public AppListDetailsDao(AppDatabase database) {
        this.database = database;
    }
}
