/*
 * Hands a completed task on to the next step; ExecutorListener implements it.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface Dispatcher {

    void dispatchTo(Task task);
}
