/*
 * The task that TaskCompletionSource completes. Under the lock it is completed once with a result,
 * an exception or a cancellation; the listeners queue then runs, each on its executor, the success
 * listeners attached with addOnSuccessListener. A listener attached to a task that has already
 * succeeded runs at once.
 */
package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class CompletableTask {

    public final Object lock = new Object();
    public final Listeners listeners = new Listeners();
    public boolean complete;
    public boolean canceled;
    public Object result;
    public Exception exception;

    public final void setResult(Object result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean trySetResult(Object result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
        }
        listeners.flush(this);
        return true;
    }

    public final void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.exception = exception;
        }
        listeners.flush(this);
    }

    public final boolean setCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        listeners.flush(this);
        return true;
    }

    public final void addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        synchronized (listeners.pending) {
            listeners.pending.add(new Object[] {executor, listener});
        }
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.flush(this);
    }

    public static final class Listeners {
        public final ArrayDeque<Object[]> pending = new ArrayDeque<>();

        // Hands each pending listener the result once the task has succeeded; after an exception
        // or a cancellation the listeners are dropped.
        public final void flush(CompletableTask task) {
            while (true) {
                Object[] entry;
                synchronized (pending) {
                    entry = pending.poll();
                }
                if (entry == null) {
                    return;
                }
                if (task.exception == null && !task.canceled) {
                    OnSuccessListener listener = (OnSuccessListener) entry[1];
                    ((Executor) entry[0]).execute(() -> listener.onSuccess(task.result));
                }
            }
        }
    }
}
