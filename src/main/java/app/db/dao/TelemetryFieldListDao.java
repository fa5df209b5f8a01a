/*
 * Data access for TelemetryFieldList: the database and its insert adapter.
 */
package app.db.dao;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;

public final class TelemetryFieldListDao {

    public final AppDatabase database;
    public final DaoInsertAdapter telemetryInsertAdapter = new DaoInsertAdapter(6);

    public TelemetryFieldListDao(AppDatabase database) {
        this.database = database;
    }
}
