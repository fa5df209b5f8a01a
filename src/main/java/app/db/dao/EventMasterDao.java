/*
 * Data access for EventMaster: the database and its insert adapter, both set by AppDatabase_Impl.
 */
package app.db.dao;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

public final class EventMasterDao {

    public AppDatabase database;
    public DaoInsertAdapter eventMasterInsertAdapter;
}
