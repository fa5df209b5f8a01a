/*
 * Data access for EventURLDetails: the database and its insert adapter, both set by
 * AppDatabase_Impl.
 */
package app.db.dao;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

public final class EventUrlDetailsDao {

    public AppDatabase database;
    public DaoInsertAdapter eventUrlInsertAdapter;
}
