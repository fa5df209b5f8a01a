/*
 * A job posted for later on a handler. Kind 2 ends the allow-once window of the malware URL popup
 * (posted 15 s after the user opened the URL anyway): the URL is scanned and blocked again.
 */
package tasks;

import com.velratro.android.security.web_protection.PopupMalwareProtection;

public final class PendingTask implements Runnable {
    public final int kind;

    public PendingTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                PopupMalwareProtection.lastScannedUrl = null;
                return;
        }
    }
}
