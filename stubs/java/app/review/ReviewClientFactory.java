/*
 * Stands in for Play Core's in-app review (not served): without the Play Store the review flow
 * request always fails, so no review card is shown.
 */
package app.review;

import android.content.Context;
import android.util.Log;

public final class ReviewClientFactory {

    public static ReviewClientFactory create(Context context) {
        return new ReviewClientFactory();
    }

    public ReviewRequest requestFlow() {
        return new ReviewRequest();
    }

    public static final class ReviewRequest {
        public void addListener(Listener listener) {
            listener.onComplete(false);
        }
    }

    /** Receives the outcome of a review flow request made for a screen. */
    public static final class Listener {
        public final Object screen;
        public final Object manager;
        public final int kind;
        public final boolean force;

        public Listener(Object screen, Object manager, int kind, boolean force) {
            this.screen = screen;
            this.manager = manager;
            this.kind = kind;
            this.force = force;
        }

        public void onComplete(boolean successful) {
            if (!successful) {
                Log.i("ReviewClient", "In-app review unavailable");
            }
        }
    }
}
