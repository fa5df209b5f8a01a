/*
 * Background work picked by kind. Kind 11 stores a telemetry field's on/off state: the row of
 * telemetryfieldlist whose fieldName is first gets fieldStatus from second (a Boolean).
 */
package app.concurrent;

import app.ads.EventDbHelper;

public final class LatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public LatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            EventDbHelper.getDatabase().getOpenHelper().getWritableDatabase().execSQL(
                    "UPDATE telemetryfieldlist SET fieldStatus = ? WHERE fieldName = ?",
                    new Object[] { ((Boolean) second) ? 1 : 0, first });
        }
    }
}
