/*
 * One row of EventMaster: an event with its status and file type; id is assigned on insert.
 */
package app.db.entity;

public final class EventMaster {

    public int id;
    public int eventId;
    public int status;
    public String fileType;

    public EventMaster(int eventId, int status, String fileType) {
        this.eventId = eventId;
        this.status = status;
        this.fileType = fileType;
    }
}
