/*
 * Receives the JSON result of a finished request.
 */
package app.ui.actions;

import org.json.JSONObject;

public interface JsonResultListener {
    void onResult(JSONObject jsonObject);
}
