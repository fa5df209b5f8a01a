/*
 * Converts a value into an r_2 task, possibly throwing interruption, execution or JSON errors.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public interface TaskConverter {

    r_2 convert(Object value) throws InterruptedException, ExecutionException, JSONException;

}
