/*
 * Callback interface that receives the exception when an operation fails.
 */
package app.tasks;

import com.google.android.gms.tasks.OnFailureListener;

public interface FailureListener extends OnFailureListener {
    void onFailure(Exception exception);
}
