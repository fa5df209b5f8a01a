/*
 * Stands in for the intent handler of Play services measurement's receiver (not on Maven Central):
 * only the member the app calls.
 */
package app.handler;

import android.content.Intent;

public interface IntentHandler {

    void handleIntent(Intent intent);
}
