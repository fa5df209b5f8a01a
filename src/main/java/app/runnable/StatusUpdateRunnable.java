/*
 * Runs on the update screen's UI thread with a status text that UpdateWorker broadcast (kind 28,
 * from DispatchReceiver kind 5): shows it on the MalwareUpdateActivity the receiver belongs to.
 */
package app.runnable;

import app.receivers.DispatchReceiver;

import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;

public final class StatusUpdateRunnable implements Runnable {
    public final DispatchReceiver receiver;
    public final String status;
    public final int kind;

    public StatusUpdateRunnable(DispatchReceiver receiver, String status, int kind, boolean unused) {
        this.receiver = receiver;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((MalwareUpdateActivity) receiver.target).showStatus(status);
    }
}
