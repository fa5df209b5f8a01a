/*
 * Data access for EventDetails: the database and its insert adapter.
 */
package app.db.dao;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

public final class EventDetailsDao {

    public final AppDatabase database;
    public final DaoInsertAdapter eventDetailsInsertAdapter = new DaoInsertAdapter(3);

    public EventDetailsDao(AppDatabase database) {
        this.database = database;
    }
}
