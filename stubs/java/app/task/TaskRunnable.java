/*
 * Stands in for the upload tasks of Play services measurement (not on Maven Central): kind 26
 * handles available triggers, 27 available batches. With no measurement backend here, each only
 * records that nothing could be uploaded.
 */
package app.task;

import android.util.Log;

public final class TaskRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Log.w("FA", (kind == 26 ? "Triggers" : "Batches") + " not uploaded: no measurement service");
    }
}
