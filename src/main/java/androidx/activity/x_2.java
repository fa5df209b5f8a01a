/*
 * Runs one of several no-argument callable references, chosen by the field i. Values 0 and 1 call
 * e() on a y_2 receiver so its back-callback registration is recomputed. Any other value shuts
 * down an A_2 database. The shutdown cancels its coroutine scope, detaches its multi-instance
 * invalidation client, and then closes its connection manager. Every branch returns q4.k_2.a, and
 * any throwable escapes through rethrow unchanged.
 */
package androidx.activity;

import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import r0.A_2;
import r0.P_2;

public final class x_2 extends E4.g_2 implements D4.a_2 {
    /**
     * Selects the body that a() runs. y_2.a builds an instance with 0, which makes the receiver
     * (read back as b) a y_2.
     */
    public final int i;

    public x_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int i) {
        super(arity, receiver, owner, name, signature, flags);
        this.i = i;
    }

    @Override
    public final Object a() {
        try {
            switch (this.i) {
                case 0:
                    ((y_2) this.b).e();
                    return q4.k_2.a;
                case 1:
                    ((y_2) this.b).e();
                    return q4.k_2.a;
                default: {
                    // Closes the database: cancels its scope, stops multi-instance invalidation and closes the connections.
                    A_2 database = (A_2) this.b;
                    // The scope must be initialised before close; a null scope is reported by name
                    // through E4.h.g.
                    S4.e scope = database.a_4;
                    if (scope == null) {
                        E4.h.g("coroutineScope");
                        throw null;
                    }
                    N4.w_2.f(scope);
                    r0.n_2 client = database.i().i;
                    if (client != null) {
                        AtomicBoolean stopped = client.e;
                        // The compare-and-set lets only the first close detach the client, so a
                        // second or concurrent call skips the whole block.
                        if (stopped.compareAndSet(false, true)) {
                            r0.k_2 tracker = client.b;
                            S0.e observer = client.i;
                            ReentrantLock observerLock = tracker.e;
                            // The observer map is guarded by tracker.e, so removal takes that lock
                            // and releases it even if remove throws.
                            observerLock.lock();
                            r0.r_2 removed;
                            try {
                                removed = (r0.r_2) tracker.d.remove(observer);
                            } finally {
                                observerLock.unlock();
                            }
                            // Table counts drop only for an observer that was actually registered;
                            // an unknown observer leaves them unchanged.
                            if (removed != null) {
                                P_2 counter = tracker.c;
                                int[] tableIds = removed.b;
                                S2.p_2 counts = counter.h_2;
                                // The per-table counts array, counts.c, is guarded by the lock
                                // held in counts.b. Setting counts.a marks that a sync is pending.
                                ReentrantLock countsLock = (ReentrantLock) counts.b;
                                countsLock.lock();
                                boolean needsSync;
                                try {
                                    int length = tableIds.length;
                                    needsSync = false;
                                    for (int index = 0; index < length; index++) {
                                        int tableId = tableIds[index];
                                        // The last observer of this table is gone.
                                        if (((long[]) counts.c)[tableId]-- == 1L) {
                                            counts.a = true;
                                            needsSync = true;
                                        }
                                    }
                                } finally {
                                    countsLock.unlock();
                                }
                                if (needsSync) {
                                    // The sync job is started only after countsLock is released,
                                    // and only if some table lost its last observer.
                                    I1.b_2.C(new r0.i_2(tracker, null));
                                }
                            }
                            // A RemoteException from the remote service is logged and swallowed,
                            // so the unbind and the connection close below still run.
                            try {
                                r0.f_2 service = client.g;
                                if (service != null) {
                                    service.u(client.j, client.f);
                                }
                            } catch (RemoteException e) {
                                Log.w("ROOM", "Cannot unregister multi-instance invalidation callback", e);
                            }
                            Z0.q_2 connection = client.k;
                            client.c.unbindService(connection);
                        }
                    }
                    X4.e connectionManager = database.d;
                    if (connectionManager == null) {
                        E4.h.g("connectionManager");
                        throw null;
                    }
                    ((t0.b_2) connectionManager.g).close();
                    return q4.k_2.a;
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables both leave a() as they are, without wrapping.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased generic cast lets a checked Throwable be thrown without being declared.
        // Callers write "throw rethrow(...)" only to satisfy the compiler, because this method
        // never returns normally.
        throw (T) thrown;
    }
}
