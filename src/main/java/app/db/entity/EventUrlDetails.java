/*
 * One row of EventURLDetails (a blocked URL of an event); startTime and endTime come from its
 * EventMaster row when read.
 */
package app.db.entity;

public final class EventUrlDetails {

    public int pid;
    public int eventId;
    public String urlName;
    public String urlBlockTime;
    public String urlBlockedBrowserName;
    public String startTime;
    public String endTime;
}
