/*
 * Told of a state change by its code; CallbackAdapter.onViewDismissed reports 0 when a view is
 * swiped away.
 */
package app.ui;

public interface StateCallback {

    void onStateChanged(int state);
}
