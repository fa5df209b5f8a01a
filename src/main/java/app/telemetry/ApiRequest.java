/*
 * Base of the app's Volley requests: a POST to the given URL whose reply is read as a string.
 * appContext is the application context the requests read the device's Android ID from.
 */
package app.telemetry;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public abstract class ApiRequest extends StringRequest {

    public static Context appContext;

    public ApiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
    }
}
