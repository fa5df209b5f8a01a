/*
 * Bridges a task to a CompletionListener. dispatchTo runs work on the given executor, choosing a
 * StatusUpdateRunnable for mode 0 and a V_2 otherwise. The success, failure and cancel callbacks
 * pass their outcome straight to completionSource.
 */
package app.tasks;

import app.runnables.StatusUpdateRunnable;

import com.google.android.gms.internal.play_billing.V_2;

import java.util.concurrent.Executor;

public final class ExecutorListener implements Dispatcher, SuccessListener, FailureListener, CancelListener {
    public final int mode;
    public final Executor executor;
    public final ServiceRegistrar listener;
    public final CompletionListener completionSource;

    public ExecutorListener(Executor executor, ServiceRegistrar adapter, CompletionListener completionListener, int mode) {
        this.mode = mode;
        this.executor = executor;
        listener = adapter;
        completionSource = completionListener;
    }

    /**
     * Returns as soon as the runnable is handed to executor; the runnable receives this listener
     * and the task.
     */
    @Override
    public final void dispatchTo(RequestContext task) {
        switch (this.mode) {
            case 0:
                executor.execute(new StatusUpdateRunnable(this, task, 24, false));
                break;
            default:
                executor.execute(new V_2(this, task, 23, false));
                break;
        }
    }

    @Override
    public void onCanceled() {
        completionSource.setCanceled();
    }

    @Override
    public void onFailure(Exception exception) {
        completionSource.setException(exception);
    }

    @Override
    public void onSuccess(Object result) {
        completionSource.setResult(result);
    }
}
