/*
 * Rewrites one EventMaster row, found by its id: status takes the event type, fileType the event
 * name and EventStatus the event data.
 */
package app.db.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jvm.functions.Function1;

public final class EventMasterUpdateTask implements Function1 {

    public final int eventId;
    public final int eventType;
    public final String eventName;
    public final String eventData;

    public EventMasterUpdateTask(int eventId, int eventType, String eventName, String eventData) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    @Override
    public final Object invoke(Object obj) {
        SQLiteStatement statement = ((SQLiteConnection) obj).prepare("UPDATE EventMaster SET status = ?, fileType = ?, EventStatus = ? WHERE id = ?");
        try {
            statement.bindLong(1, eventType);
            if (eventName == null) {
                statement.bindNull(2);
            } else {
                statement.bindText(2, eventName);
            }
            if (eventData == null) {
                statement.bindNull(3);
            } else {
                statement.bindText(3, eventData);
            }
            statement.bindLong(4, eventId);
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }
}
