/*
 * A service bound to the application context it is built with.
 */
package app.services;

import android.content.Context;

public final class ContextService {
    public final Context context;

    public ContextService(Context context) {
        this.context = context;
    }
}
