/*
 * Stands in for Play services tasks' cancel-listener holder (an internal of
 * com.google.android.gms.tasks): the listener and the lock guarding it.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;

public final class CanceledCallbackHolder {
    public final Object lock = new Object();
    public OnCanceledListener listener;
}
