/*
 * Stand-in for the Play services client that reports the device's Play Protect ("verify apps")
 * state. Play services is not served here: the state is unknown, so the task succeeds with null.
 */
package clients;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ClientProvider {
    public static ClientProvider getClient(Context context) {
        return new ClientProvider();
    }

    public Task<Boolean> getInfo() {
        return Tasks.forResult(null);
    }
}
