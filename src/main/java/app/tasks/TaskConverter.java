/*
 * Converts a value into a Task, possibly throwing interruption, execution or JSON errors.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface TaskConverter {

    Task convert(Object value) throws InterruptedException, ExecutionException, JSONException;

}
