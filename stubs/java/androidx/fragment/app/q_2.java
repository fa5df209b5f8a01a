/*
 * Stands in for the fragment library's host context (androidx.fragment internal q_2).
 */
package androidx.fragment.app;

import android.content.Context;

public final class q_2 {
    public final Context context;

    public q_2(Context context) {
        this.context = context;
    }
}
