/*
 * Gives receivers a Runner for their background work.
 */
package work;

import android.content.Context;

public final class RunnerFactory {

    public static Runner create(Context context) {
        return new Runner();
    }
}
