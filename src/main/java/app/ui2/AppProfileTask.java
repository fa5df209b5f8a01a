/*
 * Runs one of three actions for the app profile screen, chosen by kind. Kind 0 starts a new thread
 * with a TaskRunnable that wraps this task. Kind 1 runs the activity's refreshTask on the calling
 * thread. Any other kind fills the four stats views from the activity's appProfile.
 */
package app.ui2;

import app.common.AppUtils;
import app.common.TaskRunnable;

import com.velratro.android.security.app_management.AppProfileActivity;

public final class AppProfileTask implements Runnable {
    public final int kind;
    public final AppProfileActivity activity;

    public AppProfileTask(AppProfileActivity appProfileActivity, int i) {
        this.kind = i;
        this.activity = appProfileActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                new Thread(new TaskRunnable(18, this)).start();
                return;
            case 1:
                this.activity.refreshTask.run();
                return;
            default:
                AppProfileActivity appProfileActivity = this.activity;
                // With stats, the summary shows the size followed by " KB", for example "120 KB",
                // and the other three views show their counts. Without stats, all four views show
                // the same resource string. These are view updates, so this kind must run on the
                // main thread.
                if (appProfileActivity.appProfile.hasStats) {
                    appProfileActivity.summaryView.setText(appProfileActivity.appProfile.sizeKb + " KB");
                    appProfileActivity.detailView.setText("" + appProfileActivity.appProfile.detailCount);
                    appProfileActivity.statusView.setText("" + appProfileActivity.appProfile.statusCount);
                    appProfileActivity.sizeView.setText("" + appProfileActivity.appProfile.sizeCount);
                } else {
                    String resourceString = AppUtils.getResourceString(appProfileActivity.activity, 2131886635);
                    appProfileActivity.summaryView.setText(resourceString);
                    appProfileActivity.detailView.setText(resourceString);
                    appProfileActivity.statusView.setText(resourceString);
                    appProfileActivity.sizeView.setText(resourceString);
                }
                return;
        }
    }
}
