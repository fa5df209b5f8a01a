/*
 * Receives the JSON reply of a ServerRequestTask on the UI thread. A failed request arrives as a
 * local reply whose status is "Not-OK".
 */
package app.ui.actions;

import org.json.JSONObject;

public interface ResponseListener {
    void onResponse(JSONObject response);
}
