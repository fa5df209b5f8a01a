/*
 * The task that TaskCompletionSource completes. Under the lock a it is completed once (c) with a
 * result (e), an exception (f) or a cancellation; the queue b then runs, each on its executor, the
 * success listeners attached with b(executor, listener). A listener attached to a task that has
 * already succeeded runs at once.
 */
package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class CompletableTask {

    public final Object a = new Object();
    public final Listeners b = new Listeners();
    public boolean c;
    public boolean canceled;
    public Object e;
    public Exception f;

    public final void n(Object result) {
        if (!p(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean p(Object result) {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            e = result;
        }
        b.g(this);
        return true;
    }

    public final void setException(Exception exception) {
        synchronized (a) {
            if (c) {
                throw new IllegalStateException("Task is already complete");
            }
            c = true;
            f = exception;
        }
        b.g(this);
    }

    public final boolean setCanceled() {
        synchronized (a) {
            if (c) {
                return false;
            }
            c = true;
            canceled = true;
        }
        b.g(this);
        return true;
    }

    public final void b(Executor executor, OnSuccessListener listener) {
        synchronized (b.pending) {
            b.pending.add(new Object[] {executor, listener});
        }
        synchronized (a) {
            if (!c) {
                return;
            }
        }
        b.g(this);
    }

    public static final class Listeners {
        public final ArrayDeque<Object[]> pending = new ArrayDeque<>();

        // Hands each pending listener the result once the task has succeeded; after an exception
        // or a cancellation the listeners are dropped.
        public final void g(CompletableTask task) {
            while (true) {
                Object[] entry;
                synchronized (pending) {
                    entry = pending.poll();
                }
                if (entry == null) {
                    return;
                }
                if (task.f == null && !task.canceled) {
                    OnSuccessListener listener = (OnSuccessListener) entry[1];
                    ((Executor) entry[0]).execute(() -> listener.onSuccess(task.e));
                }
            }
        }
    }
}
