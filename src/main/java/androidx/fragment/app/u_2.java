/*
 * Completion listener of AppScanTask's Play Protect query: records whether Play Protect is on
 * (AppInstallReceiver.installFlag; false when unknown) and then stores the package's record off
 * the main thread (TaskDispatcher 9, which reads the task from b).
 */
package androidx.fragment.app;

import app.ads.EventDbHelper;
import app.background.TaskDispatcher;
import app.res.AppScanTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velratro.android.security.receiver.AppInstallReceiver;

public final class u_2 implements OnCompleteListener {
    public final Object b;
    public final EventDbHelper c;

    public u_2(AppScanTask task, EventDbHelper dbHelper) {
        this.b = task;
        this.c = dbHelper;
    }

    @Override
    public void onComplete(Task task) {
        AppInstallReceiver.installFlag = task.isSuccessful() && Boolean.TRUE.equals(task.getResult());
        new Thread(new TaskDispatcher(9, this)).start();
    }
}
