/*
 * Holds one app's sent and received byte counts for one day number; the snapshot and carry
 * counters start at zero and recordId at -1.
 */
package app.model;

/**
 * This class defines the structure of the usage of a single app of a single day.
 */
public final class DailyUsage {

    public long recordId = -1, day;
    public int uid;
    public String packageName;
    public long txBytes, rxBytes;
    public long txSnapshot, rxSnapshot;
    public long rxCarry, txCarry;

    public DailyUsage() {
        txBytes = rxBytes = 0L;
        txSnapshot = rxSnapshot = 0L;
        rxCarry = txCarry = 0L;
    }
}
