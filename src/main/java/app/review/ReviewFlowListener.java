/*
 * Receives the outcome of an in-app review request made for a screen: once Play grants one, the
 * review flow is shown over that screen.
 */
package app.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final Activity screen;
    public final Object scanner;
    public final int kind;
    public final boolean force;

    public ReviewFlowListener(Activity screen, Object scanner, int kind, boolean force) {
        this.screen = screen;
        this.scanner = scanner;
        this.kind = kind;
        this.force = force;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            ReviewManagerFactory.create(screen).launchReviewFlow(screen, task.getResult());
        } else {
            Log.i("ReviewFlow", "In-app review unavailable");
        }
    }
}
