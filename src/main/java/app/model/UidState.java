/*
 * A lastUpdated of -1 marks a UID that has never been read, and UsageSyncTask uses it to skip the
 * delta on the first reading.
 */
package app.model;

/**
 * Stores the traffic counters of an application's UID as read during the last sync.
 */
public final class UidState {

    public int uid;
    public long recordId;
    public long lastRxBytes, lastTxBytes, lastUpdated;
    public int flags;

    public UidState() {
        uid = -1;
        recordId = -1;
        lastRxBytes = 0L;
        lastTxBytes = 0L;
        lastUpdated = -1;
        flags = 4;
    }
}
