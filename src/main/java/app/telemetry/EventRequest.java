/*
 * Serializes one event as a JSON request body with an application/json content type, carrying the
 * event id, the instance tag, a timestamp and the device's Android ID.
 */
package app.telemetry;

import com.android.volley.Response;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRequest extends ApiRequest {
    public final String instanceTag;
    public final int eventId;

    public EventRequest(String url, Response.Listener<String> retryPolicy, Response.ErrorListener config, String instanceTag, int eventId) {
        super(url, retryPolicy, config);
        this.instanceTag = instanceTag;
        this.eventId = eventId;
    }

    @Override
    public final byte[] getBody() {
        JSONObject json = new JSONObject();
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("instag", this.instanceTag);
            json.put("event_id", this.eventId);
            // event_data holds the nested object's toString output, so it is sent as an escaped
            // JSON string rather than as an object.
            json.put("event_data", eventData.toString());
            // Integer division turns epoch milliseconds into whole seconds, e.g. 12345 ms becomes
            // 12.
            json.put("event_timestamp", System.currentTimeMillis() / 1000);
            json.put("system_id", Settings.Secure.getString(ApiRequest.appContext.getContentResolver(), "android_id"));
        } catch (JSONException ignored) {
        }
        // A JSONException above is ignored, so the body holds only the keys put before it.
        return json.toString().getBytes();
    }

    @Override
    public final String getBodyContentType() {
        return "application/json";
    }
}
