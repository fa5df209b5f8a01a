/*
 * Runs one continuation step of an ExecutorListener on its executor. A canceled task cancels the
 * listener's task. Otherwise the continuation gets the task: with kind 24 its return value
 * completes the listener's task; with kind 23 it returns a further task, whose outcome is passed to
 * the listener. A failure of the continuation fails the listener's task.
 */
package app.runnables;

import app.tasks.ExecutorListener;
import app.tasks.TaskConstants;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

public final class StatusUpdateRunnable implements Runnable {
    public final ExecutorListener listener;
    public final Task task;
    public final int kind;

    public StatusUpdateRunnable(ExecutorListener listener, Task task, int kind, boolean unused) {
        this.listener = listener;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 24 && task.isCanceled()) {
            listener.completionSource.setCanceled();
            return;
        }
        Object result;
        try {
            result = listener.listener.then(task);
        } catch (RuntimeExecutionException e) {
            Throwable cause = e.getCause();
            listener.completionSource.setException(cause instanceof Exception ? (Exception) cause : e);
            return;
        } catch (Exception e) {
            listener.completionSource.setException(e);
            return;
        }
        if (kind == 24) {
            listener.completionSource.setResult(result);
            return;
        }
        Task next = (Task) result;
        if (next == null) {
            listener.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        next.addOnSuccessListener(TaskConstants.executor, listener);
        next.addOnFailureListener(TaskConstants.executor, listener);
        next.addOnCanceledListener(TaskConstants.executor, listener);
    }
}
