/*
 * Stand-in for one request of Play services' cloud-messaging IPC client (not served here): its id
 * (a) and the task that b() fails.
 */
package app.intent;

import com.google.android.gms.tasks.TaskCompletionSource;

import s3.s_2;

public class l_2 {
    public final int a;
    public final TaskCompletionSource source = new TaskCompletionSource();

    public l_2(int id) {
        this.a = id;
    }

    public void b(s_2 error) {
        source.trySetException(error);
    }
}
