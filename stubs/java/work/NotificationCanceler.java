/*
 * Stands in for WorkManager's operation (androidx.work.Operation as its implementation starts):
 * the state an operation starts in.
 */
package work;

import androidx.work.Operation;

public interface NotificationCanceler {
    Operation.State INITIAL = Operation.IN_PROGRESS;
}
