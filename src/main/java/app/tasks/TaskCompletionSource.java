/*
 * Completes the CompletableTask it owns, either with a result or with an exception. The token
 * constructor also attaches a doubly wrapped CallbackAdapter listener to another task's
 * CompletableTask, on the shared TaskConstants executor.
 */
package app.tasks;

import java.util.Objects;

/**
 * Owns a task that is completed through this class.
 */
public final class TaskCompletionSource {

    public final CompletableTask task = new CompletableTask();

    public TaskCompletionSource() {}

    public final void setResult(Object result) {
        task.setResult(result);
    }

    /**
     * Completes the task with the given exception; returns false if it was already complete.
     */
    public final boolean trySetException(Exception exception) {
        CompletableTask t = this.task;
        Objects.requireNonNull(exception, "Exception must not be null");
        synchronized (t.lock) {
            // A task that is already complete keeps its first outcome. The exception is stored
            // under the lock, and t.listeners.flush(t) then notifies listeners outside it.
            if (t.complete) {
                return false;
            }
            t.complete = true;
            t.exception = exception;
        }
        t.listeners.flush(t);
        return true;
    }

    public final void trySetResult(Object result) {
        task.trySetResult(result);
    }

    public TaskCompletionSource(ComponentDelegate token) {
        CallbackAdapter listener = new CallbackAdapter(1, this);
        CallbackAdapter wrapped = new CallbackAdapter(0, listener);
        ((CompletableTask) token.delegate).addOnSuccessListener(TaskConstants.mainThread, wrapped);
    }
}
