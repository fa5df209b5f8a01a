/*
 * Merges the outcomes of totalTasks tasks into one completion. Each callback counts its outcome
 * while holding lock, then checks whether every task has reported.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;

import java.util.concurrent.ExecutionException;

public final class CompositeTaskListener implements SuccessListener, FailureListener, OnCanceledListener {
    public Exception exception;
    public boolean cancelled;
    public int successCount;
    public int failureCount;
    public int cancelCount;
    public final Object lock = new Object();
    public final int totalTasks;
    public final CompletableTask completionSource;

    public CompositeTaskListener(int totalTasks, CompletableTask completionListener) {
        this.totalTasks = totalTasks;
        completionSource = completionListener;
    }

    /**
     * Fires only when the three counts sum exactly to totalTasks, so it must run under lock, and a
     * total of zero never fires. Failure outranks cancellation, which outranks success. The
     * exception passed on is the latest failure, wrapped with a message such as "2 out of 5
     * underlying tasks failed".
     */
    public final void checkCompletion() {
        int finished = successCount + failureCount + cancelCount;
        int total = totalTasks;
        if (finished == total) {
            CompletableTask completionListener = completionSource;
            if (exception != null) {
                completionListener.setException(new ExecutionException(failureCount + " out of " + total + " underlying tasks failed", exception));
                return;
            }
            if (cancelled) {
                completionListener.setCanceled();
                return;
            }
            completionListener.setResult(null);
        }
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            cancelCount++;
            cancelled = true;
            checkCompletion();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        synchronized (lock) {
            failureCount++;
            this.exception = exception;
            checkCompletion();
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        synchronized (lock) {
            successCount++;
            checkCompletion();
        }
    }
}
