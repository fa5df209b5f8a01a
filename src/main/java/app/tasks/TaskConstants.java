/*
 * Holds the shared main-thread executor, which TaskCompletionSource uses, and a direct executor
 * that runs each task on the calling thread.
 */
package app.tasks;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

public abstract class TaskConstants {

    public static final Executor mainThread = TaskExecutors.MAIN_THREAD;
    public static final Executor executor = Runnable::run;
}
