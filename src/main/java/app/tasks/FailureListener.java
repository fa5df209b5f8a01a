/*
 * Callback interface that receives the exception when an operation fails.
 */
package app.tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
