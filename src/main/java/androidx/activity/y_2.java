/*
 * Routes back presses to the most recently added enabled callback, or to the fallback runnable a
 * when none is enabled. On API 33 and above it also registers or unregisters a platform
 * OnBackInvokedCallback, depending on whether any callback is enabled. a() attaches a
 * lifecycle-bound callback and recomputes the state, e() recomputes it and calls d() only when it
 * changes, and c() performs the back action.
 */
package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.fragment.app.C_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class y_2 {
    /**
     * Holds the callback chosen for a back gesture already in progress; b() and c() both reset it
     * to null.
     */
    public androidx.fragment.app.v_2 c;
    public OnBackInvokedDispatcher e;
    /**
     * Records whether d is currently registered with e, so that d() never registers or unregisters
     * it twice.
     */
    public boolean f;
    /**
     * Caches the last "any callback enabled" result, so e() touches the platform dispatcher only
     * when that result changes.
     */
    public boolean g;
    public final Runnable a;
    public final r4.d_2 b;
    public OnBackInvokedCallback d;

    public y_2(Runnable a) {
        this.a = a;
        this.b = new r4.d_2();
        int sdk = Build.VERSION.SDK_INT;
        // API 34 and above get a callback with start, progress, back and cancel handlers. API 33
        // gets only a back handler. Below 33, d stays null.
        if (sdk >= 33) {
            OnBackInvokedCallback callback;
            if (sdk >= 34) {
                s_2 startHandler = new s_2(this, 0);
                s_2 progressHandler = new s_2(this, 1);
                t_2 backHandler = new t_2(this, 0);
                t_2 cancelHandler = new t_2(this, 1);
                callback = new v_2(startHandler, progressHandler, backHandler, cancelHandler);
            } else {
                t_2 backHandler = new t_2(this, 2);
                callback = new u_2(0, backHandler);
            }
            this.d = callback;
        }
    }

    public final void a(androidx.lifecycle.r_2 owner, androidx.fragment.app.v_2 onBackPressedCallback) {
        androidx.lifecycle.t_2 lifecycle = owner.e();
        // A destroyed owner never gets the callback attached.
        if (lifecycle.c == androidx.lifecycle.m_2.DESTROYED) {
            return;
        }
        OnBackPressedDispatcher$LifecycleOnBackPressedCancellable cancellable = new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this,
                lifecycle, onBackPressedCallback);
        onBackPressedCallback.b.add(cancellable);
        e();
        // Gives the callback an x_2 whose a() calls e() on this dispatcher, so the callback can
        // trigger a recomputation later.
        onBackPressedCallback.c = new x_2(0, this, y_2.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0,
                0);
    }

    /**
     * Ends a back gesture without performing the back action, by clearing c.
     */
    public final void b() {
        if (this.c == null) {
            List callbacks = this.b;
            ListIterator iterator = callbacks.listIterator(callbacks.size());
            while (iterator.hasPrevious()) {
                if (((androidx.fragment.app.v_2) iterator.previous()).a) {
                    break;
                }
            }
        }
        this.c = null;
    }

    public final void c() {
        androidx.fragment.app.v_2 callback = this.c;
        if (callback == null) {
            r4.d_2 callbacks = this.b;
            // Scans backward so the newest enabled callback wins. For example, in [A enabled, B
            // disabled, C enabled] it picks C.
            ListIterator iterator = callbacks.listIterator(callbacks.c());
            while (iterator.hasPrevious()) {
                androidx.fragment.app.v_2 candidate = (androidx.fragment.app.v_2) iterator.previous();
                if (candidate.a) {
                    callback = candidate;
                    break;
                }
            }
        }
        // c is cleared before dispatching, so the gesture state never outlives this call.
        this.c = null;
        if (callback != null) {
            C_2 fragmentManager = callback.d;
            // Runs t(true) on the callback's fragment manager, then calls G() when h_2.a is set
            // and g.c() otherwise.
            fragmentManager.t(true);
            if (fragmentManager.h_2.a) {
                fragmentManager.G();
            } else {
                fragmentManager.g.c();
            }
            return;
        }
        // Reached only when no callback is enabled.
        this.a.run();
    }

    public final void d(boolean shouldRegister) {
        OnBackInvokedDispatcher dispatcher = this.e;
        OnBackInvokedCallback callback = this.d;
        // This does nothing until both the dispatcher and d exist; below API 33, d is always null.
        if (dispatcher != null && callback != null) {
            if (shouldRegister && !this.f) {
                D.d_2.e(dispatcher, callback);
                this.f = true;
            } else if (!shouldRegister && this.f) {
                D.d_2.g(dispatcher, callback);
                this.f = false;
            }
        }
    }

    public final void e() {
        boolean hadEnabled = this.g;
        r4.d_2 callbacks = this.b;
        boolean hasEnabled = false;
        // An empty list leaves hasEnabled false.
        if (!(callbacks instanceof Collection) || !callbacks.isEmpty()) {
            Iterator iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                if (((androidx.fragment.app.v_2) iterator.next()).a) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.g = hasEnabled;
        // The platform dispatcher is only touched on a change of state and only on API 33 and
        // above.
        if (hasEnabled != hadEnabled && Build.VERSION.SDK_INT >= 33) {
            d(hasEnabled);
        }
    }
}
