/*
 * One request queued on StatusReporter's messenger connection; its task completes with the answer.
 */
package app.intent;

import com.google.android.gms.tasks.TaskCompletionSource;

public class SuspendCallback {
    public final TaskCompletionSource taskSource = new TaskCompletionSource();
}
