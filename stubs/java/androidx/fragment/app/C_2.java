/*
 * Stands in for the fragment library's fragment manager as its lifecycle dispatch sees it
 * (androidx.fragment internal C_2): the parent fragment p, the host n, and the lifecycle callback
 * dispatcher k, whose calls go up to the parent's manager.
 */
package androidx.fragment.app;

public final class C_2 {
    public m_2 p;
    public Host n;
    public final Dispatcher k = new Dispatcher(this);

    public static final class Host {
        public q_2 e;
    }

    /** Lifecycle callback dispatch; each call is forwarded to the parent's manager, if any. */
    public static final class Dispatcher {
        private final C_2 manager;

        Dispatcher(C_2 manager) {
            this.manager = manager;
        }

        private Dispatcher parent() {
            return manager.p == null ? null : manager.p.k().k;
        }

        public void b(boolean recursive) { Dispatcher d = parent(); if (d != null) d.b(true); }
        public void c(boolean recursive) { Dispatcher d = parent(); if (d != null) d.c(true); }
        public void d(boolean recursive) { Dispatcher d = parent(); if (d != null) d.d(true); }
        public void e(boolean recursive) { Dispatcher d = parent(); if (d != null) d.e(true); }
        public void f(boolean recursive) { Dispatcher d = parent(); if (d != null) d.f(true); }
        public void g(boolean recursive) { Dispatcher d = parent(); if (d != null) d.g(true); }
        public void h(boolean recursive) { Dispatcher d = parent(); if (d != null) d.h(true); }
        public void i(boolean recursive) { Dispatcher d = parent(); if (d != null) d.i(true); }
        public void j(boolean recursive) { Dispatcher d = parent(); if (d != null) d.j(true); }
        public void k(boolean recursive) { Dispatcher d = parent(); if (d != null) d.k(true); }
        public void l(boolean recursive) { Dispatcher d = parent(); if (d != null) d.l(true); }
        public void m(boolean recursive) { Dispatcher d = parent(); if (d != null) d.m(true); }
        public void n(boolean recursive) { Dispatcher d = parent(); if (d != null) d.n(true); }
        public void o(boolean recursive) { Dispatcher d = parent(); if (d != null) d.o(true); }
    }
}
