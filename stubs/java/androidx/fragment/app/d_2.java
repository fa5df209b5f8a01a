/*
 * Stands in for the fragment library's end-of-transition holder (androidx.fragment internal d_2):
 * the container, the view it kept for a transition, and the callback to run after.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public final class d_2 {
    public final ViewGroup a;
    public final View b;
    public final Callback c;

    public d_2(ViewGroup container, View view, Callback callback) {
        this.a = container;
        this.b = view;
        this.c = callback;
    }

    public interface Callback {
        void d();
    }
}
